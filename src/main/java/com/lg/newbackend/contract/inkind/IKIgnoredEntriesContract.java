/*
 * The presenter fetches ignored entries by district, school, pass and an int tag, with a
 * same-argument variant that also shows a dialog. The view fills the response, shows an empty
 * state keyed by pass or a non-empty one, and closes the refresh.
 */
package com.lg.newbackend.contract.inkind;

import com.lg.newbackend.bean.inkind.IgnoreInkindsResponse;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface IKIgnoredEntriesContract{
	interface View extends MultistateContract.View{
		
		void fillData(IgnoreInkindsResponse responseBean);
		
		void showIgnoredNoEmpty();
		
		void showIgnoredEmpty(String pass);
		
		void closeReflash();
		
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		
		void getInnoredList(String disId, String schoolId, String pass, int tag);
		
		void getInnoredListWithDialog(String disId, String schoolId, String pass, int tag);
		
	}
}
