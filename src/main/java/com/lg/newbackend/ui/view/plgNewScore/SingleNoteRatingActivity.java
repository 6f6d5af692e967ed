/*
 * Lets the user rate one child in one domain and save the rating to one or more observation notes.
 * onCreate reads the note, child, domain, old scores, notes, template and alias from the Intent.
 * Demo classes build their level lists from the passed template. Other classes fetch all and
 * suitable levels from the server and also check whether the child's scoring is locked. initData
 * marks earlier selections, and showLevel picks which list the adapter shows. Adapter callbacks
 * keep scoreTempleAll and scoreSuitable in step, and on submit the chosen list becomes
 * NoteScoreBean records that ScoreHelper sends before the activity returns RESULT_OK.
 */
package com.lg.newbackend.ui.view.plgNewScore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.bean.score.ScoresSuitableBean;
import com.lg.newbackend.bean.student.ChildrenLockBean;
import com.lg.newbackend.framework.ui.activity.base.BaseActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.plgNewScore.PortfolioRatingRecycleViewAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SingleNoteRatingActivity extends BaseActivity {
    private static final String TAG = "TagScoreActivity";
    /**
     * Intent extra keys read in onCreate; a caller must put its values under these exact names.
     */
    public static final String NOTESCORE = "noteScore";
    public static final String NOTEDATA = "notesData";
    public static final String NOTEID = "noteId";
    public static final String DOMINID = "dominId";
    public static final String SCORETEMPLE = "scoreTemple";
    public static final String SELECTCHILD = "selectChild";
    public static final String ALIAS = "alias";
    public static final String CHILD_NAME = "childName";
    protected PortfolioRatingRecycleViewAdapter ratingAdapter;
    /**
     * Filled in initData from scoreTempleAll by addAll, so it holds the same element objects, and
     * marks set through it also show in the all-levels list.
     */
    protected ArrayList<ScoreLevelBean> ratingData = new ArrayList<ScoreLevelBean>();
    /**
     * Rebuilt on each submit: first one record per level, then replaced by the per-note copies
     * that go to ScoreHelper.
     */
    protected ArrayList<NoteScoreBean> noteScoreData = new ArrayList<NoteScoreBean>();
    /**
     * onCreate replaces this with the NOTESCORE extra, and initData calls size() on it, so callers
     * must supply that extra.
     */
    protected ArrayList<NoteScoreBean> oldNoteScoreBeans = new ArrayList<>();
    protected String noteId, dominId, childId, alias;
    protected List<ObservationBean> notesData;
    private ScoreHelper scoreHelper = null;
    /**
     * 0 at start; initData sets 2 to open on the suitable list and 1 to open on the full list, and
     * showLevel reads it once.
     */
    private int scoreStatue = 0;
    private RecyclerView select_tag_rating;
    private TextView tv_Select_Pattern;
    /**
     * Also decides which list submit turns into records and which branch syncOptions takes.
     */
    private int typeShow = 1; // 1 全部 2 合适
    /**
     * Both lists grow by addAll in initData and are never cleared here; the adapter edits their
     * elements, so they carry the live selection state.
     */
    private ArrayList<ScoreLevelBean> scoreTempleAll = new ArrayList<ScoreLevelBean>();
    private ArrayList<ScoreLevelBean> scoreSuitable = new ArrayList<ScoreLevelBean>();

    public CustomProgressDialog progressDialog = null;
    private RequestHolder requestHolder = new RequestHolder();
    private ArrayList<ScoreLevelBean> scoreAllDemoClass = new ArrayList<ScoreLevelBean>();
    private ArrayList<ScoreLevelBean> scoreSuitableDemoClass = new ArrayList<ScoreLevelBean>();
    /**
     * Template passed by the caller; demo classes use it in place of the server's level lists.
     */
    private ArrayList<ScoreLevelBean> scoreTemple = new ArrayList<ScoreLevelBean>();

    /**
     * Server levels with periods, replaced on a successful level request and passed to every
     * adapter built here.
     */
    private ArrayList<ScoreLevelBean> GaoZhanAllLevels = new ArrayList<>();
    private String childName;
    /**
     * Stays true unless the lock-status reply marks this child locked; when false, the submit
     * button only closes the screen.
     */
    private boolean canScore = true;
    private TextView tv_title;

    @Override
    public int getContentView() {
        return R.layout.fragment_score_rating;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setDateToView, because initData and showLevel use tv_Select_Pattern and
        // the RecyclerView.
        initView();
        noteId = getIntent().getStringExtra(NOTEID);
        childId = getIntent().getStringExtra(SELECTCHILD);
        dominId = getIntent().getStringExtra(DOMINID);
        oldNoteScoreBeans = getIntent().getParcelableArrayListExtra(NOTESCORE);
        notesData = getIntent().getParcelableArrayListExtra(NOTEDATA);
        scoreTemple = getIntent().getParcelableArrayListExtra(SCORETEMPLE);
        alias = getIntent().getStringExtra(ALIAS);
        childName = getIntent().getStringExtra(CHILD_NAME);
        // tv_title is assigned in initTitle, so that must already have run when this line runs.
        tv_title.setText(childName);

        // Runs alongside the level request, and both use the shared request counter, so the
        // loading dialog closes only after both finish.
        if (!Utility.isDemoClass()) {
            getScoreLockStatus();
        }

        scoreHelper = new ScoreHelper(this, scoreCallBack);

        setDateToView();
        setOnClickListener();
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        // Back closes without saving; the submit icon goes through finishActivity(), which also
        // checks canScore.
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        titleBar.getIvRight1().setImageResource(R.drawable.ic_actionbar_submit);
        tv_title = titleBar.getTvTitleName();

        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void rightClick1() {
                super.rightClick1();

                finishActivity();
            }
        });
    }

    private void initView() {
        tv_Select_Pattern = findViewById(R.id.tv_Select_Pattern);
        select_tag_rating = findViewById(R.id.select_tag_rating);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        select_tag_rating.setLayoutManager(layoutManager);
    }

    /**
     * Demo example: a template of 6 levels gives a suitable list of its first 4; a template of 4
     * or fewer gives an empty suitable list, so the sizes differ and the toggle is shown.
     */
    private void setDateToView() {
        if (Utility.isDemoClass()) {
            scoreAllDemoClass.addAll(scoreTemple);
            if (scoreTemple != null && scoreTemple.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    scoreSuitableDemoClass.add(scoreTemple.get(i));
                }
            }

            initData(scoreAllDemoClass, scoreSuitableDemoClass);
            // showLevel takes the full list first and the suitable list second, even though its
            // parameter names differ.
            showLevel(scoreAllDemoClass, scoreSuitableDemoClass);
        } else {
            // The result comes back asynchronously in onRequestSuc, which then calls initData and
            // showLevel.
            getScoresSuitableFromNet(dominId, getTimeMax(notesData));
        }
    }

    /**
     * Each tap builds a new adapter over the shared field lists; selections made in one view
     * survive the switch because syncOptions writes into both lists.
     */
    private void setOnClickListener() {
        tv_Select_Pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeShow == 1) {
                    typeShow = 2;
                    tv_Select_Pattern.setText(R.string.display_all);
                    ratingAdapter = new PortfolioRatingRecycleViewAdapter(
                            SingleNoteRatingActivity.this, scoreSuitable, mRatingCallBack, GaoZhanAllLevels);
                } else {
                    typeShow = 1;
                    tv_Select_Pattern.setText(R.string.select_pattern_level);
                    ratingAdapter = new PortfolioRatingRecycleViewAdapter(
                            SingleNoteRatingActivity.this, scoreTempleAll, mRatingCallBack, GaoZhanAllLevels);
                }
                select_tag_rating.setAdapter(ratingAdapter);
                ratingAdapter.setCanScoreAndChildName(canScore, childName);
                ratingAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 根据已有评分标记选中项和评语
     * 如果oldNoteScoreBeans < 1 scoreStatue = 2
     */
    protected void initData(ArrayList<ScoreLevelBean> scoreTempleAll, ArrayList<ScoreLevelBean> suitableList) {
        // The toggle is hidden when both lists are the same size, for example when the periods
        // response passes the all list twice.
        if (scoreTempleAll.size() == suitableList.size()) {
            tv_Select_Pattern.setVisibility(View.GONE);
        } else {
            tv_Select_Pattern.setVisibility(View.VISIBLE);
        }
        // Appends to the fields rather than replacing them.
        if (scoreTempleAll.size() > 0) {
            this.scoreTempleAll.addAll(scoreTempleAll);
        }

        if (suitableList.size() > 0) {
            this.scoreSuitable.addAll(suitableList);
        }

        if (this.scoreTempleAll == null) return;

        ratingData.clear();
        ratingData.addAll(this.scoreTempleAll);

        // With no earlier scores the screen opens on the suitable list, unless the rules below
        // change this.
        if (oldNoteScoreBeans.size() < 1) {
            scoreStatue = 2;
        }

        // Both branches do the same matching; demo levels expose their id and type through
        // getLevelsId and getLevelsType, other levels through getId and getType.
        if(Utility.isDemoClass()){
            for (NoteScoreBean noteScoreBean : oldNoteScoreBeans) {
                //是这个儿童的评分记录
                if (!noteScoreBean.getLevelId().equals("") && noteScoreBean.getStudentId().equalsIgnoreCase(childId)
                        && noteScoreBean.getDomainId().equalsIgnoreCase(dominId)) {

                    for (int i = 0; i < ratingData.size(); i++) {//全部打分
                        Log.d(TAG,"bean.getLevelId()="+ noteScoreBean.getLevelId());
                        Log.d(TAG,"ratingData="+ratingData.get(i).getLevelsId());
                        if (ratingData.get(i).getLevelsType().equals("text") && noteScoreBean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {
                            ratingData.get(i).setValue(noteScoreBean.getComment());//评语
                        }
                        if (noteScoreBean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {
                            ratingData.get(i).setIsSelect(true);//选中
                        }
                    }
                    // Suitable elements are marked separately here; a previous pick on a suitable
                    // radio level switches the opening view to the suitable list.
                    for (int i = 0; i < scoreSuitable.size(); i++) {//合适打分
                        if (noteScoreBean.getLevelId().toLowerCase().equalsIgnoreCase(scoreSuitable.get(i).getLevelsId())
                                && scoreSuitable.get(i).getLevelsType().equals("radio")){
                            scoreStatue = 2;//合适里有选中的单选项就显示合适打分
                        }
                        if (noteScoreBean.getLevelId().toLowerCase().equalsIgnoreCase(scoreSuitable.get(i).getLevelsId())) {
                            scoreSuitable.get(i).setIsSelect(true);//选中
                        }
                    }
                }
            }
            // Checked last, so it overrides the 2 set above: one matching radio record opens on
            // suitable, but any two records open on all.
            if (oldNoteScoreBeans.size() > 1){//说明有同步打分
                scoreStatue = 1;
            }
        }else{
            for (NoteScoreBean noteScoreBean : oldNoteScoreBeans) {
                //是这个儿童的评分记录
                if (!noteScoreBean.getLevelId().equals("") && noteScoreBean.getStudentId().equalsIgnoreCase(childId)
                        && noteScoreBean.getDomainId().equalsIgnoreCase(dominId)) {

                    for (int i = 0; i < ratingData.size(); i++) {//全部打分
                        if (ratingData.get(i).getType().equals("text") && noteScoreBean.getLevelId().equalsIgnoreCase(ratingData.get(i).getId())) {
                            ratingData.get(i).setValue(noteScoreBean.getComment());//评语
                        }
                        if (noteScoreBean.getLevelId().equalsIgnoreCase(ratingData.get(i).getId())) {
                            ratingData.get(i).setIsSelect(true);//选中
                        }
                    }
                    for (int i = 0; i < scoreSuitable.size(); i++) {//合适打分
                        if (noteScoreBean.getLevelId().toLowerCase().equalsIgnoreCase(scoreSuitable.get(i).getId())
                                && scoreSuitable.get(i).getType().equals("radio")){
                            scoreStatue = 2;//合适里有选中的单选项就显示合适打分
                        }
                        if (noteScoreBean.getLevelId().toLowerCase().equalsIgnoreCase(scoreSuitable.get(i).getId())) {
                            scoreSuitable.get(i).setIsSelect(true);//选中
                        }
                    }
                }
            }
            if (oldNoteScoreBeans.size() > 1){//说明有同步打分
                scoreStatue = 1;
            }
        }
    }

    /**
     * For nested templates: each top-level entry holds its levels in getLevels(), and the old
     * scores are matched against those inner levels, not the top-level entries.
     */
    protected void initDataGaoZhan(ArrayList<ScoreLevelBean> scoreTempleAll) {
        tv_Select_Pattern.setVisibility(View.GONE);
        if (scoreTempleAll.size() > 0) {
            this.scoreTempleAll.addAll(scoreTempleAll);
        }

        if (this.scoreTempleAll == null) return;

        ratingData.clear();
        ratingData.addAll(this.scoreTempleAll);

        for (NoteScoreBean noteScoreBean : oldNoteScoreBeans) {
            //是这个儿童的评分记录
            if (!noteScoreBean.getLevelId().equals("")
                    && noteScoreBean.getStudentId().equalsIgnoreCase(childId)
                    && noteScoreBean.getDomainId().equalsIgnoreCase(dominId)) {

                for (int i = 0; i < ratingData.size(); i++) {//全部打分
                    List<ScoreLevelBean> levels = ratingData.get(i).getLevels();
                    for (int j = 0; j < levels.size(); j++) {
                        if (levels.get(j).getType().equals("text") && noteScoreBean.getLevelId().equalsIgnoreCase(levels.get(j).getId())) {
                            levels.get(j).setValue(noteScoreBean.getComment());//评语
                        }
                        if (noteScoreBean.getLevelId().equalsIgnoreCase(levels.get(j).getId())) {
                            levels.get(j).setIsSelect(true);//选中
                        }
                    }

                }
            }
        }
    }

    protected void showLevel(ArrayList<ScoreLevelBean> scoreSuitableDemoClass, ArrayList<ScoreLevelBean> suitableList) {
        // The suitable list is shown only when scoreStatue is 2 and PropertyUtil.isCn() holds;
        // otherwise the full list is shown.
        if (scoreStatue == 2 && PropertyUtil.isCn()) {
            typeShow = 2;
            tv_Select_Pattern.setText(R.string.display_all);

            // The first adapter is built on the lists passed in, not on the fields; it still
            // shares selection state with them because initData copied the same element objects.
            ratingAdapter = new PortfolioRatingRecycleViewAdapter(
                    SingleNoteRatingActivity.this, suitableList, mRatingCallBack, GaoZhanAllLevels);
        } else {
            typeShow = 1;
            tv_Select_Pattern.setText(R.string.select_pattern_level);

            ratingAdapter = new PortfolioRatingRecycleViewAdapter(
                    SingleNoteRatingActivity.this, scoreSuitableDemoClass, mRatingCallBack, GaoZhanAllLevels);
        }
        select_tag_rating.setAdapter(ratingAdapter);
        ratingAdapter.setCanScoreAndChildName(canScore, childName);
        ratingAdapter.notifyDataSetChanged();
    }

    private void getScoresSuitableFromNet(String dominId, String timeMax) {
        // Raises the request counter; each callback path below lowers it again so the loading
        // dialog can close.
        onHttpAsyncThreadStart();
        RetrofitBase.AddToEnqueue(RetrofitBase.retrofit().create(ScoreTemplateApi.class).getScoreSuitable(
                UrlUtil.getSuitableRatingLevelUrl(childId, dominId, timeMax)),
                SingleNoteRatingActivity.this, new NetRequestListener() {

                    @Override
                    public void onRequestSuc(int status, Response response) {
                        try {
                            ScoresSuitableBean scoresSuitableBean = GsonParseUtil.parseBeanFromJson(response.body().toString(), ScoresSuitableBean.class);
                            // When the server sends levels with periods, the all list is used as
                            // both lists, so initData hides the toggle.
                            if (scoresSuitableBean.getLevelWithPeriods() != null && scoresSuitableBean.getLevelWithPeriods().size() > 0) {
                                GaoZhanAllLevels = scoresSuitableBean.getLevelWithPeriods();
                                initData(scoresSuitableBean.getAll(), scoresSuitableBean.getAll());
                                // Set after initData so it overrides initData's choice, and
                                // showLevel always opens on the all list in this case.
                                scoreStatue = 1;
                                showLevel(scoresSuitableBean.getAll(), scoresSuitableBean.getAll());
                            } else {
                                initData(scoresSuitableBean.getAll(), scoresSuitableBean.getSuitable());
                                showLevel(scoresSuitableBean.getAll(), scoresSuitableBean.getSuitable());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called after the try/catch, so the counter goes down even if parsing
                        // throws and nothing is shown.
                        onHttpAsyncThreadFinish();
                    }

                    @Override
                    public void onRequestFail(int status, String errorMsg) {
                        // On failure no levels are loaded; the user sees a toast and an empty
                        // list.
                        ToastShowHelper.showSourceErrorToast(errorMsg, true, true);
                        onHttpAsyncThreadFinish();
                    }

                    @Override
                    public void unconnectedNetwork() {

                    }
                }, true, R.string.progressdialog_refreshing);
    }

    /**
     * Creation dates are parsed as yyyy-MM-dd, and entries that fail to parse are left out of the
     * comparison. Despite the name, the earliest note's date is returned, as in
     * ScoreRatingFragment and TagScoreActivity.
     */
    private String getTimeMax(List<ObservationBean> notesData) {
        // goal holds the parsed times and goalIndex the note position of each one, because notes
        // that fail to parse leave gaps.
        List<Long> goal = new ArrayList<>();
        List<Integer> goalIndex = new ArrayList<>();
        int max = 0;
        for (int i = 0; i < notesData.size(); i++) {
            try {
                long mills = DateAndTimeUtility.stringToLong(notesData.get(i).getCreate_at(), "yyyy-MM-dd");
                goal.add(mills);
                goalIndex.add(i);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // At least one note must parse, otherwise get(0) throws. Example: notes 0, 1 and 2 where
        // note 1 fails give goalIndex [0, 2]; if the second time is the smaller, max is 1 and note
        // 2's date string is returned unchanged.
        Long maxGoal = goal.get(0);
        for (int i = 0; i < goal.size(); i++) {
            // Strict comparison, so equal times keep the earlier note.
            if (maxGoal > goal.get(i)) {
                maxGoal = goal.get(i);
                max = i;
            }
        }
        return notesData.get(goalIndex.get(max)).getCreate_at();
    }

    /**
     * Reused by each syncOptions call and filled only for demo classes, with the ids the adapter
     * reports as selected.
     */
    ArrayList<String> selectedIdList = new ArrayList<>();
    public void syncOptions(ArrayList<ScoreLevelBean> list) {
        selectedIdList.clear();
        if (Utility.isDemoClass()) {//demo 打分同步逻辑
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    selectedIdList.add(list.get(i).getIdOrlevelsId());
                }
            }
        }
        // A list the same size as scoreSuitable while the suitable view is shown is treated as the
        // suitable list.
        if (list.size() == scoreSuitable.size() && typeShow == 2) {
            // Clears every mark in the full list before copying from the suitable view. Example:
            // all [A, B, C] with C selected, suitable [A, B]; picking B here leaves only B
            // selected in both lists, so C is dropped.
            for (int i = 0; i < scoreTempleAll.size(); i++) {
                scoreTempleAll.get(i).setIsSelect(false);
            }
            for (int i = 0; i < list.size(); i++) {//同步合适和打分
                scoreSuitable.get(i).setIsSelect(list.get(i).isSelect());
                for (int j = 0; j < scoreTempleAll.size(); j++) {
                    if (scoreSuitable.get(i).getIdOrlevelsId().equalsIgnoreCase(scoreTempleAll.get(j).getIdOrlevelsId())) {
                        scoreTempleAll.get(j).setIsSelect(list.get(i).isSelect());
                    }
                }
            }
            if (Utility.isDemoClass()) {
                // For demo classes, suitable entries whose id was reported selected are marked
                // again after the copy above.
                for (int i = 0; i < selectedIdList.size(); i++) {
                    for (int a = 0; a < scoreSuitable.size(); a++) {
                        if (selectedIdList.get(i).equalsIgnoreCase(scoreSuitable.get(a).getIdOrlevelsId())) {
                            scoreSuitable.get(a).setIsSelect(true);
                        }
                    }
                }
            }
        } else {
            // Copies marks by position, so the adapter list must have the same order as
            // scoreTempleAll and no more entries; suitable entries are then matched by id.
            for (int i = 0; i < list.size(); i++) {//同步全部和打分
                scoreTempleAll.get(i).setIsSelect(list.get(i).isSelect());
            }
            for (int i = 0; i < scoreSuitable.size(); i++) {//同步合适和打分
                for (int j = 0; j < list.size(); j++) {
                    if (scoreSuitable.get(i).getIdOrlevelsId().equalsIgnoreCase(list.get(j).getIdOrlevelsId()))
                        scoreSuitable.get(i).setIsSelect(list.get(j).isSelect());
                }
            }
        }
    }

    /**
     * The adapter calls this whenever the selection changes, so both lists are current before any
     * submit.
     */
    private RatingCallBack mRatingCallBack = new RatingCallBack() {
        @Override
        public void selectedLevel(ArrayList<ScoreLevelBean> list) {
            syncOptions(list);
        }
    };

    /**
     * Same list choice as finishActivity(), but without the canScore check.
     */
    public void submitRating() {
        if (typeShow == 1) {
            finishActivity(scoreTempleAll);
        } else {
            finishActivity(scoreSuitable);
        }
    }

    /**
     * When the child's scoring is locked, the screen closes without saving or setting a result.
     */
    public void finishActivity() {
        if (canScore) {
            if (typeShow == 1) {
                finishActivity(scoreTempleAll);
            } else {
                finishActivity(scoreSuitable);
            }
        } else {
            finish();
        }
    }

    /**
     * Each selected level gives one record, and each text level gives one whether or not it is
     * selected. The text-level record carries the level's comment.
     */
    private void finishActivity(ArrayList<ScoreLevelBean> list) {
        noteScoreData.clear();
        for (ScoreLevelBean bean : list) {
            if (Utility.isDemoClass()) {
                // The demo branch reads id and type through getLevelsId and getLevelsType,
                // matching initData; every record gets this screen's child, domain and noteId.
                if (bean.isSelect() && !bean.getLevelsType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getLevelsId(), ""));
                }
                if (bean.getLevelsType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getLevelsId(), bean.getValue()));
                }
            } else {
                if (bean.isSelect() && !bean.getType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getId(), ""));
                }
                if (bean.getType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getId(), bean.getValue()));
                }
            }

        }
        setNoteScoreArray();
    }

    private void setNoteScoreArray() {
        // No records, or no notes to attach them to, stops the submit with a toast; because every
        // text level adds a record, a template with a text level never leaves the list empty.
        if (noteScoreData.isEmpty() || notesData == null || notesData.isEmpty()) {
            ToastShowHelper.showToast(R.string.toast_noScore, true, false);
            return;
        }

        List<NoteScoreBean> resultList = new ArrayList<NoteScoreBean>();
        // With the single-note switch on, records keep the noteId from the Intent; otherwise each
        // note gets its own copy with that note's id, so 2 records and 3 notes give 6.
        if (UserDataSPHelper.getSingleNoteRateSwitch()) {
            for (NoteScoreBean noteScoreBean : noteScoreData){
                NoteScoreBean copyNoteScoreBean=new NoteScoreBean(noteScoreBean);
                resultList.add(copyNoteScoreBean);
            }
        } else {
            for (ObservationBean bean : notesData) {
                // 为每条观察记录复制一份评分
                for (NoteScoreBean noteScoreBean : noteScoreData){
                    NoteScoreBean copyNoteScoreBean=new NoteScoreBean(noteScoreBean);
                    copyNoteScoreBean.setNoteId(bean.getId_str());
                    resultList.add(copyNoteScoreBean);
                }
            }
        }

        noteScoreData.clear();
        noteScoreData.addAll(resultList);

        // A single note first asks for confirmation in a dialog; more notes are sent at once.
        if (notesData.size() == 1) {
            showSumbitOnlyOneNotes();
        } else {
            scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreData);
        }

    }

    /**
     * Only a successful update closes the screen, and it reports RESULT_OK to the caller.
     */
    private ScoreHelper.getScoreCallBack scoreCallBack = new ScoreHelper.getScoreCallBack() {
        @Override
        public void onUpdateScoreSuccess(String noteID) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onScoreSuccess(String noteId, String msg) {
        }
    };


    protected void showSumbitOnlyOneNotes() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SingleNoteRatingActivity.this);

        dialog.setIcon(R.drawable.ic_dialog_app);
        dialog.setTitle(R.string.dialog_title_tips);
        dialog.setMessage(R.string.msg_rate_onlyOneNote);
        dialog.setPositiveButton(
                R.string.dialog_button_continue,
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // Continue sends the per-note records built in setNoteScoreArray; the
                        // cancel button has no listener, so the dialog just closes and the screen
                        // stays open.
                        scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreData);
                    }
                }
        );
        dialog.setNeutralButton(
                R.string.dialog_button_cancel,
                null);
        dialog.show();
    }


    /**
     * Reads the same global group id as getGroupId; ScoreHelper gets it as the room id.
     */
    protected String getRoomId() {
        return GlobalApplication.getInstance().getGroupId();
    }

    /**
     * Synchronized with the finish method so the counter stays consistent; the dialog is shown on
     * each start but dismissed only when the counter reports every request complete.
     */
    public synchronized void onHttpAsyncThreadStart() {
        requestHolder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);
    }

    public synchronized void onHttpAsyncThreadFinish() {
        requestHolder.reduceThreadCount();
        if (requestHolder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }

    public void getScoreLockStatus() {
        // Runs only outside demo classes, with a non-empty group id and alias, and when the
        // network is connected.
        if (!Utility.isDemoClass() && !TextUtils.isEmpty(getGroupId()) && !TextUtils.isEmpty(alias)) {
            if (NetStatusUtil.isConnected(this)) {
                onHttpAsyncThreadStart();
                ChildApi childrenSwitch = HttpFactory.getInstance().initHttp(ChildApi.class);
                childrenSwitch.getScoreLockStatus(getGroupId(), alias).compose(RxSchedulers.compose()).subscribe(new BaseObserver<List<ChildrenLockBean>>() {
                    @Override
                    protected void onHandleSuccess(List<ChildrenLockBean> childrenLockBeans) {
                        onHttpAsyncThreadFinish();
                        for (int i = 0; i < childrenLockBeans.size(); i++) {
                            // Finds this child by case-insensitive id; if no entry matches,
                            // canScore keeps its current value.
                            if (childId.equalsIgnoreCase(childrenLockBeans.get(i).getChildId())){
                                canScore = !childrenLockBeans.get(i).isLocked();
                                break;
                            }
                        }
                        // Refreshes the adapter only if the levels have already loaded; if they
                        // load later, showLevel passes the current canScore.
                        if (ratingAdapter != null) {
                            ratingAdapter.setCanScoreAndChildName(canScore, childName);
                            ratingAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        ToastUtils.showToast(SingleNoteRatingActivity.this, msg);
                        onHttpAsyncThreadFinish();
                    }
                });
            } else {
                // Offline, only a toast is shown and canScore keeps its default of true.
                ToastShowHelper.showToast(R.string.network_not_connect, true, false);
            }
        }
    }

    private String getGroupId() {
        return GlobalApplication.getInstance().getGroupId();
    }
}
