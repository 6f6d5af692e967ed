/*
 * Connects a period-group selection view to four network services: school years, period groups,
 * enrollment periods and the result of switching a period group. Each public method wraps its
 * arguments in the matching service's RequestValues and passes them, with a callback, to the
 * inherited serviceHandler. On success the callback hands the unwrapped payload to a matching
 * success method on mView. All four share one failure mapping: a bare error shows the
 * loading-error string, an error with a message shows that message as given, and a timeout shows
 * the time-out string. No state is kept between calls, so the caller supplies every id each time.
 */
package com.lg.newbackend.presenter.periodGroup;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.cleanservice.periodGroup.GetEnrollmentPeriodsService;
import com.lg.newbackend.cleanservice.periodGroup.GetPeriodGroupService;
import com.lg.newbackend.cleanservice.periodGroup.GetSchoolYearsService;
import com.lg.newbackend.cleanservice.periodGroup.GetSwitchPeriodGroupResultService;
import com.lg.newbackend.contract.periodGroup.PeriodGroupContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class SelectPeriodGroupPresenter extends MultistatePresenter<PeriodGroupContract.View> implements PeriodGroupContract.Presenter {
    /**
     * Each service is built once in the constructor with the hosting Activity and reused for every
     * request of its kind, so repeated calls never create new service objects.
     */
    private final GetSchoolYearsService mGetSchoolYearsService;
    private final GetPeriodGroupService mGetPeriodGroupService;
    private final GetEnrollmentPeriodsService mGetEnrollmentPeriodsService;
    private final GetSwitchPeriodGroupResultService mGetSwitchPeriodGroupResultService;
    
    
    public SelectPeriodGroupPresenter(Activity activity) {
        super(activity);
        mGetSchoolYearsService = new GetSchoolYearsService(activity);
        mGetPeriodGroupService = new GetPeriodGroupService(activity);
        mGetEnrollmentPeriodsService = new GetEnrollmentPeriodsService(activity);
        mGetSwitchPeriodGroupResultService = new GetSwitchPeriodGroupResultService(activity);
    }
    
    /**
     * Needs no input: the request values are empty and the school-years bean from the response is
     * passed to the view unchanged.
     */
    @Override
    public void getSchoolYears() {
        serviceHandler.execute(mGetSchoolYearsService, "", new GetSchoolYearsService.RequestValues(), new Service.ServiceCallback<GetSchoolYearsService.ResponseValue>() {
            @Override
            public void onSuccess(GetSchoolYearsService.ResponseValue result) {
                mView.getSchoolYearsSuccess(result.getSchoolYearsBean());
            }
            
            @Override
            public void onError() {
                // onError has no detail to show, so a fixed string resource is used; onErrorMsg
                // below shows the service's own text instead.
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            
            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showToast(errorMsg);
            }
            
            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.time_out));
            }
        });
        
    }
    
    /**
     * The id is passed straight into the request with no null or empty check here, so any
     * validation must happen before this call or inside the service.
     */
    @Override
    public void getPeriodsGroupFromNet(String id) {
        serviceHandler.execute(mGetPeriodGroupService, "", new GetPeriodGroupService.RequestValues(id), new Service.ServiceCallback<GetPeriodGroupService.ResponseValue>() {
            @Override
            public void onSuccess(GetPeriodGroupService.ResponseValue result) {
                mView.getPeriodsGroupSuccess(result.getPeriodGroupsBean());
            }
            
            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            
            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showToast(errorMsg);
            }
            
            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.time_out));
            }
        });
    }
    
    @Override
    public void getEnrollmentPeriods(String schoolId, String id) {
        // schoolId and id go into RequestValues in that order; swapping the arguments at the call
        // site would send each id in the other's place.
        serviceHandler.execute(mGetEnrollmentPeriodsService, "", new GetEnrollmentPeriodsService.RequestValues(schoolId, id), new Service.ServiceCallback<GetEnrollmentPeriodsService.ResponseValue>() {
            @Override
            public void onSuccess(GetEnrollmentPeriodsService.ResponseValue result) {
                mView.getEnrollmentPeriodsSuccess(result.getChildrenPeriodConflictBean());
            }
            
            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            
            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showToast(errorMsg);
            }
            
            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.time_out));
            }
        });
    }
    
    @Override
    public void getSwitchPeriodGroupResult(String schoolYearId, String periodGroupId) {
        serviceHandler.execute(mGetSwitchPeriodGroupResultService, "", new GetSwitchPeriodGroupResultService.RequestValues(schoolYearId, periodGroupId), new Service.ServiceCallback<GetSwitchPeriodGroupResultService.ResponseValue>() {
            @Override
            public void onSuccess(GetSwitchPeriodGroupResultService.ResponseValue result) {
                // Only the boolean from isResult() reaches the view; on any failure path this
                // success method is never called, so the view learns of failure only through the
                // toast.
                mView.getSwitchPeriodGroupResultSuccess(result.isResult());
            }
            
            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            
            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showToast(errorMsg);
            }
            
            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.time_out));
            }
        });
    }
    
}
