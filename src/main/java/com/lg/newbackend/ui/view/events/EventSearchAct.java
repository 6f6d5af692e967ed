/*
 * Lets the user search events by a typed query and shows the matches in a pull-to-refresh list.
 * The screen switches between loading, empty, error, network-error and result panels as the
 * presenter reports back through the contract's view methods. A search starts from the title bar's
 * right icon or a retry panel, stores the trimmed query and asks the presenter for request type 1.
 * Pull-to-refresh and load-more reuse that stored query with types 2 and 3. Tapping a row
 * remembers its position and opens the detail screen, whose delete, edit or read result is applied
 * back to that same row.
 */
package com.lg.newbackend.ui.view.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.contract.EventSearchContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.EventSearchPresenter;
import com.lg.newbackend.ui.adapter.event.EventListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EventSearchAct extends MultistateActivity<EventSearchPresenter> implements EventSearchContract.View, View.OnClickListener {

    public static String CENTER_DATA_LIST = "centerDataList";
    public static String ROOM_DATA_LIST = "roomDataList";
    /**
     * Set by startEventSearchAct. The two ...ToSearch getters delegate to it, so it must be
     * assigned before they are called.
     */
    public static EventListAct mEventListAct;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvEvent;
    private EventListAdapter eventListAdapter;
    private List<Event> eventListData = new ArrayList<>();
    private RelativeLayout rlPageStatus;
    private RelativeLayout rlEventEmpty;
    private RelativeLayout rlEventNetError;
    private RelativeLayout rlEventLoading;
    private RelativeLayout rlEventError;
    private EditText etSearch;
    private LinearLayout llReflashError;
    private LinearLayout llReflashNetError;
    /**
     * Last submitted query, not the live text box. Refresh and load-more resend this value, so
     * editing the box without searching again does not change them.
     */
    private String searchString = "";
    /**
     * Index of the row last tapped, used by the result handlers to find the event to remove or
     * update. It stays -1 until a row is tapped.
     */
    private int selectEventPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which attaches the adapter and listeners to the views
        // it finds.
        initView();
        initData();
        showSuccessView();
    }

    private void initData() {
        eventListAdapter = new EventListAdapter(R.layout.item_events, eventListData);
        rvEvent.setLayoutManager(new LinearLayoutManager(context));
        eventListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the detail screen opens so onActivityResult can act on the same
                // row.
                selectEventPosition = position;
                // Passes the tapped event's id plus the two string extras this screen was itself
                // launched with.
                EventsDetailAct.startEventDetailAct(context, eventListData.get(position).getId(),
                        getIntent().getStringExtra(CENTER_DATA_LIST), getIntent().getStringExtra(ROOM_DATA_LIST));
            }
        });
        rvEvent.setAdapter(eventListAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Type 2 on pull-to-refresh. The refresh animation ends when the presenter answers
                // through fillData or closeReflash.
                mPresenter.searchEventList(2, searchString);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Type 3 on load-more. New rows arrive through loadingMore, and the footer
                // animation is ended separately by closeLoadingMore.
                mPresenter.searchEventList(3, searchString);
            }
        });
        llReflashError.setOnClickListener(this);
        llReflashNetError.setOnClickListener(this);
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        rvEvent = findViewById(R.id.rv_event);
        rlPageStatus = findViewById(R.id.rl_page_status);
        rlEventEmpty = findViewById(R.id.rl_event_empty);
        rlEventNetError = findViewById(R.id.rl_event_net_error);
        rlEventLoading = findViewById(R.id.rl_event_loading);
        rlEventError = findViewById(R.id.rl_event_error);
        etSearch = findViewById(R.id.et_search);
        llReflashError = findViewById(R.id.rl_reflash_error);
        llReflashNetError = findViewById(R.id.rl_reflash_net_error);
    }

    public void search(){
        // A blank or whitespace-only box shows a toast and sends nothing, leaving searchString and
        // the list as they were.
        if(TextUtils.isEmpty(etSearch.getText().toString().trim())){
            showToast(getResources().getString(R.string.search_content_is_empty));
            return;
        }
        searchString = etSearch.getText().toString().trim();
        showEventLoading();
        // Type 1 marks a fresh search, as opposed to refresh (2) and load-more (3).
        mPresenter.searchEventList(1, searchString);
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getTvTitleName().setText(getResources().getString(R.string.event_search));
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        titleBar.getIvRight1().setImageResource(R.drawable.icon_search);
        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                search();
            }
        });
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_event_search;
    }

    @Override
    protected EventSearchPresenter initPresenter() {
        return new EventSearchPresenter(context);
    }

    public static void startEventSearchAct(EventListAct eventListAct){
        mEventListAct = eventListAct;
        // Starts this screen from the given list activity and keeps that activity in the static
        // field for the getters below.
        mEventListAct.startActivity(new Intent(mEventListAct, EventSearchAct.class));
    }

    public String getCenterBeanListToSearch(){
        return mEventListAct.getCenterBeanListToSearch();
    }

    public String getRoomBeanListToSearch(){
        return mEventListAct.getRoomBeanListToSearch();
    }

    @Override
    public void fillData(List<Event> list) {
        // Replaces the whole list, which suits a first search or a refresh, and ends a running
        // refresh. loadingMore appends instead.
        eventListData.clear();
        eventListData.addAll(list);
        eventListAdapter.notifyDataSetChanged();
        if(smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void loadingMore(List<Event> list) {
        // Appends a page without ending the load-more animation.
        eventListData.addAll(list);
        eventListAdapter.notifyDataSetChanged();
    }

    @Override
    public void closeReflash() {
        if(smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void closeLoadingMore() {
        if(smartRefreshLayout.isLoading()){
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEventLoading() {
        // Each state method except showEventSuccess shows the status container with exactly one of
        // its four panels and hides the refresh layout.
        rlPageStatus.setVisibility(View.VISIBLE);
        smartRefreshLayout.setVisibility(View.GONE);
        rlEventEmpty.setVisibility(View.GONE);
        rlEventNetError.setVisibility(View.GONE);
        rlEventLoading.setVisibility(View.VISIBLE);
        rlEventError.setVisibility(View.GONE);
    }

    @Override
    public void showEventNetError() {
        rlPageStatus.setVisibility(View.VISIBLE);
        smartRefreshLayout.setVisibility(View.GONE);
        rlEventEmpty.setVisibility(View.GONE);
        rlEventNetError.setVisibility(View.VISIBLE);
        rlEventLoading.setVisibility(View.GONE);
        rlEventError.setVisibility(View.GONE);
    }

    @Override
    public void showEventSuccess() {
        // Only the container and the list are toggled. The panels inside keep their last
        // visibility but are hidden along with their container.
        rlPageStatus.setVisibility(View.GONE);
        smartRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEventError() {
        rlPageStatus.setVisibility(View.VISIBLE);
        smartRefreshLayout.setVisibility(View.GONE);
        rlEventEmpty.setVisibility(View.GONE);
        rlEventNetError.setVisibility(View.GONE);
        rlEventLoading.setVisibility(View.GONE);
        rlEventError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEventEmpty() {
        rlPageStatus.setVisibility(View.VISIBLE);
        smartRefreshLayout.setVisibility(View.GONE);
        rlEventEmpty.setVisibility(View.VISIBLE);
        rlEventNetError.setVisibility(View.GONE);
        rlEventLoading.setVisibility(View.GONE);
        rlEventError.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks require the detail request code, and only the result code selects
        // delete, edit or read.
        if (requestCode == EventsDetailAct.START_EVENT_DETAIL_REQUEST && resultCode == EventsDetailAct.DELETE_EVENT_RESPONSE_CODE) {
            deleteEventBack(data);
        }
        if (requestCode == EventsDetailAct.START_EVENT_DETAIL_REQUEST && resultCode == EventsDetailAct.EDIT_EVENT_RESPONSE_CODE) {
            editEventBack(data);
        }
        if (requestCode == EventsDetailAct.START_EVENT_DETAIL_REQUEST && resultCode == EventsDetailAct.READ_EVENT_RESPONSE_CODE) {
            readEventBack(data);
        }
    }

    /**
     * 删除事件
     *
     * @param data intent
     */
    public void deleteEventBack(Intent data) {
        // Removes the row at the remembered position. When that empties the list, search runs
        // again with the box's current text.
        eventListData.remove(selectEventPosition);
        eventListAdapter.notifyDataSetChanged();
        if(eventListData.size() == 0){
            search();
        }
    }

    public void editEventBack(Intent data) {
        String eventData = data.getStringExtra(EventsDetailAct.EVENT_DETAIL_KEY);
        // The detail screen returns the edited event as JSON. Only name, start, end and location
        // are copied onto the list row.
        EventDetail eventDetail = gson.fromJson(eventData, EventDetail.class);
        eventListData.get(selectEventPosition).setName(eventDetail.getName());
        eventListData.get(selectEventPosition).setFromAtLocal(eventDetail.getFromAtLocal());
        eventListData.get(selectEventPosition).setToAtLocal(eventDetail.getToAtLocal());
        eventListData.get(selectEventPosition).setLocation(eventDetail.getLocation());
        // The same result intent may also carry the read flag, so an edit result marks the row
        // read when that flag is true.
        readEventBack(data);
        eventListAdapter.notifyDataSetChanged();
    }

    public void readEventBack(Intent data) {
        // A missing flag counts as false, and false never clears an existing read mark. Only true
        // is written.
        Boolean isRead = data.getBooleanExtra(EventsDetailAct.EVENT_READ_KEY, false);
        if (isRead) {
            eventListData.get(selectEventPosition).setIsRead(isRead);
            eventListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_reflash_error:
                // The generic error retry goes straight to search, which shows the loading panel
                // itself when the query is not blank.
                search();
                break;
            case R.id.rl_reflash_net_error:
                // The network-error retry shows the loading panel before calling search.
                showEventLoading();
                search();
                break;
        }
    }
}
