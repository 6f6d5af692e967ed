/*
 * Lists the teachers added on InviteTeacherActivity, showing each one's avatar, name, signed-up
 * status, invite code when not signed up, and the groups the teacher belongs to. For each row,
 * getView builds a new AddedGroupsInTeacherItemAdapter, adds all of its views into a
 * WrapViewGroup, and gives it the shared removal listener. When a teacher's last group is removed,
 * the listener unchecks the teacher, drops them from the list, refreshes the list and tells the
 * activity. Every removal, whether or not the teacher is dropped, queues a rewrite of the teacher
 * table on a static single-thread executor. notifyDataSetChanged first removes a trailing
 * placeholder row whose display name matches the layout_add_item string.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("InflateParams")
public class AddTeacherAddedAdapter extends BaseAdapter {
    private InviteTeacherActivity activity;
    private LayoutInflater inflater;
    /**
     * Shared by every group adapter built in getView, which receives the teacher's row index
     * through setTeacherPosition. The teacher is read before list.remove so the activity is told
     * about the object that was actually removed.
     */
    private OnRemoveFromCurrentGroup listener = new OnRemoveFromCurrentGroup() {
        // remove from local groups
        @Override
        public void onRemove(int position, boolean isGroupsEmpty) {
            if (isGroupsEmpty) {
                TeacherBean teacher = list.get(position);
                teacher.setChecked(false);
                list.remove(position);
                notifyDataSetChanged();
                activity.onDeleteTeacherFromCurrentGroup(teacher);
            }
            saveTeachersToDB();
        }
    };
    private List<TeacherBean> list;
    private DisplayImageOptions options;

    /**
     * Static, so each constructor overwrites it for all instances with the current resource text.
     */
    private static String addItemName;
    private CustomProgressDialog progressDialog;
    private RequestHolder requestHolder;

    /**
     * Only the last element is checked, and at most one element is removed per call. Example: a
     * list of [A, B, placeholder] becomes [A, B], while [placeholder, A] is left unchanged.
     */
    private void clearAddItem() {
        if (list.size() > 0 && addItemName.equals(list.get(list.size() - 1).getDisplayName())) {
            list.remove(list.size() - 1);
        }
    }

    public AddTeacherAddedAdapter(InviteTeacherActivity activity, List<TeacherBean> list, CustomProgressDialog progressDialog, RequestHolder requestHolder) {
        this.activity = activity;
        this.list = list;
        this.progressDialog = progressDialog;
        this.requestHolder = requestHolder;
        this.inflater = LayoutInflater.from(activity);
        this.options = ImageLoaderUtil.createAvatarDisplayImageOptions();
        addItemName = (String) activity.getResources().getText(R.string.layout_add_item);
    }

    /**
     * Strips the placeholder before the list view re-reads the count, so no refresh made through
     * this method shows it.
     */
    @Override
    public void notifyDataSetChanged() {
        clearAddItem();
        super.notifyDataSetChanged();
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
        // Uses the position as the id, so ids shift as teachers are removed.
        return position;
    }

    @SuppressLint("SetTextI18n")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rowView;

        if (convertView == null) {
            rowView = this.inflater.inflate(R.layout.item_addteacher_added, null);
            holder.avatarIV = (ImageView) rowView.findViewById(R.id.addTeacher_item_avatar);
            holder.nameTV = (TextView) rowView.findViewById(R.id.addTeacher_item_name);
            holder.statusTV = (TextView) rowView.findViewById(R.id.addTeacher_item_status);
            holder.wvg = (WrapViewGroup) rowView.findViewById(R.id.addTeacher_item_wvg);
            holder.inviteTv = (TextView) rowView.findViewById(R.id.addTeacher_item_inviteParent);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        // Every field below is set on every bind, which keeps recycled rows from showing another
        // teacher's data.
        TeacherBean teacher = getItem(position);
        // avatar
        if (!TextUtils.isEmpty(teacher.getAvatarUrl())) {
            ImageLoaderUtil.getImageLoader().displayImage(teacher.getAvatarUrl(), holder.avatarIV, options);
        } else {
            holder.avatarIV.setImageResource(R.drawable.ic_avatar_grey);
        }
        // name
        if (!TextUtils.isEmpty(teacher.getDisplayName())) {
            holder.nameTV.setText(teacher.getDisplayName());
        } else {
            holder.nameTV.setText("");
        }
        // status
        holder.statusTV.setText(FormatUtil.msgChoiceFormat(R.string.format_teacherStatus, (teacher.isSignedUser() ? 1 : 0)));
        // The invite code is shown only for teachers who have not signed up.
        holder.inviteTv.setVisibility(teacher.isSignedUser() ? View.GONE : View.VISIBLE);
        // invite code
        if (!TextUtils.isEmpty(teacher.getInvitionCode())) {
            holder.inviteTv.setText(teacher.getInvitionCode());
        } else {
            holder.inviteTv.setText("");
        }
        // A teacher with no groups gets no group area at all.
        if (teacher.getGroups().size() == 0) {
            holder.wvg.setVisibility(View.GONE);
        } else {
            holder.wvg.setVisibility(View.VISIBLE);
            // A new group adapter is built on every bind. Its views are created with no
            // convertView and no parent, then added after removeAllViews so a recycled row does
            // not pile up old group views.
            AddedGroupsInTeacherItemAdapter adapter = new AddedGroupsInTeacherItemAdapter(activity, this, teacher.getGroups(), teacher, progressDialog, requestHolder);
            adapter.setTeacherPosition(position);
            adapter.setListener(listener);
            holder.wvg.removeAllViews();
            for (int j = 0; j < adapter.getCount(); j++)
                holder.wvg.addView(adapter.getView(j, null, null));
        }
        return rowView;
    }

    /**
     * Would send a one-element array holding the teacher's invitation id to the activity's invite
     * method.
     */
    @SuppressWarnings("unused")
    private void setInviteListener(TextView view, final TeacherBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.invite(new String[] { bean.getInvitionId() });
            }
        });
    }

    private class ViewHolder {
        ImageView avatarIV;
        TextView nameTV;
        TextView statusTV;
        WrapViewGroup wvg;
        TextView inviteTv;
    }

    /**
     * Static and single-threaded, so saves from every instance run one at a time in submission
     * order, and one save's delete and insert never interleave with another's.
     */
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Each call queues on one shared single-thread executor. It deletes all teachers for the current group
     * id and then inserts a copy of list taken at call time, so the table ends up holding exactly that copy.
     */
    private void saveTeachersToDB() {
        final List<TeacherBean> snapshot = new ArrayList<TeacherBean>(list);
        singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The group id is read when the task runs, not when saveTeachersToDB is called.
                TeacherDBDao.deleteTeachers(GlobalApplication.getInstance().getGroupId());
                TeacherDBDao.insertTeachersProfile(snapshot);
            }
        });
    }

    /**
     * Implemented by the group adapters' owner; isGroupsEmpty tells whether the teacher at
     * position has no groups left.
     */
    public interface OnRemoveFromCurrentGroup {
        void onRemove(int position, boolean isGroupsEmpty);
    }
}
