/*
 * Configures the note editing view for the portfolio type held by ClassPortfolioDataImp. start
 * pushes the current type and theme to the view, and shouldHaveChildren tells whether a note for
 * that type shows child names.
 */
package com.lg.newbackend.presenter;

import com.lg.newbackend.featureview.EditNoteViewFeature;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.model.ClassPortfolioDataModel;
import com.lg.newbackend.support.enums.PortfolioType;

public class EditClassPortfolioNotePresenter {
    private EditNoteViewFeature view;
    private ClassPortfolioDataModel model;

    public EditClassPortfolioNotePresenter(EditNoteViewFeature view){
        this.view=view;
        model= ClassPortfolioDataImp.getInstance();
    }

    /**
     * Reads type and theme from the model at call time, so it reflects any type switch made before
     * the call; views are set before the theme.
     */
    public void start(){
        PortfolioType currentPortfolioType=model.getCurrentPortfolioType();
        ThemeConfig config=model.getCurrentThemeConfig();
        view.setViews(currentPortfolioType);
        view.setTheme(config);
    }

    //判断是否显示child name
    public boolean shouldHaveChildren(){
        PortfolioType currentPortfolioType=model.getCurrentPortfolioType();
        boolean hasChildName=true;
        // Only class and program portfolios give false; a child portfolio and any other enum value
        // give true. A null type throws NullPointerException here, as a switch on a null enum
        // does.
        switch (currentPortfolioType) {
            case CHILD_PORTFOLIO:
                hasChildName=true;
                break;
            case CLASS_PORTFOLIO:
            case PROGRAM_PORTFOLIO:
                hasChildName=false;
                break;
            default:
                hasChildName=true;
                break;
        }
        return hasChildName;
    }
}
