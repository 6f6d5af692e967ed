/*
 * Describes an event list screen and its presenter. The presenter loads events by page and handles
 * center and class picks by list position. The view has loading, error, net error, empty and
 * success states for the event list alongside the multistate ones. It also fills and extends data,
 * closes refresh and load-more, shows or dismisses the add-event control, and takes an int
 * permission for adding events.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface EventListContract{
	interface View extends MultistateContract.View {
		
		void showEventError();
		
		void showEventNetError();
		
		void showEventEmpty();
		
		void showEventLoading();
		
		void showEventSuccess();
		
		void fillData(List<Event> data);
		
		void loadingMore(List<Event> data);
		
		void showAddEvent();
		
		void dimissAddEvent();
		
		void closeReflash();
		
		void closeLoadingMore();
		
		void reflashCenterAndClass();
		
		void dimissCenterArrow();
		
		void dimissSelectCenterAndClass();
		
		void setCanAddEvent(int permission);
	}
	
	interface Presenter extends MultistateContract.Presenter<View> {
		void getClassAndRoom(String centerId);// 顶部栏 Center,Class,Centre选择
		
		void getEventList(int page);
		
		/**
		 * Pairs a page number with an int type that picks among the relations noted in the
		 * trailing comment.
		 */
		void selectEventList(int pageNumber, int type);// 全部关联event，当前关联event, 非关联event
		
		void selectCenter(int pos);
		
		void seclctClass(int pos);// classRoom pos 是单项选择
	}
}
