/*
 * Shows a list of quiet-time periods with weekday and weekend switches, and leaves loading,
 * editing, deleting, time picking and submitting to the presenter. onCreate finds the views and
 * wires the listeners. It then builds the adapter over the shared list before asking the presenter
 * for data. The presenter reports back through the view callbacks. Each callback that changes the
 * list refreshes the adapter and then saves a snapshot built by getNowOfficeTime. The weekday
 * switch also decides whether the list is shown at all.
 */
package com.lg.newbackend.ui.view.communication;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.OfficeTime;
import com.lg.newbackend.bean.communication.OfficeTimeDetail;
import com.lg.newbackend.bean.communication.OfficeTimeOpenEntity;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.presenter.OfficeTimePresenter;
import com.lg.newbackend.support.communication.viewfeatures.OfficeTimeView;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.adapter.communication.OfficeTimeAdapter;
import com.lg.newbackend.ui.view.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 非工时  （非上学时间）
 */

public class OfficeTimeActivity extends MVPBaseActivity<OfficeTimeView,OfficeTimePresenter>
        implements OfficeTimeView, View.OnClickListener {

    private ListView quiet_hours_listview;
    private SwitchView week_day_switcher, week_end_switcher;
    private Button add_quiet_hours;

    /**
     * Backing list shared with the adapter and handed out by getTimeList; it is only assigned in
     * initData and afterwards changed in place, so the adapter keeps seeing the same data.
     */
    private List<OfficeTimeDetail> list;
    private OfficeTimeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_time);
        ActionBarUtil.configOfficeTime(this);
        // Order matters: initListener needs the views found by initLayout, and initData runs last
        // because getData may call back into methods that use the adapter and both switches.
        initLayout();
        initListener();
        initData();
    }

    @Override
    protected OfficeTimePresenter createPresenter() {
        return new OfficeTimePresenter();
    }


    private void initLayout(){

        quiet_hours_listview = (ListView)findViewById(R.id.quiet_hours_listview);
        week_day_switcher = (SwitchView) findViewById(R.id.quiet_hours_switcher);
        week_end_switcher = (SwitchView) findViewById(R.id.no_disturb_label_switcher);

        // The add button lives in the list's footer row, so it scrolls with the entries and takes
        // the position just after the last one.
        View view = LayoutInflater.from(this).inflate(R.layout.normal_button_layout,null);
        quiet_hours_listview.addFooterView(view);

        add_quiet_hours = (Button)view.findViewById(R.id.add_quiet_hours);

        // Registering the list lets long presses, and the tap handler below, open the menu built
        // in onCreateContextMenu.
        registerForContextMenu(quiet_hours_listview);
    }

    private void initListener(){

        add_quiet_hours.setOnClickListener(this);

        week_day_switcher.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                // The listener must set the switch state itself; for the weekday switch it also
                // shows or hides the list to match.
                v.toggleSwitch(true);
                quiet_hours_listview.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                v.toggleSwitch(false);
                quiet_hours_listview.setVisibility(View.GONE);
            }
        });

        quiet_hours_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap opens the same edit/delete menu as a long press.
                view.showContextMenu();
            }
        });

    }

    private void initData(){
        list = new ArrayList<>();
        adapter = new OfficeTimeAdapter(this,R.layout.item_office_time,list);
        quiet_hours_listview.setAdapter(adapter);
        mPresenter.getData();
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The footer row holding the add button has no entry in list, so it gets no menu.
        if (((AdapterView.AdapterContextMenuInfo) menuInfo).position >= list.size()) return;
        // Item ids 1 and 2 are the values matched in onContextItemSelected.
        menu.add(Menu.NONE,1,Menu.NONE,getString(R.string.chat_edit));
        menu.add(Menu.NONE,2,Menu.NONE,getString(R.string.chat_del));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row position indexes list directly; for example, the third row gives position 2 and
        // so list.get(2).
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()){
            case 1://修改
                mPresenter.updateOfficeTime(list.get(menuInfo.position));//修改
                break;
            case 2://删除
                mPresenter.deleteOfficeTime(list.get(menuInfo.position));//删除
                break;
            default:
                break;
        }
        return true;
    }


    //actionbar , submit
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_submit:

                OfficeTimeOpenEntity openTime = new OfficeTimeOpenEntity();
                // Only the two switch states are set on the entity sent to the presenter.
                openTime.setWorkdayQuiet(week_day_switcher.isOpened());
                openTime.setWeekendQuiet(week_end_switcher.isOpened());

                mPresenter.submit(openTime);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.add_quiet_hours){
            mPresenter.showTimePicker();
        }
    }

    @Override
    public void setWeekDayIsOpen(boolean b) {
        // Mirrors the weekday toggle listener, so a state loaded by the presenter also shows or
        // hides the list.
        week_day_switcher.setOpened(b);
        if(b){
            quiet_hours_listview.setVisibility(View.VISIBLE);
        }else {
            quiet_hours_listview.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWeekEndIsOpen(boolean b) {
        week_end_switcher.setOpened(b);
    }

    @Override
    public void updateTimeList(List<OfficeTimeDetail> officeTimeList) {
        // A null list keeps the current entries, but the adapter is still refreshed and the
        // unchanged state is still saved.
        if(officeTimeList != null){
            list.clear();
            list.addAll(officeTimeList);
        }

        adapter.notifyDataSetChanged();
        mPresenter.saveToLocal(getNowOfficeTime());
    }

    @Override
    public void addOneOfficeTime(OfficeTimeDetail officeTimeDetail) {
        list.add(officeTimeDetail);
        adapter.notifyDataSetChanged();
        mPresenter.saveToLocal(getNowOfficeTime());
    }

    @Override
    public void deleteOfficeTime(OfficeTimeDetail officeTimeDetail) {
        // Removes the first entry equal to the argument, as List.remove(Object) does; if none
        // matches, the list stays the same but is still saved.
        list.remove(officeTimeDetail);
        adapter.notifyDataSetChanged();
        mPresenter.saveToLocal(getNowOfficeTime());
    }

    @Override
    public void submitSuccess() {
        // Saves the current switch states and list before the screen closes.
        mPresenter.saveToLocal(getNowOfficeTime());
        finish();
    }

    @Override
    public List<OfficeTimeDetail> getTimeList() {
        // Returns the live list rather than a copy, so changes made through it alter the adapter's
        // data.
        return list;
    }


    /**
     * Builds the snapshot that is saved locally from the current group id, both switch states and
     * the list as it stands now.
     */
    private OfficeTime getNowOfficeTime(){
        OfficeTime officeTime = new OfficeTime();
        OfficeTimeOpenEntity schedule = new OfficeTimeOpenEntity();
        schedule.setGroupId(GlobalApplication.getInstance().getGroupId());
        schedule.setWeekendQuiet(week_end_switcher.isOpened());
        schedule.setWorkdayQuiet(week_day_switcher.isOpened());
        officeTime.setWeekSchedule(schedule);
        officeTime.setQuietTimeEntities(list);
        return officeTime;
    }

}
