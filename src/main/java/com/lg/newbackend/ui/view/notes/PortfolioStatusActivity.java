/*
 * Shows which measure tags have rated, partially rated, unrated or no observation notes in a date
 * range, for one child or for a class or program portfolio, and opens scoring or note-adding
 * screens from those tags. onCreate builds the views and starts a DBAsyncTask that reads children,
 * dates and flags from the saved state or the intent; init then asks PeriodsHelper for templates
 * and periods. The periodsCallback settles fromDate, toDate and periodsArray and calls
 * getStatusFromNet, whose results refill four data lists that initDominStatus redraws.
 * requestHolder counts running work so the progress dialog closes only when all of it ends.
 */
package com.lg.newbackend.ui.view.notes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.ClassPortfolioNoteStatusBean;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.NoteStatusBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.featureview.ClassPortfolioViewFeature;
import com.lg.newbackend.featureview.PortfolioStatusViewFeature;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.presenter.ClassPortfolioPresenter;
import com.lg.newbackend.presenter.PortfolioStatusPresenter;
import com.lg.newbackend.support.apis.ObservationApi;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.enums.Role2;
import com.lg.newbackend.support.helper.ChildLoadHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.PeriodsHelper;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.interfaces.OnNoteDatePickerDoneListener;
import com.lg.newbackend.support.interfaces.OnPeriodsDateListener;
import com.lg.newbackend.support.interfaces.PeriodsCallback;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.global.Hsv_AllStudents_Adapter;
import com.lg.newbackend.ui.adapter.notes.NoteTagStatusAdapter;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ErrorFragment;
import com.lg.newbackend.ui.view.dialog.periods.PeriodsSelectDialogFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.dialog.report.NoteSelectDatePickerFragment;
import com.lg.newbackend.ui.view.dialog.report.NoteStatusSelectDatePickerFragment;
import com.lg.newbackend.ui.view.plgNewScore.FastScoreAct;
import com.lg.newbackend.ui.view.plgNewScore.ReportAndScoreActivity;
import com.lg.newbackend.ui.view.plgNewScore.SingleNoteStatusActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.widget.SelectChildPortfolioStatusPopView;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as view for two presenters: PortfolioStatusPresenter answers the score-template query and
 * supplies per-child periods, while ClassPortfolioPresenter is given the date range in
 * getChildNotesFromNet. Most ClassPortfolioViewFeature methods at the end are empty or return
 * null.
 */
public class PortfolioStatusActivity extends BaseActivity implements View.OnClickListener, OnNoteDatePickerDoneListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, PortfolioStatusViewFeature, ClassPortfolioViewFeature {

    /**
     * 快速打分按钮
     */
    private Button btnFastScore;
    /**
     * 获取幼儿分数
     */
    private ScoreHelper mScoreHelper;
    /**
     * 获取分期
     */
    private PeriodsHelper periodsHelper;
    /**
     * Used only by the fast-score button, to pass allStudentsList to FastScoreAct as JSON.
     */
    Gson gson;
    /**
     * Set to this in onCreate after buildLayout has run; the fast-score listener reads it only on
     * a click, so it is set by then.
     */
    Activity content;
    /**
     * These keys name both intent extras and saved-state entries: onSaveInstanceState writes with
     * them, and DBAsyncTask reads the same key from whichever of the two sources applies.
     */
    public static final String CHILDREN = "children";
    public static final String SELECTCHILDIDLIST = "selectChildIdList";
    public static final String FROMDATE = "fromDate";
    public static final String TODATE = "toDate";
    public static final String PERIODS = "periods";
    public static final String UNSCOREABLE = "unscoreable";
    public static final String PORTFOLIO = "portfolio";
    public static final String OBSERVATION = "observation";
    public static final String sampletag = "sampletag";

    /**
     * 底部显示观察笔记的list view与adapter
     */
    protected TextView dateTv;
    protected TextView obsStatusTV, unobsStatusTV;
    protected TextView ratedTv, unratedTv;
    protected WrapViewGroup ratedListView, partiallyListView, unratedListView, unobservedListView;
    private View child_listview_layout;
    protected ChildLoadHelper loadHelper;
    /**
     * 框为空时的提示
     */
    protected TextView ratedEmpty, partiallyEmpty, unratedEmpty;
    protected NoteTagStatusAdapter ratedAdapter, partiallyAdapter, unratedAdapter, unobservedAdapter;
    /**
     * Request code for the scoring screens started in gotoScore; onActivityResult refetches status
     * when one returns RESULT_OK with this code.
     */
    protected static final int NOTESTATUSACTIVITY_RESULT = 100;
    /**
     * 人员选择
     */
    protected HListView chsv;
    protected CheckBox dropDownCB;
    protected Hsv_AllStudents_Adapter HSVAdapter;
    /**
     * 进度条
     */
    protected CustomProgressDialog progressDialog = null;
    /**
     * 保存本页面所有的人员列表。
     */
    protected ArrayList<ChildReportBean> allStudentsList = new ArrayList<ChildReportBean>();
    /**
     * Ids of the chosen children. Each place in this class that fills it clears it and adds one
     * id, except init, which copies a saved list. When it is empty, getSelectedChildrenIdStr falls
     * back to every child.
     */
    protected ArrayList<String> selectChildIdList = new ArrayList<String>();
    /**
     * 统计请求数，所有请求结束后关闭对话框
     */
    protected RequestHolder requestHolder = new RequestHolder();
    /**
     * 保存上方的日期范围
     */
    protected String fromDate, toDate;
    /**
     * Range handed to FastScoreAct: setDateTv stores the showDate form of the dates, while
     * parseDisplayDate stores the raw values it receives.
     */
    String fastScoreFromData, fastScoreToData;
    /**
     * 保存分期信息
     */
    private Boolean hasScoreTemplate = false, hasPeriods = false;
    /**
     * Read from the intent or saved state; when true, taps on observed and unobserved tags show
     * the need-permission toast and the fast-score button stays hidden.
     */
    private boolean unScoreAble = false;
    /**
     * Periods for the current child or portfolio, filled by setChildPeriodsDateTv or
     * periodsCallback and saved across restarts. tagCallBack and showRateAllButton test fromDate
     * against it.
     */
    private ArrayList<PeriodsBean> periodsArray = new ArrayList<PeriodsBean>();
    /**
     * 保存分期名称
     */
    protected String alias, displayAlias, aliasNotDisplay;
    /**
     * 保存数据
     */
    protected PortfolioBean portfolioBean;
    /**
     * 保存框框里面的数据
     */
    protected List<DomainInAntiBean> ratedData = new ArrayList<DomainInAntiBean>(), partiallyData = new ArrayList<DomainInAntiBean>(),
            unratedData = new ArrayList<DomainInAntiBean>(), unobservadData = new ArrayList<DomainInAntiBean>();

