/*
 * Child record that is passed between Android components as a Parcelable. It is turned into JSON
 * for the create-child request and for messages, and converted into note, report and contact
 * beans. Reads go through fallback getters: the name falls back from display_name to first plus
 * last name, the avatar to a local or cached file, and group_id to the attached group. Two
 * children are equal when their ids match ignoring case, and hashCode lowercases the id to stay
 * consistent with that. The parent and parent-code getters recreate their lists whenever they are
 * null.
 */
package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.bean.communication.ContactChildBean;
import com.lg.newbackend.bean.communication.ContactParents;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.http.asyncHttpTask.NetNewVersionAdapter;
import com.lg.newbackend.support.imagehelper.MyHashCodeFileNameGenerator;
import com.lg.newbackend.support.interfaces.Child;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildBean implements Comparable<ChildBean>, Parcelable, Child {
    private String group_id;
    private String id;
    private String display_name;
    private String first_name;
    private String last_name;
    private String avatar_url;
    private String avatar_media_id;
    private int currentStatus;
    private int parent_count;
    private String checkin_datetime;
    private String checkout_datetime;
    private String absentReason;
    private String birth_date;
    private String enrollmentDate;
    private String diaperInterval;
    private boolean private_photo;
    private RoomBeanInRooms group;
    private LastGroupInfo lastGroup;
    private ArrayList<ParentInChildBean> parents = new ArrayList<ParentInChildBean>();
    private ArrayList<ParentInChildBean> deleted_parents = new ArrayList<ParentInChildBean>();
    private List<ParentCodeBean> parent_codes = new ArrayList<ParentCodeBean>();
    private String gender;
    /**
     * String constants for the gender field; setGender stores any string without checking it
     * against them.
     */
    public final static String Boy = "MALE";
    public final static String Girl = "FEMALE";
    private PrimaryParent primaryParent;
    private boolean parentLink;

    public PrimaryParent getPrimaryParent() {
        return primaryParent;
    }

    public void setPrimaryParent(PrimaryParent primaryParent) {
        this.primaryParent = primaryParent;
    }

    public boolean isParentLink() {
        return parentLink;
    }

    public void setParentLink(boolean parentLink) {
        this.parentLink = parentLink;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isPrivate_photo() {
        return private_photo;
    }

    public void setPrivate_photo(boolean private_photo) {
        this.private_photo = private_photo;
    }

    /**
     * 获取孩子加入班级的信息
     *
     * @return
     */
    public LastGroupInfo getLastGroup() {
        return lastGroup;
    }

    public void setLastGroup(LastGroupInfo lastGroup) {
        this.lastGroup = lastGroup;
    }

    private String primaryPhoneNum;

    public String getPrimaryPhoneNum() {
        return primaryPhoneNum;
    }

    public void setPrimaryPhoneNum(String primaryPhoneNum) {
        this.primaryPhoneNum = primaryPhoneNum;
    }


    /**
     * Both converters pass the raw fields, so a null first or last name reaches the new bean as
     * null, not as the empty string that getFirst_name and getLast_name would give.
     */
    public ChildInNote createChildInNote() {
        return new ChildInNote(id, display_name, first_name, last_name, avatar_url, private_photo);
    }

    public ChildReportBean createChildReportBean() {
        return new ChildReportBean(id, display_name, first_name, last_name, avatar_url, private_photo);
    }


    /**
     * Recreates the list when a setter or the parcel left it null, so the result is never null.
     * The list returned is the stored one, so edits to it change this child.
     */
    public List<ParentCodeBean> getParentCodes() {
        if (parent_codes == null) {
            parent_codes = new ArrayList<ParentCodeBean>();
        }
        return parent_codes;
    }


    /**
     * An empty list is skipped; otherwise its items are appended after the existing codes, and
     * duplicates are not removed.
     */
    public void addParentCodes(List<ParentCodeBean> parentCodes) {
        if (!parentCodes.isEmpty()) {
            getParentCodes().addAll(parentCodes);
        }
    }

    /**
     * Removes every stored code equal to parentInChildBean, going through the iterator so that
     * removal during the walk is allowed; a null code leaves the list untouched.
     */
    public void removeParentCodes(ChildBean childBean, ParentCodeBean parentInChildBean) {
        if (parentInChildBean != null) {
            Iterator<ParentCodeBean> iterator = getParentCodes().iterator();
            while (iterator.hasNext()) {
                ParentCodeBean current = iterator.next();
                if (current.equals(parentInChildBean)) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Meant for a child that has no id yet: id stays null, so getChildId returns "" and equality
     * falls back to identity.
     */
    public ChildBean(String display_name, String first_name, String last_name, String avatar_url, String group_id) {
        this.display_name = display_name;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar_url = avatar_url;
        this.group_id = group_id;
    }

    public ChildBean() {

    }

    /**
     * Body for creating a child. id, display_name and avatar_url are not sent; the avatar goes as
     * avatar_media_id. primaryPhoneNum is added only when PropertyUtil.isCn() is true, and put
     * drops any key whose value is null.
     */
    public JSONObject createPostRequestBean() {
        JSONObject postBean = new JSONObject();
        try {
            postBean.put("first_name", first_name);
            postBean.put("last_name", last_name);
            postBean.put("avatar_media_id", avatar_media_id);
            postBean.put("group_id", group_id);
            postBean.put("birth_date", birth_date);
            postBean.put("enrollmentDate", enrollmentDate);
            postBean.put("private_photo", private_photo);
            postBean.put("gender", gender);
            if (PropertyUtil.isCn()) {
                postBean.put("primaryPhoneNum", primaryPhoneNum);
            }
            LogUtil.d(postBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postBean;
    }


    /**
     * Replaces avatar_url in place with what NetNewVersionAdapter.initImageUri returns for it, so
     * a second call passes in the already converted value.
     */
    public void initAvatar() {
        avatar_url = NetNewVersionAdapter.initImageUri(this.avatar_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group_id);
        dest.writeString(this.id);
        dest.writeString(this.display_name);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.avatar_url);
        dest.writeString(this.avatar_media_id);
        dest.writeInt(this.currentStatus);
        dest.writeInt(this.parent_count);
        dest.writeString(this.checkin_datetime);
        dest.writeString(this.checkout_datetime);
        dest.writeString(this.absentReason);
        dest.writeString(this.birth_date);
        dest.writeString(this.enrollmentDate);
        dest.writeString(this.diaperInterval);
        dest.writeByte(this.private_photo ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.group, flags);
        dest.writeTypedList(this.parents);
        dest.writeTypedList(this.deleted_parents);
        dest.writeTypedList(this.parent_codes);
        dest.writeParcelable(this.lastGroup, flags);
        dest.writeString(this.gender);
        dest.writeString(this.primaryPhoneNum);
        dest.writeByte(this.parentLink ? (byte) 1 : (byte) 0);
        dest.writeByte(this.primaryParent != null ? (byte) 1 : (byte) 0);
        if (this.primaryParent != null) {
            dest.writeString(this.primaryParent.getPhoneNum());
            dest.writeString(this.primaryParent.getRegisterStatus());
            dest.writeString(this.primaryParent.getRelationship());
        }
    }

    protected ChildBean(Parcel in) {
        this.group_id = in.readString();
        this.id = in.readString();
        this.display_name = in.readString();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.avatar_url = in.readString();
        this.avatar_media_id = in.readString();
        this.currentStatus = in.readInt();
        this.parent_count = in.readInt();
        this.checkin_datetime = in.readString();
        this.checkout_datetime = in.readString();
        this.absentReason = in.readString();
        this.birth_date = in.readString();
        this.enrollmentDate = in.readString();
        this.diaperInterval = in.readString();
        this.private_photo = in.readByte() != 0;
        this.group = in.readParcelable(RoomBeanInRooms.class.getClassLoader());
        this.parents = in.createTypedArrayList(ParentInChildBean.CREATOR);
        this.deleted_parents = in.createTypedArrayList(ParentInChildBean.CREATOR);
        this.parent_codes = in.createTypedArrayList(ParentCodeBean.CREATOR);
        this.lastGroup = in.readParcelable(LastGroupInfo.class.getClassLoader());
        this.gender = in.readString();
        this.primaryPhoneNum = in.readString();
        this.parentLink = in.readByte() != 0;
        // Reads the three strings only when the presence byte is non-zero, matching writeToParcel.
        // PrimaryParent is an inner class, so the new instance is bound to this child.
        if (in.readByte() != 0) {
            this.primaryParent = new PrimaryParent();
            this.primaryParent.setPhoneNum(in.readString());
            this.primaryParent.setRegisterStatus(in.readString());
            this.primaryParent.setRelationship(in.readString());
        }
    }

    public static final Parcelable.Creator<ChildBean> CREATOR = new Parcelable.Creator<ChildBean>() {
        @Override
        public ChildBean createFromParcel(Parcel source) {
            return new ChildBean(source);
        }

        @Override
        public ChildBean[] newArray(int size) {
            return new ChildBean[size];
        }
    };

    /**
     * Non-static inner class: each instance holds a reference to its enclosing ChildBean, so it
     * can only be created through one, as the Parcel constructor does.
     */
    public class PrimaryParent {
        String phoneNum;
        String registerStatus;
        String relationship;

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getRegisterStatus() {
            return registerStatus;
        }

        public void setRegisterStatus(String registerStatus) {
            this.registerStatus = registerStatus;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }
    }

    /**
     * The message payload mixes sources: id and avatar_url are the raw fields, while display_name
     * goes through getChildName's fallback.
     */
    public JSONObject createMessageObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("display_name", getChildName());
            json.put("avatar_url", avatar_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getChildId() {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return id;
    }

    public void setChildId(String id) {
        this.id = id;
    }


    @Override
    public String getChildName() {
        if (!TextUtils.isEmpty(display_name)) {
            return display_name;
        }
        if (!TextUtils.isEmpty(first_name) || !TextUtils.isEmpty(last_name)) {
            return getFirst_name() + " " + getLast_name();
        }
        return display_name;
    }

    public void setChildName(String display_name, String first_name, String last_name) {
        this.display_name = display_name;
        this.first_name = first_name;
        this.last_name = last_name;
    }

    public void setChildName(String display_name) {
        this.display_name = display_name;
    }

    public String getLast_name() {
        if (last_name == null) {
            return "";
        }
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFirst_name() {
        if (first_name == null) {
            return "";
        }
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    @Override
    public String getChildAvatar() {
        if (!TextUtils.isEmpty(avatar_url)) {
            File file = new File(avatar_url);
            if (file.exists()) {
                return "file:///" + avatar_url;
            } else {
                String cacheFileName = new MyHashCodeFileNameGenerator().generate(avatar_url);
                String cacheFilePath = GlobalConstant.ACTIVITY_IMAGECACHE_PATH + cacheFileName;
                File cacheFile = new File(cacheFilePath);
                if (cacheFile.exists()) {
                    return "file:///" + cacheFilePath;
                }
            }
        }
        return avatar_url;
    }

    public void setChildAvatar(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getCurrentStatus() {
        // Only demo children report the stored currentStatus; every other child reports the fixed
        // value 2, whatever setCurrentStatus stored.
        return isDemoChild() ? currentStatus : 2;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }


    public String getBirth_date() {
        return birth_date;
    }


    public String getGroup_id() {
        // When group_id is empty but a group is attached, the group's id_str is copied into
        // group_id and kept for later calls; the result is "" rather than null.
        if (TextUtils.isEmpty(group_id)) {
            if (group != null) {
                group_id = group.getId_str();
            }
        }
        return group_id == null ? "" : group_id;
    }

    public RoomBeanInRooms getGroup() {
        return group;
    }

    public void setGroup(RoomBeanInRooms group) {
        this.group = group;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getParent_count() {
        return parent_count;
    }

    public void setParent_count(int parent_count) {
        this.parent_count = parent_count;
    }

    public void setAvatar_id(String avatar_media_id) {
        this.avatar_media_id = avatar_media_id;
    }


    public ArrayList<ParentInChildBean> getParents() {
        if (parents == null) {
            parents = new ArrayList<ParentInChildBean>();
        }
        return parents;
    }


    public ArrayList<ParentInChildBean> getDeletedParents() {
        if (deleted_parents == null) {
            deleted_parents = new ArrayList<ParentInChildBean>();
        }
        return deleted_parents;
    }

    public boolean isDemoChild() {
        // A child counts as a demo child only when its id starts with "democlass"; a null or empty
        // id never does.
        return !TextUtils.isEmpty(id) && id.startsWith("democlass");
    }

    @Override
    public int compareTo(ChildBean other) {
        if (other == null) {
            return 1;
        }
        int last_name_result = 0;
        if(!TextUtils.isEmpty(last_name) && !TextUtils.isEmpty(other.last_name)){
            last_name_result = last_name.compareToIgnoreCase(other.last_name);
        }

        if (last_name_result == 0) {
            String name = getChildName();
            String otherName = other.getChildName();
            if (TextUtils.isEmpty(name)) {
                return TextUtils.isEmpty(otherName) ? 0 : 1;
            } else if (TextUtils.isEmpty(otherName)) {
                return -1;
            } else {
                return name.compareToIgnoreCase(otherName);
            }
        }
        return last_name_result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ChildBean) {
            ChildBean ob = (ChildBean) o;
            if (!TextUtils.isEmpty(id) && getChildId().equalsIgnoreCase(ob.getChildId())) {
                return true;
            } else {
                return super.equals(o);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getChildId().toLowerCase(Locale.ROOT).hashCode();
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getEnrollmentDate() {
        return enrollmentDate;
    }

    public void setEnrollmentDate(String enrollmentDate) {
        this.enrollmentDate = enrollmentDate;
    }

    public void setParents(ArrayList<ParentInChildBean> parents) {
        this.parents = parents;
    }

    public void setParent_codes(List<ParentCodeBean> parent_codes) {
        this.parent_codes = parent_codes;
    }

    public ContactChildBean createContactChildBean() {
        ContactChildBean childBean = new ContactChildBean();
        childBean.setId(getChildId());
        childBean.setAvatarUrl(getChildAvatar());
        childBean.setDisplayName(getChildName());
        childBean.setFirstName(getFirst_name());
        childBean.setLastName(getLast_name());
        if (parents != null && !parents.isEmpty()) {
            ArrayList<ContactParents> parentsList = new ArrayList<>();
            Iterator<ParentInChildBean> mine = parents.iterator();
            while (mine.hasNext()) {
                ContactParents contactParents = mine.next().createContactBean();
                parentsList.add(contactParents);
            }
            childBean.setParents(parentsList);
        }
        return childBean;
    }

}
