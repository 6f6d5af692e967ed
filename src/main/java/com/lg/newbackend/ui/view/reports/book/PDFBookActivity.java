/*
 * Shows a book preview by loading a bundled HTML page into a WebView with JavaScript enabled, then
 * handing the page the ISBN from the launching intent. The page calls load() on the object
 * registered as "loadInterface", which posts a setISBN call back into the page carrying that ISBN.
 * Views are injected and afterView is run through the subclass PDFBookActivity_.
 */
package com.lg.newbackend.ui.view.reports.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.ActionBarUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_book_pdf)
public class PDFBookActivity extends Activity {
    public static final String ISBN = "isbn";

    @ViewById(R.id.book_preview)
    WebView descriptionWV;

    @AfterViews
    void afterView() {
        // Without an ISBN extra, the activity is asked to finish.
        if (getISBN() == null) {
            finish();
        }
        ActionBarUtil.configPDF(this);

        loadPDF();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPDF() {
        WebSettings mWebViewSet = descriptionWV.getSettings();
        mWebViewSet.setJavaScriptEnabled(true);
        // Content that declares no charset is decoded as GBK.
        mWebViewSet.setDefaultTextEncodingName("GBK");
        // A plain WebViewClient makes this WebView load navigated URLs itself instead of handing
        // them to another app.
        descriptionWV.setWebViewClient(new WebViewClient());
        descriptionWV.addJavascriptInterface(new WebAppInterface(this), "loadInterface");
        descriptionWV.loadUrl("file:///android_asset/loadbook.html");
    }

    private String getISBN() {
        return getIntent().getStringExtra(ISBN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void load() {
            // JavascriptInterface methods are called on a WebView background thread, so the call
            // back into the page is posted to the view's UI thread.
            descriptionWV.post(new Runnable() {
                @Override
                public void run() {
                    // The ISBN is placed between single quotes inside the script call; a missing
                    // extra becomes the text 'null'.
                    descriptionWV.loadUrl("javascript:setISBN('" + getISBN() + "')");
                }
            });
        }
    }
}
