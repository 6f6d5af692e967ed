/*
 * Lists teachers from other groups. Each row shows the teacher's avatar, name, signed or unsigned
 * status, an add control shown only for signed users, and a wrapping strip of the teacher's
 * groups. On each bind the strip is built by a fresh OtherGroupsInTeacherAdapter whose label views
 * are added directly, and whose removals call back into this adapter's listener. Confirming the
 * add control toggles the teacher's checked flag and calls InviteTeacherActivity.addOtherTeacher.
 * Any group removal clears the current group's stored teachers from the database on a background
 * thread.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.TeacherDBDao;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.InviteTeacherActivity;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OtherGroupteacherAdapter extends BaseAdapter {

	private List<TeacherBean> list;
	private InviteTeacherActivity activity;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	private CustomProgressDialog progressDialog;
	private RequestHolder requestHolder;
	/**
	 * Receives removals from the per-row group adapters. If the teacher left the current group,
	 * the teacher at teacherPosition is unchecked and removed, and that position is the one
	 * captured when the row was last bound. In every case the stored teachers of the current group
	 * are deleted.
	 */
	private OnRemoveFromCurrentGroup listener = new OnRemoveFromCurrentGroup() {
		@Override
		public void onRemove(int teacherPosition, boolean isCurrentGroup) {
			if (isCurrentGroup) {
				list.get(teacherPosition).setChecked(false);
				list.remove(teacherPosition);
				notifyDataSetChanged();
			}

			saveTeachersToDB();
		}
	};

	public OtherGroupteacherAdapter(InviteTeacherActivity activity, List<TeacherBean> list) {
		this.activity = activity;
		this.list = list;
		inflater = LayoutInflater.from(activity);
		options = ImageLoaderUtil.createAvatarDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TeacherBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_addteacher_other, null);

			vh.avatarIV = (ImageView) convertView
					.findViewById(R.id.addTeacher_item_other_avatar);
			vh.nameTV = (TextView) convertView
					.findViewById(R.id.addTeacher_item_other_name);
			vh.statusTV = (TextView) convertView
					.findViewById(R.id.addTeacher_item_other_status);
			vh.cb = (TextView) convertView
					.findViewById(R.id.addTeacher_item_other_cb);
			vh.wvg = (WrapViewGroup) convertView
					.findViewById(R.id.addTeacher_item_other_wvg);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final TeacherBean item = list.get(position);
		// Only a non-empty avatar URL is passed to the image loader; a row without one shows the placeholder.
		if (!TextUtils.isEmpty(item.getAvatarUrl())) {
			ImageLoaderUtil.getImageLoader().displayImage(item.getAvatarUrl(), vh.avatarIV, options);
		} else {
			vh.avatarIV.setImageResource(R.drawable.placeholder_icon);
		}
		vh.nameTV.setText(item.getDisplayName());
		// The status text comes from a choice format, with 1 selecting the signed wording and 0
		// the unsigned wording.
		vh.statusTV.setText(FormatUtil.msgChoiceFormat(
				R.string.format_teacherStatus, item.isSignedUser() ? 1 : 0));

		// Only signed users can be picked, so the add control is hidden for unsigned ones; its
		// click listener is still set below either way.
		if (!item.isSignedUser()) {
			vh.cb.setVisibility(View.GONE);
		} else {
			vh.cb.setVisibility(View.VISIBLE);
		}

		vh.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelect(position);

			}
		});

		// A teacher with no groups hides the strip; getGroups() must not return null here, or this
		// line throws.
		if (item.getGroups().size() == 0) {
			vh.wvg.setVisibility(View.GONE);
		} else {
			vh.wvg.setVisibility(View.VISIBLE);

			// A new group adapter is created on every bind, and its label views are created by
			// getView with a null convertView and parent, so nothing inside the strip is recycled.
			OtherGroupsInTeacherAdapter ogita = new OtherGroupsInTeacherAdapter(
					activity,
					this,
					item.getGroups(),
					item,
					progressDialog,
					requestHolder
			);
			ogita.setTeacherPosition(position);
			ogita.setListener(listener);

			// Clearing comes first because a recycled row still holds the previous teacher's group
			// labels.
			vh.wvg.removeAllViews();
			for (int i = 0; i < ogita.getCount(); i++) {
				vh.wvg.addView(ogita.getView(i, null, null));
			}
		}

		return convertView;
	}

	/**
	 * The loop reaches only index position, so it works as a bounds check: if the list has shrunk
	 * below position since the bind, nothing is toggled. Confirming flips the checked flag, so a
	 * second confirmation on the same teacher unchecks it again.
	 */
	private void onSelect(final int position) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.add_teacher_title)
				.setMessage(R.string.msg_select_teacher)
				.setPositiveButton(
						R.string.dialog_button_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								for (int j = 0; j < list.size(); j++) {
									if (j != position) {
										continue;
									}

									TeacherBean teacher = list.get(position);
									teacher.setChecked(!teacher.isChecked());

									notifyDataSetChanged();
									activity.addOtherTeacher();
									break;
								}
							}
						}).setNegativeButton(R.string.dialog_button_no, null).create();

		dialog.show();
		// The dialog buttons are only available once show() has run, so all-caps is turned off
		// after showing.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
	}

	private void saveTeachersToDB() {
		// A new single-thread executor is created per call and shut down right after submitting;
		// shutdown still lets the queued deletion run.
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.submit(new Runnable() {
			@Override
			public void run() {
				TeacherDBDao.deleteTeachers(GlobalApplication.getInstance().getGroupId());
			}
		});
		exec.shutdown();
	}

	private class ViewHolder {
		ImageView avatarIV;
		TextView nameTV;
		TextView statusTV;
		TextView cb;
		WrapViewGroup wvg;
	}

	/**
	 * Implemented by this adapter's listener field and invoked by OtherGroupsInTeacherAdapter
	 * after a successful removal.
	 */
	public interface OnRemoveFromCurrentGroup {
		void onRemove(int teacherPosition, boolean isCurrentGroup);
	}
}
