package com.lg.newbackend.bean.communication;

import android.content.Context;

import com.lg.newbackend.R;

/**
 * Fixed ProfileSummary for a group: identify and name are empty strings, description and avatar
 * URL are null, and the avatar is the group head drawable.
 */
public class GroupProfile implements ProfileSummary {
    @Override
    public String getIdentify() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }


    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_group;
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    @Override
    public void onClick(Context context) {

    }

}
