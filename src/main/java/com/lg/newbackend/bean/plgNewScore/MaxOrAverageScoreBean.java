package com.lg.newbackend.bean.plgNewScore;

/**
 * A child's final level on a measure: the highest level given or the average, as topScore says.
 */
public class MaxOrAverageScoreBean {
    private String levelName;
    private boolean topScore;

    public String getLevelName() {
        return levelName;
    }

    public boolean isTopScore() {
        return topScore;
    }
}
