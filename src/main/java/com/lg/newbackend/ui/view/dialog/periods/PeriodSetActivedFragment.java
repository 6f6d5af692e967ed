/*
 * Shows the details prompt for making a period the active one and, for account owners, carries out
 * that change when confirmed. showDialog creates the fragment, then stores the group id, period,
 * edit flag, helper, host activity and an optional type. onCreateDialog picks the message from
 * those values, and the confirm listener routes by type either to the periods helper for student
 * or group periods, or to a network request that activates a class or program portfolio period and
 * then records it locally. The plain fields also go into the saved state, so a recreated dialog
 * can rebuild its message; the helper is then fetched again from the host activity.
 */
package com.lg.newbackend.ui.view.dialog.periods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.MyDialogFragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.PeriodsModelImp;
import com.lg.newbackend.model.PeriodsModel;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.PeriodsHelper;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.students.EditableClassActivity;
import com.lg.newbackend.ui.view.widget.ClassPortfolioView;

import retrofit2.Response;

public class PeriodSetActivedFragment extends MyDialogFragment {

    private Dialog dialog;

    private String groupId;
    private boolean isEditChild;
    private PeriodsBean periodsBean;
    private PeriodsHelper periodsHelper;
    private int type = 0;//0表示从期数选择、1表示从classPortfolio主界面设置、2表示从ProgramPortfolio主界面设置
    private Activity activity;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("groupId", groupId);
        outState.putBoolean("isEditChild", isEditChild);
        // PeriodsBean is stored as a Parcelable, so the period survives recreation; the helper and
        // the activity are not saved and are recovered below.
        outState.putParcelable("periodsBean", periodsBean);
        outState.putInt("type", type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated dialog takes its fields from the saved state and the helper from its host.
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString("groupId");
            isEditChild = savedInstanceState.getBoolean("isEditChild");
            periodsBean = savedInstanceState.getParcelable("periodsBean");
            type = savedInstanceState.getInt("type");
            // On recreation the activity field is empty until this line, since otherwise only
            // showDialog fills it.
            activity = getActivity();
            // Only these two host types supply a helper; any other host leaves periodsHelper null
            // after recreation.
            if (activity instanceof EditableClassActivity) {
                periodsHelper = ((EditableClassActivity) activity).getPeriodsHelper();
            } else if (activity instanceof HomeActivity) {
                periodsHelper = ((HomeActivity) activity).getNoteFreagment().getPeriodsHelper();
            }
        }

        //创建一个AlertDialog对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_dialog_app);
        builder.setTitle(R.string.dialog_tilte_periodsDetail);
        // Only owners get a confirm button, so for other accounts the dialog is informational and
        // the listener can never run.
        if (GlobalApplication.getInstance().getAccountBean().isOwner()) {
            String periods = DateAndTimeUtility.getFormatDate(periodsBean.getFromDate())
                    + " ~ " + DateAndTimeUtility.getFormatDate(periodsBean.getToDate());
            String msg = String.format(getString(R.string.msg_periodsNoteSetActived), periods);
            // An edit context, meaning isEditChild is true or groupId is non-empty, gets the edit
            // message; otherwise the message names the period as its formatted fromDate and toDate
            // joined by " ~ ".
            builder.setMessage(isEditChild || !TextUtils.isEmpty(groupId)?getString(R.string.msg_periodsEditSetActived):msg);
            // A null listener lets cancel simply close the dialog.
            builder.setNegativeButton(R.string.dialog_button_cancel, null);
            builder.setPositiveButton(R.string.dialog_button_confirm, listener);
        } else {
            builder.setMessage(isEditChild || !TextUtils.isEmpty(groupId) ? getString(R.string.msg_periodsEditActived) : getString(R.string.msg_periodsNoteActived));
            builder.setNegativeButton(R.string.dialog_button_cancel, null);
        }

