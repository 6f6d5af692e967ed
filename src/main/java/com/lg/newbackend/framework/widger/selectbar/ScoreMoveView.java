/*
 * Draggable thumb that slides horizontally inside a RelativeLayout parent by rewriting its left
 * margin, clamped to the parent's width. After setCanSelect(true), a press sends
 * touchSelect(true), each move reports the thumb's center x through moveCenterX, and a lift or
 * cancel sends touchSelect(false) and upCenterX; otherwise a press only triggers canSelect().
 * onTouchEvent returns true for every event so the view keeps receiving the whole gesture.
 * Visibility is switched separately through canSelect(boolean).
 */
package com.lg.newbackend.framework.widger.selectbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class ScoreMoveView extends View {
    public ScoreMoveView(Context context) {
        super(context);
    }

    public ScoreMoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finger x at the press, in the view's own coordinates; moves leave it alone because once the
     * view has followed the finger, the same local x means no further movement.
     */
    int lastX = 0;

    boolean canSelect = false;

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int currentX = (int)event.getX();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (canSelect){

                    lastX = currentX;
                    if (moveListener != null){
                        moveListener.touchSelect(true);
                    }
                }else {

                    if (moveListener != null){
                        moveListener.canSelect();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canSelect){
                    //移动距离
                    int move = currentX-lastX;
                        // Dragging only happens while the thumb already lies inside the parent's
                        // bounds.
                        if (getLeft()>=0 && getRight()<=getParentViewWidth()) {
                            //移动后距离
                            int left = getLeft()+move;
                            int right = getRight()+move;

                            // Clamps to the parent: with parent width 300 and thumb width 40, left
                            // 250 plus a move of 30 gives right 320, so left becomes 300 - 40 =
                            // 260.
                            if (left <= 0){
                                right = getWidth();
                                left = 0;
                            }

                            if (right >= getParentViewWidth()){
                                right = getParentViewWidth();
                                //noinspection SuspiciousNameCombination
                                left = getParentViewWidth() - getWidth();
                            }

                            // Needs a RelativeLayout parent; only leftMargin changes, so the new
                            // position shows after the next layout.
                            RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) getLayoutParams();

                            params.leftMargin = left;
                            setLayoutParams(params);
                        }

                    if (moveListener != null){
                        // The center comes from the current bounds, which can still lag the margin
                        // just set.
                        moveListener.moveCenterX(getLeft() + (getRight() - getLeft() )/ 2 );
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canSelect){

                    if (moveListener != null){
                        moveListener.touchSelect(false);

                        moveListener.upCenterX(getLeft() + (getRight() - getLeft() )/ 2 );
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:

                if (canSelect){
                    if (moveListener != null){
                        moveListener.touchSelect(false);
                        moveListener.upCenterX(getLeft() + (getRight() - getLeft() )/ 2 );
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Casts the parent to ViewGroup; its width reads 0 until the parent has been laid out.
     */
    public int getParentViewWidth(){
        ViewGroup parentView = (ViewGroup) getParent();
        return parentView.getWidth();
    }

    public interface MoveListener {
        void moveCenterX(int centerX);
        void upCenterX(int centerX);

        void touchSelect(boolean canSelect);
        void canSelect();
    }

    MoveListener moveListener;

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Only shows or hides the thumb; whether touches move it is set by setCanSelect.
     */
    public void canSelect(boolean canSelect) {

        if (canSelect){

            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
        }
    }
}
