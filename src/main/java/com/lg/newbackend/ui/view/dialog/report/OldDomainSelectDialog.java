/*
 * An AlertDialog that shows a checklist of tags and, on Done, hands the values of the checked tags
 * to a SampleNoteTagSelectListener. The constructor clones each incoming tag and marks it selected
 * when its value appears in selectedTag, so the dialog edits its own copies. Those copies are what
 * the adapter shows and what getContent reads. The list is saved across recreation, and the
 * listener is looked up again from the HomeActivity notes fragment when the constructor was not
 * used.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.TagBean;
import com.lg.newbackend.ui.adapter.notes.WorkSamplePopAdapter;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.sign.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:评价领域选择弹框
 */
@SuppressLint("ValidFragment")
public class OldDomainSelectDialog extends DialogFragment{

    /**
     * Holds the cloned tags. getContent builds its result from their isSelected flags.
     */
    private List<TagBean> tagList = new ArrayList<>();

    private View rootView;
    private WorkSamplePopAdapter adapter;
    private SampleNoteTagSelectListener listener;
    private ListView listView;

    public OldDomainSelectDialog(){super();}
    public OldDomainSelectDialog(List<TagBean> tag, List<String> selectedTag, SampleNoteTagSelectListener listener){//selectedTag is old tag;
        if(tag != null){
            for (TagBean t : tag) {
                TagBean temp = t.clone();
                // Matching is by value. When selectedTag is null, each clone keeps whatever
                // selection state it had.
                if(selectedTag != null){
                    temp.setIsSelected(selectedTag.contains(t.getValue()));
                }
                this.tagList.add(temp);
            }
        }
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because tagList is only ever assigned an ArrayList, either here or from
        // the bundle.
        outState.putParcelableArrayList("tagList", (ArrayList<? extends Parcelable>) tagList);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<TagBean> temp = savedInstanceState.getParcelableArrayList("tagList");
            // If the bundle has no list, the constructor's list is kept, which is empty after a
            // no-argument recreation.
            if (temp != null) {
                tagList = temp;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_title_selectTags);

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_simple_listview, null);

        builder.setView(rootView);

        // Must run after rootView is inflated, since it looks up the list view inside it.
        buildLayout();

        builder.setPositiveButton(R.string.dialog_button_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getListener() != null) {
                    // The Cancel button has no handler, so it only closes the dialog.
                    getListener().onDone(getContent());
                }
            }
        }).setNegativeButton(R.string.dialog_button_cancel, null);
        return builder.create();
    }

    private void buildLayout(){
        listView = (ListView) rootView.findViewById(R.id.listview);
        adapter = new WorkSamplePopAdapter(tagList);
        listView.setAdapter(adapter);
    }

    /**
     * Keeps the list order. For example A (checked), B, C (checked) gives [A, C], and nothing
     * checked gives an empty list.
     */
    private List<String> getContent() {
        List<String> tempTagList = new ArrayList<>();
        for (TagBean tag : tagList) {
            if(tag.getIsSelected()) {
                tempTagList.add(tag.getValue());
            }
        }
        return tempTagList;
    }

    public interface SampleNoteTagSelectListener {
        void onDone(List<String> tag);
    }

    /**
     * Falls back to the HomeActivity notes fragment's sample listener, and still returns null when
     * there is no activity or fragment.
     */
    public SampleNoteTagSelectListener getListener() {
        if (listener == null) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null) {
                Fragment_Notes noteFragment = activity.getNoteFreagment();
                if (noteFragment != null) {
                    listener = noteFragment.getSampleListener();
                }
            }
        }
        return listener;
    }
}
