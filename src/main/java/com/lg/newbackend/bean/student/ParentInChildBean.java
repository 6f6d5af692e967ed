/*
 * Describes a parent linked to a child: id, names, display name, primary email and avatar URL. It
 * is parcelled with a fixed six-string order, can be copied field by field through the copy
 * constructor, and is turned into a ContactParents contact by createContactBean using the resolved
 * display name.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.bean.communication.ContactParents;

public class ParentInChildBean implements Parcelable {

    /**
     * Parent id
     */
    private String id;

    /**
     * Parent display_name
     */
    private String display_name;

    /**
     * first_name
     */
    private String first_name;

    /**
     * last_name
     */
    private String last_name;

    /**
     * email
     */
    private String primary_email;

    /**
     * parent avatar_url small pic url
     */
    private String avatar_url;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the private Parcel constructor reads the same six
        // strings in the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.display_name);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.primary_email);
        dest.writeString(this.avatar_url);
    }

    /**
     * Android uses this to recreate instances from a Parcel through the private constructor and to
     * size typed arrays.
     */
    public static Parcelable.Creator<ParentInChildBean> CREATOR = new Parcelable.Creator<ParentInChildBean>() {

        @Override
        public ParentInChildBean createFromParcel(Parcel source) {
            return new ParentInChildBean(source);
        }

        @Override
        public ParentInChildBean[] newArray(int size) {
            return new ParentInChildBean[size];
        }
    };

    /**
     * builds new empty {@link ParentInChildBean}.
     */
    public ParentInChildBean() {
        super();
    }

    /**
     * Copies every field from the given parent; passing null throws on the first field access.
     */
    public ParentInChildBean(ParentInChildBean parent) {
        this.id = parent.id;
        this.display_name = parent.display_name;
        this.first_name = parent.first_name;
        this.last_name = parent.last_name;
        this.primary_email = parent.primary_email;
        this.avatar_url = parent.avatar_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private ParentInChildBean(Parcel in) {
        this.id = in.readString();
        this.display_name = in.readString();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.primary_email = in.readString();
        this.avatar_url = in.readString();
    }

    /**
     * return id
     */
    public String getId() {
        return id;
    }

    /**
     * return display_name
     */
    public String getDisplay_name() {
        // The stored display_name is used only when both names are empty; otherwise the two names
        // are joined with one space, so "Ann" and "Lee" give "Ann Lee".
        if (TextUtils.isEmpty(first_name) && TextUtils.isEmpty(last_name)) {
            return this.display_name;
        }
        return first_name + " " + last_name;
    }

    /**
     * return avatar_url
     */
    public String getAvatar_url() {
        return avatar_url;
    }

    /**
     * return primary_email
     */
    public String getPrimary_email() {
        return primary_email;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param display_name the display_name to set
     */
    public void setDisplay_name(String display_name) {
        // Stores the fallback name, which getDisplay_name returns only while first_name and
        // last_name are both empty.
        this.display_name = display_name;
    }

    /**
     * return first_name
     */
    public String getFirst_name() {
        return first_name;
    }

    /**
     * @param first_name the first_name to set
     */
    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    /**
     * return last_name
     */
    public String getLast_name() {
        return last_name;
    }

    /**
     * @param last_name the last_name to set
     */
    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * @param primary_email the primary_email to set
     */
    public void setPrimary_email(String primary_email) {
        this.primary_email = primary_email;
    }

    /**
     * @param avatar_url the avatar_url to set
     */
    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public ContactParents createContactBean() {
        // Passes the resolved display name rather than the raw display_name field, plus a last
        // argument that is true only when id is non-empty.
        return new ContactParents(id, getDisplay_name(), primary_email, first_name, last_name, !TextUtils.isEmpty(id));
    }
}
