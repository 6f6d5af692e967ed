/*
 * Empty type; unlike most contracts here it does not extend MvpView.
 */
package com.lg.newbackend.support.communication.viewfeatures;

public interface GroupInfoView {
}
