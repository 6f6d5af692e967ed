/*
 * Holds a user's id, names, avatar and role flags, and derives three things from them: a display
 * name that falls back to first plus last name, equality and hashing on the id ignoring case, and
 * a sort order by role and then by display name. compareTo reduces the five role flags to one
 * Role2 through getRole2, so changing the flag order there changes list order.
 */
package com.lg.newbackend.bean.communication;

import android.text.TextUtils;

import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.support.enums.Role2;

import java.io.Serializable;
import java.util.Locale;

public class SimpleUserInfo implements Comparable, Serializable {

    /**
     * Id, displayName and avatarMediaUrl start as empty strings, so equals and hashCode have a
     * value before setId is called.
     */
    private String id = "";
    private String displayName = "";
    private String firstName;
    private String lastName;
    private String avatarMediaUrl = "";
    private boolean agencyOwner;
    private boolean siteAdmin;
    private boolean agencyAdmin;
    private boolean teacher;
    private String displayRole = "";
    private String update_time;
    private boolean parent;

    public String getDisplayRole() {
        return displayRole;
    }

    public void setDisplayRole(String displayRole) {
        this.displayRole = displayRole;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Null or empty comes back as "", so getDisplayName never joins the text "null" into a name;
     * getLastName does the same.
     */
    public String getFirstName() {
        return TextUtils.isEmpty(firstName) ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return TextUtils.isEmpty(lastName) ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A stored displayName wins; otherwise first and last name are joined by one space. With
     * displayName "", firstName "Ann" and lastName null the result is "Ann " with a trailing
     * space, and with both names empty it is "".
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayName))
            return displayName;
        else if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName))
            return "";
        else
            return getFirstName() + " " + getLastName();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarMediaUrl() {
        return avatarMediaUrl;
    }

    public void setAvatarMediaUrl(String avatarMediaUrl) {
        this.avatarMediaUrl = avatarMediaUrl;
    }

    public boolean isAgencyOwner() {
        return agencyOwner;
    }

    public void setAgencyOwner(boolean agencyOwner) {
        this.agencyOwner = agencyOwner;
    }

    public boolean isSiteAdmin() {
        return siteAdmin;
    }

    public void setSiteAdmin(boolean siteAdmin) {
        this.siteAdmin = siteAdmin;
    }

    public boolean isAgencyAdmin() {
        return agencyAdmin;
    }

    public void setAgencyAdmin(boolean agencyAdmin) {
        this.agencyAdmin = agencyAdmin;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    /**
     * Passes the raw fields, not the getter results, so the child gets the stored displayName even
     * when it is empty, and may get null names.
     */
    public ChildInNote createChildInNote() {
        return new ChildInNote(id, displayName, firstName, lastName, avatarMediaUrl, false);
    }

    @Override
    public boolean equals(Object obj) {
        // Other types fall back to Object identity.
        if (obj instanceof SimpleUserInfo)
            return id.equalsIgnoreCase(((SimpleUserInfo) obj).getId());
        else
            return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Lowercases with Locale.ROOT so ids that differ only in case hash alike, as equals treats
        // them as equal.
        return id == null ? 0 : id.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * The first true flag wins in the order parent, teacher, siteAdmin, agencyAdmin, agencyOwner;
     * for example teacher and siteAdmin both true gives COLLABORATOR, and no flag set gives NON.
     */
    private Role2 getRole2() {
        Role2 role = Role2.NON;
        if (parent)
            role = Role2.PARENT;
        else if (teacher)
            role = Role2.COLLABORATOR;
        else if (siteAdmin)
            role = Role2.SITE_ADMIN;
        else if (agencyAdmin)
            role = Role2.AGENCY_ADMIN;
        else if (agencyOwner)
            role = Role2.AGENCY_OWNER;
        return role;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof SimpleUserInfo) {
            if (getRole2().getValue() == ((SimpleUserInfo) o).getRole2().getValue()) {
                // Equal roles sort by display name in case-sensitive String order.
                return getDisplayName().compareTo(((SimpleUserInfo) o).getDisplayName());
            } else {
                return getRole2().getValue() - ((SimpleUserInfo) o).getRole2().getValue();
            }
        }
        // Any other argument, null included, reports this object as smaller.
        return -1;
    }
}
