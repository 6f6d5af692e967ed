/*
 * Lets dialogs opened by a fragment decide whether a button click closes them. Through reflection
 * it sets the private mShowing flag on the dialog's superclass: false makes the next dismiss a
 * no-op, and true lets it close again. Subclasses call these methods from their button handlers.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.content.DialogInterface;

import androidx.fragment.app.MyDialogFragment;

import java.lang.reflect.Field;

public class ClosureControlableDialogFragment extends MyDialogFragment {
    public void closeDialog(DialogInterface dialog) {
        try {
            // The field is looked up on the direct superclass of the runtime class, which for an
            // AlertDialog is Dialog. Any failure is only printed, and the flag is left unchanged.
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，使dismiss能关闭对话框
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notCloseDialog(DialogInterface dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为false，使对话框不会被dismiss关闭
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is restored first, so this closes the dialog even after notCloseDialog kept it
     * open.
     */
    protected void dismissDialog(DialogInterface dialog){
        closeDialog(dialog);
        dialog.dismiss();
    }

}
