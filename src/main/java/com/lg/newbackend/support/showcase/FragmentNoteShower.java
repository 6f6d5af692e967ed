/*
 * Holds a one-time tour of the notes screen. A delayed task highlights the notes tab and stores
 * the "fragmentNote" flag in the "showCases" preferences. Clicks then walk count through the add,
 * status and photo menu items and the sample view before hiding. checkAndShow sets showed to true
 * before its guard, so as written it returns without posting the task, and isShowMenu reports true
 * from then on.
 */
package com.lg.newbackend.support.showcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.lg.newbackend.MyVietTarget;
import com.lg.newbackend.R;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.ui.view.notes.Fragment_Notes_Base;

@Deprecated
public class FragmentNoteShower extends ShowerBase implements View.OnClickListener {

	private static final String FRAGMENTNOTE = "fragmentNote";
	private Fragment_Notes_Base fragment;

	public FragmentNoteShower(Fragment_Notes_Base fragment) {
		this.fragment = fragment;
		SharedPreferences sp = SharePrefernceUtil.getSP("showCases");
		showed = sp.getBoolean(FRAGMENTNOTE, false);
	}

	protected Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if(fragment.isHidden())return;
			ViewTarget target = new ViewTarget(R.id.homescreen_radiogroup_notes, getActivity());
			showcaseView = new ShowcaseView.Builder(getActivity())
					.setTarget(target)
					.setStyle(R.style.CustomShowcaseTheme)
					.setContentText(R.string.showcase_fragmentNote_portfolio)
					.setOnClickListener(FragmentNoteShower.this).build();
			showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_next));
			showcaseView.setButtonPosition(getLeftBottonParm(true));
			showed = true;
			SharePrefernceUtil.putBoolean("showCases", FRAGMENTNOTE, showed);
		}
	};

	public void checkAndShow() {
		// Assigned before the test, so the condition below always holds and the runnable is never
		// posted from here; the value is not written to preferences.
		showed=true;
		if (showed
				|| (showcaseView != null && showcaseView.isShown() == true)
				|| getActivity().getActionBar() == null)
			return;

		// Drop any pending post and show after a delay
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Returns the in-memory flag, which becomes true once either checkAndShow or the runnable has
	 * run.
	 */
	public boolean isShowMenu() {
		return showed;
	}

	/**
	 * A missing or invisible menu item raises count and falls through to the next case. For
	 * example, with only the photo menu visible, a click at 0 runs 0→1→2, shows the photo item and
	 * ends at 3.
	 */
	int count = 0;

	@Override
	public void onClick(View v) {
		switch (count) {
		case 0:
			MenuItem m = fragment.getMenuAttacher().getAddMenu();
			if (m != null && m.isVisible()) {
				showcaseView.setShowcase(new MyVietTarget(getActivity(),
						R.id.menu_addObs), true);
				showcaseView.setContentText(getActivity().getString(
						R.string.showcase_fragmentNote_add));
				showcaseView.setButtonPosition(getRightBottonParm(true));
				break;
			} else {
				count++;
			}
		case 1:
			m = fragment.getMenuAttacher().getNote_status();
			if (m != null && m.isVisible()) {
				showcaseView
						.setShowcase(new MyVietTarget(getActivity(),
								R.id.menu_obsStatus), true);
				showcaseView.setContentText(getActivity().getString(
						R.string.showcase_fragmentNote_note_status));
				break;
			} else {
				count++;
			}
		case 2:
			m = fragment.getMenuAttacher().getAddPhotoMenu();
			if (m != null && m.isVisible()) {
				showcaseView.setShowcase(new MyVietTarget(getActivity(),
						R.id.menu_takephoto), true);
				showcaseView
						.setContentText(getActivity().getString(
								R.string.showcase_fragmentNote_take_photos));
				break;
			} else {
				count++;
			}
		case 3:
			// The sample view decides whether this step runs, but the highlight targets view_taget
			// looked up in the activity.
			View v0 = fragment.getSampleView();
			if (v0 == null || v0.getVisibility() != View.VISIBLE) {
				count++;
			} else {
				showcaseView.setShowcase(new ViewTarget(R.id.view_taget,
						getActivity()), true);
				showcaseView
						.setContentText(getActivity().getString(
								R.string.showcase_fragmentNote_select_three_type));
				break;
			}
		case 4:
			hide();
			// Once the overlay is hidden, the fragment's onActivityCreated is run again with a
			// null saved state.
			fragment.onActivityCreated(null);
			break;
		default:
			break;
		}
		count++;
	}

	@Override
	protected Activity getActivity() {
		return fragment.getActivity();
	}

}
