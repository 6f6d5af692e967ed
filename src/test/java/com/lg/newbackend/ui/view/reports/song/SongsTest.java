/*
 * Tests the song-report screen. open() serves one "Songs" playlist holding the given video, starts
 * the song screen for the signed-in class's child and waits for that single category row. Each
 * test then clicks row 0 and waits until the window shows the song's title. The tests cover the
 * song being offered, being chosen, submitted and uploaded, and a search with no match leaving the
 * category list usable.
 */
package com.lg.newbackend.ui.view.reports.song;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.http.syncHttpUtil.SyncUploadReportManager;
import com.lg.newbackend.ui.view.reports.AbstractReportActivity;
import com.lg.newbackend.ui.view.reports.SignedInClass;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * A song report for a child: the server's playlist categories are offered, and a category's songs;
 * the song chosen stays with the report once uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    /** Serves one playlist with that song and opens a song report for the class's child, its category loaded. */
    private static NewSongActivity open(SignedInClass signedIn, String song) throws Exception {
        // The caller's video JSON is spliced into the videos array as given, so it must be one
        // complete object.
        BackendServer.start(8585).load("{\"playlists\":[{\"category\":\"Songs\",\"languages\":[\"en\"],\"videos\":[" + song + "]}]}");
        Intent intent = new Intent(GlobalApplication.getInstance(), NewSongActivity_.class);
        intent.putExtra(AbstractReportActivity.KEY_CHILDREN, signedIn.child.createChildReportBean());
        NewSongActivity activity = ScreenRunner.start(NewSongActivity_.class, intent);
        ListView categories = (ListView) activity.findViewById(R.id.listview);
        // Categories come from the server on another thread; waiting for the single row makes sure
        // row 0 exists before callers click it.
        ScreenRunner.waitUntil(() -> categories.getCount() == 1);
        return activity;
    }

    @Test
    public void songsOfThePlaylistsAreOffered() throws Exception {
        NewSongActivity activity = open(SignedInClass.signIn(),
                "{\"title\":\"Wheels on the Bus\",\"videoId\":\"wheels\",\"duration\":\"PT2M10S\",\"type\":[\"Song\"]}");
        ((ListView) activity.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Searches the whole window, so the title is found wherever the screen shows it.
        ScreenRunner.showing(activity, "Wheels on the Bus");
    }

    @Test
    public void aChosenSongStaysWithTheUploadedReport() throws Exception {
        SignedInClass signedIn = SignedInClass.signIn();
        // Clearing queued reports keeps earlier tests' reports out of this upload.
        ToBeUploadReportDBDao.deleteAllToBeUploadReport();
        NewSongActivity activity = open(signedIn, "{\"title\":\"Five Little Ducks\",\"videoId\":\"ducks\","
                + "\"channelTitle\":\"Sing Along\",\"duration\":\"PT1M50S\",\"type\":[\"Song\"]}");
        ((ListView) activity.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ScreenRunner.showing(activity, "Five Little Ducks");

        // Selecting the shown video makes it the report's song before the report is submitted.
        activity.findViewById(R.id.video_select).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        // A synchronous upload, so the server holds the report before it is read back.
        SyncUploadReportManager.UploadReport(GlobalApplication.getInstance());

        ReportBean song = null;
        // Keeps the last Song report of today; a null here fails the assertion with a
        // NullPointerException.
        for (ReportBean report : signedIn.reportsOfToday()) {
            if (report.getType() == NoteType.Song) song = report;
        }
        assertEquals("Five Little Ducks", song.getSongs().get(0).getTitle());
    }

    @Test
    public void aSearchWithoutResultsLeavesThePlaylistsOpen() throws Exception {
        NewSongActivity activity = open(SignedInClass.signIn(),
                "{\"title\":\"Baby Shark\",\"videoId\":\"shark\",\"duration\":\"PT2M\",\"type\":[\"Song\"]}");

        // Calls the query handler directly with a title that is not among the served songs, so the
        // search finds nothing.
        activity.onQueryTextSubmit("Humpty Dumpty");
        // The progress bar leaving the visible state marks the end of the search; only after that
        // is the category list used.
        ScreenRunner.waitUntil(() -> activity.findViewById(R.id.smoothprogressbar).getVisibility() != android.view.View.VISIBLE);
        ((ListView) activity.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The category must still open to its song after the empty search.
        ScreenRunner.showing(activity, "Baby Shark");
    }
}
