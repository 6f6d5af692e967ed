/*
 * Shows, for one child and one domain, the notes of the current group whose filter date falls
 * within a period, and lets the user score each note. The launch values (period dates, child id,
 * alias, domain) come from the intent on first start and from the saved-state bundle after
 * recreation. initData then filters the local notes, loads their saved scores through ScoreHelper,
 * asks the server for the domain's max or average score and for the child's score lock, and binds
 * everything to a RecyclerView with a header. Leaving through the home button returns RESULT_OK
 * only once isRated has been set.
 */
package com.lg.newbackend.ui.view.plgNewScore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.DomainInNoteBean;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.plgNewScore.MaxOrAverageScoreBean;
import com.lg.newbackend.bean.student.ChildrenLockBean;
import com.lg.newbackend.framework.repository.data.impl.NetRepositoryImpl;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.utils.DialogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ObservationBeansSortUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.plgNewScore.SingleNoteStatusAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Note Status Button: 显示某个domain下 某小孩的在指定的Periods下的 所有Note
 * 跳转规则：
 * 1. 跟Note Summary不同，Note summary下需要domain和templateid重合的note来一起显示所有score
 * 而Note status，不需要templateId必须重合，只看domain相同，小孩相同，日期区间相同就显示。
 */
public class SingleNoteStatusActivity extends BaseActivity {
    /**
     * Keys used both for the launching intent's extras and for the saved-state bundle, so initData
     * reads either source with the same names.
     */
    public static final String FROMDATE = "fromDate";
    public static final String TODATE = "todate";
    public static final String STUDENTID = "studentId";
    public static final String ALIAS = "alias";
    public static final String DOMAINBEAN = "domainInAntiBean";


    private static final String TAG = "NoteStatusActivity";
    private NetRepositoryImpl repository;

    // 上一个页面，传过来的当前扫描的起始日期，终止日期
    protected String fromDate;
    protected String toDate;
    protected String studentId;
    protected String alias;
    protected DomainInAntiBean domainBean;
    // 当前Room里所有的ObservationBean
    protected List<ObservationBean> notesData = new ArrayList<ObservationBean>();
    private RecyclerView mRecyclerView;
    private SingleNoteStatusAdapter mSingleNoteStatusAdapter;
    private View headView;
    private TextView tv_portfolios_title, tv_period_date, tv_score_level, tv_score_title;
    private String studentName;
    private static final int OBSERVATE_REQUEST = 100; // 标识requestCode:进入单个note界面

    /**
     * Saved scores of the listed notes for this child and domain, refilled by getNoteScoreData;
     * setNoteScoreArray replaces it with one copy per listed note before upload.
     */
    protected ArrayList<NoteScoreBean> noteScoreArray = new ArrayList<NoteScoreBean>();
    private ScoreHelper scoreHelper = null;
    /**
     * 是否显示表情打分帮助 dialog
     */
    private Boolean isShowRatingTip = true;
    // 用于判断是否可评分
    private boolean canScore = true;
    /**
     * Receives ScoreHelper results; the per-note score success is ignored here.
     */
    private ScoreHelper.getScoreCallBack scoreCallBack = new ScoreHelper.getScoreCallBack() {
        @Override
        public void onScoreSuccess(String noteId, String childId) {
        }

        @Override
        public void onUpdateScoreSuccess(String noteId) {
            // Closes the screen with finish() directly, without the setResult step that
            // finishActivity performs.
            SingleNoteStatusActivity.this.finish();
        }
    };
    /*
     * 是否已评分，决定finishActivity时返回给上一个页面的结果
     */
    private Boolean isRated = false;

