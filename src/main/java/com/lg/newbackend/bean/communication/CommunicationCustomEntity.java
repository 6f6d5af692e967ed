package com.lg.newbackend.bean.communication;

import java.io.Serializable;

/**
 * A quick-reply text of the chat screen. A new one has an empty id until the server stores it;
 * type is the kind of entry (CustomTextType), set when it is edited.
 */
public class CommunicationCustomEntity implements Serializable {
    private String content;
    private String id;
    private String type;

    public CommunicationCustomEntity(String content, String id) {
        this.content = content;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
