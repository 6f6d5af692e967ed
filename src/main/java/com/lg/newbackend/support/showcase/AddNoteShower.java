/*
 * Runs a one-time guided tour of the add-note screen using ShowcaseView. The constructor loads the
 * "addNote" flag from the "showCases" preferences. checkAndShow posts a delayed task that builds
 * the first highlight and saves that flag. Each later click on the showcase button then moves
 * count through the remaining steps until the overlay is hidden, and any step whose target view is
 * absent or not visible is skipped.
 */
package com.lg.newbackend.support.showcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.lg.newbackend.MyVietTarget;
import com.lg.newbackend.R;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.ui.view.notes.AddNoteActivity;

@Deprecated
public class AddNoteShower extends ShowerBase implements View.OnClickListener{

	private static final String ADDNOTE="addNote";
	private AddNoteActivity activity;
	public AddNoteShower(AddNoteActivity activity) {
		this.activity = activity;
		SharedPreferences sp = SharePrefernceUtil.getSP("showCases");
		showed = sp.getBoolean(ADDNOTE, false);
	}
	
	public void checkAndShow() {

		// Nothing is posted if the tour already ran, an overlay is still on screen, or the
		// activity has no action bar.
		if (showed
				|| (showcaseView != null && showcaseView.isShown() == true)
				|| getActivity().getActionBar() == null){
			return;
		}
		
		// A new Handler is made on each call and no earlier post is removed, so several calls can
		// queue several tasks. The check of showed inside the task lets only the first of them
		// build the overlay.
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (showed) {
					return;
				}
				ViewTarget target = new ViewTarget(R.id.domain_gv, getActivity());
				showcaseView = new ShowcaseView.Builder(getActivity())
						.setTarget(target)
						.setStyle(R.style.CustomShowcaseTheme)
						.setContentText(R.string.showcase_note_domain)
						.setOnClickListener(AddNoteShower.this)
						.build();
				showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_next));
				// The flag is stored as soon as the first highlight is built, so the tour is not
				// offered again even if the user leaves it midway.
				showed = true;
				SharePrefernceUtil.putBoolean("showCases", ADDNOTE, showed);
			}
		}, 500);
	}

	/**
	 * Step index for onClick. A skipped step raises it before falling through, and the increment
	 * after the switch then points past the case that was shown. For example, with the voice view
	 * hidden and the add-child button visible, a click at 0 goes 0→1, shows add-child and ends at
	 * 2.
	 */
	int count=0;
	@Override
	public void onClick(View v) {
		switch (count) {
		case 0:
			View v0 = activity.findViewById(R.id.voice);
			if(v0==null || v0.getVisibility() != View.VISIBLE){
				count++;
			}else{
				showcaseView.setShowcase(new ViewTarget(R.id.voice, getActivity()),true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_note_voice));
				break;
			}
		case 1:
			v0 = activity.findViewById(R.id.addchild_btn);
			if(v0==null || v0.getVisibility() != View.VISIBLE){
				count++;
			}else{
				showcaseView.setShowcase(new ViewTarget(R.id.addchild_btn, getActivity()),true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_note_addchild));
				showcaseView.setButtonPosition(getLeftBottonParm(false));
				break;
			}
		case 2:
			v0 = activity.findViewById(R.id.addnote_copyto_layout);
			if(v0==null || v0.getVisibility() != View.VISIBLE){
				count++;
			}else{
				showcaseView.setShowcase(new ViewTarget(R.id.addnote_copyto_layout, getActivity()),true);
				showcaseView.setContentText(getActivity().getString(R.string.showcase_note_copyto));
				showcaseView.setButtonPosition(getRightBottonParm(false));
				break;
			}
		// This step has no visibility check, so it always shows and switches the button to close;
		// the next click reaches case 4 and hides the overlay.
		case 3://last step
			showcaseView.setShowcase(
					new MyVietTarget(getActivity(), R.id.menu_submit),
					true);
			
			showcaseView.setContentText(getActivity().getString(R.string.showcase_note_save));
			showcaseView.setButtonText(getActivity().getString(R.string.showcase_button_close));
			break;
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
		return activity;
	}

}
