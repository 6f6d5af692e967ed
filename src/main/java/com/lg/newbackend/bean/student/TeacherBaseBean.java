/*
 * Base for teacher beans. It holds the name, avatar, email, id and group memberships behind the
 * TeacherAble accessors. The id and name getters turn null into an empty string, and the display
 * name depends on PropertyUtil.isCn(). There are two separate name pairs: first_name/last_name
 * feed the getters and the Parcel code in TeacherBean, while firstName/lastName are written only
 * by setFirstName/setLastName.
 */
package com.lg.newbackend.bean.student;

import android.text.TextUtils;

import com.lg.newbackend.bean.V2_5.InvitationBean;
import com.lg.newbackend.support.interfaces.TeacherAble;
import com.lg.newbackend.support.utility.PropertyUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class TeacherBaseBean implements TeacherAble {
    protected String display_name;
    protected String first_name;
    protected String last_name;
    protected String avatar_url;
    protected String avatar_media_id;
    protected String primary_email;
    protected String id;

    protected ArrayList<InvitationBean.GroupInTokenBean> groups = new ArrayList<>();


    /**
     * Writes "" back into the field when it is null, so later direct reads of id in subclasses
     * also see "".
     */
    public String getId() {
        if (this.id == null)
            this.id = "";
        return id;
    }

    /**
     * When isCn() is true, the stored display_name is returned as is. Otherwise any first or last
     * name wins: first "Ann" with last null gives "Ann " with a trailing space, and only when both
     * are empty does it fall back to display_name, which may be null.
     */
    public String getDisplayName() {
        if (PropertyUtil.isCn())
            return display_name;
        else {
            if (!TextUtils.isEmpty(first_name) || !TextUtils.isEmpty(last_name))
                return getFirstName() + " " + getLastName();
            else
                return display_name;
        }

    }





    public String getTeacherName() {
        return display_name;
    }



    public String getFirstName() {
        return first_name == null ? "" : first_name;
    }

    public String getLastName() {
        return last_name == null ? "" : last_name;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public String getAvatarId() {
        return avatar_media_id;
    }

    public String getPrimaryEmail() {
        return primary_email;
    }

    /**
     * TeacherBean uses this to choose between id and invitionId as the teacher's identity.
     */
    public boolean isSignedUser() {
        return (!TextUtils.isEmpty(id));
    }

    public List<InvitationBean.GroupInTokenBean> getGroups() {
        return groups;
    }

    public void setAvatarurl(String mAvatarUrl) {
        this.avatar_url = mAvatarUrl;
    }

    public void setAvatar_media_id(String mAvatar_media_id) {
        this.avatar_media_id = mAvatar_media_id;
    }

    public void setDisplayName(String mDisplay_name) {
        this.display_name = mDisplay_name;
    }


    public void setUser_email(String mUserEmail) {
        this.primary_email = mUserEmail;
    }

    public void setId_str(String _id) {
        this.id = _id;
    }

    /**
     * Kept apart from first_name/last_name, so getFirstName, getLastName and getDisplayName never
     * see values set through setFirstName/setLastName.
     */
    protected String firstName;
    protected String lastName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * A null argument leaves the current groups unchanged. Otherwise the items are copied into the
     * existing list, so a list returned earlier by getGroups sees them too.
     */
    public void setGroups(List<InvitationBean.GroupInTokenBean> groups) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
        }
    }

    public void addGroups(InvitationBean.GroupInTokenBean group){
        if (this.groups != null)
            groups.add(group);

    }
}
