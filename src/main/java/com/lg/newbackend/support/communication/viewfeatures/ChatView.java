/*
 * View contract with a single operation that sends given text.
 */
package com.lg.newbackend.support.communication.viewfeatures;

public interface ChatView extends MvpView {
    void sendText(String text);
}
