/*
 * Base activity for screens that let the user pick, crop and upload an avatar image. Tapping the
 * avatar checks camera permissions on Android M and later, then takes a photo. In onActivityResult
 * a camera or gallery picture is cropped to a 1:1 square into tempPath, and after cropping picPath
 * takes that path and the bitmap is shown, rotated by its stored degree. A subclass calls
 * upLoadAvatar, which compresses picPath on an IO thread with Luban and then, back on the main
 * thread, has upLoadAvatar2 encode the image as Base64 JSON and post it. The result goes to the
 * abstract success and failure callbacks. picPath, tempPath and picName survive process death
 * through the saved-state bundle.
 */
package com.lg.newbackend.ui.view.students;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.learninggenie.publicmodel.utils.PermissionUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.apis.MediaApi;
import com.lg.newbackend.support.file.FileManager;
import com.lg.newbackend.support.helper.TakePhotoHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.Base64Coder;
import com.lg.newbackend.support.interfaces.Netable;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ImageUtility;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.TakePhotosUtility;
import com.lg.newbackend.ui.view.crop.Crop;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.learninggenie.publicmodel.widget.view.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;

public abstract class AvatarEditableActivity extends BaseActivity implements Netable {
    /**
     * Bound to progressDialog in widgetInit and exposed through Netable's getRequestHolder.
     */
    protected RequestHolder requestHolder = new RequestHolder();
    protected CustomProgressDialog progressDialog;
    protected ImageView headImage;
    /**
     * Shared by the crop results, getHeadBitmap and upLoadAvatar2, and recycled in onDestroy.
     */
    Bitmap headBitmap;
    protected String picPath;//照片的绝对路径,防杀后台回来后用的
    protected String tempPath;//试图上传的图片绝对路径(防杀后台回来后用的
    protected String picName;//防杀后回来用
    private ProgressDialog compressProgressDialog;
    private Activity mActivity;
    /**
     * Held so onDestroy can dispose the compression subscription before its callbacks start an
     * upload.
     */
    private Disposable compressDisposable;


