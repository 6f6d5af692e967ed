/*
 * Left slide-menu fragment for the classes screen that keeps the send-report time current and
 * handles the in-kind entry points. A local broadcast receiver stores the latest CenterBasicBean
 * it is sent in the inherited centerBasicBean field. When a report-time edit succeeds, the
 * matching center in the current user's stored centers is patched and the whole list is written
 * back through ClassesFragment, and then a refresh broadcast is sent. The receiver is registered
 * in onCreate and unregistered in onDestroy, so it lives exactly as long as the fragment.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBasicBean;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.ui.view.inkind.IKStudentListAct;

import java.util.List;

public class ClassesLeftFrgment extends LeftSlidMenuMoreFunctionAbleFragment {
    /**
     * Stores the center carried by the send-report-time broadcast; a null intent or one without
     * the extra leaves the stored value unchanged.
     */
    private BroadcastReceiver reportTimeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            CenterBasicBean centerBasicBean = intent.getParcelableExtra("centerBasicBean");
            if (centerBasicBean != null) {
                ClassesLeftFrgment.this.centerBasicBean = centerBasicBean;
            }
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadCastUtil.registeLocalBroadCast(getActivity(), reportTimeReceiver, "com.lg.newbackend.ui.view.sign.sendreporttime");
    }

    @Override
    protected void widgetInit() {
        super.widgetInit();
    }

    @Override
    public void onEditReportTimeSuccessfully(CenterBasicBean centerBasicBean) {
        //edit report time successfully, update db
        List<CenterBean> data = RoomDao.getCentersByUser(GlobalApplication.getInstance().getUserId_2());

        // Only the first center whose non-null id equals the edited center's id is updated;
        // centers with null ids are skipped. If none match, the list is written back unchanged.
        for(CenterBean centerBean : data){
            if(centerBean.getId() != null && centerBean.getId().equals(centerBasicBean.getId())){
                centerBean.setSend_report_time(centerBasicBean.getSend_report_time());
                break;
            }
        }

        // The list is written back before the refresh broadcast goes out, so a receiver that
        // reloads from storage on it sees the new send time.
        ClassesFragment.clearAndAddData(GlobalApplication.getInstance().getUserId_2(), data);


        Intent intent = new Intent("com.lg.newbackend.ui.view.sign.refresh_from_db") ;
        BroadCastUtil.sendLocalBroadCast(GlobalApplication.getInstance(), intent);
    }

    @Override
    public void hasNewInkind(boolean has) {
        // Returns quietly when the fragment is detached or the activity has no action bar; the
        // cast assumes the host is a ClassesActivity.
        ClassesActivity mainActivity = ((ClassesActivity) getActivity());
        if (mainActivity == null || mainActivity.getActionBar() == null) {
            return;
        }

        // The flag chooses which of the two left-menu icons is shown.
        if (has) {
            mainActivity.getActionBar().setIcon(R.drawable.lg_left_menu);
        } else {
            mainActivity.getActionBar().setIcon(R.drawable.plg_left_menu);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadCastUtil.unRegisteLocalBroadCast(getActivity(), reportTimeReceiver);
    }

    @Override
    public void startInKind() {
        ClassesActivity mainActivity = ((ClassesActivity)getActivity());
        // Unlike hasNewInkind, this has no null check on the activity, so it must only be called
        // while attached to a ClassesActivity.
        IKStudentListAct.startIKStudentListAct(getContext(), mainActivity.getInkindFristClassRoom(), mainActivity.getInKindFristClassId());
    }
}
