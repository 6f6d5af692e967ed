/*
 * Extends the base portfolio view with what a class portfolio screen needs. It reports the
 * selected child, domains and work samples, takes notes, portfolio and rating periods to display,
 * and is told when an HTTP request starts and finishes.
 */
package com.lg.newbackend.featureview;

import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.support.enums.PortfolioType;

import java.util.ArrayList;
import java.util.List;

public interface ClassPortfolioViewFeature extends ClassPortfolioBaseView {

    String getSelectChildIdStr();

    ArrayList<String> getSelectDomain();

    ArrayList<String> getSelectWorkSample();

    void setNoteData(PortfolioType portfoliotype, List<ObservationBean> mObservationBeanList);

    void refreshListViewOnly();

    void setPortfolio(PortfolioBean mPortfolioBean);

    void setRatingPeriods(List<PeriodsBean> periodsBeanList);

    /**
     * The started call arrives as a plain Object, unlike PortfolioStatusViewFeature, which takes a
     * retrofit2 Call.
     */
    void onHttpRequestStart(Object call);

    void onHttpRequestFinish();



}
