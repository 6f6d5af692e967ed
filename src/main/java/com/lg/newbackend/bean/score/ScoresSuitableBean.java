/*
 * Plain holder for three ScoreLevelBean lists, all, suitable and levelWithPeriods, with no logic
 * of its own; each list is null until its setter runs.
 */
package com.lg.newbackend.bean.score;

import com.lg.newbackend.bean.note.ScoreLevelBean;

import java.util.ArrayList;

public class ScoresSuitableBean {
    private ArrayList<ScoreLevelBean> all;
    private ArrayList<ScoreLevelBean> suitable;
    private ArrayList<ScoreLevelBean> levelWithPeriods;


    /**
     * Each getter returns the stored list itself, so changes the caller makes to it show up in
     * this bean.
     */
    public ArrayList<ScoreLevelBean> getAll() {
        return all;
    }

    public void setAll(ArrayList<ScoreLevelBean> all) {
        this.all = all;
    }

    public ArrayList<ScoreLevelBean> getSuitable() {
        return suitable;
    }

    public void setSuitable(ArrayList<ScoreLevelBean> suitable) {
        this.suitable = suitable;
    }

    public ArrayList<ScoreLevelBean> getLevelWithPeriods() {
        return levelWithPeriods;
    }

    public void setLevelWithPeriods(ArrayList<ScoreLevelBean> levelWithPeriods) {
        this.levelWithPeriods = levelWithPeriods;
    }
}
