/*
 * Single-method callback contract that receives a shown flag together with a measured height.
 */
package com.lg.newbackend.framework.widger.measurelayout;

public interface KeyBoardObserver {
    public void update(boolean isShow, int measureHeight);
}
