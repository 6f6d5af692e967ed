/*
 * Subclass of NewSongActivity that binds that activity's view fields to the inflated layout.
 * onCreate installs this instance's own OnViewChangedNotifier, and init_ registers the activity as
 * its listener. Each setContentView overload then fires onViewChanged, which looks up every view
 * by id into the inherited fields and attaches addedLV's item-click handler. The nested
 * IntentBuilder_ builds an Intent for this subclass from a Context or a support Fragment and
 * starts it.
 */
package com.lg.newbackend.ui.view.reports.song;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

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

public final class NewSongActivity_
        extends NewSongActivity
        implements HasViews, OnViewChangedListener
{


    /**
     * Belongs to this instance alone; the three setContentView overloads notify it so the id
     * lookups in onViewChanged run after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be installed before init_ so that registerOnViewChangedListener
        // attaches this activity to onViewChangedNotifier_. The previous notifier is put back
        // after super.onCreate, so the static slot returns to whatever it held before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view whose class does not match the caller's type throws
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The superclass inflates first, so the lookups triggered by the notification find the new
        // views.
        super.setContentView(layoutResID);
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

    public static NewSongActivity_.IntentBuilder_ intent(Context context) {
        return new NewSongActivity_.IntentBuilder_(context);
    }

    public static NewSongActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewSongActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is not in the current layout, and the field is then
        // left null.
        songTitleET = ((EditText) hasViews.internalFindViewById(R.id.song_title));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        searchlv = ((ListView) hasViews.internalFindViewById(R.id.searchlv));
        editText = ((EditText) hasViews.internalFindViewById(R.id.song_input));
        voiceBtn = ((VoiceToTextImageView) hasViews.internalFindViewById(R.id.voice));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        contentView = hasViews.internalFindViewById(R.id.contentView);
        smoothprogressbar = ((SmoothProgressBar) hasViews.internalFindViewById(R.id.smoothprogressbar));
        addedLV = ((ListView) hasViews.internalFindViewById(R.id.addedLV));
        // Guarded because addedLV is null when the layout has no R.id.addedLV.
        if (addedLV!= null) {
            addedLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position and id are dropped; addedLVClick takes no arguments.
                    addedLVClick();
                }
            });
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NewSongActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When it is non-null, startForResult sends the
         * result back to the fragment instead of to an activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewSongActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewSongActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three routes. From a fragment, the result reaches that fragment. From an
            // Activity context, the activity is started for a result with lastOptions. From any
            // other context it can only be started plainly, so requestCode is ignored and no
            // result comes back.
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
