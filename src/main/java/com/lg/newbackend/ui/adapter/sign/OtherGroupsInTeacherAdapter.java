/*
 * Renders the groups one teacher belongs to as tappable labels and, after confirmation, removes
 * the teacher from the tapped group on the server. The owning OtherGroupteacherAdapter builds one
 * instance per teacher row, sets the row position and a removal callback, and calls getView itself
 * to create each label. Signed teachers are removed with a JSON body carrying the group id and
 * teacher id. Unsigned teachers are removed through a URL built from the invitation id and group
 * id. On success the group is dropped from the list, and the callback reports whether it was the
 * current group.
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

public class OtherGroupsInTeacherAdapter extends BaseAdapter{

	/**
	 * Defaults to 0 until setTeacherPosition is called; it is only passed back through the
	 * listener, never used to index this adapter's own list.
	 */
	private int teacherPosition;  //这个老师所在的position
	private LayoutInflater inflater;
	private Activity activity;
	private List<InvitationBean.GroupInTokenBean> list;
	private CustomProgressDialog progressDialog;
	private RequestHolder requestHolder;
	private OtherGroupteacherAdapter otherGroupteacherAdapter;

	/**
	 * Stays null until setListener(OnRemoveFromCurrentGroup) is called; onDeleteTeacherSuccess
	 * checks for null before invoking it.
	 */
	private OtherGroupteacherAdapter.OnRemoveFromCurrentGroup listener;

	private TeacherBean teacherBean;

	public OtherGroupsInTeacherAdapter(Activity activity, OtherGroupteacherAdapter otherGroupteacherAdapter, List<InvitationBean.GroupInTokenBean> list, TeacherBean teacherBean, CustomProgressDialog progressDialog, RequestHolder requestHolder) {
		this.activity = activity;
		this.otherGroupteacherAdapter = otherGroupteacherAdapter;
		this.list = list;
		this.progressDialog = progressDialog;
		this.requestHolder = requestHolder;
		this.teacherBean = teacherBean;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_addgroup, parent, false);
			holder.groupTv = (TextView) convertView.findViewById(R.id.addedgroup);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final InvitationBean.GroupInTokenBean item = getItem(position);
		holder.groupTv.setText(item.getName());
		// The click listener is rebound on every call so that the captured item and position match
		// the label being shown.
		setListener(holder.groupTv, item, position);

		return convertView;
	}

	private void setListener(View view, final InvitationBean.GroupInTokenBean item, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteTeacherFromGroup(item, position);
			}
		});
	}

	/**
	 * No request is sent until the user confirms; the negative button only closes the dialog.
	 */
	private void deleteTeacherFromGroup(final InvitationBean.GroupInTokenBean item, final int position) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_button_delete)
				.setMessage(R.string.msg_delete_teacher)
				.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The endpoint is chosen by this adapter's teacher bean, not by the tapped
						// group item.
						if(teacherBean.isSignedUser()){
							deleteSignedTeacher(teacherBean, item, position);
						}else{
							deleteUnSignedTeacher(teacherBean, item, position);
						}
					}
				})
				.setNegativeButton(R.string.dialog_button_no, null)
				.create().show();
	}

	//删除Sign用户
	private void  deleteSignedTeacher(final TeacherBean teacherBean, final InvitationBean.GroupInTokenBean item, final int position) {
		// The body names the group by the item's id and carries the teacher's id wrapped in a
		// one-element array.
		JSONObject jsonObject = JsonCreator.createDeleteTeachersJson(item.getId(), getCheckTeacherIdStr(teacherBean));
		TeacherApi teacherApi = RetrofitBase.retrofit().create(TeacherApi.class);
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
		Call<String> call = teacherApi.deleteSignedTeacher(UrlUtil.getDeleteSignedTeacherUrl(), body);
		BaseActivity baseActivity = (BaseActivity)activity;
		// The call is queued through the hosting activity, so activity must be a BaseActivity or
		// the cast above throws ClassCastException.
		baseActivity.addToUiCallEnqueue(activity, call, new NetRequestListener() {
				@Override
				public void onRequestSuc(int statusCode, Response sourceData) {
					onDeleteTeacherSuccess(item,  position);
				}

				@Override
				public void onRequestFail(int error, String msg) {
					// A failure only shows a toast; the group list and the outer adapter stay
					// unchanged.
					ToastShowHelper.showSourceErrorToast(activity, error, msg);
				}

				@Override
				public void unconnectedNetwork() {
				}
			},
			true, R.string.progressdialog_submit);
	}

	private void onHttpAsyncThreadFinish() {
		ProgressDialogUtil.dismissDialog(progressDialog);
	}

	private void  deleteUnSignedTeacher(final TeacherBean teacherBean, final InvitationBean.GroupInTokenBean item, final int position) {
		TeacherApi teacherApi = RetrofitBase.retrofit().create(TeacherApi.class);
		// Unsigned teachers are identified by their invitation id rather than their teacher id,
		// with the group id in the same URL, and no body is sent.
		Call<Void> voidCall =  teacherApi.deleteUnsignedTeacher(UrlUtil.getDeleteUnsignedTeacherUrl(teacherBean.getInvitionId(), item.getId()));
		BaseActivity baseActivity = (BaseActivity) activity;
		baseActivity.addToUiCallEnqueue(activity, voidCall, new NetRequestListener() {
			@Override
			public void onRequestSuc(int statusCode, Response sourceData) {
				onDeleteTeacherSuccess(item, position);
			}

			@Override
			public void onRequestFail(int error, String msg) {
				ToastShowHelper.showSourceErrorToast(activity, error, msg);
			}

			@Override
			public void unconnectedNetwork() {

			}
		},true, R.string.progressdialog_submit);
	}

	/**
	 * Wraps the single teacher id in a one-element array, the shape createDeleteTeachersJson
	 * takes.
	 */
	private String[] getCheckTeacherIdStr(TeacherBean teacherBean) {
		String[] idStrs = new String[1];
		idStrs[0] = teacherBean.getId();
		return idStrs;
	}

	/**
	 * Both branches remove the group at position from the list the outer adapter passed in, which
	 * it took from the teacher's getGroups(). If the removed group's id equals the app's current
	 * group id, ignoring case, onRemove(teacherPosition, true) lets the outer adapter drop the
	 * whole teacher row. Otherwise this method refreshes the outer adapter itself and reports
	 * false. A null group id always takes the second branch.
	 */
	private void onDeleteTeacherSuccess(InvitationBean.GroupInTokenBean item, int position) {
		if (item.getId() != null && item.getId().equalsIgnoreCase(GlobalApplication.getInstance().getGroupId())) {
			list.remove(position);
			if (listener != null) {
				listener.onRemove(teacherPosition, true);
			}
		} else {
			list.remove(position);
			otherGroupteacherAdapter.notifyDataSetChanged();
			if (listener != null) {
				listener.onRemove(teacherPosition, false);
			}
		}
	}

	private class Holder {
		TextView groupTv;

	}

	public void setTeacherPosition(int position) {
		this.teacherPosition = position;
	}

	public void setListener(OtherGroupteacherAdapter.OnRemoveFromCurrentGroup listener) {
		this.listener = listener;
	}
}
