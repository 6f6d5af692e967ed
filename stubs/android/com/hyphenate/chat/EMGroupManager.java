package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate IM SDK's EMGroupManager: the chat groups, kept in memory. A group is
 * made with createGroupOf (by its owner, as the app's server does in the SDK's world); the signed-in
 * user sees the groups they are in.
 */
public class EMGroupManager {

    private static final int USER_NOT_LOGIN = 201;
    private static final int GROUP_INVALID_ID = 600;
    private static final int GROUP_MEMBERS_FULL = 604;

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private long nextGroupId = 100000000L;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The groups the signed-in user is in; none while no user is signed in. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<>();
        String user = client.currentUser();
        for (EMGroup group : groups.values()) {
            if (group.isMember(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    /** The groups are in memory already, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /**
     * What the IM service's server API does for the app's server, which makes a child's family
     * group when the parents join (the backend stand-in calls it): a group owned by owner, whoever
     * is signed in here.
     */
    public synchronized EMGroup createGroupOf(String owner, String groupName, String desc, String[] allMembers,
                                              EMGroupOptions option) throws HyphenateException {
        List<String> members = new ArrayList<>();
        for (String member : allMembers == null ? new ArrayList<String>() : Arrays.asList(allMembers)) {
            if (member != null && !member.equals(owner) && !members.contains(member)) {
                members.add(member);
            }
        }
        if (option != null && members.size() + 1 > option.maxUsers) {
            throw new HyphenateException(GROUP_MEMBERS_FULL, "Too many members");
        }
        EMGroup group = new EMGroup(String.valueOf(nextGroupId++), groupName, desc, owner, members);
        groups.put(group.getGroupId(), group);
        return group;
    }

    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
        EMGroup group = getGroup(groupId);
        if (group != null) {
            callback.onSuccess(group);
        } else {
            callback.onError(GROUP_INVALID_ID, "Group does not exist");
        }
    }

    /**
     * One page of the group's members but the owner; the cursor is where the next page starts, or
     * empty when there is no more.
     */
    public synchronized EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize)
            throws HyphenateException {
        if (client.currentUser() == null) {
            throw new HyphenateException(USER_NOT_LOGIN, "User is not logged in");
        }
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(GROUP_INVALID_ID, "Group does not exist");
        }
        List<String> members = group.getMembers();
        int start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int end = Math.min(members.size(), start + Math.max(pageSize, 0));
        List<String> page = new ArrayList<>(members.subList(Math.min(start, end), end));
        return new EMCursorResult<>(page, end < members.size() ? String.valueOf(end) : "");
    }
}
