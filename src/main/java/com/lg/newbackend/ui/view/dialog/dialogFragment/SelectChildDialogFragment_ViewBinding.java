/*
 * Connects SelectChildDialogFragment's gridView field to the R.id.gridview view, and clears it
 * again. ButterKnife's findRequiredViewAsType throws when that view is missing or is not a
 * GridView. unbind drops both the field and the target reference.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lg.newbackend.R;

public class SelectChildDialogFragment_ViewBinding implements Unbinder {
    private SelectChildDialogFragment target;

    @UiThread
    public SelectChildDialogFragment_ViewBinding(SelectChildDialogFragment target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectChildDialogFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
    }
}
