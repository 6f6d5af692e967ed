/*
 * Shows a list of teachers and draws a null entry as an "add teacher" cell, which is hidden unless
 * the signed-in account's role is owner. getView reuses rows through TeacherAvatarHolder and sets
 * the avatar overlay and role icon from isEnableLayer, the demo-class state and the teacher's
 * flags. It then picks the avatar source: demo classes load the URL directly; otherwise a null
 * entry shows the add image and an empty URL shows a placeholder. The role is read once in the
 * constructor, so a later role change is not reflected by an existing adapter.
 */
package com.lg.newbackend.ui.adapter.students;

import android.content.Context;
import android.text.TextUtils;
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
import com.learninggenie.publicmodel.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TeacherResterListViewAdapter extends BaseAdapter {

    private static final String TAG = "TResterListViewAdapter";
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read from the current account at construction; it only decides whether the add-teacher cell
     * stays visible.
     */
    private Role role;
    private boolean isEnableLayer;

    /**
     * The caller's list itself is held here and may contain null entries, each drawn as an
     * add-teacher cell.
     */
    public List<TeacherBean> itemContentList;

    public class TeacherAvatarHolder {
        private ImageView role;
        private CircleImageView headImage;
        private TextView name;
        private View teacher_avatar_layer;
        private ImageView delete_teacher_photo;

    }

    public TeacherResterListViewAdapter(Context context,
                                        List<TeacherBean> itemContentList, boolean isEnableLayer) {
        super();
        this.itemContentList = itemContentList;
        this.context = context;
        role = GlobalApplication.getInstance().getAccountBean().getRole();
        Log.d(TAG, "role=" + role);
        inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createStudentFragmentAvatarDisplayImageOptions();
        this.isEnableLayer = isEnableLayer;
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
        // A recycled view without a holder tag is inflated again, so the cast in the else branch
        // never sees a null tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new TeacherAvatarHolder();
            convertView = inflater.inflate(R.layout.item_student_teacher_vertify_listview, null);
            holder.delete_teacher_photo = new ImageView(context);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.teacher_headImage);
            holder.teacher_avatar_layer = convertView.findViewById(R.id.teacher_imag_layer);
            holder.role = (ImageView) convertView.findViewById(R.id.teacher_role);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (TeacherAvatarHolder) convertView.getTag();
        }

        TeacherBean bean = getItem(position);


        if (bean != null) {
            // The overlay rules are checked in this order: a disabled adapter hides it; a demo
            // class hides it and forces the name visible; the current user or a dummy teacher
            // hides it; any other teacher shows it. For example, with the layer enabled outside a
            // demo class, a teacher who is neither the current user nor a dummy gets a VISIBLE
            // overlay.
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
            // The row root is made visible again because a recycled view may have been a hidden
            // add-teacher cell.
            convertView.setVisibility(View.VISIBLE);
        } else {
            holder.role.setVisibility(View.GONE);
            holder.name.setText(context.getString(R.string.add_teacher));
            // Only owners see the add cell; for other roles the whole row is GONE, although it
            // still counts in getCount.
            if (!Role.owner.equals(role)) {
                convertView.setVisibility(View.GONE);
            }
            holder.headImage.setImageResource(R.drawable.add_teacher);
            holder.teacher_avatar_layer.setVisibility(View.GONE);
        }

        // Demo classes load the URL without an empty check. Otherwise a null entry gets the add
        // image, and a teacher gets either the URL load or the placeholder, plus the normal name
        // colour.
        if (Utility.isDemoClass() && bean != null) {
            ImageLoaderUtil.getImageLoader().displayImage(bean.getAvatarUrl(), holder.headImage, options);
        } else {
            if (itemContentList.get(position) == null) {
                holder.headImage.setImageResource(R.drawable.add_teacher);
                holder.teacher_avatar_layer.setVisibility(View.GONE);
            } else {

                if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
                    ImageLoaderUtil.getImageLoader().displayImage(bean.getAvatarUrl(), holder.headImage, options);
                } else {
                    holder.headImage.setImageResource(R.drawable.placeholder_icon);
                }
                holder.name.setTextColor(context.getResources().getColor(R.color.normal_textcolor));

            }
        }
        return convertView;
    }
}
