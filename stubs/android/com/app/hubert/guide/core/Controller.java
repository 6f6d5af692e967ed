package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

/**
 * Stand-in for NewbieGuide's Controller: lays the guide's pages one after the other over the
 * activity's content, and records in the "NewbieGuide" preferences that the label was shown.
 */
public class Controller {

    private static final String SP_NAME = "NewbieGuide";

    private final Builder builder;
    private final int closeId;
    private final SharedPreferences sp;
    private ViewGroup mParentView;
    private GuideLayout currentLayout;
    private int current;

    Controller(Builder builder, int closeId) {
        this.builder = builder;
        this.closeId = closeId;
        this.sp = builder.activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Shows the first page unless the guide is not alwaysShow and its label was shown before. */
    public void show() {
        if (builder.activity == null || builder.guidePages.isEmpty()) {
            return;
        }
        final int showed = sp.getInt(builder.label, 0);
        if (!builder.alwaysShow && showed >= 1) {
            return;
        }
        mParentView = (ViewGroup) builder.activity.getWindow().getDecorView();
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                current = 0;
                showGuidePage();
                sp.edit().putInt(builder.label, showed + 1).apply();
            }
        });
    }

    private void showGuidePage() {
        GuidePage page = builder.guidePages.get(current);
        currentLayout = new GuideLayout(builder.activity, page, this);
        mParentView.addView(currentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Goes to the next page, or ends the guide after the last one or when closeId was clicked. */
    void onPageClicked(View clicked) {
        mParentView.removeView(currentLayout);
        currentLayout = null;
        if (clicked != null && clicked.getId() == closeId) {
            return;
        }
        current++;
        if (current < builder.guidePages.size()) {
            showGuidePage();
        }
    }
}
