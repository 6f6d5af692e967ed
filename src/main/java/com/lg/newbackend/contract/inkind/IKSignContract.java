/*
 * Connects a signing screen to its presenter. The presenter submits an ApprovalRequest, optionally
 * with a Bitmap, and fetches the saved signature. The view receives the signature response and the
 * approval response after signing, and can finish the screen.
 */
package com.lg.newbackend.contract.inkind;

import android.graphics.Bitmap;

import com.lg.newbackend.bean.inkind.ApprovalRequest;
import com.lg.newbackend.bean.inkind.ApprovalResponse;
import com.lg.newbackend.bean.inkind.GetSignatireResponse;
import com.lg.newbackend.framework.contract.MultistateContract;

public interface IKSignContract{
	interface View extends MultistateContract.View{
		
		void finishAct();
		void signSuccess(ApprovalResponse response);
		void fillData(GetSignatireResponse response);
	}
	
	interface Presenter extends MultistateContract.Presenter<View>{
		void submit(ApprovalRequest request);
		void submitWithPicture(ApprovalRequest request, Bitmap filedata);
		void getSignature();
	}
}
