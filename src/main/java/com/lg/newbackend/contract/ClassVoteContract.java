/*
 * Declares a view and presenter pair on the base contract with no methods added.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.framework.contract.BaseContract;

public interface ClassVoteContract{
	interface View extends BaseContract.View{
	
	}
	
	interface Presenter extends BaseContract.Presenter<View>{
	
	}
}
