package com.lg.newbackend.ui.view.plgNewScore;

import com.lg.newbackend.bean.note.ScoreLevelBean;

import java.util.ArrayList;

/**
 * Rating adapters report the score levels after every change of the chosen level.
 */
public interface RatingCallBack {
    void selectedLevel(ArrayList<ScoreLevelBean> scoreLevelBeans);
}
