package com.lg.newbackend.framework.widger.measurelayout;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers when the soft keyboard opens or closes, judged from the heights a
 * MeasureLinearLayout is measured with: the largest height seen is the layout without keyboard,
 * and a measure that is smaller by more than a quarter of it means the keyboard is up, its height
 * being the difference.
 */
public class KeyBoardObservable {
    private final List<KeyBoardObserver> observers = new ArrayList<>();

    private int maxHeight;

    private boolean keyBoardShow;

    public void register(KeyBoardObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void beforeMeasure(Context context, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height <= 0) {
            return;
        }
        if (height > maxHeight) {
            maxHeight = height;
        }
        int diff = maxHeight - height;
        boolean show = diff > maxHeight / 4;
        if (show != keyBoardShow) {
            keyBoardShow = show;
            for (KeyBoardObserver observer : new ArrayList<>(observers)) {
                observer.update(show, show ? diff : 0);
            }
        }
    }
}
