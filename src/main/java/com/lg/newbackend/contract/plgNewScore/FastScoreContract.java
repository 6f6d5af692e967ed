/*
 * Defines the view and presenter pair for quick scoring of one child. The presenter loads a score
 * template for a class, date range and alias, and turns its general-measure and English-measure
 * entries into the score beans the view shows. It also resets a domain score and uploads scores.
 * The view fills itself from the template, reacts to a reset, selects students, and gets the same
 * request list back on upload success or failure.
 */
package com.lg.newbackend.contract.plgNewScore;

import com.lg.newbackend.bean.plgNewScore.FSFastScoreRequest;
import com.lg.newbackend.bean.plgNewScore.FSScoreTypeBean;
import com.lg.newbackend.bean.plgNewScore.FSSelectScoreBean;
import com.lg.newbackend.bean.plgNewScore.ScoreTemplateResponse;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface FastScoreContract {

    /**
     * The success and failure callbacks both receive the uploaded request list, so the view can
     * tell which batch the result belongs to.
     */
    interface View extends MultistateContract.View {
        void fillData(ScoreTemplateResponse scoreTemplateResponse);

        void resetSuccess();

        void showSelectStudent(ChildReportBean mChildReportBean);

        void selectStudent(int position);

        void uploadSuccess(List<FSFastScoreRequest> fsFastScoreRequest);

        void uploadFail(List<FSFastScoreRequest> fsFastScoreRequest);

        void upload();
    }

    /**
     * Both template loaders take the class id, start and end text, child id and alias. The second
     * also takes an int interval.
     */
    interface Presenter extends MultistateContract.Presenter<View> {
        void getScoreTemplate(String mGroupId, String mStartTxt, String mEndTxt, String childId, String aliasParam);
        void getScoreTemplate2(String mGroupId, String mStartTxt, String mEndTxt, String childId, int interval, String aliasParam);

        /**
         * The two chageDataToScoreType methods run side by side. One takes a general-measure entry
         * and the other an English-measure entry, and both return FSScoreTypeBean so the view can
         * handle either measure the same way.
         */
        FSScoreTypeBean chageDataToScoreType(ScoreTemplateResponse.GeneralMeasureBean.DomainLevelsEntriesBeanXXX mBean);
        FSScoreTypeBean chageDataToScoreType2(ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX mBean);

        /**
         * These do the same pairing one level down, for the nested domain entries of each measure.
         * Both produce FSSelectScoreBean.
         */
        FSSelectScoreBean changeDataToFSSelectScoreBean(ScoreTemplateResponse.GeneralMeasureBean.DomainLevelsEntriesBeanXXX.DomainLevelsEntriesBeanXX domain);
        FSSelectScoreBean changeDataToFSSelectScoreBean2(ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX.DomainLevelsEntriesBean domain);

        /**
         * Takes the same domainId and enrollmentId pair that Api.resetReset sends as query values.
         */
        void resetScore(String  domainId,String enrollmentId);
        void uploadScore(List<FSFastScoreRequest> quickScoreRequest, String childId);
        /**
         * Returns a String identifier from the presenter, so callers building requests take it
         * from one place.
         */
        String getUUID();
    }
}
