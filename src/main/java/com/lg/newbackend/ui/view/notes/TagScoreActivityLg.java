/*
 * Lets the user score one child on one domain by picking levels and filling text levels, then
 * uploads those scores for every note passed in. dataInit fills ratingData from the score template
 * and marks levels that match the old scores. ratingData is the same list the adapter shows. On
 * submit, finishActivity turns the levels into NoteScoreBean entries and setNoteScoreArray copies
 * them once per note before passing them to ScoreHelperLg. When an upload succeeds, the callback
 * returns the expanded list as the activity result and closes the screen.
 */
package com.lg.newbackend.ui.view.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelperLg;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.adapter.notes.PortfolioRatingAdapterLg;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TagScoreActivityLg extends BaseActivity {

    /**
     * Keys shared by the launch intent, the saved state bundle and the result intent.
     */
    public static final String DOMINID = "dominId";
    protected String childId;
    protected String dominId;
    protected String noteId;
    /**
     * 组件
     */
    protected PortfolioRatingAdapterLg ratingAdapter;
    /**
     * This list object is handed to the adapter in findViewById, so initData refills it in place
     * rather than replacing it.
     */
    protected ArrayList<ScoreLevelBean> ratingData = new ArrayList<ScoreLevelBean>();

    /**
     * 待上传的评分表
     */
    protected ArrayList<NoteScoreBean> noteScoreData = new ArrayList<>();
    /**
     * 原评分，用于在ratingData中标记已有的评分内容
     */
    protected ArrayList<NoteScoreBean> oldNoteScoreBeans = new ArrayList<>();
    /**
     * The notes that each score entry is copied onto at submit; when null or empty, submit stops
     * with a toast.
     */
    protected List<ObservationBean> notesData;

    //添加传递过来额对象内容
    public static final String SCORETEMPLE = "scoreTemple";
    public static final String NOTESCORE = "noteScore";
    public static final String NOTEDATA = "notesData";
    public static final String SELECTCHILD = "selectChild";
    public static final String NOTEID = "noteId";

    private static final String TAG = "TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tag_score_lg);
        // Data loads before the adapter is built, so the list is already filled when the adapter
        // takes it; scoreCallBack is a field initializer and is therefore set before this runs.
        dataInit(savedInstanceState);
        scoreHelper = new ScoreHelperLg(this, scoreCallBack);
        findViewById();
        headBarInit();
    }

    protected void findViewById() {
        ListView ratingListView = (ListView) this.findViewById(R.id.select_tag_rating);
        ratingAdapter = new PortfolioRatingAdapterLg(this, ratingData);
        Log.d(TAG, "初始化ratingData=" + GsonParseUtil.getGson().toJson(ratingData));
        ratingListView.setAdapter(ratingAdapter);
    }

    /**
     * A fresh start reads the launch extras and a recreated screen reads its own bundle under the
     * same keys; both paths end in initData.
     */
    protected void dataInit(Bundle savedInstanceState) {
        ArrayList<ScoreLevelBean> temp;
        if (savedInstanceState == null) {
            temp = getIntent().getParcelableArrayListExtra(SCORETEMPLE);
            oldNoteScoreBeans = getIntent().getParcelableArrayListExtra(TagScoreActivityLg.NOTESCORE);
            notesData = getIntent().getParcelableArrayListExtra(NOTEDATA);
            childId = getIntent().getStringExtra(SELECTCHILD);
            dominId = getIntent().getStringExtra(DOMINID);
            noteId = getIntent().getStringExtra(NOTEID);
        } else {
            temp = savedInstanceState.getParcelableArrayList(SCORETEMPLE);
            oldNoteScoreBeans = savedInstanceState.getParcelableArrayList(TagScoreActivityLg.NOTESCORE);
            notesData = savedInstanceState.getParcelableArrayList(NOTEDATA);
            childId = savedInstanceState.getString(SELECTCHILD);
            dominId = savedInstanceState.getString(DOMINID);
            noteId = savedInstanceState.getString(NOTEID);
        }
        initData(temp);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The template is read again from the launch intent, so after recreation the marks are
        // rebuilt only from oldNoteScoreBeans.
        ArrayList<ScoreLevelBean> temp = getIntent().getParcelableArrayListExtra(SCORETEMPLE);
        outState.putParcelableArrayList(SCORETEMPLE, temp);
        outState.putParcelableArrayList(NOTESCORE, oldNoteScoreBeans);
        // The key is skipped when notesData is null, so a restore then reads null for it.
        if (notesData != null) {
            outState.putParcelableArrayList(NOTEDATA, new ArrayList<ObservationBean>(notesData));
        }
        outState.putString(SELECTCHILD, childId);
        outState.putString(DOMINID, dominId);
        outState.putString(NOTEID, noteId);
    }

    /**
     * A null template leaves ratingData as it was. Otherwise each old score with a non-empty level
     * id whose student and domain match this screen (case-insensitive) is applied. A "text" level
     * with the same id takes the comment as its value, and any other level with the same id is
     * selected. Example: old score L2 for this child and domain against [L1, L2, T1 text] selects
     * L2 only.
     */
    protected void initData(ArrayList<ScoreLevelBean> scores) {
        if (scores == null) return;
        ratingData.clear();
        ratingData.addAll(scores);
        for (NoteScoreBean bean : oldNoteScoreBeans) {
            if (bean.getLevelId().equals("")) {
                continue;
            }
            if (!bean.getStudentId().equalsIgnoreCase(childId) ||
                    !bean.getDomainId().equalsIgnoreCase(dominId)) {    //非此标签项
                continue;
            }
            for (int i = 0; i < ratingData.size(); i++) {
                Log.d(TAG, "bean.getLevelId()=" + bean.getLevelId());
                Log.d(TAG, "ratingData=" + ratingData.get(i).getLevelsId());
                // The continue makes sure a "text" level is never marked as selected, even when
                // its id matches.
                if (ratingData.get(i).getLevelsType().equals("text")) {
                    if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {  //使用字段填充数据
                        ratingData.get(i).setValue(bean.getComment());
                    }
                    continue;
                }
                if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {  //选中使用的对象
                    ratingData.get(i).setIsSelect(true);
                }
            }
        }
    }

    /**
     * 配置actionbar
     */
    private void headBarInit() {
        ActionBarUtil.configTagScoreation(this);
    }

    /**
     * 创建菜单
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.submit, menu);

        GlobalData globalData = GlobalData.getInstance();
        // Submit is hidden unless a global portfolio bean exists and the summary note tag list is
        // non-empty.
        if (globalData.getPortfolioBean() == null
                || globalData.getSummaryNoteTagList() == null
                || globalData.getSummaryNoteTagList().size() == 0) {
            menu.findItem(R.id.menu_submit).setVisible(false);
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

                finishActivity();
                break;
        }

        // The handled cases still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 结束当前activity
     */
    private void finishActivity() {
        // One entry is built per selected level and one per "text" level. A selected level has an
        // empty comment and a "text" level carries its entered value. Each has this screen's
        // noteId, which setNoteScoreArray later replaces for each note.
        noteScoreData.clear();
        NoteScoreBean bean;
        for (ScoreLevelBean item : ratingData) {
            if (item.isSelect()) {  //此为选中的评分
                bean = new NoteScoreBean(childId, dominId, noteId, item.getLevelsId(), "");
                noteScoreData.add(bean);
            }
            if (item.getLevelsType().equals("text")) {  //增加测试
                bean = new NoteScoreBean(childId, dominId, noteId, item.getLevelsId(), item.getValue());
                noteScoreData.add(bean);
            }
        }
        setNoteScoreArray();
    }

    /**
     * Runs the same submit path as the menu item.
     */
    public void testSubmit() {
        finishActivity();
    }

    private ScoreHelperLg scoreHelper = null;

    /**
     * 处理评分数据表之后，开始上传评分表
     */
    protected void setNoteScoreArray() {
        // The list is empty when no level is selected and none is of type "text".
        if (noteScoreData.isEmpty() || notesData == null || notesData.isEmpty()) {
            ToastShowHelper.showToast(R.string.toast_noScore, true, false);
            return;
        }
        Log.d(TAG, "用户选择的分数表为：" + GsonParseUtil.getGson().toJson(noteScoreData));
        //进行展开笔记评分表
        List<NoteScoreBean> tempNoteScorePortfolio = new ArrayList<>();  //展开观察笔记列表
        // N notes times M entries gives N×M copies, grouped by note; for example 2 notes and 3
        // entries give 6, each with its note's id.
        for (ObservationBean bean : notesData) {
            for (NoteScoreBean itemScore : noteScoreData) {
                NoteScoreBean temp = new NoteScoreBean(itemScore);
                temp.setNoteId(bean.getId_str());
                tempNoteScorePortfolio.add(temp);
            }
        }
        // Replaced in place so that the dialog's upload and onScoreFinish both use the expanded
        // list.
        noteScoreData.clear();
        noteScoreData.addAll(tempNoteScorePortfolio);
        Log.d(TAG, "最后上传的分数表为：" + GsonParseUtil.getGson().toJson(noteScoreData));
        // With one note the upload waits for the dialog's continue button; cancel leaves the
        // screen open.
        if (notesData.size() == 1) {    //仅仅为一个笔记作品集，进行多提示
            showSumbitOnlyOneNotes();
        } else {
            scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreData);
        }
    }

    /**
     * 显示唯一天仅仅为唯一笔记的提示
     */
    protected void showSumbitOnlyOneNotes() {
        // 建立Dialog
        AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
        tipsDialog.setIcon(R.drawable.ic_dialog_app);
        tipsDialog.setTitle(R.string.dialog_title_tips);
        tipsDialog.setMessage(R.string.msg_rate_onlyOneNote);
        //2. Yes
        tipsDialog.setPositiveButton(R.string.dialog_button_continue,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreData);
                    }
                });
        //3. No
        tipsDialog.setNeutralButton(R.string.dialog_button_cancel, null);
        tipsDialog.show();
    }

    /**
     * 评分接口回调
     */
    private ScoreHelperLg.getScoreCallBack scoreCallBack = new ScoreHelperLg.getScoreCallBack() {
        @Override
        public void onScoreSuccess(String scoreId, String contextOb) {
            LogUtil.i(TAG, "onScoreSuccess:评分成功");
            onScoreFinish();
        }

        @Override
        public void onUpdateScoreSuccess(String resultOb) {
            LogUtil.i(TAG, "onUpdateScoreSuccess:评分成功");
            onScoreFinish();
        }
    };

    /**
     * 当成功上传评分表之后，返回评分结果
     */
    private void onScoreFinish() {
        Log.d(TAG, "finishActivity");
        Intent openstate = new Intent();
        // The result carries the expanded list with child and domain, and RESULT_OK also as the
        // "result" extra.
        openstate.putParcelableArrayListExtra(NOTESCORE, noteScoreData);
        openstate.putExtra(SELECTCHILD, childId);
        openstate.putExtra(DOMINID, dominId);
        openstate.putExtra("result", Activity.RESULT_OK);
        for (NoteScoreBean bean : noteScoreData) {
            Log.d(TAG, "id：" + bean.getLevelId());
        }
        setResult(Activity.RESULT_OK, openstate);
        finish();
    }

    /**
     * Upload target is the current group id from the application.
     */
    protected String getRoomId() {
        return GlobalApplication.getInstance().getGroupId();
    }
}
