package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.learninggenie.publicmodel.utils.PermissionUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.HomeActivityAttacher;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.camera.CameraAty;
import com.lg.newbackend.ui.view.communication.Fragment_Communication;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;
import com.lg.newbackend.ui.view.students.Fragment_Students;
import com.lg.newbackend.ui.view.widget.MyRadioButton;

import java.util.List;

/**
 * Home screen of one class: the students, report, notes and communication tabs, switched by the
 * radio group at the bottom and kept by HomeActivityAttacher, with HomeLeftFragment as the sliding
 * menu. The class shown is the account's current room, which the class list sets before opening
 * this screen. The tab fragments and their dialogs reach each other through the getters here.
 */
public class HomeActivity extends SlidMenuAbleMoreFunctionActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int REQUEST_CAMERA_PERMISSION = 7;

    private HomeActivityAttacher attacher;
    private RadioGroup group;
    private MyRadioButton fragment_studentButton;
    private MyRadioButton reportButton;
    private MyRadioButton notesButton;
    private MyRadioButton communicationButton;
    private OnJumpToDiaperDialogListener jumpToDiaperDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The attacher must exist before super.onCreate, which adds the menu fragment.
        attacher = new HomeActivityAttacher(this);
        super.onCreate(savedInstanceState);
        GlobalApplication.getInstance().setmCurrentActivity(this);
        initView();
        attacher.onRestoreInstanceState(savedInstanceState);
        onSwitchClass();
        // Checking the button opens its tab through onCheckedChanged.
        group.check(attacher.getCurrentRBId());
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_home;
    }

    private void initView() {
        group = (RadioGroup) findViewById(R.id.homescreen_radiogroup);
        fragment_studentButton = (MyRadioButton) findViewById(R.id.homescreen_radiogroup_students);
        reportButton = (MyRadioButton) findViewById(R.id.homescreen_radiogroup_report);
        notesButton = (MyRadioButton) findViewById(R.id.homescreen_radiogroup_notes);
        communicationButton = (MyRadioButton) findViewById(R.id.homescreen_radiogroup_communication);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initFragments() {
        if (!isFragmentExitsByTag(HomeLeftFragment.class.getName())) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.menu_left, new HomeLeftFragment(), HomeLeftFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.homescreen_radiogroup_students:
                attacher.onStudentClick();
                break;
            case R.id.homescreen_radiogroup_report:
                attacher.onReportClick();
                break;
            case R.id.homescreen_radiogroup_notes:
                attacher.onNotesClick();
                break;
            case R.id.homescreen_radiogroup_communication:
                attacher.onCommunicatioinClick();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toggle();
            return true;
        }
        if (item.getItemId() == R.id.menu_takephoto) {
            attacher.onCameraClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        attacher.onSaveInstanceState(outState);
    }

    public HomeActivityAttacher getAttacher() {
        return attacher;
    }

    public RadioGroup getGroup() {
        return group;
    }

    public MyRadioButton getFragment_studentButton() {
        return fragment_studentButton;
    }

    public MyRadioButton getCommunicationButton() {
        return communicationButton;
    }

    public void setFragment_studentsChecked() {
        fragment_studentButton.setChecked(true);
    }

    /**
     * Hiding the communication tab while it is shown moves the screen to the students tab.
     */
    public void setCommunicationButtonVisable(boolean visable) {
        communicationButton.setVisibility(visable ? View.VISIBLE : View.GONE);
        if (!visable && communicationButton.isChecked()) {
            setFragment_studentsChecked();
        }
    }

    /**
     * Shows or hides the unread dot on the communication tab.
     */
    public void setMsgUnread(boolean hasUnread) {
        communicationButton.setShowDot(hasUnread);
    }

    /**
     * Horizontally scrolling views of the tabs register here so that a swipe on them does not open
     * the menu. This sliding menu opens by the home button only, never by a swipe, so their swipes
     * already stay theirs and nothing needs to be done.
     */
    public void registIgnoreView(View view) {
    }

    /**
     * The report tab registers how it opens a child's diaper dialog; no screen asks for that jump
     * yet.
     */
    public void registeJumpToDiaperListener(OnJumpToDiaperDialogListener listener) {
        this.jumpToDiaperDialogListener = listener;
    }

    /**
     * Called after the current class changed or its chat setting was read again. In the cn build
     * the communication tab follows the account's chat switch; elsewhere the students tab sets it
     * from the class.
     */
    public void onSwitchClass() {
        AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
        if (PropertyUtil.isCn() && accountBean != null) {
            setCommunicationButtonVisable(accountBean.isComm_open());
        }
    }

    /**
     * A teacher edited on the students tab was the signed-in user: the menu shows the new name and
     * avatar.
     */
    public void initTeacherNameAfterEditInMenu(AccountEditableBean accountEditableBean) {
        LeftSlidMenuMoreFunctionAbleFragment.initAccountname(accountEditableBean);
    }

    /**
     * A profile edited from the menu: the students tab updates that teacher's row.
     */
    public void initTeacherNameAfterEdit(AccountEditableBean accountEditableBean) {
        Fragment_Students fragment_students = getStudentFreagment();
        if (fragment_students != null) {
            fragment_students.initTeacherNameAfterEdit(accountEditableBean);
        }
    }

    public void refreshReportListAfterCopyToActivity(ReportBean bean) {
        attacher.refreshReportListAfterCopyToActivity(bean);
    }

    public String getReportSelectedChildId() {
        return attacher.getReportSelectedChildId();
    }

    public Fragment_Students getStudentFreagment() {
        return attacher.getStudentFreagment();
    }

    public Fragment_Report_Base getReportFreagment() {
        return attacher.getReportFreagment();
    }

    public Fragment_Notes getNoteFreagment() {
        return attacher.getNoteFreagment();
    }

    public Fragment_Communication getCommunicationFreagment() {
        return attacher.getCommunicationFreagment();
    }

    /**
     * Opens the camera screen to take photos, videos or audio for a new note, once the camera, the
     * microphone and storage are granted; else asks for them first.
     */
    public void takePhotos() {
        List<String> needPermissions = PermissionUtils.checkVideoPermission(getApplicationContext());
        if (needPermissions.size() == 0) {
            startActivity(new Intent(this, CameraAty.class));
        } else {
            requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && PermissionUtils.checkPermissionsIsChecked(grantResults)) {
            takePhotos();
        }
    }

    public interface OnJumpToDiaperDialogListener {
        void OnJumpToDiaperDialog(String childId);
    }
}
