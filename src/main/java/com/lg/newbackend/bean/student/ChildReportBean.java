/*
 * Models a child's row in a report list: identity and names, avatar, birthday, a numeric report
 * status, a parent count and two selection flags. It is parcelled with a fixed field order, sorted
 * by display name through compareTo, ranked by status through getPriority, and converted to
 * ChildInNote and ChildSimpleBean for other screens. getAvatarSmall checks a local image cache
 * directory and returns a file URI when the cached image exists, so the same getter can return
 * either a local or a remote address.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.utility.ImageUtility;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

public class ChildReportBean implements Comparable<ChildReportBean>, Parcelable {

    private String childId;

    private String disPlayName;

    private String firstName;

    private String lastName;

    private String avatarSmall;

    private String birthday;

    private int status;

    private boolean private_photo;

    private int parent_count;

    /**
     * setIsSelected sets this together with isSelected, but setHasChoosedToCopy can change it on
     * its own.
     */
    private boolean hasChoosedToCopy = false;

    private boolean isSelected = false;

    public ChildReportBean() {
        super();
    }

    /**
     * Fields not passed in start at fixed defaults: empty birthday, status 0 and parent count 0;
     * status 0 falls into getPriority's last bucket.
     */
    public ChildReportBean(String childId, String disPlayName, String firstName, String lastName, String avatarSmall, boolean private_photo) {
        super();
        this.childId = childId;
        this.disPlayName = disPlayName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarSmall = avatarSmall;
        this.birthday = "";
        this.status = 0;
        this.parent_count = 0;
        this.private_photo = private_photo;
    }

    public boolean isPrivate_photo() {
        return private_photo;
    }

    public void setPrivate_photo(boolean private_photo) {
        this.private_photo = private_photo;
    }

    public ChildInNote createChildInNote() {
        return new ChildInNote(childId, disPlayName, firstName, lastName, avatarSmall, private_photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.childId);
        dest.writeString(this.disPlayName);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.avatarSmall);
        dest.writeString(this.birthday);
        dest.writeInt(this.status);
        dest.writeInt(this.parent_count);
        // Both selection flags travel as one two-element boolean array; createFromParcel reads it
        // into an array of length 2, so the element count and order must stay matched.
        dest.writeBooleanArray(new boolean[]{this.hasChoosedToCopy, this.isSelected});
        dest.writeByte((byte) (private_photo ? 1 : 0));
    }

    public static final Parcelable.Creator<ChildReportBean> CREATOR = new Parcelable.Creator<ChildReportBean>() {
        @Override
        public ChildReportBean createFromParcel(Parcel source) {
            // Builds through the no-argument constructor and assigns fields directly, reading them
            // in exactly the order writeToParcel wrote them, with private_photo last after the
            // array.
            ChildReportBean bean = new ChildReportBean();
            bean.childId = source.readString();
            bean.disPlayName = source.readString();
            bean.firstName = source.readString();
            bean.lastName = source.readString();
            bean.avatarSmall = source.readString();
            bean.birthday = source.readString();
            bean.status = source.readInt();
            bean.parent_count = source.readInt();

            boolean[] booleanArray = new boolean[2];
            source.readBooleanArray(booleanArray);
            bean.hasChoosedToCopy = booleanArray[0];
            bean.isSelected = booleanArray[1];
            bean.private_photo = source.readByte() != 0;

            return bean;
        }

        @Override
        public ChildReportBean[] newArray(int size) {
            return new ChildReportBean[size];
        }
    };

    /**
     * return isSelected
     */
    public Boolean getIsSelected() {
        return this.isSelected;
    }


    /**
     * @param isSelected the isSelected to set
     */
    public void setIsSelected(Boolean isSelected) {
        // Selecting also sets hasChoosedToCopy to the same value, so the two flags agree after
        // this call until setHasChoosedToCopy changes one of them.
        this.hasChoosedToCopy = isSelected;
        this.isSelected = isSelected;
    }

    /**
     * return childId
     */
    public String getChildId() {
        return this.childId;
    }

    /**
     * @param childId the childId to set
     */
    public void setChildId(String childId) {
        this.childId = childId;
    }

    /**
     * return disPlayName
     */
    public String getDisPlayName() {
        // This tests for null, not emptiness: empty names still take the joined branch, so
        // firstName "" and lastName "" give " " rather than disPlayName.
        if (firstName == null && lastName == null) {
            return this.disPlayName;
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
     * return firstName
     */
    public String getFirstName() {
        return this.firstName;
    }


    /**
     * @param firstName the firstName to set
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    /**
     * return lastName
     */
    public String getLastName() {
        return this.lastName;
    }


    /**
     * @param lastName the lastName to set
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    /**
     * return avatarSmall
     */
    public String getAvatarSmall() {
        // A null avatar gives an empty string rather than null.
        if (avatarSmall == null) {
            return "";
        }

        // The cache file name is the Universal Image Loader hash-code name of the full URL from
        // ImageUtility.getImageUrl, appended to the demo-class cache directory; if that file
        // exists the local copy is returned as a file URI, otherwise the stored avatar string is
        // returned unchanged.
        String uri = GlobalConstant.DEMOCLASS_IMAGECACHE_PATH + new HashCodeFileNameGenerator().generate(ImageUtility.getImageUrl(avatarSmall));
        File file = new File(uri);
        if (file.exists()) {
            return "file:///" + uri;
        }

        return avatarSmall;
    }

    /**
     * @param avatarSmall the avatarSmall to set
     */
    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    /**
     * return status
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * return parent_count
     */
    public int getParent_count() {
        return this.parent_count;
    }

    /**
     * @param parent_count the parent_count to set
     */
    public void setParent_count(int parent_count) {
        this.parent_count = parent_count;
    }

    /**
     * return birthday
     */
    public String getBirthday() {
        return this.birthday;
    }

    /**
     * @param birthday the birthday to set
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * return hasChoosedToCopy
     */
    public Boolean getHasChoosedToCopy() {
        return this.hasChoosedToCopy;
    }


    /**
     * @param hasChoosedToCopy the hasChoosedToCopy to set
     */
    public void setHasChoosedToCopy(Boolean hasChoosedToCopy) {
        this.hasChoosedToCopy = hasChoosedToCopy;
    }

    @Override
    public ChildReportBean clone() {
        ChildReportBean childreportbean = new ChildReportBean();
        childreportbean.setChildId(childId);
        childreportbean.setDisPlayName(disPlayName);
        childreportbean.setFirstName(firstName);
        childreportbean.setLastName(lastName);
        childreportbean.setBirthday(birthday);
        // Passes the raw field, not getAvatarSmall, so the copy keeps the stored avatar rather
        // than a resolved cache path.
        childreportbean.setAvatarSmall(avatarSmall);
        childreportbean.setStatus(status);
        // setIsSelected also overwrites hasChoosedToCopy, so hasChoosedToCopy has to be copied
        // after it, as the lines below do.
        childreportbean.setIsSelected(isSelected);
        childreportbean.setParent_count(parent_count);
        childreportbean.setHasChoosedToCopy(hasChoosedToCopy);
        childreportbean.setPrivate_photo(isPrivate_photo());
        return childreportbean;
    }

    public ChildSimpleBean createSimpleBean() {
        // The constructor takes the avatar second. Status is not a constructor argument, so it is
        // copied separately, while birthday, parent count and the selection flags are not carried
        // over.
        ChildSimpleBean childSimpleBean = new ChildSimpleBean(childId, avatarSmall, disPlayName, firstName, lastName, private_photo);
        childSimpleBean.setStatus(status);
        return childSimpleBean;
    }

    /**
     * Maps status to a sort rank: 2 to 1, 1 to 2, 3 to 3, 4 to 4, and any other value, including
     * the default 0, to 5.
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
    public int compareTo(ChildReportBean arg0) {
        // Compares resolved display names without regard to case and places nulls last; for
        // example "amy" sorts before "Bob" because case is ignored.
        String name = getDisPlayName();
        String otherName = arg0.getDisPlayName();
        if (name == null) {
            return otherName == null ? 0 : 1;
        }
        if (otherName == null) {
            return -1;
        }
        return name.compareToIgnoreCase(otherName);
    }

    @Override
    public String toString() {
        return childId;
    }

    @Override
    public boolean equals(Object o) {
        // Only childId is compared; when it is null the result is false.
        if (o != null && o instanceof ChildReportBean && getChildId() != null && getChildId().equals(((ChildReportBean) o).getChildId())) {
            return true;
        }
        return false;
    }
}
