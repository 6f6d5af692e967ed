/*
 * Reads the period, the children it failed for and the operation type from the intent, then lists
 * those children for the teacher to check. Overwrite sends the period to PeriodsHelper again for
 * the current group, with the ids of the checked children. PeriodsHelper reports back through the
 * callback set in onCreate, and only its add, update and delete successes close the screen.
 * Cancel, Up, or having no child checked closes it without sending anything.
 */
package com.lg.newbackend.ui.view.students;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.FailedPeriodBean;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.observationHelper.PeriodsHelper;
import com.lg.newbackend.support.interfaces.PeriodsCallback;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.adapter.students.RatingPeriodOverlapAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when a class period could not be given to some children because their own periods overlap
 * it (extras "PeriodsBean", "failedStudentsList" and the PeriodsHelper "type"). The teacher checks
 * the children whose periods may be overwritten, and the period is sent again for the class with
 * those children to overwrite; the screen closes once the server accepted it.
 */
public class RatingPeriodOverlapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the period that was rejected, and it is sent again on overwrite; if it is null,
     * overwrite only closes the screen.
     */
    private PeriodsBean periodsBean;
    private ArrayList<FailedPeriodBean> failedList;
    /**
     * Either PeriodsHelper.TYPE_ADD, the default, or another PeriodsHelper type; it picks both the
     * adapter mode and the request that is sent.
     */
    private int type;
    private Button overwriteBtn;
    private PeriodsHelper periodsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_period_overlap);
        ActionBarUtil.configRatingOverlap(this);
        periodsBean = getIntent().getParcelableExtra("PeriodsBean");
        failedList = getIntent().getParcelableArrayListExtra("failedStudentsList");
        // A missing extra becomes an empty list, so the adapter shows nothing and overwrite finds
        // no ids and just closes.
        if (failedList == null) {
            failedList = new ArrayList<>();
        }
        type = getIntent().getIntExtra("type", PeriodsHelper.TYPE_ADD);

        ListView listView = (ListView) findViewById(R.id.overlap_list);
        // Setting a period active picks one period per child; the other cases check children
        // freely.
        listView.setAdapter(new RatingPeriodOverlapAdapter(this, failedList, type != PeriodsHelper.TYPE_SET));
        // Kept so onlyOneStudentCheckBox can enable or disable it.
        overwriteBtn = (Button) findViewById(R.id.overlap_overwrite);
        overwriteBtn.setOnClickListener(this);
        findViewById(R.id.overlap_cancel).setOnClickListener(this);

        periodsHelper = new PeriodsHelper(this);
        // The get callbacks are left empty; each of the three success callbacks closes the screen,
        // and a failed request leaves it open.
        periodsHelper.setCallback(new PeriodsCallback() {
            @Override
            public void onGetTemplatesSuccess(boolean success) {
            }

            @Override
            public void onGetSuccess(RatingPeriodsBean bean) {
            }

            @Override
            public void onGetSuccess(List<PeriodsBean> periods) {
            }

            @Override
            public void onUpdateSuccess(String period_id, String template_id, String name, String start_day) {
                finish();
            }

            @Override
            public void onAddSuccess(PeriodsBean bean) {
                finish();
            }

            @Override
            public void onDeleteSuccess(String periodId) {
                finish();
            }
        });
    }

    /**
     * With a single child the overwrite button follows that child's checkbox.
     */
    public void onlyOneStudentCheckBox(boolean checked) {
        overwriteBtn.setEnabled(checked);
    }

    /**
     * A child may appear in several failed entries, so each id is added only once, and entries
     * marked unable to overwrite are skipped. For example, A checked, A checked again, and B
     * checked but unable to overwrite give [A].
     */
    private List<String> getCheckedStudentIds() {
        List<String> ids = new ArrayList<>();
        for (FailedPeriodBean bean : failedList) {
            if (bean.isChecked() && !bean.isUnableOverwrite() && !ids.contains(bean.getStudentId())) {
                ids.add(bean.getStudentId());
            }
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overlap_overwrite:
                overwrite();
                break;
            case R.id.overlap_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void overwrite() {
        List<String> studentIds = getCheckedStudentIds();
        if (studentIds.isEmpty() || periodsBean == null) {
            finish();
            return;
        }
        // The period is resent for the group that GlobalApplication currently holds.
        String groupId = GlobalApplication.getInstance().getGroupId();
        // Adding posts the period's dates and alias again; every other type resends the whole bean
        // as an update of the group's period.
        if (type == PeriodsHelper.TYPE_ADD) {
            periodsHelper.postPeriodsForNet(groupId, "", studentIds, periodsBean.getFromDate(),
                    periodsBean.getToDate(), periodsBean.getAlias());
        } else {
            periodsHelper.updateGroupPeriodsForNet(groupId, studentIds, periodsBean);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without sending anything, as Cancel does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
