/*
 * Loads image files as bitmaps bounded by the display size, reads image dimensions without
 * decoding pixels, and box-blurs a bitmap. getImage first decodes bounds only, has ImageUtils size
 * the sampling against the display width and height, then decodes for real in RGB_565 and returns
 * null on OutOfMemoryError. The public blur copies pixels to an int array and runs the private
 * blur twice. Each pass blurs along rows and writes its result transposed, so the second pass,
 * with width and height swapped, blurs the other axis and restores the original orientation.
 */
package com.lg.newbackend.support.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hyphenate.util.ImageUtils;

public class BitmapUtil {
    public static Bitmap getImage(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight in opts, so
        // any bitmap returned here is released at once.
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        ImageUtils.calculateInSampleSize(opts, Utility.getDisplayWidth(), Utility.getDisplayHeight());

        opts.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel and drops alpha, halving memory compared with
        // ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inDither = true;
        try {
            bitmap = BitmapFactory.decodeFile(pathName, opts);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            System.gc();
            System.runFinalization();
        }
        return bitmap;
    }

    public static Size getImageSize(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName, options);

        // If the file can't be decoded, BitmapFactory leaves outWidth and outHeight at -1, so Size
        // holds -1 values rather than failing.
        return new Size(options.outWidth, options.outHeight);
    }

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static Bitmap blur(Bitmap bkg) {
        // Radius 8 gives a 17-pixel averaging window in each direction.
        int radius = 8;
        Bitmap bitmap = bkg;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        int[] pix2 = new int[w * h];
        int[] pix3 = null;

        // Output is always ARGB_8888, whatever the input config.
        Bitmap outBitmap =
                Bitmap.createBitmap(
                        w, h, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // Runs once; after each pass the arrays swap so pix holds the latest result. Pass one
        // reads w×h rows and writes h×w transposed; pass two reads that as rows of length h and
        // writes w×h back in normal order.
        for (int i = 0; i < 1; i++) {
            blur(pix, pix2, w, h, radius);
            pix3 = pix;
            pix = pix2;
            pix2 = pix3;
            blur(pix, pix2, h, w, radius);
            pix3 = pix;
            pix = pix2;
            pix2 = pix3;
        }
        outBitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return outBitmap;
    }

    /**
     * 按行做水平方向的盒式模糊，结果按转置（列优先）写入 out
     *
     * @param in     输入的像素
     * @param out    输出的像素
     * @param width  图片宽度
     * @param height 图片高度
     * @param radius 模糊半径
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        int radius2Plus1 = radius + radius + 1; //视野窗口

        // Lookup table turning a channel sum into its window average: with radius 8 the window is
        // 17, so dv[340] = 20; 17*256 entries cover the largest sum 17*255 = 4335.
        int tableSize = radius2Plus1 * 256;
        int[] dv = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            dv[i] = i / radius2Plus1;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int sumAlpha = 0;
            int sumRed = 0;
            int sumGreen = 0;
            int sumBlue = 0;

            // Builds the first window for x = 0; indexes left of 0 clamp to the row's first pixel,
            // so with radius 8 pixel 0 is counted 9 times and pixels 1 to 8 once each.
            for (int i = -radius; i <= radius; i++) {
                int p = in[inIndex + clamp(i, 0, widthMinus1)];

                sumAlpha += (p >> 24) & 0xff;
                sumRed += (p >> 16) & 0xff;
                sumGreen += (p >> 8) & 0xff;
                sumBlue += p & 0xff;
            }

            // outIndex starts at y and steps by height, so pixel (x, y) lands at x*height + y, the
            // transposed position.
            int outIndex = y;
            for (int x = 0; x < width; x++) {
                out[outIndex] = dv[sumAlpha] << 24 | dv[sumRed] << 16 | dv[sumGreen] << 8 | dv[sumBlue];

                // Slides the window one step: the pixel at x+radius+1 enters and the one at
                // x-radius leaves, each clamped to the row ends, so the sum always covers
                // 2*radius+1 samples.
                int p = x + radius + 1;
                if (p > widthMinus1) {
                    p = widthMinus1;
                }
                int p2 = x - radius;
                if (p2 < 0) {
                    p2 = 0;
                }
                int rgbIn = in[p + inIndex];
                int rgbOut = in[p2 + inIndex];

                sumAlpha += ((rgbIn >> 24) & 0xff) - ((rgbOut >> 24) & 0xff);
                // Masking before subtracting keeps the channel difference an exact multiple of
                // 65536, so the shift yields the signed change.
                sumRed += ((rgbIn & 0xff0000) - (rgbOut & 0xff0000)) >> 16;
                sumGreen += ((rgbIn & 0xff00) - (rgbOut & 0xff00)) >> 8;
                sumBlue += (rgbIn & 0xff) - (rgbOut & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    /**
     * Returns x bounded to the range a to b inclusive.
     */
    private static int clamp(int x, int a, int b) {
        if (x < a) {
            x = a;
        } else if (x > b) {
            x = b;
        }
        return x;
    }
}
