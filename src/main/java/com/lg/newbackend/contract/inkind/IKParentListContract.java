/*
 * The presenter loads a parent's in-kind entries with stats for an id, start, end and role id, and
 * deletes entries using a RejectRequest. The view fills or appends the InKindsWithStatsResponse,
 * confirms a deletion and closes the refresh.
 */
package com.lg.newbackend.contract.inkind;

import com.lg.newbackend.bean.inkind.InKindsWithStatsResponse;
import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface IKParentListContract{
	interface View extends MultistateContract.View{
		
		void deleteInKindsSuccess();
		
		void fillData(InKindsWithStatsResponse inKindsWithStatsResponse);
		
		void loadingMoreData(InKindsWithStatsResponse inKindsWithStatsResponse);
		
		void closeReflash();
		
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
	
		void getParentInKinds(String id,String start,String end,String roleId,int tag);
		/**
		 * Same as getParentInKinds but without the int tag, shown with a dialog.
		 */
		void getParentInKindsWithDialog(String id,String start,String end,String roleId);
		void deleteInKinds(RejectRequest request);
		
	}
}
