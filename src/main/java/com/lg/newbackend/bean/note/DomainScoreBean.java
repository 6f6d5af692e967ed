/*
 * Editable score entry for one domain of a note, seeded from a DomainInNoteBean and then filled in
 * with a chosen level and a comment. Level id, level name and comment start as empty strings so
 * their getters have non-null values to work on.
 */
package com.lg.newbackend.bean.note;

import java.util.ArrayList;

public class DomainScoreBean {
    private String domainId;
    private String domainName;
    private String domainObervation;
    private String levelId;
    private String levelName;
    private String comment;



    public DomainScoreBean(DomainInNoteBean domainInNoteBean) {
        this.domainId = domainInNoteBean.getId();
        this.domainName = domainInNoteBean.getName();
        // Stores the display abbreviation, which is the domain name whenever the domain has no
        // abbreviation.
        this.domainObervation = domainInNoteBean.getAbbreviation();
        this.levelName="";
        this.comment = "";
        this.levelId="";
    }

    public String getDomainId() {
        return domainId.toLowerCase();
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDomainObervation() {
        return domainObervation;
    }



    public String getLevelId() {
        return levelId.toLowerCase();
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;

    }

    public String getLevelName() {
        // An unset or empty level name reads as the "Rate me" prompt, so callers always get text
        // to show.
        if(levelName == null || levelName.equals(""))
            return "Rate me";
        return  levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public static ArrayList<DomainScoreBean> getDomainScoreBeans(ArrayList<DomainInNoteBean> domains) {
        // One score entry per domain, in the same order as the input list.
        ArrayList<DomainScoreBean> domainScoreBeans = new ArrayList<>();
        for (DomainInNoteBean domainInNoteBean : domains) {
            domainScoreBeans.add(new DomainScoreBean(domainInNoteBean));
        }
        return domainScoreBeans;
    }

}
