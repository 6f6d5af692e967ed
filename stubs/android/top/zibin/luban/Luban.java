package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for Luban 1.1's Luban: compresses images the way Luban does. An image of up to 100 KB is
 * kept as it is; a larger one is decoded at the sample size that Luban's rule gives for its sides,
 * turned upright by its EXIF orientation, and written as a JPEG of quality 60 to the cache
 * directory "luban_disk_cache". get() does it synchronously, one file per path loaded.
 */
public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final int LEAST_COMPRESS_SIZE_KB = 100;

    private final Context context;
    private final List<String> mPaths;

    private Luban(Builder builder) {
        this.context = builder.context;
        this.mPaths = builder.mPaths;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private File getImageCacheDir() {
        File cacheDir = context.getExternalCacheDir();
        // When there is no external cache directory, this stub falls back to the app's internal
        // cache directory; Luban's own lookup uses only the external cache directory and returns
        // null when it is missing.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File result = new File(cacheDir, DEFAULT_DISK_CACHE_DIR);
        if (!result.mkdirs() && (!result.exists() || !result.isDirectory())) {
            return null;
        }
        return result;
    }

    private List<File> get() throws IOException {
        List<File> results = new ArrayList<>();
        for (String path : mPaths) {
            File source = new File(path);
            if (source.length() <= LEAST_COMPRESS_SIZE_KB * 1024L) {
                results.add(source);
            } else {
                results.add(compress(source));
            }
        }
        return results;
    }

    /** Luban's sample size for an image of these sides. */
    private static int computeSize(int srcWidth, int srcHeight) {
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        float scale = ((float) shortSide / longSide);
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    private static int rotationOf(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private File compress(File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode " + source);
        }
        options.inSampleSize = computeSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap tagBitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (tagBitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int rotation = rotationOf(source.getAbsolutePath());
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(tagBitmap, 0, 0, tagBitmap.getWidth(), tagBitmap.getHeight(), matrix, true);
            if (rotated != tagBitmap) {
                tagBitmap.recycle();
            }
            tagBitmap = rotated;
        }
        File cacheDir = getImageCacheDir();
        if (cacheDir == null) {
            throw new IOException("no cache directory");
        }
        File tagImg = new File(cacheDir, System.currentTimeMillis() + (int) (new Random().nextDouble() * 1000) + ".jpg");
        FileOutputStream fos = new FileOutputStream(tagImg);
        try {
            tagBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } finally {
            fos.close();
            tagBitmap.recycle();
        }
        return tagImg;
    }

    public static class Builder {

        private final Context context;
        private final List<String> mPaths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            mPaths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            mPaths.addAll(list);
            return this;
        }

        public List<File> get() throws IOException {
            return new Luban(this).get();
        }
    }
}
