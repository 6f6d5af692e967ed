package com.lg.newbackend.bean.communication;

import android.content.Context;

import com.lg.newbackend.R;

import java.io.Serializable;

/**
 * Describes one chat group member as a ProfileSummary and stores a name, an id and a quiet time
 * value. It supplies no avatar URL and no description, so the avatar comes from the bundled
 * default drawable.
 */
public class GroupMemberProfile implements ProfileSummary, Serializable {
    private String name;
    private String id;
    private long quietTime;

    public GroupMemberProfile() {

    }

    @Override
    public String getIdentify() {
        return id;
    }

    @Override
    public String getName() {
        // A null or empty name returns id instead.
        if (name != null && !name.equals("")) {
            return name;
        }
        return id;
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Unlike getName, this returns the raw name with null turned into "" and never falls back to
     * the id.
     */
    public String getNameCard() {
        return name == null ? "" : name;
    }

    public long getQuietTime() {
        return quietTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuietTime(long quietTime) {
        this.quietTime = quietTime;
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.avata_defaults;
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    @Override
    public void onClick(Context context) {

    }

}
