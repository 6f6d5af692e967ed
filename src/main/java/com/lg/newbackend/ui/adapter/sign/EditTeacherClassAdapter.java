/*
 * Supplies class tags for a teacher and removes the teacher from a class after a confirmed tap.
 * The group list is taken from the teacher bean once, in the constructor. A tap goes through
 * confirmDelete, which on yes calls deleteTeacherFromGroup. That method picks one of two server
 * calls by whether the teacher has signed up. Only on success does it drop the group from the list
 * and its view from the WrapViewGroup.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.InvitationBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.support.apis.TeacherApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The classes of a teacher on the owner's edit-teacher screen, as tags in a WrapViewGroup. A tap
 * on a class, once confirmed, takes the teacher out of it on the server (a signed teacher by id,
 * an invited one by invitation) and then drops the tag.
 */
public class EditTeacherClassAdapter extends BaseAdapter {
    private Activity activity;
    private TeacherBean teacherBean;
    private WrapViewGroup viewGroup;
    private RequestHolder requestHolder;
    private CustomProgressDialog progressDialog;
    /**
     * A successful removal takes entries out of this list, so getCount falls with each removal.
     */
    private List<InvitationBean.GroupInTokenBean> groups;

    public EditTeacherClassAdapter(Activity activity, TeacherBean teacherBean, WrapViewGroup viewGroup,
                                   RequestHolder requestHolder, CustomProgressDialog progressDialog) {
        this.activity = activity;
        this.teacherBean = teacherBean;
        this.viewGroup = viewGroup;
        this.requestHolder = requestHolder;
        this.progressDialog = progressDialog;
        this.groups = teacherBean.getGroups();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public InvitationBean.GroupInTokenBean getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no holder, so the TextView is looked up on each bind.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_addgroup, parent, false);
        }
        final InvitationBean.GroupInTokenBean bean = getItem(position);
        TextView groupTv = (TextView) convertView.findViewById(R.id.addedgroup);
        groupTv.setText(bean.getName());
        // The row view is kept so the success callback can remove exactly this tag from the
        // WrapViewGroup.
        final View itemView = convertView;
        // The listener sits on the text, not the row, so only a tap on the class name asks for
        // deletion.
        groupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(bean, itemView);
            }
        });
        return convertView;
    }

    private void confirmDelete(final InvitationBean.GroupInTokenBean groupBean, final View itemView) {
        // Nothing is sent until the user picks yes; no closes the dialog and does nothing.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_button_delete)
                .setMessage(R.string.msg_delete_teacher)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTeacherFromGroup(groupBean, itemView);
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, null)
                .create().show();
    }

    private void deleteTeacherFromGroup(final InvitationBean.GroupInTokenBean groupBean, final View itemView) {
        TeacherApi teacherApi = RetrofitBase.retrofit().create(TeacherApi.class);
        Call call;
        // A signed-up teacher is removed with a JSON body holding the class id and a one-element
        // array of teacher ids. An invited teacher is removed through a URL built from the
        // invitation id and the class id.
        if (teacherBean.isSignedUser()) {
            JSONObject jsonObject = JsonCreator.createDeleteTeachersJson(groupBean.getId(), new String[]{teacherBean.getId()});
            // The body is sent as UTF-8 JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
            call = teacherApi.deleteSignedTeacher(UrlUtil.getDeleteSignedTeacherUrl(), body);
        } else {
            call = teacherApi.deleteUnsignedTeacher(UrlUtil.getDeleteUnsignedTeacherUrl(teacherBean.getInvitionId(), groupBean.getId()));
        }
        ((BaseActivity) activity).addToUiCallEnqueue(activity, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                // The group is removed from the list by equality, then its view from the
                // WrapViewGroup, so data and tags stay in step without notifyDataSetChanged.
                groups.remove(groupBean);
                viewGroup.removeView(itemView);
                // With no classes left, the whole tag group is hidden.
                if (groups.isEmpty()) {
                    viewGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFail(int code, String msg) {
                // On failure the tag stays, and the server's code and message are shown as a
                // toast.
                ToastShowHelper.showSourceErrorToast(activity, code, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }
}
