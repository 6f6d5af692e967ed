/*
 * Holds the data of one user record as a mutable bean: each private field has a public getter and
 * setter that read or overwrite it directly, with no validation, defaults or links between fields.
 * Text fields are String, loosely typed ones are Object, flags are boolean and the two collections
 * are wildcard lists. Nothing is computed, so the code that fills it and the code that reads it
 * share only the stored values, and the last setter call on a field wins.
 */
package com.lg.newbackend.bean.teacher;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field keeps its
 * Java default until a setter runs: null for references and false for flags.
 */
public class AddTeacherBean {

    private String id;
    private String email;
    /**
     * Declared as Object, so a value of any type, or null, can be stored and a reader must cast or
     * inspect it; the same holds for every Object field below.
     */
    private Object phoneNumber;
    private String firstName;
    private String lastName;
    private String displayName;
    private String role;
    private Object displayRole;
    private Object avatarMediaId;
    private String type;
    private String securityStamp;
    /**
     * Stored exactly as the setter receives it; the bean neither transforms nor clears it, and
     * tempPassword beside it is a separate field with no link to this one.
     */
    private String password;
    private String tempPassword;
    private Object avatarMediaUrl;
    private Object invitationCode;
    /**
     * A primitive boolean, so it can never be null: an unset flag reads as false and cannot be
     * told apart from an explicit false; the other boolean fields below behave the same.
     */
    private boolean academyMode;
    private Object registerIP;
    private Object registerCountry;
    private Object registerCity;
    /**
     * The name registZip is kept as is, and its accessors getRegistZip and setRegistZip follow
     * that spelling rather than the register prefix of the fields above.
     */
    private Object registZip;
    private boolean manualAddingRosterStatus;
    private boolean signedUp;
    private boolean lockout;
    private boolean approvalOpen;
    private boolean periodOpen;
    private Object centerName;
    private Object notes;
    private Object medias;
    private Object enrollmentId;
    private boolean specialEducation;
    private boolean agencyOwner;
    private boolean agencyAdmin;
    private boolean parent;
    private boolean teacher;
    private boolean siteAdmin;
    /**
     * The wildcard type List<?> lets the setter accept a list of any element type, but elements
     * read back can only be treated as Object, and nothing but null can be added through this
     * reference.
     */
    private List<?> agencies;
    private List<?> centers;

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

    public Object getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(Object phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Object getDisplayRole() {
        return displayRole;
    }

    public void setDisplayRole(Object displayRole) {
        this.displayRole = displayRole;
    }

    public Object getAvatarMediaId() {
        return avatarMediaId;
    }

    public void setAvatarMediaId(Object avatarMediaId) {
        this.avatarMediaId = avatarMediaId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSecurityStamp() {
        return securityStamp;
    }

    public void setSecurityStamp(String securityStamp) {
        this.securityStamp = securityStamp;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }

    public Object getAvatarMediaUrl() {
        return avatarMediaUrl;
    }

    public void setAvatarMediaUrl(Object avatarMediaUrl) {
        this.avatarMediaUrl = avatarMediaUrl;
    }

    public Object getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(Object invitationCode) {
        this.invitationCode = invitationCode;
    }

    /**
     * Boolean accessors use the is prefix while all others use get, which keeps JavaBean property
     * naming for each flag.
     */
    public boolean isAcademyMode() {
        return academyMode;
    }

    public void setAcademyMode(boolean academyMode) {
        this.academyMode = academyMode;
    }

    public Object getRegisterIP() {
        return registerIP;
    }

    public void setRegisterIP(Object registerIP) {
        this.registerIP = registerIP;
    }

    public Object getRegisterCountry() {
        return registerCountry;
    }

    public void setRegisterCountry(Object registerCountry) {
        this.registerCountry = registerCountry;
    }

    public Object getRegisterCity() {
        return registerCity;
    }

    public void setRegisterCity(Object registerCity) {
        this.registerCity = registerCity;
    }

    public Object getRegistZip() {
        return registZip;
    }

    public void setRegistZip(Object registZip) {
        this.registZip = registZip;
    }

    public boolean isManualAddingRosterStatus() {
        return manualAddingRosterStatus;
    }

    public void setManualAddingRosterStatus(boolean manualAddingRosterStatus) {
        this.manualAddingRosterStatus = manualAddingRosterStatus;
    }

    public boolean isSignedUp() {
        return signedUp;
    }

    public void setSignedUp(boolean signedUp) {
        this.signedUp = signedUp;
    }

    public boolean isLockout() {
        return lockout;
    }

    public void setLockout(boolean lockout) {
        this.lockout = lockout;
    }

    public boolean isApprovalOpen() {
        return approvalOpen;
    }

    public void setApprovalOpen(boolean approvalOpen) {
        this.approvalOpen = approvalOpen;
    }

    public boolean isPeriodOpen() {
        return periodOpen;
    }

    public void setPeriodOpen(boolean periodOpen) {
        this.periodOpen = periodOpen;
    }

    public Object getCenterName() {
        return centerName;
    }

    public void setCenterName(Object centerName) {
        this.centerName = centerName;
    }

    public Object getNotes() {
        return notes;
    }

    public void setNotes(Object notes) {
        this.notes = notes;
    }

    public Object getMedias() {
        return medias;
    }

    public void setMedias(Object medias) {
        this.medias = medias;
    }

    public Object getEnrollmentId() {
        return enrollmentId;
    }

    public void setEnrollmentId(Object enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public boolean isSpecialEducation() {
        return specialEducation;
    }

    public void setSpecialEducation(boolean specialEducation) {
        this.specialEducation = specialEducation;
    }

    public boolean isAgencyOwner() {
        return agencyOwner;
    }

    public void setAgencyOwner(boolean agencyOwner) {
        this.agencyOwner = agencyOwner;
    }

    public boolean isAgencyAdmin() {
        return agencyAdmin;
    }

    public void setAgencyAdmin(boolean agencyAdmin) {
        this.agencyAdmin = agencyAdmin;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public boolean isSiteAdmin() {
        return siteAdmin;
    }

    public void setSiteAdmin(boolean siteAdmin) {
        this.siteAdmin = siteAdmin;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; returns null if setAgencies was never called.
     */
    public List<?> getAgencies() {
        return agencies;
    }

    /**
     * Keeps the caller's reference with no copy or null check, so the bean and the caller share
     * one list after this call.
     */
    public void setAgencies(List<?> agencies) {
        this.agencies = agencies;
    }

    public List<?> getCenters() {
        return centers;
    }

    /**
     * Works like setAgencies: passing null clears the field, and later changes to the passed list
     * are visible through getCenters.
     */
    public void setCenters(List<?> centers) {
        this.centers = centers;
    }
}
