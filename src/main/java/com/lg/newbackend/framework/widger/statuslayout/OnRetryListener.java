package com.lg.newbackend.framework.widger.statuslayout;

/**
 * Implementations get no arguments, so they must hold whatever state a retry needs.
 */
public interface OnRetryListener {
    /**
     * the callback of retry action
     */
    void onRetry();
}
