package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate IM SDK's EMGroup: a chat group, its name, its description (the app
 * keeps a child's id there), its owner and its other members.
 */
public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final List<String> members;

    EMGroup(String groupId, String groupName, String description, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members = new ArrayList<>(members);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDescription() {
        return description;
    }

    /** The members but the owner. */
    List<String> getMembers() {
        return members;
    }

    boolean isMember(String user) {
        return user != null && (user.equals(owner) || members.contains(user));
    }

    /** The owner and the members. */
    List<String> allMembers() {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(members);
        return all;
    }
}
