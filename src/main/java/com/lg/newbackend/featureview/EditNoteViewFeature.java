/*
 * Declares what a note-editing screen must offer: set up views for a PortfolioType, show one
 * ObservationBean, and apply a ThemeConfig.
 */
package com.lg.newbackend.featureview;

import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.support.enums.PortfolioType;

public interface EditNoteViewFeature {

    void setViews(PortfolioType portfolioType);

    void setData(ObservationBean mObservationBean);

    void setTheme(ThemeConfig themeConfig);

}
