/*
 * Pairs an empty view and presenter on the multistate base contract, adding no methods.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.framework.contract.MultistateContract;

public interface CenterDetailActContract{
	interface View extends MultistateContract.View{
	
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
	
	}
}
