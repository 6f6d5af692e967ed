/*
 * View contract that loads its data and shows one user's summary info.
 */
package com.lg.newbackend.support.communication.viewfeatures;

import com.lg.newbackend.bean.communication.SimpleUserInfo;

public interface GroupMeberView extends MvpView {
    void loadDate();

    void updateUserInfo(SimpleUserInfo simpleUserInfo);
}
