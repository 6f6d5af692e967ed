package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Stand-in for NewbieGuide's GuideLayout: one page drawn over the activity, its background colour
 * with the highlighted views cut out, and the page's layout on top. Clicking one of the page's ids,
 * or anywhere else, goes on.
 */
public class GuideLayout extends FrameLayout {

    private final GuidePage guidePage;
    private final Controller controller;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.guidePage = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        // Any click outside the page's ids goes on here, while the library's GuidePage can turn
        // that off with setEverywhereCancelable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideLayout.this.controller.onPageClicked(null);
            }
        });
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(view);
            int[] ids = page.getClickToDismissIds();
            if (ids != null) {
                for (int id : ids) {
                    View click = view.findViewById(id);
                    if (click != null) {
                        click.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GuideLayout.this.controller.onPageClicked(v);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = guidePage.getBackgroundColor();
        canvas.drawColor(color == 0 ? 0xb2000000 : color);
        for (HighLight highLight : guidePage.getHighLights()) {
            RectF rectF = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), Math.max(rectF.width(), rectF.height()) / 2, mPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rectF, mPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), mPaint);
                    break;
                default:
                    canvas.drawRect(rectF, mPaint);
                    break;
            }
        }
    }
}
