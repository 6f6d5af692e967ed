/*
 * The presenter notifies parents given an activity id, a student id and a list of student ids. The
 * view shows a download pop for a URL and MIME types.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface PSPV2Contract{
	interface View extends MultistateContract.View {
		
		void showDownloadPop(String url, String mimTypes);
	}
	
	interface Presenter extends MultistateContract.Presenter<View> {
		void noticeParent(String actId, String studentId, List<String> stdIds);
	}
}
