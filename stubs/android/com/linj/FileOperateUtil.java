package com.linj;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the camera library's FileOperateUtil: names a new media file after the time.
 */
public class FileOperateUtil {

    /** For example "20240131093015.jpg" for ".jpg". */
    public static String createFileName(String extension) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + extension;
    }
}
