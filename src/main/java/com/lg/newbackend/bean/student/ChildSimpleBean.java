/*
 * Carries a child for room and report child lists: id, avatar, names, a report status, a checked
 * flag for list selection and a private-photo flag. It is parcelled with a fixed field order,
 * sorted by display name through compareTo, ranked by status through getPriority, and turned into
 * a ChildInNote by createChildBean. Equality and hashing go by childId.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * describe : room child list child bean include: childId, avatar, displayName,
 * status.
 *
 */
public class ChildSimpleBean implements Parcelable, Comparable<ChildSimpleBean> {

    public static Parcelable.Creator<ChildSimpleBean> CREATOR = new Parcelable.Creator<ChildSimpleBean>() {

        @Override
        public ChildSimpleBean createFromParcel(Parcel source) {
            return new ChildSimpleBean(source);
        }

        @Override
        public ChildSimpleBean[] newArray(int size) {
            return new ChildSimpleBean[size];
        }
    };
    /**
     * childId
     */
    String childId = "";

    /**
     * childAvatar url
     */
    String avatar = "";

    /**
     * childName
     */
    String disPlayName = "";

    /**
     * The name fields default to empty strings, but the Parcel constructor and the six-argument
     * constructor can set them to null.
     */
    String firstName = "";

    String lastName = "";

    /**
     * when NormalListFragment in ReportFragment ,childSimpleBean will be used
     * for showing checked marks. Default false,if has checked isChecked
     * set true.
     */
    private boolean isChecked = false;
    /**
     * Status report status : 1.completed 2.not completed 3.sent 4.approved
     */
    private int status = 1;

    /**
     * build an new empty {@link ChildSimpleBean}
     */
    public ChildSimpleBean() {

    }

    /**
     * This flag is carried through the parcel; isChecked and parent_count are not, so a copy
     * rebuilt from a parcel gets them back as false and null.
     */
    private boolean isSelectedToEditReport;

    private String parent_count;

    private boolean private_photo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format and must match the Parcel constructor: status is
        // written after the edit flag, and private_photo comes last.
        dest.writeString(childId);
        dest.writeString(avatar);
        dest.writeString(disPlayName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeByte(isSelectedToEditReport ? (byte) 1 : (byte) 0);
        dest.writeInt(status);
        dest.writeByte((byte) (private_photo ? 1 : 0));
    }

    private ChildSimpleBean(Parcel in) {
        childId = in.readString();
        avatar = in.readString();
        disPlayName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        isSelectedToEditReport = in.readByte() != 0;
        status = in.readInt();
        private_photo = in.readByte() != 0;
    }

    /**
     * Does not set status, so it keeps the field default of 1; ChildReportBean.createSimpleBean
     * sets it afterwards.
     */
    public ChildSimpleBean(String child_id, String avatar, String disPlayName, String first_name, String last_name, boolean private_photo) {
        this.childId = child_id;
        this.avatar = avatar;
        this.disPlayName = disPlayName;
        this.firstName = first_name;
        this.lastName = last_name;
        this.private_photo = private_photo;
    }

    public boolean isPrivate_photo() {
        return private_photo;
    }

    public void setPrivate_photo(boolean private_photo) {
        this.private_photo = private_photo;
    }

    public String getParent_count() {
        return parent_count;
    }

    public void setParent_count(String parent_count) {
        this.parent_count = parent_count;
    }

    public ChildInNote createChildBean() {
        // ChildInNote takes the display name before the names and the avatar fifth, so the
        // arguments are reordered relative to this class's constructor.
        return new ChildInNote(childId, disPlayName, firstName, lastName, avatar, private_photo);
    }

    /**
     * return childId
     */
    public String getChildId() {
        return childId;
    }

    /**
     * @param childId the childId to set
     */
    public void setChildId(String childId) {
        this.childId = childId;
    }

    /**
     * return avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * return disPlayName
     */
    public String getDisPlayName() {
        // Here a non-empty stored display name wins, and the names are joined only when it is
        // empty; for example disPlayName "" with "Ann" and "Lee" gives "Ann Lee".
        if (!TextUtils.isEmpty(disPlayName)) {
            return disPlayName;
        }
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            // When both names are also empty, the stored value is returned, and it may be empty or
            // null.
            return disPlayName;
        }
        return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
    }

    /**
     * @param disPlayName the disPlayName to set
     */
    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    /**
     * return isChecked
     */
    public Boolean getIsChecked() {
        return isChecked;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Uses the same mapping as ChildReportBean: status 2 ranks 1, status 1 ranks 2, 3 and 4 keep
     * their value, and anything else ranks 5.
     */
    public int getPriority() {
        if (status == 2) {//not finish
            return 1;
        } else if (status == 1) {//finish
            return 2;
        } else if (status == 3) {//sent
            return 3;
        } else if (status == 4) {//approved
            return 4;
        }
        return 5;
    }

    @Override
    public int compareTo(ChildSimpleBean another) {
        String name = getDisPlayName();
        String otherName = another.getDisPlayName();
        if (name == null) {
            return otherName == null ? 0 : 1;
        }
        // Null names sort after non-null ones; otherwise the order ignores case.
        return otherName == null ? -1 : name.compareToIgnoreCase(otherName);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChildSimpleBean)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        ChildSimpleBean another = (ChildSimpleBean) o;
        // Only childId decides equality; the identity check above returns early when both
        // references are the same object.
        return another.getChildId().equals(getChildId());
    }

    @Override
    public int hashCode() {
        // Equal ids have equal lengths, so beans that are equal under equals get the same hash;
        // distinct ids of the same length share a bucket.
        return getChildId().length();
    }
}
