/*
 * Wraps an EMConversation from the Hyphenate chat SDK as a Conversation. It reads the unread
 * count, last message time and a message digest from the SDK conversation, and takes its display
 * name from an attached ChildBean. The public constructor copies the SDK conversation's type and
 * id into the inherited type and identify fields. Getters that touch the wrapped conversation
 * return 0 or "" when it or its last message is missing.
 */
package com.lg.newbackend.bean.communication;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMConversation;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.widget.easeui.utils.EaseCommonUtils;

import java.io.Serializable;

public class NomalConversation extends Conversation implements Serializable {
    private EMConversation conversation;
    private ChildBean childBean;

    public NomalConversation(@NonNull EMConversation conversation) {
        super();
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.conversationId();
    }

    private NomalConversation() {
        super();
    }

    @Override
    public int getAvatar() {
        // Only group chats get the default avatar drawable; every other type returns 0.
        switch (this.type) {
            case GroupChat://群聊
                return R.drawable.avata_defaults;
            default:
                break;
        }
        return 0;
    }

    @Override
    public String getLastMessageSummary() {
        if (conversation != null && conversation.getLastMessage() != null) {
            return EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), GlobalApplication.getInstance());
        }
        return "";
    }

    @Override
    public String getName() {
        // With no child attached, the name is the localized group chat string; with a child, it is
        // ChildBean.getChildName.
        if(getChildBean() == null){
            return GlobalApplication.getInstance().getString(R.string.group_chat);
        }else{
            return getChildBean().getChildName();
        }
    }

    @Override
    public long getUnreadNum() {
        if (conversation == null) {
            return 0;
        }
        return conversation.getUnreadMsgCount();
    }

    @Override
    public long getLastMessageTime() {
        if (conversation == null) {
            return 0;
        } else if (conversation.getLastMessage() == null) {
            return 0;
        }
        return conversation.getLastMessage().getMsgTime();
    }

    /**
     * Reads the type from the wrapped conversation on each call rather than from the copied type
     * field.
     */
    public EMConversation.EMConversationType  getType(){
        return conversation.getType();
    }

    public ChildBean getChildBean() {
        return childBean;
    }

    public void setChildBean(ChildBean childBean) {
        this.childBean = childBean;
    }

    public EMConversation getConversation() {
        return conversation;
    }
}
