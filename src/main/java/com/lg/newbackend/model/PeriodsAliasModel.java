/*
 * Declares a read, fetch and save cycle for an account's period aliases; the network fetch returns
 * its Call and reports the list through the listener.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.bean.student.AliasBean;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.List;

import retrofit2.Call;

public interface PeriodsAliasModel {
    List<AliasBean> getAliasFromLocal(int accountId);

    Call<List<AliasBean>> getAliasFromNet(int accountId, NetRequestListener<List<AliasBean>> netRequestListener);

    void saveAliasToLocal(List<AliasBean> body);
}
