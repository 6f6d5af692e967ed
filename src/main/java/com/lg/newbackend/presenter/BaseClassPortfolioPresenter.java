/*
 * Keeps the view's theme and content in step with the current portfolio type held by
 * ClassPortfolioDataImp. The constructor picks a ThemeConfig for the type current at that moment.
 * setCurrentPorfolioType records a new type in the model and then calls switchPorfolioType, which
 * rebuilds the config and drives the view through theme, views and data in that order. getConfig
 * rebuilds the config from the model's type whenever it is null.
 */
package com.lg.newbackend.presenter;

import com.lg.newbackend.featureview.ClassPortfolioBaseView;
import com.lg.newbackend.global.ClassPortfolioThemeConfig;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.model.ClassPortfolioDataModel;
import com.lg.newbackend.support.enums.PortfolioType;

public class BaseClassPortfolioPresenter {
    protected ClassPortfolioDataModel classPortfolioDataModel;
    protected ClassPortfolioBaseView view;
    protected ThemeConfig config;
    public BaseClassPortfolioPresenter(ClassPortfolioBaseView basePortfolioView){
        view=basePortfolioView;
        classPortfolioDataModel=ClassPortfolioDataImp.getInstance();
        config= ClassPortfolioThemeConfig.getInstance(ClassPortfolioDataImp.getInstance().getCurrentPortfolioType());
    }

    /**
     * Returns early when the type equals the model's current one, so selecting the same type again
     * neither rewrites the model nor redraws the view.
     */
    public void setCurrentPorfolioType(PortfolioType type){
        PortfolioType portfolioType=type;
        if (portfolioType==classPortfolioDataModel.getCurrentPortfolioType()){
            return;
        }
        classPortfolioDataModel.setCurrentPortfolioType(portfolioType);
        switchPorfolioType(portfolioType);
    }

    /**
     * A null argument falls back to the model's current type; the view then gets the new theme
     * first, then its layout, then its data.
     */
    public void switchPorfolioType(PortfolioType portfolioType){
        if (portfolioType==null){
            portfolioType=ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
        }
        config=ClassPortfolioThemeConfig.getInstance(portfolioType);
        view.switchTheme(config);
        view.setViews(portfolioType);
        view.switchData(portfolioType);
    }

    public ThemeConfig getConfig(){
        if (config==null){
            config=ClassPortfolioThemeConfig.getInstance(ClassPortfolioDataImp.getInstance().getCurrentPortfolioType());
        }
        return config;
    }
}
