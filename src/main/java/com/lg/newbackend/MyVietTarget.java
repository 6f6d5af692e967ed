/*
 * Supplies a showcase overlay with the point to highlight: a view's center in window coordinates,
 * pushed down by the action bar height when the target was built with an Activity.
 */
package com.lg.newbackend;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.github.amlcurran.showcaseview.targets.Target;

public class MyVietTarget implements Target {

	private View mView;
	private int viewId;
	private Activity activity;

	public MyVietTarget(View v) {
		mView = v;
	}
	/**
	 * Looks the view up right away, so the id must already resolve in the activity's inflated
	 * layout; if it does not, mView is null and getPoint yields (0, 0).
	 */
	public MyVietTarget(int id,Activity a){
		viewId = id;
		mView = a.findViewById(id);
		activity = a;
	}
	
	public MyVietTarget(Activity a , int id){
		viewId = id;
		mView = a.findViewById(id);
		activity = a;
	}

	@Override
	public Point getPoint() {
		// 获得view在window中的坐标
		int[] location = new int[2];
		int actionbarH = 0;
		int x = 0;
		int y = 0;
		if (mView != null) {
			mView.getLocationInWindow(location);
			if (activity != null) {
				actionbarH = activity.getActionBar().getHeight();
			}
			// view 的中心点
			x = location[0] + mView.getWidth() / 2;
			y = location[1] + mView.getHeight() / 2;
		}
		// Example: window location (100, 200), size 50 x 40 and action bar height 56 give (125,
		// 276); with no view the result is (0, 0).
		return new Point(x, y + actionbarH);
	}

}
