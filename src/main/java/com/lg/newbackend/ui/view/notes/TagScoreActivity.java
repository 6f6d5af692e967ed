/*
 * Lets the user pick evaluation levels for one child and domain across a set of observation notes,
 * submit them, and hand them back to the caller. dataInit loads levels from the intent in demo
 * mode, or otherwise from a network request keyed by the earliest note date. initData merges them
 * into scoreTempleAll and scoreSuitable and marks earlier choices, and showLevel binds one list to
 * the ListView. Adapter callbacks run syncOptions to keep both lists' selection flags aligned.
 * Submit turns the shown list into NoteScoreBean entries, sends them through ScoreHelper, and on
 * success returns them with RESULT_OK.
 */
package com.lg.newbackend.ui.view.notes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.bean.score.ScoresSuitableBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.notes.PortfolioRatingAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.plgNewScore.RatingCallBack;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 选择评价标签
 */
public class TagScoreActivity extends BaseActivity {
    private static final String TAG = "TagScoreActivity";
    /**
     * Key for the earlier scores read on entry, and also for the submitted scores put in the
     * result intent.
     */
    public static final String NOTESCORE = "noteScore";
    public static final String SELECTCHILD = "selectChild";
    public static final String DOMINID = "dominId";
    public static final String SCORETEMPLE = "scoreTemple";
    public static final String NOTEID = "noteId";
    /**
     * Read only from the launching intent and never saved in onSaveInstanceState, since the intent
     * is kept when the activity is recreated.
     */
    public static final String NOTEDATA = "notesData";
    protected String childId;
    protected String dominId;
    protected String noteId;
    protected List<ObservationBean> notesData;

    protected PortfolioRatingAdapter ratingAdapter;
    ListView ratingList;
    /**
     * initData fills it with the same bean objects held in scoreTempleAll, so flags and values set
     * through it show in the adapter built on scoreTempleAll.
     */
    protected ArrayList<ScoreLevelBean> ratingData = new ArrayList<>();//评价的数组
    protected ArrayList<NoteScoreBean> noteScoreData = new ArrayList<>();
    /**
     * Must be non-null once dataInit has run, because initData calls size() on it and loops over
     * it without a check.
     */
    protected ArrayList<NoteScoreBean> oldNoteScoreBeans = new ArrayList<>(); //已选好的评价
    private ScoreHelper scoreHelper = null;
    /**
     * initData sets it to 2 when there are no earlier scores, or when an earlier score matches a
     * "radio" suitable level; showLevel then starts on the suitable list.
     */
    private int scoreStatue = 0;//评分的状态  2.展示suitable 的level
    /**
     * 1 means scoreTempleAll is bound to the list and 2 means scoreSuitable is; the submit menu
     * item reads from whichever one this names.
     */
    private int typeShow = 1;//显示顺序: 1.分类查看 2.suitable 的level
    private ArrayList<ScoreLevelBean> scoreTempleAll = new ArrayList<>();//全部的评价等级
    private ArrayList<ScoreLevelBean> scoreSuitable = new ArrayList<>();//suitable的评价等级
    public CustomProgressDialog progressDialog = null;
    private RequestHolder requestHolder = new RequestHolder();
    private TextView tvSelectPattern;

