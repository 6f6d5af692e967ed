/*
 * Shows a single guide overlay on the schools screen, pointing at the add action item, only while
 * the schools key in the showCases preferences is unset. checkAndShow builds the overlay at once
 * rather than after a delay. The inherited isPrepareToShow flag stops a second build even before
 * showed is saved.
 */
package com.lg.newbackend.support.showcase;

import android.app.Activity;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionItemTarget;
import com.lg.newbackend.R;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.ui.view.more.SchoolsActivity;

@Deprecated
public class SchoolsShower extends ShowerBase {
	private static final String SCHOOLS = "schools";
	private SchoolsActivity activity;

	public SchoolsShower(SchoolsActivity activity) {
		this.activity = activity;
		// Reads the saved flag, so the guide is skipped if an earlier run stored it.
		showed = SharePrefernceUtil.getSP("showCases").getBoolean(SCHOOLS, false);
	}
	
	public void checkAndShow() {
		if (!showed && (showcaseView == null || !showcaseView.isShown()) && getActivity().getActionBar() != null) { // 只在未show过showcase或者当前没有在显示的时候执行
			// Set on the first build and never cleared here, so later calls return even after the
			// overlay is dismissed.
			if (isPrepareToShow)
				return;
			isPrepareToShow = true;
			ActionItemTarget target = new ActionItemTarget(getActivity(), R.id.menu_add);
			showcaseView = new ShowcaseView.Builder(getActivity()).setTarget(target)
			.setStyle(R.style.CustomShowcaseTheme)
			.setContentText(R.string.showcase_school_add)
			.build();
			// There is only one step, so the button reads close and no click listener is attached.
			showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_close));
			showed = true;
			SharePrefernceUtil.putBoolean("showCases", SCHOOLS, true);
		}
	}

	@Override
	protected Activity getActivity() {
		return activity;
	}
}
