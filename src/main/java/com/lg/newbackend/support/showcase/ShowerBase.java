/*
 * Shared base for one-time guide overlays built with ShowcaseView. Subclasses supply the activity
 * through getActivity, create showcaseView, and track in showed and isPrepareToShow whether the
 * guide already ran. It provides bottom-corner button placement scaled by screen density, and a
 * delayed hide that waits 600 ms on a worker thread and then hides the overlay on the thread that
 * created this object, through hideHandler.
 */
package com.lg.newbackend.support.showcase;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;

public abstract  class ShowerBase {
	protected ShowcaseView showcaseView;
	/**
	 * Boxed Boolean that subclasses load from preferences and test with !, so it must not become
	 * null or the unboxing throws.
	 */
	protected Boolean showed = false;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the subclass. That thread must have a looper, normally the UI thread.
	 */
	protected Handler handler = new Handler();
	/**
	 * Subclasses set this before building an overlay to block a second build; nothing here resets
	 * it.
	 */
	protected boolean isPrepareToShow = false;

	protected abstract Activity getActivity();

	/**
	 * Margins are 12 dp converted to whole pixels by truncation, e.g. density 2.75 gives 33 px.
	 * With reservePager set, the bottom margin is four times that (132 px) to leave extra room at
	 * the bottom.
	 */
	protected RelativeLayout.LayoutParams getRightBottonParm(boolean reservePager) {
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		Float m = Float.valueOf(getActivity().getResources().getDisplayMetrics().density * 12);
		int margin = m.intValue();
		lps.setMargins(margin, margin, margin, reservePager ? margin * 4 : margin);
		return lps;
	}

	/**
	 * Mirror of getRightBottonParm anchored to the left edge, with the same margin rule.
	 */
	protected RelativeLayout.LayoutParams getLeftBottonParm(boolean reservePager) {
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		Float m = Float.valueOf(getActivity().getResources().getDisplayMetrics().density * 12);
		int margin = m.intValue();
		lps.setMargins(margin, margin, margin, reservePager ? margin * 4 : margin);
		return lps;
	}

	/**
	 * Does nothing if no overlay exists or it is not on screen. Otherwise a new thread sleeps 600
	 * ms and then hands the view to hideHandler, because the view must be hidden on the handler's
	 * thread, not on the worker.
	 */
	public void hide() {
		if (showcaseView != null && showcaseView.isShown()) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(600);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Message msg = new Message();
					// showcaseView is read here, after the sleep, so if a new overlay was assigned
					// during the delay, that newer one is hidden.
					msg.obj = showcaseView;
					hideHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Also bound to the constructing thread's looper; each message carries the ShowcaseView to
	 * hide in obj.
	 */
	Handler hideHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			((ShowcaseView) msg.obj).hide();
		};
	};

}
