/*
 * Tells the user a draft was saved, unless they earlier chose not to see that notice again.
 * MediaUtil playback is stopped first in both cases. The caller's listener is notified either way,
 * so code that must continue after saving can live in that listener.
 */
package com.lg.newbackend.support.utility;

import android.app.Activity;
import android.content.DialogInterface;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ErrorFragment;

public class SaveDraftUtil {
    public static void showSaveDraftSuccess(Activity activity){
        showSaveDraftSuccess(activity,null);
    }

    public static void showSaveDraftSuccess(Activity activity ,final DialogInterface.OnClickListener onClickListener){
        MediaUtil.getInstance().stop();
        // When the notice is suppressed, the listener gets a null dialog and which 0, so listeners
        // must not rely on the dialog argument.
        if(getIgnoreShowSuccess()){
            if(onClickListener !=null)
                onClickListener.onClick(null,0);
            return;
        }
        ErrorFragment.showErrorFragment(activity, GlobalApplication.getInstance().getString(R.string.dialog_title_reminder)
                ,GlobalApplication.getInstance().getString(R.string.toast_save_draft_successfully)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's listener runs before the button handling below.
                        if(onClickListener !=null)
                            onClickListener.onClick(dialog,which);
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // Saves the opt-out that getIgnoreShowSuccess reads on later
                                // saves.
                                UserDataSPHelper.setIgnoreShowSaveDraftSuccess(true);
                                break;
                            default:
                                break;
                        }
                    }
                }, true, android.R.string.ok, R.string.dialog_button_noShowAgain);
    }

    private static boolean getIgnoreShowSuccess(){
        return UserDataSPHelper.getIgnoreShowSaveDraftSuccess();
    }
}
