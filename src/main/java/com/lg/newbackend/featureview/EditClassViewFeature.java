/*
 * Declares callbacks for a class-editing screen: one success flag for each of the class, center
 * and child score template loads, plus setting the portfolio to show.
 */
package com.lg.newbackend.featureview;

import com.lg.newbackend.bean.note.PortfolioBean;

public interface EditClassViewFeature {
    void onGetClassScoreTemplate(boolean isSuccess);
    void onGetCenterScoreTemplate(boolean isSuccess);
    void onGetChildScoreTemplate(boolean isSuccess);

    void setPortfolio(PortfolioBean portfolioBean);



}
