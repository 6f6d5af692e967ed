/*
 * Binds IKStudentListAct's rlNoSet from its layout and clears it again on unbind. The one-argument
 * constructor searches the activity's decor view, and a second unbind throws
 * IllegalStateException.
 */
package com.lg.newbackend.ui.view.inkind;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lg.newbackend.R;

public class IKStudentListAct_ViewBinding implements Unbinder {
    private IKStudentListAct target;

    @UiThread
    public IKStudentListAct_ViewBinding(IKStudentListAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IKStudentListAct_ViewBinding(IKStudentListAct target, View source) {
        this.target = target;
        // Fails at bind time if rl_no_set is missing or is not a RelativeLayout.
        target.rlNoSet = Utils.findRequiredViewAsType(source, R.id.rl_no_set, "field 'rlNoSet'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IKStudentListAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first makes any later unbind call hit the already-cleared check.
        this.target = null;
        target.rlNoSet = null;
    }
}
