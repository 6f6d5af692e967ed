/*
 * Base for screens that switch among content, loading, empty, error and network-error layouts. Its
 * getContentView makes the base activity inflate framework_multistateactivity_layout. onCreate
 * then builds a StatusLayoutManager from the subclass's success layout and the overridable state
 * layouts, adds the manager's root layout into rl_multistate_root, and binds ButterKnife. The
 * image and text views of the error, network-error and empty layouts are captured when the manager
 * reports that layout shown. The show methods switch layout first and then fill those views.
 */
package com.lg.newbackend.framework.ui.activity.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lg.newbackend.R;
import com.lg.newbackend.framework.contract.MultistateContract;
import com.lg.newbackend.framework.presenter.BasePresenter;
import com.lg.newbackend.framework.widger.statuslayout.OnRetryListener;
import com.lg.newbackend.framework.widger.statuslayout.OnShowHideViewListener;
import com.lg.newbackend.framework.widger.statuslayout.StatusLayoutManager;

/**
 * Describe:需要异步加载数据或者让不同的状态布局显示不同的ui效果时，继承此Activity
 * 1.重写loadData(),getSuccessView()
 * 2.重写其中方法，给指定view设置相关参数
 * 3.当加载数据成功，调用showSuccessView(),点击重试时切换为加载布局，
 * 然后调用loadData()->调到子Activity的loadData()
 * 最后，数据请求失败，调showErrorView()，根据网络情况调showEmptyView()或者showNetWorkErrorView()，数据请求成功但是
 * 无数据，调showEmptyView()
 */
public abstract class MultistateActivity<P extends BasePresenter> extends BaseMVPActivity<P> implements MultistateContract.View {
    private RelativeLayout rlMultistateRoot;

    private ImageView ivOverallEmpty;
    private TextView tvOverallEmpty;
    private TextView tvOverallError;
    private ImageView ivOverallNetError;
    private TextView tvOverallNetError;
    private ImageView ivOverallError;

