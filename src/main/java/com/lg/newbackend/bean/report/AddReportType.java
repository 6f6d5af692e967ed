package com.lg.newbackend.bean.report;

import android.graphics.drawable.Drawable;

/**
 * An entry of the add-report menu: its name, its icon, and its id, the position of the report type
 * counted from 1. An entry of type INVISIBLE shows its inIcon instead.
 */
public class AddReportType {
    private int id;
    private String name;
    private int type;
    private Drawable icon;
    private Drawable inIcon;

    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getInIcon() {
        return inIcon;
    }
}
