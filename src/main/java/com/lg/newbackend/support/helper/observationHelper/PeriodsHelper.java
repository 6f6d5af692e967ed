/*
 * Loads score templates and rating periods for a class, a child, a class portfolio or a program
 * portfolio, and adds, edits, activates and deletes those periods while keeping the local periods
 * database in step with the server. Template lookups read ScoreTemplateDao first and fall back to
 * a network fetch, and the template count decides whether the periods layout is shown and whether
 * periods are then read from the database and refreshed from the server. Results reach the screen
 * through the PeriodsCallback given to setCallback, so it must be set before most calls. Demo
 * classes take local branches that change PeriodsDBDao directly instead of calling the server.
 * Server-reported conflicts open the overlap screen, while locally found conflicts show a dialog
 * naming the affected students.
 */
package com.lg.newbackend.support.helper.observationHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.ChildPeriodsBean;
import com.lg.newbackend.bean.V2_5.FailedPeriodBean;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.bean.note.TagScoreTemplatesBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.support.apis.PeriodsApi;
import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.apisImp.CenterApiHelper;
import com.lg.newbackend.support.apisImp.ClassApiHelper;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.interfaces.PeriodsCallback;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.PeriodsSortUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.AddClassActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.students.RatingPeriodOverlapActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PeriodsHelper {

    /**
     * Group whose periods are loaded and cached; set by initHelper and read by the template
     * loaders, getPeriodsForNetSuccess, onPostPeriodsForNetSucess and the demo branches, several
     * of which take a same-named parameter that shadows this field.
     */
    private String groupId;
    private RelativeLayout periodsLayout;
    /**
     * Receives every load, add, update and delete result; most paths dereference it without a null
     * check, so it must be set before they run.
     */
    private PeriodsCallback callback;
    /**
     * Counts in-flight program and class portfolio requests and holds their calls; the constructor
     * binds it to the progress dialog.
     */
    private RequestHolder requestHolder = new RequestHolder();

    private Activity activity;
    /**
     * When true, isShowPeriodsLayout hides the periods layout whatever it is asked to do.
     */
    private boolean isClassPortfolioViewVisable = false;
    /**
     * Checked first in isShowPeriodsLayout; when true the layout is hidden before any other rule
     * is applied.
     */
    private boolean isAdd = false;
    /**
     * Gates the period load that follows a template lookup in getScoreTemplatesCount, the demo
     * branch of getScoreTemplatesForNet and getSoreTemplaesForNetSuccess; the two-argument
     * getScoreTemplates does not consult it.
     */
    private boolean canScore = true;

    /**
     * These values go into the "type" extra of the overlap screen through the FailedPeriodBean
     * overload of isResultRight; the String-list overload uses its own numbering, where 1 means
     * add, 2 edit, 3 set active and anything else delete.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_SET = 2;
    public static final int TYPE_DELETE = 3;

    private static final String TAG = "TAG";
    /**
     * Static and single-threaded, so cache writes from every helper instance run one at a time in
     * the order they were submitted.
     */
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();
    private CustomProgressDialog progressDialog;

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    /**
     * The activity must be a BaseActivity, because every network path casts it to reach
     * addToUiCallEnqueue.
     */
    public PeriodsHelper(Activity activity) {
        this.activity = activity;
        progressDialog = new CustomProgressDialog(activity);
        // Binding ties the holder's requests to this dialog, which the request-counting methods
        // later dismiss.
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
    }

    /**
     * Call before the template loaders, since they show or hide this layout and load periods for
     * this group id.
     */
    public void initHelper(RelativeLayout layout, String groupId) {
        periodsLayout = layout;
        this.groupId = groupId;
    }
    public void setCanScore(boolean canScore) {
        this.canScore = canScore;
    }

    public PeriodsCallback getCallback() {
        return callback;
    }

    public void setCallback(PeriodsCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the number of score levels stored for the portfolio, or -1 for an empty id; a count
     * of 0 starts an asynchronous fetch, so the returned 0 does not reflect what the fetch later
     * stores.
     */
    public int getScoreTemplates(String portfolioId, String studentId) {
        if (TextUtils.isEmpty(portfolioId))
            return -1;
        // For the demo class the template is generated and saved first, so the count read next is
        // never taken before it exists.
        if(Utility.isDemoClass()){
            new DemoClassGenerater().generateAndSaveScoreTemplate(GlobalApplication.getInstance().getGroupId());
        }
        int count = ScoreTemplateDao.getScoreLevelByPortfolioId(portfolioId);
        Log.d(TAG, "获取到的模板个数为：" + count);

        // Example: a count of 3 shows the layout and loads the group's or student's periods, a
        // count of 1 hides the layout, and 0 defers both decisions to
        // getSoreTemplaesForNetSuccess.
        if (count == 0) {// 如果没有获取数据库，就网络获取
            // portfolioId, 取班级或小孩的portfolioId, 一样
            getScoreTemplatesForNet(portfolioId, studentId, true);
        } else if (count > 1) {// 如果是多等级，才显示评分时间段
            isShowPeriodsLayout(true);

            // Without a group from initHelper there is nothing to load, so the layout is shown but
            // no periods are requested.
            if (!TextUtils.isEmpty(groupId)) {
                Log.i("chuyibo", "getPeriodsForDB  1");
                getPeriodsForDB(groupId, studentId);
            }
        } else {// 只有一个等级的时候，隐藏评分周期
            isShowPeriodsLayout(false);
        }
        return count;

    }

    /**
     * Only makes sure templates are present; the network fetch runs with isScore false, so the
     * callback's template result is not fired, and no layout change or period load happens when
     * templates are already stored.
     */
    public int getScoreTemplates(String portfolioId) {
        int count = ScoreTemplateDao.getScoreLevelByPortfolioId(portfolioId);
        Log.d(TAG, "获取到的模板个数为：" + count);

        if (count == 0) {// 如果没有获取数据库，就网络获取
            // portfolioId, 取班级或小孩的portfolioId, 一样
            getScoreTemplatesForNet(portfolioId, "", false);
        }
        return count;

    }
    /**
     * Variant that reports through the given listener instead of the callback; network failure
     * shows a toast and calls neither listener method.
     */
    public void getScoreTemplatesWithoutCallback(String portfolioId, OnGetScoreTemplateSuccessListener onGetScoreTemplateSuccessListener){

        int count = ScoreTemplateDao.getScoreLevelByPortfolioId(portfolioId);
        Log.d(TAG, "获取到的模板个数为：" + count);

        if (count == 0) {// 如果没有获取数据库，就网络获取
            // portfolioId, 取班级或小孩的portfolioId, 一样
            Call<String> call = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ScoreTemplateApi.class).getScoreTemplates(UrlUtil.getScoreTemplatesUrl(portfolioId));
            if (activity != null) {

                ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {

                    @Override
                    public void onRequestSuc(int requestId, Response response) {
                        // An empty body means the portfolio has no template; a record for the
                        // portfolio is still stored before the listener hears there is none.
                        if(TextUtils.isEmpty(response.body().toString())){
                            ScoreTemplateDao.insertScoreTemplate(new TagScoreTemplatesBean(portfolioId), portfolioId);
                            if(onGetScoreTemplateSuccessListener!=null){
                                onGetScoreTemplateSuccessListener.onNotHasScoreTemplate();
                            }
                        }else{
                            // A non-empty body is normalised and stored by onScoreTemplatesSuccess
                            // before the listener is told templates exist.
                            onScoreTemplatesSuccess(portfolioId, response.body().toString());
                            if(onGetScoreTemplateSuccessListener!=null){
                                onGetScoreTemplateSuccessListener.onHasScoreTemplate();
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(int resultCode, String response) {

                        ToastShowHelper.showSourceErrorToast(response, true, true);
                    }

                    @Override
                    public void unconnectedNetwork() {

                    }
                }, true, R.string.progressdialog_refreshing);

            }
        } else if (count == 1) {// 只有一个等级的时候，隐藏评分周期
            if(onGetScoreTemplateSuccessListener!=null){
                onGetScoreTemplateSuccessListener.onNotHasScoreTemplate();

            }
        }else if (count > 1) {// 如果是多等级，才显示评分时间段
            if(onGetScoreTemplateSuccessListener!=null){
                onGetScoreTemplateSuccessListener.onHasScoreTemplate();

            }
        }

    }
    /**
     * Same count rules as getScoreTemplates, but reports through callback.onGetTemplatesSuccess
     * instead of the layout; an empty portfolio id reports false and returns -1.
     */
    public int getScoreTemplatesCount(String portfolioId, String studentId) {
        if (TextUtils.isEmpty(portfolioId)) {
            callback.onGetTemplatesSuccess(false);
            return -1;
        }
        int count = ScoreTemplateDao.getScoreLevelByPortfolioId(portfolioId);
        if (count == 0) {// 如果没有获取数据库，就网络获取
            // portfolioId, 取班级或小孩的portfolioId, 一样
            getScoreTemplatesForNet(portfolioId, studentId, true);
        } else if (count > 1) {// 如果是多等级，才显示评分时间段
            callback.onGetTemplatesSuccess(true);

            // Periods are loaded only when scoring is allowed; otherwise the caller gets only the
            // template result.
            if (canScore)
                getPeriodsForDB(groupId, studentId);
        } else {// 只有一个等级的时候，隐藏评分周期
            callback.onGetTemplatesSuccess(false);
        }
        return count;

    }

    /**
     * Fetches templates and hands the body to getSoreTemplaesForNetSuccess; isScore decides
     * whether callback.onGetTemplatesSuccess is fired.
     */
    public void getScoreTemplatesForNet(final String portfolioId, final String studentId, final boolean isScore) {
        Log.d(TAG, "开始从网络获取模板的参数是" + portfolioId);
        // An inactive class returns here without calling the callback, so listeners waiting on the
        // template result hear nothing.
        if (Utility.isInactiveClass()) {// 班级是Inactive状态，不调用
            return;
        }
        // The demo class skips the network: the template is generated locally, treated as
        // multi-level, and periods load straight from the database.
        if(Utility.isDemoClass()){
            new DemoClassGenerater().generateAndSaveScoreTemplate(groupId);
            isShowPeriodsLayout(true);
            if (isScore)
                callback.onGetTemplatesSuccess(true);
            Log.i("chuyibo", "getPeriodsForDB  2");

            if (canScore)
                getPeriodsForDB(groupId, studentId);

            return;
        }
        Call<String> call = RetrofitBase.retrofit().create(ScoreTemplateApi.class).getScoreTemplates(UrlUtil.getScoreTemplatesUrl(portfolioId));
        if (activity != null) {
            ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {

                @Override
                public void onRequestSuc(int requestId, Response response) {
                    // The body's string form is passed on; an empty string is treated as having no
                    // template.
                    getSoreTemplaesForNetSuccess(response.body().toString(), portfolioId, studentId, isScore);
                }

                @Override
                public void onRequestFail(int resultCode, String response) {

                    ToastShowHelper.showSourceErrorToast(response, true, true);
                }

                @Override
                public void unconnectedNetwork() {

                }
            }, true, R.string.progressdialog_refreshing);

        }
    }

    /**
     * Handles a fetched template body: empty hides the layout and stores a record for the
     * portfolio, anything else is normalised, stored, and followed by a period load when canScore
     * is true.
     */
    public void getSoreTemplaesForNetSuccess(String response, String portfolioId, String studentId, boolean isScore) {
        if (TextUtils.isEmpty(response)) {// 无模板情况
            isShowPeriodsLayout(false);
            // Storing a record even for an empty result gives the portfolio a stored entry before
            // the callback reports false.
            ScoreTemplateDao.insertScoreTemplate(new TagScoreTemplatesBean(portfolioId), portfolioId);

            if (isScore)
                callback.onGetTemplatesSuccess(false);//获取模板是空的，设置为false
        } else {
            isShowPeriodsLayout(true);

            onScoreTemplatesSuccess(portfolioId, response);

            if (isScore)
                callback.onGetTemplatesSuccess(true);
            if (canScore)
                getPeriodsForDB(groupId, studentId);
        }

    }

    //试用周期是否显示
    public void isShowPeriodsLayout(boolean isShow) {
        // Add mode overrides every other rule and always hides the layout.
        if (isAdd) {
            if (periodsLayout != null) {

                periodsLayout.setVisibility(View.GONE);
            }
            return;
        }
        // 如果课程档案本开启，则关闭试用周期的模块
        if (periodsLayout != null && !isClassPortfolioViewVisable) {
            periodsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // Example: isShow true outside the CN build with the account's portfolio closed first
            // sets VISIBLE, then this check sets GONE, so the final state is hidden.
            if(!(PropertyUtil.isCn()||GlobalApplication.getInstance().getAccountBean().isPortfolioOpen())){
                periodsLayout.setVisibility(View.GONE);
            }
        }else{
            if(periodsLayout!=null) {
                periodsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取_score_template,
     */
    protected void onScoreTemplatesSuccess(String portfolioId, String content) {
        // 取出来的json array前后都有""，需要先去除。
        // 举例：" [{"columnIndex":"Level","displayValue":"Level","isFixedValue":"true","value":"Level"}]"

        content = content.replace("\\\"", "\"");
        content = content.replace("\\\\\"", "\\\\\\\"");
        // The escaped quotes have already been turned into plain quotes, so these two replacements
        // can strip the quotes that wrap the array and leave a bare JSON array for
        // insertScoreTemplateOfJson.
        content = content.replace("\"[", "[");
        content = content.replace("]\"", "]");

        // Old levels are deleted before the new JSON is inserted, so a refetch replaces the
        // portfolio's templates instead of adding to them.
        ScoreTemplateDao.deletScoreLevelByPortfolioId(portfolioId);
        ScoreTemplateDao.insertScoreTemplateOfJson(portfolioId, content);
    }

    /**
     * Reads cached periods for the current portfolio type and passes the list to
     * callback.onGetSuccess; for a child-type lookup without a student, outside demo, it also
     * starts a network refresh whose result arrives later through the callback.
     */
    public void getPeriodsForDB(String groupId, String studentId) {
        Log.i("chuyibo", "哈哈2222222");
        PortfolioType currentPortfolioType = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
        Log.d("TAG", "从数据库获取到的periods参数为，studentId=" + studentId);
        List<PeriodsBean> periods = null;
        // Child and default lookups key on the student when one is given, class portfolio on the
        // application's group id, and program portfolio on the account's center id.
        switch (currentPortfolioType) {
            case CHILD_PORTFOLIO:
                if (TextUtils.isEmpty(studentId)) {
                    periods = PeriodsDBDao.getPeriodsByGroupId(groupId);
                    // Outside demo the cached group list is returned now and the server's answer
                    // follows later, so the callback can fire more than once for one call.
                    if(!Utility.isDemoClass()){
                        getPeriodsForNet(groupId,studentId);
                    }else{
                        // In demo the cached group periods are also wrapped in a
                        // RatingPeriodsBean, so the callback gets the bean first and then the
                        // plain list below.
                        if (periods != null) {
                            RatingPeriodsBean ratingPeriodsBean = new RatingPeriodsBean();
                            ratingPeriodsBean.setGroupPeriods(periods);
                            callback.onGetSuccess(ratingPeriodsBean);
                        }
                    }
                } else
                    periods = PeriodsDBDao.getPeriodsByStudent(studentId);
                break;
            case CLASS_PORTFOLIO:
                periods = PeriodsDBDao.getClassPortfolioPeriods(GlobalApplication.getInstance().getGroupId());
                break;
            case PROGRAM_PORTFOLIO:
                periods = PeriodsDBDao.getProgramPeriods(GlobalApplication.getInstance().getAccountBean().getCenter_Id());
                break;
            default:
                // Any other portfolio type behaves like the child case except that demo gets no
                // wrapped bean.
                if (TextUtils.isEmpty(studentId)) {
                    periods = PeriodsDBDao.getPeriodsByGroupId(groupId);
                    if(!Utility.isDemoClass()){
                        getPeriodsForNet(groupId,studentId);
                    }

                } else
                    periods = PeriodsDBDao.getPeriodsByStudent(studentId);
                break;
        }
        // Runs on every path, even when periods is null because the switch left it unset.
        callback.onGetSuccess(periods);
    }

    /**
     * Fetches all periods for the group and passes the body to getPeriodsForNetSuccess; an empty
     * group id returns without any callback.
     */
    public void getPeriodsForNet(final String groupId, final String childId) {
        if (TextUtils.isEmpty(groupId))
            return;

        // A group id starting with "democlass" in any letter case is served from the local
        // database instead of the server.
        if (groupId.toLowerCase().startsWith("democlass")) {
            getPeriodsForDemo(childId);
            return;
        }
        Call<String> call = RetrofitBase.retrofit().create(PeriodsApi.class).getPeriodsByGroup(UrlUtil.getAllGroupPeriodsUrl(groupId));
        // A finishing activity skips the request entirely, so no callback fires.
        if (activity != null && !activity.isFinishing()) {
            ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
                @Override
                public void onRequestSuc(int requestId, Response response) {
                    getPeriodsForNetSuccess(response.body().toString(), childId);
                }

                @Override
                public void onRequestFail(int resultCode, String response) {
                    // A 404 shows no toast, but every failure still sends an empty
                    // RatingPeriodsBean so listeners get a result.
                    if (resultCode != 404)
                        ToastShowHelper.showToast(response, true, false);

                    callback.onGetSuccess(new RatingPeriodsBean());
                }

                @Override
                public void unconnectedNetwork() {

                }
            }, true, R.string.progressdialog_refreshing);

        }
    }

    /**
     * Local lookup for demo groups; a child id selects that student's periods, otherwise the
     * group's, and the list is sorted with PeriodsSortUtil before the callback.
     */
    public void getPeriodsForDemo(String childId) {
        List<PeriodsBean> periods = null;
        if (TextUtils.isEmpty(childId)){
            periods = PeriodsDBDao.getPeriodsByGroupId(groupId);
        }
        else
            periods = PeriodsDBDao.getPeriodsByStudent(childId);
        Collections.sort(periods, new PeriodsSortUtil());
        // No request was queued on this path, so the dialog is dismissed here instead of by a
        // request listener.
        ProgressDialogUtil.dismissDialog(progressDialog);

        callback.onGetSuccess(periods);
    }

    /**
     * Parses the server's periods, caches them, and passes a sorted list for the child or the
     * group to the callback; an empty or unparsable body yields an empty list.
     */
    public void getPeriodsForNetSuccess(String response, final String childId) {
        List<PeriodsBean> periodsBeans = new ArrayList<>();

        if (!TextUtils.isEmpty(response))// 有内容才解析
            try {
                RatingPeriodsBean ratingPeriodsBean = GsonParseUtil.parseBeanFromJson(response, RatingPeriodsBean.class);

                if (ratingPeriodsBean != null) {
                    // The cache write is queued on DB_EXECUTOR, so the database may still hold the
                    // old rows when the callbacks below run.
                    savePeriodsDB(groupId, ratingPeriodsBean);

                    if (!TextUtils.isEmpty(childId)) {// 小孩议程，使用childPeriods
                        // The child's list is matched on enrollment id ignoring case; when no
                        // child matches, the list stays empty.
                        for (ChildPeriodsBean childPeriodsBean : ratingPeriodsBean.getChildPeriods()) {
                            if (childPeriodsBean.getEnrollmentId().equalsIgnoreCase(childId)) {
                                periodsBeans = childPeriodsBean.getRatingPeriods();
                                break;
                            }
                        }
                    } else {// 班级议程和学校议程 使用groupPeriods
                        periodsBeans = ratingPeriodsBean.getGroupPeriods();
                    }

                    // When parsing succeeds the callback gets the whole bean here and then the
                    // sorted list below, so a successful parse fires it twice.
                    callback.onGetSuccess(ratingPeriodsBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "获取评分时间段数据解析错误" + e.getMessage());

                periodsBeans = new ArrayList<>();
            }
        // Example: a body that fails to parse reaches here with an empty list, which sorts as a
        // no-op and is still delivered.
        Collections.sort(periodsBeans, new PeriodsSortUtil());

        callback.onGetSuccess(periodsBeans);
    }

    /**
     * 设置全班生效周期
     *
     * @param groupId
     * @param ArListBefore 原小孩列表，在更新时显示失败列表的时候用到
     * @param periodsBean
     */
    public void updateGroupPeriodsForNet(final String groupId, List<String> ArListBefore,
            final PeriodsBean periodsBean) {
        // A null list becomes empty so it serialises as an empty overwriteStudentIdList instead of
        // failing.
        if (ArListBefore == null)
            ArListBefore = new ArrayList<>();

        if (Utility.isDemoClass(groupId)) {
            updateGroupPeriodsDemo(ArListBefore, periodsBean);
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray JSONArray = new JSONArray(ArListBefore);
            jsonObject.put("fromDate", periodsBean.getFromDate());
            jsonObject.put("toDate", periodsBean.getToDate());
            // The alias sent is the one stored under "periodOverlapParamName" in shared
            // preferences, not periodsBean's alias; an unset value is sent as an empty string.
            jsonObject.put("alias", SharedPreferencesUtils.getString(activity, "periodOverlapParamName", ""));

            jsonObject.put("overwriteStudentIdList", JSONArray);
        } catch (JSONException je) {
            Log.e(TAG, "设置periods传入参数格式错误" + je.getMessage());
            // A JSON error aborts the update before any request is made, and no callback fires.
            return;
        }

        PeriodsApi api = RetrofitBase.retrofit().create(PeriodsApi.class);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        Call<String> call = api.updatePeriodsByGroup(UrlUtil.getUpdatePeriodsByGroupIdUrl(groupId), requestBody);
        ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestId, Response response) {
                // TYPE_UPDATE becomes the "type" extra of the overlap screen when the server reports
                // failed students.
                savePeriodsToDB(groupId, response.body().toString(), periodsBean, TYPE_UPDATE);

                // The server's failed-student list has already been handled inside
                // savePeriodsToDB, so the overlap screen may be opened before the update is
                // reported.
                if (callback != null)
                    callback.onUpdateSuccess(periodsBean.getId(), periodsBean.getFromDate(), periodsBean.getToDate(),
                            periodsBean.getAlias());
            }

            @Override
            public void onRequestFail(int resultCode, String response) {

                Log.e(TAG, "修改periods返回错误：错误码:" + resultCode + ",错误信息为：" + response);
                JSONObject jsonObject;
                try {
                    // A failure body that is not JSON with "code" and "message" throws here and is
                    // only printed, so the user sees no error.
                    jsonObject = new JSONObject(response);
                    ToastShowHelper.showErrorFragment(activity, jsonObject.getString("code"),
                            jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Local demo update: the bean is marked active, the stored version is loaded for comparison,
     * and each child in the given list whose periods conflict is reported with the edit message.
     */
    protected void updateGroupPeriodsDemo(List<String> conflictWholeClassChildList, PeriodsBean periodsBean) {
        periodsBean.setIsActived(true);
        // The old bean is read by id before any change so the conflict checks compare the new
        // dates with what was stored.
        PeriodsBean oldPeriodsBean = PeriodsDBDao.getPeriodsById(periodsBean.getId());
        PeriodsBean.hasConflictGroup(groupId, periodsBean, oldPeriodsBean);

        List<String> localConflictList = new ArrayList<>();
        for (String childId : conflictWholeClassChildList) {
            if (PeriodsBean.hasConflictChild(childId, periodsBean, oldPeriodsBean))
                localConflictList.add(childId);
        }

        // Type 2 selects the edit message, and its dialog finishes the activity when dismissed.
        isResultRight(localConflictList, new ArrayList<String>(), 2);
        callback.onUpdateSuccess(periodsBean.getId(), periodsBean.getFromDate(), periodsBean.getToDate(),
                periodsBean.getAlias());
    }

    /**
     * 删除全班周期
     *
     * @param groupId
     * @param periodsBean
     */
    public void deleteGroupPeriods(final String groupId, final PeriodsBean periodsBean) {
        // Demo deletes are applied locally and reported at once; other deletes are reported only
        // after the server confirms and its periods are cached.
        final String periodsId = periodsBean.getId();

        if (Utility.isDemoClass(groupId)) {
            deleteGroupPeriodsDemo(periodsId);
            callback.onDeleteSuccess(periodsId);
            return;
        }

        Call<String> call = RetrofitBase.retrofit().create(PeriodsApi.class).deletePeriodsByGroup(UrlUtil.getDeleteGroupPeriodUrl(groupId, periodsId));
        ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestId, Response response) {

                // TYPE_DELETE reaches the overlap screen if the server reports failed students.
                savePeriodsToDB(groupId, response.body().toString(), periodsBean, TYPE_DELETE);
                callback.onDeleteSuccess(periodsId);
            }

            @Override
            public void onRequestFail(int resultCode, String response) {

                ToastShowHelper.showFailedToast(response, true, true);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Local demo delete: removes the period, activates another group period, and reports every
     * student in the application whose periods conflict with the deleted one.
     */
    protected void deleteGroupPeriodsDemo(String periodsId) {
        // Read before the delete, since the conflict checks below still need the removed period's
        // data.
        PeriodsBean oldPeriodsBean = PeriodsDBDao.getPeriodsById(periodsId);
        PeriodsDBDao.deletePeriodsById(periodsId);
        // Another group period becomes active after the delete.
        PeriodsDBDao.setLastPeriodsActived(groupId, "");// 删除后设置为activited
        // 和设置失败的逻辑一样，都是一样用户一个冲突提示框

        List<String> localConflictList = new ArrayList<>();
        for (String childId : GlobalApplication.getInstance().getAllStudentsId()) {
            if (PeriodsBean.hasDelConflictPeriods(childId, oldPeriodsBean))
                localConflictList.add(childId);
        }

        // Type 4 falls through to the delete message, and because it is above 2 its dialog does
        // not finish the activity.
        isResultRight(localConflictList, new ArrayList<String>(), TYPE_DELETE + 1);
    }

    /**
     * 添加小孩周期到全班
     *
     * @param groupId
     * @param childId
     * @param conflictWholeClassChildList
     * @param fromDateStr
     * @param toDateStr
     */
    public void postPeriodsForNet(final String groupId, final String childId,
                                  List<String> conflictWholeClassChildList, final String fromDateStr, final String toDateStr, final String alias) {

        // A null list becomes empty so the request body always carries an overwriteStudentIdList.
        if (conflictWholeClassChildList == null)
            conflictWholeClassChildList = new ArrayList<>();
        if (Utility.isDemoClass(groupId)) {
            postPeriodsForDemo(groupId, childId, conflictWholeClassChildList, fromDateStr, toDateStr, alias);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            Log.d(TAG, "添加评分评分周期到全班的小孩ID=" + childId);

            JSONArray JSONArray = new JSONArray(conflictWholeClassChildList);

            jsonObject.put("fromDate", fromDateStr);
            jsonObject.put("toDate", toDateStr);
            jsonObject.put("alias", alias);
            jsonObject.put("overwriteStudentIdList", JSONArray);

        } catch (JSONException e) {
            // A JSON error here is only logged, and the request still goes out with whatever
            // fields were set before it.
            e.printStackTrace();
            Log.e(TAG, "添加时间段参数设置错误！" + e.getMessage());
        }

        PeriodsApi api = RetrofitBase.retrofit().create(PeriodsApi.class);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        Call<String> call = api.postPeriods(UrlUtil.getPostPeriodsUrl(groupId), requestBody);

        if (activity != null) {

            // Counted so onHttpAsyncThreadFinish can dismiss the dialog once every counted request
            // is done.
            onHttpAsyncThreadStart();
            ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
                @Override
                public void onRequestSuc(int requestId, Response response) {
                    // The counter is reduced before the body is handled, so the dialog may close,
                    // and an AddClassActivity go back, before the callback fires.
                    onHttpAsyncThreadFinish();

                    onPostPeriodsForNetSucess(fromDateStr, toDateStr, response.body().toString(), childId,
                            alias);
                }

                @Override
                public void onRequestFail(int resultCode, String response) {
                    onHttpAsyncThreadFinish();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // The error dialog's button also finishes the activity, so a failed add
                        // closes the screen.
                        ToastShowHelper.showErrorFragment(activity, jsonObject.getString("code"),
                                jsonObject.getString("message"), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        activity.finish();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void unconnectedNetwork() {

                }
            }, true, R.string.progressdialog_loading);
        }
    }

    /**
     * Handles the add response: a reported group conflict shows a toast and stops, otherwise the
     * result is cached, the new period is matched in the group or child list and passed to
     * callback.onAddSuccess, and server-reported failures open the overlap screen.
     */
    protected void onPostPeriodsForNetSucess(String fromDateStr, String toDateStr, String response, String childId,
                                             String alias) {
        PeriodsBean periodsBean = new PeriodsBean(fromDateStr, toDateStr);
        periodsBean.setAlias(alias);
        try {
            RatingPeriodsBean ratingPeriodsBean = GsonParseUtil.parseBeanFromJson(response, RatingPeriodsBean.class);
            // Returns before caching, so a conflicting add leaves the local database unchanged.
            if (ratingPeriodsBean.getConflictGroupPeriodId() != null
                    && !ratingPeriodsBean.getConflictGroupPeriodId().isEmpty()) {
                ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.progrom_period_conflict), true,
                        true);
                return;
            }
            savePeriodsDB(groupId, ratingPeriodsBean);

            if (TextUtils.isEmpty(childId)) {// 班级异常
                if (!ratingPeriodsBean.getGroupPeriods().isEmpty()) {
                    // getSamePeriodsIndex returns -1 when no returned period matches the requested
                    // dates, in which case only a log line is written and no add is reported.
                    int index = PeriodsBean.getSamePeriodsIndex(periodsBean, ratingPeriodsBean.getGroupPeriods());
                    if (index == -1) {// 本地找不到对应的周期
                        Log.e(TAG, "添加班级periods 没有返回活动评分周期！");
                    } else
                        callback.onAddSuccess(ratingPeriodsBean.getGroupPeriods().get(index));
                }
            } else {
                // 小孩异常
                for (ChildPeriodsBean childPeriodsBean : ratingPeriodsBean.getChildPeriods()) {

                    // Unlike getPeriodsForNetSuccess, the child match here is case-sensitive.
                    if (childPeriodsBean.getEnrollmentId().equals(childId)) {
                        int index = PeriodsBean.getSamePeriodsIndex(periodsBean, childPeriodsBean.getRatingPeriods());
                        if (index == -1) {// 本地找不到对应的周期
                            Log.e(TAG, "添加班级periods 没有返回活动评分周期！");

                        } else
                            callback.onAddSuccess(childPeriodsBean.getRatingPeriods().get(index));
                    }
                }
            }

            // 更新或添加失败
            isResultRight(ratingPeriodsBean.getFailedStudentList(), periodsBean, TYPE_ADD);

        } catch (Exception e) {
            // Any parse or lookup error is only logged, so the listener hears nothing about the
            // add.
            Log.e(TAG, "解析添加小孩periods返回结果错误，错误信息为：" + e.getMessage());
        }
    }

    /**
     * Local demo add: builds the period with a generated id and the alias as both alias and
     * display alias, checks group and child conflicts, and reports the bean.
     */
    protected void postPeriodsForDemo(String groupId, String childId, List<String> conflictWholeClassChildList,
                                      final String fromDateStr, final String toDateStr, final String alias) {
        PeriodsBean periodsBean = new PeriodsBean(fromDateStr, toDateStr);
        final String newId = DemoClassGenerater.generateId();
        periodsBean.setId(newId);
        periodsBean.setIsActived(true);
        periodsBean.setAlias(alias);
        periodsBean.setDisplayAlias(alias);
        // In the current demo class the period is active only if it contains today; example: a
        // period that ended last week is stored as inactive.
        if(Utility.isDemoClass()){
            if(periodsBean.isContainCurrentDay()){
                periodsBean.setIsActived(true);
            }else{
                periodsBean.setIsActived(false);
            }
        }

        PeriodsBean.hasConflictGroupPeriods(groupId, periodsBean);
        if (!TextUtils.isEmpty(childId)) {
            periodsBean.setEnrollmentId(childId);
        }

        // Only children in the given conflict list are checked, and any conflicts are reported
        // with the add message.
        saveDemoPeriodsToDB(groupId, conflictWholeClassChildList, periodsBean);
        periodsBean.setId(newId);
        callback.onAddSuccess(periodsBean);
    }

    /**
     * 设置全班当前评分时间段
     *
     * @param groupId
     * @param periodsBean
     */
    public void setGroupPeriodActived(final String groupId, final PeriodsBean periodsBean) {

        // Demo path: clears the active flag on the group's other periods, stores this one as the
        // active group period, and reports children whose periods conflict with type 3, which
        // shows the set-active message without finishing the activity.
        if (Utility.isDemoClass(groupId)) {
            periodsBean.setIsActived(true);
            PeriodsDBDao.cleanGroupPeriodsActived(groupId, periodsBean.getId());
            periodsBean.setType(PeriodsDBDao.GROUP_PERIOD);
            PeriodsDBDao.updatePeriodsById(periodsBean.getId(), periodsBean);
            List<String> localConflictList = PeriodsBean.setActiviedChildPeriod(groupId, periodsBean);

            isResultRight(localConflictList, new ArrayList<String>(), 3);
            callback.onUpdateSuccess(periodsBean.getId(), periodsBean.getFromDate(), periodsBean.getToDate(),
                    periodsBean.getAlias());

            return;
        }

        Call<String> call = RetrofitBase.retrofit().create(PeriodsApi.class).setGroupPeriodActived(UrlUtil.getSetGroupPeriodActivedUrl(groupId, periodsBean.getId()));
        ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestId, Response response) {

                try {
                    // Parse errors are swallowed, so the local update below runs whether or not
                    // the failed-student list could be read.
                    RatingPeriodsBean ratingPeriodsBean = GsonParseUtil
                            .parseBeanFromJson(response.body().toString(), RatingPeriodsBean.class);

                    // TYPE_SET becomes the "type" extra of the overlap screen.
                    isResultRight(ratingPeriodsBean.getFailedStudentList(), periodsBean, TYPE_SET);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                periodsBean.setIsActived(true);
                // Other active periods for this group and enrollment are cleared first, so only
                // this period is active afterwards.
                PeriodsDBDao.cleanPeriodsActived(groupId, periodsBean.getEnrollmentId());
                PeriodsDBDao.updatePeriodsById(periodsBean.getId(), periodsBean);
                callback.onUpdateSuccess(periodsBean.getId(), periodsBean.getFromDate(), periodsBean.getToDate(),
                        periodsBean.getAlias());
            }

            @Override
            public void onRequestFail(int resultCode, String response) {

                ToastShowHelper.showSourceErrorToast(response, true, true);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Deletes one period by id; the demo check is made on the period id, and success also
     * activates another period for the same enrollment.
     */
    public void deletePeriods(final PeriodsBean periodsBean) {
        if (Utility.isDemoClass(periodsBean.getId())) {
            PeriodsDBDao.deletePeriodsById(periodsBean.getId());
            // 如果删除的是班级的当前周期
            PeriodsDBDao.setLastPeriodsActived("", periodsBean.getEnrollmentId());

            callback.onDeleteSuccess(periodsBean.getId());
            return;
        }

        Call<String> call = RetrofitBase.retrofit().create(PeriodsApi.class).deletePeriods(UrlUtil.getDeletePeriodUrl(periodsBean.getId()));
        ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestId, Response response) {

                PeriodsDBDao.deletePeriodsById(periodsBean.getId());
                // 如果删除的是班级的当前周期
                PeriodsDBDao.setLastPeriodsActived("", periodsBean.getEnrollmentId());

                callback.onDeleteSuccess(periodsBean.getId());
            }

            @Override
            public void onRequestFail(int resultCode, String response) {

                ToastShowHelper.showFailedToast(response, true, true);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Parses a server response, queues it for the cache and sends any failed students to the
     * overlap screen; returns false only when parsing or handling throws, since the overlap check
     * itself always returns true.
     */
    private boolean savePeriodsToDB(final String groupId, String response, PeriodsBean periodsBean, int type) {
        boolean isResultRight = true;

        try {
            RatingPeriodsBean ratingPeriodsBean = GsonParseUtil.parseBeanFromJson(response, RatingPeriodsBean.class);
            savePeriodsDB(groupId, ratingPeriodsBean);

            isResultRight = isResultRight(ratingPeriodsBean.getFailedStudentList(), periodsBean, type);

        } catch (Exception e) {
            e.printStackTrace();

            isResultRight = false;
        }

        return isResultRight;
    }

    /**
     * Collects the children from the given list whose periods conflict with the new one and
     * reports them with type 1, the add message whose dialog finishes the activity.
     */
    private void saveDemoPeriodsToDB(String groupId, List<String> conflictWholeClassChildList, PeriodsBean periodsBean) {
        List<String> localConflictList = new ArrayList<>();

        for (int i = 0; i < conflictWholeClassChildList.size(); i++) {
            if (PeriodsBean.hasAddConflictPeriods(groupId, conflictWholeClassChildList.get(i), periodsBean))
                localConflictList.add(conflictWholeClassChildList.get(i));
        }
        isResultRight(localConflictList, new ArrayList<String>(), 1);
    }

    /**
     * Makes this period the student's only active one; the demo check is made on the period id
     * rather than a group id.
     */
    public void setStudentPeriodActived(final PeriodsBean periodsBean) {
        if (Utility.isDemoClass(periodsBean.getId())) {
            periodsBean.setIsActived(true);
            // Cleared before the update so the student never ends up with two active periods.
            PeriodsDBDao.cleanChildPeriodsActived(periodsBean.getEnrollmentId());
            PeriodsDBDao.updatePeriodsById(periodsBean.getId(), periodsBean);
            callback.onUpdateSuccess(periodsBean.getId(), periodsBean.getFromDate(), periodsBean.getToDate(),
                    periodsBean.getAlias());

            return;
        }
        Call<String> call = RetrofitBase.retrofit().create(PeriodsApi.class).setPeriodsActived(UrlUtil.getSetActivedPeriodUrl(periodsBean.getEnrollmentId(), periodsBean.getId()));
        ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestId, Response response) {

                periodsBean.setIsActived(true);
                PeriodsDBDao.cleanPeriodsActived(null, periodsBean.getEnrollmentId());
                PeriodsDBDao.updatePeriodsById(periodsBean.getId(), periodsBean);
                callback.onUpdateSuccess(periodsBean.getId(), periodsBean.getFromDate(), periodsBean.getToDate(),
                        periodsBean.getAlias());
            }

            @Override
            public void onRequestFail(int resultCode, String response) {

                ToastShowHelper.showSourceErrorToast(response, true, true);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Adds a period to one student; the demo path stores it locally, while the network path
     * replaces the student's cached periods with the server's list.
     */
    public void addChildPeriodsForNet(final String groupId, final String studentId, final String fromDate,
                                      final String toDate, final String alias) {

        if (Utility.isDemoClass(groupId)) {
            PeriodsBean periodsBean = new PeriodsBean(fromDate, toDate);
            periodsBean.setId(DemoClassGenerater.generateId());
            periodsBean.setAlias(alias);
            // Activation by today's date applies only in the current demo class; for any other
            // demo group the bean keeps its default active flag.
            if(Utility.isDemoClass()){
                if(periodsBean.isContainCurrentDay()){
                    periodsBean.setIsActived(true);
                }else{
                    periodsBean.setIsActived(false);
                }
            }
            periodsBean.setEnrollmentId(studentId);

            // In the current demo class other active periods are cleared only when the new one is
            // active; any other demo group always clears them.
            if(Utility.isDemoClass()){
                if(periodsBean.isActived()){
                    PeriodsDBDao.cleanPeriodsActived(null, studentId);
                }
            }else{
                PeriodsDBDao.cleanPeriodsActived(null, studentId);
            }
            PeriodsDBDao.insertOnePeriod(groupId, studentId, periodsBean);

            callback.onAddSuccess(periodsBean);
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromDate", fromDate);
            jsonObject.put("toDate", toDate);
            // The alias sent is the value stored under "periodOverlapParamName", not the alias
            // parameter.
            jsonObject.put("alias",  SharedPreferencesUtils.getString(activity, "periodOverlapParamName", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.e(TAG, "添加小孩periods参数设置错误！" + e1.getMessage());
        }

        PeriodsApi api = RetrofitBase.retrofit().create(PeriodsApi.class);

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        Call<String> call = api.addPeriodsByStudent(UrlUtil.getAddPeriodsByStudentIdUrl(studentId), requestBody);

        ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestId, Response response) {

                // The comparison bean uses the same preference alias as the request, so
                // getSamePeriodsIndex can find the period just added.
                PeriodsBean periodsBean = new PeriodsBean(fromDate, toDate, SharedPreferencesUtils.getString(activity, "periodOverlapParamName", ""));
                try {
                    List<PeriodsBean> newPeriodsBeans = GsonParseUtil.parseBeanFromJson(response.body().toString(),
                            new TypeToken<List<PeriodsBean>>() {
                            });
                    int index = PeriodsBean.getSamePeriodsIndex(periodsBean, newPeriodsBeans);
                    if (index != -1) {
                        // All of the student's cached periods are deleted and the returned list
                        // inserted, so the cache mirrors the server's full list for that student.
                        PeriodsDBDao.deletePeriodsByChildId(studentId);
                        PeriodsDBDao.insertPeriods(groupId, newPeriodsBeans);
                        callback.onAddSuccess(newPeriodsBeans.get(index));
                    } else {
                        // No matching period in the response is reported with a toast instead of a
                        // callback.
                        ToastShowHelper.showToast(R.string.dialog_title_addWholeClass, true, false);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "解析添加小孩periods返回结果错误，错误信息为：" + e.getMessage());

                }
            }

            @Override
            public void onRequestFail(int resultCode, String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ToastShowHelper.showErrorFragment(activity, jsonObject.getString("code"),
                            jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * 获取失败列表，显示alert提示
     *
     * @param failedStudentList
     */
    private boolean isResultRight(List<String> failedStudentList, List<String> remoteConflictPeriodsList, int type) {
        boolean isRight = true;
        if (!failedStudentList.isEmpty()) {
            isRight = false;
            String failedName = GlobalApplication.getInstance().getStudentName(failedStudentList);
            showFailedName(failedName, type);
        }
        if (!remoteConflictPeriodsList.isEmpty())
            Log.d(TAG, "添加评分周周期失败的ID=" + remoteConflictPeriodsList.toString());

        return isRight;
    }

    /**
     * 获取冲突列表，显示冲突页面
     *
     * @param failedList
     */
    private boolean isResultRight(List<FailedPeriodBean> failedList, PeriodsBean periodsBean, int type) {
        if (!failedList.isEmpty()) {
            Intent intent = new Intent(activity, RatingPeriodOverlapActivity.class);
            intent.putExtra("PeriodsBean", periodsBean);
            intent.putParcelableArrayListExtra("failedStudentsList", (ArrayList<? extends Parcelable>) failedList);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }

        return true;
    }

    /**
     * Builds the message for the given type and shows it; an empty name string shows nothing.
     */
    private void showFailedName(String failedName, int type) {
        if (!TextUtils.isEmpty(failedName)) {
            String title = activity.getString(R.string.dialog_title_addWholeClass);
            String msg = "";

            // 1:添加 2:修改 3:设置生效 其他:删除
            switch (type) {
                case 1:
                    msg = String.format(activity.getString(R.string.msg_periodsAddWholeClass), failedName);
                    break;
                case 2:
                    msg = String.format(activity.getString(R.string.msg_periodsEditWholeClass), failedName);
                    break;
                case 3:
                    msg = String.format(activity.getString(R.string.msg_periodsSetActived), failedName);
                    break;
                default:
                    msg = String.format(activity.getString(R.string.msg_periodsDeleteWholeClass), failedName);
                    break;
            }

            // Types 1 and 2 use a dialog whose button finishes the activity, while 3 and above
            // only show the message.
            if (type > 2) {
                ToastShowHelper.showErrorFragment(activity, title, msg);
            } else {
                ToastShowHelper.showErrorFragment(activity, title, msg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        activity.finish();
                    }
                });
            }
        }
    }

    /**
     * 更新小孩的周期
     *
     * @param groupId
     * @param periodsId
     * @param fromDate
     * @param toDate
     * @param alias
     */
    public void updateChildPeriodsForNet(final String groupId, final String periodsId, final String fromDate,
                                         final String toDate, final String alias, final String displayAlias) {
        if (Utility.isDemoClass()) {
            // The demo bean starts active and then keeps that flag only if its range contains
            // today.
            PeriodsBean periodsBean = new PeriodsBean(periodsId, fromDate, toDate, groupId, true, alias, displayAlias);
            if(Utility.isDemoClass()){
                if(periodsBean.isContainCurrentDay()){
                    periodsBean.setIsActived(true);
                }else{
                    periodsBean.setIsActived(false);
                }
            }
            PeriodsDBDao.updatePeriodsById(periodsId, periodsBean);
            callback.onUpdateSuccess(periodsId, fromDate, toDate, alias);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", periodsId);
            jsonObject.put("fromDate", fromDate);
            jsonObject.put("toDate", toDate);
            jsonObject.put("alias", alias);

        } catch (Exception e1) {
            // A JSON error is only logged, and the request is still sent with the fields set so
            // far.
            e1.printStackTrace();
            Log.e(TAG, "更新小孩periods参数设置错误！" + e1.getMessage());
        }

        PeriodsApi api = RetrofitBase.retrofit().create(PeriodsApi.class);

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        Call<String> call = api.updatePeriodsByStudent(UrlUtil.getUpdateStudentPeriodsUrl(), requestBody);
        ((BaseActivity)activity).addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestId, Response response) {

                // The cached bean is rebuilt from the arguments and always stored as active,
                // without reading the response body.
                PeriodsBean localperiodsBean = new PeriodsBean(fromDate, toDate);
                localperiodsBean.setAlias(alias);
                localperiodsBean.setDisplayAlias(displayAlias);
                localperiodsBean.setId(periodsId);
                localperiodsBean.setIsActived(true);

                PeriodsDBDao.updatePeriodsById(periodsId, localperiodsBean);
                callback.onUpdateSuccess(periodsId, fromDate, toDate, alias);
            }

            @Override
            public void onRequestFail(int resultCode, String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ToastShowHelper.showErrorFragment(activity, jsonObject.getString("code"),
                            jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);

    }

    /**
     * Replaces the group's cached periods with the given bean; an empty group id skips the write.
     * The delete and insert run together on DB_EXECUTOR, so successive saves never interleave, but
     * the write may not have happened by the time this returns.
     */
    private synchronized void savePeriodsDB(final String groupId, final RatingPeriodsBean ratingPeriodsBean) {

        if (TextUtils.isEmpty(groupId))// 班级信息异常，退出保存
            return;

        DB_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                PeriodsDBDao.deleteAllPeriods(groupId);
                PeriodsDBDao.insertRatingPeriods(groupId, ratingPeriodsBean);
            }
        });
    }

    /**
     * Reduces the request count; when none remain it dismisses the dialog and, in an
     * AddClassActivity, goes back, so each start must be matched by exactly one finish.
     */
    public synchronized void onHttpAsyncThreadFinish() {
        requestHolder.reduceThreadCount();
        Log.d(TAG, "reduce 1 ,now thread count=========>" + requestHolder.getRunningThreadCount());

        if (requestHolder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            if(activity instanceof AddClassActivity){
                ((AddClassActivity)activity).onBack();
            }
        }
    }

    /**
     * Must be called before each counted request is queued, or the count could reach zero while a
     * request is still running.
     */
    public synchronized void onHttpAsyncThreadStart() {
        requestHolder.plusThreadCount();
        Log.d(TAG, "plus 1,now thread count=========>" + requestHolder.getRunningThreadCount());

    }

    /**
     * Creates a class-portfolio period on the server, sets the returned id on the bean, caches it,
     * and reports it; an empty class id or a null bean returns at once.
     */
    public void postClassPeriodsForNet(final String classId, final PeriodsBean bean) {
        if (TextUtils.isEmpty(classId) || bean == null)
            return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromDate", bean.getFromDate());
            jsonObject.put("toDate", bean.getToDate());
            jsonObject.put("alias", bean.getAlias());
            // The active flag is sent as given; this method does not clear other periods' flags.
            jsonObject.put("actived", bean.isActived());
            jsonObject.put("groupId", classId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Incremented before the call is made; the listener's onFinishRequest is what brings the
        // count back down.
        onHttpAsyncThreadStart();

        Call call = ClassApiHelper.getInstance().postClassPortfolioPeriod(jsonObject.toString(), new HttpRequestListener() {
            @Override
            public void onStartRequest() {

                ProgressDialogUtil.showLoading(progressDialog);
            }

            @Override
            public void onFinishRequest() {

                onHttpAsyncThreadFinish();
            }

            @Override
            public void onRequestSuc(int resultCode, Response response) {

                String response1 = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(response1);
                    // optString returns an empty string when "id" is missing, so the bean would be
                    // cached with an empty id.
                    String id = jsonObject.optString("id");
                    bean.setId(id);
                    PeriodsDBDao.insertClassPortfolioPeriods(bean, classId);

                    callback.onAddSuccess(bean);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onRequestFail(int resultCode, String reponse) {

                ToastShowHelper.showSourceErrorToast(reponse, true, false);
            }


        });
        requestHolder.addRequest(call);
    }

    /**
     * Same flow as postClassPeriodsForNet but keyed on the center id and cached as a
     * program-portfolio period.
     */
    public void postProgromPeriodsForNet(final String centerId, final PeriodsBean bean) {
        if (TextUtils.isEmpty(centerId) || bean == null)
            return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromDate", bean.getFromDate());
            jsonObject.put("toDate", bean.getToDate());
            jsonObject.put("alias", bean.getAlias());
            jsonObject.put("actived", bean.isActived());
            jsonObject.put("centerId", centerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        onHttpAsyncThreadStart();

        Call call = CenterApiHelper.getInstance().postProgromPortfolioPeriod(jsonObject.toString(), new HttpRequestListener() {
            @Override
            public void onStartRequest() {

                ProgressDialogUtil.showLoading(progressDialog);
            }

            @Override
            public void onFinishRequest() {

                onHttpAsyncThreadFinish();
            }

            @Override
            public void onRequestSuc(int resultCode, Response response) {

                String response1 = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(response1);
                    String id = jsonObject.optString("id");
                    bean.setId(id);
                    PeriodsDBDao.insertProgromPortfolioPeriods(bean, centerId);

                    callback.onAddSuccess(bean);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onRequestFail(int resultCode, String reponse) {
                // This failure branch dismisses the dialog and reduces the counter itself, besides
                // what onFinishRequest does.
                ProgressDialogUtil.dismissDialog(progressDialog);
                ToastShowHelper.showSourceErrorToast(reponse, true, false);
                onHttpAsyncThreadFinish();
            }


        });
        requestHolder.addRequest(call);
    }

    /**
     * Updates a program period on the server; on success the cached row is deleted and reinserted
     * from the bean, and the callback gets the bean's values.
     */
    public void updateProgromPeriodsForNet(final String centerId, final PeriodsBean bean) {
        if (TextUtils.isEmpty(centerId) || bean == null)
            return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromDate", bean.getFromDate());
            jsonObject.put("toDate", bean.getToDate());
            jsonObject.put("alias", bean.getAlias());
            jsonObject.put("actived", bean.isActived());
            jsonObject.put("centerId", centerId);
            jsonObject.put("id", bean.getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        onHttpAsyncThreadStart();

        Call call = CenterApiHelper.getInstance().updateProgromPortfolioPeriod(jsonObject.toString(), new HttpRequestListener() {
            @Override
            public void onStartRequest() {

                ProgressDialogUtil.showLoading(progressDialog);
            }

            @Override
            public void onFinishRequest() {

                onHttpAsyncThreadFinish();
            }

            @Override
            public void onRequestSuc(int resultCode, Response response) {

                String response1 = response.body().toString();
                // Deleting before inserting keeps a single cached row for the period id.
                PeriodsDBDao.deletePeriodsById(bean.getId());
                PeriodsDBDao.insertProgromPortfolioPeriods(bean, centerId);

                callback.onUpdateSuccess(bean.getId(), bean.getFromDate(), bean.getToDate(), bean.getAlias());
            }

            @Override
            public void onRequestFail(int resultCode, String reponse) {
                // Only a 400 whose code is "time_error" shows the conflict toast; other failures
                // show nothing here.
                if(resultCode==400) {
                    try {
                        JSONObject jsonObject = new JSONObject(reponse);
                        String conflict = jsonObject.optString("code");
                        ProgressDialogUtil.dismissDialog(progressDialog);
                        if ("time_error".equals(conflict)) {
                            ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.progrom_period_conflict), true, true);

                            onHttpAsyncThreadFinish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        requestHolder.addRequest(call);
    }

    /**
     * Deletes a program period on the server; on success the cached row is removed and another
     * program period is made active, with no callback fired.
     */
    public void deleteProgramPeriods(final String centerId , final String id){

        onHttpAsyncThreadStart();
        Call call = CenterApiHelper.getInstance().deleteProgromPortfolioPeriod(centerId, id, new HttpRequestListener() {
            @Override
            public void onStartRequest() {
                ProgressDialogUtil.showLoading(progressDialog);
            }

            @Override
            public void onFinishRequest() {
                onHttpAsyncThreadFinish();

            }

            @Override
            public void onRequestSuc(int resultCode, Response response) {
                PeriodsDBDao.deletePeriodsById(id);
                PeriodsDBDao.setLastProgramPeriodsActived(centerId);

            }

            @Override
            public void onRequestFail(int resultCode, String reponse) {
                ToastShowHelper.showSourceErrorToast(reponse, true, true);

            }
        });
        requestHolder.addRequest(call);

    }
    public boolean isClassPortfolioViewVisable() {
        return isClassPortfolioViewVisable;
    }

    public void setClassPortfolioViewVisable(boolean classPortfolioViewVisable) {
        isClassPortfolioViewVisable = classPortfolioViewVisable;
    }


    /**
     * Reports whether a portfolio has multi-level score templates: onHasScoreTemplate fires when
     * more than one level is stored or a fetch returns templates, onNotHasScoreTemplate when
     * exactly one level is stored or the fetch body is empty; a failed fetch fires neither.
     */
    public interface OnGetScoreTemplateSuccessListener {
        public abstract void onHasScoreTemplate();
        public abstract void onNotHasScoreTemplate();

    }
}
