package com.lg.newbackend.bean.communication;

import com.hyphenate.chat.EMConversation;

/**
 * A chat in the conversation list: its id and chat type, what the list shows of it, and its place
 * in the list, newest last message first.
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected String identify;

    protected EMConversation.EMConversationType type;

    public abstract int getAvatar();

    public abstract String getLastMessageSummary();

    public abstract String getName();

    public abstract long getUnreadNum();

    public abstract long getLastMessageTime();

    /**
     * The conversation with the later last message comes first.
     */
    @Override
    public int compareTo(Conversation another) {
        long timeGap = another.getLastMessageTime() - getLastMessageTime();
        if (timeGap > 0) {
            return 1;
        } else if (timeGap < 0) {
            return -1;
        }
        return 0;
    }
}
