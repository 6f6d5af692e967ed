/*
 * Holds one parent listed under a child in the contacts, with id, name, email, first and last name
 * and an invite flag. The first and last name getters turn empty values and the literal text
 * "null" into "", and creatParentInChildBean copies these cleaned values into a ParentInChildBean.
 * It travels through a Parcel as five strings and an int, written and read in one shared order.
 */
package com.lg.newbackend.bean.communication;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.bean.student.ParentInChildBean;

/**
 * 通信录中孩子下面对应的家长实体类
 */

public class ContactParents implements Parcelable{
    private String id;
    private String name;
    private String email;
    private String firstName;
    private String lastName;
    private boolean invite;

    public ContactParents(String id, String name, String email, String firstName, String lastName,boolean invite){
        this.id = id;
        this.name = name;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.invite = invite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        // Falls back to the stored name only when both raw first and last names are empty. A raw
        // "null" counts as present, so first name "null" with last name "Lee" gives " Lee".
        if(TextUtils.isEmpty(firstName)&&TextUtils.isEmpty(lastName)){
            return name;
        }
        return getFirstName() + " " + getLastName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return TextUtils.isEmpty(firstName)||"null".equals(firstName)?"":firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return TextUtils.isEmpty(lastName)||"null".equals(lastName) ?"":lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    /**
     * Display, first and last name go through the cleaning getters, while id and email are copied
     * as stored.
     */
    public ParentInChildBean creatParentInChildBean() {
        ParentInChildBean parentInChildBean = new ParentInChildBean();
        parentInChildBean.setId(id);
        parentInChildBean.setDisplay_name(getName());
        parentInChildBean.setFirst_name(getFirstName());
        parentInChildBean.setLast_name(getLastName());
        parentInChildBean.setPrimary_email(email);
        return parentInChildBean;
    }

    private ContactParents (Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        // The invite flag reads as true when the int is 0, which matches writeToParcel writing 0
        // for true and 1 for false.
        this.invite = in.readInt()==0;
    }

    public static final Creator<ContactParents> CREATOR = new Creator<ContactParents>() {
        @Override
        public ContactParents createFromParcel(Parcel in) {
            return new ContactParents(in);
        }

        @Override
        public ContactParents[] newArray(int size) {
            return new ContactParents[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        // This encoding must stay the inverse of the read in the Parcel constructor.
        dest.writeInt(invite?0:1);
    }
}
