package com.lg.newbackend.support.communication.presenter;

/**
 * 权限请求的结果回调
 * Hears whether every permission asked through PermissionsManager is granted.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);

}
