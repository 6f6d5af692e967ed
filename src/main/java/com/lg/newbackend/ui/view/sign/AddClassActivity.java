package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.periodGroup.PeriodGroupBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ClassApi;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.students.EditableClassActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Adds a class to the owner's current school: name, icon, grade, framework and rating periods.
 * Submitting creates the class on the server with the period group chosen here (the server gives
 * it the group's periods), or else posts the periods chosen here for it; when every request has
 * finished (PeriodsHelper calls onBack) the new class goes back to the class list (request 144)
 * under "classBean".
 */
public class AddClassActivity extends EditableClassActivity {

    /**
     * Null until the server has created the class; the period code keeps periods in memory until
     * then.
     */
    private RoomBean roomBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editable_class);
        ActionBarUtil.configAddClass(this);
        isAddClass = true;
        initEditableViews();
        classPortfolioView.setAddClass(true);
        // Children and teachers join a class once it exists, from its edit screen.
        findViewById(R.id.editclass_students_layout).setVisibility(View.GONE);
        findViewById(R.id.editclass_teachers_layout).setVisibility(View.GONE);
        initData(savedInstanceState);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_submit:
                if (checkIsRight()) {
                    createClass();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private String getCenterId() {
        CenterBean centerBean = GlobalApplication.getInstance().getmCurrentCenterBean();
        return centerBean == null ? null : centerBean.getId();
    }

    private void createClass() {
        final RoomBean newRoom = new RoomBean(getClassName(), getClassIcon(), porfolioId, porfolioName,
                stageBeanList.isEmpty() ? null : getStageId());
        newRoom.setCenter_id(getCenterId());
        newRoom.setPeriodGroupId(periodGroupId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                newRoom.createGroupRequestJson().toString());
        addToUiCallEnqueue(this, RetrofitBase.setHeadersWithNetUrl().create(ClassApi.class).createClass(body), new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                onCreateClassSuccess(newRoom, response.body().toString());
            }

            @Override
            public void onRequestFail(int requestCode, String msg) {
                ToastShowHelper.showSourceErrorToast(AddClassActivity.this, requestCode, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * The server's answer is the created class; what it leaves out is taken from what was sent.
     * The class is stored with its school, then the periods chosen here without a group are posted
     * for it.
     */
    private void onCreateClassSuccess(RoomBean sent, String responseBody) {
        RoomBean created = null;
        try {
            created = GsonParseUtil.parseBeanFromJson(responseBody, RoomBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (created == null || created.getGroup_id() == null) {
            ToastShowHelper.showToast(R.string.add_class_failed, true, true);
            return;
        }
        if (created.getGroup_name() == null) {
            created.setName(sent.getGroup_name());
        }
        if (created.getIcon() == null) {
            created.setIcon(sent.getIcon());
        }
        if (created.getCenter_id() == null) {
            created.setCenter_id(sent.getCenter_id());
        }
        roomBean = created;
        saveClassToDB(created);

        List<PeriodsBean> periods = new ArrayList<>(childPeriodsArray);
        if (periods.isEmpty() || periodGroupId != null) {
            onBack();
            return;
        }
        for (PeriodsBean periodsBean : periods) {
            getPeriodsHelper().postPeriodsForNet(created.getGroup_id(), "", null,
                    periodsBean.getFromDate(), periodsBean.getToDate(), periodsBean.getAlias());
        }
    }

    /**
     * Keeps the id of the period group chosen for the class (request 167 of the period row).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PeriodGroupBean.PeriodGroupsBean group = data == null ? null : data.getParcelableExtra("selectedPeriodGroup");
        if (group != null) {
            periodGroupId = group.getId();
        }
    }

    private void saveClassToDB(RoomBean created) {
        String userId = GlobalApplication.getInstance().getUserId_2();
        CenterBean centerBean = RoomDao.getCentersByUserAndCenterId(userId, created.getCenter_id());
        if (centerBean != null) {
            centerBean.getGroups().add(created);
            RoomDao.updateCenterBean(centerBean);
        }
    }

    /**
     * Hands the new class back to the class list, which reloads its classes.
     */
    public void onBack() {
        Intent intent = new Intent();
        intent.putExtra("classBean", roomBean);
        setResult(RESULT_OK, intent);
        ClassesFragment.sendBrodcast(this);
        finish();
    }
}
