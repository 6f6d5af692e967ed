package com.lg.newbackend.bean.inkind;

import android.text.TextUtils;

/**
 * An in-kind entry in the reject popup, with the reason typed for it.
 */
public class IKRejectBean {
    private String id;
    private String activityDate;
    private String activityDescription;
    private int activityNumber;
    private String activityType;
    private String activityTypeId;
    private String approveAtUtc;
    private String approveDescription;
    private String approveSignatureId;
    private String approveStatus;
    private String approveUserId;
    private String approveUserName;
    private String centerId;
    private String centerName;
    private boolean custom;
    private String domainAbbreviation;
    private String domainName;
    private boolean draft;
    private String enrollmentId;
    private String enrollmentName;
    private boolean fatherFigure;
    private String groupId;
    private String groupName;
    private String hourValue;
    private String minuteValue;
    private String parentComment;
    private String parentId;
    private String parentName;
    private String parentSignatureId;
    private String rateUnit;
    private String rateValue;
    private String userRelationship;
    private boolean showDomain;
    private boolean showSource;
    private boolean showParentAndChildName;
    private boolean rejectSelect;
    private String rejectMsg;

    /**
     * The domain as shown on the entry: abbreviation and name, or the name alone without an
     * abbreviation.
     */
    public String getDomainAbbreviationAndName() {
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

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public void setApproveAtUtc(String approveAtUtc) {
        this.approveAtUtc = approveAtUtc;
    }

    public void setApproveDescription(String approveDescription) {
        this.approveDescription = approveDescription;
    }

    public void setApproveSignatureId(String approveSignatureId) {
        this.approveSignatureId = approveSignatureId;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setApproveUserId(String approveUserId) {
        this.approveUserId = approveUserId;
    }

    public void setApproveUserName(String approveUserName) {
        this.approveUserName = approveUserName;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setDomainAbbreviation(String domainAbbreviation) {
        this.domainAbbreviation = domainAbbreviation;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public void setEnrollmentName(String enrollmentName) {
        this.enrollmentName = enrollmentName;
    }

    public void setFatherFigure(boolean fatherFigure) {
        this.fatherFigure = fatherFigure;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public void setParentSignatureId(String parentSignatureId) {
        this.parentSignatureId = parentSignatureId;
    }

    public void setRateUnit(String rateUnit) {
        this.rateUnit = rateUnit;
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

    public boolean isShowParentAndChildName() {
        return showParentAndChildName;
    }

    public void setShowParentAndChildName(boolean showParentAndChildName) {
        this.showParentAndChildName = showParentAndChildName;
    }

    public boolean isRejectSelect() {
        return rejectSelect;
    }

    public void setRejectSelect(boolean rejectSelect) {
        this.rejectSelect = rejectSelect;
    }

    public String getRejectMsg() {
        return rejectMsg;
    }

    public void setRejectMsg(String rejectMsg) {
        this.rejectMsg = rejectMsg;
    }
}