    /*
     * Activity的初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_note_status);
        // Created before initData, which uses it to load scores and to open the scoring flow.
        scoreHelper = new ScoreHelper(this, scoreCallBack);
        // Must run before initData, which writes into the header TextViews found here.
        buildLayout();
        // Needed by getMaxOrAverageScore, which initData calls.
        repository = new NetRepositoryImpl(this);

        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors what initData restores in its recreation branch; studentName is not saved
        // because buildLayout reads it from the intent again.
        outState.putString(FROMDATE, fromDate);
        outState.putString(TODATE, toDate);
        outState.putString(ALIAS, alias);
        outState.putString(STUDENTID, studentId);
        outState.putParcelable(DOMAINBEAN, domainBean);
        outState.putString(PORTFOLIOLINK, portfolioLink);
        outState.putString(PORTFOLIO_NAME, portfolioName);
        outState.putBoolean("isRated", isRated);
    }

    /**
     * 根据子域Id获取子域平均分以及其所有子域中的最高分，并判断当前子域得分是否为最高分
     */
    private void getMaxOrAverageScore() {
        // Without a child id or a domain no request is sent and the header score stays empty.
        if (!TextUtils.isEmpty(studentId) && domainBean != null) {
            repository.getMaxOrAverageScore(studentId, domainBean.getId())
                    .compose(RxSchedulersHelper.to_Main())
                    .subscribe(new ProgressDialogObserver<MaxOrAverageScoreBean>(this) {
                        @Override
                        public void timeOut() {
                            ToastUtils.showToast(SingleNoteStatusActivity.this, getString(R.string.time_out));
                        }

                        @Override
                        public void error() {
                            ToastUtils.showToast(SingleNoteStatusActivity.this, getString(R.string.toast_load_failed));
                        }

                        @Override
                        public void errorMsg(String msg) {
                            super.errorMsg(msg);
                            ToastUtils.showToast(SingleNoteStatusActivity.this, msg);
                        }

                        @Override
                        public void success(MaxOrAverageScoreBean bean) {
                            // An empty level name leaves both header score views unchanged.
                            if (TextUtils.isEmpty(bean.getLevelName()))
                                return;
                            tv_score_level.setText(bean.getLevelName());
                            // The title says highest score when the server marks this domain's
                            // score as the top one, otherwise average score.
                            tv_score_title.setText(bean.isTopScore() ? getString(R.string.height_score) : getString(R.string.average_score));
                        }
                    });
        }
    }

