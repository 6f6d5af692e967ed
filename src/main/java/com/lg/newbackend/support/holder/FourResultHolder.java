package com.lg.newbackend.support.holder;

/**
 * Carries four results of one background task.
 */
public class FourResultHolder<F, S, T, O> {
}
