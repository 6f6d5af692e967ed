/*
 * Shows a tips prompt offering to add a new period or edit the current one, and on a choice opens
 * AddOrEditPeriodActivity for a result. The period list and the display model are static, so each
 * showDialog overload clears and refills the shared list and sets the model before showing a new
 * fragment, and every instance reads whatever the last call left there. onCreateDialog picks the
 * message and buttons from the model, initData derives whether the periods belong to a child, and
 * the button listener builds the intent with the list, the index to edit and a request code.
 */
package com.lg.newbackend.ui.view.dialog.periods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.MyDialogFragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.students.AddOrEditPeriodActivity;

import java.util.ArrayList;

public class PeriodsAddTipsFragment extends MyDialogFragment {

    private Dialog dialog;
    /**
     * Shared by all instances and replaced on every showDialog call; it is not written to the
     * saved state.
     */
    private static ArrayList<PeriodsBean> periodsBeans = new ArrayList<PeriodsBean>();
    private Boolean isChild = true;

    private ChildBean childBean;
    /**
     * Picks message and buttons: 1 offers edit only, 2 and 3 offer add plus edit when a current
     * period exists, 4 offers add only, and any other value leaves just cancel and no message. It
     * starts at 3 and keeps the last value passed to showDialog.
     */
    private static int model = 3;

