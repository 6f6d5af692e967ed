/*
 * Shows one period from a list as a dialog message and lets the user delete it, open it for
 * editing or cancel. Each static showDialog overload refills the shared static periodsBeans list
 * from the caller's list, shows a new fragment, and then sets that instance's index, flags, helper
 * and callback fields. Those assignments land before onCreateDialog runs because showing goes
 * through an asynchronously committed fragment transaction. The button listener sends Delete
 * either to the PeriodsHelper or to a PeriodsModelImp network request, chosen by isAddClass,
 * isChild and requestCode, and it sends Edit to AddOrEditPeriodActivity.
 */
package com.lg.newbackend.ui.view.dialog.periods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.PeriodsModelImp;
import com.lg.newbackend.model.PeriodsModel;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.PeriodsHelper;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.students.AddOrEditPeriodActivity;
import com.lg.newbackend.ui.view.widget.ClassPortfolioView;

import java.util.ArrayList;

import retrofit2.Response;

public class PeriodsFragment extends DialogFragment {
    /**
     * Static, so every instance shares one list, and each showDialog call clears and refills it. A
     * second dialog therefore changes the data that an earlier dialog's pending callbacks read
     * through index.
     */
    private static ArrayList<PeriodsBean> periodsBeans = new ArrayList<>();
    private Dialog dialog;
    private String message;
    private String groupId;

    /**
     * When true, Delete goes through periodsHelper.deletePeriods, and the Edit button is added
     * even for users who are not owners.
     */
    private boolean isChild = false;

    /**
     * Must be a valid position in periodsBeans, because initData and every button path call
     * periodsBeans.get(index).
     */
    private int index;

    /**
     * When true, Delete only reports onDeleteSuccess("") to the helper's callback and removes
     * nothing itself.
     */
    boolean isAddClass;

    private ChildBean childBean;

    private PeriodsHelper periodsHelper;

    private ClassPortfolioView.OnPeriodCallBack periodCallback;

