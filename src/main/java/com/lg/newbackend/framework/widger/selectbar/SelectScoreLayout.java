/*
 * Score picker stacking a ScoleLayout row of cells under a draggable ScoreMoveView thumb, turning
 * taps and drags into cell indices reported through MoveListener. A drag reports each newly
 * crossed cell with moveToIndex and a short vibration; the lift either clears the selection, when
 * the thumb ends at the far left, or snaps the thumb to the nearest cell's center and reports
 * selectIndex if it changed. A tap on a cell goes through setIndex. selectIndex holds the current
 * choice, afterIndex the one before the last change, and moveIndex the last index reported during
 * a drag. Several callbacks call moveListener without a null check, so it must be set before the
 * view is touched.
 */
package com.lg.newbackend.framework.widger.selectbar;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.List;

public class SelectScoreLayout extends RelativeLayout {

    private ScoleLayout scoleLayout;
    private ScoreMoveView scoreMoveView;

    private MoveListener moveListener;

    /**
     * Adds the cell row first and the thumb second, so the thumb is drawn above the row.
     */
    public SelectScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScoreLayoutView();
        initScoreMoveView();

        // shock() uses this service on every reported index change.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void initScoreMoveView() {
        scoreMoveView = new ScoreMoveView(getContext());

        RelativeLayout.LayoutParams moveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        moveParams.addRule(RelativeLayout.CENTER_VERTICAL);

        addView(scoreMoveView, moveParams);

