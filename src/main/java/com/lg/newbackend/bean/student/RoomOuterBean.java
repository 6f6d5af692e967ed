/*
 * Holds the people attached to one room (collaborating teachers, current, deleted and archived
 * children, and invitations) plus an invited-teacher count and a period group id, and carries them
 * between Android components as a Parcelable. The teacher and child getters replace a null list
 * with a new empty one and keep it. Callers therefore always get a non-null live list, and
 * anything they add to it stays in the bean.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.bean.V2_5.InvitationBean;

import java.util.ArrayList;
import java.util.List;

public class RoomOuterBean implements Parcelable {

    private List<TeacherBean> collaborators = new ArrayList<>();
    private List<ChildBean> enrollments = new ArrayList<>();
    private List<ChildBean> deleted_enrollments = new ArrayList<>();
    private List<ChildBean> archived_enrollments = new ArrayList<>();
    private List<InvitationBean> invitations = new ArrayList<>();
    private String periodGroupId;

    //邀请老师的数量
    private String invitedCount;

    public RoomOuterBean() {
    }


    public String getPeriodGroupId() {
        return periodGroupId;
    }

    public void setPeriodGroupId(String periodGroupId) {
        this.periodGroupId = periodGroupId;
    }

    public String getInvitedCount() {
        // Returns an empty string instead of null, so callers can display or compare the count
        // without a null check.
        return invitedCount == null ? "" : invitedCount;
    }

    public void setInvitedCount(String invitedCount) {
        this.invitedCount = invitedCount;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<TeacherBean> getTeachers() {
        if(collaborators == null)
            collaborators = new ArrayList<>();
        return collaborators;
    }

    public List<ChildBean> getChildren() {
        if (enrollments == null)
            enrollments = new ArrayList<>();
        return enrollments;
    }

    public void setChildren(List<ChildBean> children) {
        // Stores the given list as is, and a null here becomes an empty list on the next
        // getChildren call.
        this.enrollments = children;
    }

    public List<ChildBean> getArchivedChildren() {
        if (archived_enrollments == null)
            archived_enrollments = new ArrayList<>();
        return archived_enrollments;
    }

    public List<ChildBean> getDeletedChildren() {
        if (deleted_enrollments == null)
            deleted_enrollments = new ArrayList<>();
        return deleted_enrollments;
    }


    public List<InvitationBean> getInvitations() {
        return invitations;
    }

    /**
     * Reads in exactly the order writeToParcel writes: five typed lists (teachers, children,
     * deleted, archived, invitations), then invitedCount and periodGroupId. Reordering one side
     * only would misread every later field.
     */
    protected RoomOuterBean(Parcel in) {
        collaborators = in.createTypedArrayList(TeacherBean.CREATOR);
        enrollments = in.createTypedArrayList(ChildBean.CREATOR);
        deleted_enrollments = in.createTypedArrayList(ChildBean.CREATOR);
        archived_enrollments = in.createTypedArrayList(ChildBean.CREATOR);
        invitations = in.createTypedArrayList(InvitationBean.CREATOR);
        invitedCount = in.readString();
        periodGroupId = in.readString();
    }

    public static final Creator<RoomOuterBean> CREATOR = new Creator<RoomOuterBean>() {
        @Override
        public RoomOuterBean createFromParcel(Parcel in) {
            return new RoomOuterBean(in);
        }

        @Override
        public RoomOuterBean[] newArray(int size) {
            return new RoomOuterBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(collaborators);
        dest.writeTypedList(enrollments);
        dest.writeTypedList(deleted_enrollments);
        dest.writeTypedList(archived_enrollments);
        dest.writeTypedList(invitations);
        dest.writeString(invitedCount);
        dest.writeString(periodGroupId);
    }

}
