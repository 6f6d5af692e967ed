package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate IM SDK's EMChatManager: each user's conversations, kept in memory.
 * Sending a message puts it in the sender's conversation and a received, unread copy in the
 * conversation of each recipient (every member of a group, or the one user); when the signed-in user
 * is a recipient, the message listeners are told.
 */
public class EMChatManager {

    private final EMClient client;
    /** user -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        Map<String, EMConversation> ofUser = conversations.get(user);
        if (ofUser == null) {
            if (!createIfNotExists) {
                return null;
            }
            ofUser = new HashMap<>();
            conversations.put(user, ofUser);
        }
        EMConversation conversation = ofUser.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            ofUser.put(id, conversation);
        }
        return conversation;
    }

    /** The signed-in user's conversation with id, or null when there is none. */
    public EMConversation getConversation(String id) {
        String user = client.currentUser();
        return user == null || id == null ? null : conversationOf(user, id, EMConversation.EMConversationType.Chat, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.currentUser();
        return user == null || id == null ? null : conversationOf(user, id, type, createIfNotExists);
    }

    /** The conversations are in memory already, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Sends nothing while no user is signed in. */
    public void sendMessage(EMMessage message) {
        String sender = message.getFrom() != null ? message.getFrom() : client.currentUser();
        if (client.currentUser() == null || sender == null || message.getTo() == null) {
            return;
        }
        message.setFrom(sender);
        boolean group = message.chatType != EMMessage.ChatType.Chat;
        List<String> recipients;
        if (group) {
            EMGroup emGroup = client.groupManager().getGroup(message.getTo());
            recipients = emGroup == null ? Collections.<String>emptyList() : emGroup.allMembers();
        } else {
            recipients = Collections.singletonList(message.getTo());
        }
        EMConversation.EMConversationType type = group ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat;
        message.direct = EMMessage.Direct.SEND;
        message.unread = false;
        conversationOf(sender, message.conversationId(), type, true).appendMessage(message);
        List<EMMessage> received = new ArrayList<>();
        for (String recipient : recipients) {
            if (recipient.equals(sender)) {
                continue;
            }
            EMMessage copy = message.receivedCopy();
            conversationOf(recipient, copy.conversationId(), type, true).appendMessage(copy);
            if (recipient.equals(client.currentUser())) {
                received.add(copy);
            }
        }
        if (!received.isEmpty()) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(received);
            }
        }
    }
}
