/*
 * Shows book search results passed in as JSON and returns the user's choice to the caller.
 * initData parses the KEY_SEARCH_RESULT_LIST extra through BookSearch into Volumes and fills the
 * list adapter. Picking an item returns that Volume as Gson JSON under KEY_SEARCH_RESULT and
 * finishes. preview opens BookDetailActivity_ for a result; when that screen returns data here,
 * its bookInfo string is forwarded under the same key with RESULT_OK.
 */
package com.lg.newbackend.ui.view.reports.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.api.services.books.model.Volume;
import com.google.api.services.books.model.Volumes;
import com.lg.newbackend.R;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.http.asyncHttpTask.BookSearch;
import com.lg.newbackend.support.http.asyncHttpTask.GoogleConfig;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.adapter.report.BookSearchResultAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    private ListView searchView;
    private BookSearchResultAdapter searchAdapter;
    private List<Volume> searchResultList = new ArrayList<>();

    /**
     * Extra keys: the first carries the incoming result JSON, the second the outgoing selected
     * volume.
     */
    public static final String KEY_SEARCH_RESULT_LIST = "key_searchResultList";
    public static final String KEY_SEARCH_RESULT = "key_searchResult";
    /**
     * The value 0 equals Activity.RESULT_CANCELED, while the preview path returns
     * Activity.RESULT_OK, so the two selection paths report different result codes.
     */
    public static final int SEARCH_RESULT_OK = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();

        ActionBarUtil.configReading(this, R.string.dialog_title_reading);
        initData();
    }

    private void initData() {
        String searchResultJson = getIntent().getStringExtra(KEY_SEARCH_RESULT_LIST);
        Volumes searchResultListTmp = BookSearch.searchFromLGServer(searchResultJson, false);
        // When parsing gives null, no item list or an empty one, searchResultList stays empty and
        // the adapter shows nothing.
        if (searchResultListTmp != null && searchResultListTmp.getItems() != null && searchResultListTmp.getItems().size() > 0) {
            searchResultList.clear();
            searchResultList.addAll(searchResultListTmp.getItems());
        }
        searchAdapter = new BookSearchResultAdapter(this, searchResultList, onResultSelectedListener);
        searchView.setAdapter(searchAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        searchView = (ListView) findViewById(R.id.searchView);
    }

    /**
     * The listener type comes from ReadingActivity; the adapter calls it with the chosen Volume.
     */
    ReadingActivity.OnResultSelectedListener onResultSelectedListener = new ReadingActivity.OnResultSelectedListener() {
        @Override
        public void onSelected(Volume volume) {
            Intent intent = new Intent();
            // Serialized with Gson here, whereas preview uses GoogleConfig.JSON_FACTORY.
            intent.putExtra(KEY_SEARCH_RESULT, GsonParseUtil.getGson().toJson(volume));
            setResult(SEARCH_RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Static so that any activity can open the detail view; the result returns to whichever
     * activity is passed in, under REQUSETCODE_BOOk_PREVIEW.
     */
    public static void preview(Activity activity, Volume volume, boolean isCheckEnable){
        Intent bookDetailIntent = new Intent(activity, BookDetailActivity_.class);

        try {
            bookDetailIntent.putExtra("bookInfo",
                    GoogleConfig.JSON_FACTORY.toString(volume));
        } catch (IOException e) {
            // On a serialization failure, the stack trace is printed and the detail screen still
            // opens, without a bookInfo extra.
            e.printStackTrace();
        }
        bookDetailIntent.putExtra("isEnableSelect", isCheckEnable);
        activity.startActivityForResult(bookDetailIntent, RequestOrResultCodeConstant.REQUSETCODE_BOOk_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return that carries data forwards the detail screen's bookInfo and closes this list,
        // whatever the resultCode; a return without data leaves the list open.
        if (requestCode == RequestOrResultCodeConstant.REQUSETCODE_BOOk_PREVIEW && data != null) {
            Intent intent = new Intent();
            intent.putExtra(KEY_SEARCH_RESULT, data.getStringExtra("bookInfo"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
