/*
 * Shows a note's text with Update, Delete and Cancel buttons, and forwards Update and Delete to
 * Fragment_Notes.OnContentDetailListener. The text comes in through the constructor; it is saved
 * in onSaveInstanceState and read back in onCreateDialog. The listener is not saved, so when it is
 * null, getListener looks it up again from the HomeActivity's notes fragment.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.sign.HomeActivity;

public class NoteContentDetailFragment extends CustomUIDialogFragment {

    TextView noteDetail;
    String detail;

    /**
     * Used when the system recreates the fragment. The text then comes from saved state, and the
     * listener comes from getListener.
     */
    public NoteContentDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public NoteContentDetailFragment(String detail,Fragment_Notes.OnContentDetailListener listener) {
        this.detail = detail;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("detail", detail);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // On a first start savedInstanceState is null and the constructor value stays. After
        // recreation the saved text is read before delegating to super.
        if (savedInstanceState != null){
            detail = savedInstanceState.getString("detail");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    Fragment_Notes.OnContentDetailListener listener;

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_note_detail;
    }

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected void buildLayout(View view) {
        noteDetail = (TextView) view.findViewById(R.id.note_detail_tv);
        noteDetail.setText(detail);
    }

    @Override
    protected int getNegativeResId() {
        return R.string.dialog_button_cancel;
    }

    @Override
    protected int getPositiveResId() {
        return R.string.dialog_button_update;
    }

    @Override
    protected int getNeutraResId() {
        return R.string.dialog_button_delete;
    }

    @Override
    protected boolean isNeutraEnable() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString( R.string.dialog_title_contentDetail );
    }

    /**
     * Delete is forwarded only when a listener can be found.
     */
    @Override
    protected void neutralListener(DialogInterface dialog) {
        if (getListener() != null)
            getListener().onDelete();
    }

    /**
     * Update is forwarded the same way as Delete.
     */
    @Override
    protected void doneListener(DialogInterface dialog) {
        if (getListener() != null)
            getListener().onUpdate() ;
    }

    /**
     * Finds the listener lazily and caches it. The host must be a HomeActivity because of the
     * cast. Returns null when the fragment is detached or the notes fragment is not available.
     */
    public Fragment_Notes.OnContentDetailListener getListener() {
        if (listener == null ){
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null){
                Fragment_Notes noteFreagment = activity.getNoteFreagment();
                if (noteFreagment != null){
                    listener = noteFreagment.getContentDetailListener();
                }
            }
        }

        return listener;
    }
}
