/*
 * Wraps View.postOnAnimation, which runs the Runnable on the next animation frame, in a class
 * marked for API level 16.
 */
package com.lg.newbackend.support.libs.photoviewer;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}

}
