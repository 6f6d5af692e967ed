/*
 * Shows a vertical list of ViewOptions rows in a RecyclerView, with each row drawn from
 * item_view_options_layout by ViewOptionsAdapter. The adapter is bound to an empty list when the
 * view is set up, and loadData adds nothing to it, so the list stays empty unless that list is
 * filled later. The title bar is left as the base activity sets it up.
 */
package com.lg.newbackend.ui.view.events;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.ViewOptions;
import com.lg.newbackend.contract.ViewOptionsActivityContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.ViewOptionsActivityPresenter;
import com.lg.newbackend.ui.adapter.event.ViewOptionsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewOptionsActivity extends MultistateActivity<ViewOptionsActivityPresenter>
                implements ViewOptionsActivityContract.View{

    /**
     * Found in initView but never configured, so it has no refresh or load listener.
     */
    private SmartRefreshLayout reflashlayout;
    private RecyclerView rv;
    private ViewOptionsAdapter adapter;
    /**
     * The same list the adapter is built on; items added to it appear after the adapter is told of
     * the change.
     */
    private List<ViewOptions> data;

    @Override
    public void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        rv            = (RecyclerView) findViewById(R.id.rv);
        reflashlayout = (SmartRefreshLayout) findViewById(R.id.reflashlayout);
        data          = new ArrayList<>();
        // Each row uses item_view_options_layout, and the adapter draws from data.
        adapter       = new ViewOptionsAdapter(R.layout.item_view_options_layout, data);
        rv.setLayoutManager(new  LinearLayoutManager(context));
        rv.setAdapter(adapter);
    }

    /**
     * Left empty, so the title bar gets no title, icons or click handling here.
     */
    @Override
    protected void initTitle(CommonTitleBar titleBar) {

    }

    @Override
    protected ViewOptionsActivityPresenter initPresenter() {
        return new ViewOptionsActivityPresenter(context);
    }

    @Override
    public int getSuccessView() {
        // Layout id given to MultistateActivity; it must contain the views with ids rv and
        // reflashlayout that initView looks up.
        return R.layout.activity_view_options;
    }

}
