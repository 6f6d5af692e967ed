/*
 * Checks that an uploaded note still edits correctly after its intent has gone through a parcel. A
 * note is added, uploaded and found in the local note table. The edit intent is then written to a
 * parcel and read back, as the system does between screens. The edited text is queued and
 * uploaded, and it is finally looked for among the notes fetched from the server.
 */
package com.lg.newbackend.ui.view.notes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ObservationApi;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.http.syncHttpUtil.SyncUploadObservationManager;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.ui.view.reports.SignedInClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An uploaded note, handed to the edit screen through a parcel as on a device, is edited and the
 * new text reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUploadedNoteTest {

    @Test
    public void anUploadedNoteOpenedThroughAParcelIsEditedOnTheServer() throws Exception {
        SignedInClass signedIn = SignedInClass.signIn();
        // The upload queue is cleared, so only this test's note is uploaded.
        ToBeUploadObservationDBDao.deleteAllToBeUploadObservation();
        Intent add = new Intent(GlobalApplication.getInstance(), AddNoteActivity.class);
        add.putExtra("reportFragmentSelectedChildId", signedIn.child.getChildId());
        add.putExtra("Portfolio", new PortfolioBean());
        AddNoteActivity activity = Robolectric.buildActivity(AddNoteActivity.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.edit_payload)).setText("Stacked six blocks");
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        // Upload runs synchronously, so the note is already in the local note table when it is
        // searched for.
        SyncUploadObservationManager.upLoadNote(GlobalApplication.getInstance());
        ObservationBean uploaded = null;
        for (ObservationBean note : NoteDBDao.getChildNoteByGroupId(signedIn.groupId)) {
            if ("Stacked six blocks".equals(note.getPayload())) {
                uploaded = note;
            }
        }

        Intent edit = new Intent(GlobalApplication.getInstance(), EditNoteActivity.class);
        edit.putExtra("noteDetail", uploaded);
        // The whole intent is written and then read back from the start of the parcel, so the
        // activity receives extras that were unmarshalled as on a device.
        Parcel parcel = Parcel.obtain();
        edit.writeToParcel(parcel, 0);
        // Without rewinding to position 0, reading would begin after the written data and the
        // intent could not be rebuilt.
        parcel.setDataPosition(0);
        EditNoteActivity editActivity = Robolectric.buildActivity(EditNoteActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // The parcel is recycled only after the activity has been built from the intent read out
        // of it.
        parcel.recycle();
        ((EditText) editActivity.findViewById(R.id.edit_payload)).setText("Stacked seven blocks");
        shadowOf(editActivity).clickMenuItem(R.id.menu_submit);
        // This second upload sends the queued update for the note.
        SyncUploadObservationManager.upLoadNote(GlobalApplication.getInstance());

        boolean held = false;
        // The server's notes for the group are fetched synchronously, and any one of them with the
        // edited text passes the test.
        for (ObservationBean note : RetrofitBase.retrofit().create(ObservationApi.class)
                .getNotesAsync(UrlUtil.getGetNoteUrl(signedIn.groupId)).execute().body()) {
            held |= "Stacked seven blocks".equals(note.getPayload());
        }
        assertTrue(held);
    }
}
