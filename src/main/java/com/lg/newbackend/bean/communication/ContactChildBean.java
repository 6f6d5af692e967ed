/*
 * Represents a child in the contact list, with names, avatar, chat group id, creation time and a
 * list of ContactParents. It can be sent through a Parcel, sorted, and turned into a ChildBean.
 * getChildName builds the name used both by sorting and by callers, and creatChildBean converts
 * each parent through ContactParents.creatParentInChildBean. The Parcel constructor and
 * writeToParcel handle the seven strings and then the parent list in one shared order.
 */
package com.lg.newbackend.bean.communication;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentInChildBean;
import com.lg.newbackend.global.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 通信录中用到的孩子实体类
 *
 */

public class ContactChildBean implements Parcelable, Comparable<ContactChildBean> {
    private String id;
    private String displayName;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String chatGroupId;
    private String createAtUtc;
    /**
     * Starts as an empty list so that the Parcel constructor has a list to fill; setParents can
     * still replace it with null.
     */
    private List<ContactParents> parents = new ArrayList<>();

    public ContactChildBean() {
    }

    private ContactChildBean(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.avatarUrl = in.readString();
        this.chatGroupId = in.readString();
        this.createAtUtc = in.readString();
        // readTypedList fills the already created parents list with entries built by
        // ContactParents.CREATOR, so it relies on the field initializer having run before this
        // body.
        in.readTypedList(parents,ContactParents.CREATOR);
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public String getId() {
        // A null or empty id comes back as "", so callers never get null.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        if (TextUtils.isEmpty(firstName)) {
            return "";
        }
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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCreateAtUtc() {
        return createAtUtc;
    }

    public void setCreateAtUtc(String createAtUtc) {
        this.createAtUtc = createAtUtc;
    }

    public List<ContactParents> getParents() {
        return parents;
    }

    public void setParents(List<ContactParents> parents) {
        this.parents = parents;
    }

    public ChildBean creatChildBean() {
        // The group id comes from the application singleton, not from this bean's chatGroupId.
        ChildBean childBean = new ChildBean(displayName, firstName, lastName, avatarUrl, GlobalApplication.getInstance().getGroupId());
        if (parents != null && !parents.isEmpty()) {
            ArrayList<ParentInChildBean> parentInChildBeans = new ArrayList<>();
            for (ContactParents parent:parents){
                parentInChildBeans.add(parent.creatParentInChildBean());
            }
            // The child id and parents are copied only when there is at least one parent; with a
            // null or empty list the ChildBean keeps only its constructor values.
            childBean.setChildId(id);
            childBean.setParents(parentInChildBeans);
        }
        return childBean;
    }

    public String getChildName() {
        // Uses displayName only when both first and last name are empty. Otherwise it builds
        // "first last", replacing a null or empty part with "", so first name "Ann" with no last
        // name gives "Ann ".
        if(TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)){
            return displayName;
        }
        return getFirstName()+" "+(lastName == null ? "" : lastName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(avatarUrl);
        dest.writeString(chatGroupId);
        dest.writeString(createAtUtc);
        dest.writeTypedList(parents);
    }

    public static final Creator<ContactChildBean> CREATOR = new Creator<ContactChildBean>() {
        @Override
        public ContactChildBean createFromParcel(Parcel in) {
            return new ContactChildBean(in);
        }

        @Override
        public ContactChildBean[] newArray(int size) {
            return new ContactChildBean[size];
        }
    };

    /**
     * Sorts by last name, ignoring case, when both beans have a last name. A tie or a missing
     * last name falls back to the full child name. An empty child name sorts after a non-empty one.
     */
    @Override
    public int compareTo(@NonNull ContactChildBean o) {
        // A null argument returns 1, which ranks this bean after it.
        if(o == null){
            return 1;
        }
        int result  = 0;
        // Last names decide only when both are present; for example "smith" and "Smith" compare
        // equal here, so the full child names then decide the order.
        if(!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(o.lastName)){
            result = lastName.compareToIgnoreCase(o.lastName);
        }

        if(result == 0){
                String name = getChildName();
                String otherName = o.getChildName();
                if(TextUtils.isEmpty(name)){
                    result = TextUtils.isEmpty(otherName) ? 0 : 1;
                }else if(TextUtils.isEmpty(otherName)){
                    result = -1;
                }else{
                    result = name.compareToIgnoreCase(otherName);
                }
        }
        return result;
    }
}