    private StatusLayoutManager statusLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates getContentView, which is the multistate frame, so
        // rl_multistate_root exists before multisTateInitView runs.
        super.onCreate(savedInstanceState);
        // Must come before multisTateInitView, which reads statusLayoutManager.
        initStatusLayout();
        multisTateInitView();
        // Runs after the manager's root layout is in the view hierarchy, so ButterKnife's lookups
        // on this activity include views already inside it.
        ButterKnife.bind(this);
    }

    /**
     * 把StatusLayoutManager的根布局添加到rl_multistate_root中
     */
    protected void multisTateInitView() {
        rlMultistateRoot = (RelativeLayout) findViewById(R.id.rl_multistate_root);
        rlMultistateRoot.addView(statusLayoutManager.getRootLayout()
                , RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 用Bulider模式初始化StatusLayoutManager实例，
     * 声明加载成功，数据为空，数据请求错误，加载中，网络错误布局的layout
     * 然后给指定View设置相关参数
     */
    protected void initStatusLayout() {
        // getSuccessView and the state-layout getters are called here during onCreate, so
        // overrides must not depend on fields a subclass sets later.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(getSuccessView())
                .emptyDataView(getEmptyId())
                .errorView(getErrorView())
                .loadingView(getLoaddingLayoutId())
                .netWorkErrorView(getNetWorkError())
                .errorRetryViewId(R.id.rl_reflash_error)
                .netWorkErrorRetryViewId(R.id.rl_reflash_net_error)
                .onShowHideViewListener(new OnShowHideViewListener() {
                    @Override
                    public void onShowView(View view, int id) {
                        // 按显示的状态布局取出其中的图片和文字控件
                        switch (id) {
                            case StatusLayoutManager.LAYOUT_CONTENT_ID:
                                Log.i("chuyibo", "sssssssss");
                                break;
                            case StatusLayoutManager.LAYOUT_LOADING_ID:
                                Log.i("chuyibo", "sssssssss");
                                break;
                            case StatusLayoutManager.LAYOUT_ERROR_ID:
                                // Fields take whatever the shown view holds. If a custom layout
                                // lacks these ids, findViewById returns null and the show methods
                                // skip setting text or image.
                                ivOverallError = (ImageView) view.findViewById(R.id.iv_overall_error);
                                tvOverallError = (TextView) view.findViewById(R.id.tv_overall_error);
                                break;
                            case StatusLayoutManager.LAYOUT_NETWORK_ERROR_ID:
                                ivOverallNetError = (ImageView) view.findViewById(R.id.iv_overall_net_error);
                                tvOverallNetError = (TextView) view.findViewById(R.id.tv_overall_net_error);
                                break;
                            case StatusLayoutManager.LAYOUT_EMPTYDATA_ID:
                                ivOverallEmpty = (ImageView) view.findViewById(R.id.iv_overall_empty);
                                tvOverallEmpty = (TextView) view.findViewById(R.id.tv_overall_empty);
                                break;
                        }
                    }

                    @Override
                    public void onHideView(View view, int id) {
                    }
                })
                .onRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Switches to loading before loadData, so the subclass must later call a
                        // show method to leave the loading layout.
                        statusLayoutManager.showLoading();
                        MultistateActivity.this.loadData();
                    }
                })
                .build();
    }

    /* ===========================其他方法========================================== */

    public StatusLayoutManager getStatusLayoutManager() {
        return statusLayoutManager;
    }

    /* =======================================MultistateContract.View的方法=================================================== */

    /**
     * 显示空缺页面
     */
    @Override
    public void showEmptyView() {
        // Fills in the default no-data text and icon, then delegates.
        this.showEmptyView(getResources().getString(R.string.overall_no_data), R.drawable.icon_no_data2);
    }

    /**
     * 显示空缺页面
     */
    @Override
    public void showEmptyView(String msg, int resImg) {
        // The layout is switched before the views are touched, because onShowView is what captures
        // them; the null checks cover views that were never captured.
        statusLayoutManager.showEmptyData();
        if (tvOverallEmpty != null) {
            tvOverallEmpty.setText(msg);
        }
        if (ivOverallEmpty != null) {
            ivOverallEmpty.setImageResource(resImg);
        }
    }

    /**
     * 显示错误页面
     */
    @Override
    public void showErrorView(String msg, int resImg) {
        // Same order as showEmptyView: switch first, then fill whichever error views have been
        // captured.
        statusLayoutManager.showError();
        if (tvOverallError != null) {
            tvOverallError.setText(msg);
        }
        if (ivOverallError != null) {
            ivOverallError.setImageResource(resImg);
        }
    }

    @Override
    public void showErrorView() {
        // Default error text and icon.
        this.showErrorView(getResources().getString(R.string.overall_error), R.drawable.icon_data_error2);
    }

    /**
     * 显示加载中页面
     */
    @Override
    public void showLoadingView() {
        statusLayoutManager.showLoading();
    }

    /**
     * 显示网络错误之后的页面
     */
    @Override
    public void showNetWorkErrorView() {
        // Default network-error text and icon.
        this.showNetWorkErrorView(getResources().getString(R.string.overall_net_error), R.drawable.icon_net_error2);
    }

    /**
     * 显示网络错误之后的页面
     */
    @Override
    public void showNetWorkErrorView(String msg, int resImg) {
        // Switch first, then fill the captured network-error views, as in the other show methods.
        statusLayoutManager.showNetWorkError();
        if (tvOverallNetError != null) {
            tvOverallNetError.setText(msg);
        }
        if (ivOverallNetError != null) {
            ivOverallNetError.setImageResource(resImg);
        }
    }

    /**
     * 显示正常页面
     */
    @Override
    public void showSuccessView() {
        statusLayoutManager.showContent();
    }

    @Override
    public int getContentView() {
        // This frame, not the subclass screen, goes into BaseActivity's content container; the
        // subclass screen comes from getSuccessView, and the frame must contain
        // rl_multistate_root.
        return R.layout.framework_multistateactivity_layout;
    }

    /**
     * Within this class, only the retry listener calls it, after showing loading.
     */
    public abstract void loadData();

    public abstract int getSuccessView();

    /**
     * Overriding layouts must keep the iv_overall_empty and tv_overall_empty ids for the message
     * and image to be set.
     */
    public int getEmptyId() {
        return R.layout.overall_loading_empty_layout;
    }

    /**
     * Overriding layouts need iv_overall_error and tv_overall_error, and rl_reflash_error for the
     * retry view id given to the builder.
     */
    public int getErrorView() {
        return R.layout.overall_loading_error_layout;
    }

    public int getLoaddingLayoutId() {
        return R.layout.overall_loading_layout;
    }

    /**
     * Overriding layouts need iv_overall_net_error, tv_overall_net_error and rl_reflash_net_error.
     */
    public int getNetWorkError() {
        return R.layout.overall_loading_net_error_layout;
    }

}
