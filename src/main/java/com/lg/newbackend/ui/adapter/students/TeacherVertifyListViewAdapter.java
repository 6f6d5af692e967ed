/*
 * Shows a list of teachers in one of two modes fixed by the constructor: plain, using the same row
 * layout as the roster list, or edit, which inflates a layout with a delete icon. In edit mode
 * every row except the first shows the icon, except in a demo class where none do; tapping it
 * calls EditClassActivity.deleteTeacher with the row's position. Each row then sets overlay and
 * role-icon visibility from isEnableLayer, the demo-class state and the teacher's flags, and loads
 * the avatar URL. There is no null placeholder row, so every entry must be a non-null teacher.
 */
package com.lg.newbackend.ui.adapter.students;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.students.EditClassActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TeacherVertifyListViewAdapter extends BaseAdapter {

    private static final String TAG = "TeacherVertifyListViewA";
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    /**
     * Set only by the first constructor; it stays null when the edit-capable constructor is used.
     */
    private Activity context;
    private Role role;
    private boolean isEnableLayer;
    /**
     * This flag belongs to each instance and is set by its constructor. It decides layout and
     * delete behaviour for this adapter only.
     */
    private boolean isEditTeacher;

    public List<TeacherBean> itemContentList;
    /**
     * Set only by the second constructor, which is also the only path where isEditTeacher can
     * become true, so delete clicks always find it set.
     */
    private EditClassActivity activity;

    public class TeacherAvatarHolder {
        private ImageView role;
        private ImageView headImage;
        private TextView name;
        private View teacher_avatar_layer;
        private ImageView delete_teacher_photo;

    }

    /**
     * This constructor always selects plain mode and leaves activity null.
     */
    public TeacherVertifyListViewAdapter(Activity context,
                                         List<TeacherBean> itemContentList, boolean isEnableLayer) {
        super();
        this.itemContentList = itemContentList;
        this.context = context;
        role = GlobalApplication.getInstance().getAccountBean().getRole();
        Log.d(TAG, "role=" + role);
        inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createStudentFragmentAvatarDisplayImageOptions();
        this.isEnableLayer = isEnableLayer;
        isEditTeacher = false;
    }

    /**
     * isEdit decides the row layout. Because the flag never changes for the adapter's life,
     * recycled views always match the current mode.
     */
    public TeacherVertifyListViewAdapter(EditClassActivity context, List<TeacherBean> itemContentList, boolean isEnableLayer, boolean isEdit) {
        super();
        this.itemContentList = itemContentList;
        this.activity = context;
        role = GlobalApplication.getInstance().getAccountBean().getRole();
        Log.d(TAG, "role=" + role);
        inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createStudentFragmentAvatarDisplayImageOptions();
        this.isEnableLayer = isEnableLayer;
        isEditTeacher = isEdit;
    }

    @Override
    public int getCount() {
        return itemContentList.size();
    }

    @Override
    public TeacherBean getItem(int position) {
        return itemContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeacherAvatarHolder holder;
        // Reuse depends only on convertView being non-null; every row inflated here stores its
        // holder as the tag before it is returned.
        if (convertView == null) {
            holder = new TeacherAvatarHolder();
            if (isEditTeacher) {
                convertView = inflater.inflate(R.layout.item_teacher_edit_vertify_listview, null);
                holder.delete_teacher_photo = (ImageView) convertView.findViewById(R.id.editteacher_delete_photo);
            } else {
                convertView = inflater.inflate(R.layout.item_student_teacher_vertify_listview, null);
                holder.delete_teacher_photo = new ImageView(context);
            }
            holder.headImage = (ImageView) convertView.findViewById(R.id.teacher_headImage);
            holder.teacher_avatar_layer = convertView.findViewById(R.id.teacher_imag_layer);
            holder.role = (ImageView) convertView.findViewById(R.id.teacher_role);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (TeacherAvatarHolder) convertView.getTag();
        }
        if (isEditTeacher) {
            // Position 0 never gets the delete icon, and a demo class hides it on every row. For
            // positions 0, 1 and 2 outside a demo class, the icon is hidden, shown and shown.
            if (position == 0) {
                holder.delete_teacher_photo.setVisibility(View.GONE);
            } else {
                holder.delete_teacher_photo.setVisibility(View.VISIBLE);
            }

            if (Utility.isDemoClass()) {
                holder.delete_teacher_photo.setVisibility(View.GONE);
            }
            // The listener is created again on every bind so that it carries this row's position,
            // not the position the recycled view had before.
            holder.delete_teacher_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.deleteTeacher(position);
                }
            });
        }

        // The bean is used below without a null check, so a null list entry would throw here.
        TeacherBean bean = getItem(position);

        // Same overlay order as the roster adapter: disabled layer, then demo class, then current
        // user or dummy teacher, then visible.
        if (!isEnableLayer) {
            holder.teacher_avatar_layer.setVisibility(View.GONE);
        } else if (Utility.isDemoClass()) {
            holder.teacher_avatar_layer.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
        } else if (bean.isCurrentLoginUser() || bean.isDummyTeacher()) {
            holder.teacher_avatar_layer.setVisibility(View.GONE);
        } else {
            holder.teacher_avatar_layer.setVisibility(View.VISIBLE);
        }

        holder.role.setVisibility(bean.isDummyTeacher() ? View.VISIBLE : View.GONE);
        holder.name.setText(bean.getDisplayName());

        // Both branches load the avatar URL; only the non-demo branch also restores the name's
        // normal colour and visibility.
        if (Utility.isDemoClass()) {
            ImageLoaderUtil.getImageLoader().displayImage(bean.getAvatarUrl(), holder.headImage, options);
        } else {
            ImageLoaderUtil.getImageLoader().displayImage(bean.getAvatarUrl(), holder.headImage, options);
            holder.name.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.normal_textcolor));
            holder.name.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
