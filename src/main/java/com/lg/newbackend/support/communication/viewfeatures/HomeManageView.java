/*
 * View contract with one switch for showing unread-message state.
 */
package com.lg.newbackend.support.communication.viewfeatures;

public interface HomeManageView extends MvpView {

    void setMsgUnread(boolean hasUnread);

}
