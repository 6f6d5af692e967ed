/*
 * Fills a child's header views from a ChildDetailBean. The constructor only stores the views and
 * bean, and disPlay() later writes the small avatar, the display name and the current group name
 * into whichever views are non-null.
 */
package com.lg.newbackend.support.helper.studentHelper;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.bean.student.ChildDetailBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;

public class ChildDetailDisplayer {

    private Context context;
    private TextView childName;
    private TextView childClassRoom;
    private ImageView headImageView;
    private ChildDetailBean childDetailBean;

    public ChildDetailDisplayer(Context context, TextView childName, TextView childClassRoom, ImageView headImageView, ChildDetailBean childDetailBean) {
        this.context = context;
        this.childName = childName;
        this.childClassRoom = childClassRoom;
        this.headImageView = headImageView;
        this.childDetailBean = childDetailBean;
    }

    public void disPlay() {
        // With no bean, every view is left as it was, including the classroom label that does not
        // depend on the bean.
        if(childDetailBean == null){
            return;
        }
        if (headImageView != null) {
            ImageLoaderUtil.getImageLoader().displayImage(childDetailBean.getAvatarSmall(), headImageView, ImageLoaderUtil.createAvatarDisplayImageOptions());
        }
        if (childName != null) {
            String displayName = childDetailBean.getDisplayName();
            childName.setText(displayName);
        }
        // The classroom text comes from the app-wide current group in GlobalApplication, not from
        // the bean, so it shows whatever group is current when disPlay() runs.
        if (childClassRoom != null) {
            String groupName = GlobalApplication.getInstance().getGroupName();
            childClassRoom.setText(groupName);
        }

    }

}
