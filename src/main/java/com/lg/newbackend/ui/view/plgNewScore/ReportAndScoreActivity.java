package com.lg.newbackend.ui.view.plgNewScore;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One child's notes on one measure within a date range (ReportScoreFragment) and the rating of
 * that measure (ScoreRatingFragment), under two tabs. The rating tab's submit item saves the
 * chosen levels and closes the screen with RESULT_OK once the score is saved.
 */
public class ReportAndScoreActivity extends BaseActivity {
    public static final String FROMDATE = "fromDate";
    public static final String TODATE = "todate";
    public static final String STUDENTID = "studentId";
    public static final String ALIAS = "alias";
    public static final String DOMAINBEAN = "domainInAntiBean";

    private String fromDate;
    private String toDate;
    private String studentId;
    private String alias;
    private DomainInAntiBean domainBean;

    private TextView notesTab;
    private TextView scoreTab;
    private Fragment notesFragment;
    private Fragment scoreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_and_score);
        fromDate = getIntent().getStringExtra(FROMDATE);
        toDate = getIntent().getStringExtra(TODATE);
        studentId = getIntent().getStringExtra(STUDENTID);
        alias = getIntent().getStringExtra(ALIAS);
        domainBean = getIntent().getParcelableExtra(DOMAINBEAN);
        if (domainBean != null) {
            ActionBarUtil.configNoteStatus(this, domainBean.getAbbreviation() + ": " + domainBean.getTagName());
        } else {
            ActionBarUtil.configNoteStatus(this);
        }

        notesTab = (TextView) findViewById(R.id.tab_notes);
        scoreTab = (TextView) findViewById(R.id.tab_score);
        notesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        scoreTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });

        if (savedInstanceState == null) {
            notesFragment = ReportScoreFragment.newInstance(fromDate, toDate, studentId, alias, domainBean);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.report_score_container, notesFragment, "notes").commitNow();
            // A measure is rated on the notes the notes tab lists; without any there is nothing to
            // rate.
            List<ObservationBean> notes = ((ReportScoreFragment) notesFragment).notesData;
            if (!notes.isEmpty()) {
                scoreFragment = createScoreFragment(new ArrayList<>(notes));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.report_score_container, scoreFragment, "score").commitNow();
            }
        } else {
            notesFragment = getSupportFragmentManager().findFragmentByTag("notes");
            scoreFragment = getSupportFragmentManager().findFragmentByTag("score");
        }
        scoreTab.setVisibility(scoreFragment == null ? View.GONE : View.VISIBLE);
        showTab(true);
    }

    private Fragment createScoreFragment(ArrayList<ObservationBean> notes) {
        String domainId = domainBean == null ? "" : domainBean.getId();
        ScoreHelper scoreHelper = new ScoreHelper(this);
        ArrayList<ScoreLevelBean> levels = scoreHelper.getScoreLevelArrayList(domainId);
        ArrayList<NoteScoreBean> scores = new ArrayList<>();
        List<NoteScoreBean> stored = scoreHelper.getScoreByDominIdAndNoteId(
                GlobalApplication.getInstance().getGroupId(), studentId, domainId, notes);
        if (stored != null) {
            scores.addAll(stored);
        }
        return ScoreRatingFragment.newInstance(studentId, domainId, levels, scores, notes, alias, getChildName());
    }

    private String getChildName() {
        for (ChildSimpleBean child : GlobalApplication.getInstance().getAllChildSimple()) {
            if (child.getChildId() != null && child.getChildId().equals(studentId)) {
                return child.getDisPlayName();
            }
        }
        return "";
    }

    private void showTab(boolean showNotes) {
        notesTab.setSelected(showNotes);
        scoreTab.setSelected(!showNotes);
        if (scoreFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (showNotes) {
            transaction.show(notesFragment).hide(scoreFragment);
        } else {
            transaction.show(scoreFragment).hide(notesFragment);
        }
        transaction.commitAllowingStateLoss();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        menu.findItem(R.id.menu_submit).setVisible(scoreFragment != null && scoreTab.isSelected());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.menu_submit) {
            ((ScoreRatingFragment) scoreFragment).finishActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
