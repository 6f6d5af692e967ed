/*
 * Search form of the ignored-entries contract: the presenter takes a key string where the list
 * version takes an int tag. The view has fill and load-more calls, its own loading, net error,
 * error, empty and content views, and a call that hides them all.
 */
package com.lg.newbackend.contract.inkind;

import com.lg.newbackend.bean.inkind.IgnoreInkindsResponse;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface IKIgnoredEntriesSearchContrat{
	interface View extends MultistateContract.View{
		
		void fillData(IgnoreInkindsResponse responseBean);
		
		void loadMoreData(IgnoreInkindsResponse responseBean);
		
		void showSearchLoadingView();
		
		void showSearchNetErrorView();
		
		void showSearchEmptyView();
		
		void showSearchContentView();
		
		void setAllTypeViewGone();
		
		void showSearchErrorView();
		
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		
		void getInnoredList(String disId, String schoolId, String pass, String key);
		
	}
}