        dialog = builder.create();
        return dialog;
    }

    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Type 0 with an empty groupId activates a student period and with a group id a group
            // period; types 1 and 2 act on portfolio periods, and any other value does nothing.
            if (type == 0) {
                if (TextUtils.isEmpty(groupId)) {
                    periodsHelper.setStudentPeriodActived(periodsBean);
                } else {
                    periodsHelper.setGroupPeriodActived(groupId, periodsBean);
                }
            } else if(type == 1){
                setClassPortfolioPeriodActive();
            } else if(type == 2){
                setProgramPortfolioPeriodActive();
            }
        }
    };

    private void setProgramPortfolioPeriodActive() {
        // Both portfolio paths run only when the host is EditableClassActivity; with any other
        // host the confirm does nothing.
        if(activity instanceof EditableClassActivity){
            ClassPortfolioView classPortfolioView = ((EditableClassActivity) activity).getClassPortfolioView();
            final PeriodsModel model = new PeriodsModelImp();
            final String periodsId = periodsBean.getId();
            model.setProgramPortfolioPeriodsActiveToNet(periodsId, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, Response response) {
                    // The view may be null, in which case only the local record is updated.
                    if(classPortfolioView != null){
                        classPortfolioView.setCurrentProgramActivePeriods(periodsId);
                    }
                    // The program period is recorded locally under the current center's id, and
                    // only after the server accepted the change.
                    String centerId = GlobalApplication.getInstance().getmCurrentCenterBean().getId();
                    model.setLocalProgramPortfolioPeriodActive(centerId,periodsId);
                }

                @Override
                public void onRequestFail(int code, String errorMessage) {
                    // A failure leaves both the view and the local record unchanged and shows the
                    // server's message.
                    ToastShowHelper.showSourceErrorToast(errorMessage,true,true);
                }

                // With no network, nothing is shown or changed.
                @Override
                public void unconnectedNetwork() {
                }
            });
        }
    }

    private void setClassPortfolioPeriodActive() {
        if(activity instanceof EditableClassActivity){
            ClassPortfolioView classPortfolioView = ((EditableClassActivity) activity).getClassPortfolioView();
            final PeriodsModel model = new PeriodsModelImp();
            final String periodsId = periodsBean.getId();
            model.setClassPortfolioPeriodsActiveToNet(periodsId, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, Response response) {
                    // The class view is refreshed first so the screen shows the new active period
                    // even if no local record follows.
                    if(classPortfolioView != null){
                        classPortfolioView.setCurrentClassActivePeriods(periodsId);
                    }
                    // This groupId is the application's current group, not the fragment's groupId
                    // field, which it shadows here.
                    String groupId = GlobalApplication.getInstance().getGroupId();
                    model.setLocalClassPortfolioPeriodActive(groupId,periodsId);
                }

                @Override
                public void onRequestFail(int code, String errorMessage) {
                    ToastShowHelper.showSourceErrorToast(errorMessage,true,true);
                }

                @Override
                public void unconnectedNetwork() {
                }
            });
        }
    }

    /**
     * This overload never sets type, so it stays 0 and confirming always takes the helper path. A
     * null activity shows nothing.
     */
    public static void showDialog(FragmentActivity activity, String groupId, PeriodsBean periodsBean, boolean isEditChild, PeriodsHelper periodsHelper) {
        PeriodSetActivedFragment dialogFragment = new PeriodSetActivedFragment();
        if (activity != null) {
            dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), dialogFragment.getClass().getName());
            dialogFragment.groupId = groupId;
            dialogFragment.periodsBean = periodsBean;
            dialogFragment.isEditChild = isEditChild;
            dialogFragment.periodsHelper = periodsHelper;
            dialogFragment.activity = activity;
        }
    }

    /**
     * Same as the other overload but also stores type, which picks the branch in the confirm
     * listener.
     */
    public static void showDialog(FragmentActivity activity, String groupId, PeriodsBean periodsBean, boolean isEditChild, PeriodsHelper periodsHelper, int type) {
        PeriodSetActivedFragment dialogFragment = new PeriodSetActivedFragment();
        if (activity != null) {
            dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), dialogFragment.getClass().getName());
            dialogFragment.groupId = groupId;
            dialogFragment.periodsBean = periodsBean;
            dialogFragment.isEditChild = isEditChild;
            dialogFragment.periodsHelper = periodsHelper;
            dialogFragment.type = type;
            dialogFragment.activity = activity;
        }
    }

}
