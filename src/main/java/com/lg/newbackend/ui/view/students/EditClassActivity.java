/*
 * Takes the current room from the global account, fills the shared editing views from it and from
 * the intent extras, and answers the base class's hooks with this screen's children list, adapter
 * and room. Submitting sends a Gson copy of the room that carries the edited name, icon, framework
 * and stage. Only when the server accepts does the copy replace the room, the stored account and
 * the global account, followed by the broadcasts. Every way out of the screen runs through
 * finishWithResult, which hands back the children and the room with RESULT_OK.
 */
package com.lg.newbackend.ui.view.students;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ClassApi;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.helper.ClassIconSHowHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.adapter.students.TeacherVertifyListViewAdapter;
import com.lg.newbackend.ui.view.sign.ClassesFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Edits the current class from the students tab (request 145): its name, icon, grade, framework
 * and periods, its children (add, edit, delete, restore) and its teachers (invite, delete). The
 * children and teachers come as the "Students" and "Teachers" extras, the deleted children from
 * the database. Submitting updates the class on the server and in the stored account; the
 * students tab then reloads the class.
 */
public class EditClassActivity extends EditableClassActivity {

    /**
     * Extra keys read by fillFromIntent on a fresh start; a missing extra leaves its list as it
     * is.
     */
    public static final String TEACHERS = "Teachers";
    public static final String STUDENTS = "Students";

