/*
 * Fills the class editing view with the room's child, class and program portfolios and tells it
 * whether each has one or several score templates. getCurrentPortfolioAndPeriods runs the three
 * lookups in that order. Each one first asks PortfolioModel for a locally stored current portfolio
 * and, failing that, builds a PortfolioBean from the ids and names on the RoomBean captured in the
 * constructor. Each lookup also calls getScoreTemplate, which counts locally stored templates and
 * either requests them from the network or tells the view whether there are several.
 */
package com.lg.newbackend.presenter;

import android.text.TextUtils;

import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.featureview.EditClassViewFeature;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.PortfolioIml;
import com.lg.newbackend.imp.ScoreTemplateImp;
import com.lg.newbackend.model.PortfolioModel;
import com.lg.newbackend.model.ScoreTemplateModel;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;

public class EditClassPresenter {
    EditClassViewFeature view;
    RoomBean roomBean;
    PortfolioModel portfolioModel;
    ScoreTemplateModel scoreTemplateModel;

    /**
     * The room is fetched once here; if the account later switches its current room, this
     * presenter keeps the earlier reference.
     */
    public EditClassPresenter(EditClassViewFeature editClassActivity){
        view=editClassActivity;
        roomBean= GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
        portfolioModel= PortfolioIml.getInstance();
        scoreTemplateModel=new ScoreTemplateImp();
    }


    private void getCurrentRoomChildPortfolio(){
        PortfolioBean cloneCurrentChildPortfolio;
        // When PropertyUtil.isCn() is true and the class is not a demo class, the stored child
        // portfolio is ignored, so the bean is built from the room fields below, or nothing is set
        // if the room has no portfolio id.
        if (PropertyUtil.isCn()&&!Utility.isDemoClass()){
            cloneCurrentChildPortfolio=null;
        }else {
            cloneCurrentChildPortfolio= portfolioModel.getCurrentChildPortfolioFromLocal();
        }

        // The template check runs before the early return, so it happens whether or not a
        // portfolio was found locally.
        getScoreTemplate(roomBean.getPortfolio_id(),PortfolioType.CHILD_PORTFOLIO);
        if (cloneCurrentChildPortfolio!=null){
            view.setPortfolio(cloneCurrentChildPortfolio);
            return;
        }
        // Without a portfolio id no fallback is built, and the view receives no child portfolio
        // from this call.
        if (TextUtils.isEmpty(roomBean.getPortfolio_id())){
            return;
        }
        // The child fallback copies id, name, multi-type and score-template flags from the room;
        // unlike the class and program fallbacks it sets no type.
        PortfolioBean childPortfolioBean=new PortfolioBean();
        childPortfolioBean.setId(roomBean.getPortfolio_id());
        childPortfolioBean.setName(roomBean.getPortfolio_name());
        childPortfolioBean.setMultiType(roomBean.isPortfolio_is_multi_type());
        childPortfolioBean.setHas_score_template(roomBean.isHas_score_template());
        view.setPortfolio(childPortfolioBean);
    }

    private void getCurrentRoomClassPortfolio(){
        PortfolioBean cloneCurrentClassPortfolio= portfolioModel.getCurrentClassPortfolioFromLocal();

        // Same flow as the child lookup, but always consults local storage and is keyed by the
        // room's class portfolio id.
        getScoreTemplate(roomBean.getClassPortfolioId(),PortfolioType.CLASS_PORTFOLIO);
        if (cloneCurrentClassPortfolio!=null){
            view.setPortfolio(cloneCurrentClassPortfolio);
            return;
        }

        if (TextUtils.isEmpty(roomBean.getClassPortfolioId())){
            return;
        }

        // The class fallback takes its name from class_domain_name and is typed CLASS_PORTFOLIO.
        PortfolioBean classportfolio=new PortfolioBean();
        classportfolio.setId(roomBean.getClassPortfolioId());
        classportfolio.setName(roomBean.getClass_domain_name());

        classportfolio.setType(PortfolioType.CLASS_PORTFOLIO.toString());
        view.setPortfolio(classportfolio);
    }

    private void getProgramPortfolio(){
        PortfolioBean cloneCurrentProgramPortfolio= portfolioModel.getCurrentPorgramPortfolioFromLocal();


        // Keyed by the room's center portfolio id; the fallback below takes center_domain_name and
        // is typed PROGRAM_PORTFOLIO.
        getScoreTemplate(roomBean.getCenterPortfolioId(),PortfolioType.PROGRAM_PORTFOLIO);
        if (cloneCurrentProgramPortfolio!=null){
            view.setPortfolio(cloneCurrentProgramPortfolio);
            return;
        }

        if (TextUtils.isEmpty(roomBean.getCenterPortfolioId())){
            return;
        }

        PortfolioBean programPortfolio=new PortfolioBean();
        programPortfolio.setId(roomBean.getCenterPortfolioId());
        programPortfolio.setName(roomBean.getCenter_domain_name());
        programPortfolio.setType(PortfolioType.PROGRAM_PORTFOLIO.toString());
        view.setPortfolio(programPortfolio);
    }

    /**
     * Maps the local template count to a view callback: 0 starts a network fetch, 1 reports false,
     * and more than 1 reports true to the callback for the given portfolio type. For example, two
     * templates stored for a class portfolio lead to onGetClassScoreTemplate(true). A negative
     * count matches no branch, so nothing happens.
     */
    private void getScoreTemplate(final String portfolioId,final PortfolioType portfolioType){
        int scoreTemplateCountFromLocal = scoreTemplateModel.getScoreTemplateCountFromLocal(portfolioId);
        if (scoreTemplateCountFromLocal==0){
            //本地没有时从网络拉取Score Template
            if (TextUtils.isEmpty(portfolioId)){
                // The local count was already taken before this check, so an empty id is still
                // looked up locally; only the network request is skipped.
                return;
            }
            scoreTemplateModel.getScoreTemplateFromNet(
                    portfolioId,getScoreTemplateListener());
        }else if (scoreTemplateCountFromLocal==1){
            // Each type routes to its own view callback; a type outside the three known ones is
            // ignored.
            switch (portfolioType){
                case CHILD_PORTFOLIO:
                    view.onGetChildScoreTemplate(false);
                    break;
                case CLASS_PORTFOLIO:
                    view.onGetClassScoreTemplate(false);
                    break;
                case PROGRAM_PORTFOLIO:
                    view.onGetCenterScoreTemplate(false);
                    break;
                default:
                    break;
            }
        }else if (scoreTemplateCountFromLocal>1){
            switch (portfolioType){
                case CHILD_PORTFOLIO:
                    view.onGetChildScoreTemplate(true);
                    break;
                case CLASS_PORTFOLIO:
                    view.onGetClassScoreTemplate(true);
                    break;
                case PROGRAM_PORTFOLIO:
                    view.onGetCenterScoreTemplate(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each lookup may call view.setPortfolio, so the view can receive child, class and then
     * program portfolios in that order.
     */
    public void getCurrentPortfolioAndPeriods(){
        getCurrentRoomChildPortfolio();
        getCurrentRoomClassPortfolio();
        getProgramPortfolio();
    }

    private NetRequestListener<String> getScoreTemplateListener(){
        return null;
    }
}
