package com.lg.newbackend.ui.view.reports.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.api.services.books.model.Volume;
import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.report.PopSearchBean;
import com.lg.newbackend.bean.report.VideoBeanNew;
import com.lg.newbackend.support.apis.BookApi;
import com.lg.newbackend.support.apis.SongApi;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpTask.GoogleConfig;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.report.BookAddedAdapter;
import com.lg.newbackend.ui.adapter.report.BookSongAddedAdapter;
import com.lg.newbackend.ui.adapter.report.RecommendedBooksAdapter;
import com.lg.newbackend.ui.view.reports.AbstractReportActivity;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

import retrofit2.Response;

/**
 * Reading report: the book read (searched in Google Books through the app's server and chosen
 * in SearchResultActivity), video story books chosen from the recommended lists
 * (DualLanguageBookActivity, BookConfirmActivity), and a note. A reading with only video books is
 * saved as a BOOK_VIDEO report, one video per prop.
 */
@EActivity
public class ReadingActivity extends AbstractReportActivity implements SearchView.OnQueryTextListener {
    private static final String TAG = "ReadingActivity";
    private static final int REQUEST_SEARCH_BOOK = 191;
    private static final int REQUEST_ADD_VIDEO_BOOK = 172;
    private static final int REQUEST_BOOK_PREVIEW = 159;

    EditText editText;
    VoiceToTextImageView voiceBtn;
    SearchView searchView;
    TextView MediaDisclaimerTV;
    ListView addedLV;
    SmoothProgressBar smoothprogressbar;
    View contentView;
    TextView add_video_book;
    View add_video_book_layout;
    ListView addedLV_song;
    LinearLayout ll_recommended_children_book;

    private List<Volume> bookList = new ArrayList<>();
    private List<VideoBeanNew> videoBookList = new ArrayList<>();
    private List<PopSearchBean> recommendedList = new ArrayList<>();
    private BookAddedAdapter bookAddedAdapter;
    private BookSongAddedAdapter videoBookAdapter;
    private RecommendedBooksAdapter recommendedAdapter;

    public interface OnResultSelectedListener {
        void onSelected(Volume volume);
    }

    @Override
    protected int getlayoutResId() {
        return R.layout.activity_report_reading;
    }

    @Override
    protected void buildActionBar() {
        ActionBarUtil.configReading(this, R.string.dialog_title_reading);
    }

