/*
 * Declares two getters through which an object hands out its RequestHolder and its
 * CustomProgressDialog.
 */
package com.lg.newbackend.support.interfaces;

import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

public interface Netable {
    RequestHolder getRequestHolder();
    CustomProgressDialog getProgressDialog();
}