    /**
     * Filled by syncOptions only when Utility.isDemoClass() is true, with the ids selected in the
     * latest adapter callback.
     */
    ArrayList<String> selectedIdList = new ArrayList<>();
    private ArrayList<ScoreLevelBean> scoreAllDemoClass = new ArrayList<>();
    private ArrayList<ScoreLevelBean> scoreSuitableDemoClass = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must run before dataInit, because the demo path calls showLevel right away
        // and that uses tvSelectPattern and ratingList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_score);
        findViewById();
        dataInit(savedInstanceState);
        scoreHelper = new ScoreHelper(this, scoreCallBack);
        headBarInit();
        setOnClickListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The template is read from the launching intent again rather than built from the merged
        // lists, so a restore starts from the same input as a fresh start.
        ArrayList<ScoreLevelBean> scoreC = getIntent().getParcelableArrayListExtra(SCORETEMPLE);
        outState.putParcelableArrayList(SCORETEMPLE, scoreC);
        outState.putParcelableArrayList(NOTESCORE, oldNoteScoreBeans);
        outState.putString(SELECTCHILD, childId);
        outState.putString(DOMINID, dominId);
        outState.putString(NOTEID, noteId);
    }

    /**
     * 设置点击事件
     */
    private void setOnClickListener() {
        tvSelectPattern.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each toggle builds a new adapter over the same bean objects, so selections made
                // in one view are still there after switching.
                if (typeShow == 1) {
                    typeShow = 2;
                    tvSelectPattern.setText(R.string.display_all);
                    ratingAdapter = new PortfolioRatingAdapter(TagScoreActivity.this, scoreSuitable, mRatingCallBack);
                } else {
                    typeShow = 1;
                    tvSelectPattern.setText(R.string.select_pattern_level);
                    ratingAdapter = new PortfolioRatingAdapter(TagScoreActivity.this, scoreTempleAll, mRatingCallBack);
                }
                ratingList.setAdapter(ratingAdapter);
                ratingAdapter.notifyDataSetChanged();
            }
        });


    }

    protected void findViewById() {
        progressDialog = new CustomProgressDialog(this);
        tvSelectPattern = (TextView) findViewById(R.id.tv_Select_Pattern);

        ratingList = (ListView) findViewById(R.id.select_tag_rating);

    }

    /**
     * Chooses the list from scoreStatue rather than the current typeShow, then sets typeShow and
     * the toggle label to match so submit reads the list that is shown.
     */
    protected void showLevel(ArrayList<ScoreLevelBean> listAll, ArrayList<ScoreLevelBean> listSuitable) {
        if (scoreStatue == 2) {
            typeShow = 2;
            tvSelectPattern.setText(R.string.display_all);
            ratingAdapter = new PortfolioRatingAdapter(TagScoreActivity.this, listSuitable, mRatingCallBack);
        } else {
            typeShow = 1;
            tvSelectPattern.setText(R.string.select_pattern_level);
            ratingAdapter = new PortfolioRatingAdapter(TagScoreActivity.this, listAll, mRatingCallBack);
        }
        ratingList.setAdapter(ratingAdapter);
        ratingAdapter.notifyDataSetChanged();
    }

    protected void dataInit(Bundle savedInstanceState) {

        ArrayList<ScoreLevelBean> scoreC;
        // A fresh start reads the extras; after recreation the same keys are read from the bundle
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            scoreC = getIntent().getParcelableArrayListExtra(SCORETEMPLE);
            oldNoteScoreBeans = getIntent().getParcelableArrayListExtra(NOTESCORE);
            childId = getIntent().getStringExtra(SELECTCHILD);
            dominId = getIntent().getStringExtra(DOMINID);
            noteId = getIntent().getStringExtra(NOTEID);
        } else {
            scoreC = savedInstanceState.getParcelableArrayList(SCORETEMPLE);
            oldNoteScoreBeans = savedInstanceState.getParcelableArrayList(NOTESCORE);
            childId = savedInstanceState.getString(SELECTCHILD);
            dominId = savedInstanceState.getString(DOMINID);
            noteId = savedInstanceState.getString(NOTEID);
        }
        notesData = getIntent().getParcelableArrayListExtra(NOTEDATA);
        //demo class
        if (Utility.isDemoClass()) {
            scoreAllDemoClass.addAll(scoreC);
            // The demo suitable list is the first four template entries, and only when there are
            // more than four; with six levels it gets indices 0 to 3, while with four or fewer it
            // stays empty.
            if (scoreC != null && scoreC.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    scoreSuitableDemoClass.add(scoreC.get(i));
                }
            }
            initData(scoreAllDemoClass, scoreSuitableDemoClass);
            showLevel(scoreAllDemoClass, scoreSuitableDemoClass);
        } else {

            // The earliest creation date among the notes, or null when notesData is null or no
            // date parses, goes into the suitable-levels URL.
            String timeMax = getTimeMax(notesData);
            getScoresSuitableFromNet(dominId, timeMax);
        }


    }

    /**
     * Appends to scoreTempleAll and scoreSuitable instead of replacing them, then marks the levels
     * that earlier scores for this child and domain refer to.
     */
    protected void initData(ArrayList<ScoreLevelBean> scoreAll, ArrayList<ScoreLevelBean> scoresSuitable) {


        if (scoreAll.size() > 0) {
            scoreTempleAll.addAll(scoreAll);
        }
        if (scoresSuitable.size() > 0) {
            scoreSuitable.addAll(scoresSuitable);
        }

        if (scoreTempleAll == null) {
            return;
        }

        ratingData.clear();
        ratingData.addAll(scoreTempleAll);
        // With no earlier scores, the suitable view is shown first.
        if (oldNoteScoreBeans.size() < 1) scoreStatue = 2;
        // Both branches run the same matching; the demo branch compares getLevelsId and
        // getLevelsType, and the other compares getId and getType.
        if (Utility.isDemoClass()) {
            for (NoteScoreBean bean : oldNoteScoreBeans) {
                // Earlier scores with an empty level id are skipped, and only those whose student
                // and domain ids match childId and dominId, ignoring case, are applied.
                if (bean.getLevelId().equals("")) continue;


                if (bean.getStudentId().equalsIgnoreCase(childId) && bean.getDomainId().equalsIgnoreCase(dominId)) {

                    for (int i = 0; i < ratingData.size(); i++) {
                        Log.d(TAG, "bean.getLevelId()=" + bean.getLevelId());
                        Log.d(TAG, "ratingData=" + ratingData.get(i).getLevelsId());

                        // A text level receives the earlier comment as its value, and, like any
                        // matching level, is also marked selected by the check below.
                        if (ratingData.get(i).getLevelsType().equals("text")) {
                            if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {
                                ratingData.get(i).setValue(bean.getComment());
                            }
                        }
                        if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {
                            ratingData.get(i).setIsSelect(true);
                        }
                    }
                    for (int i = 0; i < scoreSuitable.size(); i++) {


                        String Lowlevel = bean.getLevelId().toLowerCase();
                        // If an earlier choice is a radio-type suitable level, scoreStatue becomes
                        // 2 so the suitable list is shown first.
                        if (Lowlevel.equalsIgnoreCase(scoreSuitable.get(i).getLevelsId()) && scoreSuitable.get(i).getLevelsType().equals("radio")) {
                            scoreStatue = 2;
                        }
                        if (Lowlevel.equalsIgnoreCase(scoreSuitable.get(i).getLevelsId())) {
                            scoreSuitable.get(i).setIsSelect(true);
                        }
                    }
                }
            }
        } else {
            for (NoteScoreBean bean : oldNoteScoreBeans) {
                if (bean.getLevelId().equals("")) continue;
                if (bean.getStudentId().equalsIgnoreCase(childId) && bean.getDomainId().equalsIgnoreCase(dominId)) {

                    for (int i = 0; i < ratingData.size(); i++) {
                        if (ratingData.get(i).getType().equals("text")) {
                            if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getId())) {
                                ratingData.get(i).setValue(bean.getComment());
                            }
                        }
                        if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getId())) {
                            ratingData.get(i).setIsSelect(true);
                        }
                    }
                    for (int i = 0; i < scoreSuitable.size(); i++) {


                        String Lowlevel = bean.getLevelId().toLowerCase();
                        if (Lowlevel.equalsIgnoreCase(scoreSuitable.get(i).getId()) && scoreSuitable.get(i).getType().equals("radio")) {
                            scoreStatue = 2;
                        }
                        if (Lowlevel.equalsIgnoreCase(scoreSuitable.get(i).getId())) {
                            scoreSuitable.get(i).setIsSelect(true);
                        }
                    }
                }
            }
        }


    }

    /**
     * Refills ratingData from the given list and applies earlier scores by levels id, as in
     * initData's demo branch, except that text levels only receive the comment and are not marked
     * selected.
     */
    protected void initDataDemoClass(ArrayList<ScoreLevelBean> scores) {


        if (scores == null) {
            return;
        }
        ratingData.clear();
        ratingData.addAll(scores);

        for (NoteScoreBean bean : oldNoteScoreBeans) {
            if (bean.getLevelId().equals("")) continue;
            if (bean.getStudentId().equalsIgnoreCase(childId) && bean.getDomainId().equalsIgnoreCase(dominId)) {

                for (int i = 0; i < ratingData.size(); i++) {
                    Log.d(TAG, "bean.getLevelId()=" + bean.getLevelId());
                    Log.d(TAG, "ratingData=" + ratingData.get(i).getLevelsId());
                    if (ratingData.get(i).getLevelsType().equals("text")) {
                        if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {
                            ratingData.get(i).setValue(bean.getComment());
                        }
                    } else {
                        if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {
                            ratingData.get(i).setIsSelect(true);
                        }
                    }


                }
            }
        }
    }

    private void headBarInit() {
        ActionBarUtil.configTagScoreation(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);

        GlobalData globalData = GlobalData.getInstance();
        // The submit item is hidden when GlobalData has no portfolio bean or an empty or null
        // summary tag list, unless PropertyUtil.isCn() makes it visible again below.
        if (globalData.getPortfolioBean() == null || globalData.getSummaryNoteTagList() == null || globalData.getSummaryNoteTagList().size() == 0) {
            menu.findItem(R.id.menu_submit).setVisible(false);
        }
        if (PropertyUtil.isCn()) {
            menu.findItem(R.id.menu_submit).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_submit:
                // Scores are taken from the list that is currently shown, as recorded in typeShow.
                if (typeShow == 1) {
                    finishActivity(scoreTempleAll);
                } else {
                    finishActivity(scoreSuitable);
                }

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    private RatingCallBack mRatingCallBack = new RatingCallBack() {

        @Override
        public void selectedLevel(ArrayList<ScoreLevelBean> data) {
            syncOptions(data);
        }
    };

    /**
     * Infers which list the adapter sent from its size: a size equal to scoreSuitable means the
     * suitable list, any other size means the full list. With four suitable and ten levels in all,
     * a four-item callback copies its flags by index into scoreSuitable and, by matching id, into
     * scoreTempleAll. Any other callback copies flags by index into scoreTempleAll, then by id
     * into scoreSuitable.
     */
    public void syncOptions(ArrayList<ScoreLevelBean> data) {
        selectedIdList.clear();
        if (Utility.isDemoClass()) {
            //记录已选中的id
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelect()) {
                    selectedIdList.add(data.get(i).getIdOrlevelsId());
                }
            }
        }
        if (data.size() == scoreSuitable.size()) {
            // All flags in the full list are cleared first, so a level missing from the suitable
            // list loses its selection whenever the suitable list reports a change.
            for (int i = 0; i < scoreTempleAll.size(); i++) {
                scoreTempleAll.get(i).setIsSelect(false);
            }

            for (int i = 0; i < data.size(); i++) {
                scoreSuitable.get(i).setIsSelect(data.get(i).isSelect());
                for (int j = 0; j < scoreTempleAll.size(); j++) {
                    if (scoreSuitable.get(i).getIdOrlevelsId().equalsIgnoreCase(scoreTempleAll.get(j).getIdOrlevelsId())) {
                        scoreTempleAll.get(j).setIsSelect(data.get(i).isSelect());
                    }
                }
            }


            //选中
            if (Utility.isDemoClass()) {
                // In demo mode, the ids recorded from the callback are marked selected again in
                // scoreSuitable, matched by id ignoring case.
                for (int i = 0; i < selectedIdList.size(); i++) {
                    for (int j = 0; j < scoreSuitable.size(); j++) {
                        if (selectedIdList.get(i).equalsIgnoreCase(scoreSuitable.get(j).getIdOrlevelsId())) {
                            scoreSuitable.get(j).setIsSelect(true);
                        }
                    }
                }

            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                scoreTempleAll.get(i).setIsSelect(data.get(i).isSelect());
            }

            for (int i = 0; i < scoreSuitable.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    if (scoreSuitable.get(i).getIdOrlevelsId().equalsIgnoreCase(data.get(j).getIdOrlevelsId())) {
                        scoreSuitable.get(i).setIsSelect(data.get(j).isSelect());
                    }
                }
            }

        }


    }
       /*
    *scoreList:当前显示的list
    * 根据当前的list选出选中的评价
    */

    private void finishActivity(ArrayList<ScoreLevelBean> scoreList) {
        // Each selected non-text level gives one NoteScoreBean with an empty comment, and each
        // text level with a non-empty value gives one with that value as comment; a text level
        // with no value gives none, selected or not.
        noteScoreData.clear();
        for (ScoreLevelBean bean : scoreList) {
            //demo class 和其他模式判断该条评价是否选中
            if (Utility.isDemoClass()) {
                if (bean.isSelect() && !bean.getLevelsType().equals("text")) {
                    NoteScoreBean demoData = new NoteScoreBean(childId, dominId, noteId, bean.getLevelsId(), "");
                    noteScoreData.add(demoData);
                }
                if (bean.getLevelsType().equals("text") && !TextUtils.isEmpty(bean.getValue())) {
                    NoteScoreBean demoData = new NoteScoreBean(childId, dominId, noteId, bean.getLevelsId(), bean.getValue());
                    noteScoreData.add(demoData);
                }
            } else {
                if (bean.isSelect() && !bean.getType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getId(), ""));
                }
                if (bean.getType().equals("text") && !TextUtils.isEmpty(bean.getValue())) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getId(), bean.getValue()));
                }
            }

        }
        setNoteScoreArray();
    }

    /**
     * 设置已选择的评价集合
     */
    protected void setNoteScoreArray() {
        // With nothing chosen or no notes to score, a toast is shown and the screen stays open.
        if (noteScoreData.isEmpty() || null == notesData || notesData.isEmpty()) {
            ToastShowHelper.showToast(R.string.toast_noScore, true, false);
            return;
        }

        ArrayList<NoteScoreBean> serverData = new ArrayList<>();

        // With the single-note switch on, the entries keep this screen's noteId; otherwise each
        // entry is copied once per note with that note's id, so two scores on three notes give six
        // entries.
        if (UserDataSPHelper.getSingleNoteRateSwitch()) {
            for (NoteScoreBean bean : noteScoreData) {
                serverData.add(new NoteScoreBean(bean));
            }
        } else {
            for (ObservationBean note : notesData) {
                for (NoteScoreBean score : noteScoreData) {
                    NoteScoreBean bean = new NoteScoreBean(score);
                    bean.setNoteId(note.getId_str());
                    serverData.add(bean);
                }
            }
        }
        // noteScoreData now holds the expanded list, which is both sent to the server and returned
        // in the result; finishActivity clears it first, so submitting again does not duplicate
        // entries.
        noteScoreData.clear();
        noteScoreData.addAll(serverData);

        // A single note needs a confirmation dialog before the update is sent; several notes are
        // sent at once.
        if (notesData.size() == 1) {
            showSumbitOnlyOneNotes();
        } else {
            scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreData);
        }


    }

    protected void showSumbitOnlyOneNotes() {
        AlertDialog.Builder paraBuilder = new AlertDialog.Builder(TagScoreActivity.this);
        paraBuilder.setIcon(R.drawable.ic_dialog_app);
        paraBuilder.setTitle(R.string.dialog_title_tips);
        paraBuilder.setMessage(R.string.msg_rate_onlyOneNote);
        paraBuilder.setPositiveButton(R.string.dialog_button_continue, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreData);

            }
        });

        // Cancel only closes the dialog, and nothing is sent.
        paraBuilder.setNeutralButton(R.string.dialog_button_cancel, null);
        paraBuilder.show();
    }

    //点击submit事件，评分成功后的回调
    private ScoreHelper.getScoreCallBack scoreCallBack = new ScoreHelper.getScoreCallBack() {


        // Both success callbacks end the same way, by returning the submitted scores to the
        // caller.
        @Override
        public void onScoreSuccess(String result, String message) {
            LogUtil.i("TAG", "onScoreSuccess:评分成功");
            onScoreFinish();
        }

        @Override
        public void onUpdateScoreSuccess(String result) {
            LogUtil.i("TAG", "onUpdateScoreSuccess:评分成功");
            onScoreFinish();
        }


    };

    /**
     * Returns the scores as sent, including the per-note copies, together with the child and
     * domain ids.
     */
    private void onScoreFinish() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(NOTESCORE, noteScoreData);
        intent.putExtra(SELECTCHILD, childId);
        intent.putExtra(DOMINID, dominId);

        intent.putExtra("result", RESULT_OK);

        for (NoteScoreBean bean : noteScoreData) {
            Log.d(TAG, "id\uff1a" + bean.getLevelId());
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * The group id from GlobalApplication is what ScoreHelper is given as the room for the update.
     */
    protected String getRoomId() {
        return GlobalApplication.getInstance().getGroupId();
    }

    private void getScoresSuitableFromNet(String domainId, String maxTime) {
        // Raises the shared request count and shows the progress dialog before the call is queued;
        // the success and failure callbacks lower it again.
        onHttpAsyncThreadStart();
        addToUiCallEnqueue(TagScoreActivity.this, RetrofitBase.retrofit().create(ScoreTemplateApi.class).getScoreSuitable(
                UrlUtil.getSuitableRatingLevelUrl(childId, domainId, maxTime)), new NetRequestListener() {
            @Override
            public void unconnectedNetwork() {

            }

            @Override
            public void onRequestSuc(int requestCode, Response response) {
                try {
                    // The body's toString is parsed as JSON. On any exception the trace is
                    // printed, the level lists stay empty, and the counter is still lowered below.
                    ScoresSuitableBean data = GsonParseUtil.parseBeanFromJson(response.body().toString(), ScoresSuitableBean.class);
                    // initData must run before showLevel, because it sets scoreStatue, which
                    // decides which list showLevel binds.
                    initData(data.getAll(), data.getSuitable());
                    showLevel(data.getAll(),data.getSuitable());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                onHttpAsyncThreadFinish();
            }

            @Override
            public void onRequestFail(int requestCode, String obj) {

                ToastShowHelper.showSourceErrorToast(obj, true, true);
                onHttpAsyncThreadFinish();
            }


        }, true, R.string.progressdialog_refreshing);
    }


    /**
     * 多线程计数的请求类
     */
    public synchronized void onHttpAsyncThreadStart() {
        // Synchronized because the count is shared by every request; the dialog closes only once
        // isAllThreadComplete reports that all started requests have finished.
        requestHolder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);
    }

    public synchronized void onHttpAsyncThreadFinish() {
        requestHolder.reduceThreadCount();
        if (requestHolder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }

    //取notelist中最小的创建时间
    private String getTimeMax(List<ObservationBean> list) {
        // indexArray maps each parsed time back to its note, since notes whose date fails to parse
        // are skipped. With note 0 unparsable, timeArray has two entries and indexArray holds 1
        // and 2; if the second time is smaller, j is 1 and note 2's string is returned.
        ArrayList<Long> timeArray = new ArrayList<>();
        ArrayList<Integer> indexArray = new ArrayList<>();
        if (list == null) return null;
        for (int i = 0; i < list.size(); i++) {
            try {
                timeArray.add(DateAndTimeUtility.stringToLong(list.get(i).getCreate_at(), "yyyy-MM-dd"));
                indexArray.add(i);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (timeArray.isEmpty()) return null;

        Long timeLong = timeArray.get(0);
        int j = 0;
        for (int i = 0; i < timeArray.size(); i++) {
            // Strict less-than keeps the first of equal dates, and the note's original create_at
            // string is returned rather than the parsed value.
            if (timeLong > timeArray.get(i)) {
                timeLong = timeArray.get(i);
                j = i;

            }


        }

        return list.get(indexArray.get(j)).getCreate_at();
    }

    public void testSubmit() {
    }
}
