/*
 * Serves a pager a fixed list of ready-made fragments with matching titles; the size of the
 * fragment list sets the page count.
 */
package com.lg.newbackend.ui.adapter.report.song;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of songs or video books, one fragment per type; the page title is the type.
 */
public class SongPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public SongPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, the extra pages get an empty title
        // instead of throwing.
        return position < titles.size() ? titles.get(position) : "";
    }
}
