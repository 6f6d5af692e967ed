package com.lg.newbackend.ui.view.reports.book;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.services.books.model.Volume;
import com.lg.newbackend.R;
import com.lg.newbackend.support.http.asyncHttpTask.GoogleConfig;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.ActionBarUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * Details of a book ("bookInfo", a Volume as JSON): cover, title, authors, publisher and
 * description, a preview when the book has an ISBN, and, when "isEnableSelect" is set, a button
 * that hands the book back as "bookInfo".
 */
@EActivity(R.layout.activity_book_detail)
public class BookDetailActivity extends Activity {
    private static final String TAG = "BookDetailActivity";
    public static final String BOOK_INFO = "bookInfo";
    public static final String IS_ENABLE_SELECT = "isEnableSelect";

    @ViewById(R.id.book_detail_cover)
    ImageView coverIv;
    @ViewById(R.id.book_detail_title)
    TextView titleTv;
    @ViewById(R.id.book_detail_author)
    TextView authorTv;
    @ViewById(R.id.book_detail_publisher)
    TextView publisherTv;
    @ViewById(R.id.book_detail_description)
    TextView descriptionTv;
    @ViewById(R.id.book_detail_preview)
    TextView previewTv;
    @ViewById(R.id.book_detail_select)
    TextView selectTv;

    private String bookInfo;

    @AfterViews
    void afterViews() {
        ActionBarUtil.configReading(this, R.string.dialog_title_reading);
        bookInfo = getIntent().getStringExtra(BOOK_INFO);
        Volume volume = null;
        try {
            volume = GoogleConfig.JSON_FACTORY.fromString(bookInfo, Volume.class);
        } catch (Exception e) {
            Log.e(TAG, "book cannot be read: " + e.getMessage());
        }
        if (volume == null || volume.getVolumeInfo() == null) {
            finish();
            return;
        }
        Volume.VolumeInfo info = volume.getVolumeInfo();
        titleTv.setText(info.getTitle());
        authorTv.setText(getAutor(volume));
        publisherTv.setText(TextUtils.isEmpty(info.getPublisher()) ? "" : info.getPublisher()
                + (TextUtils.isEmpty(info.getPublishedDate()) ? "" : " " + info.getPublishedDate()));
        descriptionTv.setText(info.getDescription());
        String imageLink = getImageLink(info);
        if (TextUtils.isEmpty(imageLink)) {
            coverIv.setBackgroundResource(R.drawable.no_book_cover);
        } else {
            ImageLoaderUtil.getImageLoader().displayImage(imageLink, coverIv, ImageLoaderUtil.createListPicDisplayImageOptions());
        }

        final String isbn = getIsbn(info);
        previewTv.setVisibility(TextUtils.isEmpty(isbn) ? View.GONE : View.VISIBLE);
        previewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDetailActivity.this, PDFBookActivity_.class);
                intent.putExtra(PDFBookActivity.ISBN, isbn);
                startActivity(intent);
            }
        });
        selectTv.setVisibility(getIntent().getBooleanExtra(IS_ENABLE_SELECT, false) ? View.VISIBLE : View.GONE);
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(BOOK_INFO, bookInfo);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * The authors joined by ", "; "" when the book has none.
     */
    public static String getAutor(Volume volume) {
        if (volume == null || volume.getVolumeInfo() == null) {
            return "";
        }
        List<String> authors = volume.getVolumeInfo().getAuthors();
        if (authors == null || authors.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String author : authors) {
            if (TextUtils.isEmpty(author)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(author);
        }
        return sb.toString();
    }

    /**
     * The cover's thumbnail, else its small thumbnail; "" when the book has neither.
     */
    public static String getImageLink(Volume.VolumeInfo info) {
        if (info == null || info.getImageLinks() == null) {
            return "";
        }
        Volume.VolumeInfo.ImageLinks links = info.getImageLinks();
        if (!TextUtils.isEmpty(links.getThumbnail())) {
            return links.getThumbnail();
        }
        if (!TextUtils.isEmpty(links.getSmallThumbnail())) {
            return links.getSmallThumbnail();
        }
        return "";
    }

    private static String getIsbn(Volume.VolumeInfo info) {
        if (info.getIndustryIdentifiers() == null) {
            return null;
        }
        for (Volume.VolumeInfo.IndustryIdentifiers identifier : info.getIndustryIdentifiers()) {
            if (identifier != null && identifier.getType() != null && identifier.getType().startsWith("ISBN")) {
                return identifier.getIdentifier();
            }
        }
        return null;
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
