/*
 * The presenter loads groups by district, school and search text, either plain or with a dialog.
 * It also sends a parent reminder built as a RemindParentRequest. The view fills the resulting
 * ClassInKindResponse.
 */
package com.lg.newbackend.contract.inkind;

import com.lg.newbackend.bean.inkind.ClassInKindResponse;
import com.lg.newbackend.bean.inkind.RemindParentRequest;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface IKStudentProgressContract{
	interface View extends MultistateContract.View{
		
		void fillData(ClassInKindResponse classInKindResponse);
		
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
	
		void getGroupList(String disId, String schoolId, String search);
		void getGroupListWithDialog(String disId, String schoolId, String search);
		void remindParent(RemindParentRequest classInKindResponse);
		
	}
}