        scoreMoveView.setMoveListener(new ScoreMoveView.MoveListener() {
            @Override
            public void moveCenterX(int centerX) {


                if (moveListener != null){

                    // Subtracting half the thumb width less 5 shifts the center into the row's
                    // coordinates, which start at its left margin of bgSize / 2 - 5; with a 40 px
                    // thumb and bgSize 40, a center of 115 becomes x 100 in the row.
                    int redCurrentIndex = scoleLayout.getIndex(centerX - (scoreMoveView.getWidth() / 2 - 5));

                    // Vibrates and reports only when the drag crosses into another cell.
                    if (redCurrentIndex != moveIndex){
                        moveIndex = redCurrentIndex;
                        moveListener.moveToIndex(moveIndex);
                        shock();
                    }

                }
            }

            @Override
            public void upCenterX(int centerX) {
                Log.i("scorebar", "centerX : " + centerX);

                // A thumb pushed to the left edge has its center at half its width, so a center at
                // or below half of bgSize clears the selection while afterIndex keeps the old
                // choice.
                if (centerX <= moveViewSize / 2) {
                    afterIndex = selectIndex;
                    selectIndex = -1;
                    moveListener.noSelect();
                    noSelect();
                } else {

                    int redCurrentIndex = scoleLayout.getIndex(centerX - (scoreMoveView.getWidth() / 2 - 5));

                    // This call also sets the row's selectIndex, so a later tap on the same cell
                    // is not reported again.
                    int setCenterX = scoleLayout.getIndexCenterX(redCurrentIndex);

                    RelativeLayout.LayoutParams moveScoreParams = (RelativeLayout.LayoutParams) scoreMoveView.getLayoutParams();
                    // With the thumb as wide as bgSize, a left margin of cellCenter - 5 puts the
                    // thumb center at cellCenter + bgSize / 2 - 5, which is the cell's center once
                    // the row's margin is added.
                    moveScoreParams.leftMargin = setCenterX - 5;
                    scoreMoveView.setLayoutParams(moveScoreParams);

                    if (redCurrentIndex != selectIndex) {

                        afterIndex = selectIndex;
                        selectIndex = redCurrentIndex;
                        moveListener.selectIndex(selectIndex);
                    }
                }
            }

            @Override
            public void touchSelect(boolean canSelect) {
                moveListener.touchSelect(canSelect);
            }

            @Override
            public void canSelect() {
                moveListener.canSelect();
            }
        });
    }

    private void initScoreLayoutView() {
        scoleLayout = new ScoleLayout(getContext());
        // Clickable makes the row consume the press, which it needs in order to receive the lift
        // that selects a cell.
        scoleLayout.setClickable(true);

        scoleLayout.setTouchSelectLinstent(new ScoleLayout.TouchSelectLinstent() {
            @Override
            public void touchSelect(int index) {
                // Moves the thumb to the tapped cell before the vibration and the callback.
                setIndex(index);
                shock();
                moveListener.selectIndex(index);
            }

            @Override
            public void canSelect() {
                moveListener.canSelect();
            }
        });

        LayoutParams scoleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scoleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(scoleLayout, scoleParams);
    }

    public void setScoreSize(int size) {
        scoleLayout.setScoreSize(size);
    }

    public void setDivisionWidth(int width) {
        scoleLayout.setDivisionWidth(width);
    }

    public void setColors(List<String> hasSelectColors, List<String> noSelectColors, String cannotSelectColor) {
        scoleLayout.setColors(hasSelectColors, noSelectColors, cannotSelectColor);
    }

    /**
     * Holds the bgSize passed to setMoveView and serves as the threshold for clearing the
     * selection on lift.
     */
    int moveViewSize = 0;

    /**
     * bgImg becomes the thumb background; the thumb gets width moveViewSize and height bgSize, and
     * the row is inset by bgSize / 2 - 5 on both sides, e.g. 15 for bgSize 40.
     */
    public void setMoveView(int bgImg, int bgSize, int moveViewSize) {

        this.moveViewSize = bgSize;

        scoreMoveView.setBackgroundResource(bgImg);
        RelativeLayout.LayoutParams moveScoreParams = (RelativeLayout.LayoutParams) scoreMoveView.getLayoutParams();
        moveScoreParams.width = moveViewSize;
        moveScoreParams.height = bgSize;
        scoreMoveView.setLayoutParams(moveScoreParams);


        LayoutParams layoutParams = (LayoutParams) scoleLayout.getLayoutParams();
        int containerDistance = bgSize / 2 - 5;
        layoutParams.rightMargin = containerDistance;
        layoutParams.leftMargin = containerDistance;
        scoleLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sets only the row's height; the thumb stays centred vertically in this layout.
     */
    public void setScoreLayout(int height) {

        LayoutParams scoleParams = (RelativeLayout.LayoutParams) scoleLayout.getLayoutParams();
        scoleParams.height = height;
        scoleLayout.setLayoutParams(scoleParams);
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface MoveListener {
        void selectIndex(int selectIndex);

        void moveToIndex(int moveIndex);

        void touchSelect(boolean canSelect);

        void noSelect();

        void canSelect();
    }

    private int afterIndex = -1;

    private int selectIndex = -1;

    private int moveIndex = -1;

    /**
     * Clamps the index and moves the thumb; afterIndex takes the old selectIndex on every call,
     * even when the value stays the same.
     */
    public void setIndex(int index) {


        if (index < 0) {
            afterIndex = selectIndex;
            selectIndex = -1;
        } else {
            // childCount / 2 is the last cell index, since n cells make 2n - 1 children: with 3
            // cells, 5 / 2 = 2, so index 7 becomes 2.
            if (index > this.scoleLayout.getChildCount()/2) {

                afterIndex = selectIndex;
                selectIndex = scoleLayout.getChildCount() / 2;
            } else {
                afterIndex = selectIndex;
                selectIndex = index;
            }
        }

        // Needs cells and a finished layout, because before layout the cell center reads 0. A
        // negative index parks the thumb at the left edge.
        // The thumb is laid out again only when it moves: the list calls this on every global
        // layout, and a new layout each time would never end.
        if (selectIndex >= 0) {

            int currentIndexCenterX = scoleLayout.getIndexCenterX(selectIndex);
            RelativeLayout.LayoutParams moveScoreParams = (RelativeLayout.LayoutParams) scoreMoveView.getLayoutParams();
            if (moveScoreParams.leftMargin != currentIndexCenterX - 5) {
                moveScoreParams.leftMargin = currentIndexCenterX - 5;
                scoreMoveView.setLayoutParams(moveScoreParams);
            }
        } else {
            RelativeLayout.LayoutParams moveScoreParams = (RelativeLayout.LayoutParams) scoreMoveView.getLayoutParams();
            if (moveScoreParams.leftMargin != 0) {
                moveScoreParams.leftMargin = 0;
                scoreMoveView.setLayoutParams(moveScoreParams);
            }
        }
    }


    public int getAfterIndex() {
        return afterIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }


    Vibrator vibrator;

    /**
     * Cancels any running vibration before starting a 30 ms one, so rapid index changes do not
     * stack.
     */
    public void shock() {

        if (vibrator.hasVibrator()) {
            vibrator.cancel();
        }
        vibrator.vibrate(30);
    }

    public void hasSelect() {
        scoleLayout.hasSelect();
    }

    public void noSelect() {
        scoleLayout.noSelect();
    }

    /**
     * Shows or hides the thumb and repaints the cells, grey when disabled; touch itself is
     * switched by canScore.
     */
    public void canSelect(boolean canSelect) {

        scoreMoveView.canSelect(canSelect);
        scoleLayout.canSelect(canSelect);
    }

    /**
     * Turns drag and tap handling on or off in both children without changing how they look.
     */
    public void canScore(boolean canSelect) {

        scoreMoveView.setCanSelect(canSelect);
        scoleLayout.setCanSelect2(canSelect);

    }
}
