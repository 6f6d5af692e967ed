/*
 * Drives a one-time tour of the communication screen with ShowcaseView. The constructor reads the
 * "fragmentCommunication" flag from the "showCases" preferences. checkAndShow schedules a task one
 * second later that highlights the communication tab, then sets and saves the flag. Each click on
 * the showcase button moves count through up to four more highlights, falling through any whose
 * menu or view is unavailable, and the last case hides the overlay.
 */
package com.lg.newbackend.support.showcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionItemTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.lg.newbackend.R;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.ui.view.communication.Fragment_Communication;

@Deprecated
public class FragmentCommunicationShower extends ShowerBase implements View.OnClickListener {

	private static final String FRAGMENT_COMMUNICATION = "fragmentCommunication";
	private Fragment_Communication fragment;
	public FragmentCommunicationShower(Fragment_Communication fragment) {
		this.fragment = fragment;
		SharedPreferences sp = SharePrefernceUtil.getSP("showCases");
		showed = sp.getBoolean(FRAGMENT_COMMUNICATION, false);
	}

	protected Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// A hidden fragment leaves showed false, so the tour can be scheduled again once the
			// fragment is shown.
			if(fragment.isHidden())return;
			ViewTarget target = new ViewTarget(R.id.homescreen_radiogroup_communication, getActivity());
			showcaseView = new ShowcaseView.Builder(getActivity())
					.setTarget(target)
					.setStyle(R.style.CustomShowcaseTheme)
					.setContentText(R.string.showcase_fragmentReport_report)
					.setOnClickListener(FragmentCommunicationShower.this)
					.build();
			showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_next));
			showcaseView.setButtonPosition(getRightBottonParm(true));
			
			showed = true;
			SharePrefernceUtil.putBoolean("showCases", FRAGMENT_COMMUNICATION, showed);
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
	 * Each skip raises count before falling into the next case, and the increment after the switch
	 * moves past the step that was shown. For example, with no contact menu, a click at 0 runs
	 * 0→1→2, case 2 also finds no menu (3), case 3 shows the send view, and count ends at 4, so
	 * the next click hides.
	 */
	int count = 0;
	@Override
	public void onClick(View v) {
		switch (count) {
		case 0:
			MenuItem m = fragment.getContactMenu();
			// Cases 0 to 2 all test the same contact menu, though each highlights a different
			// action item.
			if(m!=null && m.isVisible()){
				showcaseView.setShowcase(new ActionItemTarget(getActivity(), R.id.menu_addReport), true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_add));
				break;
			}else{
				count++;
			}
		case 1:
			m = fragment.getContactMenu();
			if(m!=null && m.isVisible()){
				showcaseView.setShowcase(new ActionItemTarget(getActivity(), R.id.menu_refresh), true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_refresh));
				break;
			}else{
				count++;
			}
		case 2:
			// Any Throwable in this step counts as a skip, and control falls through to case 3.
			try{
				m = fragment.getContactMenu();
				if(m!=null && m.isVisible()){
					showcaseView.setShowcase(new ActionItemTarget(getActivity(), R.id.menu_historyreport), true);
					showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_history));
					break;
				}else{
					count++;
				}
			}catch(Throwable e){count++;}
		case 3:
			View v0 = fragment.getView();
			if(v0==null || v0.getVisibility() != View.VISIBLE){
				count++;
			}else{
				showcaseView.setShowcase(new ViewTarget(R.id.editreport_sendReport, getActivity()), true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_fragmentReport_sendreports));
				showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_close));
				break;
			}
		case 4:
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
