/*
 * Mirrors the event list contract for keyword search. The presenter's one method takes a page
 * number and a keyword. The view keeps its own event states plus fill, load-more and
 * refresh-closing calls.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface EventSearchContract{
	interface View extends MultistateContract.View {
		
		void showEventError();
		
		void showEventNetError();
		
		void showEventEmpty();
		
		void showEventLoading();
		
		void showEventSuccess();
		
		void fillData(List<Event> data);
		
		void loadingMore(List<Event> data);
		
		void closeReflash();
		
		void closeLoadingMore();
	}
	
	interface Presenter extends MultistateContract.Presenter<View> {
		void searchEventList(int page,String keyWord);
	}
}
