/*
 * Collects static helpers for picture and video files on Android: Base64 conversion, MediaStore
 * registration, resolving content URIs to file paths, loading sampled and EXIF-rotated bitmaps,
 * shrinking JPEGs under a size limit, and saving bitmaps and video thumbnails into the app's cache
 * folders. The main loading path is getBAOS: it takes a sample size from getInSampleSize and an
 * angle from getPictureDegree, decodes, rotates through rotaingImageView, then re-encodes with
 * compressImage. getBitmapByPath and getJPEGByPath decode that output again. Several helpers
 * recycle the bitmap they receive, so callers must not touch it afterward. The save helpers return
 * null when the target file already exists, and the thumbnail and rotation helpers pass that
 * result on.
 */
package com.lg.newbackend.support.utility;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.hyphenate.util.ImageUtils;
import com.lg.newbackend.bean.album.LocalFileBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.helper.albumHelper.AlbumHelper;
import com.lg.newbackend.support.log.LogUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ImageUtility {

    private static final String TAG = "ImageUtility";

    /**
     * 将ByteArrayOutputStream转为Base64字符串
     *
     * @param bos
     * @return
     */
    public static String BAOSToBase64(ByteArrayOutputStream bos) {

        // A null stream skips straight to the null return. Base64.DEFAULT wraps its output with
        // line breaks, so the string is multi-line for larger inputs.
        try {
            if (null != bos) {
                byte[] bytes = bos.toByteArray();
                return Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        } finally {
            // Runs whether encoding returned or threw, so the stream passed in is always closed by
            // this call.
            if (null != bos) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 向数据库插入图片
     *
     * @param context
     * @param displayName
     * @param bitmap
     */
    public static void insertImageToContentProbider(Context context, String displayName, Bitmap bitmap) {
        // The row is inserted first and the pixels are then written through that row's output
        // stream at JPEG quality 100. DESCRIPTION is the fixed prefix joined to the name, e.g.
        // "x.jpg" gives "DaycareTakePhotox.jpg".
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "DaycareTakePhoto" + displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outStream = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 向数据库插入图片
     *
     * @param context
     * @param displayName
     * @param path
     */
    public static void insertImageToContentProbider(Context context, String displayName, String path) {
        // Unlike the Bitmap overload, this writes no bytes. It only records an existing file
        // through the DATA column and declares it as image/jpeg.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "DaycareTakePhoto" + displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, path);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * 向数据库插入视频
     *
     * @param context
     * @param displayName 视频名称
     * @param path        视频地址
     */
    public static void insertVideoToContentProbider(Context context, String displayName, String path) {
        // An empty or null path returns before anything is inserted or handed to AlbumHelper.
        if (TextUtils.isEmpty(path)) return;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.DESCRIPTION, "DaycareTakeVideo" + displayName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, path);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        // After the MediaStore row is added, the same path is passed to the application-wide
        // AlbumHelper through addVideoPile.
        AlbumHelper albumHelper = AlbumHelper.getInstance(GlobalApplication.getInstance());
        albumHelper.addVideoPile(path);
    }

    /**
     * 返回路径中从最后一个"/"开始的部分
     *
     * @param path
     * @return
     */
    public static String getNameForPath(String path) {
        // The result keeps the leading slash, e.g. "/sdcard/a/b.jpg" gives "/b.jpg". A path with
        // no slash gives null.
        if (TextUtils.isEmpty(path)) return null;
        int index = path.lastIndexOf("/");
        if (index < 0) return null;
        return path.substring(index);
    }


    /**
     * On KitKat and above the document-id route is tried first. If it throws, for example because
     * the URI is not a document URI or its id has no ':' part, or if it yields nothing, the last
     * URI segment is used as the image id instead. Below KitKat only that second route runs. Both
     * routes end in a MediaStore lookup, so null means no matching image row.
     */
    public static String parsePathFromUri(ContentResolver contentResolver, Uri contentUri) {
        String path = null;
        // 4.4及之后的 是以 content:// 开头的， 比如 content://com.android.providers.media.documents/document/image%3A235700
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                path = getUrlHighVersion(contentResolver, contentUri, false);
            } catch (Exception e) {
                path = getUrlLowVersion(contentResolver, contentUri, false);
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = getUrlLowVersion(contentResolver, contentUri, false);
        }

        return path;
    }

    /**
     * Behaves like the Uri overload after parsing the string, including the same fallback order.
     */
    public static String parsePathFromUri(ContentResolver contentResolver, String contentUrl) {
        Uri contentUri = Uri.parse(contentUrl);
        String path = null;
        // 4.4及之后的 是以 content:// 开头的， 比如 content://com.android.providers.media.documents/document/image%3A235700
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                path = getUrlHighVersion(contentResolver, contentUri, false);
            } catch (Exception e) {
                path = getUrlLowVersion(contentResolver, contentUri, false);
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = getUrlLowVersion(contentResolver, contentUri, false);
        }

        return path;
    }

    private static String getUrlLowVersion(ContentResolver contentResolver, Uri contentUri, boolean isHead) {
        // 4.4以前的
        String[] arr = contentUri.toString().split("/");
        String id = arr[arr.length - 1];
        if (isHead) {
            return getImgUrlFromIdToHead(contentResolver, id);
        }
        return getImgUrlFromId(contentResolver, id);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getUrlHighVersion(ContentResolver contentResolver, Uri contentUri, boolean isHead) {
        // Document ids have the form "image:235700". Index 1 after splitting on ':' is the row id.
        // An id without ':' throws ArrayIndexOutOfBoundsException, which the public callers catch.
        String wholeID = DocumentsContract.getDocumentId(contentUri);
        // 使用':'分割
        String id = wholeID.split(":")[1];
        //通过图片数据库中的ContentProvider转化位图文件，从而获取图片的绝对路径
        if (isHead) {
            return getImgUrlFromIdToHead(contentResolver, id);
        }

        return getImgUrlFromId(contentResolver, id);
    }

    /**
     * Reads only the DATA column of the external images table, filtered by _ID. It returns the
     * first row's absolute path, or null when there is no cursor or no row. Any cursor returned is
     * closed before the result goes back.
     */
    private static String getImgUrlFromId(ContentResolver contentResolver, String id) {
        String imagePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        if (cursor != null) {
            //获取图片的绝对路径
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }

    private static String getImgUrlFromIdToHead(ContentResolver contentResolver, String id) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String path = null;
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            //通过图片数据库中的ContentProvider转化为位图文件，从而获取图片的绝对路径
            Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (null == cursor) return null;
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        } else {
            path = uri.getPath();
        }
        return path;
    }


    /**
     * Runs the full getBAOS pipeline and decodes its JPEG bytes back. The bitmap therefore carries
     * the sampling, rotation and quality loss. The result is null when the file could not be
     * decoded.
     */
    public static Bitmap getBitmapByPath(String picPath, float width, float height, int kb) {
        ByteArrayOutputStream bos = getBAOS(picPath, width, height, kb);
        if (bos != null)
            return BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()),
                    null, null);
        return null;
    }

    /**
     * Starts with the same decode of the getBAOS output as getBitmapByPath, and returns null when
     * getBAOS does.
     */
    public static Bitmap getJPEGByPath(String picPath, float width, float height, int kb) {
        ByteArrayOutputStream bos = getBAOS(picPath, width, height, kb);
        if (bos != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()),
                    null, null);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }
        return null;
    }

    /**
     * 将本地图片文件转化为Base64字符串
     *
     * @param imgFile 本地图片文件完整路径
     * @return
     */
    public static String getBase64Str(String imgFile) {
        String imgData = null;
        FileInputStream inputFile = null;
        try {
            // The buffer is sized by available() and filled by a single read, and the bytes are
            // encoded with line-wrapped Base64. A missing file or read error gives null. The
            // stream is closed in finally on every path.
            inputFile = new FileInputStream(imgFile);
            byte[] buffer = new byte[inputFile.available()];
            inputFile.read(buffer);
            imgData = Base64.encodeToString(buffer, Base64.DEFAULT);
            return imgData;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If decoding fails, bitmap is null. rotaingImageView then catches the resulting exception and
     * returns null, and compressImage returns null, so this method returns null.
     */
    public static ByteArrayOutputStream getBAOS(String picPath, float width, float height, int kb) {
        ByteArrayOutputStream bos = null;
        int degree = -1;
        // The sample size comes from a bounds-only decode, so the full-size image is never held in
        // memory.
        int inSampleSize = getInSampleSize(picPath, width, height, kb);
        degree = getPictureDegree(picPath);
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = inSampleSize;
        options2.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which the JPEG output does
        // not need.
        options2.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath,
                options2);

        // Only positive angles rotate. Both 0 and the -1 error value leave the bitmap as decoded.
        if (degree > 0) {
            // 旋转图片
            bitmap = rotaingBitmap(degree, bitmap);
        }
        // 图像质量压缩
        bos = compressImage(bitmap, kb);
        return bos;
    }

    /**
     * Decodes at full size with the default config and encodes at quality 100. Unlike the limited
     * overload, the decoded bitmap is not recycled here.
     */
    public static ByteArrayOutputStream getBAOS(String picPath) {
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, options2);
        // 图像质量压缩
        return compressImage(bitmap);
    }


    /**
     * 获取加载图片的采样率
     *
     * @param picPath
     * @param width
     * @param height
     * @param kb
     * @return
     */
    private static int getInSampleSize(String picPath, float width,
                                       float height, int kb) {

        // 获取图像的原始宽度和高度
        BitmapFactory.Options options = new BitmapFactory.Options();

        // options用来获取图片的实际信息
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so bitmap is normally null.
        Bitmap bitmap = BitmapFactory.decodeFile(picPath,
                options);

        int picWidth = options.outWidth;
        int picHeight = options.outHeight;

        // These first ratios are kept only in the portrait branch. The landscape branch recomputes
        // both.
        int widthRatio = (int) Math.rint(picWidth / width);
        int heightRatio = (int) Math.rint(picHeight / height);
        int inSampleSize;
        // For landscape pictures the targets swap, so the long side is measured against height.
        // For 4000x3000 with width 720 and height 1280: rint(3.125)=3 and rint(4.17)=4, giving 4.
        // Portrait 3000x4000 gives rint(4.17)=4 and rint(3.125)=3, also 4. Small images can round
        // to 0, which BitmapFactory treats as 1.
        if (picWidth >= picHeight) {
            widthRatio = (int) Math.rint(picWidth / height);
            heightRatio = (int) Math.rint(picHeight / width);
            inSampleSize = widthRatio >= heightRatio ? widthRatio : heightRatio;
        } else {
            inSampleSize = widthRatio >= heightRatio ? widthRatio : heightRatio;
        }
        if (bitmap != null)
            bitmap.recycle();
        return inSampleSize;
    }

    /**
     * 获取图像的旋转角度
     *
     * @param path
     * @return
     */
    public static int getPictureDegree(String path) {
        // -1 remains only when ExifInterface throws IOException. formatImage uses it to tell an
        // unreadable file from an upright one.
        int degree = -1;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Normal, undefined, and all flipped or transposed orientations map to 0, so
                // mirrored images are not corrected.
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 根据角度、位图和尺寸来旋转位图
     *
     * @param degree
     * @param bitmap
     * @return
     */
    public static Bitmap rotaingBitmap(int degree, Bitmap bitmap) throws OutOfMemoryError {

        // Pure delegation, with the same recycling rules as rotaingImageView.
        return rotaingImageView(degree, bitmap);
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) throws OutOfMemoryError {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The matrix rotates about the origin. createBitmap recomputes the bounds, so a 90 or 270
        // degree result has width and height swapped.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError E) {
            E.printStackTrace();
        } catch (Exception E) {
            E.printStackTrace();
        }
        // On OutOfMemoryError or any exception, including a null input, the original is returned.
        // The original is recycled only when a distinct copy was made, so the input must not be
        // used after the call.
        if (resizedBitmap == null) resizedBitmap = bitmap;
        if (bitmap != resizedBitmap) bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * 达到压缩图像的目的
     *
     * @param image
     * @return ByteArrayOutputStream
     */
    private static ByteArrayOutputStream compressImage(Bitmap image, int kb) {
        // The quality starts at 90 and drops by 10 per pass until the encoded size fits kb or
        // quality reaches 0. For example, with kb 100, a 300 KB result at 90 is re-encoded at 80,
        // 70 and so on.
        if (image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 90;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，把压缩后的数据存放到baos中
            // Size is measured in whole KB by integer division, so 103423 bytes counts as 100 and
            // passes a limit of 100. There are at most nine re-encodes (80 down to 0), and the
            // last output is kept even if it is still too large.
            while (baos.toByteArray().length / 1024 > kb && options > 0) { // 循环判断如果压缩后图片是否大于kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                options -= 10;// 每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            }
            // The input bitmap is recycled here, so callers must not draw or reuse it afterwards.
            if (null != image && !image.isRecycled()) {
                image.recycle();
            }

            return baos;
        } else {
            return null;
        }
    }

    /**
     * 达到压缩图像的目的
     *
     * @param image
     * @return ByteArrayOutputStream
     */
    public static ByteArrayOutputStream compressImage(Bitmap image) {
        // A single quality-100 encode with no size loop. The input bitmap is left intact.
        if (image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            return baos;
        } else {
            return null;
        }
    }


    public static String saveBitmapToSDCard(Bitmap bitmap, String name) {
        // Saves into the activity image cache folder.
        return saveBitmapToSDCard(bitmap, GlobalConstant.ACTIVITY_IMAGECACHE_PATH, name);
    }

    /**
     * 保存位图到本地
     *
     * @param bitmap
     * @param filePath
     * @param name
     * @return
     */
    public static String saveBitmapToSDCard(Bitmap bitmap, String filePath, String name) {

        String path = null;
        // A null bitmap or empty name returns null without touching the disk.
        if (null != bitmap && !TextUtils.isEmpty(name)) {

            path = filePath + File.separator + name;
            File file = new File(path);
            // An existing file is never overwritten. Null is returned instead, so a second save
            // under the same name reports null.
            if (file.exists()) {
                return null;
            }
            LogUtil.d("保存在本地路径：" + path);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 90. The stream is flushed and closed in finally even when compress
                // throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path;
    }

    /**
     * 将位图保存在图片缓存目录，用于发布时显示
     */
    public static String saveBitmapToCacheFile(Bitmap bitmap, String url) {
        String path = null;
        // A recycled bitmap cannot be compressed, so it is rejected here along with null bitmaps
        // and empty URLs.
        if (null != bitmap && !bitmap.isRecycled() && !TextUtils.isEmpty(url)) {
            HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
            // The same url always hashes to the same name. A repeat call finds the file already
            // present and gets null back from saveBitmapToSDCard.
            String fileName = fileNameGenerator.generate(url);
            path = saveBitmapToSDCard(bitmap, GlobalConstant.DEMOCLASS_IMAGECACHE_PATH, fileName);
        }

        return path;
    }

    /**
     * 缩放并旋转图片
     *
     * @param bitmap
     * @param length    缩放到期望的长
     * @param rotateDeg 图片旋转度数
     * @return
     */
    public static Bitmap resize(Bitmap bitmap, int length, int rotateDeg) {
        Matrix matrix = new Matrix();
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        double xZoomRatio = 1.0, yZoomRatio = 1.0;
        // The scale makes length the diagonal of the result. For 400x300 and length 500: ratio
        // 4/3, rootVal 5/3, new size 0.8*500=400 by 0.6*500=300.
        double ratio = bWidth * 1.0 / bHeight;//宽高比
        double rootVal = Math.sqrt(ratio * ratio + 1);
        //缩放后,新宽度,新高度.
        double newWidth = ratio / rootVal * length * xZoomRatio;
        double newHeight = length * (1.0 / rootVal) * yZoomRatio;
        //缩放后,新宽度,新高度.
        float scaleWidth = (float) (newWidth / bWidth);
        float scaleHeight = (float) (newHeight / bHeight);
        matrix.postScale(scaleWidth, scaleHeight);
        // The rotation is added after the scale in the same matrix, so one createBitmap call does
        // both.
        matrix.postRotate(rotateDeg);

        return Bitmap.createBitmap(bitmap, 0, 0, bWidth,
                bHeight, matrix, true);
    }

    /**
     * 去掉图片地址的问号之后的字符串
     */
    public static String getImageUrl(String url) {
        String tempStr;
        if (!TextUtils.isEmpty(url)) {
            // Cuts at the last '?', e.g. "a.jpg?x=1" gives "a.jpg". Null or empty input gives "".
            int index = url.lastIndexOf("?");
            if (index > -1) {
                tempStr = url.substring(0, index);
            } else {
                tempStr = url;
            }
        } else {
            tempStr = "";
        }

        return tempStr;
    }

    /**
     * 视频缩略图请求
     *
     * @param localFileBean
     * @param videoPath
     */
    public static void setVideoThum(LocalFileBean localFileBean, String videoPath) {
        HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
        // The file name is a hash of the video path with no extension, which differs from the
        // ".png" names that getVideoThum uses for the same video.
        String fileName = fileNameGenerator.generate(videoPath);

        String path = GlobalConstant.IMAGE_CACHE_PATH + fileName;
        File file = new File(path);
        Log.d(TAG, "视频缩略图地址为：" + path + file.exists());
        // A cached thumbnail is reused without extracting frames again.
        if (file.exists()) {
            localFileBean.setThumbnailPath(path);
        } else {
            // When extraction gives null, the bean's thumbnail path is left unchanged.
            Bitmap bitmap = NotePicBean.getVideoThumbnail(videoPath);
            if (null == bitmap) {
                Log.d(TAG, "视频图片抽取失败！");
            } else {
                // Whatever saveBitmapToSDCard returns is stored on the bean, including null when
                // the file already exists.
                String tempPath = ImageUtility.saveBitmapToSDCard(bitmap, GlobalConstant.IMAGE_CACHE_PATH, fileName);
                Log.d(TAG, "创建的视频图片地址为：" + tempPath);
                localFileBean.setThumbnailPath(tempPath);
            }
        }
    }


    /**
     * 获取视频缩略图
     * @param videoPath 视频路径
     * @return
     */
    public static String getVideoThum(String videoPath) {
        HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
        // Uses the same hash key with ".png" appended.
        String fileName = fileNameGenerator.generate(videoPath)+".png";

        String path = GlobalConstant.IMAGE_CACHE_PATH + fileName;
        File file = new File(path);
        if (file.exists()) {
            return path;
        }

        // Extraction asks for the full-screen thumbnail kind. A failure returns "", not null.
        Bitmap bitmap = NotePicBean.getVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (null == bitmap) {
            Log.d(TAG, "视频图片抽取失败！");
            return "";
        }

        String tempPath = ImageUtility.saveBitmapToSDCard(bitmap, GlobalConstant.IMAGE_CACHE_PATH, fileName);
        Log.d(TAG, "创建的视频图片地址为：" + tempPath);
        // The bitmap is recycled once it is saved, since only the file path is returned.
        if(null!=bitmap&&!bitmap.isRecycled()){
            bitmap.recycle();
        }

        return tempPath;
    }


    /**
     * 修复部分相机拍照后图片显示方向不对的问题
     *
     * @param context
     * @param path
     */
    public void correctImage(Context context, String path) {
        // Nothing is rewritten unless the EXIF angle is positive.
        int degree = getPictureDegree(path);
        if (degree > 0) {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = true;
            // The bounds-only decode fills outWidth and outHeight, which calculateInSampleSize
            // reads against 360 by 640.
            BitmapFactory.decodeFile(path, options2);
            options2.inSampleSize = ImageUtils.calculateInSampleSize(options2, 360, 640);
            options2.inJustDecodeBounds = false;
            options2.inPreferredConfig = Bitmap.Config.RGB_565;
            options2.inDither = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path,
                    options2);
            if (null == bitmap) {
                return;
            }
            Bitmap rotaedBitmap = rotaingImageView(degree, bitmap);
            if (null == rotaedBitmap) return;
            try {
                // The source file is overwritten in place with the sampled, rotated JPEG at
                // quality 100.
                FileOutputStream fos = new FileOutputStream(new File(path));
                try {
                    rotaedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError E) {
                E.printStackTrace();
            } finally {
                // Only the rotated bitmap is released here. rotaingImageView has already recycled
                // the decoded one if it made a copy.
                if (null != rotaedBitmap && !rotaedBitmap.isRecycled()) {
                    rotaedBitmap.recycle();
                }

            }
        }
    }

    /**
     * 调整图片方向，分享时用到
     *
     * @param path
     * @param outPath
     * @return
     */
    @Nullable
    public static String formatImage(String path, String outPath) {
        // Either argument empty gives "". outPath is used as a file name inside the temp folder,
        // not as a full path.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(outPath)) return "";
        int degree = getPictureDegree(path);
        // An unreadable file is returned unchanged. So is an upright one, through the final
        // return.
        if (degree == -1) {
            Log.d("formatImage", "io exception");
            return path;
        }
        if (degree != 0) {
            double fileLength = (double) (new File(path).length());
            Log.d("TAG", "旋转前的文件大小：" + fileLength / 1024 / 1024 + "M");
            Log.d("TAG", "原始文件路径：" + path);
            Bitmap bitmap = BitmapUtil.getImage(path);
            Bitmap rotaedBitmap = rotaingImageView(degree, bitmap);
            // If a file named outPath already exists in the temp folder, this returns null and the
            // original path is returned below.
            String tempPath = saveBitmapToSDCard(rotaedBitmap, GlobalConstant.TEMP_PATH, outPath);
            if (!TextUtils.isEmpty(tempPath)) {
                double rotaedLength = (double) (new File(tempPath).length());
                Log.d("TAG", "旋转后的文件大小：" + rotaedLength / 1024 / 1024 + "M");
                // The new file is registered with the MediaStore using outPath as its display
                // name.
                insertImageToContentProbider(GlobalApplication.getInstance(), outPath, tempPath);
            }
            // When rotation fell back to the original, both variables hold the same bitmap. The
            // isRecycled checks keep it from being recycled twice.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (null != rotaedBitmap && !rotaedBitmap.isRecycled()) {
                rotaedBitmap.recycle();
            }
            return TextUtils.isEmpty(tempPath) ? path : tempPath;
        }

        return path;
    }

    /**
     * 将base64字符串转为图片
     *
     * @param base64Str
     * @return
     */
    public static String base64ToImage(String base64Str) {
        // Null input gives "". Any failure, such as malformed Base64 or a write error, is also
        // caught and turned into "".
        if (base64Str == null)
            return "";
        try {
            byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
            for (int i = 0; i < bytes.length; ++i) {
                if (bytes[i] < 0) {// 调整异常数据
                    bytes[i] += 256;
                }
            }

            // A random UUID name gives every call a fresh file in the image cache folder. The
            // bytes are written as decoded, without checking they form a JPEG.
            String filePath = GlobalConstant.IMAGE_CACHE_PATH + UUID.randomUUID().toString() + ".jpg";
            OutputStream out = new FileOutputStream(filePath);
            try {
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }
            return filePath;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 按头像方式解析Uri对应的图片路径（isHead参数不参与判断）
     */
    public static String parsePathFromUri(ContentResolver contentResolver, Uri contentUri, boolean isHead) {
        // Follows the same order as the other overloads: document id first on KitKat and above,
        // then the last URI segment. Both routes go through getImgUrlFromIdToHead.
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                path = getUrlHighVersion(contentResolver, contentUri, true);
            } catch (Exception e) {
                path = getUrlLowVersion(contentResolver, contentUri, true);
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = getUrlLowVersion(contentResolver, contentUri, true);
        }

        return path;
    }

}
