/*
 * Runs a one-time tour of the report screen. The constructor loads the "fragmentReport" flag from
 * the "showCases" preferences. checkAndShow posts a task one second later that highlights the
 * report tab and saves the flag, unless the fragment is hidden. Clicks then advance count through
 * the add, history, refresh and photo menu items from the fragment's menu attacher and then the
 * send-report view, skipping any that is missing or not visible, and case 5 hides the overlay.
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
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;

@Deprecated
public class FragmentReportShower extends ShowerBase implements View.OnClickListener {

	private static final String FRAGMENTREPORT = "fragmentReport";
	private Fragment_Report_Base fragment;
	public FragmentReportShower(Fragment_Report_Base fragment) {
		this.fragment = fragment;
		SharedPreferences sp = SharePrefernceUtil.getSP("showCases");
		showed = sp.getBoolean(FRAGMENTREPORT, false);
	}

	protected Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Returning here leaves showed false and stores nothing, so a later checkAndShow
			// schedules the tour again.
			if(fragment.isHidden())return;
			ViewTarget target = new ViewTarget(R.id.homescreen_radiogroup_report, getActivity());
			showcaseView = new ShowcaseView.Builder(getActivity())
					.setTarget(target)
					.setStyle(R.style.CustomShowcaseTheme)
					.setContentText(R.string.showcase_fragmentReport_report)
					.setOnClickListener(FragmentReportShower.this).build();
			showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_next));
			showcaseView.setButtonPosition(getRightBottonParm(true));
			showed = true;
			SharePrefernceUtil.putBoolean("showCases", FRAGMENTREPORT, showed);
		}
	};

	public void checkAndShow() {

		if (showed
				|| (showcaseView != null && showcaseView.isShown() == true)
				|| getActivity().getActionBar() == null)
			return;
		
		// Drop any pending post and show after a delay
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
	}
	
	/**
	 * A skip raises count before falling through, and the shared increment then moves past the
	 * step shown. For example, with only refresh and the send view available, a click at 0 goes
	 * 0→1→2, shows refresh and ends at 3. The next click skips photo (4), shows the send view with
	 * the close button and ends at 5, and one more click hides.
	 */
	int count = 0;
	@Override
	public void onClick(View v) {
		switch (count) {
		case 0:
			MenuItem m = fragment.getMenuAttacher().getAddMenu();
			if(m!=null && m.isVisible()){
				showcaseView.setShowcase(new MyVietTarget(getActivity(), R.id.menu_addReport), true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_add));
				break;
			}else{
				count++;
			}
		case 1:
			// A Throwable from the history lookup or its highlight is treated like a missing item,
			// and the tour continues with the refresh step.
			try{
				m = fragment.getMenuAttacher().getHistoryMenu();
				if(m!=null && m.isVisible()){
					showcaseView.setShowcase(new MyVietTarget(getActivity(), R.id.menu_historyreport), true);
					showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_history));
					break;
				}else{
					count++;
				}
			}catch(Throwable e){ count++; }
		case 2:
			m = fragment.getMenuAttacher().getRefreshMenu();
			if(m!=null && m.isVisible()){
				showcaseView.setShowcase(new MyVietTarget(getActivity(), R.id.menu_refresh), true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_refresh));
				break;
			}else{
				count++;
			}
		case 3:
			m = fragment.getMenuAttacher().getAddPhotoMenu();
			if(m!=null && m.isVisible()){
				showcaseView.setShowcase(new MyVietTarget(getActivity(), R.id.menu_takephoto), true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_take_photos));
				break;
			}else{
				count++;
			}
		case 4:
			// If the send view is unavailable, count reaches 5 and falls straight into hide, so
			// the click after the last shown step closes the tour even though its button still
			// reads next.
			View v0 = fragment.getSendReportView();
			if(v0==null || v0.getVisibility() != View.VISIBLE){
				count++;
			}else{
				showcaseView.setShowcase(new ViewTarget(R.id.editreport_sendReport, getActivity()), true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_sendreports));
				showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_close));
				break;
			}
		case 5:
			hide();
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