    @Override
    protected void buildLayout() {
        voiceBtn.init(this, editText);
        voiceBtn.setVisibility(View.GONE);

        bookAddedAdapter = new BookAddedAdapter(this, bookList);
        addedLV.setAdapter(bookAddedAdapter);
        videoBookAdapter = new BookSongAddedAdapter(this, videoBookList);
        addedLV_song.setAdapter(videoBookAdapter);

        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.clearFocus();

        GridView recommendedGv = (GridView) findViewById(R.id.recommended_books_gv);
        recommendedAdapter = new RecommendedBooksAdapter(this, recommendedList);
        recommendedGv.setAdapter(recommendedAdapter);
        recommendedGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVideoBooks(recommendedAdapter.getItem(position));
            }
        });
        ll_recommended_children_book.setVisibility(View.GONE);
        MediaDisclaimerTV.setVisibility(View.GONE);
        smoothprogressbar.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null && responseBean != null && getIsUpdate()) {
            editText.setText(responseBean.getPayload());
            List<Volume> books = responseBean.getBooks();
            if (books != null) {
                bookList.addAll(books);
            }
            // Each "songInfo" prop holds one video book: in props for BOOK_VIDEO, in videoProps for
            // Reading.
            List<PropBean> videoProps = responseBean.getType() == NoteType.BOOK_VIDEO
                    ? responseBean.getProps() : responseBean.getBookViedo();
            for (PropBean prop : videoProps) {
                if (!"songInfo".equals(prop.getMeta_key())) {
                    continue;
                }
                try {
                    List<VideoBeanNew> videos = VideoBeanNew.getVideoBeans(Utility.unicodeToNative(prop.getMeta_value()));
                    if (videos != null) {
                        videoBookList.addAll(videos);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "video books cannot be read: " + e.getMessage());
                }
            }
        }
        refreshAdded();
    }

    private void refreshAdded() {
        bookAddedAdapter.notifyDataSetChanged();
        videoBookAdapter.notifyDataSetChanged();
        addedLV.setVisibility(bookList.isEmpty() ? View.GONE : View.VISIBLE);
        addedLV_song.setVisibility(videoBookList.isEmpty() ? View.GONE : View.VISIBLE);
        contentView.setVisibility(bookList.isEmpty() && videoBookList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Searches the book in Google Books through the app's server and lets the user pick one.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        Utility.hideIm(this, searchView);
        searchView.clearFocus();
        smoothprogressbar.setVisibility(View.VISIBLE);
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(BookApi.class).searchBook(UrlUtil.getSerarchBookUrl(), query),
                new NetRequestListener() {
                    @Override
                    public void onRequestSuc(int code, Response response) {
                        smoothprogressbar.setVisibility(View.GONE);
                        Intent intent = new Intent(ReadingActivity.this, SearchResultActivity.class);
                        intent.putExtra(SearchResultActivity.KEY_SEARCH_RESULT_LIST, response.body().toString());
                        startActivityForResult(intent, REQUEST_SEARCH_BOOK);
                    }

                    @Override
                    public void onRequestFail(int code, String message) {
                        smoothprogressbar.setVisibility(View.GONE);
                        ToastShowHelper.showSourceErrorToast(ReadingActivity.this, code, message);
                    }

                    @Override
                    public void unconnectedNetwork() {
                        smoothprogressbar.setVisibility(View.GONE);
                    }
                }, false, R.string.progressdialog_loading);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Shows or hides the recommended video story books; they are loaded on first show.
     */
    void addVideoBookClick() {
        if (ll_recommended_children_book.getVisibility() == View.VISIBLE) {
            ll_recommended_children_book.setVisibility(View.GONE);
            MediaDisclaimerTV.setVisibility(View.GONE);
            return;
        }
        ll_recommended_children_book.setVisibility(View.VISIBLE);
        MediaDisclaimerTV.setVisibility(View.VISIBLE);
        if (recommendedList.isEmpty()) {
            getRecommendedBooksFromNet();
        }
    }

    private void getRecommendedBooksFromNet() {
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(SongApi.class).getPopSearch(UrlUtil.getPopSearchURL("book")),
                new NetRequestListener() {
                    @Override
                    public void onRequestSuc(int code, Response response) {
                        try {
                            List<PopSearchBean> beans = GsonParseUtil.parseBeanFromJson(response.body().toString(),
                                    new TypeToken<List<PopSearchBean>>() {
                                    });
                            recommendedList.clear();
                            if (beans != null) {
                                recommendedList.addAll(beans);
                            }
                            recommendedAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e(TAG, "recommended books cannot be read: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFail(int code, String message) {
                        ToastShowHelper.showSourceErrorToast(ReadingActivity.this, code, message);
                    }

                    @Override
                    public void unconnectedNetwork() {
                    }
                }, true, R.string.progressdialog_loading);
    }

    private void openVideoBooks(PopSearchBean bean) {
        ArrayList<String> playListIds = new ArrayList<>(bean.getPlaylistIds().isEmpty() ? bean.getPlaylist_ids() : bean.getPlaylistIds());
        if (playListIds.isEmpty()) {
            ToastShowHelper.showToast(R.string.video_book_no_data, true, false);
            return;
        }
        Intent intent = new Intent(this, DualLanguageBookActivity.class);
        intent.putStringArrayListExtra("playListIds", playListIds);
        intent.putStringArrayListExtra("bookLanguages", new ArrayList<>(bean.getLanguages()));
        intent.putExtra("bookTitle", bean.getCategory());
        intent.putExtra("bookIsDualLanguage", bean.getLanguages().size() >= 2 ? 1 : 0);
        startActivityForResult(intent, REQUEST_ADD_VIDEO_BOOK);
    }

    /**
     * BookConfirmActivity comes back here with the confirmed video books.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArrayList<VideoBeanNew> selected = intent.getParcelableArrayListExtra(DualLanguageBookActivity.SELECT_VIDEO_LIST);
        if (selected != null && !selected.isEmpty()) {
            for (VideoBeanNew video : selected) {
                if (!videoBookList.contains(video)) {
                    videoBookList.add(video);
                }
            }
            ll_recommended_children_book.setVisibility(View.GONE);
            MediaDisclaimerTV.setVisibility(View.GONE);
            refreshAdded();
        }
    }

    void addedLVClick() {
        if (!bookList.isEmpty()) {
            preview(this, bookList.get(0), false);
        }
    }

    /**
     * Asks, then removes the chosen book.
     */
    public boolean addedLV() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_delete)
                .setMessage(R.string.msg_delete_song)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bookList.clear();
                        refreshAdded();
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null).create().show();
        return true;
    }

    void addedLV_songClick() {
        // Video books play from the lists they were chosen in; the added row only shows them.
    }

    /**
     * Removes the video book at position, or all of them for -1.
     */
    public boolean addedLV_song(int position) {
        if (position < 0) {
            videoBookList.clear();
        } else if (position < videoBookList.size()) {
            videoBookList.remove(position);
        }
        refreshAdded();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        voiceBtn.perforemActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_SEARCH_BOOK || requestCode == REQUEST_BOOK_PREVIEW) {
            String bookJson = data.getStringExtra(requestCode == REQUEST_SEARCH_BOOK
                    ? SearchResultActivity.KEY_SEARCH_RESULT : BookDetailActivity.BOOK_INFO);
            if (TextUtils.isEmpty(bookJson)) {
                return;
            }
            try {
                Volume volume = GoogleConfig.JSON_FACTORY.fromString(bookJson, Volume.class);
                bookList.clear();
                bookList.add(volume);
                refreshAdded();
            } catch (IOException e) {
                Log.e(TAG, "book cannot be read: " + e.getMessage());
            }
        }
    }

    /**
     * Opens a book's details; with isEnableSelect the book can be chosen there.
     */
    public static void preview(Activity activity, Volume volume, boolean isEnableSelect) {
        Intent intent = new Intent(activity, BookDetailActivity_.class);
        try {
            intent.putExtra(BookDetailActivity.BOOK_INFO, GoogleConfig.JSON_FACTORY.toString(volume));
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra(BookDetailActivity.IS_ENABLE_SELECT, isEnableSelect);
        activity.startActivityForResult(intent, REQUEST_BOOK_PREVIEW);
    }

    private String getPayLoad() {
        return editText.getText().toString().trim();
    }

    private ArrayList<PropBean> getBookProps() {
        ArrayList<PropBean> props = new ArrayList<>();
        if (!bookList.isEmpty()) {
            try {
                String books = GoogleConfig.JSON_FACTORY.toString(bookList);
                props.add(new PropBean("bookInfo", Utility.nativeToUnicode(books)));
            } catch (IOException e) {
                Log.e(TAG, "book cannot be written: " + e.getMessage());
            }
        }
        return props;
    }

    /**
     * One "songInfo" prop per video book, each a JSON array of that one video.
     */
    private ArrayList<PropBean> getVideoBookProps() {
        ArrayList<PropBean> props = new ArrayList<>();
        for (VideoBeanNew video : videoBookList) {
            List<VideoBeanNew> one = new ArrayList<>();
            one.add(video);
            props.add(new PropBean("songInfo", Utility.nativeToUnicode(GsonParseUtil.getGson().toJson(one))));
        }
        return props;
    }

    @Override
    protected void getToBeAddData() {
        String createTime = getCreateTime();
        if (bookList.isEmpty() && !videoBookList.isEmpty()) {
            responseBean = new ReportBean(NoteType.BOOK_VIDEO, getPayLoad(), createTime, createTime, createTime, getVideoBookProps());
        } else {
            responseBean = new ReportBean(NoteType.Reading, getPayLoad(), createTime, createTime, createTime, getBookProps());
            responseBean.setVideoProps(getVideoBookProps());
        }
        commentAdd();
    }

    @Override
    protected void getToBeUpdateData() {
        responseBean.setPayload(getPayLoad());
        if (responseBean.getType() == NoteType.BOOK_VIDEO) {
            responseBean.setProps(getVideoBookProps());
        } else {
            responseBean.setProps(getBookProps());
            responseBean.setVideoProps(getVideoBookProps());
        }
        commentUpdate();
    }

    @Override
    protected boolean isCouldSubmit() {
        if (getChildrenList().size() == 0) {
            ToastShowHelper.showToast(R.string.toast_addKids, true, false);
            return false;
        }
        if (bookList.isEmpty() && videoBookList.isEmpty()) {
            ToastShowHelper.showToast(R.string.toast_addBook, true, false);
            return false;
        }
        return true;
    }

    @Override
    protected boolean shouldShowExitWarn() {
        return false;
    }
}
