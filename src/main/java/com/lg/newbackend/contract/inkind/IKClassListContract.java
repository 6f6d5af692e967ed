/*
 * The presenter fetches a district's schools and one school's progress for a month. The view gets
 * the schools as CenterBean items and the progress as a SchoolProgressResponseBean.
 */
package com.lg.newbackend.contract.inkind;

import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.inkind.SchoolProgressResponseBean;
import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface IKClassListContract{
	interface View extends MultistateContract.View{
		
		void fillData(SchoolProgressResponseBean schoolProgressResponseBean);
		
		void fillSchooList(List<CenterBean> responseBean);
		
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		void getSchoolList(String disId);
		
		void getSchoolProgress(String disId, String school, String month);

	}
}
