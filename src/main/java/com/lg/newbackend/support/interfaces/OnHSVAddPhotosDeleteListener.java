/*
 * Callback asked to remove the photo at a given position.
 */
package com.lg.newbackend.support.interfaces;

public interface OnHSVAddPhotosDeleteListener {
    void deleteOnePhoto(int position);
}
