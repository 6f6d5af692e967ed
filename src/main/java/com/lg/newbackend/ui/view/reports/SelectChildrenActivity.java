package com.lg.newbackend.ui.view.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.adapter.global.SelectChildGridViewAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one or more children of the current class. The children already chosen come in as
 * HASSELECT_STUDENTSLIST and start checked; the checked children go back under the same key with
 * result code 125.
 */
public class SelectChildrenActivity extends BaseActivity {
    /**
     * Extra: the class name of the screen that asks.
     */
    public static final String SOURCEACTIVITYNAME = "sourceActivityName";
    /**
     * Extra: a child id that starts checked.
     */
    public static final String DEFAULT_SELECT_CHILD = "defaultSelectChild";
    /**
     * Extra and result: an ArrayList of ChildSimpleBean.
     */
    public static final String HASSELECT_STUDENTSLIST = "hasSelectStudentsList";
    public static final int RESULT_SELECT_CHILDREN = 125;

    private List<ChildSimpleBean> allChildren = new ArrayList<>();
    private SelectChildGridViewAdapter adapter;
    private CheckBox selectAllCb;
    /**
     * Set while the box is changed from code, so the listener does not recheck every child.
     */
    private boolean isSettingAllChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectchildren);
        ActionBarUtil.configCopyToStudents(this);
        initData();
        GridView gridView = (GridView) findViewById(R.id.select_children_gv);
        adapter = new SelectChildGridViewAdapter(this, allChildren);
        gridView.setAdapter(adapter);
        selectAllCb = (CheckBox) findViewById(R.id.select_all_cb);
        setAllChecked(isAllChecked());
        selectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSettingAllChecked) {
                    return;
                }
                for (ChildSimpleBean child : allChildren) {
                    child.setIsChecked(isChecked);
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.select_children_done).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onDone();
            }
        });
    }

    private void initData() {
        ArrayList<ChildSimpleBean> hasSelect = getIntent().getParcelableArrayListExtra(HASSELECT_STUDENTSLIST);
        String defaultChild = getIntent().getStringExtra(DEFAULT_SELECT_CHILD);
        List<String> checkedIds = new ArrayList<>();
        if (hasSelect != null) {
            for (ChildSimpleBean child : hasSelect) {
                checkedIds.add(child.getChildId());
            }
        }
        if ((hasSelect == null || hasSelect.isEmpty()) && defaultChild != null) {
            checkedIds.add(defaultChild);
        }
        for (ChildSimpleBean child : GlobalApplication.getInstance().getAllChildSimple()) {
            child.setIsChecked(checkedIds.contains(child.getChildId()));
            allChildren.add(child);
        }
    }

    private boolean isAllChecked() {
        for (ChildSimpleBean child : allChildren) {
            if (!child.getIsChecked()) {
                return false;
            }
        }
        return !allChildren.isEmpty();
    }

    /**
     * Called by SelectChildGridViewAdapter after each tap.
     */
    public void setAllChecked(boolean isAllChecked) {
        isSettingAllChecked = true;
        selectAllCb.setChecked(isAllChecked);
        isSettingAllChecked = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_children, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_submit:
                onDone();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void onDone() {
        ArrayList<ChildSimpleBean> checked = new ArrayList<>();
        for (ChildSimpleBean child : allChildren) {
            if (child.getIsChecked()) {
                checked.add(child);
            }
        }
        if (checked.isEmpty()) {
            ToastShowHelper.showToast(R.string.toast_addKids, true, false);
            return;
        }
        Intent data = new Intent();
        data.putExtra(SOURCEACTIVITYNAME, getIntent().getStringExtra(SOURCEACTIVITYNAME));
        data.putParcelableArrayListExtra(HASSELECT_STUDENTSLIST, checked);
        setResult(RESULT_SELECT_CHILDREN, data);
        finish();
    }
}
