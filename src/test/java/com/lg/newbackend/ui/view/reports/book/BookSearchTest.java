/*
 * Runs the reading-report screens under Robolectric against a BackendServer loaded with JSON,
 * starting each screen by hand from the intent its caller produced. The search test feeds the
 * results screen's result back to the reading screen, then submits and uploads the report. It then
 * reads the report back through SignedInClass. The video tests load a two-language playlist into
 * the recommended grid, or open an existing report carrying two video props for editing. The
 * preview test builds the PDF book screen without signing in and reads the JavaScript URL its web
 * view last loaded.
 */
package com.lg.newbackend.ui.view.reports.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.http.syncHttpUtil.SyncUploadReportManager;
import com.lg.newbackend.ui.view.reports.AbstractReportActivity;
import com.lg.newbackend.ui.view.reports.SignedInClass;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * A reading report: a book searched through the app's server is offered in the search results,
 * and the book chosen stays with the report once uploaded; a dual-language video story book is
 * offered in both its languages.
 */
@RunWith(RobolectricTestRunner.class)
public class BookSearchTest {

    @Test
    public void aSearchedBookIsOfferedAndStaysWithTheUploadedReport() throws Exception {
        SignedInClass signedIn = SignedInClass.signIn();
        // Clearing the pending-upload table first keeps reports queued by earlier tests from being
        // uploaded together with this one.
        ToBeUploadReportDBDao.deleteAllToBeUploadReport();
        // Two books are served; the count assertion below expects only one of them to come back
        // for the query "moon".
        BackendServer.start(8585).load("{\"books\":[{\"title\":\"Goodnight Moon\",\"authors\":[\"Margaret Wise Brown\"],"
                + "\"isbn\":\"9780064430173\"},{\"title\":\"The Very Busy Spider\",\"authors\":[\"Eric Carle\"]}]}");
        Intent intent = new Intent(GlobalApplication.getInstance(), ReadingActivity_.class);
        intent.putExtra(AbstractReportActivity.KEY_CHILDREN, signedIn.child.createChildReportBean());
        // ScreenRunner.start builds the activity and runs it through setup, so its views exist as
        // soon as this returns.
        ReadingActivity reading = ScreenRunner.start(ReadingActivity_.class, intent);
        // Passing true submits the query, which makes the reading screen start the results screen;
        // the next line catches that intent.
        reading.searchView.setQuery("moon", true);
        Intent results = ScreenRunner.waitForNextActivity(reading);
        // Robolectric does not launch started activities by itself, so the results screen is built
        // here from the caught intent.
        SearchResultActivity shown = ScreenRunner.start(SearchResultActivity.class, results);
        ListView list = (ListView) shown.findViewById(R.id.searchView);
        assertEquals(1, list.getAdapter().getCount());
        // Row 0's view is built straight from the adapter; tapping its select control sets the
        // result code and intent that the next line reads.
        list.getAdapter().getView(0, null, list).findViewById(R.id.book_select).performClick();
        // Delivers the results screen's result to the reading screen as if it had finished, which
        // is how the chosen book reaches the report.
        shadowOf(reading).receiveResult(results, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        shadowOf(reading).clickMenuItem(R.id.menu_submit);
        // Uploads synchronously, so the server holds the report before it is read back.
        SyncUploadReportManager.UploadReport(GlobalApplication.getInstance());

        ReportBean entry = null;
        // Keeps the last Reading report of today; if none was uploaded, entry stays null and the
        // assertion below fails with a NullPointerException.
        for (ReportBean report : signedIn.reportsOfToday()) {
            if (report.getType() == NoteType.Reading) entry = report;
        }
        assertEquals("Goodnight Moon", entry.getBooks().get(0).getVolumeInfo().getTitle());
    }

    @Test
    public void aDualLanguageVideoBookIsOfferedInBothLanguages() throws Exception {
        SignedInClass signedIn = SignedInClass.signIn();
        // One playlist of type book in two languages, with one video per language; the grid is
        // expected to show it as a single item.
        BackendServer.start(8585).load("{\"playlists\":[{\"category\":\"Story books\",\"type\":\"book\",\"languages\":[\"en\",\"es\"],"
                + "\"videos\":[{\"title\":\"The Little Red Hen\",\"videoId\":\"hen-en\",\"type\":[\"Book\"],\"language\":\"English\"},"
                + "{\"title\":\"La gallinita roja\",\"videoId\":\"hen-es\",\"type\":[\"Book\"],\"language\":\"Spanish\"}]}]}");
        Intent intent = new Intent(GlobalApplication.getInstance(), ReadingActivity_.class);
        intent.putExtra(AbstractReportActivity.KEY_CHILDREN, signedIn.child.createChildReportBean());
        ReadingActivity reading = ScreenRunner.start(ReadingActivity_.class, intent);
        // Opening the video section is what starts loading the recommended books.
        reading.findViewById(R.id.add_video_tv).performClick();
        GridView recommended = (GridView) reading.findViewById(R.id.recommended_books_gv);
        // The playlist arrives on another thread, so the count is polled while the main looper
        // runs instead of being checked at once.
        ScreenRunner.waitUntil(() -> recommended.getCount() == 1);
        // A click at position 0 with a null view opens the dual-language screen for that playlist,
        // whose intent is caught next.
        recommended.performItemClick(null, 0, 0);

        DualLanguageBookActivity books = ScreenRunner.start(DualLanguageBookActivity.class, ScreenRunner.waitForNextActivity(reading));
        GridView grid = (GridView) books.findViewById(R.id.gridView);
        // The adapter may still be null before loading ends, so it is tested first; two entries
        // are expected, one per language.
        ScreenRunner.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertNotNull(ScreenRunner.findText(grid.getAdapter().getView(1, null, grid), "Spanish"));
    }

    @Test
    public void theVideoBooksOfAReadingReportOpenForEditing() throws Exception {
        SignedInClass.signIn();
        ArrayList<PropBean> videos = new ArrayList<>();
        // Each prop holds a JSON array with one video: its id, a title and an empty default
        // thumbnail URL.
        videos.add(new PropBean("songInfo", "[{\"id\":\"hen-en\",\"snippet\":{\"title\":\"The Little Red Hen\",\"thumbnails\":{\"default\":{\"url\":\"\"}}}}]"));
        videos.add(new PropBean("songInfo", "[{\"id\":\"hen-es\",\"snippet\":{\"title\":\"La gallinita roja\",\"thumbnails\":{\"default\":{\"url\":\"\"}}}}]"));
        ReportBean report = new ReportBean(NoteType.Reading, "", "2026-12-17 09:00:00.000", "2026-12-17 09:00:00.000",
                "2026-12-17 09:00:00.000", new ArrayList<PropBean>());
        report.setVideoProps(videos);
        Intent intent = new Intent(GlobalApplication.getInstance(), ReadingActivity_.class);
        // KEY_ISTOBEUPDATE together with KEY_RESPONSEBEAN opens the screen on this existing report
        // instead of a new one for a child.
        intent.putExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, true);
        intent.putExtra(AbstractReportActivity.KEY_RESPONSEBEAN, report);
        ReadingActivity reading = ScreenRunner.start(ReadingActivity_.class, intent);
        // Each of the two video props must become one row of the added-songs list.
        assertEquals(2, ((ListView) reading.findViewById(R.id.addedLV_song)).getAdapter().getCount());
    }

    @Test
    public void theBookPreviewIsHandedAnIsbnThatEndsInX() {
        Intent intent = new Intent(GlobalApplication.getInstance(), PDFBookActivity_.class);
        // An ISBN-10 whose final check character is X, so the value is not purely digits.
        intent.putExtra(PDFBookActivity.ISBN, "080442957X");
        PDFBookActivity preview = Robolectric.buildActivity(PDFBookActivity_.class, intent).setup().get();
        // WebAppInterface is an inner class, so it needs the activity as its enclosing instance;
        // its load() posts the JavaScript call to the main looper.
        preview.new WebAppInterface(preview).load();
        // Runs the posted call, so the web view has loaded the URL before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The ISBN must reach setISBN as a quoted string with the X unchanged.
        assertEquals("javascript:setISBN('080442957X')", shadowOf((WebView) preview.findViewById(R.id.book_preview)).getLastLoadedUrl());
    }
}
