/*
 * A room teacher, identified by id when signed up and by invitionId otherwise, with confirmation
 * and dummy flags. It can be sorted so the logged-in user comes first, turned into JSON for adding
 * a teacher, or converted into an InViteTeacherBean or AccountEditableBean. It travels between
 * components as a Parcelable. isChecked and isCurrentLoginUser are not parcelled, so both read
 * false after a round trip.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.V2_5.InViteTeacherBean;
import com.lg.newbackend.bean.V2_5.InvitationBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeacherBean extends TeacherBaseBean implements Comparable<TeacherBean>, Parcelable {
    private String invitionId;
    private String invitionCode;
    private boolean is_confirmed;
    private boolean isDummyTeacher;

    /**
     * The transient modifier keeps these flags out of Java serialization, and writeToParcel skips
     * them as well.
     */
    private transient boolean isCurrentLoginUser = false;
    private transient boolean isChecked = false; //不作序列化


    public TeacherBean() {
    }


    /**
     * Reads in the same order writeToParcel writes; the groups are appended into the empty list
     * the base class already created.
     */
    private TeacherBean(Parcel in) {
        invitionId = in.readString();
        invitionCode = in.readString();
        is_confirmed = in.readByte() != 0;
        isDummyTeacher = in.readByte() != 0;
        id = in.readString();
        display_name = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        avatar_url = in.readString();
        avatar_media_id = in.readString();
        primary_email = in.readString();
        in.readTypedList(groups, InvitationBean.GroupInTokenBean.CREATOR);
    }


    public TeacherBean(String displayName, String firstName, String lastName) {
        this.display_name = displayName;
        this.first_name = firstName;
        this.last_name = lastName;
    }

    public TeacherBean(String _id, String displayName, String firstName, String lastName, String url) {
        this.id = _id;
        this.display_name = displayName;
        this.first_name = firstName;
        this.last_name = lastName;
        this.avatar_url = url;
    }

    public TeacherBean(String _id, String displayName, String firstName, String lastName, String url, String email) {
        this.id = _id;
        this.display_name = displayName;
        this.first_name = firstName;
        this.last_name = lastName;
        this.avatar_url = url;
        this.primary_email = email;
    }

    public TeacherBean(String _id, String displayName, String firstName, String lastName, String url, String media_ID, String email, boolean isDummyTeacher) {
        this.id = _id;
        this.display_name = displayName;
        this.first_name = firstName;
        this.last_name = lastName;
        this.avatar_url = url;
        this.avatar_media_id = media_ID;
        this.primary_email = email;
        this.isDummyTeacher = isDummyTeacher;
    }


    /**
     * Leaves id null, so isSignedUser is false and getIdentify returns invitionId. The groups are
     * copied into the base list rather than kept by reference.
     */
    public TeacherBean(String display_name, String first_name, String last_name, String avatar_url, String avatar_media_id, List<InvitationBean.GroupInTokenBean> groups, String invitionId, String invitionCode, boolean is_confirmed) {
        this.display_name = display_name;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar_url = avatar_url;
        this.avatar_media_id = avatar_media_id;
        this.invitionId = invitionId;
        this.invitionCode = invitionCode;
        if (groups != null)
            this.groups.addAll(groups);
        this.is_confirmed = is_confirmed;
    }

    @Override
    public String toString() {
        return "display_name:" + display_name + ",first_name:" + first_name + ",last_name:" + last_name + ",avatar_url:" + avatar_url;
    }

    /**
     * 创建添加老师的json
     */
    public JSONObject createTeacherCode() {
        // The last argument is the logged-in user's id taken from the application singleton, not
        // this teacher's id.
        return JsonCreator.createTeacherCode(display_name, first_name, last_name, avatar_media_id, GlobalApplication.getInstance().getUserId_2());
    }

    public boolean isCurrentLoginUser() {
        // Computed fresh on every call rather than read from the transient field. Because
        // equalsIgnoreCase returns false for a null argument, a teacher without an id is never the
        // current user.
        String userId = GlobalApplication.getInstance().getUserId_2();
        return (userId != null && (userId.equalsIgnoreCase(id)));
    }

    public void setIsCurrentLoginUser(Boolean isCurrentLoginUser) {
        this.isCurrentLoginUser = isCurrentLoginUser;
    }

    public String getInvitionId() {
        return invitionId;
    }

    public void setInvitionId(String invitionIdStr) {
        invitionId = invitionIdStr;
    }

    public void setInvitionCode(String invitionCodeStr) {
        invitionCode = invitionCodeStr;
    }

    public String getInvitionCode() {
        return invitionCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Signed-up teachers are identified by id, others by invitionId, which may be null;
     * getIdAutoJudge returns the same value.
     */
    public String getIdentify() {
        return isSignedUser() ? id : invitionId;
    }

    public boolean isDummyTeacher() {
        return isDummyTeacher;
    }

    public List<String> getGroupsIdList() {
        List<String> ids = new ArrayList<>();
        for (InvitationBean.GroupInTokenBean group : groups) {
            // Every id is upper-cased, so "ab12" becomes "AB12", and the list holds only
            // upper-case ids.
            ids.add(group.getId().toUpperCase());
        }
        return ids;
    }

    public String getIdAutoJudge() {
        return isSignedUser() ? id : invitionId;
    }

    @Override
    public int compareTo(TeacherBean another) {
        // Refreshes the cached field as a side effect. The current user sorts before everyone else
        // and every other pair compares equal. A stable sort such as Collections.sort therefore
        // moves a logged-in user in third place to the front and leaves the other two in their
        // order.
        isCurrentLoginUser = isCurrentLoginUser();
        if (isCurrentLoginUser && !another.isCurrentLoginUser())
            return -1;
        if (!isCurrentLoginUser && another.isCurrentLoginUser())
            return 1;
        return 0;


    }

    public InViteTeacherBean createInvitionBean() {
        return new InViteTeacherBean(id, display_name, first_name, last_name, avatar_url, primary_email);
    }

    /**
     * Rebuilds a TeacherBean through the private Parcel constructor; RoomOuterBean uses it to read
     * its teacher list.
     */
    public static Creator<TeacherBean> CREATOR = new Creator<TeacherBean>() {
        @Override
        public TeacherBean createFromParcel(Parcel in) {
            return new TeacherBean(in);
        }

        @Override
        public TeacherBean[] newArray(int size) {
            return new TeacherBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must mirror the Parcel constructor: invitation fields, two flag bytes, base
        // fields, then groups.
        dest.writeString(invitionId);
        dest.writeString(invitionCode);
        dest.writeByte((byte) (is_confirmed ? 1 : 0));
        dest.writeByte((byte) (isDummyTeacher ? 1 : 0));
        dest.writeString(id);
        dest.writeString(display_name);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(avatar_url);
        dest.writeString(avatar_media_id);
        dest.writeString(primary_email);
        dest.writeTypedList(groups);
    }

    public AccountEditableBean createAccountEditableBean() {
        // If either name is empty, both names come from firstName/lastName instead. For example,
        // first_name "Ann" with an empty last_name passes firstName and lastName, which may be
        // null, and drops "Ann".
        if(TextUtils.isEmpty(first_name) || TextUtils.isEmpty(last_name)) {
            //first_name 或 last_name 为空时，改用 firstName 和 lastName
            return new AccountEditableBean(id, invitionId, display_name, firstName, lastName, primary_email, avatar_media_id, avatar_url);
        }
        else {
            return new AccountEditableBean(id, invitionId, display_name, first_name, last_name, primary_email, avatar_media_id, avatar_url);
        }
    }

}
