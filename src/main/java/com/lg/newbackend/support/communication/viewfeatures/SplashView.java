/*
 * View contract for a startup screen: progress dialog, finishing, navigating home.
 */
package com.lg.newbackend.support.communication.viewfeatures;

public interface SplashView extends MvpView {
    void showProgressDialog();

    void dissmissProgressDialog();

    void finish();

    void navToHome();
}
