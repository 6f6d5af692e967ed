package com.lg.newbackend.ui.view.reports.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBeanNew;
import com.lg.newbackend.ui.adapter.report.song.BookFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of video books of a type in DualLanguageBookActivity; tapping a book hands it to the
 * activity's listener, which opens the confirmation.
 */
public class BooksFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_BOOKS = "books";

    private String title;
    private ArrayList<VideoBeanNew> books = new ArrayList<>();
    private DualLanguageBookActivity.OnResultSelectedListener onResultSelectedListener;

    public static BooksFragment newInstance(String title, List<VideoBeanNew> books, DualLanguageBookActivity.OnResultSelectedListener listener) {
        BooksFragment fragment = new BooksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putParcelableArrayList(ARG_BOOKS, new ArrayList<>(books));
        fragment.setArguments(args);
        fragment.onResultSelectedListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            ArrayList<VideoBeanNew> list = getArguments().getParcelableArrayList(ARG_BOOKS);
            if (list != null) {
                books = list;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_books, container, false);
        TextView titleTv = (TextView) view.findViewById(R.id.books_title);
        titleTv.setText(title);
        ListView listView = (ListView) view.findViewById(R.id.books_listview);
        listView.setEmptyView(view.findViewById(R.id.books_empty));
        final BookFragmentAdapter adapter = new BookFragmentAdapter(this, books, onResultSelectedListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onResultSelectedListener != null) {
                    onResultSelectedListener.onSelected(adapter.getItem(position));
                }
            }
        });
        return view;
    }

    public String getTitle() {
        return title;
    }
}
