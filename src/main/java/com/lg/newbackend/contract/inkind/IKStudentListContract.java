/*
 * The presenter loads groups by district, school and search text, with an int tag or in a dialog
 * variant. It also loads pending items by district and status. The view fills the
 * ClassInKindResponse, shows a conflict pop, takes whether the user is a teacher, closes refresh,
 * and receives a class and student id through toExaminationAct.
 */
package com.lg.newbackend.contract.inkind;

import com.lg.newbackend.bean.inkind.ClassInKindResponse;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface IKStudentListContract{
	interface View extends MultistateContract.View{
		
		void closeReflash();
		
		void fillData(ClassInKindResponse classInKindResponse);
		
		void showConflictPop(String errorMes);
		
		void toExaminationAct(String classId,String studentId);
		
		void setPermission(boolean isTeacher);
		
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
	
		void getGroupList(String disId,String schoolId,String search,int tag);
		void getGroupListWithDialog(String disId,String schoolId,String search);
		void getPendingInkindList(String disId,String status,int tag);
		
	}
}
