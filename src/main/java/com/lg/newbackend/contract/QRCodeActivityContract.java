/*
 * The presenter fetches a QR code for an event id and event type; the view adds no methods.
 */
package com.lg.newbackend.contract;

import com.lg.newbackend.framework.contract.MultistateContract;

public interface QRCodeActivityContract{
	interface View extends MultistateContract.View{
	
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		void getQRCode(String eventId, String eventType);
	}
}
