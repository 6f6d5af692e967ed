/*
 * Singleton that uploads one picture or video for a NotePicBean synchronously and, on success,
 * copies the local file into the image cache under a name derived from the returned media URL.
 * postPicMedia builds a multipart request from bean.local_path and an optional thumbnail, blocks
 * on execute(), parses the reply, and calls savePicToCacheFile before reporting success. It does
 * not go through enqueueCall, so it makes no connectivity check and sends no start or finish
 * callbacks.
 */
package com.lg.newbackend.support.apisImp;

import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.MediaJsonRawDataParser;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FileUploadApiHelper extends BaseApiHelper {

    private FileUploadApiHelper() {
    }

    private static final FileUploadApiHelper ourInstance = new FileUploadApiHelper();

    public static FileUploadApiHelper getInstance() {
        return ourInstance;
    }


    /**
     * 同步上传文件，上传物理路径为bean.local_path
     */
    public void postPicMedia(NotePicBean bean, NetRequestListener listener) {
        // Starts as an empty array so that, if parsing throws, the length check below skips
        // caching.
        String[] response = new String[0];
        File mFile = new File(bean.local_path);
        // The cast binds before the division, so a file of 2,500,000 bytes logs 2441KB.
        Log.d("TAG", "上传文件大小：" + (int) mFile.length() / 1024 + "KB");
        // A missing file only shows a toast; the listener gets neither success nor failure.
        if (!mFile.exists()) {
            ToastShowHelper.showToast(R.string.file_not_found, true, true);
            return;
        }

        ReportApi api = RetrofitBase.retrofit().create(ReportApi.class);
        RequestBody mBody = RequestBody.create(MediaType.parse("application/otcet-stream"), mFile);
        MultipartBody.Part mMultiPartFile = MultipartBody.Part.createFormData("file", mFile.getName(), mBody);

        MultipartBody.Part mMultiPartSnapFile = null;
        RequestBody mBodyFormTypeSnapFile = null;

        String tempFileType = null;
        //文件类型判断 1是图片 0是视频
        RequestBody mFormTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "1");

        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), "jpg");

        // A thumbnail path marks the upload as a video: the type field changes from 1 to 0 and the
        // thumbnail is added as the videoSnapshot part. Without a thumbnail path, that part stays
        // null.
        if (!TextUtils.isEmpty(bean.getThumbnail_path())) {
            File mFileSnap = new File(bean.getThumbnail_path());
            mBodyFormTypeSnapFile = RequestBody.create(MediaType.parse("application/otcet-stream"), mFileSnap);
            mMultiPartSnapFile = MultipartBody.Part.createFormData("videoSnapshot", mFileSnap.getName(), mBodyFormTypeSnapFile);
            tempFileType = "0";

            mFormTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), tempFileType);
            Log.i("tag", "缩略图大小: " + mFileSnap.length());
        }

        Call<String> call = api.upload(UrlUtil.getNewPostMediaUrl(), fileType, mFormTypeBody, mMultiPartFile, mMultiPartSnapFile, "");
        try {
            // Blocks the calling thread until the server answers, so this must not run on the
            // Android main thread.
            Response<String> res = call.execute();
            // Only status 200 counts as success. Any other code, including other 2xx codes, goes
            // to onRequestFail with the error body text or an empty string.
            if (res.code() == 200) {
                try {
                    response = MediaJsonRawDataParser.getMediaIdAndUrl(new JSONObject(res.body().toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Caching happens before onRequestSuc, and only when both the id and the URL came
                // back.
                if (response != null && response.length > 1)
                    savePicToCacheFile(bean.local_path, response[1]); // [0] id; [1] url

                if (listener != null)
                    listener.onRequestSuc(200, res);
            } else {
                System.out.println(res.errorBody());
                if (listener != null)
                    listener.onRequestFail(res.code(), res.errorBody() != null ? res.errorBody().string() : "");
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A network or body-reading failure reports code 0 with an empty message, the same
            // code that enqueueCall uses for transport failures.
            if (listener != null)
                listener.onRequestFail(0, "");
        }
    }

    private void savePicToCacheFile(String local_path, String mediaUrl) {
        Log.d("TAG", "要缓存的url为：" + mediaUrl);
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // The cache file name depends only on the URL, so the same URL always maps to the same
        // path under ACTIVITY_IMAGECACHE_PATH.
        String srcFileName = new HashCodeFileNameGenerator().generate(mediaUrl);
        String rootPath = GlobalConstant.ACTIVITY_IMAGECACHE_PATH;
        String cachedFilePath = rootPath + srcFileName;
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        Log.d("TAG", "图片缓存地址：" + cachedFilePath);
        FileUtility.copyFile(local_path, cachedFilePath);
    }

}
