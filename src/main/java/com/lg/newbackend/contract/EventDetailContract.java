/*
 * Sets out the calls between an event detail screen and its presenter, both built on the
 * multistate contract. The presenter takes event ids, a district id, and a date with start and end
 * times. The view receives the results: the event, the center and room lists, and the events that
 * conflict on time. It can also show or dismiss a time reminder pop and report an edit or a
 * delete. Because the presenter is typed by this View, it can call back into any of these methods.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.event.CheckTimeResponse;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.bean.event.RoomBean;
import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface EventDetailContract{
	interface View extends MultistateContract.View{
		
		void fillData(EventDetail detail);
		
		void setCenter(List<CenterBean> data);
		
		void setRoom(List<RoomBean> data);
		
		void fillTimeData(List<CheckTimeResponse.ConflictEventsBean> data);
		
		void showTimeRemindPop();
		
		void dimissTimeRemindPop();
		
		void finishAct2();
		
		void editEventSuccess();
		
		void deleteSuccess();
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		void getEventDetail(String id);
		
		void getCenterAndClass(String districId);
		
		void deleteEvent(String id);
		
		/**
		 * Takes the date, start time and end time as separate strings in that order; conflicts
		 * found come back through fillTimeData.
		 */
		void checkTime(String date, String starTime, String endTime);
		
		void sendEmailNotifica(String eventId);
	}
}
