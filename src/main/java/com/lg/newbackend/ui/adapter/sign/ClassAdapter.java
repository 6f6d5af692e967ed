/*
 * Binds RoomBean entries to grid cells and handles taps on them. It runs in one of two hosts: a
 * ClassesFragment, or a plain Activity with a CenterBean. The private helpers getActivity,
 * startActivityForResult and getCenterBasicBean pick whichever host was given, so the rest of the
 * code does not branch on it. A tap on a class saves it into the stored account and reloads that
 * account before HomeActivity starts, so that order matters.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.CenterBasicBean;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.helper.ClassIconSHowHelper;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.sign.AddClassActivity;
import com.lg.newbackend.ui.view.sign.ClassesFragment;
import com.lg.newbackend.ui.view.sign.HomeActivity;

import java.util.List;

/**
 * The class grid of ClassesFragment (and of ClassActivity for one school). Each cell shows a class's icon and name, with a dot when the
 * class has unread messages. A null entry is the owner's "add class" cell, which opens
 * AddClassActivity (request 144); a class makes itself the account's current room and opens
 * HomeActivity (request 151).
 */
public class ClassAdapter extends BaseAdapter {

    /**
     * Only one of fragment and activity is set, depending on the constructor used; the other stays
     * null.
     */
    private ClassesFragment fragment;
    private Activity activity;
    /**
     * This is set only for the activity host, and its center is given to a tapped room.
     */
    private CenterBean centerBean;
    private List<RoomBean> groupList;

    public ClassAdapter(ClassesFragment fragment, List<RoomBean> groupList) {
        this.fragment = fragment;
        this.groupList = groupList;
    }

    /**
     * The classes of one school, shown by an activity (ClassActivity) instead of ClassesFragment.
     */
    public ClassAdapter(Activity activity, List<RoomBean> groupList, CenterBean centerBean) {
        this.activity = activity;
        this.groupList = groupList;
        this.centerBean = centerBean;
    }

    private Activity getActivity() {
        // The fragment's activity can be null while the fragment is detached; the click handlers
        // check for that before starting anything.
        return fragment != null ? fragment.getActivity() : activity;
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            // Starting through the fragment sends the result back to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private CenterBasicBean getCenterBasicBean() {
        if (fragment != null) {
            // In the fragment host the center comes from the fragment's current selection; in the
            // activity host it is built from centerBean, or is null without one.
            return fragment.getCurrentCenterBasicBean();
        }
        return centerBean == null ? null : centerBean.createCenterBasicBean();
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public RoomBean getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is not reused as a holder, so a fresh cell is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_grid, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.classIconPLG);
            holder.name = (TextView) convertView.findViewById(R.id.className);
            holder.unread = convertView.findViewById(R.id.classUnread);
            convertView.setTag(holder);
        }
        final RoomBean roomBean = getItem(position);
        // A null room is the add cell, with a fixed icon and label; hiding the dot also clears one
        // left over from a recycled cell.
        if (roomBean == null) {
            holder.icon.setImageResource(R.drawable.add_class);
            holder.name.setText(R.string.add_class);
            holder.unread.setVisibility(View.GONE);
        } else {
            // The icon value is passed on as text, so 3 becomes "3".
            ClassIconSHowHelper.show(holder.icon, String.valueOf(roomBean.getIcon()));
            holder.name.setText(roomBean.getGroup_name());
            holder.unread.setVisibility(roomBean.isHasUnreadMsg() ? View.VISIBLE : View.GONE);
        }
        // The listener captures this position's room and replaces the one set on a recycled cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomBean == null) {
                    onAddClass();
                } else {
                    onClassClick(roomBean);
                }
            }
        });
        return convertView;
    }

    private void onAddClass() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), AddClassActivity.class);
        startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDCLASS);
    }

    /**
     * The chosen class becomes the current room of the stored account, so the home screen and its
     * tabs open on it. The room keeps the center of the center shown in the grid.
     */
    private void onClassClick(RoomBean roomBean) {
        if (getActivity() == null) {
            return;
        }
        // Without a stored account the room is not saved, but HomeActivity still opens.
        AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
        if (accountBean != null) {
            if (getCenterBasicBean() != null) {
                // The center is set on the room first, so the JSON saved below carries it.
                roomBean.setCenterBasicBean(getCenterBasicBean());
            }
            accountBean.setCurrentRoombean(roomBean);
            // The account is written as JSON to shared preferences and then reloaded, so the
            // application's copy matches what was just stored before HomeActivity is started.
            SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(accountBean));
            GlobalApplication.getInstance().reloadAccountBean();
        }
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_GOTOHOME);
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        View unread;
    }
}
