/*
 * Subclass of PlayVideoUsingVideoViewActivity that inflates R.layout.activity_play_video, binds
 * its four views and then runs afterViews. onCreate registers the activity on its own notifier,
 * restores the previous notifier and only then sets the layout. The notification from the
 * setContentView override drives onViewChanged. The nested IntentBuilder_ starts this subclass
 * from a Context or a support Fragment, and its startForResult is the route by which a caller gets
 * back the SONGINFO from the choose button.
 */
package com.lg.newbackend.ui.view.reports.song;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lg.newbackend.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayVideoUsingVideoViewActivity_
        extends PlayVideoUsingVideoViewActivity
        implements HasViews, OnViewChangedListener
{


    /**
     * The setContentView overloads notify this instance's own notifier, so binding happens after
     * every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The listener registered in init_ still sits on onViewChangedNotifier_, which this call
        // notifies. View binding and afterViews therefore run here, after super.onCreate has
        // finished.
        setContentView(R.layout.activity_play_video);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched view class throws ClassCastException at the
        // assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies only after inflation, so the lookups see the new views.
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

    public static PlayVideoUsingVideoViewActivity_.IntentBuilder_ intent(Context context) {
        return new PlayVideoUsingVideoViewActivity_.IntentBuilder_(context);
    }

    public static PlayVideoUsingVideoViewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PlayVideoUsingVideoViewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are bound before afterViews, which uses titleTv, descriptionTv and
        // selectTv without null checks.
        videoWebView = ((WebView) hasViews.internalFindViewById(R.id.video_webview));
        titleTv = ((TextView) hasViews.internalFindViewById(R.id.video_title));
        descriptionTv = ((TextView) hasViews.internalFindViewById(R.id.video_description));
        selectTv = ((TextView) hasViews.internalFindViewById(R.id.video_select));
        // Runs on every setContentView call, so setting the layout a second time would read the
        // Intent again and reload the video.
        afterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PlayVideoUsingVideoViewActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when it is non-null, the result goes back to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlayVideoUsingVideoViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlayVideoUsingVideoViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // From a fragment, onActivityResult reaches the fragment. From an Activity
                // context, the activity is started for a result with lastOptions. From any other
                // context it is started plainly, requestCode is ignored and no result returns.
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
