/*
 * Runs an up-to-three-step guide over the students screen with ShowcaseView. checkAndShow
 * schedules a delayed build, and the runnable points the overlay at the students tab and records
 * in the showCases preferences that it ran. Each button press reaches onClick, which advances a
 * step counter: the highlight moves to the edit-class menu item, then to the take-photo item,
 * skipping any item that is missing or hidden, and finally the overlay is hidden through
 * ShowerBase.hide. The inherited showed flag gates every scheduling attempt.
 */
package com.lg.newbackend.support.showcase;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionItemTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.lg.newbackend.MyVietTarget;
import com.lg.newbackend.R;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.ui.view.students.Fragment_Students;

@Deprecated
public class FragmentStudentsShower extends ShowerBase implements View.OnClickListener {
	/**
	 * Key in the showCases preferences that marks this guide as already shown.
	 */
	private static final String FRAGMENTSTUDENT = "fragmentStudent";
	private Fragment_Students fragment;
	
	public FragmentStudentsShower(Fragment_Students fragment) {
		this.fragment = fragment;
		showed = SharePrefernceUtil.getSP("showCases").getBoolean(FRAGMENTSTUDENT, false);
		showed = true;
	}
	
	/**
	 * Runs only when the guide is not marked shown, no overlay is on screen and the activity has
	 * an action bar. The pending run is removed before reposting, so several calls within the 1 s
	 * delay collapse into one build that starts a second after the last call.
	 */
	public void checkAndShow() {
		if (!showed && (showcaseView == null || !showcaseView.isShown()) && getActivity().getActionBar() != null) { // 只在未show过showcase或者当前没有在显示的时候执行
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000L);
		}
	}

	protected Runnable runnable = new Runnable() {
		public void run() {// 开始引导的动画
			// The fragment may be hidden by the time the delay ends. Returning here leaves showed
			// false, so a later checkAndShow can try again.
			if (fragment.isHidden()) {
				return;
			}
			
			ViewTarget target = new ViewTarget(R.id.homescreen_radiogroup_students, getActivity());
			showcaseView = new ShowcaseView.Builder(getActivity()).setTarget(target)
			.setStyle(R.style.CustomShowcaseTheme)
			.setContentText(R.string.showcase_fragmentStudent_roster)
			.setOnClickListener(FragmentStudentsShower.this)
			.build();
			showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_next));
			// Places the button bottom-right, using the enlarged bottom margin from ShowerBase.
			showcaseView.setButtonPosition(getRightBottonParm(true));
			// Marked shown in memory and in preferences as soon as the overlay is built, before
			// the user has stepped through it.
			showed = true;
			SharePrefernceUtil.putBoolean("showCases", FRAGMENTSTUDENT, true);
		}
	};
	
	/**
	 * Step counter for onClick, starting at 1; the cases rely on fall-through, so a skipped step
	 * drops straight into the next one.
	 */
	int count = 1;
	@Override
	public void onClick(View v) {
		// With both items visible, the first press shows the edit step and leaves count at 2, the
		// second shows the camera step with a close button and leaves 3, and the third hides and
		// leaves 4. If the edit item is missing, the first press falls into case 2 and ends at 3.
		// Presses after that match no case and only increment count.
		switch(count){
			case 1:
				MenuItem item = fragment.getEditMenu();
				if(item != null && item.isVisible()){
					item.getActionView();
					showcaseView.setShowcase(new MyVietTarget(R.id.menu_editclass, getActivity()), false);
					showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentStudent_edit));
					break;
				}else{
					count++;
				}
			case 2:
				// A Throwable from the photo lookup is caught and falls through to hide. An absent
				// or hidden item also falls through, without the extra increment.
				try {
					if (fragment.getTakePhotoMenu() != null && fragment.getTakePhotoMenu().isVisible()) {
						showcaseView.setShowcase(new ActionItemTarget(getActivity(), R.id.menu_takephoto), false);
						showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentStudent_camera));
						showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_close));
						break;
					}
				} catch (Throwable e) {
					count++;
				}
			case 3:
				hide();
		}
		count++;
	}

	@Override
	protected Activity getActivity() {
		return fragment.getActivity();
	}
}
