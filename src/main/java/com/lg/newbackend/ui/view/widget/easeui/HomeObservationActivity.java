/*
 * Lets a teacher write a home observation and attach pictures, then stores it as a local draft
 * note and announces it. mediaList holds the taken media plus at most one trailing null, which
 * MediaViewAdapter shows as the add tile. getMedia filters that null out whenever a count is
 * needed. takePicture, onActivityResult and setChoseMediaButtonStatus keep the tile and the
 * picture button in step with MAX_MEDIA. save builds the ObservationBean, writes it to the draft
 * table and broadcasts it, and it finishes with RESULT_OK once the confirm dialog is answered.
 */
package com.lg.newbackend.ui.view.widget.easeui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.linj.camera.view.MediaBean;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.UploadOfflineNotesBroadcastManager;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.NewCameraUtil;
import com.lg.newbackend.support.utility.SaveDraftUtil;
import com.lg.newbackend.ui.adapter.communication.MediaViewAdapter;
import com.lg.newbackend.ui.view.widget.TakePictureAndVideoActivity;

import java.util.ArrayList;

/**
 * An observation of a child at home, from the family's chat ("childBean"): a few words and up to
 * MAX_MEDIA pictures, kept as a note draft of that child for the teacher to finish in the
 * portfolio.
 */
public class HomeObservationActivity extends BaseActivity {
    /**
     * Lets onActivityResult tell the camera's answer apart from any other result.
     */
    private static final int REQUEST_TAKE_PICTURE = 1;
    /**
     * The limit on media items. It is also the number formatted into the "too many pictures"
     * toast.
     */
    private static final int MAX_MEDIA = 4;

    private EditText contentEt;
    private View choosePictureView;
    /**
     * The media; a null entry at the end is the "add" tile.
     */
    private ArrayList<MediaBean> mediaList = new ArrayList<>();
    private MediaViewAdapter adapter;
    /**
     * May be null when the intent has no "childBean" extra. The note is then saved without setting
     * its children.
     */
    private ChildBean childBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_observation);
        childBean = getIntent().getParcelableExtra("childBean");
        contentEt = (EditText) findViewById(R.id.home_observation_content);
        choosePictureView = findViewById(R.id.home_observation_take_picture);
        RecyclerView mediaRv = (RecyclerView) findViewById(R.id.home_observation_media);
        // The four grid columns are a literal, separate from MAX_MEDIA.
        mediaRv.setLayoutManager(new GridLayoutManager(this, 4));
        // The list starts with only the add tile.
        mediaList.add(null);
        // The adapter gets this same list, so later changes show after notifyDataSetChanged.
        adapter = new MediaViewAdapter(this, mediaList);
        mediaRv.setAdapter(adapter);
        choosePictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        findViewById(R.id.home_observation_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Counts only real media. For example, [a, b, null] gives two items.
     */
    private ArrayList<MediaBean> getMedia() {
        ArrayList<MediaBean> media = new ArrayList<>();
        for (MediaBean bean : mediaList) {
            if (bean != null) {
                media.add(bean);
            }
        }
        return media;
    }

    /**
     * Opens the camera for as many pictures as are still allowed.
     */
    public void takePicture() {
        // For example, three items taken leaves room for one, so the camera screen gets "max_num"
        // 1. With four taken, the toast shows and the camera is not opened.
        int left = MAX_MEDIA - getMedia().size();
        if (left <= 0) {
            ToastShowHelper.showToast(getString(R.string.dialog_max_four_picture, MAX_MEDIA), true, false);
            return;
        }
        Intent intent = new Intent(this, TakePictureAndVideoActivity.class);
        intent.putExtra("max_num", left);
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * After a media item of this type was removed, its button works again.
     */
    public void setChoseMediaButtonStatus(String type) {
        // The type argument is not read. Only the current count decides the result.
        boolean full = getMedia().size() >= MAX_MEDIA;
        choosePictureView.setEnabled(!full);
        // Re-adds the tile only when it is missing, so the list never ends with two nulls.
        if (!full && !mediaList.contains(null)) {
            mediaList.add(null);
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled camera and a result without data.
        if (requestCode != REQUEST_TAKE_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Expects an ArrayList of MediaBean under "media_list". A different type there fails at
        // the cast when an element is read.
        ArrayList<MediaBean> taken = (ArrayList<MediaBean>) data.getSerializableExtra("media_list");
        if (taken == null || taken.isEmpty()) {
            return;
        }
        // Removes the add tile so new media land before it, then re-adds the tile at the end only
        // if there is room. For example, [a, null] plus [b, c] becomes [a, b, c, null], and [a, b,
        // null] plus [c, d] becomes [a, b, c, d].
        mediaList.remove(null);
        mediaList.addAll(taken);
        if (getMedia().size() < MAX_MEDIA) {
            mediaList.add(null);
        }
        // The button is disabled once the count reaches MAX_MEDIA.
        choosePictureView.setEnabled(getMedia().size() < MAX_MEDIA);
        adapter.notifyDataSetChanged();
    }

    private void save() {
        ArrayList<MediaBean> media = getMedia();
        String content = contentEt.getText().toString().trim();
        // Saving needs some non-blank text or at least one picture. Text made only of spaces
        // counts as empty.
        if (TextUtils.isEmpty(content) && media.isEmpty()) {
            ToastShowHelper.showToast(getString(R.string.content_cannot_be_null), true, false);
            return;
        }
        ObservationBean observationBean = new ObservationBean();
        // The note's identifier is the local time down to the millisecond.
        observationBean.setIdentifty(DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS"));
        if (childBean != null) {
            // Replaces any children on the note with this one child.
            observationBean.clearAndSetChildren(childBean.createChildInNote());
        }
        observationBean.setIsDraft(true);
        observationBean.setType(NoteType.Normal);
        observationBean.setPayload(content);
        observationBean.setCreate_at(DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS"));
        observationBean.setUser_id(GlobalApplication.getInstance().getUserId_2());
        observationBean.setGroupId(GlobalApplication.getInstance().getGroupId());
        observationBean.setMedia(NewCameraUtil.mediaListToNotePicBean(media));
        observationBean.setEditReportType(EditReportType.add);
        // The draft row is written first. The broadcast then carries the same bean as an add.
        DraftNoteDBDao.insertOneDraftNote(observationBean);
        UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast(observationBean, EditReportType.add);
        // The result is set and the screen closes only when the dialog's button is pressed.
        SaveDraftUtil.showSaveDraftSuccess(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