    /**
     * Taken from the student id of the last child status response and passed to the scoring screen
     * as studentId.
     */
    protected String selectChildId;

    /**
     * 框框里面的tag监听器
     */
    protected NoteTagStatusAdapter.TagCallBack tagCallBack = new NoteTagStatusAdapter.TagCallBack() {

        // Called for taps on rated, partially rated and unrated tags. Scoring opens only for a
        // child portfolio with a score template, when fromDate maps to a period, that period
        // passes the active check, and the user is neither unScoreAble nor a teaching assistant.
        // Each failed check shows its own toast.
        @Override
        public void postCallBack(DomainInAntiBean domainInantiBean) {
            Log.d("BaseActivity", "你点击了tag标签");
            Log.d("BaseActivity", "selectChildId=" + selectChildId);
            TextUtils.isEmpty(selectChildId);
            if (hasScoreTemplate && portfolioType == PortfolioType.CHILD_PORTFOLIO) {
                // -1 means fromDate lies in none of the entries of periodsArray; any other value
                // indexes the matching period.
                int current = PeriodsBean.isCurrentPeriods(fromDate, periodsArray);
                if (current == -1) {
                    ToastShowHelper.showToast(R.string.toast_periods_noCurrent, true, false);
                } else {
                    // The two branches check activity differently: outside the Cn build the
                    // matched period itself must be active, while inside it fromDate only has to
                    // fall in some active date range of periodsArray.
                    if (!PropertyUtil.isCn()) {
                        if (!periodsArray.get(current).isActived()) {
                            ToastShowHelper.showToast(R.string.toast_periods_outActivedPeriods, true, false);
                        } else {
                            if (!unScoreAble && !Role2.TEACHING_ASSISTANT.equals(GlobalApplication.getInstance().getAccountBean().getRole2())) {
                                gotoScore(domainInantiBean);
                            } else {
                                ToastShowHelper.showToast(R.string.need_permission, true, false);
                            }
                        }
                    } else {
                        if (PeriodsBean.isFromDateInActivedDate(fromDate, periodsArray)) {
                            if (!unScoreAble && !Role2.TEACHING_ASSISTANT.equals(GlobalApplication.getInstance().getAccountBean().getRole2())) {
                                gotoScore(domainInantiBean);
                            } else {
                                ToastShowHelper.showToast(R.string.need_permission, true, false);
                            }
                        } else {
                            ToastShowHelper.showToast(R.string.toast_periods_outActivedPeriods, true, false);
                        }
                    }

                }

            } else {
                // A child portfolio without a score template matches neither check, so the tap
                // does nothing and no toast appears.
                if (portfolioType == PortfolioType.CLASS_PORTFOLIO) {
                    ToastShowHelper.showToast(getString(R.string.class_portfolio_can_not_score), true, true);
                } else if (portfolioType == PortfolioType.PROGRAM_PORTFOLIO) {
                    ToastShowHelper.showToast(getString(R.string.program_portfolio_can_not_score), true, true);
                }
            }
        }
    };
    /**
     * Read once when the activity object is created and replaced by setViews; several methods
     * below read the current type from ClassPortfolioDataImp instead of this field.
     */
    PortfolioType portfolioType = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
    private PortfolioStatusPresenter presenter;
    ClassPortfolioPresenter mClassPortfolioPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obervation_status);
        // Both presenters exist before buildLayout, which calls presenter.getHasScoreTemplate.
        presenter = new PortfolioStatusPresenter(this);
        mClassPortfolioPresenter = new ClassPortfolioPresenter(this);
        mScoreHelper = new ScoreHelper(this);
        loadHelper = new ChildLoadHelper();
        buildLayout();
        // The background load ends in init, which starts the template, period and status requests.
        dataInit(savedInstanceState);
        presenter.switchPorfolioType(null);
        content = this;
        gson = new Gson();
    }

    /**
     * Finds the views, wires the listeners and builds the children strip. The template query's
     * callback sets hasScoreTemplate and draws the four tag boxes, so the boxes appear with
     * whatever the data lists hold when the answer arrives.
     */
    private void buildLayout() {
        ActionBarUtil.configObservationStatus(this);
        initProgress();
        chsv = (HListView) findViewById(R.id.note_chsv);
        dropDownCB = (CheckBox) findViewById(R.id.noteDropDownBt);
        dateTv = (TextView) findViewById(R.id.note_selectDate);
        obsStatusTV = (TextView) findViewById(R.id.obsStatusTV);
        unobsStatusTV = (TextView) findViewById(R.id.unObsStatusTV);
        ratedTv = (TextView) findViewById(R.id.ratedTv);
        unratedTv = (TextView) findViewById(R.id.unratedTv);
        ratedListView = (WrapViewGroup) findViewById(R.id.rated_listview);
        partiallyListView = (WrapViewGroup) findViewById(R.id.partially_listview);
        unratedListView = (WrapViewGroup) findViewById(R.id.unrated_listview);
        unobservedListView = (WrapViewGroup) findViewById(R.id.unobserved_listview);
        ratedEmpty = (TextView) findViewById(R.id.rated_empty);
        partiallyEmpty = (TextView) findViewById(R.id.partially_empty);
        unratedEmpty = (TextView) findViewById(R.id.unrated_empty);
        child_listview_layout = findViewById(R.id.child_listview_layout);
        //快速打分开始
        btnFastScore = (Button) findViewById(R.id.btn_fast_score);
        // Opens FastScoreAct for the first child whose selected flag is set and stops there; with
        // no selected child the click does nothing.
        btnFastScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ChildReportBean childReportBean : allStudentsList) {
                    if (childReportBean.getIsSelected()) {
                        FastScoreAct.startFastScoreAct(
                                content,
                                portfolioBean.getId(),
                                childReportBean.getChildId(),
                                fastScoreFromData,
                                fastScoreToData,
                                gson.toJson(allStudentsList),
                                aliasNotDisplay
                        );
                        return;
                    }
                }
            }
        });
        //快速打分结束
        HSVAdapter = new Hsv_AllStudents_Adapter(this, allStudentsList);
        chsv.setAdapter(HSVAdapter);
        // Either answer redraws the boxes through initDominStatus, which reads hasScoreTemplate to
        // decide whether the rated section is shown.
        presenter.getHasScoreTemplate(new OnGetHasScoreTemplate() {

            @Override
            public void notHasScoreTemplate() {
                hasScoreTemplate = false;
                initDominStatus();
            }

            @Override
            public void hasScoreTemplate() {
                hasScoreTemplate = true;
                initDominStatus();
            }
        });
        chsv.setOnItemClickListener(this);
        dropDownCB.setOnCheckedChangeListener(this);
        dateTv.setOnClickListener(this);
    }

    /**
     * 获取当前时间段的分期，并且设置时间
     *
     * @param childId 幼儿id
     */
    private void setChildPeriodsDateTv(String childId) {
        // The presenter returns this child's periods; getCurrentPeriodIndex gives -1 when none of
        // them is current.
        List<PeriodsBean> list = presenter.getCurrentPeriods(childId);
        int index = PeriodsBean.getCurrentPeriodIndex(list);
        // Example: with three periods and none current, index 2, the last one, supplies the range,
        // and hasPeriods becomes false, so tapping the date label opens the free date picker
        // instead of the period list.
        if (index == -1) {
            hasPeriods = false;
            // 没有当前分期时，使用最后一个分期
            if (list == null || list.isEmpty()) {
                // With no periods at all, both dates are nulled so setDateTv falls back to its
                // default range.
                fromDate = null;
                toDate = null;
                alias = null;
                aliasNotDisplay = null;
            } else {
                fromDate = list.get(list.size() - 1).getFromDate();
                toDate = list.get(list.size() - 1).getToDate();
                alias = list.get(list.size() - 1).getDisplayAlias();
                aliasNotDisplay = list.get(list.size() - 1).getAlias();
            }
        } else {
            hasPeriods = true;
            fromDate = list.get(index).getFromDate();
            toDate = list.get(index).getToDate();
            // alias holds the display name appended to the date label; aliasNotDisplay holds the
            // raw alias passed to the scoring and fast-score screens.
            alias = list.get(index).getDisplayAlias();
            aliasNotDisplay = list.get(index).getAlias();
        }
        // periodsArray is replaced rather than merged; a null list leaves it empty.
        periodsArray.clear();
        if (list != null)
            periodsArray.addAll(list);
        setDateTv();
    }

    /**
     * 设置时间
     */
    private void setDateTv() {
        // Example: with both dates empty, the range becomes half a year ago through today, both in
        // yyyy-MM-dd form.
        if (TextUtils.isEmpty(fromDate))
            fromDate = DateAndTimeUtility.getHalfYearAgoDate("yyyy-MM-dd");
        if (TextUtils.isEmpty(toDate))
            toDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        Log.d("BaseActivity", "初始化的fromDate=" + fromDate);
        Log.d("BaseActivity", "初始化的toDate=" + toDate);
        // Both dates are rendered through showDate into the resource format; a non-empty alias is
        // appended in parentheses.
        String date = getString(R.string.format_note_selectDate_default2, DateAndTimeUtility.showDate(this, "yyyy-MM-dd", fromDate),
                DateAndTimeUtility.showDate(this, "yyyy-MM-dd", toDate));
        if (!TextUtils.isEmpty(alias)) {
            date = date + "(" + alias + ")";
        }
        // The fast-score range takes the same showDate output used in the label, not the stored
        // strings.
        fastScoreFromData = DateAndTimeUtility.showDate(this, "yyyy-MM-dd", fromDate);
        fastScoreToData = DateAndTimeUtility.showDate(this, "yyyy-MM-dd", toDate);
        Log.i("chuyibo", "时间1 :" + date);
        dateTv.setText(date);
    }

    /**
     * Rebuilds all four box adapters from the current data lists on each call, so callers refill
     * ratedData, partiallyData, unratedData and unobservadData first. The rated adapter also
     * receives partiallyData. The unobserved adapter always gets false for unScoreAble; its
     * permission check is done in the click listener below.
     */
    protected void initDominStatus() {
        /**显示初始化四个框*/
        ratedAdapter = new NoteTagStatusAdapter(this, ratedData, partiallyData, "rated", unScoreAble);
        partiallyAdapter = new NoteTagStatusAdapter(this, partiallyData, null, "partially", unScoreAble);
        unratedAdapter = new NoteTagStatusAdapter(this, unratedData, null, "unrated", unScoreAble);
        unobservedAdapter = new NoteTagStatusAdapter(this, unobservadData, null, "unobserved", false);
        ratedListView.setAdapter(ratedAdapter);
        partiallyListView.setAdapter(partiallyAdapter);
        unratedListView.setAdapter(unratedAdapter);
        unobservedListView.setAdapter(unobservedAdapter);
        // In the demo class no listener is set on the unobserved box, so its tags do nothing.
        if (!Utility.isDemoClass()) {
            unobservedListView.setListener(new WrapViewGroup.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // Same rule as scoring: unScoreAble or the teaching-assistant role blocks
                    // adding a note.
                    if (unScoreAble || Role2.TEACHING_ASSISTANT.equals(GlobalApplication.getInstance().getAccountBean().getRole2())) {
                        ToastShowHelper.showToast(R.string.need_permission, true, false);
                    } else {
                        // Fetched before the dialog opens, so the positive button uses the tag
                        // that was tapped.
                        final DomainInAntiBean domainInantiBean = unobservedAdapter.getItem(position);
                        ErrorFragment.showErrorFragment(PortfolioStatusActivity.this, getString(R.string.dialog_titile_warning),
                                getString(R.string.add_the_tag_note), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                        switch (paramInt) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // The positive choice opens AddNoteActivity with the
                                                // tag and the selected child ids, then finishes this
                                                // screen instead of waiting for a result.
                                                Intent intent = new Intent(PortfolioStatusActivity.this, AddNoteActivity.class);
                                                intent.putExtra("DomainInAntiBean", domainInantiBean);
                                                intent.putExtra("reportFragmentSelectedChildId", getSelectedChildrenIdStr());
                                                try {
                                                    intent.putExtra("from", "PortfolioStatus");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                startActivity(intent);
                                                finish();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                paramDialogInterface.dismiss();
                                                break;
                                        }
                                    }
                                }, true, android.R.string.cancel, android.R.string.ok);
                    }

                }
            });
        }
        // Only the three observed boxes get tagCallBack; the unobserved box uses the click
        // listener above.
        ratedAdapter.setCallBack(tagCallBack);
        partiallyAdapter.setCallBack(tagCallBack);
        unratedAdapter.setCallBack(tagCallBack);
        // The rated section can appear only for a child portfolio with a score template; other
        // types always hide it.
        if (portfolioType == PortfolioType.CHILD_PORTFOLIO) {
            initRatedLayout(hasScoreTemplate);
        } else {
            initRatedLayout(false);
        }
        /***显示标题*/
        String observedsTitle = getString(R.string.layout_observation_status_observeds);
        String unobservedTitle = getString(R.string.layout_observation_status_unobserveds);
        String ratedTitle = getString(R.string.layout_observation_status_rated);
        String unRatedTitle = getString(R.string.layout_observation_status_unrated);
        // Example: 3 rated, 2 partially rated and 4 unrated tags give an observed count of 9, a
        // rated count of 5 and an unrated count of 4.
        observedsTitle = String.format(observedsTitle, "" + (ratedData.size() + unratedData.size() + partiallyData.size()));
        obsStatusTV.setText(observedsTitle);
        // Runs after the lists are final, since showRateAllButton reads the same counts.
        showRateAllButton();
        unobservedTitle = String.format(unobservedTitle, "" + unobservadData.size());
        unobsStatusTV.setText(unobservedTitle);
        ratedTitle = String.format(ratedTitle, "" + (ratedData.size() + partiallyData.size()));
        ratedTv.setText(ratedTitle);
        unRatedTitle = String.format(unRatedTitle, "" + unratedData.size());
        unratedTv.setText(unRatedTitle);
    }

    /**
     * 初始化进度对话框
     */
    protected void initProgress() {
        // Built before any request starts, so the background load and the network calls can show
        // it.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setAttr(R.string.progressdialog_loading);
        // 统一管理所有请求的状态，绑定请求
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these fields are written out. portfolioBean is not saved; it is read again from the
        // intent on a restore.
        outState.putParcelableArrayList(CHILDREN, allStudentsList);
        outState.putStringArrayList(SELECTCHILDIDLIST, selectChildIdList);
        outState.putString(FROMDATE, fromDate);
        outState.putString(TODATE, toDate);
        outState.putParcelableArrayList(PERIODS, periodsArray);
        outState.putBoolean(UNSCOREABLE, unScoreAble);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 保存的页面状态，可以为空
     */
    protected void dataInit(final Bundle savedInstanceState) {
        // Added to requestHolder with the network calls; onPreExecute raises the counter and
        // onPostExecute or onCancelled lowers it.
        DBAsyncTask dbAsyncTask = new DBAsyncTask(this, savedInstanceState);
        requestHolder.addRequest(dbAsyncTask);
        // 在线程池中执行
        dbAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * In the Cn build studentName ends as the display name of the last child flagged selected,
     * because the loop does not stop at the first.
     */
    private void gotoScore(DomainInAntiBean domainInantiBean) {
        String studentName = "";
        if (PropertyUtil.isCn()) {
            for (int i = 0; i < allStudentsList.size(); i++) {
                ChildReportBean item = allStudentsList.get(i);
                if (item.getIsSelected()) {
                    studentName = item.getDisPlayName();
                }
            }
        }
        Intent intent = new Intent();
        // SingleNoteStatusActivity needs the Cn build, the single-note rating switch on and a
        // non-demo class; every other case opens ReportAndScoreActivity.
        if (PropertyUtil.isCn() && UserDataSPHelper.getSingleNoteRateSwitch() && !Utility.isDemoClass()) {
            intent.setClass(this, SingleNoteStatusActivity.class);
            intent.putExtra("studentName", studentName);
        } else {
            intent.setClass(this, ReportAndScoreActivity.class);
        }
        intent.putExtra("fromDate", fromDate);
        // The end date goes out under the lowercase key todate, unlike the TODATE constant, so the
        // receiving screen must read that spelling.
        intent.putExtra("todate", toDate);
        intent.putExtra("alias", aliasNotDisplay);
        intent.putExtra("studentId", selectChildId);
        intent.putExtra("domainInAntiBean", domainInantiBean);
        // Started for a result so onActivityResult can refetch status when the screen returns
        // RESULT_OK.
        startActivityForResult(intent, NOTESTATUSACTIVITY_RESULT);
    }

    @Override
    public void switchTheme(ThemeConfig themeConfig) {
        // Applies the theme's background to the action bar and its text color to the date label.
        getActionBar().setBackgroundDrawable(getResources().getDrawable(themeConfig.getBackgroundColor()));
        dateTv.setTextColor(getResources().getColor(themeConfig.getTextColor()));
    }

    @Override
    public void setViews(PortfolioType portfolioType) {
        // Only the child portfolio shows the children strip; class and program portfolios hide it.
        // The type is stored afterward for tagCallBack and initDominStatus.
        switch (portfolioType) {
            case CHILD_PORTFOLIO:
                child_listview_layout.setVisibility(View.VISIBLE);
                break;
            case CLASS_PORTFOLIO:
                child_listview_layout.setVisibility(View.GONE);
                break;
            case PROGRAM_PORTFOLIO:
                child_listview_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        this.portfolioType = portfolioType;
    }

    @Override
    public void onHttpRequestStart(Call call) {
        requestHolder.addRequest(call);
        onHttpAsyncThreadStart();
        ProgressDialogUtil.showLoading(progressDialog);
    }

    @Override
    public void onHttpRequestStart(Object requestObj) {
    }

    @Override
    public void onHttpRequestFinish() {
        onHttpAsyncThreadFinish();
    }

    @Override
    public String getChildId() {
        return getSelectedChildrenIdStr();
    }


    /**
     * Loads the children list, selection, dates and flags off the main thread, then hands the list
     * and any saved selection to init on the main thread.
     */
    class DBAsyncTask extends AsyncTask<String, Integer, Void> {

        List<ChildReportBean> tempReportStudentsList;
        ArrayList<String> tempSelectChildIdList;
        Bundle savedInstanceState;

        private WeakReference<PortfolioStatusActivity> perfrence;

        DBAsyncTask(PortfolioStatusActivity activity, Bundle savedInstanceState) {
            perfrence = new WeakReference<PortfolioStatusActivity>(activity);
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogUtil.showLoading(progressDialog);
            onHttpAsyncThreadStart();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Restore path: every value comes from the saved bundle except portfolioBean, which is
            // read again from the intent.
            if (savedInstanceState != null) {
                // 允许为空，没有传班级进来。
                tempReportStudentsList = savedInstanceState.getParcelableArrayList(CHILDREN);
                tempSelectChildIdList = savedInstanceState.getStringArrayList(SELECTCHILDIDLIST);
                fromDate = savedInstanceState.getString(FROMDATE);
                toDate = savedInstanceState.getString(TODATE);
                periodsArray = savedInstanceState.getParcelableArrayList(PERIODS);
                unScoreAble = savedInstanceState.getBoolean(UNSCOREABLE);
                portfolioBean = getIntent().getParcelableExtra(PORTFOLIO);
            } else {
                tempReportStudentsList = getIntent().getParcelableArrayListExtra(CHILDREN);
                portfolioBean = getIntent().getParcelableExtra(PORTFOLIO);
                unScoreAble = getIntent().getBooleanExtra(UNSCOREABLE, false);
                try {
                    // Intent dates are compact digit strings: characters 0-3, 4-5 and 6-7 are fed
                    // to the format_note_statusDate pattern. A missing or short fromDate throws,
                    // is only logged, and leaves fromDate unchanged; an empty value is later
                    // replaced by the default in setDateTv.
                    String dateFrom = getIntent().getStringExtra(FROMDATE);
                    String dateTo = getIntent().getStringExtra(TODATE);
                    Log.d("BaseActivity", "传递过来的dateFrom=" + dateFrom);
                    Log.d("BaseActivity", "dateTo=" + dateTo);
                    //正常形式加载传递的数据
                    fromDate = FormatUtil.format(R.string.format_note_statusDate, new Object[]{dateFrom.substring(0, 4), dateFrom.substring(4, 6), dateFrom.substring(6, 8)});
                    // An empty end date is skipped, so toDate keeps its earlier value.
                    if (!TextUtils.isEmpty(dateTo))
                        toDate = FormatUtil.format(R.string.format_note_statusDate, new Object[]{dateTo.substring(0, 4), dateTo.substring(4, 6), dateTo.substring(6, 8)});
                    Log.d("BaseActivity", "传递的fromDate=" + fromDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("BaseActivity", "时间格式转换出错了，错误信息为：" + e.getMessage());
                }
                if (tempReportStudentsList != null) {
                    // Nulled on this path so that init keeps the selectChildIdList built here.
                    tempSelectChildIdList = null;
                    // 初始化人员数据，只保留第一个已选中的人员。
                    selectChildIdList.clear();
                    // Example: if the second and third children are flagged, only the second one's
                    // id is kept; the break leaves the third one's flag as it was.
                    for (ChildReportBean item : tempReportStudentsList) {
                        if (item.getIsSelected()) {
                            // 目前只设置多选一的接口
                            selectChildIdList.add(item.getChildId());
                            item.setIsSelected(true);
                            break;
                        }
                    }
                }
            }
            // With no selection, the first child becomes the only selected one. On restore this
            // is skipped, and init() takes the saved ids.
            if (selectChildIdList.size() == 0 && tempSelectChildIdList == null) {
                // With a null or empty list nothing is selected, and getSelectedChildrenIdStr has
                // no children to fall back on.
                if (tempReportStudentsList != null && tempReportStudentsList.size() > 0) {
                    selectChildIdList.add(tempReportStudentsList.get(0).getChildId());
                    for (ChildReportBean item : tempReportStudentsList)
                        item.setIsSelected(false);
                    tempReportStudentsList.get(0).setIsSelected(true);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // init runs here on the main thread because it updates the strip adapter and the date
            // label.
            init(tempReportStudentsList, tempSelectChildIdList);
            onHttpAsyncThreadFinish();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // A cancelled load still lowers the counter, so it does not keep the dialog waiting.
            onHttpAsyncThreadFinish();
        }
    }

    /**
     * 加载人员列表和选中的人员，并获取分期信息。
     */
    private void init(List<ChildReportBean> tempReportStudentsList, ArrayList<String> tempSelectChildIdList) {
        // A null or empty list only shows a toast; the children already shown stay. A saved
        // selection, when present, then replaces the one built in the background.
        onGetStudentsFromDBSuccess(tempReportStudentsList);
        if (tempSelectChildIdList != null) {
            selectChildIdList.clear();
            selectChildIdList.addAll(tempSelectChildIdList);
        }
        // With a score template the range comes from the selected child's periods; otherwise
        // setDateTv keeps the current range or applies its default.
        if (hasScoreTemplate) {
            setChildPeriodsDateTv(getSelectedChildrenIdStr());
        } else {
            setDateTv();
        }
        // Without a portfolio id no template or period request is made, so init starts no status
        // fetch.
        if (portfolioBean != null && !TextUtils.isEmpty(portfolioBean.getId())) {
            PortfolioType portfolioType = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
            // Class and program portfolios fetch group periods directly; a child portfolio first
            // asks for its template count, and periodsCallback.onGetTemplatesSuccess decides
            // whether periods are needed.
            if (portfolioType == PortfolioType.CLASS_PORTFOLIO || portfolioType == PortfolioType.PROGRAM_PORTFOLIO)
                getPeriodsHelper().getPeriodsForNet(GlobalApplication.getInstance().getGroupId(), "");
            else
                getPeriodsHelper().getScoreTemplatesCount(portfolioBean.getId(), getSelectedChildrenIdStr());
        }
    }

    /**
     * 显示获取到的学生列表
     */
    private void onGetStudentsFromDBSuccess(List<ChildReportBean> tempStudents) {
        if (tempStudents == null || tempStudents.size() == 0) {
            ToastShowHelper.showToast(R.string.toast_load_failed, true, true);
        } else {
            allStudentsList.clear();
            allStudentsList.addAll(tempStudents);
            HSVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @see #init(List, ArrayList)
     * 网络请求状态,并做异步处理
     */
    private void getStatusFromNet() {
        // All selected children or, with none selected, every child.
        final String studentId = getSelectedChildrenIdStr();
        if (Utility.isDemoClass()) {
            // Demo class: status is built locally from the group's stored notes that list
            // studentId among their children and whose creation date, its first ten characters,
            // passes isEarlyDate against fromDate and toDate.
            List<ObservationBean> localList = NoteDBDao.getChildNoteByGroupId(GlobalApplication.getInstance().getGroupId());
            List<ObservationBean> noteList = new ArrayList<ObservationBean>();
            for (ObservationBean item : localList) {
                if (item.getChildrenIdList().contains(studentId)) {
                    String date = item.getCreate_at().substring(0, 10);
                    if (DateAndTimeUtility.isEarlyDate(fromDate, date) && DateAndTimeUtility.isEarlyDate(date, toDate)) {
                        noteList.add(item);
                    }
                }
            }
            NoteStatusBean noteStatusBean = NoteStatusBean.getLocalStatusBean(studentId, portfolioBean, noteList);
            noteStatusBean.setStudentId(studentId);
            ProgressDialogUtil.dismissDialog(progressDialog);
            onGetStatusSuccess(noteStatusBean);
        } else {
            // The listener below runs only for class and program portfolios; the child path in
            // getClassPortfolioStatusFromNet uses its own listener.
            ProgressDialogUtil.dismissDialog(progressDialog);
            getClassPortfolioStatusFromNet(new NetRequestListener() {

                @Override
                public void onRequestSuc(int code, Response response) {
                    // Success and failure both call onHttpRequestFinish, which lowers the count in
                    // requestHolder.
                    PortfolioStatusActivity.this.onHttpRequestFinish();
                    try {
                        ClassPortfolioNoteStatusBean noteStatusBean = GsonParseUtil.parseBeanFromJson(
                                response.body().toString(), ClassPortfolioNoteStatusBean.class);
                        onGetStatusSuccess(noteStatusBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestFail(int code, String errorMsg) {
                    PortfolioStatusActivity.this.onHttpRequestFinish();
                    ToastShowHelper.showSourceErrorToast(PortfolioStatusActivity.this, code, errorMsg);
                }

                // Nothing to show here; getClassPortfolioStatusFromNet already shows a toast when
                // offline, before any request.
                @Override
                public void unconnectedNetwork() {
                    //什么也不做
                }
            });
        }
    }

    /**
     * 观察笔记概览
     */
    public void getClassPortfolioStatusFromNet(NetRequestListener listener) {
        // A child portfolio may also load in the demo class while offline; class and program
        // portfolios need a connection, or only a toast appears.
        PortfolioType portfolioType = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
        switch (portfolioType) {
            case CHILD_PORTFOLIO:
                String studentId = getSelectedChildrenIdStr();
                if (NetStatusUtil.isConnected(PortfolioStatusActivity.this) || Utility.isDemoClass()) {
                    getChildPortfolioStatus(studentId);
                } else {
                    ToastShowHelper.showToast(R.string.toast_getFailed_duetoNet, true, true);
                }
                break;
            case CLASS_PORTFOLIO:
                if (NetStatusUtil.isConnected(PortfolioStatusActivity.this)) {
                    getClassPortfolioSuatus(listener);
                } else {
                    ToastShowHelper.showToast(R.string.toast_getFailed_duetoNet, true, true);
                }
                break;
            case PROGRAM_PORTFOLIO:
                if (NetStatusUtil.isConnected(PortfolioStatusActivity.this)) {
                    getProgramPortfolioSuatus(listener);
                } else {
                    ToastShowHelper.showToast(R.string.toast_getFailed_duetoNet, true, true);
                }
                break;
            default:
                break;
        }
    }

    private void getChildPortfolioStatus(String studentId) {
        // Requests child status for the given ids and the current fromDate and toDate; a parsed
        // NoteStatusBean goes to the overload that fills all four boxes.
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(ObservationApi.class).getObservationStatusForChildId(UrlUtil.getObservationStatusForChildId(studentId, fromDate, toDate)),
                new NetRequestListener() {
                    @Override
                    public void onRequestSuc(int code, Response response) {
                        try {
                            NoteStatusBean noteStatusBean = GsonParseUtil.parseBeanFromJson(response.body().toString(), NoteStatusBean.class);
                            onGetStatusSuccess(noteStatusBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestFail(int code, String errorMsg) {
                        ToastShowHelper.showSourceErrorToast(PortfolioStatusActivity.this, code, errorMsg);
                    }

                    @Override
                    public void unconnectedNetwork() {
                        //什么也不做
                    }
                }, true, R.string.progressdialog_loading);
    }

    private void getClassPortfolioSuatus(NetRequestListener listener) {
        // Class status is keyed by the current group id and the current range.
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(ObservationApi.class).getClassPortfolioSuatus(GlobalApplication.getInstance().getGroupId()
                , fromDate, toDate), listener, true, R.string.progressdialog_loading);
    }

    private void getProgramPortfolioSuatus(NetRequestListener listener) {
        // Program status is keyed by the current room's center id and built on a different
        // Retrofit base from the other two requests.
        addToUiCallEnqueue(this, RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class).getProgramPortfolioSuatus(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenter_id()
                , fromDate, toDate), listener, true, R.string.progressdialog_loading);
    }

    private void onGetStatusSuccess(NoteStatusBean noteStatusBean) {
        // A null bean is ignored. All four lists are cleared and refilled so the counts never mix
        // two responses; unrated entries that are null or have an empty id are dropped, while the
        // other three groups are copied as given.
        if (noteStatusBean != null) {
            Log.d("BaseActivity", "studentId=" + noteStatusBean.getStudentId());
            selectChildId = noteStatusBean.getStudentId();

            ratedData.clear();
            partiallyData.clear();
            unratedData.clear();
            unobservadData.clear();

            ratedData.addAll(noteStatusBean.getObservedMeasure().getRatedMeasures());
            Log.d("BaseActivity", "ratedData.size()=" + ratedData.size());
            partiallyData.addAll(noteStatusBean.getObservedMeasure().getPartiallyRatedMeasures());
            Log.d("BaseActivity", "partiallyData.size()=" + partiallyData.size());
            for (DomainInAntiBean domainInantiBean : noteStatusBean.getObservedMeasure().getUnratedMeasures()) {
                if (domainInantiBean != null && !TextUtils.isEmpty(domainInantiBean.getId())) {
                    unratedData.add(domainInantiBean);
                }
            }
            Log.d("BaseActivity", "unratedData.size()=" + unratedData.size());
            unobservadData.addAll(noteStatusBean.getUnobservedMeasures());
            Log.d("BaseActivity", "unobservadData.size()=" + unobservadData.size());
            initDominStatus();
        }
    }

    /**
     * 班级和项目档案的状态结果，填充未观察和已观察的框。
     */
    private void onGetStatusSuccess(ClassPortfolioNoteStatusBean noteStatusBean) {
        if (noteStatusBean != null) {
            unobservadData.clear();
            // Unobserved domains fill the unobserved box and observed ones go into unratedData;
            // ratedData and partiallyData are not touched, and initDominStatus hides the rated
            // section for these portfolio types.
            noteStatusBean.getUnobservedChildDomains(unobservadData);
            unratedData.clear();
            noteStatusBean.getObservedChildDomains(unratedData);
            initDominStatus();
        }
    }

    /**
     * Synchronized with the finish method, so the count update and the completion check run one at
     * a time.
     */
    protected synchronized void onHttpAsyncThreadStart() {
        // 请求计数加一
        requestHolder.plusThreadCount();
    }

    protected synchronized void onHttpAsyncThreadFinish() {
        requestHolder.reduceThreadCount();
        // 当所有请求都走完了之后，调用取消进度条。此时就完全停止了
        if (requestHolder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both scoring paths refetch status: the gotoScore screens on RESULT_OK, and FastScoreAct
        // when it returns RESPONSE_HSA_SCORE.
        if (requestCode == NOTESTATUSACTIVITY_RESULT) {
            //从打分页面返回的结果
            Log.d("BaseActivity", "获取到的返回resultCode=" + resultCode);
            if (resultCode == RESULT_OK) {
                getStatusFromNet();
            }
        } else if (requestCode == RequestOrResultCodeConstant.PLG_NEW_SCORE_REQUESTCODE) {
            if (resultCode == FastScoreAct.RESPONSE_HSA_SCORE) {
                getStatusFromNet();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap makes this child the only selected one, recomputes the range from its periods when
        // a score template exists, and then reloads the status, notes and scores.
        ChildReportBean item = HSVAdapter.getItem(position);
        String childId = item.getChildId();
        for (ChildReportBean bean : allStudentsList) {
            bean.setIsSelected(false);
        }
        selectChildIdList.clear();
        selectChildIdList.add(childId);
        // The loop has just cleared every flag in allStudentsList, so when the adapter item is one
        // of those beans this toggle sets it selected.
        item.setIsSelected(!item.getIsSelected());
        HSVAdapter.notifyDataSetChanged();
        if (hasScoreTemplate) {
            setChildPeriodsDateTv(childId);
        } else {
            setDateTv();
        }
        getStatusFromNet();
        getChildNotesFromNet(childId);
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Unchecking, including the setChecked(false) from the dismiss listener below, returns
        // here without opening a popup.
        if (!isChecked) {
            return;
        }
        SelectChildPortfolioStatusPopView selectChild = new SelectChildPortfolioStatusPopView(PortfolioStatusActivity.this, allStudentsList, selectChildIdList);
        selectChild.showAsDropDown(dateTv);
        selectChild.setDismissListener(new SelectChildPortfolioStatusPopView.OnSelectChildPopDismissListener() {
            @Override
            public void onDisMiss(Boolean refresh) {
                // Each dismiss unchecks the box; only a dismiss with refresh true redraws the
                // strip and reloads the status and notes for the current selection.
                dropDownCB.setChecked(false);
                if (!refresh) {
                    return;
                }
                HSVAdapter.notifyDataSetChanged();
                getStatusFromNet();
                getChildNotesFromNet(getSelectedChildrenIdStr());
            }
        });
    }

    private void getChildNotesFromNet(final String childId) {
        // The notes request always runs with the current range. The score request runs only while
        // loadHelper has not yet recorded this child, and a child is recorded after its first
        // successful score load.
        mClassPortfolioPresenter.setFromDate(fromDate);
        mClassPortfolioPresenter.setToDate(toDate);
        mClassPortfolioPresenter.portfolioStatusGetNotesFromNet();
        if (loadHelper.getIsLoadingForChildId(childId)) {
            return;
        } else {
            mScoreHelper.getStudentScoreForNet(childId, new ScoreHelper.getStudentScoreCallBack() {
                @Override
                public void onRequestSuc() {
                    //更新加载数据。
                    loadHelper.setLoadForChildId(childId);
                }

                @Override
                public void onRequestFail() {
                }

                @Override
                public void unconnectedNetwork() {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date label is routed here.
        if (v.getId() == R.id.note_selectDate) {
            showSelectDateDialog(hasPeriods);
        }
    }

    private void showSelectDateDialog(boolean hasPeriods) {
        // With a current period the period list opens and its choice arrives in listener;
        // otherwise a date picker opens and its result arrives in onDone.
        if (hasPeriods) {
            PeriodsSelectDialogFragment.showDialog(this, periodsArray, listener);
        } else {
            NoteStatusSelectDatePickerFragment newFragment = new NoteStatusSelectDatePickerFragment(this, fromDate, toDate, getSelectedChildrenIdStr());
            newFragment.show(getSupportFragmentManager(), NoteSelectDatePickerFragment.class.getSimpleName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_refresh:
                refreshData();
                break;
        }
        // Every item counts as handled, including ones not matched above.
        return true;
    }

    private void refreshData() {
        // The demo class never refreshes. Otherwise loading restarts from the intent with a null
        // bundle, as on a first start, not from the selection now on screen.
        if (Utility.isDemoClass()) {
            return;
        }
        dataInit(null);
    }

    private OnPeriodsDateListener listener = new OnPeriodsDateListener() {
        //显示分期名字
        @Override
        public void periodsDateListener(PeriodsBean periodsBean, Boolean applyToEveryone, Boolean update, List<String> childIdList) {
            // A chosen period sets the range and both alias fields, shows its display alias in the
            // label and refetches status; the applyToEveryone, update and childIdList arguments
            // are not used.
            fromDate = periodsBean.getFromDate();
            toDate = periodsBean.getToDate();
            alias = periodsBean.getAlias();
            displayAlias = periodsBean.getDisplayAlias();
            aliasNotDisplay = periodsBean.getAlias();
            parseDisplayDate(fromDate, toDate, displayAlias);
            getStatusFromNet();
        }

    };

    @Override
    public void onDone(String fromDate, String toDate) {
        // A free range leaves the alias fields as before, and the label gets no period name
        // because an empty name is passed.
        this.fromDate = fromDate;
        this.toDate = toDate;
        parseDisplayDate(fromDate, toDate, "");
        getStatusFromNet();
    }

    /**
     * 网络请求分期信息的callback
     */
    private PeriodsCallback periodsCallback = new PeriodsCallback() {
        @Override
        public void onGetSuccess(RatingPeriodsBean periods) {
            // Handles period results for class and program portfolios only; for a child portfolio
            // it returns at once without fetching status.
            List<PeriodsBean> periodsList = null;
            PortfolioType portfolioType = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
            if (portfolioType == PortfolioType.CLASS_PORTFOLIO) {
                periodsList = periods.getGroupPortfolioPeriods();
            } else if (portfolioType == PortfolioType.PROGRAM_PORTFOLIO) {
                periodsList = periods.getCenterPortfolioPeriods();
            } else {
                return;
            }
            // Without a current period the previous dates stay, but periodsArray is still
            // replaced, and hasPeriods stays false, so the date label opens the free picker.
            if (periodsList != null && !periodsList.isEmpty()) {
                hasPeriods = false;
                int currentIndex = PeriodsBean.getCurrentPeriodIndex(periodsList);
                if (currentIndex != -1) {
                    // substring(0, 10) keeps the leading yyyy-MM-dd part, the form used by the
                    // other date code here.
                    fromDate = periodsList.get(currentIndex).getFromDate().substring(0, 10);
                    toDate = periodsList.get(currentIndex).getToDate().substring(0, 10);
                    hasPeriods = true;
                }
                periodsArray.clear();
                periodsArray.addAll(periodsList);
                setDateTv();
            } else {
                hasPeriods = false;
            }
            Log.d("BaseActivity", "获取periods成功。hasperiods=" + String.valueOf(hasPeriods));
            // Status is fetched in every class or program case, including when no periods came
            // back.
            getStatusFromNet();
        }

        @Override
        public void onGetTemplatesSuccess(boolean hasTemplate) {
            // With a template, periods are requested for the group and the selected children and
            // arrive in the list overload below; without one, status is fetched over the current
            // range.
            if (hasTemplate) {
                //有评分模板时获取分期
                getPeriodsHelper().getPeriodsForNet(GlobalApplication.getInstance().getGroupId(), getSelectedChildrenIdStr());
            } else {
                hasPeriods = false;
                getStatusFromNet();
            }
        }

        @Override
        public void onAddSuccess(PeriodsBean bean) {
        }

        @Override
        public void onUpdateSuccess(String fromDate, String toDate, String name, String id) {
        }

        @Override
        public void onDeleteSuccess(String id) {
        }

        @Override
        public void onGetSuccess(List<PeriodsBean> periodsList) {
            PortfolioType currentPortfolioType = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
            if (currentPortfolioType == PortfolioType.CLASS_PORTFOLIO || currentPortfolioType == PortfolioType.PROGRAM_PORTFOLIO) {
                return;
            }
            if (periodsList != null && !periodsList.isEmpty()) {
                if (!hasPeriods) {
                    setDateTv();
                } else {
                    List<PeriodsBean> netPeriodsList = PeriodsDBDao.getPeriodsByStudent(getSelectedChildrenIdStr());
                    hasPeriods = false;
                    int currentIndex = PeriodsBean.getCurrentPeriodIndex(periodsList);
                    if (currentIndex != -1) {
                        fromDate = periodsList.get(currentIndex).getFromDate().substring(0, 10);
                        toDate = periodsList.get(currentIndex).getToDate().substring(0, 10);
                        hasPeriods = true;
                    }
                    periodsArray.clear();
                    periodsArray.addAll(netPeriodsList);
                    setDateTv();
                }
            } else {
                hasPeriods = false;
            }
            Log.d("BaseActivity", "获取periods成功。hasperiods=" + String.valueOf(hasPeriods));
            // Status and notes are both reloaded at the end, whether or not periods arrived.
            getStatusFromNet();
            getChildNotesFromNet(getSelectedChildrenIdStr());
        }


    };


    private void parseDisplayDate(String fromDate, String toDate, String displayName) {
        Log.d("BaseActivity", "111初始化的fromDate=" + fromDate);
        Log.d("BaseActivity", "111初始化的toDate=" + toDate);
        // Unlike setDateTv, no defaults are filled in and the fast-score range keeps the raw
        // values; if either date is null the label shows today's date in the
        // format_time_noteSelect pattern instead.
        if (fromDate != null && toDate != null) {
            fastScoreFromData = fromDate;
            fastScoreToData = toDate;
            String date = getString(R.string.format_note_selectDate_default2, DateAndTimeUtility.showDate(this, "yyyy-MM-dd", fromDate),
                    DateAndTimeUtility.showDate(this, "yyyy-MM-dd", toDate));
            if (!TextUtils.isEmpty(displayName)) {
                date = date + "(" + displayName + ")";
            }
            Log.i("chuyibo", "时间3 ：" + date);
            dateTv.setText(date);
        } else {
            dateTv.setText(FormatUtil.format(R.string.format_note_selectDate_default, new Object[]{DateAndTimeUtility.getLocalDate(getString(R.string.format_time_noteSelect))}));
        }
    }

    private PeriodsHelper getPeriodsHelper() {
        // Built on first use with periodsCallback attached, so every periods or template result
        // flows through that callback.
        if (periodsHelper == null) {
            periodsHelper = new PeriodsHelper(this);
            periodsHelper.setCallback(periodsCallback);
        }
        return periodsHelper;
    }

    private void initRatedLayout(boolean hasScoreTemplate) {
        // Example: 0 rated and 0 partially rated tags show the rated empty hint; 1 or more hide
        // it.
        boolean enable = ratedData.size() + partiallyData.size() == 0;
        ratedEmpty.setVisibility(enable ? View.VISIBLE : View.GONE);
        unratedEmpty.setVisibility(unratedData.size() == 0 ? View.VISIBLE : View.GONE);
        // Without a template the rated title, list and hint and the unrated title are all hidden,
        // leaving only the tag boxes below.
        if (hasScoreTemplate) {
            ratedTv.setVisibility(View.VISIBLE);
            ratedListView.setVisibility(View.VISIBLE);
            unratedTv.setVisibility(View.VISIBLE);
        } else {
            ratedTv.setVisibility(View.GONE);
            ratedEmpty.setVisibility(View.GONE);
            unratedTv.setVisibility(View.GONE);
            ratedListView.setVisibility(View.GONE);
        }
    }

    public String getSelectedChildrenIdStr() {
        // Works on a copy so the fallback below never adds to the field. Example: with nothing
        // selected and three children, all three ids are passed to Utility.changeListToStr.
        List<String> studentIdList = new ArrayList<String>(selectChildIdList);
        if (studentIdList.size() == 0) {
            for (ChildReportBean item : allStudentsList) {
                studentIdList.add(item.getChildId());
            }
        }
        return Utility.changeListToStr(studentIdList);
    }

    protected RoomBean getRoomBean() {
        // Logs the current room as JSON before returning it.
        LogUtil.i("TAG", "当前班级为：" + GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean()));
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
    }

    /**
     * 显示或隐藏快速打分按钮
     */
    protected void showRateAllButton() {
        // Visibility follows the counts and flags as they stand when initDominStatus calls this
        // method.
        int ratedPartialSize = ratedData.size();
        int unratedSize = unratedData.size();
        int partialSize = partiallyData.size();
        boolean isDemo = Utility.isDemoClass();
        Boolean hasScoreTemplate = this.hasScoreTemplate;
        Boolean hasPeriods = this.hasPeriods;
        boolean unScoreAble = this.unScoreAble;
        boolean isFromDateInActivedDate = PeriodsBean.isFromDateInActivedDate(fromDate, periodsArray);
        //Demo班级、没有观察笔记、没有评分模板或分期、不可评分、起始日期不在激活分期内时都不显示
        if (ratedPartialSize + unratedSize + partialSize == 0 || isDemo ||
                !hasScoreTemplate || !hasPeriods || this.unScoreAble || !PeriodsBean.isFromDateInActivedDate(fromDate, periodsArray)) {
            // Hidden with no observed tags, in the demo class, without a template or current
            // period, when unScoreAble, or when fromDate is outside every active period.
            btnFastScore.setVisibility(View.GONE);
        } else {
            btnFastScore.setVisibility(View.VISIBLE);
        }
        // The Cn build with single-note rating on hides the button whatever the checks above
        // decided.
        if (PropertyUtil.isCn() && UserDataSPHelper.getSingleNoteRateSwitch()) {
            btnFastScore.setVisibility(View.GONE);
        }
    }

    /**
     * The ClassPortfolioViewFeature callbacks from here on are empty, so data the class presenter
     * pushes to this view is not shown.
     */
    @Override
    public void setPortfolio(PortfolioBean bean) {

    }

    @Override
    public void setRatingPeriods(List<PeriodsBean> periods) {

    }

    @Override
    public void setNoteData(PortfolioType type, List<ObservationBean> observations) {

    }

    @Override
    public void switchData(PortfolioType type) {

    }

    @Override
    public void refreshListViewOnly() {

    }

    /**
     * These three selection getters return null.
     */
    @Override
    public ArrayList<String> getSelectDomain() {
        return null;
    }

    @Override
    public String getSelectChildIdStr() {
        return null;
    }

    @Override
    public ArrayList<String> getSelectWorkSample() {
        return null;
    }

    /**
     * The presenter reports the template answer through one of these methods; the implementation
     * in buildLayout sets hasScoreTemplate and redraws the boxes.
     */
    public interface OnGetHasScoreTemplate {
        public void notHasScoreTemplate();

        public void hasScoreTemplate();
    }


}
