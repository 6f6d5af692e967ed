/*
 * An immutable pair: both values are set in the constructor and only read afterwards, so a task
 * can return two results as one object.
 */
package com.lg.newbackend.support.holder;

/**
 * Carries two results of one background task.
 */
public class TwoResultHolder<F, S> {
    private final F first;
    private final S second;

    public TwoResultHolder(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
