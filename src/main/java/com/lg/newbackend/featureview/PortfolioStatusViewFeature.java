/*
 * Adds a child id getter and HTTP request start and finish hooks, typed with a retrofit2 Call, to
 * the base portfolio view.
 */
package com.lg.newbackend.featureview;

import retrofit2.Call;

public interface PortfolioStatusViewFeature extends ClassPortfolioBaseView {

    String getChildId();

    void onHttpRequestStart(Call call);

    void onHttpRequestFinish();

}
