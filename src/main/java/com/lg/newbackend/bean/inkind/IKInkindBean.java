/*
 * Holds one in-kind entry as flat fields with a getter and setter each: the activity (date,
 * description, number, type), the approver's review (time, description, signature, status, user),
 * the center, class and child it belongs to, the parent's side (comment, id, name, signature,
 * relationship), the time as hour and minute strings, a rate unit and value, and display flags.
 * The one derived value is the domain label built from the abbreviation and name. Setters store
 * values as given without checks, and subclasses add per-screen state on top.
 */
package com.lg.newbackend.bean.inkind;

import android.text.TextUtils;

/**
 * An in-kind entry of a child as the server sends it: the activity, its time or value, the
 * parent's comment and signature and the approver's review. The in-kind screens' entry beans
 * extend it with their own list state.
 */
public class IKInkindBean {
    private String id;
    private String activityDate;
    private String activityDescription;
    /**
     * activityNumber is the only int among the activity fields and reads 0 until set.
     */
    private int activityNumber;
    private String activityType;
    private String activityTypeId;
    /**
     * The approve fields hold the review result and who gave it; approveStatus is free text, so
     * any check on it compares strings.
     */
    private String approveAtUtc;
    private String approveDescription;
    /**
     * Signatures are held by id only, for the approver here and for the parent in
     * parentSignatureId.
     */
    private String approveSignatureId;
    private String approveStatus;
    private String approveUserId;
    private String approveUserName;
    private String centerId;
    private String centerName;
    /**
     * The boolean flags (custom, draft, fatherFigure, showDomain, showSource) are primitives that
     * read false until set, so an absent flag cannot be told from a false one.
     */
    private boolean custom;
    /**
     * domainAbbreviation and domainName feed getDomainAbbreviationAndName; either may be null.
     */
    private String domainAbbreviation;
    private String domainName;
    private boolean draft;
    private String enrollmentId;
    private String enrollmentName;
    /**
     * fatherFigure is a plain flag with no link to userRelationship in this class.
     */
    private boolean fatherFigure;
    /**
     * groupId and groupName, like centerId and centerName, place the entry in a class and center;
     * each pair is stored separately and nothing keeps a name in step with its id.
     */
    private String groupId;
    private String groupName;
    /**
     * Time is split into hour and minute strings; nothing here parses or normalises them, so 90
     * minutes stays as entered rather than becoming 1 hour 30.
     */
    private String hourValue;
    private String minuteValue;
    /**
     * The parent fields carry the parent's comment, id, name and signature id; parentId is the
     * same kind of value the section-row constructors take alongside an entry.
     */
    private String parentComment;
    private String parentId;
    private String parentName;
    private String parentSignatureId;
    /**
     * rateUnit and rateValue are strings too; any amount computed from rate and time must parse
     * them first.
     */
    private String rateUnit;
    private String rateValue;
    private String userRelationship;
    /**
     * showDomain and showSource are display switches stored per entry, not derived from other
     * fields.
     */
    private boolean showDomain;
    private boolean showSource;

    /**
     * The domain as shown on the entry: abbreviation and name, or the name alone without an
     * abbreviation.
     */
    public String getDomainAbbreviationAndName() {
        // isEmpty treats null and the empty string alike, so a missing abbreviation gives
        // domainName alone, which may itself be null. For abbreviation "LLD" and name "Language"
        // the result is "LLD Language"; with the abbreviation set and the name null, string
        // concatenation yields "LLD null".
        return TextUtils.isEmpty(domainAbbreviation) ? domainName : domainAbbreviation + " " + domainName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public int getActivityNumber() {
        return activityNumber;
    }

    public void setActivityNumber(int activityNumber) {
        this.activityNumber = activityNumber;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getApproveAtUtc() {
        return approveAtUtc;
    }

    public void setApproveAtUtc(String approveAtUtc) {
        this.approveAtUtc = approveAtUtc;
    }

    public String getApproveDescription() {
        return approveDescription;
    }

    public void setApproveDescription(String approveDescription) {
        this.approveDescription = approveDescription;
    }

    public String getApproveSignatureId() {
        return approveSignatureId;
    }

    public void setApproveSignatureId(String approveSignatureId) {
        this.approveSignatureId = approveSignatureId;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(String approveUserId) {
        this.approveUserId = approveUserId;
    }

    public String getApproveUserName() {
        return approveUserName;
    }

    public void setApproveUserName(String approveUserName) {
        this.approveUserName = approveUserName;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public String getDomainAbbreviation() {
        return domainAbbreviation;
    }

    public void setDomainAbbreviation(String domainAbbreviation) {
        this.domainAbbreviation = domainAbbreviation;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public String getEnrollmentId() {
        return enrollmentId;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public String getEnrollmentName() {
        return enrollmentName;
    }

    public void setEnrollmentName(String enrollmentName) {
        this.enrollmentName = enrollmentName;
    }

    public boolean isFatherFigure() {
        return fatherFigure;
    }

    public void setFatherFigure(boolean fatherFigure) {
        this.fatherFigure = fatherFigure;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHourValue() {
        return hourValue;
    }

    public void setHourValue(String hourValue) {
        this.hourValue = hourValue;
    }

    public String getMinuteValue() {
        return minuteValue;
    }

    public void setMinuteValue(String minuteValue) {
        this.minuteValue = minuteValue;
    }

    public String getParentComment() {
        return parentComment;
    }

    public void setParentComment(String parentComment) {
        this.parentComment = parentComment;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentSignatureId() {
        return parentSignatureId;
    }

    public void setParentSignatureId(String parentSignatureId) {
        this.parentSignatureId = parentSignatureId;
    }

    public String getRateUnit() {
        return rateUnit;
    }

    public void setRateUnit(String rateUnit) {
        this.rateUnit = rateUnit;
    }

    public String getRateValue() {
        return rateValue;
    }

    public void setRateValue(String rateValue) {
        this.rateValue = rateValue;
    }

    public String getUserRelationship() {
        return userRelationship;
    }

    public void setUserRelationship(String userRelationship) {
        this.userRelationship = userRelationship;
    }

    public boolean isShowDomain() {
        return showDomain;
    }

    public void setShowDomain(boolean showDomain) {
        this.showDomain = showDomain;
    }

    public boolean isShowSource() {
        return showSource;
    }

    public void setShowSource(boolean showSource) {
        this.showSource = showSource;
    }
}
