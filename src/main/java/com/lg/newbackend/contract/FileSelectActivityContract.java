/*
 * Links a file picker to its presenter: selectLocationFile takes no arguments, and the results
 * come back to the view as a list of SelectFileResult.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.bean.event.SelectFileResult;
import com.lg.newbackend.framework.contract.MultistateContract;

import java.util.List;

public interface FileSelectActivityContract{
	interface View extends MultistateContract.View{
		void fillData(List<SelectFileResult> data);
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		void selectLocationFile();
	}
}
