package com.lg.newbackend.support.communication.presenter;

/**
 * The previous state of permission management
 * 之前的权限管理的状态
 */
enum Permissions {
    /**
     * The Granted permission
     * 同意的权限
     */
    GRANTED,
    /**
     * Permission is denied
     * 拒绝的权限
     */
    DENIED,
    /**
     * Permissions for callback are not received in time
     * 存在没有及时收到回调的权限
     */
    NOT_FOUND
}
