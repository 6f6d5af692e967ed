/*
 * Shows a one-time, two-step tour of the classes list: the demo class view first, then the add
 * view when the fragment has one. The "democlass" flag in the "showCases" preferences is loaded in
 * the constructor and saved when the overlay is built. checkAndShow schedules the building task on
 * the inherited handler, and onClick advances with count.
 */
package com.lg.newbackend.support.showcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.lg.newbackend.R;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.ui.view.sign.ClassesFragment;

@Deprecated
public class ClassFragmentShower extends ShowerBase implements View.OnClickListener {

	private ClassesFragment fragment;
	private static final String DEMOCLASS = "democlass";

	public ClassFragmentShower(ClassesFragment fragment) {
		this.fragment = fragment;
		SharedPreferences sp = SharePrefernceUtil.getSP("showCases");
		showed = sp.getBoolean(DEMOCLASS, false);
	}

	protected Runnable runnable = new Runnable() {

		@Override
		public void run() {
			View view = fragment.getDemoClassView();
			// If the demo class view is not there yet, the task exits without setting showed, so a
			// later checkAndShow can try again.
			if(view==null)return;
			ViewTarget target = new ViewTarget(view);
			
			showcaseView = new ShowcaseView.Builder(getActivity())
			.setTarget(target).setStyle(R.style.CustomShowcaseTheme)
			.setContentText(R.string.showcase_classfragment_democlass)
			.setOnClickListener(ClassFragmentShower.this).build();

			// The button reads next only when there is an add view to move to; otherwise the first
			// click simply hides the overlay.
			if(fragment.getAddView()!=null)showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_next));
			else showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_close));
			showcaseView.setBlocksTouches(true);
			
			showed = true;
			SharePrefernceUtil.putBoolean("showCases", DEMOCLASS, showed);
		}
	};

	public void checkAndShow(){
		
		if (showed
				|| (showcaseView != null && showcaseView.isShown() == true))
			return;
		
		// Drop any pending post and show after a delay
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 800);
	}
	
	/**
	 * After case 1 the count passes 1, so further clicks match no case and do nothing.
	 */
	int count = 0;
	
	@Override
	public void onClick(View v) {
		switch (count) {
		case 0:
			// The add view is checked again at click time because it can be gone or hidden after
			// the overlay was built; in that case the tour ends here.
			View v0 = fragment.getAddView();
			if(v0==null || v0.getVisibility() != View.VISIBLE){
				hide();
			}else{
				showcaseView.setShowcase(new ViewTarget(v0),true);
			showcaseView.setContentText(getActivity().getString(R.string.showcase_classfragment_addclass));
			showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_close));
			showcaseView.setButtonPosition(getRightBottonParm(false));
			}
			break;
		case 1:
			hide();
			break;
		}
		count++;
	}

	@Override
	protected Activity getActivity() {
		return fragment.getActivity();
	}

}
