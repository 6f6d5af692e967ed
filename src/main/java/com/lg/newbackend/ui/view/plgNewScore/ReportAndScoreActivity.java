package com.lg.newbackend.ui.view.plgNewScore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.DomainInNoteBean;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.ObservationBeansSortUtil;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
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
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .add(R.id.report_score_container, notesFragment, "notes");
            // A measure is rated on the notes about it; without any there is nothing to rate.
            ArrayList<ObservationBean> notes = getNotes();
            if (!notes.isEmpty()) {
                scoreFragment = createScoreFragment(notes);
                transaction.add(R.id.report_score_container, scoreFragment, "score");
            }
            transaction.commitNow();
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

    /**
     * The class's notes about this child and measure whose date lies in the range.
     */
    private ArrayList<ObservationBean> getNotes() {
        ArrayList<ObservationBean> result = new ArrayList<>();
        if (domainBean == null || TextUtils.isEmpty(studentId)) {
            return result;
        }
        String from = dayOf(fromDate);
        String to = dayOf(toDate);
        for (ObservationBean note : NoteDBDao.getChildNoteByGroupId(GlobalApplication.getInstance().getGroupId())) {
            if (!note.getChildrenIdList().contains(studentId)) {
                continue;
            }
            boolean hasDomain = false;
            for (DomainInNoteBean domain : note.getDomain()) {
                if (domain != null && domainBean.getId().equalsIgnoreCase(domain.getId())) {
                    hasDomain = true;
                    break;
                }
            }
            if (!hasDomain) {
                continue;
            }
            String day = note.getFilterDate();
            if (from != null && to != null && (day == null || day.compareTo(from) < 0 || day.compareTo(to) > 0)) {
                continue;
            }
            result.add(note);
        }
        Collections.sort(result, new ObservationBeansSortUtil());
        return result;
    }

    /**
     * "yyyy-MM-dd..." as "yyyyMMdd", the form of ObservationBean.getFilterDate.
     */
    private static String dayOf(String date) {
        if (date == null || date.length() < 10) {
            return null;
        }
        return date.substring(0, 10).replace("-", "");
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
