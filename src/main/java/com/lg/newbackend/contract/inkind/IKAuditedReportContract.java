/*
 * The presenter loads an audited report for a class and student, and cancels a draft by in-kind id
 * and list position. The view fills the response, shows an empty state and removes an item at a
 * given position.
 */
package com.lg.newbackend.contract.inkind;

import com.lg.newbackend.bean.inkind.UnsignedInkindResponse;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface IKAuditedReportContract{
	interface View extends MultistateContract.View{
		
		void fillData(UnsignedInkindResponse response);
		
		void showAuditedEmpty();
		
		void removePosition(int position);
		
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		
		void getAuditedReport(String cls, String stdId);
		
		void cancelDraft(String inKindId, int position);
		
	}
}