    protected void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so values come from the intent; otherwise they come
        // from onSaveInstanceState.
        if (savedInstanceState == null) {
            fromDate = getIntent().getStringExtra(FROMDATE);
            toDate = getIntent().getStringExtra(TODATE);
            studentId = getIntent().getStringExtra(STUDENTID);
            alias = getIntent().getStringExtra(ALIAS);

            try {
                // If this fails, domainBean stays null, and every note is later filtered out
                // because isNoteDomainSelect rejects a null domain.
                domainBean = getIntent().getParcelableExtra(DOMAINBEAN);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "获取deomain失败，错误原因为：" + e.getMessage());
            }
            // 获取portfolio
            PortfolioBean portfolioBean = GlobalData.getInstance().getPortfolioBean();
            // Without a global portfolio the link and name fall back to empty strings.
            if (portfolioBean != null && !portfolioBean.getLink().isEmpty()) {
                portfolioLink = portfolioBean.getLink();
            } else {
                portfolioLink = "";
            }
            if (portfolioBean != null && !portfolioBean.getName().isEmpty()) {
                portfolioName = portfolioBean.getName();
            } else {
                portfolioName = "";
            }
            Log.d(TAG, "读取到的fromDate=" + fromDate);
            Log.d(TAG, "读取到的toDate=" + toDate);
        } else {
            fromDate = savedInstanceState.getString(FROMDATE);
            toDate = savedInstanceState.getString(TODATE);
            alias = savedInstanceState.getString(ALIAS);
            domainBean = savedInstanceState.getParcelable(DOMAINBEAN);
            studentId = savedInstanceState.getString(STUDENTID);

            portfolioLink = savedInstanceState.getString(PORTFOLIOLINK);
            portfolioName = savedInstanceState.getString(PORTFOLIO_NAME);
            isRated = savedInstanceState.getBoolean("isRated");
        }
        // Demo classes skip the lock request, so canScore keeps its default true.
        if (!Utility.isDemoClass()) {
            getScoreLockStatus();
        }
        if (domainBean != null) {
            tv_portfolios_title.setText(domainBean.getAbbreviation() + ": " + domainBean.getTagName());

            PortfolioBean portfolioBean = GlobalData.getInstance().getPortfolioBean();
            if (portfolioBean != null) {
                // Flattens the global portfolio's sub-domains and takes the link_url of the one
                // whose id matches this domain; the loop does not break, so the last non-empty
                // match wins.
                List<PortfolioBean> portfolios = getAllChildrenDomain(PortfolioDBDao.getPortfolioBeanById(portfolioBean.getId()));
                for (int i = 0; i < portfolios.size(); i++) {
                    if (portfolios.get(i).getId().equalsIgnoreCase(domainBean.getId()) && !TextUtils.isEmpty(portfolios.get(i).getLink_url())) {
                        portfolioLink = portfolios.get(i).getLink_url();
                    }
                }
            }

        }

        // Runs before getNotedata, whose date check cuts fromDate and toDate down to ten
        // characters.
        parseDisplayDate(fromDate, toDate, alias);

        // 遍历当前Room下的ObservationBean，保存到NotesData
        getNotedata();
        // Asynchronous; the header score fills in when the response arrives.
        getMaxOrAverageScore();

        mSingleNoteStatusAdapter = new SingleNoteStatusAdapter(R.layout.item_single_note_status, notesData, this, studentId, domainBean);

        mSingleNoteStatusAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 列表带有一个headView，所以位置加1
                TextView scoreView = (TextView) adapter.getViewByPosition(mRecyclerView, position + 1, R.id.tv_score_button);
                if (scoreView != null && scoreView.getId() == view.getId()) {
                    if (domainBean != null) {
                        ArrayList<NoteScoreBean> singleNoteScore = new ArrayList<>();
                        // Collects the scores already stored for the clicked note, matching note
                        // ids case-insensitively.
                        for (int i = 0; i < noteScoreArray.size(); i++) {
                            if (SingleNoteStatusActivity.this.notesData.get(position).getId_str().equalsIgnoreCase(noteScoreArray.get(i).getNoteId())) {
                                singleNoteScore.add(noteScoreArray.get(i));
                            }
                        }

                        // canScore is true until the lock response for this child says otherwise,
                        // so taps before that response are allowed.
                        if (canScore) {
                            scoreHelper.getScoreTempByNoteIdAndChildId(SingleNoteStatusActivity.this.notesData.get(position).getId_str(), studentId, domainBean.getId(), singleNoteScore, SingleNoteStatusActivity.this.notesData, studentName);

                        } else {
                            // A locked child gets a dialog naming them instead of the scoring
                            // flow.
                            String sing = String.format(GlobalApplication.getInstance().getApplicationContext().getString(R.string.can_score), studentName);
                            DialogUtils.showEasyDialogTips(SingleNoteStatusActivity.this, sing, true, true);
                        }
                    }
                }
            }
        });
        // Must follow adapter creation because it passes score periods to the adapter.
        getNoteScoreData();
        mSingleNoteStatusAdapter.setHeaderView(headView);
        mRecyclerView.setAdapter(mSingleNoteStatusAdapter);
    }

    /**
     * 寻找已有的分数表
     */
    private List<NoteScoreBean> getNoteScoreData() {
        List<NoteScoreBean> noteScoreBeans;
        if (domainBean != null) {
            // ScoreHelper looks up the saved scores of the listed notes for this room, child and
            // domain.
            noteScoreBeans = scoreHelper.getScoreByDominIdAndNoteId(getRoomId(), studentId, domainBean.getId(), notesData);
        } else
            noteScoreBeans = new ArrayList<>();
        // A null result keeps the previous noteScoreArray contents; the return value is not used
        // by callers here.
        if (noteScoreBeans != null) {
            noteScoreArray.clear();
            noteScoreArray.addAll(noteScoreBeans);

        }
        if (domainBean != null) {
            mSingleNoteStatusAdapter.setScorePeriods(noteScoreBeans, scoreHelper.getScoreLevelArrayList(domainBean.getId()));
        }
        return noteScoreBeans;
    }

    protected void getNotedata() {
        //遍历当前体系下 RoomId的所有members
        notesData = NoteDBDao.getChildNoteByGroupId(getRoomId());
        Log.d(TAG, "从数据库获取到的note个数为=" + notesData.size());

        // Walks backwards so removing an item does not shift the indices still to be visited.
        for (int j = notesData.size() - 1; j >= 0; j--) {
            Log.d(TAG, "domain的个数为：" + notesData.get(j).getDomain().size());
            //判断note是否有该学生第id
            if (!notesData.get(j).getChildrenIdStr().contains(studentId)) {
                notesData.remove(j);
                Log.d(TAG, "小孩不符合，移除");
            } else {
                // 判断note是否有该domain
                if (!isNoteDomainSelect(notesData.get(j).getDomain(), domainBean)) {
                    notesData.remove(j);
                    Log.d(TAG, "domain不符合，移除");
                } else {
                    // 判断UPDATE时间是否符合
                    if (!isNoteUpdateDateBetweenSelection(notesData.get(j))) {
                        notesData.remove(j);
                        Log.d(TAG, "日期不符合，移除");
                    }
                }
            }
        }

        Log.d(TAG, "筛选后的note个数为=" + notesData.size());
        // ObservationBeansSortUtil sets the display order of the remaining notes.
        Collections.sort(notesData, new ObservationBeansSortUtil());
    }

    // 判断list中是否有和domainBean的id一致的domain
    protected Boolean isNoteDomainSelect(ArrayList<DomainInNoteBean> beans, DomainInAntiBean domainInAntiBean) {
        // A null domain matches nothing, which empties the note list.
        if (domainInAntiBean == null)
            return false;
        for (int i=0;i<beans.size();i++){
            if (beans.get(i)!=null){
                // Ids are compared case-insensitively; null entries in the note's domain list are
                // skipped.
                if (domainInAntiBean.getId().equalsIgnoreCase(beans.get(i).getId())){
                    return true;
                }
            }
        }
        return false;
    }

    // 判断Note的更新日期是否在 從 fromDate—toDate之间
    protected Boolean isNoteUpdateDateBetweenSelection(ObservationBean note) {
        // With either bound missing, every note passes the date check.
        if (fromDate == null || toDate == null) {
            return true;
        } else {
            // Both bounds must be at least ten characters; they are truncated in place, so the
            // saved state later keeps the short form, and repeated calls leave them unchanged.
            fromDate = fromDate.substring(0, 10);
            toDate = toDate.substring(0, 10);
            Log.d(TAG, "fromDate=" + fromDate + ",toDate=" + toDate);

            // A note without a filter date is always excluded.
            String time = note.getFilterDate();
            if (time != null) {
                // 此处要比较日期时，是从1970-01-01在前，到2999-01-01在后的
                if (Integer.parseInt(fromDate.replace("-", "")) <= Integer.parseInt(time) && Integer.parseInt(time) <= Integer.parseInt(toDate.replace("-", ""))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * build up the title, the recyclerView and the header views.
     * the student name is read from the intent.
     */
    private void buildLayout() {
        Intent intent = getIntent();
        // studentName comes only from the intent, so it is available on recreation without the
        // saved bundle.
        studentName = intent.getStringExtra("studentName");
        ActionBarUtil.configNoteStatus(this, studentName);
        // initiate the recyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //inflate the View
        headView = LayoutInflater.from(this).inflate(R.layout.headview_single_note_status, null);
        //initiate the header
        tv_portfolios_title = (TextView) headView.findViewById(R.id.tv_portfolios_title);
        tv_period_date = (TextView) headView.findViewById(R.id.tv_period_date);
        tv_score_level = (TextView) headView.findViewById(R.id.tv_score_level);
        tv_score_title = (TextView) headView.findViewById(R.id.tv_score_title);
    }


    /**
     * 显示日期区间，区间文字使用alias
     */
    private void parseDisplayDate(String fromDate1, String toDate1, String alias) {
        if (fromDate1 != null && toDate1 != null) {
            if (fromDate1.length() >= 10) {
                String fromDateDisplay = DateAndTimeUtility.showDate(this, "yyyy-MM-dd", fromDate1);
                String toDateDisplay = DateAndTimeUtility.showDate(this, "yyyy-MM-dd", toDate1);
                getString(R.string.format_note_selectDate_default2, fromDateDisplay, toDateDisplay);
            }
        } else {
            FormatUtil.format(R.string.format_note_selectDate_default, DateAndTimeUtility.getLocalDate(getString(R.string.format_time_noteSelect)));
        }

        // The period label shows the alias value passed in.
        tv_period_date.setText(alias);

    }

    protected String getRoomId() {
        // Same group id that getGroupId returns; notes and scores are looked up under it.
        return GlobalApplication.getInstance().getGroupId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result marks the screen as rated and only redraws the list.
        if (requestCode == OBSERVATE_REQUEST) {  // OBSERVATE_REQUEST=100
            // 判断是否数据更新了
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "NoteStatus 获得分数更新信号");
                isRated = true;
                mSingleNoteStatusAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 164) {
            if (resultCode == RESULT_OK) {
                isRated = true;
                getNoteScoreData();
                getMaxOrAverageScore();
                mSingleNoteStatusAdapter.notifyDataSetChanged();
            }
        }

    }

    /*
     * 加载菜单，提交按钮隐藏
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        MenuItem mi_submit = menu.findItem(R.id.menu_submit);
        // The submit item is inflated but hidden.
        mi_submit.setVisible(false);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: //finish the page
                finishActivity();
                break;
            case R.id.menu_submit: // submit button on the top right of the page
                // Expands and uploads the current scores for every listed note.
                setNoteScoreArray();
                break;
        }
        return true;
    }

    /*
     * 结束整个Activity
     * 已评分时返回RESULT_OK，否则返回RESULT_CANCELED
     */
    private void finishActivity() {
        // isRated decides whether the caller sees RESULT_OK or RESULT_CANCELED; the original
        // intent is sent back either way.
        if (isRated) {
            setResult(RESULT_OK, getIntent());
        } else {
            setResult(RESULT_CANCELED, getIntent());
        }
        finish();
    }

    /**
     * 将Complte的Rating Item，与VisibleNotes组合，生成数据结果
     * Procedure of submitting the scoring information
     */
    protected void setNoteScoreArray() {

        // Nothing is uploaded when there are no scores or no notes; a toast explains instead.
        if (noteScoreArray.isEmpty() || notesData.isEmpty()) {
            ToastShowHelper.showToast(R.string.toast_noScore, true, false);
            return;
        }

        Log.d(TAG, "用户选择的分数表为：" + GsonParseUtil.getGson().toJson(noteScoreArray));
        ArrayList<NoteScoreBean> noteScoreBeanArrayList = new ArrayList<>();
        // Builds the cross product of notes and scores, copying each score with the note id
        // replaced; for example, 3 notes and 2 scores give 6 entries.
        for (ObservationBean noteBean : notesData) {
            for (NoteScoreBean scoreBean : noteScoreArray) {
                NoteScoreBean newNSB = new NoteScoreBean(scoreBean);
                // overwrite the note id
                newNSB.setNoteId(noteBean.getId_str());
                noteScoreBeanArrayList.add(newNSB);
            }
        }
        // refill the noteScoreArray with new Scores and NoteId
        noteScoreArray.clear();
        noteScoreArray.addAll(noteScoreBeanArrayList);
        Log.d(TAG, "最后上传的分数表为：" + GsonParseUtil.getGson().toJson(noteScoreArray));

        // A single note needs confirmation in a dialog first; more notes upload at once.
        if (notesData.size() == 1) {  // 针对Only One Note的提示
            showSumbitOnlyOneNotes();
        } else {

            // create a NoteScore for each note id and upload them
            scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreArray);
        }
    }


    /**
     * 提示的对话框。仅当只有一条note时，确认后再上传分数。
     */
    protected void showSumbitOnlyOneNotes() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setIcon(R.drawable.ic_dialog_app); // 应用显示的图标
        alertDialog.setTitle(R.string.dialog_title_tips); // 应用显示的标题
        alertDialog.setMessage(R.string.msg_rate_onlyOneNote); // 应用显示的内容

        // 设置AlertDialog按钮
        alertDialog.setPositiveButton(R.string.dialog_button_continue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Uploads the already expanded noteScoreArray only after the user continues.
                scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreArray);
            }
        });
        // Cancel has no listener, so it only dismisses the dialog and nothing is uploaded.
        alertDialog.setNeutralButton(R.string.dialog_button_cancel, null);
        alertDialog.show();
    }

    /*
     * 在暂停这个界面时，停止audio的播放
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops any audio MediaUtil is playing once the screen is paused.
        MediaUtil.getInstance().stop();
    }


    protected String portfolioLink;
    protected String portfolioName;
    private static final String PORTFOLIOLINK = "portflioLink";
    private static final String PORTFOLIO_NAME = "portflioName";

    /**
     * Accumulator for getAllChildrenDomain; it is shared across calls and never cleared, so
     * repeated calls append to the same list.
     */
    List<PortfolioBean> allDomains = new ArrayList<>();

    /**
     * Walks the domain tree depth-first and appends id, name and link_url copies of every
     * descendant, each before its own children; a root with children A (child A1) and B yields A,
     * A1, B. A null root returns the list as it stands.
     */
    public List<PortfolioBean> getAllChildrenDomain(PortfolioBean beanList) {
        if (beanList == null) {
            return allDomains;
        }
        List<PortfolioBean> child_d = beanList.getChild_domains();
        for (PortfolioBean bean : child_d) {
            PortfolioBean newBean = new PortfolioBean();
            newBean.setId(bean.getId());
            newBean.setName(bean.getName());
            newBean.setLink_url(bean.getLink_url());
            allDomains.add(newBean);
            getAllChildrenDomain(bean);
        }
        return allDomains;
    }

    // get the children's score lock status from server
    public void getScoreLockStatus() {
        // Needs a non-demo class, a group id and an alias; with no network it only shows a toast,
        // leaving canScore true.
        if (!Utility.isDemoClass() && !TextUtils.isEmpty(getGroupId()) && !TextUtils.isEmpty(alias)) {
            if (!NetStatusUtil.isConnected(this)) {
                ToastShowHelper.showToast(R.string.network_not_connect, true, false);
                return;
            }
            ChildApi service = HttpFactory.getInstance().initHttp(ChildApi.class);
            service.getScoreLockStatus(getGroupId(), alias).compose(RxSchedulers.compose()).subscribe(new BaseObserver<List<ChildrenLockBean>>() {
                @Override
                protected void onHandleSuccess(List<ChildrenLockBean> childrenLockBean) {
                    // The first entry whose child id matches studentId case-insensitively sets
                    // canScore to the inverse of its lock flag; with no match canScore keeps its
                    // value.
                    for (int i = 0; i < childrenLockBean.size(); i++) {
                        if (studentId.equalsIgnoreCase(childrenLockBean.get(i).getChildId())) {
                            canScore = !childrenLockBean.get(i).isLocked();
                            break;
                        }
                    }
                }

                @Override
                protected void onHandleError(String msg) {
                    // A failed request only shows the message; scoring stays allowed.
                    ToastUtils.showToast(SingleNoteStatusActivity.this, msg);
                }
            });
        }
    }

    private String getGroupId() {
        // Same lookup as getRoomId; used for the lock request.
        return GlobalApplication.getInstance().getGroupId();
    }
}
