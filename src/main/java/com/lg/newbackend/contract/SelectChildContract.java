/*
 * Ties a child selection screen to its presenter. The presenter works over lists of
 * SelectChildChildBean and takes a content string. The view can refresh its adapter, clear its
 * child list and return the selected children to the presenter.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.bean.event.SelectChildChildBean;
import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface SelectChildContract{
	interface View extends MultistateContract.View {
		void reflashAdapter();
		
		void cleanChildList();
		
		List<SelectChildChildBean> getSelectChildInfo();
	}
	
	interface Presenter extends MultistateContract.Presenter<View> {
		void ergodicData(List<SelectChildChildBean> ergodicData);
		
		void getSelectInfo();
		
		void getContent(String content);
	}
}
