/*
 * Two no-argument hooks, onStart and onStop, for implementers to act on.
 */
package com.lg.newbackend.support.utility;

public interface IActivityLifiCycle {
    void onStart();

    void onStop();
}
