/*
 * Carries one record of event-related strings (ids, names, avatar, check time, feedback, vote,
 * relationship, status) and two flags, read and signed-in, through plain getters and setters with
 * no checks or derived values. Each of the two flags has two accessor pairs that share one field.
 */
package com.lg.newbackend.bean.event;

public class RSPVStudentBean {

    private String checkTime;
    private String childAvatar;
    private String childId;
    private String childName;
    private String eventId;
    /**
     * The status is a free string; nothing here limits its values, and it stays null until set.
     */
    private String eventStatus;

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    private String feedBack;
    /**
     * Both flags default to false until a setter runs, so a record that was never filled reads as
     * unread and not signed in.
     */
    private boolean isRead;
    private boolean isSignIn;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    private String relationship;
    private String userId;
    private String userName;
    private String vote;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getChildAvatar() {
        return childAvatar;
    }

    public void setChildAvatar(String childAvatar) {
        this.childAvatar = childAvatar;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }

    /**
     * Under JavaBeans naming, isRead()/setRead() describe a property called read and this pair
     * describes one called isRead. Both pairs use the same field, so a write through either pair
     * shows through the other.
     */
    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    /**
     * Second accessor pair for the signed-in field, named like isIsRead; it reads and writes the
     * same field as isSignIn()/setSignIn().
     */
    public boolean isIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(boolean isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }
}
