/*
 * Subclass of ReadingActivity that binds its views and click handlers whenever content is set.
 * onCreate installs its own OnViewChangedNotifier while the superclass onCreate runs, and init_
 * registers this activity on it. Any setContentView overload then notifies and reaches
 * onViewChanged. There, eleven fields are looked up by id, and button and list events are
 * forwarded to ReadingActivity's handler methods. IntentBuilder_ launches the class from a Context
 * or a support Fragment.
 */
package com.lg.newbackend.ui.view.reports.book;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReadingActivity_
        extends ReadingActivity
        implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This onCreate sets no layout itself; the views are bound whenever a setContentView
        // overload runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while this instance's notifier is the current one, which is why
        // it sits between the two replaceNotifier calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the views are looked up again and the listeners reattached
        // on each content change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReadingActivity_.IntentBuilder_ intent(Context context) {
        return new ReadingActivity_.IntentBuilder_(context);
    }

    public static ReadingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ReadingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout leaves its field null.
        editText = ((EditText) hasViews.internalFindViewById(R.id.reading_input));
        voiceBtn = ((VoiceToTextImageView) hasViews.internalFindViewById(R.id.voice));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        MediaDisclaimerTV = ((TextView) hasViews.internalFindViewById(R.id.media_disclaimer));
        addedLV = ((ListView) hasViews.internalFindViewById(R.id.addedLV));
        smoothprogressbar = ((SmoothProgressBar) hasViews.internalFindViewById(R.id.smoothprogressbar));
        contentView = hasViews.internalFindViewById(R.id.contentView);
        add_video_book = ((TextView) hasViews.internalFindViewById(R.id.add_video_tv));
        add_video_book_layout = hasViews.internalFindViewById(R.id.add_video_book_layout);
        addedLV_song = ((ListView) hasViews.internalFindViewById(R.id.addedLV_song));
        ll_recommended_children_book = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_recommended_children_book));
        // Listeners are attached only to views that exist in the layout, so a layout without this
        // button or either list gets no handler for it.
        if (add_video_book!= null) {
            add_video_book.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addVideoBookClick();
                }
            });
        }
        if (addedLV!= null) {
            addedLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked position is not passed on; addedLVClick takes no arguments.
                    addedLVClick();
                }
            });
            addedLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The returned boolean decides whether the long press is consumed. Unlike the
                    // song list's handler, this one passes no position.
                    return addedLV();
                }
            });
        }
        if (addedLV_song!= null) {
            addedLV_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    addedLV_songClick();
                }
            });
            addedLV_song.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The song list's long-press handler receives the pressed position.
                    return addedLV_song(i);
                }
            });
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ReadingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReadingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment is kept so results
            // return to it.
            super(fragment.getActivity(), ReadingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
