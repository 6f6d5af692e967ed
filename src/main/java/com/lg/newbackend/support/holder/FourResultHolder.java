package com.lg.newbackend.support.holder;

/**
 * Carries four results of one background task.
 */
public class FourResultHolder<F, S, T, O> {
    private final F first;
    private final S second;
    private final T third;
    private final O fourth;

    public FourResultHolder(F first, S second, T third, O fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public T getThird() {
        return third;
    }

    public O getFourth() {
        return fourth;
    }
}
