/*
 * Holds a playlist's display name and its ID as two public string fields.
 */
package com.lg.newbackend.ui.adapter.report;

public class PlayListBean {
    //播放列表名称
    public String category;
    //播放列表ID
    public String playId;
}