    /**
     * Set only by the overload that takes fromClass. Delete uses it to choose the request: 1 for a
     * class portfolio, 2 for a program portfolio, and 0, the default, for group periods through
     * the helper. Edit also forwards it as an extra.
     */
    private int requestCode = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before the builder so that message is filled when setMessage reads it.
        initData();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_dialog_app);
        builder.setTitle(R.string.dialog_tilte_periodsDetail);
        builder.setMessage(message);

        // Delete appears only for the owner role. Edit appears for owners or for child periods,
        // and setting the neutral button twice just sets the same label again. Cancel is always
        // added.
        if (Role.owner.equals(GlobalApplication.getInstance().getAccountBean().getRole())) {
            builder.setPositiveButton(R.string.dialog_button_delete, listener);
            builder.setNeutralButton(R.string.dialog_button_edit, listener);
        }
        if(isChild) {
            builder.setNeutralButton(R.string.dialog_button_edit, listener);
        }
        builder.setNegativeButton(R.string.dialog_button_cancel, listener);
        dialog = builder.create();
        return dialog;
    }

    private void initData() {
        // Reads the selected entry from the shared static list, which showDialog filled just
        // before.
        String fromDate = periodsBeans.get(index).getFromDate();
        String toDate = periodsBeans.get(index).getToDate();
        String displayAlias = periodsBeans.get(index).getDisplayAlias();
        // Keeps the first ten characters, the yyyy-MM-dd part of a longer timestamp, so showDate
        // can parse it with that pattern. It assumes any non-empty date has at least ten
        // characters.
        if (!TextUtils.isEmpty(fromDate)) {
            fromDate = fromDate.substring(0, 10);
        }
        if (!TextUtils.isEmpty(toDate)) {
            toDate = toDate.substring(0, 10);
        }
        String f = DateAndTimeUtility.showDate(getActivity(), "yyyy-MM-dd", fromDate);
        String t = DateAndTimeUtility.showDate(getActivity(), "yyyy-MM-dd", toDate);
        // The format string receives the formatted start date f and end date t. A non-empty alias
        // is then appended in parentheses, for example "... (Fall)".
        message = getString(R.string.format_note_selectDate_default2, f, t);

        if (!TextUtils.isEmpty(displayAlias)) {
            message += (" (" + displayAlias + ")");
        }
    }

    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    // Neither branch below runs for an add-class dialog, so this case touches
                    // neither the database nor the network.
                    if (isAddClass) {
                        periodsHelper.getCallback().onDeleteSuccess("");
                    } else {
                        if (isChild) {
                            periodsHelper.deletePeriods(periodsBeans.get(index));
                        } else {
                            PeriodsModel periodsModel = new PeriodsModelImp();
                            // A fresh progress dialog is made for each Delete tap. It is shown
                            // from onStartRequest and dismissed from onFinishRequest.
                            final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
                            switch (requestCode) {
                                case 1: {
                                    periodsModel.deleteClassPortfolio(periodsBeans.get(index), new HttpRequestListener() {
                                        @Override
                                        public void onStartRequest() {
                                            ProgressDialogUtil.showLoading(progressDialog);
                                        }

                                        @Override
                                        public void onFinishRequest() {
                                            ProgressDialogUtil.dismissDialog(progressDialog);
                                        }

                                        @Override
                                        public void onRequestSuc(int code, Response res) {
                                            // On success, the period is removed locally and the
                                            // last class period of the global group id is marked
                                            // active. Only then is the callback told, with type 1
                                            // and the id. The id is read from the static list when
                                            // the response arrives, not when Delete is tapped.
                                            PeriodsDBDao.deletePeriodsById(periodsBeans.get(index).getId());
                                            PeriodsDBDao.setLastClassPeriodsActived(GlobalApplication.getInstance().getGroupId());
                                            if (periodCallback != null) {
                                                periodCallback.onDeletePeriodCallback(1, periodsBeans.get(index).getId());
                                            }
                                        }

                                        @Override
                                        public void onRequestFail(int code, String error) {
                                            // Failure shows the error as a toast and leaves the
                                            // local database unchanged.
                                            ToastShowHelper.showSourceErrorToast(error, true, true);
                                        }
                                    });
                                    break;
                                }
                                case 2: {
                                    periodsModel.deleteProgramPortfolio(periodsBeans.get(index), new HttpRequestListener() {
                                        @Override
                                        public void onStartRequest() {
                                            ProgressDialogUtil.showLoading(progressDialog);
                                        }

                                        @Override
                                        public void onFinishRequest() {
                                            ProgressDialogUtil.dismissDialog(progressDialog);
                                        }

                                        @Override
                                        public void onRequestSuc(int code, Response res) {
                                            PeriodsDBDao.deletePeriodsById(periodsBeans.get(index).getId());
                                            // Same as the class case, but the period marked active
                                            // is keyed by the account's center id, and the
                                            // callback type is 2.
                                            PeriodsDBDao.setLastProgramPeriodsActived(GlobalApplication.getInstance().getAccountBean().getCenter_Id());
                                            if (periodCallback != null) {
                                                periodCallback.onDeletePeriodCallback(2, periodsBeans.get(index).getId());
                                            }
                                        }

                                        @Override
                                        public void onRequestFail(int code, String error) {
                                            ToastShowHelper.showSourceErrorToast(error, true, true);
                                        }
                                    });
                                    break;
                                }
                                // The default requestCode of 0 lands here, so the first two
                                // overloads always delete group periods through the helper. Any
                                // other value matches no case and does nothing.
                                case 0: {
                                    periodsHelper.deleteGroupPeriods(groupId, periodsBeans.get(index));
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    // Edit hands over the whole list plus the index, so the edit screen reads the
                    // same entry this dialog shows.
                    Intent intent =new Intent(getActivity(), AddOrEditPeriodActivity.class);
                    LogUtil.i("========>"+ GsonParseUtil.getGson().toJson(periodsBeans));
                    intent.putExtra("periodsBeans",periodsBeans);
                    intent.putExtra("index",index);
                    intent.putExtra("isChild",isChild);
                    intent.putExtra("isAdd",false);
                    intent.putExtra("isAddClass",isAddClass);
                    // This extra carries the field value, the delete-mode selector. The local
                    // declared below shadows it from here on.
                    intent.putExtra("requestCode",requestCode);

                    // The activity result code is 167 for normal periods and 168 for child
                    // periods. childBean is attached only when it was supplied.
                    int requestCode = 167;
                    if (isChild) {
                        if (childBean != null) {
                            intent.putExtra("childBean",childBean);
                        }
                        requestCode = 168;
                    }
                    // Started from the host activity, so the result comes back to that activity's
                    // onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(intent,requestCode);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dismiss();
                    break;
                // Any other button value also just closes the dialog.
                default:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * @param ischild  是否是孩子的周期
     */
    public static void showDialog(Activity activity, int index, boolean ischild,ArrayList<PeriodsBean> list,String groupId,PeriodsHelper periodsHelper) {
        // Copies into the static list instead of keeping the caller's list, so later changes to
        // the caller's list are not seen.
        periodsBeans.clear();
        periodsBeans.addAll(list);
        Log.d("TAG", "periods tip dialog model="+index);
        PeriodsFragment df = new PeriodsFragment();
        // The fields are assigned after show. This works because the transaction commits later on
        // the main thread, before onCreateDialog runs.
        df.show(activity.getFragmentManager().beginTransaction(), df.getClass().getName());
        df.periodsHelper = periodsHelper;
        df.groupId = groupId;
        df.index = index;
        df.isChild = ischild;
    }

    /**
     * @param ischild  是否是孩子的周期
     */
    public static void showDialog(Activity activity, int index, boolean ischild,ArrayList<PeriodsBean> list,String groupId,PeriodsHelper periodsHelper,boolean isaddclass) {
        // Same as the first overload, plus isAddClass.
        periodsBeans.clear();
        periodsBeans.addAll(list);
        Log.d("TAG", "periods tip dialog model="+index);
        PeriodsFragment df = new PeriodsFragment();
        df.show(activity.getFragmentManager().beginTransaction(), df.getClass().getName());
        df.periodsHelper = periodsHelper;
        df.groupId = groupId;
        df.index = index;
        df.isChild = ischild;
        df.isAddClass = isaddclass;
    }

    /**
     * @param index 选择哪一个
     * @param ischild 是否是孩子的周期
     */
    public static void showDialog(Activity activity, int index, boolean ischild,ArrayList<PeriodsBean> list,String groupId,PeriodsHelper periodsHelper,boolean isaddclass, int fromClass, ClassPortfolioView.OnPeriodCallBack periodCallback) {
        // Same as the second overload, plus the delete-mode selector fromClass and the callback
        // that is told of a successful portfolio delete.
        periodsBeans.clear();
        periodsBeans.addAll(list);
        Log.d("TAG", "periods tip dialog model="+index);
        PeriodsFragment df = new PeriodsFragment();
        df.show(activity.getFragmentManager().beginTransaction(), df.getClass().getName());
        df.periodsHelper = periodsHelper;
        df.groupId = groupId;
        df.index = index;
        df.isChild = ischild;
        df.isAddClass = isaddclass;
        df.requestCode = fromClass;
        df.periodCallback = periodCallback;
    }
    /**
     * Same as the first overload, plus the childBean that Edit forwards for child periods.
     */
    public static void showDialog(Activity activity, int index, boolean ischild,ArrayList<PeriodsBean> list,String groupId,ChildBean childBean,PeriodsHelper periodsHelper) {
        periodsBeans.clear();
        periodsBeans.addAll(list);
        Log.d("TAG", "periods tip dialog model="+index);
        PeriodsFragment df = new PeriodsFragment();
        df.show(activity.getFragmentManager().beginTransaction(), df.getClass().getName());
        df.childBean =childBean;
        df.periodsHelper = periodsHelper;
        df.groupId = groupId;
        df.index = index;
        df.isChild = ischild;
    }
}