    public PeriodsAddTipsFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these three values are saved; a recreated dialog uses whatever the static list and
        // model hold at that time.
        outState.putBoolean("isAddClass", isAddClass);
        outState.putInt("requestCode", requestCode);
        outState.putParcelable("childBean", childBean);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            isAddClass = savedInstanceState.getBoolean("isAddClass");
            requestCode = savedInstanceState.getInt("requestCode");
            childBean = savedInstanceState.getParcelable("childBean");
        }
        // Runs on every creation so isChild follows the current static model.
        initData();

        //创建一个AlertDialog对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ic_dialog_app);
            builder.setTitle(R.string.dialog_tilte_periodsTips);
        switch (model) {
            case 1:
                builder.setMessage(R.string.msg_periodsOnlyEdit);
                builder.setNeutralButton(R.string.dialog_button_edit, listener);
                break;
            case 2:
                builder.setMessage(R.string.msg_periodsAddTips);
                // The edit button appears only when PeriodsBean reports a current period index
                // other than -1 for the shared list.
                if (PeriodsBean.getCurrentPeriodIndex(periodsBeans) != -1) {
                    builder.setNeutralButton(R.string.dialog_button_edit, listener);
                }
                builder.setPositiveButton(R.string.dialog_button_addNew, listener);
                break;
            case 3:
                builder.setMessage(R.string.msg_periodsAddEdit);
                if (PeriodsBean.getCurrentPeriodIndex(periodsBeans) != -1) {
                    builder.setNeutralButton(R.string.dialog_button_edit, listener);
                }
                builder.setPositiveButton(R.string.dialog_button_addNew, listener);
                break;
            case 4:
                builder.setMessage(R.string.msg_periodsOnlyAdd);
                builder.setPositiveButton(R.string.dialog_button_addNew, listener);
                break;
        }
        // Cancel is added for every model, so even an unknown model value leaves a way to close
        // the dialog.
        builder.setNegativeButton(R.string.dialog_button_cancel, listener);
        dialog = builder.create();
        return dialog;
    }


    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    jumpAddOrEditPeriodActivity(true);
                    break;
                // Cancel and any unexpected button id just dismiss.
                case Dialog.BUTTON_NEGATIVE:
                default:
                    dismiss();
                    break;
                case Dialog.BUTTON_NEUTRAL:
                    jumpAddOrEditPeriodActivity(false);
                    break;
            }
        }
    };

    boolean isAddClass;

    private void initData() {
        if (model == 2) {
            // Only model 2 treats the periods as not a child's; every other value, including the
            // default 3, counts as a child's.
            isChild = false;
        } else {
            isChild = true;
        }
    }

    private void jumpAddOrEditPeriodActivity(boolean isAdd) {
        Intent intent = new Intent(getActivity(), AddOrEditPeriodActivity.class);
        LogUtil.i("========>" + GsonParseUtil.getGson().toJson(periodsBeans));
        intent.putExtra("periodsBeans", periodsBeans);
        // Adding passes index -1; editing passes the position of the first active period, which is
        // also -1 when none is active.
        if (!isAdd)
            intent.putExtra("index", getCurrentActiveIndex());
        else
            intent.putExtra("index", -1);
        intent.putExtra("isChild", isChild);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("isAddClass", isAddClass);
        // A childBean is sent only for child periods and only when one was set by the ChildBean or
        // childId overloads.
        if (isChild&&childBean != null) {
            intent.putExtra("childBean", childBean);
        }
        // The code is 0 for non-child periods and the child period code otherwise, and a non-zero
        // requestCode field overrides both. For example, model 2 with requestCode 0 gives 0, while
        // model 3 with requestCode 5 gives 5.
        int resultCode = 0;
        if (isChild) {
            // 孩子期数的请求码
            resultCode = RequestOrResultCodeConstant.REQUSETCODE_CHILD_PERIOD;
        }
        if(requestCode!=0){
            resultCode = requestCode;
        }

        // The code also travels as an extra so the opened activity can read it, and
        // startActivityForResult is called on the host activity, so the host's onActivityResult
        // receives the result.
        intent.putExtra("requestCode", resultCode);
        getActivity().startActivityForResult(intent, resultCode);
    }

    private int requestCode;


    /**
     * Returns the position of the first bean marked active, for example 1 for inactive, active,
     * active; an empty list or one with no active bean gives -1.
     */
    private int getCurrentActiveIndex() {
        int index = 0;
        for (PeriodsBean bean : periodsBeans) {
            if (bean.isActived()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Each overload copies the caller's list into the static one and sets model before showing;
     * only the instance fields set afterwards differ between overloads.
     */
    public static void showDialog(FragmentActivity activity, int type, ArrayList<PeriodsBean> periodsBeans) {
        PeriodsAddTipsFragment dialogFragment = new PeriodsAddTipsFragment();
        if (activity != null) {
            PeriodsAddTipsFragment.periodsBeans.clear();
            PeriodsAddTipsFragment.periodsBeans.addAll(periodsBeans);
            model = type;
            Log.d("TAG", "periods tip dialog model=" + model);
            dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), dialogFragment.getClass().getName());
        }
    }


    public static void showDialog(FragmentActivity activity, int type, ArrayList<PeriodsBean> periodsBeans, boolean isAddClass) {
        PeriodsAddTipsFragment dialogFragment = new PeriodsAddTipsFragment();
        if (activity != null) {
            PeriodsAddTipsFragment.periodsBeans.clear();
            PeriodsAddTipsFragment.periodsBeans.addAll(periodsBeans);
            model = type;
            Log.d("TAG", "periods tip dialog model=" + model);
            dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), dialogFragment.getClass().getName());
            // isAddClass is only forwarded as an extra to the opened activity.
            dialogFragment.isAddClass = isAddClass;
        }
    }

    public static void showDialog(FragmentActivity activity, int type, ArrayList<PeriodsBean> periodsBeans, boolean isAddClass,int requestCode) {
        PeriodsAddTipsFragment dialogFragment = new PeriodsAddTipsFragment();
        if (activity != null) {
            PeriodsAddTipsFragment.periodsBeans.clear();
            PeriodsAddTipsFragment.periodsBeans.addAll(periodsBeans);
            model = type;
            Log.d("TAG", "periods tip dialog model=" + model);
            dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), dialogFragment.getClass().getName());
            dialogFragment.isAddClass = isAddClass;
            // A non-zero requestCode here replaces the derived request code when a button is
            // chosen.
            dialogFragment.requestCode = requestCode;
        }
    }


    public static void showDialog(FragmentActivity activity, int type, ArrayList<PeriodsBean> periodsBeans, String childId) {
        PeriodsAddTipsFragment dialogFragment = new PeriodsAddTipsFragment();
        if (activity != null) {
            PeriodsAddTipsFragment.periodsBeans.clear();
            PeriodsAddTipsFragment.periodsBeans.addAll(periodsBeans);
            model = type;
            Log.d("TAG", "periods tip dialog model=" + model);
            dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), dialogFragment.getClass().getName());
            // Builds a ChildBean that holds only the child id.
            dialogFragment.childBean = new ChildBean();
            dialogFragment.childBean.setChildId(childId);
        }
    }

    public static void showDialog(FragmentActivity activity, int type, ArrayList<PeriodsBean> periodsBeans, ChildBean childBean) {
        PeriodsAddTipsFragment dialogFragment = new PeriodsAddTipsFragment();
        if (activity != null) {
            PeriodsAddTipsFragment.periodsBeans.clear();
            PeriodsAddTipsFragment.periodsBeans.addAll(periodsBeans);
            model = type;
            Log.d("TAG", "periods tip dialog model=" + model);
            dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), dialogFragment.getClass().getName());
            // The caller's ChildBean is sent only if the model makes isChild true.
            dialogFragment.childBean = childBean;
        }
    }
}
