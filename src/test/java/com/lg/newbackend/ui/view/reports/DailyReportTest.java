/*
 * Checks that OthersActivity saves a daily report only when a child is passed. setUp signs in
 * through SignedInClass and empties the report upload queue, so the counts start at zero.
 * openReport drives the activity through its full lifecycle, types the text and submits. With a
 * child, the test checks that the screen finishes, reads the result's extras and counts one queued
 * report. It then runs SyncUploadReportManager.UploadReport directly and finds the payload among
 * today's reports on the server. Without a child, nothing is queued.
 */
package com.lg.newbackend.ui.view.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.report.GetReportBeanNetReturns;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.http.syncHttpUtil.SyncUploadReportManager;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Writing a daily report for a child: saved in the upload queue, handed back to the report list,
 * then uploaded to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
    private SignedInClass signedIn;

    @Before
    public void setUp() throws Exception {
        signedIn = SignedInClass.signIn();
        // The assertions use exact counts, so a report left in the queue from an earlier run would
        // break them.
        ToBeUploadReportDBDao.deleteAllToBeUploadReport();
    }

    private OthersActivity openReport(Intent intent, String text) {
        // setup() runs create, start and resume, so the input view exists before text is set.
        ActivityController<OthersActivity> controller = Robolectric.buildActivity(OthersActivity.class, intent).setup();
        OthersActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.others_input)).setText(text);
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        return activity;
    }

    @Test
    public void reportForAChildIsQueuedReturnedAndUploaded() throws Exception {
        Intent intent = new Intent(GlobalApplication.getInstance(), OthersActivity.class);
        // KEY_CHILDREN carries the child's report bean; the second test shows that without it
        // submit saves nothing.
        intent.putExtra(AbstractReportActivity.KEY_CHILDREN, signedIn.child.createChildReportBean());
        OthersActivity activity = openReport(intent, "Played in the sand");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ReportBean saved = result.getParcelableExtra(AbstractReportActivity.KEY_RESPONSEBEAN);
        assertEquals("Played in the sand", saved.getPayload());
        assertEquals(signedIn.child.getChildId(), saved.getChildId());
        // Besides the returned bean, the result sets KEY_ISADDTOSERVER, and the queue holds
        // exactly one report for this child.
        assertTrue(result.getBooleanExtra(AbstractReportActivity.KEY_ISADDTOSERVER, false));
        assertEquals(1, ToBeUploadReportDBDao.getToBeUploadCountByChildId(signedIn.child.getChildId()));

        // The upload runs directly on the test's thread; a queue count of zero afterwards shows it
        // completed.
        SyncUploadReportManager.UploadReport(GlobalApplication.getInstance());

        assertEquals(0, ToBeUploadReportDBDao.getToBeUploadCount());
        // Using today as both ends of the range limits the query to today's reports.
        String today = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        String body = RetrofitBase.retrofit().create(ReportApi.class).getDailyReportByDate(
                UrlUtil.getDailyReportByDate(signedIn.child.getChildId(), today, today)).execute().body();
        List<GetReportBeanNetReturns> days = GsonParseUtil.parseBeanFromJson(body, new TypeToken<List<GetReportBeanNetReturns>>() {
        });
        boolean found = false;
        // The response is grouped by day, so every day's notes are searched.
        for (GetReportBeanNetReturns day : days) {
            for (ReportBean report : day.getNotes()) {
                found |= "Played in the sand".equals(report.getPayload());
            }
        }
        assertTrue(found);
    }

    @Test
    public void reportWithoutAChildIsNotSaved() {
        OthersActivity activity = openReport(new Intent(GlobalApplication.getInstance(), OthersActivity.class), "Nobody");

        // The screen staying open and the queue staying empty both show the report was refused.
        assertFalse(activity.isFinishing());
        assertEquals(0, ToBeUploadReportDBDao.getToBeUploadCount());
    }
}
