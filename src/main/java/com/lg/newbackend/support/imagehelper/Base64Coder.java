package com.lg.newbackend.support.imagehelper;

import android.util.Base64;

/**
 * Base64编码（图片上传用）
 */
public class Base64Coder {

    /**
     * Encodes the bytes as Base64 text broken into lines of 76 characters, each ended by "\n".
     */
    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }
}
