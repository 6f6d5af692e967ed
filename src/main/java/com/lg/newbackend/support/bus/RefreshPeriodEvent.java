package com.lg.newbackend.support.bus;

import com.lg.newbackend.support.enums.PortfolioType;

/**
 * The rating periods of a portfolio were saved; the note screen reloads its periods.
 */
public class RefreshPeriodEvent {
    private PortfolioType portfolioType;

    public RefreshPeriodEvent(PortfolioType portfolioType) {
        this.portfolioType = portfolioType;
    }
}
