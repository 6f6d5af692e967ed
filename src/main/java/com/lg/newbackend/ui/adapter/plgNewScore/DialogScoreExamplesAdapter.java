/*
 * Binds each ScoreExamplesBean to a row that shows its example name above a vertical nested list
 * of its content items. Each bind gives that nested list a new RatingCaseAdapter and turns off its
 * focus. The two view fields are overwritten on every bind, so they only ever refer to the row
 * bound last.
 */
package com.lg.newbackend.ui.adapter.plgNewScore;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.plgNewScore.ScoreExamplesBean;

import java.util.List;

public class DialogScoreExamplesAdapter extends BaseQuickAdapter<ScoreExamplesBean, BaseViewHolder> {

    private RatingCaseAdapter mRatingCaseAdapter;
    private Activity mActivity;
    private RecyclerView recyclerView;

    /**
     * The activity is kept only as the context for each nested list's LinearLayoutManager.
     */
    public DialogScoreExamplesAdapter(int layoutResId, @Nullable List<ScoreExamplesBean> data, Activity activity) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ScoreExamplesBean item) {
        holder.setText(R.id.tv_examples_name, item.getExampleName());
        recyclerView = holder.getView(R.id.recyclerView);
        // 解决RecyclerView默认获取焦点
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A new adapter is built on every bind, so a recycled row never shows the previous item's
        // content.
        mRatingCaseAdapter = new RatingCaseAdapter(R.layout.item_rating_case, item.getContent(), false);
        recyclerView.setAdapter(mRatingCaseAdapter);
    }

}
