/*
 * Connects an in-kind review screen to its presenter. The presenter loads pending items for a
 * class and student, and steps to the next pending item after a given in-kind id. It can also
 * unlock an item, and set a draft or reject through request objects. The view fills the pending
 * response, shows a conflict pop with an error message, and can remove the submit control or
 * toggle the approve-ignore flag. It can also finish, or call toAuditedReportAct.
 */
package com.lg.newbackend.contract.inkind;

import com.lg.newbackend.bean.inkind.PendingInKiindsResponse;
import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.bean.inkind.SetDraftRequest;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface IKExaminationContract{
	interface View extends MultistateContract.View{
		
		void replayStudentId(String studentId);
		
		void showConflictPop(String errorMes);
		
		void toAuditedReportAct();
		
		void fillData(PendingInKiindsResponse response);
		
		void removeSubmit();
		
		void changeHasApproveIgnore(boolean isOption);
		
		void finishAct();
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		
		void getPendingInkindList(String cls, String studentId);
		
		void getNextPending(String cls, String studentId, String inKindId);
		
		void unlock(String inkindId);
		
		void setDraft(SetDraftRequest setDraftRequest);
		
		void rejectInkind(RejectRequest rejectRequest);
		
	}
}
