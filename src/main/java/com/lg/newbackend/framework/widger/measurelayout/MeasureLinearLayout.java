/*
 * LinearLayout that, on every measure pass, hands its context and the incoming height spec to a
 * KeyBoardObservable it owns, then measures its children as usual. Outside code reaches that same
 * observable instance through the getter.
 */
package com.lg.newbackend.framework.widger.measurelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public  class MeasureLinearLayout extends LinearLayout {
    private KeyBoardObservable keyBoardObservable = new KeyBoardObservable();

    public MeasureLinearLayout(Context context) {
        this(context, null);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 空间被重新measure的时候，被调
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs ahead of super.onMeasure so the observable sees each height spec before the
        // children are measured.
        keyBoardObservable.beforeMeasure(getContext(), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public KeyBoardObservable getKeyBoardObservable() {
        return keyBoardObservable;
    }
}
