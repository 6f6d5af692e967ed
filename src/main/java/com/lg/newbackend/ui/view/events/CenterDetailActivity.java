/*
 * Shows a screen with one vertical list of mixed-type center detail items. initView runs right
 * after super.onCreate and binds CenterDetailAdapter to the activity's own empty list. Nothing in
 * this class adds items to that list. The title bar and loadData are left empty.
 */
package com.lg.newbackend.ui.view.events;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;
import com.lg.newbackend.contract.CenterDetailActContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.CenterDetailActPresenter;
import com.lg.newbackend.ui.adapter.event.CenterDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class CenterDetailActivity extends MultistateActivity<CenterDetailActPresenter> implements CenterDetailActContract.View {

    private List<MultiItemEntity> datas;
    private CenterDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Must run after super.onCreate, because findViewById needs the content view in place; if
     * R.id.rv is not in it, mRv is null and the next calls throw.
     */
    private void initView(){
        RecyclerView mRv = findViewById(R.id.rv);
        datas = new ArrayList<>();
        // The adapter keeps this same list instance, so items added to datas show up after the
        // adapter is notified.
        adapter = new CenterDetailAdapter(datas);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        mRv.setAdapter(adapter);
    }


    @Override
    public int getSuccessView() {
        return R.layout.activity_center_detail_layout;
    }

    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected CenterDetailActPresenter initPresenter() {
        return new CenterDetailActPresenter(this.context);
    }
}
