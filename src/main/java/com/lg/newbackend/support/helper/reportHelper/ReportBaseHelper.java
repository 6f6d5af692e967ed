/*
 * Loads one child's daily reports for a room and a date or date range, either from the local
 * database or from the server. It merges in the changes still waiting to upload and the local
 * drafts, then passes the list to ReportCallBack. The public loaders call initDate first, because
 * the filter, upload-merge and draft lookups read the stored room, child and date fields.
 * setCallBack must be called before any load, because every path calls the callback directly.
 * After a server fetch, the response is flattened and written to the database cache, then
 * filtered, and the callback receives it with the network flag set. refreshOneReport places one
 * edited report into a list the caller already has.
 */
package com.lg.newbackend.support.helper.reportHelper;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.ResponseError1;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.report.GetReportBeanNetReturns;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.database.dao.DraftReportDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.appmsgHelper.AppMsgShowManager;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.UploadFailedUtil;
import com.lg.newbackend.ui.view.dialog.dialogFragment.InviteParentDialogFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.InviteTeacherActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ReportBaseHelper {
    private FragmentActivity activity;
    private RequestHolder requestHolder;
    private CustomProgressDialog progressDialog;//进度条。
    private ReportCallBack reportCallBack;//回调函数

    private String childId;//获取到当前的孩子
    private String roomId;//获取当前的RoomId
    /**
     * For a single day this is that day. For a range it is today's local date. Drafts, pending
     * updates and the add-list filter are all looked up by this date.
     */
    private String apiDate;//接口查询使用的日期
    private String fromDate;//开始时间
    private String toDate;//结束时间
    private static final String TAG="TAG";
    /**
     * The activity must be a BaseActivity, because both network calls cast it to that type to
     * queue their requests.
     */
    public ReportBaseHelper(FragmentActivity activity, RequestHolder requestHolder, CustomProgressDialog progressDialog) {
        this.activity = activity;
        this.requestHolder = requestHolder;
        this.progressDialog = progressDialog;
    }

    public void setCallBack(ReportCallBack reportCallBack) {
        this.reportCallBack = reportCallBack;

    }

    /**
     * 初始化时间
     *
     * @param childId
     * @param roomId
     * @param selectDate
     */
    public void initDate(String childId, String roomId, String selectDate) {
        // For a single day, the query date and both range bounds are the same value.
        this.childId = childId;
        this.roomId = roomId;
        this.apiDate = selectDate;
        this.fromDate = selectDate;
        this.toDate = selectDate;
    }

    public void initDate(String childId, String roomId, String startDate, String endDate) {
        this.childId = childId;
        this.roomId = roomId;
        // For a range, apiDate is today's date in yyyy-MM-dd format, not a date from the range.
        // Drafts and pending adds shown with a range are therefore today's.
        this.apiDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        this.fromDate = startDate;
        this.toDate = endDate;
    }






    /******************************* 获取报告*************************************/
    /**
     * 从数据库获取报告
     *
     * @param selectChildId
     * @param roomId
     * @param fromDate
     * @param toDate
     */
    public List<ReportBean> getReportFromDB(String selectChildId, String roomId, String fromDate, String toDate) {
        // Equal bounds pick the single-day form. A null fromDate or two different bounds pick the
        // range form, which sets apiDate to today.
        if (fromDate != null && fromDate.equals(toDate)) {
            initDate(selectChildId, roomId, fromDate);
        } else {
            initDate(selectChildId, roomId, fromDate, toDate);
        }
        List<ReportBean> list = new ArrayList<>();
        // If the child or room id is empty, the query is skipped. The empty list is still
        // filtered, so pending adds and drafts can still appear.
        if (!TextUtils.isEmpty(selectChildId) && !TextUtils.isEmpty(roomId)) {
            list = DailyReportDBDao.getDailyReportByRoomAndChildId(roomId, selectChildId, fromDate, toDate);
        }
        filteReportList(list);
        // The callback runs synchronously with isNetMet set to false, before the list is returned.
        reportCallBack.getReportsSuccess(list,false);
        return list;
    }






    /***************************************
     * refresh add edit delete 刷新报告
     ****************************************/
    public void refreshOneReport(ReportBean reportBean, List<ReportBean> allList,
                                 String selectChildId) {
        // A null list is treated as empty. The copy means the caller's list is never changed; only
        // the callback receives the new one.
        if (allList == null) {
            allList = new ArrayList<>();
        }
        List<ReportBean> reportBeans = new ArrayList<>(allList);
        // For a non-draft, the loop finds where to insert. An entry with a matching id is removed
        // and the bean takes its place; drafts and entries without an id push the slot past
        // themselves. Example: with [draft, A id "x", B id "y"] and a bean with id "Y", the index
        // goes 1, stays 1, then B matches (case-insensitive) at 2. The result is [draft, A, bean].
        if (!reportBean.getIsDraft()) {
            int addTag = 0;
            for (int i = 0; i < reportBeans.size(); i++) {
                if (!reportBeans.get(i).getIsDraft()) {

                    // add
                    if (TextUtils.isEmpty(reportBean.getId_str())) {
                        // A bean with no server id is matched to an existing entry by its
                        // identifty value instead.
                        if (reportBean.getIdentifty().equals(
                                reportBeans.get(i).getIdentifty())) {
                            reportBeans.remove(i);
                            addTag = i;
                            break;
                        }
                        addTag = i;
                    }
                    // upload/update
                    else {
                        // replace old report
                        if (!TextUtils.isEmpty(reportBeans.get(i).getId_str())) {
                            String theId = reportBeans.get(i).getId_str();
                            if (theId.equalsIgnoreCase(reportBean.getId_str())) {
                                reportBeans.remove(i);
                                addTag = i;
                                break;
                            }
                        }

                        // add edit report
                        else {
                            addTag = i + 1;
                        }
                    }
                } else {
                    addTag = i + 1;
                }
            }

            reportBeans.add(addTag, reportBean);
        } else {
            // A draft is placed first. resetDraft below then removes every draft and reloads them
            // from the draft store.
            reportBeans.add(0, reportBean);
        }
        // resetUpLoad runs before resetDraft, so the reloaded drafts end up in front of the
        // pending updates that resetUpLoad puts at the head.
        resetUpLoad(reportBeans, selectChildId);
        resetDraft(reportBeans, selectChildId);
        reportCallBack.getReportsSuccess(reportBeans,false);
    }

    /***
     * 同步报告
     *
     * @param reportBeans
     * @param selectChildId
     */
    private void resetUpLoad(List<ReportBean> reportBeans, String selectChildId) {
        // Pending updates and adds come from the to-be-uploaded store, scoped by the stored room
        // and range.
        List<ReportBean> upReportBeans = ToBeUploadReportDBDao.getToBeUpdateBean(
                roomId, selectChildId, fromDate, toDate);
        List<ReportBean> addBeans = ToBeUploadReportDBDao.getToBeAddBean(
                roomId, selectChildId, fromDate, toDate);
        List<ReportBean> offLine = new ArrayList<>();
        for (ReportBean bean : reportBeans) {
            // Entries that are null or have no edit type are kept as they are.
            if (bean == null || bean.getEditReportType() == null) {
                continue;
            }
            if (bean.getEditReportType().equals(EditReportType.add)) {
                offLine.add(bean);
            } else if (bean.getEditReportType().equals(EditReportType.update)) {
                offLine.add(bean);
            }
        }
        // Every in-list entry marked add or update is replaced: pending adds go to the end, and
        // pending updates go to the front.
        reportBeans.removeAll(offLine);
        reportBeans.addAll(addBeans);
        reportBeans.addAll(0, upReportBeans);
    }

    /**********************
     * getSelfFromNetwork
     *************************/
    /**
     * 获取报告
     *
     * @param selectChildId
     * @param roomId
     * @param fromDate
     * @param toDate
     */
    public void getReportsFromNet(final String selectChildId, final String roomId,
                                  String fromDate, String toDate, boolean showProgress) {
        Log.i("report_net","从服务器中获取数据");
        // A single day and a range both reset the stored fields that saveReportDB and
        // filteReportList read.
        if (fromDate != null && fromDate.equals(toDate)) {
            initDate(selectChildId, roomId, fromDate);
        } else {
            initDate(selectChildId, roomId, fromDate, toDate);
        }
        // The request URL uses only the child and the range. The room id is used later when
        // writing to the database.
        Call<String> call = RetrofitBase.retrofit().create(ReportApi.class).getDailyReportByDate(
                UrlUtil.getDailyReportByDate(selectChildId, fromDate, toDate));
        ((BaseActivity) activity).addToUiCallEnqueue(activity, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                Log.i("report_net","网络请求数据成功");
                // Only the success path parses the response and calls the callback. Failures and
                // missing network never call it.
                onGetReportsSuccess(response.body().toString(), roomId, selectChildId);
            }

            @Override
            public void onRequestFail(int statusCode, String s) {
                Log.i("report_net","网络请求失败");
                // A status of 0 shows the generic network error. Any other status has its body
                // parsed as ResponseError1, and a parse failure is only printed.
                if (statusCode==0){
                    AppMsgShowManager.showGetNetError(activity);
                }else {
                    try {
                        ResponseError1 responseError1 = GsonParseUtil.parseBeanFromJson(s.toString(), ResponseError1.class);
                        UploadFailedUtil.doUploadFailed(activity, responseError1, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void unconnectedNetwork() {
                Log.i("report_net","没有连接网络");
            }
        }, showProgress, R.string.progressdialog_loading);
    }

    /**
     * Child报告只读account 邀请家长
     */
    public void onInviteParent(String childId) {
        // The invite body carries the current user id and an array holding just this one child.
        JSONObject jsonObject = JsonCreator.createInviteAllChild(GlobalApplication.getInstance().getUserId_2(), new String[]{childId});
        ChildApi apis = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);
        // The JSON is sent as a UTF-8 application/json request body.
        final RequestBody body = RequestBody
                .create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Call<String> call = apis.inviteAllChildren(UrlUtil.getInviteChildrenUrl(), body);
        ((BaseActivity) activity).addToUiCallEnqueue(activity, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                InviteParentDialogFragment dialogFragment = new InviteParentDialogFragment();
                dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), InviteTeacherActivity.class.getName());
            }

            @Override
            public void onRequestFail(int statusCode, String s) {
                // On failure, the status code and body are shown in a toast.
                ToastShowHelper.showSourceErrorToast(activity, statusCode, s);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /***************************************************************
     * onGetReportsSuccess filterReportList resetDraft 获取报告，过滤，重设草稿
     **************************************************************/
    private List<ReportBean> onGetReportsSuccess(String responseInfo,
                                                 String roomId, String selectChildId) {
        // The response is a list of groups, and each group's notes are added to one flat list. If
        // parsing throws, the list keeps whatever was added before the exception.
        List<ReportBean> reportRes = new ArrayList<>();
        try {
            List<GetReportBeanNetReturns> reportResPagingBeans = GsonParseUtil
                    .parseBeanFromJson(responseInfo,
                            new TypeToken<List<GetReportBeanNetReturns>>() {
                            });
            for (GetReportBeanNetReturns reportnetBean : reportResPagingBeans) {
                reportRes.addAll(reportnetBean.getNotes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saving comes before filtering, so the cache holds server data without pending local
        // changes or drafts. Image URLs are converted after the database write.
        saveReportDB(roomId, selectChildId, reportRes);
        filteReportList(reportRes);

        for (ReportBean reportBean : reportRes) {
            reportBean.convertAllPicsToFullUrl();
        }
        reportCallBack.getReportsSuccess(reportRes,true);
        return reportRes;
    }

    /** 保存报告 */
    private void saveReportDB(String roomId, String selectChildId,
                              List<ReportBean> reportRes) {
        // The cached rows for this room, child and range are deleted first, so the insert replaces
        // them. An empty or failed parse therefore leaves that range empty in the cache.
        DailyReportDBDao.deleteAllDailyReportByRoomAndChildId(roomId,
                selectChildId, fromDate, toDate);

        List<ReportBean> offLineReports = new ArrayList<>();
        for (ReportBean bean : reportRes) {
            // Drafts are kept out of the daily-report cache, because they have their own store.
            if (!bean.getIsDraft()) {
                offLineReports.add(bean);
            }
        }
        DailyReportDBDao.insertReportInfo(offLineReports, roomId);
    }

    /***过滤Report List*/
    private void filteReportList(List<ReportBean> reportRes) {
        // 删除deleteBeans
        List<ReportBean> deleBN = new ArrayList<>();
        // Reports waiting to be deleted are removed by server id. Reports with a null id are never
        // matched.
        List<ReportBean> deleteBeans = ToBeUploadReportDBDao.getToBeDeleteBean(roomId, childId, fromDate, toDate);
        for (ReportBean localBean : deleteBeans) {
            for (ReportBean reportBean : reportRes) {
                String reportBeanId = reportBean.getId_str();
                if (reportBeanId != null && reportBeanId.equals(localBean.getId_str())) {
                    deleBN.add(reportBean);
                }
            }
        }
        reportRes.removeAll(deleBN);// 删除除重
        // 更新updateBeans
        List<ReportBean> updateBNos = new ArrayList<>();
        // Pending updates are fetched by room and apiDate only. Each one removes the server copy
        // with the same id, but it is added back only if its child list contains the current
        // child.
        List<ReportBean> updateBNs = ToBeUploadReportDBDao.getToBeUpdateBean(roomId, apiDate);
        List<ReportBean> removeReport = new ArrayList<>();
        for (ReportBean localBean : updateBNs) {
            if (localBean.getChildrenIdList().contains(childId)) {
                updateBNos.add(localBean);
            }
            for (int i = 0; i < reportRes.size(); i++) {
                ReportBean reportBean = reportRes.get(i);
                String reportBeanId = reportBean.getId_str();
                if (reportBeanId != null && reportBeanId.equals(localBean.getId_str())) {
                    removeReport.add(reportBean);
                    break;
                }
            }
        }
        // 先删除对应的reports再加更新过的的
        reportRes.removeAll(removeReport);
        reportRes.addAll(updateBNos);

        // add离线beans
        List<ReportBean> addBeans = ToBeUploadReportDBDao
                .getToBeAddBean(roomId, childId, apiDate, apiDate);
        reportRes.addAll(addBeans);

        //  排序
        Collections.sort(reportRes);
        //设置草稿列表
        List<ReportBean> drafts = getDraftArray(childId);
        reportRes.addAll(0, drafts);
    }

    /**
     * 将草稿放置到list中
     *
     * @param reportRes
     */
    private void resetDraft(List<ReportBean> reportRes, String selectChildId) {
        // Walking backwards lets removals happen without skipping the entry after each one.
        for (int i = reportRes.size() - 1; i >= 0; i--) {
            if (reportRes.get(i).getIsDraft()) {
                reportRes.remove(i);
            }
        }
        List<ReportBean> drafts = getDraftArray(selectChildId);
        reportRes.addAll(0, drafts);
    }

    private List<ReportBean> getDraftArray(String selectChildId) {
        // 草稿箱
        List<ReportBean> nList = DraftReportDBDao
                .getDraftReportByRoomAndChildId(roomId, selectChildId, apiDate);
        for (ReportBean newsfeedable : nList) {
            newsfeedable.setIsDraft(true);
        }
        return nList;
    }

    /**
     * 销毁对话框
     */
    private void dismissProgressDialog() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    /**
     * 回调函数
     */
    public interface ReportCallBack {
        /**
         * isNetMet is true only when the list comes from a server response. The database and
         * refresh paths pass false.
         */
        void getReportsSuccess(List<ReportBean> list, Boolean isNetMet);
    }
}