    /**
     * Read once in onCreate and replaced by the edited copy only after a successful update; it may
     * be null, which fillFromIntent guards against.
     */
    private RoomBean roomBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editable_class);
        ActionBarUtil.configEditClass(this);
        // Read before fillFromIntent and the click handlers, because they all use the room.
        roomBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
        initEditableViews();
        // Only the owner of the school may change the class's periods.
        isCanEdit = String.valueOf(GlobalApplication.getInstance().getAccountBean().isOwner());
        // The owner flag reaches the portfolio view as the string "true" or "false".
        classPortfolioView.setTrueEditPeriods(isCanEdit);
        // Built before fillFromIntent, which notifies this adapter after adding the intent's
        // teachers to teachersList.
        teacherAdapter = new TeacherVertifyListViewAdapter(this, teachersList, true, true);
        teacherHsvList.setAdapter(teacherAdapter);
        teacherHsvList.setOnItemClickListener(this);
        findViewById(R.id.editclass_add_child).setOnClickListener(this);
        findViewById(R.id.editclass_add_teacher).setOnClickListener(this);
        // The extras are read only on a fresh start, so a recreated activity does not add the
        // intent's children and teachers a second time.
        if (savedInstanceState == null) {
            fillFromIntent(getIntent());
        }
        initData(savedInstanceState);
    }

    private void fillFromIntent(Intent intent) {
        ArrayList<ChildBean> students = intent.getParcelableArrayListExtra(STUDENTS);
        if (students != null) {
            studentsList.addAll(students);
        }
        ArrayList<TeacherBean> teachers = intent.getParcelableArrayListExtra(TEACHERS);
        if (teachers != null) {
            teachersList.addAll(teachers);
            teacherAdapter.notifyDataSetChanged();
        }
        if (PropertyUtil.isCn()) {
            // The invited count is read only when PropertyUtil.isCn() is true.
            mInvitedCount = intent.getStringExtra(INVITED_COUNT);
        }
        if (roomBean != null) {
            nameET.setText(roomBean.getGroup_name());
            try {
                // The icon is stored as a string: "3" gives index 3, while a null or non-numeric
                // value makes parseInt throw, and index 0 is used instead.
                iconIndex = Integer.parseInt(roomBean.getIcon());
            } catch (Exception e) {
                iconIndex = 0;
            }
            porfolioId = roomBean.getPortfolio_id();
            porfolioName = roomBean.getPortfolio_name();
            standarTV.setText(porfolioName);
            gradeSpn.setSelection(gradeAdapter.getPosition(roomBean.getStage()));
            periodGroupId = roomBean.getPeriodGroupId();
            periodGroupName = roomBean.getPeriodGroupName();
            // The students tab keeps the class's deleted children in the database.
            restoreDeletedStudents(StudentDBDao.getStudentsPrifle(roomBean.getGroup_id(), "true", "false"));
        }
        // Runs whether or not a room exists, so the icon button always shows getClassIcon().
        ClassIconSHowHelper.show(iconBtn, getClassIcon());
    }

    @Override
    protected BaseAdapter getStudentAdapter() {
        return studentAdapter;
    }

    @Override
    protected List<ChildBean> getStudentList() {
        return studentsList;
    }

    @Override
    protected RoomBean getRoomBean() {
        return roomBean;
    }

    @Override
    public void onClick(View v) {
        // Adding a child or a teacher is done for the current room; any other view is handled by
        // the base class.
        switch (v.getId()) {
            case R.id.editclass_add_child:
                onAddChildren(roomBean);
                break;
            case R.id.editclass_add_teacher:
                goToAddteacher(roomBean);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button and Back both go through finishWithResult, so changes to the children
            // are handed on even without a submit.
            case android.R.id.home:
                finishWithResult();
                break;
            case R.id.menu_submit:
                // Nothing is sent unless checkIsRight() passes.
                if (checkIsRight()) {
                    updateClass();
                }
                break;
            default:
                break;
        }
        // True is returned for every item, including unknown ones, so the superclass never handles
        // the menu.
        return true;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void updateClass() {
        // A Gson round trip gives an independent copy, so roomBean stays unchanged if the request
        // fails.
        final RoomBean edited = GsonParseUtil.getGson().fromJson(GsonParseUtil.getGson().toJson(roomBean), RoomBean.class);
        edited.setName(getClassName());
        edited.setIcon(getClassIcon());
        edited.setPortfolio_id(porfolioId);
        edited.setPortfolio_name(porfolioName);
        // The stage id is only overwritten when the stage list is loaded; otherwise the copy keeps
        // the room's own stage.
        if (!stageBeanList.isEmpty()) {
            edited.setStage_id(getStageId());
        }
        // The body is the JSON that the copied room builds with createGroupRequestJson.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                edited.createGroupRequestJson().toString());
        addToUiCallEnqueue(this, RetrofitBase.setHeadersWithNetUrl().create(ClassApi.class).updateClass(body), new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                onUpdateSuccess(edited);
            }

            @Override
            public void onRequestFail(int requestCode, String msg) {
                ToastShowHelper.showSourceErrorToast(EditClassActivity.this, requestCode, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * The edited class becomes the account's current room and the class lists reload it.
     */
    private void onUpdateSuccess(RoomBean edited) {
        // The copy is adopted before finishWithResult, so the caller receives the edited room.
        roomBean = edited;
        AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
        // The room is set on the account before serialising, so the JSON stored under
        // "oauth_respose" carries the edit, and the reload then reads that stored account back.
        accountBean.setCurrentRoombean(edited);
        SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(accountBean));
        GlobalApplication.getInstance().reloadAccountBean();
        // This broadcast is sent only when the framework was changed on this screen; the class
        // lists are notified in every case.
        if (isChangedPorfolio) {
            sendBrodcast();
        }
        ClassesFragment.sendBrodcast(this);
        finishWithResult();
    }

    /**
     * The students tab rebuilds its list from the global students, so they are handed on whether
     * or not the class itself was submitted: children may have been added, edited or deleted here.
     */
    private void finishWithResult() {
        // Sets the children and RESULT_OK even when nothing was submitted.
        GlobalApplication.getInstance().setAllStudentsInfo(studentsList);
        Intent intent = new Intent();
        // Before a successful update this is still the room as it was read in onCreate.
        intent.putExtra("classBean", roomBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
