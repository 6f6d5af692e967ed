package com.lg.newbackend.support.interfaces;

import android.os.Parcelable;

import com.lg.newbackend.bean.V2_5.InvitationBean;

import java.util.List;

/**
 * Common interface for signed and unsigned teachers
 */

public interface TeacherAble extends Parcelable {
    /**
     *
     * @return true to signed teacher, false to unsigned teacher
     */
    boolean isSignedUser();

    /**
     *
     * @return get user id
     */
    String getId();

    /**
     *
     * @return get first name
     */
    String getFirstName();

    /**
     *
     * @return get last name
     */
    String getLastName();

    /**
     *
     * @return get Display name
     */
    String getDisplayName();

    /**
     *
     * @return get Primary Email
     */
    String getPrimaryEmail();

    /**
     *
     * @return get Avatar id
     */
    String getAvatarId();

    /**
     *
     * @return get Avatar url
     */
    String getAvatarUrl();

    /**
     *
     * @return get Groups
     */
    List<InvitationBean.GroupInTokenBean> getGroups();




}
