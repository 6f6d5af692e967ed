/*
 * Left slide-menu fragment for the home screen that adapts its shared base to the current class's
 * center data. It takes centerBasicBean from the global account's current room at init, lets a
 * broadcast receiver replace it, and combines it with the user's role to decide whether the
 * send-report layout appears. It expects to be hosted by HomeActivity, whose action bar icon and
 * student fragment it uses.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBasicBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.inkind.IKStudentListAct;

public class HomeLeftFragment extends LeftSlidMenuMoreFunctionAbleFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the hosting activity as the app's current activity as soon as the fragment is
        // created.
        GlobalApplication.getInstance().setmCurrentActivity(getActivity());

    }

    @Override
    protected void initData(Bundle initingSavedInstance) {
        super.initData(initingSavedInstance);
        centerBasicBean = getCenterBasicBean();
    }

    @Override
    public void hasNewInkind(boolean has) {
        // Casts to HomeActivity; a null activity or a missing action bar leaves the icon
        // unchanged.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if (homeActivity != null)
            if (homeActivity.getActionBar() != null) {
                if (has) {
                    homeActivity.getActionBar().setIcon(R.drawable.lg_left_menu);
                } else
                    homeActivity.getActionBar().setIcon(R.drawable.plg_left_menu);
            }
    }

    private CenterBasicBean getCenterBasicBean() {
        // Every link in this chain is dereferenced, so an account with no current room throws
        // NullPointerException here.
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenterBasicBean();
    }

    private BroadcastReceiver reportTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (intent == null) {
                return;
            }
            // An intent without a centerBasicBean extra keeps the existing value, so a broadcast
            // can only replace it, never clear it.
            CenterBasicBean centerBean = intent.getParcelableExtra("centerBasicBean");
            if (centerBean != null) {
                centerBasicBean = centerBean;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected boolean isShowSendReportLayout() {
        // Only non-teacher, signed-up users of a real class with center info see it
        return !isTeacher() && !Utility.isUnsignUpUser() && !Utility.isDemoClass() &&
                centerBasicBean != null;
    }

    @Override
    public void startInKind() {
        // Unlike hasNewInkind, this cast and the calls on it are not null-checked, so the fragment
        // must be attached to a HomeActivity.
        HomeActivity activity = (HomeActivity) getActivity();
        // Open the in-kind student list for the current class
        IKStudentListAct.startIKStudentListAct(getContext(), activity.getStudentFreagment().getInkindClassName(), activity.getStudentFreagment().getInkindClassId());
    }

    @Override
    protected void onEditReportTimeSuccessfully(CenterBasicBean centerBasicBean) {
    }

}
