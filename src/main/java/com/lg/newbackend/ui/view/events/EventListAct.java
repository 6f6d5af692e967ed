/*
 * Shows a paged, pull-to-refresh list of events, filtered by a center and a class picked from a
 * drop-down panel, and sends taps on to the detail, search and add screens. onCreate finds the
 * views (initView) before it builds adapters and listeners (initData). The pickers show lists
 * owned by the presenter (centerListData, selectClassListData), and the event rows show the local
 * eventListData. Through the contract, the presenter fills the list with fillData and loadingMore,
 * switches the status panel with the show* methods, and pushes the picked names into the header
 * with reflashCenterAndClass. Results from the detail and edit screens either patch the row at
 * selectEventPosition or trigger a reload.
 */
package com.lg.newbackend.ui.view.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.contract.EventListContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.utils.GetUserUtil;
import com.lg.newbackend.framework.utils.IsTabletUtils;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.EventListPresenter;
import com.lg.newbackend.ui.adapter.event.EventListAdapter;
import com.lg.newbackend.ui.adapter.event.EventListPopAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EventListAct extends MultistateActivity<EventListPresenter> implements EventListContract.View, View.OnClickListener {
    private RelativeLayout rlCenterSelect;
    private RelativeLayout rlClassSelect;
    private ImageView ivCenterArrow;
    private ImageView ivClassArrow;
    private RecyclerView rvEvent;
    private SmartRefreshLayout smartRefreshLayout;
    private List<Event> eventListData = new ArrayList<>();
    private EventListAdapter eventListAdapter;

    private LinearLayout llSelectContainer;
    private RelativeLayout rlCenterClass;
    private RecyclerView rvCenter;
    private RecyclerView rvClass;

    private EventListPopAdapter adapterCenter;
    private EventListPopAdapter adapterClass;

    private RelativeLayout rlPageStatus;
    private RelativeLayout rlEventEmpty;
    private RelativeLayout rlEventNetError;
    private RelativeLayout rlEventLoading;
    private RelativeLayout rlEventError;
    private TextView tvCenter;
    private TextView tvClassRoom;
    /**
     * Index of the last tapped row, or -1 before any tap. The result handlers delete or patch the
     * row at this index, so it must still point at the row that opened the detail screen.
     */
    private int selectEventPosition = -1;
    private LinearLayout llReflashError;
    private LinearLayout llReflashNetError;

    /**
     * Kept so the anonymous title-bar callback can pass the activity itself; inside that callback,
     * this would be the callback object.
     */
    EventListAct mEventListAct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventListAct = this;
        // initView must come first, because initData uses rvEvent, rvCenter, rvClass,
        // smartRefreshLayout and other views that initView finds.
        initView();
        initData();
        showLoadingView();
        // The inner status panel shows its loading child until a result switches it.
        showEventLoading();
        loadData();
    }

    /**
     * Header labels for the two selectors. initData sets them to the "all" strings, and picker
     * taps change them. They reach the screen only in reflashCenterAndClass.
     */
    String selectCenter = "";
    String selectClassRoom = "";

    private void initData(){
        selectCenter  = getString(R.string.all_center);
        selectClassRoom = getString(R.string.all_class);
        // Tablets and phones use different row layouts over the same eventListData list.
        if (IsTabletUtils.isTablet(this.context)){
            eventListAdapter = new EventListAdapter(R.layout.item_events_table, eventListData);

        }else {
            eventListAdapter = new EventListAdapter(R.layout.item_events, eventListData);

        }
        // Both pickers wrap the presenter's own lists, not copies. Changes the presenter makes to
        // them appear once reflashCenterAndClass notifies the adapters.
        adapterCenter = new EventListPopAdapter(R.layout.item_event_list_pop_layout,mPresenter.centerListData);
        adapterClass = new EventListPopAdapter(R.layout.item_event_list_pop_layout,mPresenter.selectClassListData);
        eventListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectEventPosition = position;

                // The detail screen gets the event id plus the presenter's center and room lists
                // as JSON strings.
                EventsDetailAct.startEventDetailAct(context,eventListData.get(position).getId(),gson.toJson(mPresenter.getCenterBeanList()),gson.toJson(mPresenter.getRoomBeanList()));
            }
        });
        rvEvent.setLayoutManager(new LinearLayoutManager(context));
        rvEvent.setAdapter(eventListAdapter);

        rvCenter.setLayoutManager(new LinearLayoutManager(context));
        rvCenter.setAdapter(adapterCenter);


        rvClass.setLayoutManager(new LinearLayoutManager(context));
        rvClass.setAdapter(adapterClass);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 2: pull-to-refresh
                mPresenter.getEventList(2);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 3: load next page
                mPresenter.getEventList(3);
            }
        });
        adapterCenter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the center that is already selected does nothing, so no request is sent.
                if (mPresenter.centerListData.get(position).getSelect()){
                    return;
                }
                // 4: center selection changed
                mPresenter.selectEventList(4,position);
                // The panel closes at once. The header text updates only later, when
                // reflashCenterAndClass runs.
                rlCenterClass.setVisibility(View.GONE);
                selectCenter = mPresenter.centerListData.get(position).getName();
                // Resets the class label to the first class entry. This assumes selectEventList
                // has already rebuilt selectClassListData with at least one item; if it is empty,
                // get(0) throws.
                selectClassRoom = mPresenter.selectClassListData.get(0).getName();
                Log.i("devlog","selectClassRoom: "+selectClassRoom);
            }
        });
        adapterClass.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-tapping the current class is ignored, the same as for centers.
                if (mPresenter.selectClassListData.get(position).getSelect()){
                    return;
                }
                // 5: class selection changed
                mPresenter.selectEventList(5,position);
                rlCenterClass.setVisibility(View.GONE);
                selectClassRoom = mPresenter.selectClassListData.get(position).getName();
            }
        });
        // The panel background and both retry areas share onClick with the two selectors.
        rlCenterSelect.setOnClickListener(this);
        rlClassSelect.setOnClickListener(this);
        rlCenterClass.setOnClickListener(this);
        llReflashError.setOnClickListener(this);
        llReflashNetError.setOnClickListener(this);
    }

    public void initView() {
        rlCenterSelect = findViewById(R.id.rl_center_select);
        rlClassSelect = findViewById(R.id.rl_class_select);
        ivCenterArrow = findViewById(R.id.iv_center_arrow);
        ivClassArrow = findViewById(R.id.iv_class_arrow);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        rvEvent = findViewById(R.id.rv_event);
        llSelectContainer = findViewById(R.id.ll_select_container);

        rlCenterClass = findViewById(R.id.rl_center_class);
        rvCenter = findViewById(R.id.rv_center);
        rvClass = findViewById(R.id.rv_class);
        rlPageStatus = findViewById(R.id.rl_page_status);
        rlEventEmpty = findViewById(R.id.rl_event_empty);
        rlEventNetError = findViewById(R.id.rl_event_net_error);
        rlEventLoading = findViewById(R.id.rl_event_loading);
        rlEventError = findViewById(R.id.rl_event_error);
        tvCenter = findViewById(R.id.tv_center);
        tvClassRoom = findViewById(R.id.tv_class_room);
        llReflashError = findViewById(R.id.rl_reflash_error);
        llReflashNetError = findViewById(R.id.rl_reflash_net_error);

    }






    @Override
    public int getSuccessView() {
        return R.layout.act_event_list_layout;
    }

    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {
        commonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        commonTitleBar.setTitle(getString(R.string.events));
        commonTitleBar.getIvRight2().setImageResource(R.drawable.icon_search);
        commonTitleBar.getIvRight1().setImageResource(R.drawable.icon_add_red);
        commonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick(){
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void rightClick2() {
                super.rightClick2();
                EventSearchAct.startEventSearchAct(mEventListAct);
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                // canAddEvent comes from setCanAddEvent. A value of 2 opens the editor in add mode
                // with empty ids, 3 shows a toast, and any other value, including the initial 1,
                // does nothing.
                if (canAddEvent == 2){
                    EventEditAct.startEventEditAct(context,EventEditAct.TYPE_ADD,null,"","",false);
                }
                if (canAddEvent == 3){
                    showToast(getResources().getString(R.string.didnt_add_event));
                }
                
            }
        });
    }

    /**
     * Gives the search screen the same JSON lists that the detail screen receives.
     */
    public String getCenterBeanListToSearch(){
        return gson.toJson(mPresenter.getCenterBeanList());
    }
    public String getRoomBeanListToSearch(){
        return gson.toJson(mPresenter.getRoomBeanList());
    }

    @Override
    public void loadData() {
        // Loading begins with the current user's center and class data, not with a getEventList
        // call.
        mPresenter.getClassAndRoom(GetUserUtil.getUser());
    }

    @Override
    protected EventListPresenter initPresenter() {
        return new EventListPresenter(this.context);
    }

    public static void startEventsAct(Context context) {
        context.startActivity(new Intent(context, EventListAct.class));
    }

    /**
     * Replaces the whole list, as for a first load or a refresh. loadingMore appends instead.
     */
    @Override
    public void fillData(List<Event> eventList) {
        eventListData.clear();
        eventListData.addAll(eventList);
        eventListAdapter.notifyDataSetChanged();
        // Only stops a running spinner, so a first load (code 1), which starts no spinner, is
        // unaffected.
        if(smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
    }

    @Override
    public void loadingMore(List<Event> eventList) {
        eventListData.addAll(eventList);
        eventListAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the names picked in the item listeners into the header, and redraws both pickers so
     * their selected marks match the presenter's lists.
     */
    @Override
    public void reflashCenterAndClass() {
        tvCenter.setText(selectCenter);
        tvClassRoom.setText(selectClassRoom);
        adapterClass.notifyDataSetChanged();
        adapterCenter.notifyDataSetChanged();
    }

    @Override
    public void closeReflash() {
        if (smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void closeLoadingMore() {
        if (smartRefreshLayout.isLoading()){
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Each of the four show* methods except showEventSuccess hides the refresh layout and shows
     * the status panel with exactly one of its four children. showEventSuccess only swaps the
     * panel for the refresh layout and leaves the children as they were.
     */
    @Override
    public void showEventLoading() {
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
    public void onClick(View v) {
        // The center selector toggles the drop-down. If the panel is closed, it opens on the
        // center list. If it is open on the class list, it switches to the center list. If it is
        // open on the center list, it closes. With fewer than two centers there is nothing to
        // choose, so the tap is ignored.
        switch (v.getId()){
            case R.id.rl_center_select:
                if (mPresenter.centerListData.size() < 2 ) return;
                if (rlCenterClass.isShown()){
                    if (rvCenter.isShown()){
                        rlCenterClass.setVisibility(View.GONE);
                    }else {
                        rvCenter.setVisibility(View.VISIBLE);
                        rvClass.setVisibility(View.GONE);
                    }
                }else {
                    rlCenterClass.setVisibility(View.VISIBLE);
                    rvCenter.setVisibility(View.VISIBLE);
                    rvClass.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_class_select:
                // The same as the center case, but for the class list: fewer than two classes
                // ignores the tap.
                if (mPresenter.selectClassListData.size() < 2 ) return;
                if (rlCenterClass.isShown()){
                    if (rvClass.isShown()){
                        rlCenterClass.setVisibility(View.GONE);
                    }else {
                        rvClass.setVisibility(View.VISIBLE);
                        rvCenter.setVisibility(View.GONE);
                    }
                }else {
                    rlCenterClass.setVisibility(View.VISIBLE);
                    rvClass.setVisibility(View.VISIBLE);
                    rvCenter.setVisibility(View.GONE);
                }
                break;
            // Tapping the panel's own background closes it.
            case R.id.rl_center_class:
                rlCenterClass.setVisibility(View.GONE);
                break;
            // Both retry areas show the full loading state again and reload from the first page.
            case R.id.rl_reflash_error:
                showEventLoading();
                // 1: first load
                mPresenter.getEventList(1);
                break;
            case R.id.rl_reflash_net_error:
                showEventLoading();
                mPresenter.getEventList(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void dimissSelectCenterAndClass() {
        llSelectContainer.setVisibility(View.GONE);
    }

    @Override
    public void dimissCenterArrow() {
        ivCenterArrow.setVisibility(View.GONE);
    }

    /**
     * The initial 1 matches neither branch in rightClick1, so the add button does nothing until
     * setCanAddEvent supplies 2 or 3.
     */
    private int canAddEvent = 1;
    @Override
    public void setCanAddEvent(int canAddEvent) {
        this.canAddEvent = canAddEvent;
    }

    @Override
    public void showAddEvent() {
        // Controls only whether the add button is visible; canAddEvent separately decides what a
        // tap on it does.
        getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
    }

    @Override
    public void dimissAddEvent() {
        getCommonTitleBar().getRlRight1().setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delete, edit and read results all act on the row at selectEventPosition from the tap
        // that opened the detail screen. SEND_PARENT_REMIND_SUCCESS only pulls a refresh.
        if (requestCode == EventsDetailAct.START_EVENT_DETAIL_REQUEST && resultCode == EventsDetailAct.DELETE_EVENT_RESPONSE_CODE){
            deleteEventBack(data);
        }
        if (requestCode == EventsDetailAct.START_EVENT_DETAIL_REQUEST && resultCode == EventsDetailAct.EDIT_EVENT_RESPONSE_CODE){
            editEventBack(data);
        }
        if (requestCode == EventsDetailAct.START_EVENT_DETAIL_REQUEST && resultCode == EventsDetailAct.SEND_PARENT_REMIND_SUCCESS){
            smartRefreshLayout.autoRefresh();
        }
        if (requestCode == EventsDetailAct.START_EVENT_DETAIL_REQUEST && resultCode == EventsDetailAct.READ_EVENT_RESPONSE_CODE){
            readEventBack(data);
        }
        if (requestCode == EventEditAct.EVENT_EDIT_ACTIVITY_REQUEST_CODE && resultCode == EventEditAct.CREATE_EVENT_RESPONSE_CODE){
            // With an empty list the refresh layout may be hidden behind the status panel, so the
            // new event is loaded through the loading state and code 1. Otherwise autoRefresh
            // fires the refresh listener, which sends code 2.
            if (eventListData.size() == 0){
                showEventLoading();
                mPresenter.getEventList(1);
            }else {
                smartRefreshLayout.autoRefresh();
            }
        }
    }


    /**
     * Removes the row that was opened. If it was the last row, the list falls back to a full
     * first-page reload.
     */
    public void deleteEventBack(Intent data){
        eventListData.remove(selectEventPosition);
        eventListAdapter.notifyDataSetChanged();
        if (eventListData.size() == 0){
            showEventLoading();
            mPresenter.getEventList(1);
        }
    }
    /**
     * The edit result carries the updated event as JSON under EVENT_DETAIL_KEY. Its name, times,
     * location and statue are copied onto the tapped row, which is also marked read. data must be
     * present here.
     */
    public void editEventBack(Intent data){
        String content = data.getStringExtra(EventsDetailAct.EVENT_DETAIL_KEY);
        EventDetail eventDetail = gson.fromJson(content,EventDetail.class);
        eventListData.get(selectEventPosition).setName(eventDetail.getName());
        eventListData.get(selectEventPosition).setFromAtLocal(eventDetail.getFromAtLocal());
        eventListData.get(selectEventPosition).setToAtLocal(eventDetail.getToAtLocal());
        eventListData.get(selectEventPosition).setLocation(eventDetail.getLocation());
        eventListData.get(selectEventPosition).setIsRead(true);
        eventListData.get(selectEventPosition).setStatue(eventDetail.getStatue());
        eventListAdapter.notifyDataSetChanged();
    }
    /**
     * Only a true extra marks the row read. A missing extra defaults to false and leaves the row
     * as it was.
     */
    public void readEventBack(Intent data){
        Boolean read = data.getBooleanExtra(EventsDetailAct.EVENT_READ_KEY,false);
        if (read){
            eventListData.get(selectEventPosition).setIsRead(true);
            eventListAdapter.notifyDataSetChanged();
        }
    }
}
