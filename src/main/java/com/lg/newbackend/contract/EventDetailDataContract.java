/*
 * A smaller event detail contract: the presenter fetches one event by id, and the view receives it
 * through fillData.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface EventDetailDataContract{
	interface View extends MultistateContract.View{
		
		void fillData(EventDetail detail);
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		void getEventDetail(String id);
	}
}
