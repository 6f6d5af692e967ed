/*
 * Only the presenter has a method, noticeParent, which takes an activity id, a student id and a
 * list of student ids; the view is empty.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface RSVPContract {
	interface View extends MultistateContract.View {
		
	}
	
	interface Presenter extends MultistateContract.Presenter<View> {
		void noticeParent(String actId, String studentId, List<String> stdIds);
	}
}
