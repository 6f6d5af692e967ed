/*
 * Shows one note photo full screen, passed in as the "photo" extra. The image loader loads the
 * thumbnail URI or file path, and a progress bar is visible only while loading runs. A tap on the
 * photo closes the screen. When a child record arrives as "userInfo", a long press opens a context
 * menu that offers to save the photo or to save it as a new draft note for that child. A
 * ScreenSwitchUtils instance is started in onStart and stopped in onStop.
 */
package com.lg.newbackend.ui.view.communication;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.UploadOfflineNotesBroadcastManager;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.libs.photoviewer.PhotoView;
import com.lg.newbackend.support.libs.photoviewer.PhotoViewAttacher;
import com.lg.newbackend.support.mvp.BasePresenter;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.SaveDraftUtil;
import com.lg.newbackend.support.utility.ScreenSwitchUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImageViewPrewActivity extends MVPBaseActivity {

    /**
     * The child the photo belongs to. The image is registered for the context menu only when this
     * is non-null, and saveNote reads it to attach the child to the draft.
     */
    private ChildBean userInfo;
    private PhotoView imageView;
    private DisplayImageOptions options;
    private ProgressBar progressbar;
    private ScreenSwitchUtils instance;
    private NotePicBean notePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_view_large_image);
        ActionBarUtil.configPreview(this);
        // Created here and then driven from onStart and onStop.
        instance = ScreenSwitchUtils.init(getApplicationContext());

        notePhoto = getIntent().getParcelableExtra("photo");
        userInfo = getIntent().getParcelableExtra("userInfo");
        // Without a photo there is nothing to show, so returning here skips all view setup.
        if (notePhoto == null) {
            finish();//无图片直接finish
            return;
        }
        imageView = (PhotoView) findViewById(R.id.vlif_image);
        progressbar = (ProgressBar) findViewById(R.id.vlif_loading);
        options = ImageLoaderUtil.createViewPagerLargeDisplayImageOptions();
        Log.d("TAG","图片地址:"+notePhoto.getThumbnailsUriOrFilePath());
        // Every terminal callback (failed, complete, cancelled) hides the progress bar, so it
        // cannot stay on screen once loading ends.
        ImageLoaderUtil.getImageLoader().displayImage(notePhoto.getThumbnailsUriOrFilePath(), imageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressbar.setVisibility(View.GONE);
            }
        });
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });

        // Only with a child record is the image registered, so only then does onCreateContextMenu
        // fill the menu that the long press below opens.
        if (userInfo!=null) {
            registerForContextMenu(imageView);
        }
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so no other long-click handling runs.
                v.showContextMenu();
                return true;
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        instance.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.stop();

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; this screen does its work directly in the activity.
        return null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Any action bar item, including home, closes the screen.
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // These item IDs drive onContextItemSelected: 2 shows the save message, 1 saves a draft
        // note, and 0 cancels with no handler.
        menu.add(0, 2, 0, getString(R.string.chat_save));
        menu.add(0, 1, 0, getString(R.string.chat_save_as_note_draft));
        menu.add(0, 0, 0, android.R.string.cancel);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getItemId() == 1) {//Save as new draft
            saveNote();
        } else if (item.getItemId() == 2) {
            // Only reports the photo's local path in a toast; no file is written here.
            ToastShowHelper.showToast("Save successfully.path:" + notePhoto.getLocal_path(),false,false);

        }
        return super.onContextItemSelected(item);
    }

    private void saveNote() {
        final ObservationBean observationBean = new ObservationBean();
        // The identifier is the current local time down to milliseconds as 17 digits, so drafts
        // made in different milliseconds get different identifiers.
        observationBean.setIdentifty(DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS"));
        observationBean.clearAndSetChildren(userInfo.createChildInNote());
        observationBean.setIsDraft(true);
        observationBean.setType(NoteType.Normal);
        observationBean.setPayload("");
        observationBean.setCreate_at(DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS"));
        observationBean.setUser_id(GlobalApplication.getInstance().getUserId_2());
        observationBean.setGroupId(GlobalApplication.getInstance().getGroupId());

        ArrayList<NotePicBean> list = new ArrayList<>();
        list.add(notePhoto);
        observationBean.setMedia(list);
        observationBean.setEditReportType(EditReportType.add);
        // The draft is stored in the local draft database first, then broadcast through
        // UploadOfflineNotesBroadcastManager with the same add type that was set on the bean.
        DraftNoteDBDao.insertOneDraftNote(observationBean);
        UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast(observationBean, EditReportType.add);
        // The screen closes only when the user clicks a button in the success dialog.
        SaveDraftUtil.showSaveDraftSuccess(ImageViewPrewActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

}
