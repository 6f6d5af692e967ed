/*
 * Shows a swipeable full-screen pager of the NotePicBean items passed in the launching intent,
 * starting at the requested index, with a counter for the current position and the total. The page
 * listener keeps nowPosition current, and both the download button and the edit flow read it to
 * pick their item. Saving either copies a local-only file into the camera folder or downloads the
 * public URL to a cache folder behind a progress dialog. Returning from the photo editor points
 * the current item at the edited local file, hands the whole list back as the result and closes.
 */
package com.lg.newbackend.ui.view.photoviewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.learninggenie.publicmodel.utils.ImageUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.framework.utils.DownloadUtil;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.TakePhotoHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.libs.photoviewer.ViewPagerFixed;
import com.lg.newbackend.support.libs.photoviewer.ZoomOutPageTransformer;
import com.lg.newbackend.support.utility.ImageUtility;
import com.lg.newbackend.support.utility.ScreenSwitchUtils;
import com.lg.newbackend.ui.adapter.global.ViewLargeImageAdapter;
import com.lg.newbackend.ui.view.PhotoEdit.EditPhotoActivity;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class ViewLargeImageActivity extends BaseActivity {
    public static final String PHOTO_LIST = "photoList";
    public static final String CAMERA_PATH = "camera_path";// 照片的path
    private ViewLargeImageAdapter viewLargeImageAdapter;
    private TextView position;
    /**
     * Holds a copy of the intent list; the adapter, the page listener, the download handler and
     * the edit flow all index into it with nowPosition.
     */
    private ArrayList<NotePicBean> photoList = new ArrayList<>(); // 图片集合
    /**
     * Index of the page on screen, written only by the page listener.
     */
    private int nowPosition = 0;// 当前位置
    private View editView;
    boolean canEdit;// 是否具有编辑功能
    private boolean canDownLoad;// 是否能够下载多媒体
    private LinearLayout llDownload;
    private CustomProgressDialog mCustomProgressDialog;
    private ScreenSwitchUtils instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so this call
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_large_image);
        instance = ScreenSwitchUtils.init(getApplicationContext());
        Intent intent = getIntent(); // 获得从父Activity传来的任务内容
        int initialPosition = intent.getIntExtra("initialPosition", 0);
        canEdit = intent.getBooleanExtra("canEdit", false);
        // canDownLoad is read before initView runs, because initView uses it to set the download
        // button's first visibility.
        canDownLoad = intent.getBooleanExtra("canDownLoad", false);
        ArrayList<NotePicBean> arrayList = intent.getParcelableArrayListExtra(PHOTO_LIST);
        // initView must run before setClickListener, since the latter attaches a listener to
        // llDownload, which initView looks up.
        initView();
        setClickListener();
        photoList.clear();
        if (arrayList != null) {
            photoList.addAll(arrayList);
        }
        // An empty or missing list closes the activity at once instead of showing a blank pager.
        if (photoList.size() > 0) {
            position = (TextView) findViewById(R.id.position);
            ((TextView) findViewById(R.id.sum)).setText(String.valueOf(photoList.size()));
            ViewPagerFixed viewPager = (ViewPagerFixed) findViewById(R.id.view_largeImage_viewpager);
            // The adapter gets the shared list, the edit view and canEdit; its edit callback
            // routes back to editPhoto, which edits whichever page is current.
            viewLargeImageAdapter = new ViewLargeImageAdapter(getSupportFragmentManager(), photoList, editView, canEdit);
            viewLargeImageAdapter.setStartEditPhotoListener(new ViewLargeImageAdapter.StartEditPhoto() {
                @Override
                public void startEdit() {
                    editPhoto();
                }
            });
            viewPager.setAdapter(viewLargeImageAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    nowPosition = position;
                    // The download button shows only when downloading is allowed and the current
                    // item has a non-null public URL; otherwise it is hidden.
                    if (canDownLoad && photoList.get(nowPosition).getPublic_url() != null) {
                        llDownload.setVisibility(View.VISIBLE);
                    } else {
                        llDownload.setVisibility(View.GONE);
                    }
                    //position是从0开始的，需转化为从1开始
                    ViewLargeImageActivity.this.position.setText((position + 1) + "");
                    Log.i("chuyibo", "类型 ：" + photoList.get(position).getType());
                }
            });
            // The listener is attached before this jump, so any page selection the jump causes
            // reaches it and updates nowPosition and the counter.
            viewPager.setCurrentItem(initialPosition);
            // Hides the button for a starting item with no public URL, overriding the visibility
            // that initView set from canDownLoad alone.
            if (photoList.get(initialPosition).getPublic_url() == null)
                llDownload.setVisibility(View.GONE);
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        } else {
            finish();
        }


    }

    private void setClickListener() {
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePathStr;
                String fileNameStr;

                filePathStr = GlobalConstant.CAMERA_PATH;
                // The item is looked up at click time, so the save acts on the page currently on
                // screen.
                final NotePicBean picBean = photoList.get(nowPosition);

                // Videos go to the video cache under a date-based mp4 name and everything else to
                // the image cache; getName keeps only the file name and drops the folder prefix.
                if ("video".equalsIgnoreCase(picBean.getType())) {
                    filePathStr = GlobalConstant.VIDEO_CACHE_PATH;
                    fileNameStr = new File(filePathStr + TakePhotoHelper.createPicNameByDate("mp4")).getName();
                } else {
                    filePathStr = GlobalConstant.IMAGE_CACHE_PATH;
                    fileNameStr = new File(filePathStr + TakePhotoHelper.createPicNameByDate()).getName();
                }
                // An item with no public URL but a local path is saved from the device copy
                // instead of downloaded. Videos are copied file to file, and images are decoded
                // and re-saved as a bitmap into the camera folder. Either way, the media scanner
                // is told about the new file so it appears in the gallery.
                if (TextUtils.isEmpty(picBean.getPublic_url()) && !TextUtils.isEmpty(picBean.getLocal_path())) {

                    String destDir = GlobalConstant.CAMERA_PATH;// 保存至本地
                    if ("video".equalsIgnoreCase(picBean.getType())) {
                        String destPath = destDir + TakePhotoHelper.createPicNameByDate("mp4");
                        FileUtility.copyFile(picBean.getLocal_path(), destPath, true);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destPath)));
                    } else {
                        fileNameStr = new File(destDir + TakePhotoHelper.createPicNameByDate()).getName();
                        Bitmap saveBitmap = ImageUtils.getDiskBitmap(picBean.getLocal_path());
                        String savePath = ImageUtility.saveBitmapToSDCard(saveBitmap, destDir, fileNameStr);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                        // The success toast appears only when saveBitmapToSDCard returns a
                        // non-empty path.
                        if (!TextUtils.isEmpty(savePath)) {
                            ToastShowHelper.showToast(getResources().getString(R.string.toast_save_successfully), false, false);
                        }

                    }

                    return;
                }
                // Reached by items that have a public URL; the target is the cache folder chosen
                // above plus the date-based name.
                downloadRecordMedia(picBean.getPublic_url(), filePathStr, fileNameStr, picBean.getType());
            }
        });
    }


    /**
     * 与activity建立链接
     */
    private void initView() {
        editView = findViewById(R.id.edit_photo);
        llDownload = (LinearLayout) findViewById(R.id.ll_download);
        if (canDownLoad)
            llDownload.setVisibility(View.VISIBLE);
        else
            llDownload.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen-switch helper is started with this activity here and stopped in onStop, so it
        // runs only while the activity is visible.
        instance.start(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.stop();
    }

    public void editPhoto() {
        // Opens the photo editor for the current page, passing its thumbnail URI or file path as
        // CAMERA_PATH. If that path is empty, nothing starts; if nowPosition is past the end of
        // the list, the editor starts without a path. The result comes back to onActivityResult
        // under REQUESTCODE_EDIT_PHOTO.
        Intent intent = new Intent(this, EditPhotoActivity.class);
        if (photoList != null && photoList.size() > nowPosition) {
            String path = photoList.get(nowPosition).getThumbnailsUriOrFilePath();
            Log.i("TAG", "图片的路径为：" + path);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            intent.putExtra(CAMERA_PATH, path);
        }

        startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_EDIT_PHOTO);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is acted on; any other result leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestOrResultCodeConstant.REQUESTCODE_EDIT_PHOTO:
                    if (data == null) {
                        return;
                    }
                    // The edited file is written into the current item as its local path, and the
                    // public URL and id are blanked, so the caller sees it as a new local file
                    // rather than the uploaded original.
                    NotePicBean photo = photoList.get(nowPosition);
                    photo.setLocal_path(data.getStringExtra("path"));
                    photo.setPublic_url("");
                    photo.setId_str("");
                    Intent intent = new Intent();
                    // The whole list, unedited items included, goes back under PHOTO_LIST and the
                    // viewer closes.
                    intent.putParcelableArrayListExtra(ViewLargeImageActivity.PHOTO_LIST, photoList);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 下载多媒体文件
     *
     * @param url
     * @param path
     * @param fileName
     */
    private void downloadRecordMedia(final String url, final String path, final String fileName, String mediaType) {
        // Shows a progress dialog that touches outside cannot dismiss, then downloads url into
        // path plus fileName. Each callback posts its UI work to the main thread with
        // runOnUiThread. The scanner URI and the failure cleanup join path and fileName with no
        // separator, so they name the downloaded file only if path ends with one.
        String nameAlert = getResources().getString(R.string.Download_the_pictures);
        mCustomProgressDialog = new CustomProgressDialog(this);
        mCustomProgressDialog.setProgressStyle(0);
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.setAttr(nameAlert);

        mCustomProgressDialog.show();
        DownloadUtil.get().download(url, path, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + fileName)));// 特殊显示 保存成功
                        ToastShowHelper.showToast(getResources().getString(R.string.toast_save_successfully), false, false);
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onDownloading(final int progress, String url, String fileName) {
                // Each progress report rewrites the dialog text as the prefix followed by the
                // number and a percent sign, so 42 shows as the prefix plus 42%. Reports that
                // arrive once the activity is finishing or destroyed are dropped.
                final String downloadingText = getResources().getString(R.string.Download_the_pictures_new);
                runOnUiThread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            mCustomProgressDialog.setAttr(downloadingText + progress + "%");
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                // A failed download deletes any partial file at the target before the failure
                // toast is shown.
                File file = new File(path + fileName);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            mCustomProgressDialog.dismiss();
                            ToastShowHelper.showToast(getResources().getString(R.string.notification_downloaded_failed), false, false);
                        }
                    }
                });
            }
        });
    }

}
