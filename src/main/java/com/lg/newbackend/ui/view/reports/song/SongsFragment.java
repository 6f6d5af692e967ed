/*
 * Fragment that lists one titled group of VideoBeans. newInstance stores the title and a copy of
 * the list in the argument Bundle so both survive re-creation, and onCreate reads them back.
 * onCreateView shows them through a SongFragmentAdapter, which also receives the listener. The
 * listener is kept only in a field, so onAttach takes it from the hosting NewSongActivity when it
 * is missing.
 */
package com.lg.newbackend.ui.view.reports.song;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.ui.adapter.report.song.SongFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of songs of a type in NewSongActivity; choosing or previewing a song goes to the
 * activity's listener.
 */
public class SongsFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_SONGS = "songs";

    private String title;
    private ArrayList<VideoBean> songs = new ArrayList<>();
    private NewSongActivity.OnResultSelectedListener onResultSelectedListener;

    public static SongsFragment newInstance(String title, List<VideoBean> songs, NewSongActivity.OnResultSelectedListener listener) {
        SongsFragment fragment = new SongsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // Copied into a new ArrayList before being stored, so later changes to the caller's list
        // are not seen here.
        args.putSerializable(ARG_SONGS, new ArrayList<>(songs));
        fragment.setArguments(args);
        // The listener is not in the Bundle and is lost when the system re-creates the fragment;
        // onAttach fills it back in.
        fragment.onResultSelectedListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a missing listener is filled in, so one given to newInstance is kept. If the host
        // is not a NewSongActivity, the listener stays null and is passed to the adapter as null.
        if (onResultSelectedListener == null && context instanceof NewSongActivity) {
            onResultSelectedListener = ((NewSongActivity) context).onResultSelectedListener;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            ArrayList<VideoBean> list = (ArrayList<VideoBean>) getArguments().getSerializable(ARG_SONGS);
            // A missing list keeps the empty default, so the adapter is never given null.
            if (list != null) {
                songs = list;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        TextView titleTv = (TextView) view.findViewById(R.id.songs_title);
        titleTv.setText(title);
        ListView listView = (ListView) view.findViewById(R.id.songs_listview);
        // With no songs, the R.id.songs_empty view is shown in place of the list.
        listView.setEmptyView(view.findViewById(R.id.songs_empty));
        listView.setAdapter(new SongFragmentAdapter(this, songs, onResultSelectedListener));
        return view;
    }

    public String getTitle() {
        return title;
    }
}
