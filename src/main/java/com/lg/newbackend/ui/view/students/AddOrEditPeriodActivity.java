/*
 * Collects a date range and an alias for one rating period. It then returns the period straight to
 * the caller, or hands it to PeriodsHelper, whose callback closes the screen with the server's
 * values. In edit mode the period is looked up by index in the passed list and fills the form.
 * onCreate settles add versus edit, class versus child, and whether a class is still being set up;
 * save then picks one of six paths from those flags and the current group id. The two finishWith
 * methods build the result intent and close the screen.
 */
package com.lg.newbackend.ui.view.students;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.PeriodsHelper;
import com.lg.newbackend.support.interfaces.PeriodsCallback;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.view.sign.AddClassActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adds a rating period or edits one ("periodsBeans" with "index"; index -1 and "isAdd" adds): its
 * first and last day and its alias. While a class is being added ("isAddClass", or opened by
 * AddClassActivity, whose period buttons do not say so) the period only goes back to the class
 * screen; otherwise it is saved on the server first, for the whole class or, with "isChild", for
 * the child of "childBean". The result carries the new period under "addBean", or the edited one
 * as "periodId", "fromDate", "toDate", "alias", "displayAlias", "index" and "isAddClass".
 */
public class AddOrEditPeriodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Zero-padded year, month and day, so string order matches date order, which checkIsRight
     * relies on.
     */
    private static final String DATE_FORMAT = "%04d-%02d-%02d";

    private TextView fromDateTV;
    private TextView toDateTV;
    private EditText aliasET;

    private ArrayList<PeriodsBean> periodsBeans;
    private int index;
    private boolean isAdd;
    private boolean isChild;
    private boolean isAddClass;
    private ChildBean childBean;
    private PeriodsHelper periodsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_period);
        Intent intent = getIntent();
        // A missing list becomes an empty one. getEditingPeriod then finds nothing, and an edit
        // falls back to returning the form's values.
        periodsBeans = (ArrayList<PeriodsBean>) intent.getSerializableExtra("periodsBeans");
        if (periodsBeans == null) {
            periodsBeans = new ArrayList<>();
        }
        index = intent.getIntExtra("index", -1);
        // Without an explicit "isAdd" extra, a missing or negative index means adding.
        isAdd = intent.getBooleanExtra("isAdd", index < 0);
        isChild = intent.getBooleanExtra("isChild", false);
        // getCallingActivity is set only when the screen was started for a result. On a plain
        // start it is null and only the extra decides.
        ComponentName caller = getCallingActivity();
        isAddClass = intent.getBooleanExtra("isAddClass", false)
                || caller != null && AddClassActivity.class.getName().equals(caller.getClassName());
        childBean = intent.getParcelableExtra("childBean");
        if (isAdd) {
            ActionBarUtil.configAddPeriod(this);
        } else {
            ActionBarUtil.configEditPeriod(this);
        }

        fromDateTV = (TextView) findViewById(R.id.period_from_date);
        toDateTV = (TextView) findViewById(R.id.period_to_date);
        aliasET = (EditText) findViewById(R.id.period_alias);
        fromDateTV.setOnClickListener(this);
        toDateTV.setOnClickListener(this);
        // A period exists here only in edit mode with an index inside the list; otherwise the
        // fields start empty.
        PeriodsBean editing = getEditingPeriod();
        if (editing != null) {
            fromDateTV.setText(editing.getFromDate());
            toDateTV.setText(editing.getToDate());
            aliasET.setText(editing.getAlias());
        }

        periodsHelper = new PeriodsHelper(this);
        // Only the update and add callbacks act; each closes the screen with the values the helper
        // reports.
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
            public void onUpdateSuccess(String period_id, String fromDate, String toDate, String alias) {
                finishWithEdit(period_id, fromDate, toDate, alias);
            }

            @Override
            public void onAddSuccess(PeriodsBean bean) {
                finishWithAdd(bean);
            }

            @Override
            public void onDeleteSuccess(String periodId) {
            }
        });
    }

    private PeriodsBean getEditingPeriod() {
        // Null when adding or when the index is out of range, for example index 3 with a two-item
        // list.
        return !isAdd && index >= 0 && index < periodsBeans.size() ? periodsBeans.get(index) : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.period_from_date:
                pickDate(fromDateTV);
                break;
            case R.id.period_to_date:
                pickDate(toDateTV);
                break;
            default:
                break;
        }
    }

    private void pickDate(final TextView target) {
        // The picker opens on today's date, not on the date already shown in the field.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0, hence month + 1: month 2, day 5 is shown as
                // "-03-05" after the four-digit year.
                target.setText(String.format(Locale.US, DATE_FORMAT, year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Both days are required and the first may not come after the last. The dates are
     * yyyy-MM-dd, so comparing the strings compares the days.
     */
    private boolean checkIsRight(String fromDate, String toDate) {
        if (TextUtils.isEmpty(fromDate)) {
            fromDateTV.setError(getString(R.string.toast_Error_required));
            return false;
        }
        if (TextUtils.isEmpty(toDate)) {
            toDateTV.setError(getString(R.string.toast_Error_required));
            return false;
        }
        // A first day whose string sorts after the last one is refused, for example "-03-10"
        // against "-03-05" in the same year; equal days pass.
        if (fromDate.compareTo(toDate) > 0) {
            ToastShowHelper.showToast(R.string.period_dates_wrong, true, true);
            return false;
        }
        return true;
    }

    private void save() {
        String fromDate = fromDateTV.getText().toString();
        String toDate = toDateTV.getText().toString();
        String alias = aliasET.getText().toString().trim();
        if (!checkIsRight(fromDate, toDate)) {
            return;
        }
        // PeriodsHelper sends the alias stored under this key.
        SharedPreferencesUtils.putString(this, "periodOverlapParamName", alias);
        String groupId = GlobalApplication.getInstance().getGroupId();
        if (isAdd) {
            // While a class is being set up, or with no current group, nothing is sent. The new
            // period goes back active and without an id.
            if (isAddClass || TextUtils.isEmpty(groupId)) {
                PeriodsBean bean = new PeriodsBean(fromDate, toDate, alias);
                bean.setIsActived(true);
                finishWithAdd(bean);
            } else if (isChild && childBean != null) {
                periodsHelper.addChildPeriodsForNet(groupId, childBean.getChildId(), fromDate, toDate, alias);
            } else {
                // onAddSuccess later closes the screen with the bean the helper reports.
                periodsHelper.postPeriodsForNet(groupId, "", null, fromDate, toDate, alias);
            }
        } else {
            PeriodsBean editing = getEditingPeriod();
            String periodId = editing == null ? null : editing.getId();
            // Without a period to edit, or with no group to send to, the form values go back under
            // the received index. periodId is null when no period was found.
            if (isAddClass || TextUtils.isEmpty(groupId) || editing == null) {
                finishWithEdit(periodId, fromDate, toDate, alias);
            } else if (isChild && childBean != null) {
                // The alias is passed for both of the helper's last two parameters.
                periodsHelper.updateChildPeriodsForNet(groupId, periodId, fromDate, toDate, alias, alias);
            } else {
                // The class update sends a new bean that carries the old id and is marked active.
                // Fields of the old period other than the dates and the alias are not carried
                // over.
                PeriodsBean updated = new PeriodsBean(fromDate, toDate, alias);
                updated.setId(periodId);
                updated.setIsActived(true);
                periodsHelper.updateGroupPeriodsForNet(groupId, null, updated);
            }
        }
    }

    private void finishWithAdd(PeriodsBean bean) {
        Intent intent = new Intent();
        // The "isAdd" extra marks the result as an add, as opposed to an edit.
        intent.putExtra("isAdd", true);
        intent.putExtra("addBean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithEdit(String periodId, String fromDate, String toDate, String alias) {
        Intent intent = new Intent();
        intent.putExtra("isAdd", false);
        intent.putExtra("periodId", periodId);
        intent.putExtra("fromDate", fromDate);
        intent.putExtra("toDate", toDate);
        intent.putExtra("alias", alias);
        // The server shows a renamed period by its new alias.
        intent.putExtra("displayAlias", alias);
        // index and isAddClass come back exactly as the screen received or computed them.
        intent.putExtra("index", index);
        intent.putExtra("isAddClass", isAddClass);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes without setting a result, so the caller receives RESULT_CANCELED and
                // the form is dropped.
                finish();
                break;
            case R.id.menu_submit:
                save();
                break;
            default:
                break;
        }
        // Returning true for every item, unknown ones included, keeps them all from reaching the
        // base class.
        return true;
    }
}
