/*
 * Declares the view and presenter pair for choosing a school year and a period group for a class.
 * The presenter sends four requests and reports each result back through the matching success
 * callback on the view. The inherited multistate methods cover the loading, empty and error
 * screens.
 */
package com.lg.newbackend.contract.periodGroup;

import com.lg.newbackend.bean.periodGroup.ChildrenPeriodConflictBean;
import com.lg.newbackend.bean.periodGroup.PeriodGroupBean;
import com.lg.newbackend.bean.periodGroup.SchoolYearsBean;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface PeriodGroupContract {

    interface View extends MultistateContract.View{
        void getSchoolYearsSuccess(SchoolYearsBean schoolYearsBean);
        void getPeriodsGroupSuccess(PeriodGroupBean periodGroupBean);
        void getEnrollmentPeriodsSuccess(ChildrenPeriodConflictBean mChildrenPeriodConflictBean);
        void getSwitchPeriodGroupResultSuccess(boolean success);

    }

    interface Presenter extends MultistateContract.Presenter<View>{
        void getSchoolYears();
        void getPeriodsGroupFromNet(String groupId);
        /**
         * The presenter takes groupId first. The matching Api methods take periodGroupId first, so
         * the order must be swapped when delegating.
         */
        void getEnrollmentPeriods(String groupId, String periodGroupId);
        void getSwitchPeriodGroupResult(String groupId, String periodsGroupId);
    }
}
