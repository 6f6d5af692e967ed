package com.lg.newbackend.ui.view.reports.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBeanNew;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.adapter.report.BooksGridViewAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the video story book chosen in DualLanguageBookActivity (both language versions for a
 * dual-language book) and, on confirm, adds it to the reading report being written: the reading
 * screen is brought back with SELECT_VIDEO_LIST.
 */
public class BookConfirmActivity extends BaseActivity {

    private ArrayList<VideoBeanNew> selectVideoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_confirm);
        ActionBarUtil.configBookVideo(this);
        selectVideoList = getIntent().getParcelableArrayListExtra(DualLanguageBookActivity.SELECT_VIDEO_LIST);
        if (selectVideoList == null) {
            selectVideoList = new ArrayList<>();
        }
        boolean isDualLanguage = getIntent().getBooleanExtra(DualLanguageBookActivity.IS_DUAL_LANGUAGE, false);

        TextView titleTv = (TextView) findViewById(R.id.book_confirm_title);
        titleTv.setText(getString(isDualLanguage ? R.string.dual_language_learners : R.string.book_video));
        GridView gridView = (GridView) findViewById(R.id.book_confirm_gv);
        gridView.setNumColumns(isDualLanguage ? 2 : 1);
        gridView.setAdapter(new BooksGridViewAdapter(this, selectVideoList));

        findViewById(R.id.book_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.book_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void confirm() {
        Intent intent = new Intent(this, ReadingActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra(DualLanguageBookActivity.SELECT_VIDEO_LIST, selectVideoList);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
