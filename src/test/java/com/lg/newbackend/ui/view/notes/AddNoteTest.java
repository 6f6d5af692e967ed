/*
 * Writes, uploads and edits observation notes under Robolectric for the child and class provided
 * by SignedInClass. A submitted note goes into the local to-be-uploaded queue; the upload drains
 * that queue and stores the note with a server id in the note table. Editing that note queues an
 * update and no second add. Another test runs the same upload through the app's service and reads
 * the note back from the server over Retrofit. The voice tests register or omit a recognition
 * service, grant the microphone through the permission callback, and feed results to the latest
 * shadow recognizer.
 */
package com.lg.newbackend.ui.view.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.SyncUploadOfflineNotesServer;
import com.lg.newbackend.support.apis.ObservationApi;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.http.syncHttpUtil.SyncUploadObservationManager;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.reports.SignedInClass;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Writing an observation note about a child: queued locally, handed back to the notes list,
 * uploaded; then edited, which queues an update of the uploaded note. A queued note reaches the
 * server through the app's upload service. Its text saved as a template is listed; spoken text
 * comes from the system's recognizer once the microphone is allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNoteTest {
    /**
     * Filled by setUp; it supplies the child whose id goes into each note, and the group id used
     * to query the queue and the note table.
     */
    private SignedInClass signedIn;

    @Before
    public void setUp() throws Exception {
        // Signing in comes first, then the upload queue is cleared so that each test's queue
        // counts start from zero.
        signedIn = SignedInClass.signIn();
        ToBeUploadObservationDBDao.deleteAllToBeUploadObservation();
    }

    /**
     * Builds the add screen through create, start and resume with the selected child's id and an
     * empty portfolio, the two extras the screen is given here.
     */
    private AddNoteActivity newNote() {
        Intent intent = new Intent(GlobalApplication.getInstance(), AddNoteActivity.class);
        intent.putExtra("reportFragmentSelectedChildId", signedIn.child.getChildId());
        intent.putExtra("Portfolio", new PortfolioBean());
        return Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();
    }

    /** Taps the voice button, then allows the microphone as the user would. */
    private static void speakAllowingTheMicrophone(AddNoteActivity activity) {
        // The voice button must ask for RECORD_AUDIO first; the grant is then made at application
        // level and reported through the activity's own permission callback.
        activity.findViewById(R.id.voice).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work that the permission result posted to the main looper before the caller
        // checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noteWithTextAndChildIsQueuedAndUploaded() {
        AddNoteActivity activity = newNote();
        ((EditText) activity.findViewById(R.id.edit_payload)).setText("Stacked six blocks");
        // Submitting through the menu item queues the note and finishes the screen with a result.
        shadowOf(activity).clickMenuItem(R.id.menu_submit);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result tells the notes list to refresh and which child to select.
        assertTrue(result.getBooleanExtra("shouldRefreshNote", false));
        assertEquals(signedIn.child.getChildId(), result.getStringExtra("selectChildId"));
        // The add queue for this group must hold exactly this one note, with its text and child.
        List<ObservationBean> queued = ToBeUploadObservationDBDao.getToBeAddBean(signedIn.groupId);
        assertEquals(1, queued.size());
        assertEquals("Stacked six blocks", queued.get(0).getPayload());
        assertEquals(signedIn.child.getChildId(), queued.get(0).getChildId());

        // Upload runs synchronously on the test thread, so the queue can be checked straight
        // after.
        SyncUploadObservationManager.upLoadNote(GlobalApplication.getInstance());

        assertEquals(0, ToBeUploadObservationDBDao.getToBeUploadCount());
        ObservationBean uploaded = null;
        // The uploaded note is found by its text among the group's stored notes; a server-assigned
        // note id shows that it was uploaded.
        for (ObservationBean note : NoteDBDao.getChildNoteByGroupId(signedIn.groupId)) {
            if ("Stacked six blocks".equals(note.getPayload())) {
                uploaded = note;
            }
        }
        assertTrue(uploaded != null && uploaded.hasNoteId());

        Intent edit = new Intent(GlobalApplication.getInstance(), EditNoteActivity.class);
        // The bean is passed as an extra without a parcel round trip, which EditUploadedNoteTest
        // covers separately.
        edit.putExtra("noteDetail", uploaded);
        EditNoteActivity editActivity = Robolectric.buildActivity(EditNoteActivity.class, edit).setup().get();
        ((EditText) editActivity.findViewById(R.id.edit_payload)).setText("Stacked seven blocks");
        shadowOf(editActivity).clickMenuItem(R.id.menu_submit);

        // Editing an uploaded note queues exactly one update under the same id_str and adds
        // nothing to the add queue.
        List<ObservationBean> updates = ToBeUploadObservationDBDao.getToBeUpdateBean(signedIn.groupId);
        assertEquals(1, updates.size());
        assertEquals(uploaded.getId_str(), updates.get(0).getId_str());
        assertEquals(EditReportType.update, updates.get(0).getEditReportType());
        assertEquals(0, ToBeUploadObservationDBDao.getToBeAddBean(signedIn.groupId).size());
    }

    @Test
    public void noteReachesTheServerThroughTheUploadService() throws Exception {
        // Builds the same screen that newNote builds, with the same two extras.
        Intent intent = new Intent(GlobalApplication.getInstance(), AddNoteActivity.class);
        intent.putExtra("reportFragmentSelectedChildId", signedIn.child.getChildId());
        intent.putExtra("Portfolio", new PortfolioBean());
        AddNoteActivity activity = Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_payload)).setText("Built a tower");
        shadowOf(activity).clickMenuItem(R.id.menu_submit);

        // The upload is started through the app's service, which is then captured from the
        // application and run by hand.
        Utility.startUploadServer(activity);
        Intent start = shadowOf(GlobalApplication.getInstance()).getNextStartedService();
        // Passes 0 as the start flags and 1 as the start id; the service drains the queue in the
        // background, hence the wait that follows.
        Robolectric.buildService(SyncUploadOfflineNotesServer.class, start).create().startCommand(0, 1);
        ScreenRunner.waitUntil(() -> ToBeUploadObservationDBDao.getToBeUploadCount() == 0);

        boolean held = false;
        // The group's notes are fetched synchronously from the server, and the test passes if any
        // one of them carries the text.
        for (ObservationBean note : RetrofitBase.retrofit().create(ObservationApi.class)
                .getNotesAsync(UrlUtil.getGetNoteUrl(signedIn.groupId)).execute().body()) {
            held |= "Built a tower".equals(note.getPayload());
        }
        assertTrue(held);
    }

    @Test
    public void textSavedAsATemplateIsListedWithoutTheEmptyTip() throws Exception {
        AddNoteActivity activity = newNote();
        ((EditText) activity.findViewById(R.id.edit_payload)).setText("Sorted the blocks by shape");
        // Saving the text as a template opens the template list, which the test starts from the
        // captured intent.
        activity.findViewById(R.id.tv_save_payload).performClick();

        NotePayloadsActivity templates = ScreenRunner.start(NotePayloadsActivity.class, ScreenRunner.waitForNextActivity(activity));
        assertNotNull(ScreenRunner.findText(templates.findViewById(R.id.recyclerView), "Sorted the blocks by shape"));
        // With one template listed, the empty tip must be hidden.
        assertFalse(templates.findViewById(R.id.tv_empty_tip).isShown());
    }

    @Test
    public void spokenWordsFromTheSystemsRecognizerAreAddedToTheNote() {
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        PackageManager pm = GlobalApplication.getInstance().getPackageManager();
        shadowOf(pm).addServiceIfNotPresent(service);
        shadowOf(pm).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        AddNoteActivity activity = newNote();

        speakAllowingTheMicrophone(activity);
        // A single recognized text under RESULTS_RECOGNITION is delivered to the most recently
        // created recognizer, and the main looper is then run.
        Bundle results = new Bundle();
        ArrayList<String> texts = new ArrayList<>();
        texts.add("Counted to ten");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();

        // The note starts empty, so after the spoken text is added the field holds exactly that
        // text.
        assertEquals("Counted to ten", ((EditText) activity.findViewById(R.id.edit_payload)).getText().toString());
    }

    @Test
    public void voiceWithoutARecognizerSaysSo() {
        // No recognition service is registered here, so granting the microphone must lead to the
        // toast instead of recognition.
        AddNoteActivity activity = newNote();

        speakAllowingTheMicrophone(activity);

        assertEquals("This device has no speech recognition service.", ScreenRunner.toastText());
    }
}
