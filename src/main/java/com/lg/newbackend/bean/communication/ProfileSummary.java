package com.lg.newbackend.bean.communication;

import android.content.Context;

/**
 * Shared display data for conversation entries, such as group and member profiles.
 */
public interface ProfileSummary {
    /**
     * 唯一标识，用于当前会话id标示
     * @return 帐号
     */
    String getIdentify();

    /**
     * 呢称
     * @return 呢称
     */
    String getName();

    /**
     * The implementations shown here return null.
     */
    String getDescription();
    /**
     * 头像
     * @return 头像资源
     */
    int getAvatarRes();

    /**
     * 头像链接
     * @return 链接
     */
    String getAvatarUrl();

    /**
     * 头像点击事件
     */
    void onClick(Context context);

}
