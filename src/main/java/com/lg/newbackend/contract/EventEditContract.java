/*
 * Connects an event create and edit screen to its presenter on the multistate base. Each presenter
 * method takes the event body, group ids, room ids and tags. The check-time variants add an int
 * type ahead of the tags, and the update methods add the event id in front. The view answers with
 * time-conflict pops and their conflict data, finishes the screen, and runs its own upload with
 * draft and notify-parent flags.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.bean.event.CheckTimeResponse;
import com.lg.newbackend.bean.event.EventUpload;
import com.lg.newbackend.bean.event.Tags;
import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface EventEditContract{
	interface View extends MultistateContract.View{
		void upload(boolean isDraft, boolean notifyParent);
		
		/**
		 * Unlike the other view calls, this returns a value the presenter can read back from the
		 * view.
		 */
		boolean optionDraft();
		
		void finishAct();
		
		void showTimeRemindPop();
		
		void dimissTimeRemindPop();
		
		void fillTimeData(List<CheckTimeResponse.ConflictEventsBean> data);
	}
	
	interface Presenter extends MultistateContract.Presenter<View> {
		
		void createEvent(EventUpload eventUpload, List<String> groupIds, List<String> roomIds, Tags tags);
		
		void createEventWithCheckTime(EventUpload eventUpload, List<String> groupIds, List<String> roomIds, int type, Tags tags);// type,是否继续保存：0：否，1：是，默认为0
		
		/**
		 * Same arguments as createEvent, preceded by the id of the event being changed.
		 */
		void uploadEvent(String id, EventUpload eventUpload, List<String> groupIds, List<String> roomIds, Tags tags);
		
		void uploadEventWithCheckTime(String id, EventUpload eventUpload, List<String> groupIds, List<String> roomIds, int type, Tags tags);// type,是否继续保存：0：否，1：是，默认为0
		
		/**
		 * Shares the full argument list of uploadEventWithCheckTime, id first and type just before
		 * tags.
		 */
		void checkTime(String id, EventUpload eventUpload, List<String> groupIds, List<String> roomIds, int type, Tags tags);// type,是否继续保存：0：否，1：是，默认为0
		
	}
}
