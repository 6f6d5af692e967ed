/*
 * Shows the groups one teacher belongs to as a list of tappable names, and lets the user remove
 * the teacher from a group. A tap opens a yes/no dialog. On yes, the code picks one of two delete
 * requests depending on whether the teacher is a signed user, and sends it through the hosting
 * BaseActivity. On success the group is removed from the list passed in (changed in place), and
 * the outer AddTeacherAddedAdapter and the optional listener are told. setTeacherPosition and
 * setListener should be called before a deletion finishes, so the callback reports the right
 * teacher index.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.InvitationBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.TeacherApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description:  deleting the group of a teacher independently.
 */

public class AddedGroupsInTeacherItemAdapter extends BaseAdapter {
    /**
     * Must be a BaseActivity at runtime, because both delete methods cast it to BaseActivity to
     * enqueue their calls.
     */
    private Activity activity;
    /**
     * Outer adapter that holds this teacher's row; it is refreshed after a removal from a group
     * other than the current one.
     */
    private AddTeacherAddedAdapter addTeacherAddedAdapter;
    /**
     * The same list object the caller passed in, so a successful removal also changes the caller's
     * data.
     */
    private List<InvitationBean.GroupInTokenBean> list;
    private CustomProgressDialog progressDialog;
    private RequestHolder requestHolder;
    private LayoutInflater inflater;
    private TeacherBean teacherBean;
    /**
     * Index of this teacher in the outer list, passed back through the listener; it stays 0 until
     * setTeacherPosition is called.
     */
    private int teacherPosition;
    /**
     * Null until setListener is called, so every callback checks it first.
     */
    private AddTeacherAddedAdapter.OnRemoveFromCurrentGroup listener;

    public AddedGroupsInTeacherItemAdapter(Activity activity, AddTeacherAddedAdapter addTeacherAddedAdapter, List<InvitationBean.GroupInTokenBean> list, TeacherBean teacherBean, CustomProgressDialog progressDialog, RequestHolder requestHolder) {
        this.activity = activity;
        this.addTeacherAddedAdapter = addTeacherAddedAdapter;
        this.list = list;
        this.progressDialog = progressDialog;
        this.requestHolder = requestHolder;
        this.teacherBean = teacherBean;
        // LAYOUT_INFLATER_SERVICE gives a LayoutInflater, so the cast holds.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InvitationBean.GroupInTokenBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;

        // Only a new row inflates the layout and stores a Holder in its tag; a recycled row reuses
        // the Holder to skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_addgroup, parent, false);
            holder.groupTv = (TextView) convertView.findViewById(R.id.addedgroup);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final InvitationBean.GroupInTokenBean bean = getItem(position);
        holder.groupTv.setText(bean.getName());

        // The click listener is reattached on every bind, because a recycled row would otherwise
        // still point at the bean and position it showed before.
        setListener(holder.groupTv, bean, position);

        return convertView;
    }

    private void setListener(View view, final InvitationBean.GroupInTokenBean bean, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Delete teacher from group
                deleteTeacherFromGroup(bean, position);
            }
        });
    }

    /**
     * Nothing is sent until the user confirms; the negative button has a null listener, so "no"
     * just closes the dialog.
     */
    private void deleteTeacherFromGroup(final InvitationBean.GroupInTokenBean groupBean, final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle(R.string.dialog_button_delete);
        dialog.setMessage(R.string.msg_delete_teacher);
        dialog.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Signed teachers are removed by user id in a JSON body, while unsigned ones are
                // removed by invitation id in the URL.
                if (teacherBean.isSignedUser()) {
                    deleteSignedTeacher(teacherBean, groupBean, position);
                } else {
                    deleteUnSignedTeacher(teacherBean, groupBean, position);
                }
            }
        }).setNegativeButton(R.string.dialog_button_no, null).create().show();
    }

    /**
     * Builds the request body from the group id and a one-element teacher id array, then sends it
     * as UTF-8 JSON.
     */
    private void deleteSignedTeacher(final TeacherBean teacherBean, final InvitationBean.GroupInTokenBean groupBean, final int position) {
        JSONObject jsonObject = JsonCreator.createDeleteTeachersJson(groupBean.getId(), getCheckTeacherIdStr(teacherBean));

        TeacherApi teacherApi = RetrofitBase.retrofit().create(TeacherApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

        // The response type is String, but success handling ignores the response and works only
        // from the captured groupBean and position.
        Call<String> call = teacherApi.deleteSignedTeacher(UrlUtil.getDeleteSignedTeacherUrl(), body);
        ((BaseActivity) activity).addToUiCallEnqueue(activity, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                onDeleteTeacherSuccess(groupBean, position);
            }

            @Override
            public void onRequestFail(int code, String msg) {
                ToastShowHelper.showSourceErrorToast(activity, code, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    private void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    /**
     * Needs no body, since both the invitation id and the group id go into the URL that UrlUtil
     * builds.
     */
    private void deleteUnSignedTeacher(final TeacherBean teacherBean, final InvitationBean.GroupInTokenBean groupBean, final int position) {
        TeacherApi teacherApi = RetrofitBase.retrofit().create(TeacherApi.class);

        Call<Void> call = teacherApi.deleteUnsignedTeacher(UrlUtil.getDeleteUnsignedTeacherUrl(teacherBean.getInvitionId(), groupBean.getId()));
        ((BaseActivity) activity).addToUiCallEnqueue(activity, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                onDeleteTeacherSuccess(groupBean, position);
            }

            @Override
            public void onRequestFail(int code, String msg) {
                ToastShowHelper.showSourceErrorToast(activity, code, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Wraps the single teacher id in an array, because the JSON builder takes an array of ids; a
     * null id is copied into the array as is.
     */
    private String[] getCheckTeacherIdStr(TeacherBean teacherBean) {

        String[] id = new String[1];

        id[0] = teacherBean.getId();

        return id;
    }

    /**
     * Removes the entry at the position captured when the row was bound. The flag sent to the
     * listener is true only when this group's id equals the app's current group id. For example,
     * deleting "g1" while the current group is "g1" calls onRemove(teacherPosition, true). A null
     * group id always takes the second branch.
     */
    private void onDeleteTeacherSuccess(InvitationBean.GroupInTokenBean groupBean, int position) {

        //check if the group is current group that the token in
        if (groupBean.getId() != null && groupBean.getId().equals(GlobalApplication.getInstance().getGroupId())) {
            //delete from current group page
            list.remove(position);
            if (listener != null) {
                listener.onRemove(teacherPosition,true);
            }
        } else {
            //notify delete teacher from Added group list adapter
            list.remove(position);
                // The outer adapter redraws here; in the current-group branch above, only the
                // listener is told.
                addTeacherAddedAdapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onRemove(teacherPosition,false);
            }
        }
    }

    private class Holder {
        TextView groupTv;
    }

    /**
     * Call after creating this adapter, so listener callbacks carry the teacher's index in the
     * outer list.
     */
    public void setTeacherPosition(int teacherPosition) {
        this.teacherPosition = teacherPosition;
    }

    /**
     * Public overload that only stores the callback; the private setListener(View, ...) is what
     * binds clicks.
     */
    public void setListener(AddTeacherAddedAdapter.OnRemoveFromCurrentGroup listener) {
        this.listener = listener;
    }
}
