/*
 * Builds an in-memory album from the device media store: a background InitTask runs initFile,
 * which clears and refills a map from folder name to LocalFileBean lists (images by parent
 * directory, videos under the single key Video) plus a flat image list. When the shared-preference
 * flag cameraReceiverStatue is true, getInstance replaces the singleton and so starts a new scan;
 * otherwise the instance is reused. addImageFile, addVideoPile and deleteFile then patch the
 * Camera and Video lists in place, and getFolderMap or getFolderMapNoVideo hand out the live map
 * with or without Video, re-sorting folderNames by size.
 */
package com.lg.newbackend.support.helper.albumHelper;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.bean.album.LocalFileBean;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.service.SDCardListener;
import com.lg.newbackend.support.utility.ImageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumHelper {
    static final String TAG = "scanMedia";
    private static AlbumHelper albumHelper = null;
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION
    };

    private static final String[] THUMBNAIL_STORE_IMAGE = {
            MediaStore.Images.Thumbnails._ID,
            MediaStore.Images.Thumbnails.DATA
    };
    private static boolean haveNewMedia = false;
    /**
     * True from construction until InitTask's onPostExecute; read through getIsRuning.
     */
    public boolean isRunning = false;

    private List<String> folderNames = new ArrayList<String>();
    private Context activity;
    private SDCardListener listener = new SDCardListener(GlobalConstant.CAMERA_PATH);
    /**
     * The same list objects are handed to callers, so changes made through them change the album.
     */
    final Map<String, List<LocalFileBean>> folders = new HashMap<>();
    final List<LocalFileBean> paths = new ArrayList<>();
    private AlbumCallBack albumCallBack;
    /**
     * Holds the Video list while getFolderMapNoVideo has taken it out of folders, so getFolderMap
     * can put it back.
     */
    private List<LocalFileBean> videoList = new ArrayList<>();

    /**
     * On a new instance isRunning starts false, so the condition holds and each construction
     * starts a scan on the shared thread pool. The flag is cleared at once, so later getInstance
     * calls reuse this instance until it is set again.
     */
    private AlbumHelper(Context para) {
        activity = para.getApplicationContext();
        listener.startWatching();
        if (!isRunning || haveNewMedia) {
            Log.d(TAG, "isRunning=true");
            isRunning = true;
            new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            SharedPreferencesUtils.putBoolean( para,"cameraReceiverStatue", false);
        }
    }

    /**
     * Passing null makes the next getInstance build a new instance and start a new scan.
     */
    public static void setAlbumHelper(AlbumHelper para) {
        albumHelper = para;
    }

    public static AlbumHelper getInstance(Context para) {
        // The flag is reread on every call; when true, the old instance with its lists and
        // callback is dropped, so setCallback must be called again on the new one.
        haveNewMedia = SharedPreferencesUtils.getBoolean(para, "cameraReceiverStatue", false);
        if (null == albumHelper || haveNewMedia) {
            albumHelper = new AlbumHelper(para);
        } else {
            // Keeps only the application context, so the singleton does not hold on to a passed
            // Activity.
            albumHelper.activity = para.getApplicationContext();
        }
        return albumHelper;
    }

    /**
     * file is a name relative to CAMERA_PATH; .mp4 names are ignored and others go to the front of
     * Camera, which must already exist or add throws on the null list. Only the path is set, no
     * thumbnail or URI.
     */
    public void addImageFile(String file) {
        if (!TextUtils.isEmpty(file)) {
            String strPath = GlobalConstant.CAMERA_PATH + file;
            if (file.endsWith(".mp4")) {
                return;
            }
            LocalFileBean lfb = new LocalFileBean();
            lfb.setFilePath(strPath);
            getFolderMap().get("Camera").add(0, lfb);
        }
    }

    /**
     * Unlike addImageFile, file is a full path, and the video goes to the front of Video without
     * the duration, size or extension check the scan applies.
     */
    public void addVideoPile(String file) {
        if (!TextUtils.isEmpty(file)) {
            LocalFileBean lfb = new LocalFileBean();
            lfb.setFilePath(file);
            lfb.setType("video");
            ImageUtility.setVideoThum(lfb, file);
            if (getFolderMap().containsKey("Video")) {
                getFolderMap().get("Video").add(0, lfb);
            } else {
                List<LocalFileBean> list = new ArrayList<>();
                list.add(lfb);
                getFolderMap().put("Video", list);
            }
        }
    }

    /**
     * A .mp4 name is looked up in Video, anything else in Camera, and only the first entry whose
     * path equals CAMERA_PATH plus file is removed. A missing Camera folder makes the loop throw.
     */
    public void deleteFile(String file) {
        if (!TextUtils.isEmpty(file)) {
            String strPath = GlobalConstant.CAMERA_PATH + file;
            List<LocalFileBean> localPathArray = getFolderMap().get(strPath.endsWith(".mp4") ? "Video" : "Camera");

            for (int i = 0; i < localPathArray.size(); i++) {
                if (strPath.equals(localPathArray.get(i).getFilePath())) {
                    localPathArray.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Returns a new list, or an empty one for an unknown key, so callers can reorder or clear it
     * without touching the album; the beans themselves are shared.
     */
    public ArrayList<LocalFileBean> getFolderList(String key) {
        ArrayList<LocalFileBean> list = new ArrayList<LocalFileBean>();
        if (folders.containsKey(key))
            list.addAll(folders.get(key));
        return list;
    }

    /**
     * Shares the instance lock with initFile, so it waits for a running scan, and the returned map
     * always has a Video key, possibly with an empty list.
     */
    public synchronized Map<String, List<LocalFileBean>> getFolderMap() {
        if (!folders.containsKey("Video")) {
            folders.put("Video", videoList);
            folderNames.add("Video");
        }
        sortFolder();
        return folders;
    }

    public synchronized Map<String, List<LocalFileBean>> getFolderMapNoVideo() {
        if (folders.containsKey("Video")) {
            // The copy lets a later getFolderMap restore the same entries: calling this and then
            // getFolderMap gives back Video with its items.
            videoList = new ArrayList<>(folders.remove("Video"));
            folderNames.remove("Video");
        }
        sortFolder();
        return folders;
    }

    /**
     * Every name comes from the map, so getFolder never returns null inside the comparator; equal
     * sizes keep HashMap order because Collections.sort is stable.
     */
    private void sortFolder() {
        Iterator<Map.Entry<String, List<LocalFileBean>>> iterator = folders.entrySet().iterator();
        folderNames.clear();
        while (iterator.hasNext()) {
            Map.Entry<String, List<LocalFileBean>> item = iterator.next();
            String key = item.getKey();
            folderNames.add(key);
        }
        // Larger folders first
        Collections.sort(folderNames, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                Integer lx = getFolder(lhs).size();
                Integer rx = getFolder(rhs).size();
                return rx.compareTo(lx);
            }
        });
    }

    /**
     * Clearing first means entries added by addImageFile or addVideoPile are replaced by whatever
     * the media store reports; images are read before videos.
     */
    public synchronized void initFile() {
        paths.clear();
        folders.clear();
        InitImages();
        InitVideos();
    }

    private void InitImages() {
        // Newest first; cursor columns 0, 1 and 2 follow the order of STORE_IMAGES.
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String path = cursor.getString(1);
            if (TextUtils.isEmpty(path))
                continue;
            File file = new File(path);
            if (file.exists()&&file.length()>0) {
                LocalFileBean lfb = new LocalFileBean();
                String thumbnailPathString = getThumbnail(id, lfb);
                String sourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        .buildUpon().appendPath(Integer.toString(id)).build()
                        .toString();
                if (TextUtils.isEmpty(sourceUri))
                    continue;
                try {
                    // The parent directory name is the key, so same-named directories in different
                    // places share one folder. If this throws, nothing has been added yet and the
                    // row is dropped.
                    String folderName = file.getParentFile().getName();
                    lfb.setOriginalUri(sourceUri);
                    lfb.setThumbnailUri(thumbnailPathString);
                    lfb.setFilePath(path);
                    lfb.setType("");
                    int orientation = cursor.getInt(2);
                    // Worked values: 0 gives 360, 90 gives 90, 180 gives 180, 270 gives -90.
                    if (orientation != 0 && orientation != 180) {
                        orientation = orientation + 180;
                    }
                    lfb.setOrientation(360 - orientation);
                    paths.add(lfb);
                    if (folders.containsKey(folderName)) {
                        folders.get(folderName).add(lfb);
                    } else {
                        List<LocalFileBean> list = new ArrayList<LocalFileBean>();
                        list.add(lfb);
                        folders.put(folderName, list);
                    }
                }catch (Exception e){
                    LogUtils.print("获取文件名错误"+e.getMessage());
                }
            }
        }
        cursor.close();
    }

    private void InitVideos() {
        //排序
        String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        // A null projection returns all columns, so indexes are found by name and
        // getColumnIndexOrThrow throws if one is absent.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                null, null, sortOrder);
        if (cursor == null) {
            return;
        }
        Log.d(TAG, "video number:" + cursor.getCount());

        while (cursor.moveToNext()) {

            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            if (TextUtils.isEmpty(path))
                continue;
            File file = new File(path);
            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            // Capping before the cast keeps large sizes positive: a 3 GiB file becomes 2147483647
            // rather than a negative int, and then fails the size limit.
            int size = (int) Math.min(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)), Integer.MAX_VALUE);
            boolean withinLimit = videoLimit(duration, size, path);
            if (file.exists()) {
                LocalFileBean lfb = new LocalFileBean();
                String thumbnailPathString = getVideoThumbnail(id, lfb);
                String sourceUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        .buildUpon().appendPath(Integer.toString(id)).build()
                        .toString();
                if (TextUtils.isEmpty(sourceUri))
                    continue;
                file.getParentFile().getName();
                ImageUtility.setVideoThum(lfb, path);
                // The check uses the bean's thumbnail path after both getVideoThumbnail and
                // ImageUtility.setVideoThum have run.
                if (TextUtils.isEmpty(lfb.getThumbnailPath())) {
                    continue;
                }

                lfb.setOriginalUri(sourceUri);
                lfb.setThumbnailUri(thumbnailPathString);
                lfb.setFilePath(path);
                lfb.setType("video");
                // The "Video" folder is created even when no video is within the limit
                if (folders.containsKey("Video")) {
                    if (withinLimit) {
                        folders.get("Video").add(lfb);
                    }
                } else {
                    List<LocalFileBean> list = new ArrayList<LocalFileBean>();
                    if (withinLimit) {
                        list.add(lfb);
                    }
                    folders.put("Video", list);
                }
            }
        }
        cursor.close();
    }

    /**
     * Passes only videos of at most 600000 ms (10 minutes) and 314572800 bytes (300 MiB) whose
     * path ends in lower-case .mp4; a 9-minute 200 MB clip.mp4 passes, clip.MP4 does not.
     */
    private boolean videoLimit(int duration, int size, String path) {
        if (duration <= 600000 && size <= 314572800 && path.endsWith(".mp4")) {
            return true;
        }
        return false;
    }

    /**
     * On a hit it stores the thumbnail file path in lfb and returns the thumbnail's content URI
     * string, otherwise null; the cursor is closed on both paths.
     */
    private String getThumbnail(int id, LocalFileBean lfb) {
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                THUMBNAIL_STORE_IMAGE, MediaStore.Images.Thumbnails.IMAGE_ID
                        + " = ?", new String[]{id + ""}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int thumbId = cursor.getInt(0);
            String path = cursor.getString(1);
            lfb.setThumbnailPath(path);
            String sThumbUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
                    .buildUpon().appendPath(Integer.toString(thumbId)).build()
                    .toString();
            cursor.close();
            return sThumbUri;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    /**
     * Same lookup against the video thumbnail table, reusing the _ID and DATA columns of
     * THUMBNAIL_STORE_IMAGE.
     */
    private String getVideoThumbnail(int id, LocalFileBean lfb) {
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                THUMBNAIL_STORE_IMAGE, MediaStore.Video.Thumbnails.VIDEO_ID
                        + " = ?", new String[]{id + ""}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int thumbId = cursor.getInt(0);
            String path = cursor.getString(1);
            Log.d(TAG, "视频缩略图地址为：" + path);
            lfb.setThumbnailPath(path);
            String sThumbUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
                    .buildUpon().appendPath(Integer.toString(thumbId)).build()
                    .toString();
            cursor.close();
            return sThumbUri;
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "视频小缩略图uri不存在");
        return null;
    }

    /**
     * Returns the live list, or null for an unknown key, without copying and without taking the
     * lock.
     */
    public List<LocalFileBean> getFolder(String key) {
        return folders.get(key);
    }

    /**
     * doInBackground scans on a worker thread; onPostExecute runs on the main thread, clears
     * isRunning and passes false to the callback. A callback set after the scan ended gets no
     * call, so check getIsRuning first.
     */
    private class InitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            initFile();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "isRunning=false");
            isRunning = false;
            if (albumCallBack != null) {
                albumCallBack.initFinish(isRunning);
            }
        }
    }

    public interface AlbumCallBack {
        void initFinish(boolean isRuning);
    }

    public boolean getIsRuning(){
        return  isRunning;
    }

    public void setCallback(AlbumCallBack albumCallBack) {
        this.albumCallBack = albumCallBack;
    }
}
