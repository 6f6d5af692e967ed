/*
 * Read-only list of teachers: each row shows the avatar loaded from the teacher's URL and the
 * display name, and the overlay is always hidden. Rows are reused through a holder stored in the
 * view's tag. It uses createAvatarDisplayImageOptions rather than the student-fragment options the
 * other adapters use. Null entries are not handled, so each entry must be a non-null teacher.
 */
package com.lg.newbackend.ui.adapter.students;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TeachersListViewAdapter extends BaseAdapter {

    DisplayImageOptions options;
    LayoutInflater inflater;

    /**
     * The caller's list itself is held, so its edits appear after notifyDataSetChanged.
     */
    public List<TeacherBean> itemContentList;


    public class TeacherAvatarHolder {
        private ImageView headImage;
        private TextView name;
        private View teacher_avatar_layer;

    }

    public TeachersListViewAdapter(Activity context,
                                   List<TeacherBean> itemContentList) {
        super();
        this.itemContentList = itemContentList;
        inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherAvatarHolder holder;
        // The holder is built only when a row is inflated; recycled rows reuse its cached views.
        if (convertView == null) {
            holder = new TeacherAvatarHolder();
            convertView = inflater
                    .inflate(R.layout.item_student_teacher_listview, null);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.student_headImage);
            holder.teacher_avatar_layer = convertView
                    .findViewById(R.id.teacher_imag_layer);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (TeacherAvatarHolder) convertView.getTag();
        }
        TeacherBean bean = getItem(position);
        // A load is started on every bind, so a recycled ImageView is given this row's URL.
        ImageLoaderUtil.getImageLoader().displayImage(bean.getAvatarUrl(),
                holder.headImage, options);
        // The overlay is hidden on every bind, so no row in this list ever shows it.
        holder.teacher_avatar_layer.setVisibility(View.GONE);
        holder.name.setText(bean.getDisplayName());

        return convertView;
    }
}
