package com.lg.newbackend.bean.communication;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups contact children into those with parents and those without, plus a flag saying the
 * current user is not in the chat group. Both list getters create an empty list on access when the
 * field is null, so callers can iterate without null checks even after a setter stored null.
 */
public class ContactResult {
    private List<ContactChildBean> childHasParents;
    private List<ContactChildBean> childNoParents;
    private boolean notInChatGroup;//自己不在群聊

    public List<ContactChildBean> getChildHasParents() {
        if(childHasParents == null){
            childHasParents = new ArrayList<>();
        }
        return childHasParents;
    }

    public void setChildHasParents(List<ContactChildBean> childHasParents) {
        this.childHasParents = childHasParents;
    }

    public List<ContactChildBean> getChildNoParents() {
        if(childNoParents == null){
            childNoParents = new ArrayList<>();
        }
        return childNoParents;
    }

    public void setChildNoParents(List<ContactChildBean> childNoParents) {
        this.childNoParents = childNoParents;
    }

    public boolean isNotInChatGroup() {
        return notInChatGroup;
    }

    public void setNotInChatGroup(boolean notInChatGroup) {
        this.notInChatGroup = notInChatGroup;
    }


}
