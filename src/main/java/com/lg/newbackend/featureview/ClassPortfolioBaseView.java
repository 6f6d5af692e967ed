/*
 * Declares the shared portfolio view behaviour: set up views, switch the shown data for a
 * PortfolioType, and apply a ThemeConfig.
 */
package com.lg.newbackend.featureview;

import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.support.enums.PortfolioType;

public interface ClassPortfolioBaseView {

    void setViews(PortfolioType portfolioType);

    void switchData(PortfolioType portfolioType);

    void switchTheme(ThemeConfig themeConfig);

}
