/*
 * Fetches a playlist of book videos for the ids and languages passed in the launching intent, and
 * lets the user pick from them. The choice opens BookConfirmActivity with the chosen videos. When
 * two or more languages are given, the dual-language endpoint is queried and the results appear in
 * a grid where neighbouring entries form a pair. Otherwise the videos are grouped by their type
 * strings into ViewPager pages with a linked TabsView. onCreate must bind the views before
 * initData writes the title, and the request result replaces mVideoBeanNewList, which both the
 * grid click handler and the tab pages read.
 */
package com.lg.newbackend.ui.view.reports.book;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.util.ScreenUtils;
import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBeanNew;
import com.lg.newbackend.support.apis.SongApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.adapter.report.BooksGridViewAdapter;
import com.lg.newbackend.ui.adapter.report.song.SongPagerAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.widget.TabsView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DualLanguageBookActivity extends BaseActivity {

    private ImageView imv_act_top_back;
    private TextView text_act_top;
    private GridView gridView;
    /**
     * Extra keys shared with BookConfirmActivity: the selected videos as a parcelable list, and
     * whether that selection is a pair.
     */
    public static final String SELECT_VIDEO_LIST = "selectVideoList";
    private String title;
    private BooksGridViewAdapter mBooksGridViewAdapter;
    /**
     * Used by both selection paths: the grid path builds a fresh list on each click, and the tab
     * path clears and refills it.
     */
    private ArrayList<VideoBeanNew> selectVideoList;
    private List<String> playListIds = new ArrayList<>();
    private List<String> languages = new ArrayList<>();
    /**
     * Holds the parsed server response and stays empty until the request succeeds; grid positions
     * index into this list.
     */
    private List<VideoBeanNew> mVideoBeanNewList = new ArrayList<>();
    private TabsView tabsView;
    private ViewPager viewPager;
    /**
     * Read from the "bookIsDualLanguage" extra with default 0; it only chooses the header text,
     * with zero showing the book title and any other value the dual-language heading.
     */
    private int pos;

    public static final String IS_DUAL_LANGUAGE = "isDualLanguage";
    public static final String SELECT_VIDEO_BEAN = "selectVideoBean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_language_book);
        initView();
        initData();
        getPlaylistFromWeb();
        setOnClickListener();
    }

    /**
     * Overwrites the default empty lists with intent extras, so playListIds and languages are
     * whatever the caller stored under these keys.
     */
    private void initData() {
        playListIds = getIntent().getStringArrayListExtra("playListIds");
        languages = getIntent().getStringArrayListExtra("bookLanguages");
        title = getIntent().getStringExtra("bookTitle");
        pos = getIntent().getIntExtra("bookIsDualLanguage", 0);

        if (pos == 0) {
            text_act_top.setText(title);
        } else {
            text_act_top.setText(getResources().getString(R.string.dual_language_learners));
        }
    }

    private void initView() {
        imv_act_top_back = (ImageView) findViewById(R.id.imv_act_top_back);
        text_act_top = (TextView) findViewById(R.id.text_act_top);
        gridView = (GridView) findViewById(R.id.gridView);
        tabsView = (TabsView) findViewById(R.id.tabsView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void getPlaylistFromWeb() {
        // comma-separated ids without brackets or spaces
        String playlistIdsParam = playListIds.toString().substring(1, playListIds.toString().length() - 1).replace(" ", "");

        SongApi getPlayListApi = RetrofitBase.retrofit().create(SongApi.class);
        // Two or more languages select the dual-language playlist URL; the same test in
        // onPlaylistSuccess then picks the grid, so the endpoint and the layout stay consistent.
        addToUiCallEnqueue(this, getPlayListApi.getPlayList(languages.size() >= 2
                ? UrlUtil.getDualLanguagePlayListURL(playlistIdsParam)
                : UrlUtil.getPlayListURL(playlistIdsParam)), new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response strResponse) {
                // The body's string form is handed on for Gson parsing into the video list.
                onPlaylistSuccess(strResponse.body().toString());
            }

            @Override
            public void onRequestFail(int requestCode, String error) {
                ToastShowHelper.showFailedToast(error, false, false);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_loading);
    }

    private void onPlaylistSuccess(String response) {

        // Replaces the list wholesale, so any earlier contents are discarded.
        mVideoBeanNewList = GsonParseUtil.getGson().fromJson(response, new TypeToken<ArrayList<VideoBeanNew>>() {
        }.getType());

        // Grid mode hides the tabs and the pager, and tab mode hides the grid, so only one
        // presentation is visible at a time.
        if (languages.size() >= 2) {
            gridView.setVisibility(View.VISIBLE);
            tabsView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            mBooksGridViewAdapter = new BooksGridViewAdapter(this, mVideoBeanNewList);
            gridView.setAdapter(mBooksGridViewAdapter);
        } else {
            gridView.setVisibility(View.GONE);
            tabsView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            initDataTabs();
        }

    }

    private void setOnClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectVideoList = new ArrayList<VideoBeanNew>();
                // Positions are paired as (0,1), (2,3) and so on. Position 3 takes the else branch
                // and selects items 2 and 3, while position 4 in a list of five has no neighbour
                // and yields a single item.
                if (isOdd(position)) {
                    selectVideoList.add(mVideoBeanNewList.get(position));
                    if (position + 1 < mVideoBeanNewList.size()) {
                        selectVideoList.add(mVideoBeanNewList.get(position + 1));
                    }
                } else {
                    // An odd position always has a predecessor at position - 1, so this branch
                    // cannot step below index zero.
                    selectVideoList.add(mVideoBeanNewList.get(position - 1));
                    selectVideoList.add(mVideoBeanNewList.get(position));
                }
                Intent intent = new Intent(DualLanguageBookActivity.this, BookConfirmActivity.class);
                intent.putParcelableArrayListExtra(SELECT_VIDEO_LIST, selectVideoList);
                // True only when a full pair was collected; a trailing unpaired item is sent as
                // single-language.
                intent.putExtra(IS_DUAL_LANGUAGE, selectVideoList.size() > 1);
                startActivity(intent);
            }
        });

        imv_act_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds tab titles from the distinct type strings in first-seen order, then creates one
     * BooksFragment per title holding every video whose type list contains it. Example: videos
     * typed [A], [A, B] and [B] give tabs A and B, with A holding videos 0 and 1 and B holding
     * videos 1 and 2, so a video with several types appears on several tabs. Videos with a null
     * type list join no tab.
     */
    private void initDataTabs() {
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < mVideoBeanNewList.size(); i++) {
            List<String> typeStr = new ArrayList<>();
            if (mVideoBeanNewList.get(i).getType() != null) {
                typeStr.addAll(mVideoBeanNewList.get(i).getType());
            } else {
                // Logs the index of a video that has no type list; that video contributes no
                // titles.
                Log.d("BaseActivity", "第" + i + "条>>>>>>>>>>>>>");
            }
            for (int j = 0; j < typeStr.size(); j++) {
                if (!titleList.contains(typeStr.get(j))) {
                    titleList.add(typeStr.get(j));
                }
            }
        }
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            List<VideoBeanNew> singleType = new ArrayList<>();
            for (int j = 0; j < mVideoBeanNewList.size(); j++) {
                if (mVideoBeanNewList.get(j).getType() != null && mVideoBeanNewList.get(j).getType().contains(titleList.get(i))) {
                    singleType.add(mVideoBeanNewList.get(j));
                }
            }
            // The fragment receives the title with backslashes stripped, while the pager adapter
            // and the TabsView get the unmodified titleList.
            fragments.add(BooksFragment.newInstance(titleList.get(i).replaceAll("\\\\", ""), singleType, onResultSelectedListener));
        }
        SongPagerAdapter mAdapter = new SongPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        viewPager.setAdapter(mAdapter);

        // Screens narrower than 1500 pixels get the smaller tab size argument, 13; wider screens
        // get 15.
        int width = ScreenUtils.getScreenWidth(this);
        if (width < 1500) {
            tabsView.setTabs(titleList, 13);
        } else {
            tabsView.setTabs(titleList, 15);
        }

        tabsView.setOnTabsItemClickListener(new TabsView.OnTabsItemClickListener() {
            @Override
            public void onClick(View view, int index) {
                viewPager.setCurrentItem(index, true);
            }
        });
        // The tabs follow the pager in onPageScrolled, which fires repeatedly during a swipe, so
        // the highlight tracks the first visible page while the user drags.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabsView.setCurrentTab(position, true);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break, but it is the only case, so control then reaches the super
        // call.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // true for even positions
    public boolean isOdd(int num) {
        return (num & 0x01) != 1;
    }

    /**
     * Does not call super, so this activity writes nothing into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Passed to every tab fragment. A tab pick always sends exactly one video with the
     * dual-language flag false, and clearing first drops any pair left over from an earlier grid
     * click.
     */
    OnResultSelectedListener onResultSelectedListener = new OnResultSelectedListener() {
        @Override
        public void onSelected(VideoBeanNew videoBeanNew) {
            if (selectVideoList == null) {
                selectVideoList = new ArrayList<VideoBeanNew>();
            }
            selectVideoList.clear();
            selectVideoList.add(videoBeanNew);
            Intent intent = new Intent(DualLanguageBookActivity.this, BookConfirmActivity.class);
            intent.putParcelableArrayListExtra(SELECT_VIDEO_LIST, selectVideoList);
            intent.putExtra(IS_DUAL_LANGUAGE, false);
            startActivity(intent);
        }
    };

    /**
     * Callback the tab fragments use to report a single chosen video.
     */
    public interface OnResultSelectedListener {
        void onSelected(VideoBeanNew videoBeanNew);
    }

}
