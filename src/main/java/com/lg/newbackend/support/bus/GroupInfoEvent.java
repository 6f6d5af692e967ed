package com.lg.newbackend.support.bus;

/**
 * Carries the class information (the JSON of the class) fetched from the server.
 */
public class GroupInfoEvent {
    private String groupInfo;

    public GroupInfoEvent(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getGroupInfo() {
        return groupInfo;
    }
}
