/*
 * Pairs a view contract with loading indicators and a next step, and a presenter contract that
 * fetches the unread message count for that view.
 */
package com.lg.newbackend.model;

import android.app.Activity;

public interface MessageTypeModel {
    interface ViewMvp{
        void showLoading();

        void hideLoading();

        void getMessageToNext(boolean isHide, Activity activity);
    }

    interface PresenterMvp{
        void getMessageUnreadCount(ViewMvp view);
    }

}
