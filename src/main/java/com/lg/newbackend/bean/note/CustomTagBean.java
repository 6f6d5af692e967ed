/*
 * Groups tags into three lists, score, workSample and custom, held as public fields with getters
 * and setters; nothing here creates the lists, so each stays null until set.
 */
package com.lg.newbackend.bean.note;

import java.util.ArrayList;

public class CustomTagBean {
    public ArrayList<TagBean> score;
    public ArrayList<TagBean> workSample;
    public ArrayList<TagBean> custom;

    public ArrayList<TagBean> getScore() {
        return score;
    }

    public void setScore(ArrayList<TagBean> score) {
        this.score = score;
    }

    public ArrayList<TagBean> getWorkSample() {
        return workSample;
    }

    public void setWorkSample(ArrayList<TagBean> workSample) {
        this.workSample = workSample;
    }

    public ArrayList<TagBean> getCustom() {
        return custom;
    }

    public void setCustom(ArrayList<TagBean> custom) {
        this.custom = custom;
    }
}
