/*
 * Drives a fast-scoring screen: it loads a student's score template through one of two services,
 * uploads a batch of score requests, resets scores for a phase and period, and flattens nested
 * template beans into the FSScoreTypeBean and FSSelectScoreBean types the view works with. Network
 * work goes through the inherited serviceHandler, and each callback updates mView.
 * getScoreTemplate switches the whole view between success, error and network-error states, while
 * getScoreTemplate2 only toasts on failure and, on success, fills data and then selects a student
 * by position. The converter methods and getUUID make no network calls and return new objects
 * built from their input.
 */
package com.lg.newbackend.presenter.plgNewScore;

import android.app.Activity;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.plgNewScore.FSFastScoreRequest;
import com.lg.newbackend.bean.plgNewScore.FSScoreTypeBean;
import com.lg.newbackend.bean.plgNewScore.FSSelectScoreBean;
import com.lg.newbackend.bean.plgNewScore.ScoreTemplateResponse;
import com.lg.newbackend.cleanservice.plgNewScore.GetScoreTemplateDialogService;
import com.lg.newbackend.cleanservice.plgNewScore.GetScoreTemplateService;
import com.lg.newbackend.cleanservice.plgNewScore.ResetScoreService;
import com.lg.newbackend.cleanservice.plgNewScore.UploadScoreService;
import com.lg.newbackend.contract.plgNewScore.FastScoreContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

import java.util.List;
import java.util.UUID;

public class FastScorePresenter extends MultistatePresenter<FastScoreContract.View> implements FastScoreContract.Presenter {
    /**
     * Both template services fetch the same kind of response: this one backs the full-screen load,
     * and the dialog variant backs getScoreTemplate2.
     */
    private final GetScoreTemplateService getScoreTemplateService;
    private final UploadScoreService uploadScoreService;
    private final GetScoreTemplateDialogService getScoreTemplateDialogService;
    private final ResetScoreService resetScoreService;
    
    public FastScorePresenter(Activity activity) {
        super(activity);
        getScoreTemplateService = new GetScoreTemplateService(activity);
        uploadScoreService = new UploadScoreService(activity);
        getScoreTemplateDialogService = new GetScoreTemplateDialogService(activity);
        resetScoreService = new ResetScoreService(activity);
    }
    
