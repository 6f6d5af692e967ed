/*
 * Declares loading and saving a PortfolioBean locally or from the network by id, plus local reads
 * of the current class, program and child portfolios.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.support.net.NetRequestListener;

import retrofit2.Call;

public interface PortfolioModel {

    void savePortfolioDataToDB(PortfolioBean bean);
    PortfolioBean getPortfolioFromLocal();
    Call getPortfolioFromNet(String intprotfolio, NetRequestListener<PortfolioBean> listener);
    PortfolioBean getCurrentClassPortfolioFromLocal();
    PortfolioBean getCurrentPorgramPortfolioFromLocal();
    PortfolioBean getCurrentChildPortfolioFromLocal();
}
