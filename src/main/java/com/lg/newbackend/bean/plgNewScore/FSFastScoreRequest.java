package com.lg.newbackend.bean.plgNewScore;

/**
 * One quick score to upload: the level given to a child's measure on one note. The uuid tells the
 * screen which queued requests the server confirmed.
 */
public class FSFastScoreRequest {
    private String studentId;
    private String domainId;
    private String noteId;
    private String levelId;
    private String comment;
    private String uuid;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
