/*
 * Pages through event search results for the view and tells first load, pull-to-refresh and
 * load-more apart. searchEventList picks a zero-based page, then sends pageNum+1, a fixed page
 * size of 10 and the search text to GetEventListService through the inherited serviceHandler. The
 * callback updates nowPageNum and the view according to the gesture. nowPageNum is the state
 * carried between successive calls, counting pages already shown.
 */
package com.lg.newbackend.presenter;

import android.app.Activity;

import com.lg.newbackend.cleanservice.GetEventListService;
import com.lg.newbackend.contract.EventSearchContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class EventSearchPresenter  extends MultistatePresenter<EventSearchContract.View> implements EventSearchContract.Presenter{

    /**
     * Gesture codes passed to searchEventList and used again in its callbacks; first refresh and
     * refresh both restart at page 0 but differ in how the view shows results and failures.
     */
    public static final int GESTURE_FRIST_REFLASH=1;
    public static final int GESTURE_REFLASH=2;
    public static final int GESTURE_LOADING=3;
    /**
     * Pages loaded so far: set to 1 by a non-empty refresh and raised by one with each non-empty
     * load-more.
     */
    private int nowPageNum=0;
    private int pageSize=10;

    private final GetEventListService getEventListService;
    public EventSearchPresenter(Activity activity) {
        super(activity);
        getEventListService = new GetEventListService(activity);

    }

    @Override
    public void searchEventList(final int gesture, String searchEventName){
        //刷新时从第一页开始，加载更多时请求下一页
        int pageNum;
        // Refreshes and unknown codes restart at the first page, while load-more asks for the page
        // after those loaded. Example: after a refresh and one load-more, nowPageNum is 2, so the
        // next load-more sends page 3.
        switch (gesture){
            case GESTURE_FRIST_REFLASH:
                pageNum=0;
                break;
            case GESTURE_REFLASH:
                pageNum=0;
                break;
            case GESTURE_LOADING:
                pageNum=nowPageNum;
                break;
            default:
                pageNum=0;
        }
        // The service takes one-based pages, so pageNum 0 goes out as page 1.
        serviceHandler.execute(getEventListService,
                GetEventListService.GET_EVENT_LIST,
                new GetEventListService.RequestValues(null,null, pageSize,pageNum+1,searchEventName), new Service.ServiceCallback<GetEventListService.ResponseValue>() {
                    @Override
                    public void onSuccess(GetEventListService.ResponseValue result) {
                        // An unknown gesture code matches no case here, so the view gets no
                        // update.
                        switch (gesture){
                            case GESTURE_FRIST_REFLASH:
                                // An empty first page shows the empty state and leaves nowPageNum
                                // as it was.
                                if (result.getEventList().size()>0) {
                                    nowPageNum = 1;
                                    mView.showEventSuccess();
                                    mView.fillData(result.getEventList());
                                }else {
                                    mView.showEventEmpty();
                                }
                                break;
                            case GESTURE_REFLASH:
                                if (result.getEventList().size()>0) {
                                    nowPageNum = 1;
                                    mView.fillData(result.getEventList());
                                }else {
                                    mView.showEventEmpty();
                                }
                                break;
                            case GESTURE_LOADING:
                                // An empty page keeps nowPageNum, so the next load-more asks for
                                // the same page again; closeLoadingMore runs either way.
                                if (result.getEventList().size()>0){
                                    nowPageNum++;
                                    mView.loadingMore(result.getEventList());
                                }else {
                                    mView.showToast("没有更多数据了");
                                }
                                mView.closeLoadingMore();
                                break;
                        }
                    }

                    @Override
                    public void onError() {
                        // Only the first load swaps the screen to an error state; refresh and
                        // load-more keep current data, show a toast and close their indicator.
                        switch (gesture){
                            case GESTURE_FRIST_REFLASH:
                                mView.showEventError();
                                break;
                            case GESTURE_REFLASH:
                                mView.showToast("加载出错");
                                mView.closeReflash();
                                break;
                            case GESTURE_LOADING:
                                mView.showToast("加载出错");
                                mView.closeLoadingMore();
                                break;
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        // Timeouts follow the same split as errors, with a network-error state for
                        // the first load.
                        switch (gesture){
                            case GESTURE_FRIST_REFLASH:
                                mView.showEventNetError();
                                break;
                            case GESTURE_REFLASH:
                                mView.showToast("网络超时");
                                mView.closeReflash();
                                break;
                            case GESTURE_LOADING:
                                mView.showToast("网络超时");
                                mView.closeLoadingMore();
                                break;
                        }

                    }

                    @Override
                    public void onErrorMsg(String msg) {

                    }
                });
    }
}
