package com.hyphenate.chat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Hyphenate IM SDK's EMMessage: one message, from a user to a user or a group,
 * with its body, its own attributes, its direction as seen by the user who holds it, and whether
 * that user has read it.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private String msgId;
    private String from;
    private String to;
    private Type type;
    private EMMessageBody body;
    ChatType chatType = ChatType.Chat;
    Direct direct;
    boolean unread;
    private long msgTime;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage() {
    }

    /** A text message from the signed-in user to a user, or to a group once its chat type is GroupChat. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.msgId = String.valueOf(NEXT_ID.incrementAndGet());
        message.type = Type.TXT;
        message.body = new EMTextMessageBody(content);
        message.from = EMClient.getInstance().currentUser();
        message.to = username;
        message.direct = Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /**
     * A picture message (the file at imagePath) from the signed-in user to a user, or to a group
     * once its chat type is GroupChat. The picture goes as it is, original or not.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        EMMessage message = createTxtSendMessage(null, username);
        message.type = Type.IMAGE;
        message.body = new EMImageMessageBody(new File(imagePath));
        return message;
    }

    /** The copy of this message that a recipient holds: received and unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage();
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.type = type;
        copy.body = body;
        copy.chatType = chatType;
        copy.direct = Direct.RECEIVE;
        copy.unread = true;
        copy.msgTime = msgTime;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    /** The sender; a message sent with another user's name set here is delivered as theirs. */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** The group for a group message; the other user for a one-to-one message. */
    public String conversationId() {
        if (chatType == ChatType.Chat && direct == Direct.RECEIVE) {
            return from;
        }
        return to;
    }

    public void setAttribute(String attribute, boolean value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }
}
