/*
 * Shows the details of one event, found by the id passed in the launching intent.
 * startEvnetDetailAct puts the id into the intent, and onCreate reads it back through getEventId.
 * onCreate then builds the list, shows the loading state and asks the presenter for that event's
 * details. The result arrives in fillData as an EventDetail.
 */
package com.lg.newbackend.ui.view.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.bean.event.EventDetaitParent;
import com.lg.newbackend.contract.EventDetailDataContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.EventDetailDataPresenter;
import com.lg.newbackend.ui.adapter.event.EventDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventDetailDataAct extends MultistateActivity<EventDetailDataPresenter> implements EventDetailDataContract.View {

    private List<EventDetaitParent> datas;
    private EventDetailAdapter adapter;
    /**
     * The same key is used to write the extra in startEvnetDetailAct and to read it in getEventId;
     * changing it on one side alone loses the id.
     */
    private static String EVENT_ID = "eventId";
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showLoadingView();
        // The view is built first so the list exists before any result comes back. Loading is
        // shown before the request goes out.
        mPresenter.getEventDetail(getEventId());
    }

    private void initView(){
        datas = new ArrayList<>();
        rv = findViewById(R.id.rv);
        // Each row uses the parent item layout. The adapter wraps the shared datas list, so the
        // list must be filled in place rather than replaced.
        adapter = new EventDetailAdapter(R.layout.item_event_detail_parent_layout,datas);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
    }

    public static void startEvnetDetailAct(Context context,String evnetId){
        Intent intent = new Intent(context,EventDetailDataAct.class);
        intent.putExtra(EVENT_ID,evnetId);
        context.startActivity(intent);
    }




    /**
     * Returns null if the activity was started without the extra, for example by an intent other
     * than startEvnetDetailAct.
     */
    public String getEventId(){
        return getIntent().getStringExtra(EVENT_ID);
    }

    @Override
    protected EventDetailDataPresenter initPresenter() {
        return new EventDetailDataPresenter(context);
    }

    @Override
    public void fillData(EventDetail data) {

    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_event_detail_layout;
    }

    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {

    }

    @Override
    public void loadData() {

    }
}