    @Override
    public void getScoreTemplate(String periodsId, String phaseId, String studentId, String libraryId, String taskId) {
        // All five ids go into the request in this order, and the tag string is passed along with
        // the request to serviceHandler.
        serviceHandler.execute(getScoreTemplateService, "GetScoreTemplateService", new GetScoreTemplateService.RequestValues(periodsId, phaseId, studentId, libraryId, taskId), new Service.ServiceCallback<GetScoreTemplateService.ResponseValue>() {
            @Override
            public void onSuccess(GetScoreTemplateService.ResponseValue result) {
                // The success view is shown first, then fillData receives the template response.
                mView.showSuccessView();
                mView.fillData(result.getScoreTemplateResponse());
            }
            
            @Override
            public void onError() {
                mView.showErrorView();
                // A failure without a message also logs under the scoretrace tag, and the
                // onErrorMsg branch below appends the message so the two cases can be told apart
                // in the log.
                Log.i("scoretrace", "出错1");
            }
            
            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showErrorView();
                Log.i("scoretrace", "出错2: " + errorMsg);
            }
            
            @Override
            public void onTimeOut() {
                // A timeout maps to the separate network-error view rather than the generic error
                // view.
                mView.showNetWorkErrorView();
                Log.i("scoretrace", "超时");
            }
        });
    }
    
    /**
     * postion is captured by the anonymous callback, so it must stay effectively final inside this
     * method.
     */
    @Override
    public void getScoreTemplate2(String periodsId, String phaseId, String studentId, String libraryId, int postion, String taskId) {
        // Uses the dialog service but passes the same tag string as getScoreTemplate, and the
        // view's loading state is never switched here.
        serviceHandler.execute(getScoreTemplateDialogService, "GetScoreTemplateService", new GetScoreTemplateDialogService.RequestValues(periodsId, phaseId, studentId, libraryId, taskId), new Service.ServiceCallback<GetScoreTemplateDialogService.ResponseValue>() {
            @Override
            public void onSuccess(GetScoreTemplateDialogService.ResponseValue result) {
                // Data is filled before the student at postion is selected, so the selection
                // applies to the newly loaded template.
                mView.fillData(result.getScoreTemplateResponse());
                mView.selectStudent(postion);
            }
            
            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            
            @Override
            public void onErrorMsg(String errorMsg) {
                // The message from the service is dropped, and the generic loading-error string is
                // shown, just as onError does.
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            
            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.time_out));
            }
        });
    }
    
    
    @Override
    public void uploadScore(final List<FSFastScoreRequest> list, String evidenceId) {
        serviceHandler.execute(uploadScoreService, "uploadService", new UploadScoreService.RequestValues(list, evidenceId), new Service.ServiceCallback<UploadScoreService.ResponseValue>() {
            @Override
            public void onSuccess(UploadScoreService.ResponseValue result) {
                mView.uploadSuccess(list);
            }
            
            @Override
            public void onError() {
                // A plain error, an error with a message and a timeout all lead to uploadFail with
                // the same list, so the view cannot tell the three apart.
                mView.uploadFail(list);
            }
            
            @Override
            public void onErrorMsg(String errorMsg) {
                mView.uploadFail(list);
            }
            
            @Override
            public void onTimeOut() {
                mView.uploadFail(list);
            }
        });
    }
    
    /**
     * Copies only the icon path, parent name and parent sort index from a general-measure domain
     * entry, and leaves every other field of the new bean at its default. A null argument throws
     * NullPointerException.
     */
    @Override
    public FSScoreTypeBean chageDataToScoreType(ScoreTemplateResponse.GeneralMeasureBean.DomainLevelsEntriesBeanXXX levelEntitiesBeanXXXES) {
        FSScoreTypeBean scoreTypeBean = new FSScoreTypeBean();
        scoreTypeBean.setIconPath(levelEntitiesBeanXXXES.getIconPath());
        scoreTypeBean.setParentName(levelEntitiesBeanXXXES.getParentName());
        scoreTypeBean.setParentSortIndex(levelEntitiesBeanXXXES.getParentSortIndex());
        return scoreTypeBean;
    }
    
    /**
     * Same three-field copy as chageDataToScoreType, but it reads the English-measure domain entry
     * type.
     */
    @Override
    public FSScoreTypeBean chageDataToScoreType2(ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX levelEntitiesBeanXES) {
        FSScoreTypeBean scoreTypeBean = new FSScoreTypeBean();
        scoreTypeBean.setIconPath(levelEntitiesBeanXES.getIconPath());
        scoreTypeBean.setParentName(levelEntitiesBeanXES.getParentName());
        scoreTypeBean.setParentSortIndex(levelEntitiesBeanXES.getParentSortIndex());
        return scoreTypeBean;
    }
    
    /**
     * Copies the measure-level fields, then turns each non-null level entry into a new Score
     * appended, in source order, to the new bean's level list. The new bean's getLevelEntities()
     * must return a non-null mutable list, and the source's list must be non-null or size()
     * throws. For example, source entries [A, null, C] give a result with two scores, A then C.
     */
    @Override
    public FSSelectScoreBean changeDataToFSSelectScoreBean(ScoreTemplateResponse.GeneralMeasureBean.DomainLevelsEntriesBeanXXX.DomainLevelsEntriesBeanXX levelEntitiesBeanXXES) {
        FSSelectScoreBean changeLevelEntity = new FSSelectScoreBean();
        changeLevelEntity.setDomain(levelEntitiesBeanXXES.getDomain());
        changeLevelEntity.setDomainId(levelEntitiesBeanXXES.getDomainId());
        changeLevelEntity.setMeasure(levelEntitiesBeanXXES.getMeasure());
        changeLevelEntity.setMeasureName(levelEntitiesBeanXXES.getMeasureName());
        changeLevelEntity.setRequireEvidence(levelEntitiesBeanXXES.isRequireEvidence());
        changeLevelEntity.setSortIndex(levelEntitiesBeanXXES.getSortIndex());
        changeLevelEntity.setNoteIds(levelEntitiesBeanXXES.getNoteIds());
        changeLevelEntity.setLock(levelEntitiesBeanXXES.isLock());
        for (int i = 0; i < levelEntitiesBeanXXES.getLevelEntities().size(); i++) {
            // Null entries are skipped rather than copied, so the result may hold fewer scores
            // than the source, and indexes in the two lists can differ.
            if (levelEntitiesBeanXXES.getLevelEntities().get(i) != null) {
                FSSelectScoreBean.Score defaultSelectScoreBean = new FSSelectScoreBean.Score();
                defaultSelectScoreBean.setId(levelEntitiesBeanXXES.getLevelEntities().get(i).getId());
                defaultSelectScoreBean.setName(levelEntitiesBeanXXES.getLevelEntities().get(i).getName());
                defaultSelectScoreBean.setRated(levelEntitiesBeanXXES.getLevelEntities().get(i).isRated());
                defaultSelectScoreBean.setSortIndex(levelEntitiesBeanXXES.getLevelEntities().get(i).getSortIndex());
                defaultSelectScoreBean.setTip(levelEntitiesBeanXXES.getLevelEntities().get(i).getTip());
                defaultSelectScoreBean.setType(levelEntitiesBeanXXES.getLevelEntities().get(i).getType());
                defaultSelectScoreBean.setValue(levelEntitiesBeanXXES.getLevelEntities().get(i).getValue());
                defaultSelectScoreBean.setDisplayName(levelEntitiesBeanXXES.getLevelEntities().get(i).getDisplayName());
                changeLevelEntity.getLevelEntities().add(defaultSelectScoreBean);
            }
        }
        return changeLevelEntity;
    }
    
    /**
     * Same copy logic as changeDataToFSSelectScoreBean, applied to the English-measure entry type,
     * with the same null-skipping and list preconditions.
     */
    @Override
    public FSSelectScoreBean changeDataToFSSelectScoreBean2(ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX.DomainLevelsEntriesBean levelEntitiesBeanXES) {
        FSSelectScoreBean changeLevelEntity = new FSSelectScoreBean();
        changeLevelEntity.setDomain(levelEntitiesBeanXES.getDomain());
        changeLevelEntity.setDomainId(levelEntitiesBeanXES.getDomainId());
        changeLevelEntity.setMeasure(levelEntitiesBeanXES.getMeasure());
        changeLevelEntity.setMeasureName(levelEntitiesBeanXES.getMeasureName());
        changeLevelEntity.setRequireEvidence(levelEntitiesBeanXES.isRequireEvidence());
        changeLevelEntity.setSortIndex(levelEntitiesBeanXES.getSortIndex());
        changeLevelEntity.setNoteIds(levelEntitiesBeanXES.getNoteIds());
        changeLevelEntity.setLock(levelEntitiesBeanXES.isLock());
        for (int i = 0; i < levelEntitiesBeanXES.getLevelEntities().size(); i++) {
            if (levelEntitiesBeanXES.getLevelEntities().get(i) != null) {
                FSSelectScoreBean.Score defaultSelectScoreBean = new FSSelectScoreBean.Score();
                defaultSelectScoreBean.setId(levelEntitiesBeanXES.getLevelEntities().get(i).getId());
                defaultSelectScoreBean.setName(levelEntitiesBeanXES.getLevelEntities().get(i).getName());
                defaultSelectScoreBean.setRated(levelEntitiesBeanXES.getLevelEntities().get(i).isRated());
                defaultSelectScoreBean.setSortIndex(levelEntitiesBeanXES.getLevelEntities().get(i).getSortIndex());
                defaultSelectScoreBean.setTip(levelEntitiesBeanXES.getLevelEntities().get(i).getTip());
                defaultSelectScoreBean.setType(levelEntitiesBeanXES.getLevelEntities().get(i).getType());
                defaultSelectScoreBean.setValue(levelEntitiesBeanXES.getLevelEntities().get(i).getValue());
                defaultSelectScoreBean.setDisplayName(levelEntitiesBeanXES.getLevelEntities().get(i).getDisplayName());
                changeLevelEntity.getLevelEntities().add(defaultSelectScoreBean);
            }
        }
        return changeLevelEntity;
    }
    
    /**
     * Each call returns a new random (version 4) UUID in its 36-character hyphenated text form.
     */
    @Override
    public String getUUID() {
        return UUID.randomUUID().toString();
    }
    
    @Override
    public void resetScore(String phaseId, String periodId) {
        // The success callback carries no data: the view gets only a resetSuccess signal and must
        // reload whatever it shows. On failure the service's message is replaced by the generic
        // loading-error string.
        serviceHandler.execute(resetScoreService, "", new ResetScoreService.RequestValues(phaseId, periodId), new Service.ServiceCallback<ResetScoreService.ResponseValue>() {
            @Override
            public void onSuccess(ResetScoreService.ResponseValue result) {
                mView.resetSuccess();
            }
            
            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            
            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            
            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.time_out));
            }
        });
    }
}
