/*
 * Drives an event list screen with center and class filters. getClassAndRoom loads the user's
 * centers or rooms, builds the filter popup lists through fillCenterAndClass, and then starts the
 * first page load through getEventList. selectEventList and selectCenter index into those lists,
 * so they only work after that fill. getEventList pages through results using the current filter
 * ids. selectEventList changes those ids, reloads from page one, and then moves the highlighted
 * filter rows. The view's list, empty, error and refresh states are switched according to the
 * gesture code that started each request.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.event.EventListPop;
import com.lg.newbackend.bean.event.RoomBean;
import com.lg.newbackend.cleanservice.GetEventListService;
import com.lg.newbackend.cleanservice.GetEventListServiceWithDialog;
import com.lg.newbackend.cleanservice.GetGroCenClaStuService;
import com.lg.newbackend.contract.EventListContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.framework.utils.IsOwnerUtil;

import java.util.ArrayList;
import java.util.List;

public class EventListPresenter extends MultistatePresenter<EventListContract.View> implements
        EventListContract.Presenter {

    /**
     * Gesture codes tell the callbacks which view states to update. Codes 1 to 3 drive paging in
     * getEventList, while 4 and 5 make selectEventList change the center or class filter before it
     * reloads.
     */
    public static final int GESTURE_FRIST_REFLASH = 1;
    public static final int GESTURE_REFLASH = 2;
    public static final int GESTURE_LOADING = 3;
    public static final int GESTURE_SELECE_CENTER = 4;
    public static final int GESTURE_SELECT_ROOM = 5;

    /**
     * Filter popup rows. Once filled, index 0 of centerListData and classListData is an 'all' row
     * with null ids. selectClassListData is the part of classListData shown for the chosen center,
     * and it is also led by an 'all classes' row.
     */
    public List<EventListPop> centerListData = new ArrayList<>();
    public List<EventListPop> classListData = new ArrayList<>();
    public List<EventListPop> selectClassListData = new ArrayList<>();

    /**
     * Raw beans from each successful center/room load, appended rather than replaced. Only one of
     * the two lists grows, depending on IsOwnerUtil.isOwner().
     */
    List<CenterBean> centerBeanList = new ArrayList<>();
    List<RoomBean> roomBeanList = new ArrayList<>();
    GetEventListService getEventListService;
    private final GetEventListServiceWithDialog getEventListServiceWithDialog;
    private final GetGroCenClaStuService getCenterService;

    /**
     * Filter ids sent with every list request; both start as null, the same id carried by the
     * 'all' rows.
     */
    private String selectCenterId;
    private String selectClassId;


    /**
     * nowPageNum counts the pages shown so far. Requests send a 1-based page number, so load-more
     * asks for nowPageNum + 1 with pageSize rows per page.
     */
    private int nowPageNum = 0;
    private int pageSize = 10;

    public EventListPresenter(Activity content) {
        super(content);
        getEventListServiceWithDialog = new GetEventListServiceWithDialog(content);
        getEventListService = new GetEventListService(content);
        getCenterService = new GetGroCenClaStuService(content);
    }


    @Override
    public void getEventList(final int gesture) {
        // First load and pull-to-refresh leave pageNo at 0 and so request page 1, while load-more
        // continues from nowPageNum. Example: after a first load nowPageNum is 1, so load-more
        // requests page 2 and, if rows come back, raises nowPageNum to 2.
        int pageNo = 0;
        switch (gesture) {
            case GESTURE_FRIST_REFLASH://首次加载
                break;
            case GESTURE_REFLASH://下拉刷新
                break;
            case GESTURE_LOADING://加载跟多
                pageNo = nowPageNum;
                break;
            default:
                break;
        }
        serviceHandler.execute(getEventListService, GetEventListService.GET_EVENT_LIST, new GetEventListService.RequestValues(
                selectCenterId, selectClassId, pageSize, pageNo + 1, null), new Service.ServiceCallback<GetEventListService.ResponseValue>() {
            @Override
            public void onSuccess(GetEventListService.ResponseValue value) {
                // Only a non-empty result moves the page counter, so an empty load-more leaves it
                // unchanged and the next attempt asks for the same page again.
                switch (gesture) {
                    case GESTURE_FRIST_REFLASH://首次加载
                        if (value.getEventList().size() > 0) {
                            nowPageNum = 1;
                            mView.fillData(value.getEventList());
                            mView.showEventSuccess();
                        } else {
                            mView.showEventEmpty();
                        }
                        break;
                    case GESTURE_REFLASH://下拉刷新
                        if (value.getEventList().size() > 0) {
                            nowPageNum = 1;
                            mView.fillData(value.getEventList());
                        } else {
                            mView.showEventEmpty();
                        }
                        mView.closeReflash();
                        break;
                    case GESTURE_LOADING://加载跟多
                        if (value.getEventList().size() > 0) {
                            nowPageNum++;
                            mView.loadingMore(value.getEventList());
                        } else {
                            mView.showToast(content.getResources().getString(R.string.no_more));
                        }
                        mView.closeLoadingMore();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError() {
                // A failed first load swaps the whole screen to an error state. Refresh and
                // load-more keep the list already shown and only toast and stop their indicators.
                switch (gesture) {
                    case GESTURE_FRIST_REFLASH://首次加载
                        mView.showEventError();
                        break;
                    case GESTURE_REFLASH://下拉刷新
                        mView.showToast(content.getResources().getString(R.string.loading_error_toast));
                        mView.closeReflash();
                        break;
                    case GESTURE_LOADING://加载跟多
                        mView.showToast(content.getResources().getString(R.string.loading_error_toast));
                        mView.closeLoadingMore();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onErrorMsg(String errorMsg) {

            }

            @Override
            public void onTimeOut() {
                switch (gesture) {
                    case GESTURE_FRIST_REFLASH://首次加载
                        mView.showEventNetError();
                        break;
                    case GESTURE_REFLASH://下拉刷新
                        mView.showToast(content.getResources().getString(R.string.time_out));
                        mView.closeReflash();
                        break;
                    case GESTURE_LOADING://加载跟多
                        mView.showToast(content.getResources().getString(R.string.time_out));
                        mView.closeLoadingMore();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void selectEventList(final int gesture, final int index) {
        // Center and room gestures update the filter ids before the request is sent. Choosing a
        // center resets the class to index 0 of selectClassListData, which is the 'all classes'
        // row with a null class id, so the new center is queried across all of its classes.
        switch (gesture) {
            case GESTURE_FRIST_REFLASH://首次加载
                break;
            case GESTURE_REFLASH://下拉刷新
                break;
            case GESTURE_SELECE_CENTER:
                selectCenterId = getSelectCenterId(index);
                selectClassId = getSelectClassId(0);
                break;
            case GESTURE_SELECT_ROOM:
                selectClassId = getSelectClassId(index);
                break;
            default:
                break;
        }

        // Filter changes always restart at page 1, and onSuccess resets nowPageNum so that a later
        // load-more continues from there.
        serviceHandler.execute(getEventListServiceWithDialog, GetEventListServiceWithDialog.GET_EVENT_LIST_WITH_DIALOG, new GetEventListServiceWithDialog.RequestValues(
                selectCenterId, selectClassId, pageSize, 1, null), new Service.ServiceCallback<GetEventListServiceWithDialog.ResponseValue>() {
            @Override
            public void onSuccess(GetEventListServiceWithDialog.ResponseValue value) {
                mView.closeReflash();
                if (value.getEventList().size() > 0) {
                    nowPageNum = 1;
                    mView.fillData(value.getEventList());
                    mView.showEventSuccess();
                } else {
                    mView.showEventEmpty();
                }

                // Popup highlights move only after a successful load. On error or timeout the
                // filter ids have already changed, but the highlighted rows stay as they were.
                switch (gesture) {
                    case GESTURE_SELECE_CENTER:
                        selectCenter(index);
                        break;
                    case GESTURE_SELECT_ROOM:
                        seclctClass(index);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError() {
                mView.showToast(content.getResources().getString(R.string.loading_error_toast));
                mView.closeReflash();
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                Log.i("devtag", "sssssssss : " + errorMsg);
            }

            @Override
            public void onTimeOut() {
                mView.showToast(content.getResources().getString(R.string.time_out));
                mView.closeReflash();
            }
        });

    }

    @Override
    public void getClassAndRoom(String token) {
        serviceHandler.execute(getCenterService, GetGroCenClaStuService.GET_STU_CLA_STU_SERVICE, new GetGroCenClaStuService.RequestValues(token), new Service.ServiceCallback<GetGroCenClaStuService.ResponseValue>() {
            @Override
            public void onSuccess(GetGroCenClaStuService.ResponseValue value) {

                // Owners receive centers with their groups, and others a flat room list;
                // fillCenterAndClass makes the same choice when it builds the popups.
                if (IsOwnerUtil.isOwner()) {
                    centerBeanList.addAll(value.getCenterBeanList());
                } else {
                    roomBeanList.addAll(value.getRoomBeanList());
                }
                fillCenterAndClass(value);
                mView.showSuccessView();
                // 2: events can be added, 3: events cannot be added
                if (value.getEventNotifyResponse().isAdd()) {
                    mView.setCanAddEvent(2);
                } else {
                    mView.setCanAddEvent(3);
                }
                // The first event page is requested only once the filter lists are built, with
                // both filter ids still at their initial null.
                getEventList(GESTURE_FRIST_REFLASH);
            }

            @Override
            public void onError() {
                mView.showErrorView();
            }

            @Override
            public void onErrorMsg(String errorMsg) {
            }

            @Override
            public void onTimeOut() {
                mView.showNetWorkErrorView();
            }
        });
    }

    @Override
    public void selectCenter(int index) {
        // All center rows are cleared and then the row at index is marked, so exactly one center
        // row ends up selected.
        Boolean isSelect;
        for (int i = 0; i < centerListData.size(); i++) {
            isSelect = false;
            centerListData.get(i).setSelect(isSelect);
        }
        centerListData.get(index).setSelect(true);
        String centerName = centerListData.get(index).getCenterId();
        // A null center id marks the 'all centers' row. In that case the full class list is shown
        // again with its 'all classes' row selected.
        if (centerName == null) {//选择所有中心
            for (int i = 0; i < classListData.size(); i++) {
                isSelect = false;
                classListData.get(i).setSelect(isSelect);
            }
            classListData.get(0).setSelect(true);
            selectClassListData.clear();
            selectClassListData.addAll(classListData);
        } else {
            // For a specific center, a fresh 'all classes' row leads a list of that center's
            // classes. The i > 0 check skips classListData's own 'all' row, whose center id is
            // null and would fail on equals. The same loop also clears every class highlight.
            selectClassListData.clear();
            EventListPop eventListPop = new EventListPop();
            eventListPop.setName(content.getString(R.string.all_class));
            eventListPop.setCenterId(null);
            eventListPop.setClassId(null);
            eventListPop.setSelect(true);
            selectClassListData.add(eventListPop);
            for (int i = 0; i < classListData.size(); i++) {
                isSelect = false;
                classListData.get(i).setSelect(isSelect);
                if (i > 0 && classListData.get(i).getCenterId().equals(centerName)) {
                    selectClassListData.add(classListData.get(i));
                }
            }

        }
        mView.reflashCenterAndClass();
    }

    @Override
    public void seclctClass(int index) {
        // Index refers to selectClassListData, the class list currently shown, not to the full
        // classListData.
        for (int i = 0; i < selectClassListData.size(); i++) {
            selectClassListData.get(i).setSelect(false);
        }
        selectClassListData.get(index).setSelect(true);
        mView.reflashCenterAndClass();
    }

    /**
     * Both lookups index the popup lists directly, so index must be within the list as currently
     * built.
     */
    public String getSelectCenterId(int index) {
        return centerListData.get(index).getCenterId();
    }

    public String getSelectClassId(int index) {
        return selectClassListData.get(index).getClassId();
    }

    /**
     * Appends to the popup lists. On first fill, each list starts with its 'all' row selected and
     * every real row unselected.
     */
    public void fillCenterAndClass(GetGroCenClaStuService.ResponseValue response) {
        EventListPop all2 = new EventListPop();
        all2.setCenterId(null);
        all2.setName(content.getString(R.string.all_center));
        Boolean isSelect = true;
        all2.setSelect(isSelect);
        centerListData.add(all2);
        EventListPop all1 = new EventListPop();
        all1.setName(content.getString(R.string.all_class));
        all1.setCenterId(null);
        all1.setClassId(null);
        all1.setSelect(isSelect);
        classListData.add(all1);
        if (IsOwnerUtil.isOwner()) {
            // This local list hides the field of the same name; the field itself is filled in
            // getClassAndRoom.
            List<CenterBean> centerBeanList = response.getCenterBeanList();
            isSelect = false;
            for (int i = 0; i < centerBeanList.size(); i++) {
                EventListPop centerP = new EventListPop();
                centerP.setCenterId(centerBeanList.get(i).getId());
                centerP.setName(centerBeanList.get(i).getName());
                centerP.setSelect(isSelect);
                centerListData.add(centerP);
                // Each group becomes a class row tagged with its center's id, which selectCenter
                // later matches against.
                for (int j = 0; j < centerBeanList.get(i).getGroups().size(); j++) {
                    EventListPop classPop = new EventListPop();
                    classPop.setName(centerBeanList.get(i).getGroups().get(j).getName());
                    classPop.setCenterId(centerBeanList.get(i).getId());
                    classPop.setClassId(centerBeanList.get(i).getGroups().get(j).getId());
                    classPop.setSelect(isSelect);
                    classListData.add(classPop);
                }

            }
        } else {
            // Room rows get no center id, and centerListData keeps only its 'all' row.
            List<RoomBean> rooms = response.getRoomBeanList();
            isSelect = false;
            for (int i = 0; i < rooms.size(); i++) {
                EventListPop classPoup = new EventListPop();
                classPoup.setClassId(rooms.get(i).getId());
                classPoup.setName(rooms.get(i).getName());
                classPoup.setSelect(isSelect);
                classListData.add(classPoup);
            }
        }


        // The visible class list starts out as the whole class list.
        selectClassListData.addAll(classListData);
        mView.reflashCenterAndClass();
        // A size of 2 or less means the 'all' row plus at most one real entry, which leaves
        // nothing to choose. Example: one center with one group gives two class rows, so the class
        // selector is hidden. A non-owner has only the 'all' center row, so the center arrow is
        // hidden.
        if (classListData.size() <= 2) {
            mView.dimissSelectCenterAndClass();
        }
        if (centerListData.size() <= 2) {
            mView.dimissCenterArrow();
        }

    }

    public List<CenterBean> getCenterBeanList() {
        return centerBeanList;
    }

    public List<RoomBean> getRoomBeanList() {
        return roomBeanList;
    }


}
