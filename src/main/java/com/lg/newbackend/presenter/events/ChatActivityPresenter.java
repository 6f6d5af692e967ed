/*
 * Ties the chat contract's presenter role to the base presenter by passing the activity up, with
 * no requests or state of its own.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.contract.ChatActivityContract;
import com.lg.newbackend.framework.presenter.BasePresenter;

public class ChatActivityPresenter extends BasePresenter<ChatActivityContract.View>
        implements ChatActivityContract.Presenter {

    public ChatActivityPresenter(Activity activity) {
        super(activity);
    }
}
