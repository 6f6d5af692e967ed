package com.lg.newbackend.support.interfaces;

/**
 * Typed copy method, so callers get a T back without casting.
 */
public interface Clone<T> {
    /**
     *
     * @return a copy of this object
     */
    T clone();
}
