/*
 * Builds a three-page feature tour. The adapter pairs a title and a description string resource by
 * index and hands them to a new page fragment. The fragment stores them in its arguments bundle
 * and reads them back when it creates its view.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lg.newbackend.R;

/**
 * Pages of the feature tour: one page per feature, each with its title and description.
 */
public class FeatureAdapter extends FragmentPagerAdapter {

    /**
     * TITLES and DESCRIPTIONS are parallel arrays, so entry i of each makes page i. getCount uses
     * the length of TITLES, so a shorter DESCRIPTIONS would throw in getItem.
     */
    private static final int[] TITLES = {
            R.string.feature_notes_title,
            R.string.feature_reports_title,
            R.string.feature_parents_title
    };
    private static final int[] DESCRIPTIONS = {
            R.string.feature_notes,
            R.string.feature_reports,
            R.string.feature_parents
    };

    public FeatureAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for positions from 0 to getCount() - 1. For example, position 1 gives the
        // reports title and description.
        return FeatureFragment.newInstance(TITLES[position], DESCRIPTIONS[position]);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /**
     * One page of the tour.
     */
    public static class FeatureFragment extends Fragment {
        private static final String TITLE = "title";
        private static final String DESCRIPTION = "description";

        /**
         * The ids go into the arguments bundle rather than fields, because a fragment recreated by
         * the system keeps its arguments.
         */
        public static FeatureFragment newInstance(int titleRes, int descriptionRes) {
            FeatureFragment fragment = new FeatureFragment();
            Bundle args = new Bundle();
            args.putInt(TITLE, titleRes);
            args.putInt(DESCRIPTION, descriptionRes);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.item_feature_page, container, false);
            ((TextView) view.findViewById(R.id.feature_title)).setText(getArguments().getInt(TITLE));
            ((TextView) view.findViewById(R.id.feature_description)).setText(getArguments().getInt(DESCRIPTION));
            return view;
        }
    }
}