    /**
     * Must be called by the subclass after its layout is set, because it looks up getAvatarId.
     * onCreate here does not call it.
     */
    protected void widgetInit() {
        progressDialog = new CustomProgressDialog(AvatarEditableActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Together with the cancel flags above, this means the progress dialog can only be
                // closed from code.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });

        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);

        if (PropertyUtil.isCn()) {
            headImage = (CircleImageView) findViewById(getAvatarId());
        } else {
            headImage = (ImageView) findViewById(getAvatarId());
        }
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // checkCameraPermission returns the permissions still missing, so an empty
                    // list means the camera can open now. Request code 6 must match the one
                    // checked in onRequestPermissionsResult.
                    if (PermissionUtils.checkCameraPermission(getApplicationContext()).size() == 0) {
                        choosePhoto();
                    } else {
                        requestPermissions(
                                PermissionUtils.checkCameraPermission(getApplicationContext()).toArray(new String[PermissionUtils.checkCameraPermission(getApplicationContext()).size()]),
                                6);
                    }
                } else {
                    choosePhoto();
                }
            }
        });
        headImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Offers removal only once a cropped picture has set picPath. Returning false
                // leaves the long press unconsumed.
                if (picPath != null) {
                    deleteBitmap();
                }
                return false;
            }
        });

    }

    private void choosePhoto() {
        // A new date-based name each time, kept in picName so onActivityResult can rebuild the
        // photo path even after a restore.
        picName = TakePhotoHelper.createPicNameByDate();
        TakePhotoHelper.takePhoto(AvatarEditableActivity.this, picName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            // Opens the camera only if every requested permission was granted. A denial does
            // nothing.
            if (PermissionUtils.checkPermissionsIsChecked(grantResults)) {
                choosePhoto();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picPath", picPath);
        outState.putString("tempPath", tempPath);
        outState.putString("picName", picName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        compressProgressDialog = new ProgressDialog(this);
        // After the process is killed while the camera or cropper is open, this restores the paths
        // that onActivityResult needs.
        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString("picPath");
            tempPath = savedInstanceState.getString("tempPath");
            picName = savedInstanceState.getString("picName");
            Log.i("jdoe", "picPath : " + picPath);
            Log.i("jdoe", "tempPath : " + tempPath);
            Log.i("jdoe", "picName : " + picName);
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts StrictMode's thread checks, so disk work such as the bitmap decoding
            // in getHeadBitmap can run on the main thread without penalties.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    protected String uploadDemoClassAvatar() {
        // Writes the current scaled bitmap to storage under picName and returns the path that
        // ImageUtility gives back.
        return ImageUtility.saveBitmapToSDCard(getHeadBitmap(), picName);
    }

    protected void upLoadAvatar(String... params) {
        // params are passed untouched through compression and the upload to upLoadAvatarSuccess or
        // upLoadAvatarFailed.
        compressImage( picPath, params);
    }

    protected void upLoadAvatar2(final String... params) {

        // Reloads from picPath, which after compressImage points to the compressed file. When
        // picPath is empty the else branch reports success with a null JSON, meaning no new
        // avatar.
        headBitmap = getHeadBitmap();
        if (headBitmap != null && !headBitmap.isRecycled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            headBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] b = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The JPEG bytes at quality 90 are sent Base64-encoded, with picName and a "jpg"
            // extension.
            JSONObject json = JsonCreator.createMediaJSON(Base64Coder.encodeLines(b), picName, "jpg");
            MediaApi mediaApi = RetrofitBase.retrofit().create(MediaApi.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
            Call<String> requestCall = mediaApi.postMediaAsync(UrlUtil.getPostMediaUrl(), body);
            addToUiCallEnqueue(mActivity, requestCall, new NetRequestListener() {
                @Override
                public void unconnectedNetwork() {
                }

                @Override
                public void onRequestSuc(int requestCode, Response response) {
                    try {
                        // A body that is not valid JSON is only logged, and neither abstract
                        // callback runs.
                        JSONObject json = new JSONObject((response.body()).toString());
                        upLoadAvatarSuccess(json, params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestFail(int requestCode, String errorInfo) {
                    JSONObject json = null;
                    try {
                        // errorInfo is used as JSON when it parses. Otherwise an empty object is
                        // passed, so the failure callback always gets a non-null value.
                        json = new JSONObject(errorInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        json = new JSONObject();
                    }
                    upLoadAvatarFailed(json, params);
                }
            }, true, R.string.progressdialog_loading);
        } else {
            upLoadAvatarSuccess(null, params);
        }
    }

    public void compressImage(final String sbPath, final String... params) {
        List<String> mPaths = new ArrayList<>();
        mPaths.clear();
        // Luban loads lists, so the single path is wrapped in a one-element list.
        mPaths.add(sbPath);
        compressProgressDialog.show();
        Observable.just(mPaths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> list) throws Exception {
                        return Luban.with(mActivity).load(list).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<File>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compressDisposable = d;

                    }

                    @Override
                    public void onNext(List<File> fileList) {
                        // The first compressed file replaces picPath, so upLoadAvatar2 reads the
                        // smaller file.
                        picPath = fileList.get(0).getPath();
                        compressProgressDialog.dismiss();
                        upLoadAvatar2(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        compressProgressDialog.dismiss();
                        // When compression fails picPath is unchanged, so the original file is
                        // uploaded instead.
                        upLoadAvatar2(params);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void deleteBitmap() {
        AlertDialog alertDialog = new AlertDialog.Builder(AvatarEditableActivity.this).setTitle(R.string.dialog_button_delete).setMessage(R.string.toast_giveUpEditAvatar).setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restores the default drawable and clears both paths, so a later upload reads a
                // null bitmap and reports success with null.
                AvatarEditableActivity.this.headImage.setImageResource(getDefultImg());
                resetUri();
            }
        }).setNegativeButton(R.string.dialog_button_no, null).create();
        alertDialog.show();

    }

    /**
     * 作用：重置picPath和tempPath
     */
    protected void resetUri() {
        tempPath = null;
        picPath = null;
    }

    protected abstract void upLoadAvatarFailed(JSONObject json, String... params);

    protected abstract void upLoadAvatarSuccess(JSONObject json, String... params);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
        if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_CAMERA) {
            File picFile = new File(TakePhotoHelper.buildUpPicpath(picName));
            // A missing or empty file means no photo was taken, for example when the camera was
            // cancelled, and nothing is done.
            if (picFile.exists() && picFile.length() > 0) {
                ImageUtility.insertImageToContentProbider(AvatarEditableActivity.this, picName, TakePhotoHelper.buildUpPicpath(picName));
                File f = new File(FileManager.getCropPicPath(picName));
                // tempPath records the crop target so the crop result can take it as picPath.
                tempPath = f.getPath();
                // 跳转到截图界面
                Crop.of(Uri.fromFile(picFile), Uri.fromFile(f)).withAspect(1, 1).start(this);
            }
        } else if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_GALLERY) {
            Uri orginalUri = null;
            try {
                if (data != null) {
                    orginalUri = data.getData();
                }
                if(orginalUri != null){

                    String path = ImageUtility.parsePathFromUri(resolver, orginalUri, true);
                    // Only the extension of the gallery file is kept. For example ".../IMG_1.png"
                    // gives ".png", which is appended to a new date-based name. A name without a
                    // dot makes substring throw, and the catch below logs it.
                    picName = path.substring(path.lastIndexOf("/") + 1, path.length());
                    picName = TakePhotoHelper.createPicNameByDate(false) + picName.substring(picName.lastIndexOf("."), picName.length());
                    File f = new File(FileManager.getCropPicPath(picName));
                    tempPath = f.getPath();
                    if(new File(path).exists()){

                        if(!TextUtils.isEmpty(tempPath) && !"null".equalsIgnoreCase(tempPath)){
                            // 跳转到截图界面
                            Crop.of(orginalUri, Uri.fromFile(f)).withAspect(1, 1).start(this);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "选择相册返回出错，错误原因为" + e.getMessage());
            }
        } else if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_CROP) {
            // This branch checks no result code and takes the bitmap from the URI returned in
            // data.
            picPath = tempPath;
            if (data != null) {
                headBitmap = TakePhotosUtility.getBitmapFromUri(data.getData(), AvatarEditableActivity.this);
                if (!headBitmap.isRecycled()) {
                    headImage.setImageBitmap(headBitmap);
                }
            } else {
                Log.d("TAG", "裁剪图片数据返回为空");
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            Log.d("TAG", "裁剪后返回到了这里" + picName);
            // The cropper's output file is tempPath, which now becomes the avatar's path.
            picPath = tempPath;
            headBitmap = TakePhotosUtility.getBitmapFromUri(Uri.fromFile(new File(picPath)), AvatarEditableActivity.this);


            try {
                // A stored degree above zero, for example 90, rotates the bitmap by that amount
                // before it is shown.
                int degree = ImageUtility.getPictureDegree(picPath);
                Log.d("TAG", "头像角度为" + degree);
                if (degree > 0) {
                    headBitmap = ImageUtility.rotaingBitmap(degree, headBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "获取裁剪后头像角度错误，错误原因为：" + e.getMessage());
            } catch (OutOfMemoryError e) {
                // When memory runs out, the unrotated bitmap is kept and shown.
                System.gc();
                e.printStackTrace();
                Log.e("TAG", "裁剪后内存不足");
            }

            if (!headBitmap.isRecycled()) {
                headImage.setImageBitmap(headBitmap);
            }
        }
    }

    /**
     * 作用：获取截图后已经压缩过的Bitmap
     */
    protected Bitmap getHeadBitmap() {
        // 头像压缩
        if (TextUtils.isEmpty(picPath)) {
            // An empty picPath means no picture has been chosen, or it was removed by resetUri.
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only decode reads outWidth and outHeight without loading pixels.
            // ImageUtility uses these sizes with 300 to build the scaled bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, options);
            try {
                // If this throws, the bitmap from before is returned unchanged.
                headBitmap = ImageUtility.getBitmapByPath(picPath, options.outWidth, options.outHeight, 300);
            } catch (Exception e) {
                Log.e("BaseActivity", "获取头像压缩失败，错误信息为：" + e.getMessage());
            }
            return headBitmap;
        }
    }


    @Override
    public RequestHolder getRequestHolder() {
        return requestHolder;
    }

    @Override
    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    protected void onDestroy() {
        if (compressDisposable != null) {
            // Disposing keeps a pending compression from calling upLoadAvatar2 after the activity
            // is gone.
            compressDisposable.dispose();
        }
        if (headBitmap != null) {
            // The view is cleared before recycle so it never draws a recycled bitmap.
            headImage.setImageBitmap(null);
            headBitmap.recycle();
            headBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Subclasses override this and getDefultImg to use their own avatar view and placeholder.
     */
    protected int getAvatarId() {
        return R.id.avatarView;
    }

    protected int getDefultImg() {
        return R.drawable.ic_avatar;
    }

}
