/*
 * Declares an empty view and presenter pair that only inherits the multistate screen methods and
 * the attach and detach binding.
 */
package com.lg.newbackend.contract.plgNewScore;

import com.lg.newbackend.framework.contract.MultistateContract;

public interface ReportAndScoreContract {

    interface View extends MultistateContract.View {
    }

    interface Presenter extends MultistateContract.Presenter<View> {
    }
}
