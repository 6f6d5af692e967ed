/*
 * Abstract base activity for screens that create or edit a class. It binds the name, icon, grade,
 * framework, children, deleted-children, teacher and rating-period views, and it keeps in-memory
 * lists that back their adapters. User actions open other screens with startActivityForResult, and
 * onActivityResult sends each request code to a handler that rewrites the lists, refreshes the
 * adapters and, for children and teachers, saves snapshots on one background executor. Child and
 * teacher deletions and child restores go through network calls, and their success callbacks move
 * items between lists. Period results arrive through periodsCallback and are shown either in the
 * period row or in classPortfolioView, depending on whether that view is visible. Subclasses
 * supply getRoomBean, getStudentList and getStudentAdapter, and PropertyUtil.isCn() selects
 * between two period workflows.
 */
package com.lg.newbackend.ui.view.students;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.V2_5.StageBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.periodGroup.PeriodGroupBean;
import com.lg.newbackend.bean.periodGroup.SwitchClassPeriodGroupBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.imp.PeriodsModelImp;
import com.lg.newbackend.model.PeriodsModel;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.apis.TeacherApi;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.database.dao.TeacherDBDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ClassIconSHowHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.PeriodsHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.interfaces.Netable;
import com.lg.newbackend.support.interfaces.OnPeriodsDateListener;
import com.lg.newbackend.support.interfaces.PeriodsCallback;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.sign.DominAdapter;
import com.lg.newbackend.ui.adapter.sign.EditableClassChildrenAdapter;
import com.lg.newbackend.ui.adapter.sign.GradeAdapter;
import com.lg.newbackend.ui.adapter.students.DeletedChildrenAdapter;
import com.lg.newbackend.ui.adapter.students.PeriodPopWindowAdapter;
import com.lg.newbackend.ui.adapter.students.TeacherVertifyListViewAdapter;
import com.lg.newbackend.ui.view.dialog.periods.PeriodSetActivedFragment;
import com.lg.newbackend.ui.view.dialog.periods.PeriodsAddTipsFragment;
import com.lg.newbackend.ui.view.dialog.periods.PeriodsFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.AddStandarActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.InviteTeacherActivity;
import com.lg.newbackend.ui.view.sign.SelectPeriodGroupActivity;
import com.lg.newbackend.ui.view.widget.ClassPortfolioView;
import com.lg.newbackend.ui.view.widget.MyListView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * description: 可编辑的活动界面（如注册班级界面，更新班级界面）
 */
public abstract class EditableClassActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        it.sephiroth.android.library.widget.AdapterView.OnItemClickListener,
        it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener, Netable {

    /**
     * Bundle key for the invited-teacher count. onSaveInstanceState writes it and initData reads
     * it only in the Cn build.
     */
    public static String INVITED_COUNT = "InvitedCount";

    protected EditText nameET;
    protected TextView standarTV;
    protected Spinner deletedChildrenSp;
    protected Spinner gradeSpn;
    protected Spinner addclass_period;
    protected DominAdapter dominAdapter;
    protected Spinner dominSpn;
    protected GradeAdapter gradeAdapter;
    protected EditableClassChildrenAdapter studentAdapter;
    protected DeletedChildrenAdapter deletedStudentAdapter;
    protected MyListView studentListView;
    protected TeacherVertifyListViewAdapter teacherAdapter;
    protected HListView teacherHsvList;
    protected ImageView iconBtn;
    /**
     * Index into ClassIconSHowHelper's icon list. Tapping the icon advances it, and getClassIcon
     * hands it out as a decimal string.
     */
    protected int iconIndex;
    /**
     * Marks a class that is still being created and has no saved group yet. Period handlers read
     * it to work by position or active flag instead of by server id, and onAddPeriod forwards it
     * to the period-group picker.
     */
    protected boolean isAddClass = false;
    /**
     * Backs studentAdapter and is saved across recreation. Handlers that go through
     * getStudentList() act on whatever list the subclass returns, so a subclass should return this
     * list or one kept in step with it.
     */
    protected ArrayList<ChildBean> studentsList = new ArrayList<>();//传递给详情页面的对象集合
    /**
     * Backs the deleted-children spinner. Each child moved in by onDeleteChildSuccess is followed
     * by a sort, so the list stays in ChildBean's natural order.
     */
    protected ArrayList<ChildBean> deletedStudentsList = new ArrayList<>();
    protected ArrayList<TeacherBean> teachersList = new ArrayList<>();
    protected List<StageBean> stageBeanList = new ArrayList<>();//stage阶段列表
    protected LinearLayout list_spinner_layout;
    protected TextView addPeriodsTV;//添加评分周期
    protected RelativeLayout periodsLayout;
    protected ImageView periods_image_view;
    protected TextView periods_text;
    protected TextView text_active;
    /**
     * Periods shown in the period row and in its popup while classPortfolioView is hidden. At most
     * one entry is meant to be active, and onAddSuccess and onUpdateSuccess clear the other flags
     * to keep it so.
     */
    protected ArrayList<PeriodsBean> childPeriodsArray = new ArrayList<>();
    protected ArrayList<PeriodsBean> classPeriodsArray = new ArrayList<>();
    protected ArrayList<PeriodsBean> progromPeriodsArray = new ArrayList<>();
    protected CustomProgressDialog progressDialog;

    /**
     * Bound to progressDialog in onCreate and exposed through the Netable getRequestHolder.
     */
    protected RequestHolder requestHolder = new RequestHolder();

    /**
     * Static single-thread executor shared by every instance, so database snapshots run one at a
     * time in submission order and a later save cannot overtake an earlier one.
     */
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Id and abbreviation of the chosen child framework. setMultiType and the framework-result
     * handlers set them, and goToStandar turns null into "" before passing them on.
     */
    protected String porfolioId;
    protected String porfolioName;
    /**
     * Set by the framework and portfolio result handlers when the returned id differs from the one
     * held before.
     */
    protected boolean isChangedPorfolio = false;
    protected boolean isChangedClassName = false;
    /**
     * Compared case-insensitively with "true" before a period in the popup can be edited. The
     * empty default keeps editing off until a subclass sets it.
     */
    protected String isCanEdit = "";
    /**
     * Filled asynchronously by getPeriodsGroupSettingStatus. Until the response arrives it stays
     * false, and checkIsRight then skips its period-group checks.
     */
    private boolean hasPeriodsGroup = false;
    /**
     * Alias taken from the last period-edit result. onUpdateSuccess applies it to the matched
     * period when it is not empty.
     */
    private String displayAlias = "";
    private RelativeLayout mPeriodsTitle;

    /**
     * The progress dialog is built and bound to requestHolder first, so the period-group status
     * request started below can show and dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
        if (PropertyUtil.isCn()) {
            mPeriodsTitle = findViewById(R.id.periods_title);

        }
        //获取客户开启 periods_group 设置状态
        if(!PropertyUtil.isCn()){
            getPeriodsGroupSettingStatus();
        }
    }

    /**
     * The keys written here must match the ones initData reads back. gradeSpn must already be
     * bound, or reading its position fails.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("studentsList", studentsList);
        outState.putParcelableArrayList("deletedStudentsList", deletedStudentsList);
        outState.putParcelableArrayList("teacherList", teachersList);
        outState.putInt("iconIndex", iconIndex);
        // The grade is stored by spinner position, not by stage id, so restoring it assumes the
        // stage list comes back in the same order.
        outState.putInt("gradePosition", gradeSpn.getSelectedItemPosition());
        outState.putString("porfolioId", porfolioId);
        outState.putString("porfolioName", porfolioName);
        outState.putBoolean("isChangedPorfolio", isChangedPorfolio);
        outState.putBoolean("isChangedClassName", isChangedClassName);
        if(PropertyUtil.isCn()) {
            outState.putString(INVITED_COUNT, mInvitedCount);
        }
    }




    /**
     * Restores the saved lists, selections and flags when a bundle exists, then asks PeriodsHelper
     * for the score templates of the room's portfolio. The restore helpers notify adapters, and
     * getPeriodsHelper binds periodsLayout, so initEditableViews must run before this method.
     */
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoreStudents(savedInstanceState.<ChildBean>getParcelableArrayList("studentsList"));
            restoreDeletedStudents(savedInstanceState.<ChildBean>getParcelableArrayList("deletedStudentsList"));
            restoreTeachers(savedInstanceState.<TeacherBean>getParcelableArrayList("teacherList"));
            // This works only because gradeSpn already has gradeAdapter. An index past the
            // restored stage list would fail inside the spinner.
            gradeSpn.setSelection(savedInstanceState.getInt("gradePosition"));
            iconIndex = savedInstanceState.getInt("iconIndex");
            porfolioId = savedInstanceState.getString("porfolioId");
            porfolioName = savedInstanceState.getString("porfolioName");
            isChangedPorfolio = savedInstanceState.getBoolean("isChangedPorfolio");
            isChangedClassName = savedInstanceState.getBoolean("isChangedClassName");
            if(PropertyUtil.isCn()){
                mInvitedCount = savedInstanceState.getString(INVITED_COUNT);
            }
        }
        // Seeds hasScoreTemplate from the room, which checkIsRight uses to decide whether a period
        // is required. With no room it keeps its previous value.
        if (getRoomBean() != null)
            hasScoreTemplate = getRoomBean().isHas_score_template();
        // The answer arrives in periodsCallback.onGetTemplatesSuccess, which decides whether the
        // period row is shown.
        getPeriodsHelper().getScoreTemplates(getPortfolioId(),"");
    }


    /**
     * A null list leaves the current teachers untouched. remove(null) drops only the first null
     * element, and it does so on the caller's list before the copy.
     */
    protected void restoreTeachers(List<TeacherBean> teacherBeanList) {
        if (teacherBeanList != null) {
            teachersList.clear();
            teacherBeanList.remove(null);
            teachersList.addAll(teacherBeanList);
            teacherAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Binds the views of activity_editable_class that this class works with and gives the lists
     * their adapters. Subclasses call it after setContentView and before initData.
     */
    protected void initEditableViews() {
        nameET = (EditText) findViewById(R.id.editclass_name);
        iconBtn = (ImageView) findViewById(R.id.editclass_icon);
        gradeSpn = (Spinner) findViewById(R.id.editclass_grade);
        standarTV = (TextView) findViewById(R.id.editclass_standar);
        deletedChildrenSp = (Spinner) findViewById(R.id.editclass_deleted_children);
        studentListView = (MyListView) findViewById(R.id.editclass_studentlist);
        teacherHsvList = (HListView) findViewById(R.id.editclass_teachers);
        list_spinner_layout = (LinearLayout) findViewById(R.id.list_spinner_layout);
        addPeriodsTV = (TextView) findViewById(R.id.add_periods_tv);
        periodsLayout = (RelativeLayout) findViewById(R.id.periods_layout);
        periods_image_view = (ImageView) findViewById(R.id.periods_image_view);
        periods_text = (TextView) findViewById(R.id.periods_text);
        text_active = (TextView) findViewById(R.id.text_active);
        classPortfolioView = (ClassPortfolioView) findViewById(R.id.class_portfolio_view);

        // Stages come from the signed-in account. Without an account the grade spinner stays
        // empty, and getStageId and getStageName index this list by spinner position.
        AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
        if (accountBean != null) {
            stageBeanList.addAll(accountBean.getGroup_stages());
        }
        gradeAdapter = new GradeAdapter(this, stageBeanList);
        gradeSpn.setAdapter(gradeAdapter);
        studentAdapter = new EditableClassChildrenAdapter(this, studentsList);
        studentListView.setAdapter(studentAdapter);
        studentListView.setOnItemClickListener(this);
        deletedStudentAdapter = new DeletedChildrenAdapter(this, deletedStudentsList);
        deletedChildrenSp.setAdapter(deletedStudentAdapter);

        iconBtn.setOnClickListener(this);
        standarTV.setOnClickListener(this);
        list_spinner_layout.setOnClickListener(this);
        addPeriodsTV.setOnClickListener(this);
        // Shows the icon for the current iconIndex, which is 0 unless a subclass set it before
        // this call.
        ClassIconSHowHelper.show(iconBtn, getClassIcon());
    }

    /**
     * Handles the views bound in initEditableViews: the icon steps to the next class icon, the
     * framework opens AddStandarActivity, the period row opens the period list, and "add period"
     * adds one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editclass_icon:
                // Wraps around: with N icons, index N-1 moves back to 0, so the value always stays
                // a valid position.
                iconIndex = (iconIndex + 1) % ClassIconSHowHelper.getIconList().size();
                ClassIconSHowHelper.show(iconBtn, getClassIcon());
                break;
            case R.id.editclass_standar:
                goToStandar();
                break;
            case R.id.list_spinner_layout:
                showPopuWindow();
                break;
            case R.id.add_periods_tv:
                // Passes the currently selected group id so the picker can mark it.
                onAddPeriod(periodGroupId);
                break;
            default:
                break;
        }
    }

    /**
     * Must be the adapter over getStudentList(), because the deletion and update handlers change
     * that list and then notify this adapter.
     */
    protected abstract BaseAdapter getStudentAdapter();

    /**
     * A null list, as on a first start, leaves the current students as they are.
     */
    protected void restoreStudents(List<ChildBean> childBeans) {
        if (childBeans != null) {
            studentsList.clear();
            studentsList.addAll(childBeans);
            studentAdapter.notifyDataSetChanged();
        }
    }

    protected abstract List<ChildBean> getStudentList();

    /**
     * Besides replacing the list, this shows or hides the restore spinner to match the new
     * content.
     */
    protected void restoreDeletedStudents(List<ChildBean> childBeans) {
        if (childBeans != null) {
            deletedStudentsList.clear();
            deletedStudentsList.addAll(childBeans);
            deletedStudentAdapter.notifyDataSetChanged();
            initRestoreSp();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches by list id. periods_list is the list inside the popup built by
        // showPopuWindow, which registers this activity as its listener.
        switch (parent.getId()) {
            case R.id.editclass_studentlist:
                goToEditChild(position);
                break;
            case R.id.periods_list:
                if (isCanEdit.equalsIgnoreCase("true") && PropertyUtil.isCn()) {//有权限才可编辑
                    goToEditOrDeletePeriods(position);
                }
                break;
        }
    }

    /**
     * Takes the period from childPeriodsArray in row mode, or from the portfolio view's current
     * array otherwise. An active period opens the edit/delete dialog. An inactive one with a
     * server id opens the activate dialog, and an inactive one without an id opens nothing.
     */
    protected void goToEditOrDeletePeriods(int position) {
        if (classPortfolioView.getVisibility() == View.GONE) {
            if (childPeriodsArray.get(position).isActived()) {
                PeriodsFragment.showDialog(this, position, false, childPeriodsArray, getGroupId(), getPeriodsHelper(),isAddClass);
            } else {
                if(!TextUtils.isEmpty(childPeriodsArray.get(position).getId()))
                PeriodSetActivedFragment.showDialog(this, getGroupId(), childPeriodsArray.get(position), false, getPeriodsHelper());
            }
        } else {
            ArrayList<PeriodsBean> priodsArry = classPortfolioView.getCurrentPriodsArry();
            if (priodsArry.get(position).isActived()) {
                PeriodsFragment.showDialog(this, position, false, priodsArry, getGroupId(), getPeriodsHelper(),isAddClass);
            } else {
                if(!TextUtils.isEmpty(priodsArry.get(position).getId()))
                PeriodSetActivedFragment.showDialog(this, getGroupId(), priodsArry.get(position), false, getPeriodsHelper());
            }
        }
    }

    //跳转到编辑架构界面
    protected void goToStandar() {
        // Null id and name become "" so the framework screen always receives both extras. The
        // result comes back under REQUSETCODE_STANDAR and goes to onAddStandarResult.
        Intent intent = new Intent(this, AddStandarActivity.class);
        if (porfolioId == null)
            porfolioId = "";
        if (porfolioName == null)
            porfolioName = "";
        intent.putExtra("oldPorfolioId", porfolioId);
        intent.putExtra("oldPorfolioName", porfolioName);
        intent.putExtra("portfolioType", PortfolioType.CHILD_PORTFOLIO.toString());
        startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_STANDAR);
    }

    //跳转到添加学生界面
    protected void onAddChildren(RoomBean roomBean) {
        // Sends the current list along, and onAddChildResult later replaces the whole list with
        // the one returned.
        Intent intent = new Intent(this, AddChildActivity.class);
        intent.putExtra("group", roomBean);
        intent.putExtra("children", studentsList);
        startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_ADDCHILD);
    }


    /**
     * The literal 143 is matched by the same literal in onActivityResult, which routes the reply
     * to onUpdateChildResult. position indexes getStudentList().
     */
    protected void goToEditChild(int position) {
        Intent intent = new Intent(this, EditChildActivity.class);
        intent.putExtra("childBean", (Parcelable) getStudentList().get(position));
        intent.putExtra("group", getRoomBean());
        startActivityForResult(intent, 143);
    }


    /**
     * The position is captured when the dialog is built and used unchanged when the user confirms.
     */
    protected void deleteChild(final int position) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.dialog_button_delete);
        ad.setMessage(R.string.msg_delete_child);
        ad.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                deleteChild(getStudentList().get(position), position);
            }
        })
                .setNegativeButton(R.string.dialog_button_no, null)
                .create().show();
    }


    /**
     * Dismisses the progress dialog. Nothing else in the code shown calls it.
     */
    protected void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    /**
     * Demo classes are changed only locally, and every other class goes through the server.
     */
    private void deleteChild(ChildBean childBean, int request) {
        if (Utility.isDemoClass(getRoomBean())) {
            deleteDemoClassChild(childBean, request);
        } else {
            deleteChildFromNet(childBean, request);
        }

    }

    /**
     * Removes the child from memory and then from the local student, daily-report and note tables.
     * Unlike the server path, the child is not moved into deletedStudentsList.
     */
    private void deleteDemoClassChild(final ChildBean childBean, final int position) {
        //1.delete from memory
        getStudentList().remove(position);
        getStudentAdapter().notifyDataSetChanged();

        final String childId = childBean.getChildId();
        //2.delete from db
        StudentDBDao.deleteOneStudent(getGroupId(), childId);
        DailyReportDBDao.deleteAllDailyReportByRoomAndChildId(getGroupId(), childId, null);
        NoteDBDao.deleteNoteByChildId(getGroupId(), childId);
    }

    /**
     * 删除中心端学生
     *
     * @param childBean
     */
    private void deleteChildFromNet(final ChildBean childBean, final int position) {
        // On success the child moves into the deleted list. A failure shows the server error as a
        // toast, and the no-network callback does nothing here.
        ChildApi childApi = RetrofitBase.setHeadersWithNetUrl()
                .create(ChildApi.class);
        addToUiCallEnqueue(this, childApi.deleteChild(UrlUtil.getDeleteChildUrl(childBean.getChildId())), new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestType, Response response) {
                onDeleteChildSuccess(position);
            }

            @Override
            public void onRequestFail(int requestType, String msg) {
                ToastShowHelper.showSourceErrorToast(EditableClassActivity.this, requestType, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Reads the child at position again at callback time, moves it into the sorted deleted list,
     * updates the spinner and both adapters, then saves both lists to the database.
     */
    protected void onDeleteChildSuccess(int position) {
        ChildBean childBean = getStudentList().get(position);
        getStudentList().remove(position);
        getStudentAdapter().notifyDataSetChanged();

        //add delete child to deletedChildList
        deletedStudentsList.add(childBean);
        Collections.sort(deletedStudentsList);
        initRestoreSp();
        deletedStudentAdapter.notifyDataSetChanged();
        saveStudentsToDB();
    }

    /**
     * Sends an empty JSON object ("{}") as the body to the restore URL for the deleted child at
     * position. The list move happens only in onRestoreSuccess.
     */
    public void restoreChild(final int position) {
        String childId = deletedStudentsList.get(position).getChildId();
        ChildApi childApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                new JSONObject().toString());

        addToUiCallEnqueue(this, childApi.reatoreChild(UrlUtil.getRestoreChildUrl(childId), body), new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestType, Response response) {
                onRestoreSuccess(position);
            }

            @Override
            public void onRequestFail(int requestType, String msg) {
                ToastShowHelper.showSourceErrorToast(EditableClassActivity.this, requestType, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Reverses the deletion. The child leaves deletedStudentsList and joins studentsList, which is
     * then sorted. The spinner is hidden once nothing is left to restore, and both lists are
     * saved.
     */
    private void onRestoreSuccess(int position) {
        ChildBean childBean = deletedStudentsList.get(position);
        deletedStudentsList.remove(position);
        deletedStudentAdapter.notifyDataSetChanged();

        // move restore child to studentsList
        studentsList.add(childBean);
        Collections.sort(studentsList);
        studentAdapter.notifyDataSetChanged();
        initRestoreSp();

        saveStudentsToDB();


    }

    /**
     * The spinner shows while there are deleted children to restore.
     */
    private void initRestoreSp() {
        // deletedChildrenSp is null until initEditableViews runs, so an early call does nothing.
        if (deletedChildrenSp != null) {
            deletedChildrenSp.setVisibility(deletedStudentsList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 保存修改的学生
     */
    private void saveStudentsToDB() {
        // The lists are copied on the calling thread, so the background task writes a fixed
        // snapshot even if the user keeps editing. For each flag value it deletes the stored rows
        // and then inserts the snapshot, first for current students ("false") and then for deleted
        // ones ("true").
        final List<ChildBean> students = new ArrayList<>(getStudentList());
        final List<ChildBean> deletedStudents = new ArrayList<>(deletedStudentsList);
        ExecutorService service = DB_EXECUTOR;
        service.submit(new Runnable() {
            @Override
            public void run() {
                StudentDBDao.deleteStudents(getGroupId(), "false", "false");
                StudentDBDao.insertStudentsInfo(students, getGroupId(), "false", "false");

                StudentDBDao.deleteStudents(getGroupId(), "true", "false");
                StudentDBDao.insertStudentsInfo(deletedStudents, getGroupId(), "true", "false");

            }
        });
    }


    /**
     * Long-pressing any teacher other than the account's own entry asks to delete it. Both paths
     * return false, so the long press is not reported as consumed.
     */
    @Override
    public boolean onItemLongClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
        // the dummy teacher (current account) cannot be deleted
        if (teachersList.get(position).isDummyTeacher())
            return false;
        deleteTeacher(position);
        return false;
    }


    /**
     * The teacher's signed-up state chooses the endpoint: signed users are removed by id, and
     * pending invitations by invitation id.
     */
    public void deleteTeacher(final int position) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.dialog_button_delete);
        ad.setMessage(R.string.msg_delete_teacher);
        ad.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                TeacherBean teacherBean = teachersList.get(position);
                if (teacherBean.isSignedUser()) {
                    deleteSignedTeacher(teacherBean, position);
                } else {
                    deleteUnSignedTeacher(teacherBean, position);
                }
            }
        })
                .setNegativeButton(R.string.dialog_button_no, null)
                .create().show();
    }

    /**
     * 删除中心端用户
     *
     * @param teacherBean
     */
    private void deleteSignedTeacher(TeacherBean teacherBean, final int position) {
        //2.删除中心端请求
        JSONObject jsonObject = JsonCreator.createDeleteTeachersJson(getGroupId(), getCheckTeacherIdStr(teacherBean));

        // The JSON carries the group id and a one-element id array built by getCheckTeacherIdStr.
        TeacherApi teacherApi = RetrofitBase.retrofit().create(TeacherApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                jsonObject.toString());
        addToUiCallEnqueue(this, teacherApi.deleteSignedTeacher(UrlUtil.getDeleteSignedTeacherUrl(), body), new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestType, Response response) {
                onDeleteTeacherSuccess(position);
            }

            @Override
            public void onRequestFail(int requestType, String msg) {
                ToastShowHelper.showSourceErrorToast(EditableClassActivity.this, requestType, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);


    }


    /**
     * 删除中心端未注册用户
     *
     * @param teacherBean
     */
    private void deleteUnSignedTeacher(TeacherBean teacherBean, final int position) {
        //2.删除中心端请求
        TeacherApi teacherApi = RetrofitBase.retrofit().create(TeacherApi.class);
        // A teacher who has not signed up is addressed by invitation id and group id in the URL
        // instead of by account id.
        String url = UrlUtil.getDeleteUnsignedTeacherUrl(teacherBean.getInvitionId(), getGroupId());

        addToUiCallEnqueue(this, teacherApi.deleteUnsignedTeacher(url), new NetRequestListener() {


            @Override
            public void onRequestSuc(int requestType, Response response) {
                onDeleteTeacherSuccess(position);
            }

            @Override
            public void onRequestFail(int requestType, String msg) {
                ToastShowHelper.showSourceErrorToast(EditableClassActivity.this, requestType, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }


    private String[] getCheckTeacherIdStr(TeacherBean teacherBean) {
        return new String[]{teacherBean.getId()};
    }

    /**
     * Removes the teacher from the in-memory list and refreshes the horizontal list.
     */
    private void onDeleteTeacherSuccess(int position) {
        teachersList.remove(position);
        teacherAdapter.notifyDataSetChanged();

    }


    /**
     * Rewrites this group's stored teachers. Unlike saveStudentsToDB, it hands the live
     * teachersList to the task instead of a copy.
     */
    private void saveTeachersToDB() {

        ExecutorService service = DB_EXECUTOR;
        service.submit(new Runnable() {
            @Override
            public void run() {
                TeacherDBDao.deleteTeachers(getGroupId());
                TeacherDBDao.insertTeachersProfile(teachersList);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored, so a screen closed with no data changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        LogUtil.i("requestCode:" + requestCode + "   resultCode:" + resultCode);
        switch (requestCode) {
            case RequestOrResultCodeConstant.REQUESTCODE_ADDCHILD: {
                onAddChildResult(data);
            }
            break;
            // Literal code used by goToEditChild.
            case 143: {
                onUpdateChildResult(data);
            }
            break;
            case RequestOrResultCodeConstant.REQUSETCODE_ADDTEACHER: {
                onAddTeacherResult(data);
            }
            break;
            case RequestOrResultCodeConstant.REQUESTCODE_EDIT_TEACHER: {
                onEditteacherResult(data);
            }
            break;
            case RequestOrResultCodeConstant.REQUSETCODE_STANDAR: {
                onAddStandarResult(data);
            }
            break;
            // Request code 0 and REQUSETCODE_CLASS_PERIOD both go to onEditOrAddPeriodResult. The
            // three portfolio codes share onEditOrAddPortfolio.
            case 0: {
                onEditOrAddPeriodResult(data);
            }
            break;
            case RequestOrResultCodeConstant.CHILD_PERIOD: {
                onEditOrAddPeriod(data, RequestOrResultCodeConstant.CHILD_PERIOD);
            }
            break;
            case RequestOrResultCodeConstant.CLASS_PERIOD: {
                onEditOrAddPeriod(data, RequestOrResultCodeConstant.CLASS_PERIOD);
            }
            break;
            case RequestOrResultCodeConstant.PROGROM_PERIOD: {
                onEditOrAddPeriod(data, RequestOrResultCodeConstant.PROGROM_PERIOD);
            }
            break;
            case RequestOrResultCodeConstant.REQUSETCODE_CLASS_PERIOD: {
                onEditOrAddPeriodResult(data);
            }
            break;
            case RequestOrResultCodeConstant.CHILD_PORTFOLIO: {
                onEditOrAddPortfolio(data);
            }
            break;
            case RequestOrResultCodeConstant.CLASS_PORTFOLIO: {
                onEditOrAddPortfolio(data);
            }
            break;
            case RequestOrResultCodeConstant.PROGROM_PORTFOILO: {
                onEditOrAddPortfolio(data);
            }
            break;

        }
    }

    /**
     * Applies a period result to the portfolio view. Only CHILD_PERIOD reads the periods of the
     * selected group and replaces periodGroupId, so the class and program codes keep the old group
     * id. isAdd chooses between rebuilding the child periods and updating periods that already
     * exist.
     */
    private void onEditOrAddPeriod(Intent data, int requestCode) {
        boolean isAdd = data.getBooleanExtra("isAdd", false);
        PeriodGroupBean.PeriodGroupsBean periodGroupsBean = data.getParcelableExtra("selectedPeriodGroup");
        List<PeriodGroupBean.PeriodGroupsBean.PeriodsBean> listDate = new ArrayList<>();

        if (requestCode == RequestOrResultCodeConstant.CHILD_PERIOD  && periodGroupsBean!=null){
            for(PeriodGroupBean.PeriodGroupsBean.PeriodsBean date : periodGroupsBean.getPeriods()){
                listDate.add(date);
            }
            periodGroupId = periodGroupsBean.getId();
        }

        if(classPortfolioView!=null){
            classPortfolioView.setPeriodGroupId(periodGroupId);
        }

        if (isAdd) {
            // Outside the Cn build, a child-period result replaces all child periods with the
            // group's list. Each server period is copied into a PeriodsBean with its alias, active
            // flag and local from/to strings, but without its id.
            if(!PropertyUtil.isCn() && requestCode == RequestOrResultCodeConstant.CHILD_PERIOD) {
                childPeriodsArray.clear();
                classPortfolioView.clearChildPeriodsGroup();

                for (int i = 0; i<listDate.size(); i++) {
                    PeriodsBean bean = new PeriodsBean();
                    PeriodGroupBean.PeriodGroupsBean.PeriodsBean model = listDate.get(i);
                    bean.setAlias(model.getAlias());
                    bean.setIsActived(model.isIsActive());
                    bean.setFromDate(model.getFromAtLocalString());
                    bean.setToDate(model.getToAtLocalString());
                    classPortfolioView.onAddPeriodSuccess(bean,requestCode);

                }

                // A group with no periods and a blank type shows its name in place of a date range
                // while the portfolio view is visible.
                if (listDate.size() ==0) {
                    if (classPortfolioView.getVisibility() == View.VISIBLE) {
                        if (periodGroupsBean!=null && TextUtils.isEmpty(periodGroupsBean.getType())) {
                            classPortfolioView.setPeriods_text(periodGroupsBean.getName());
                        }
                    }
                }

            }else{
                // In the Cn build, or for class and program codes, the result carries one
                // ready-made bean under "addBean".
                PeriodsBean bean = data.getParcelableExtra("addBean");
                classPortfolioView.onAddPeriodSuccess(bean,requestCode);

            }
        } else {
            String periodsId = data.getStringExtra("periodId");
            String fromDate = data.getStringExtra("fromDate");
            String toDate = data.getStringExtra("toDate");
            String alias = data.getStringExtra("alias");
            boolean isAddClass = data.getBooleanExtra("isAddClass", false);
            // Missing extras default to index 0 and to a class that already exists.
            int index = data.getIntExtra("index", 0);
            // For an existing class, updates go through periodsCallback.onUpdateSuccess, which
            // matches by id. For a class being created, isAddClassEditPeriod updates by position.
            if (!isAddClass) {
                if(!PropertyUtil.isCn() && requestCode == RequestOrResultCodeConstant.CHILD_PERIOD) {

                    if (childPeriodsArray == null)
                        return;
                    childPeriodsArray.clear();
                    if(classPortfolioView!=null)
                    classPortfolioView.clearChildPeriodsGroup();
                    for (int i = 0; i<listDate.size(); i++) {
                        PeriodsBean bean = new PeriodsBean();
                        PeriodGroupBean.PeriodGroupsBean.PeriodsBean model = listDate.get(i);
                        bean.setAlias(model.getAlias());
                        bean.setIsActived(model.isIsActive());
                        bean.setFromDate(model.getFromAtLocalString());
                        bean.setToDate(model.getToAtLocalString());
                        // Each period is passed with its server id. In portfolio mode every call
                        // reaches classPortfolioView as a new active bean.
                        periodsCallback.onUpdateSuccess(model.getId(),bean.getFromDate(),bean.getToDate(),bean.getAlias());

                    }

                    if (listDate.size() ==0) {
                        if (classPortfolioView.getVisibility() == View.VISIBLE) {
                            if (periodGroupsBean!=null && TextUtils.isEmpty(periodGroupsBean.getType())) {
                                classPortfolioView.setPeriods_text(periodGroupsBean.getName());
                            }
                        }
                    }

                }else {
                    periodsCallback.onUpdateSuccess(periodsId, fromDate, toDate, alias);

                }

            } else {
                isAddClassEditPeriod(index, fromDate, toDate, alias);
            }
        }
    }

    /**
     * The local porfolioId hides the field. The flag is true only when an id came back and differs
     * from the view's current portfolio: current "A" and returned "B" give true, a null return
     * gives false.
     */
    private void onEditOrAddPortfolio(Intent data) {
        String porfolioId = data.getStringExtra("oldPorfolioId");

        isChangedPorfolio = porfolioId != null &&
                (classPortfolioView.getCurrentPortfolio() == null
                        || !classPortfolioView.getCurrentPortfolio().equals(porfolioId));

        PortfolioBean bean = data.getParcelableExtra("porfolioBean");
        if (bean == null)
            return;
        setMultiType(bean);
        // Selects the portfolio view's tab by type string. Any other type leaves the tab as it
        // was.
        switch (bean.getType()) {
            case "Child portfolio":
                classPortfolioView.setTab(0);
                break;
            case "Class portfolio":
                classPortfolioView.setTab(1);
                break;
            case "Program portfolio":
                classPortfolioView.setTab(2);
                break;
        }
    }


    /**
     * Resets classPortfolioView and fills it from locally stored periods: the group's child
     * periods, then a center portfolio built from the room's center fields. Program periods by
     * center id are added only when hasScoreTemplate is true. getRoomBean() must not be null here.
     */
    private void onGetScoreTemplate(PortfolioBean bean, boolean hasScoreTemplate) {
        classPortfolioView.clear();
        PeriodsModel periodsModel = new PeriodsModelImp();
        List<PeriodsBean> childGroupPortfolioPeriodsByGroupId = periodsModel.getChildGroupPortfolioPeriodsByGroupId(getGroupId());
        classPortfolioView.setPortfolio(bean,periodGroupId);
        if (childGroupPortfolioPeriodsByGroupId != null && !childGroupPortfolioPeriodsByGroupId.isEmpty()) {
            classPortfolioView.setChildPeriodsArray(childGroupPortfolioPeriodsByGroupId);
        }

        RoomBean roomBean = getRoomBean();
        String centerPortfolioId = roomBean.getCenterPortfolioId();
        String center_domain_name = roomBean.getCenter_domain_name();
        PortfolioBean centerPortfolioBean = new PortfolioBean();
        centerPortfolioBean.setHas_score_template(hasScoreTemplate);
        centerPortfolioBean.setId(centerPortfolioId);
        centerPortfolioBean.setAbbreviation(center_domain_name);
        if (hasScoreTemplate) {

            List<PeriodsBean> programPortfolioPeriodsByCenterId = periodsModel.getProgramPortfolioPeriodsByCenterId(roomBean.getCenter_id());
            if (programPortfolioPeriodsByCenterId != null && !programPortfolioPeriodsByCenterId.isEmpty()) {
                classPortfolioView.setProgromPeriodsArray(programPortfolioPeriodsByCenterId);
            }

        }

        classPortfolioView.setPortfolio(centerPortfolioBean,periodGroupId);
    }
    /**
     * Handles results from onAddPeriod and request code 0. Outside the Cn build the
     * "selectedPeriodGroup" extra must be present, because its periods are read without a null
     * check.
     */
    private void onEditOrAddPeriodResult(Intent data) {
        boolean isAdd = data.getBooleanExtra("isAdd", false);
        PeriodGroupBean.PeriodGroupsBean periodGroupsBean = data.getParcelableExtra("selectedPeriodGroup");
        List<PeriodGroupBean.PeriodGroupsBean.PeriodsBean> listDate = new ArrayList<>();
        if(!PropertyUtil.isCn()) {
            for (PeriodGroupBean.PeriodGroupsBean.PeriodsBean date : periodGroupsBean.getPeriods()) {
                listDate.add(date);
            }
        }
        if (isAdd) {
            // The Cn build returns one period, and onAddSuccess appends it and marks it as the
            // active one shown.
            if(PropertyUtil.isCn()) {
                PeriodsBean bean = data.getParcelableExtra("addBean");
                periodsCallback.onAddSuccess(bean);
            } else {
                // Otherwise the child periods are cleared and each converted group period goes
                // through onAddSuccess, which appends it and refreshes the row text.
                childPeriodsArray.clear();
                for (int i = 0; i<listDate.size(); i++) {
                    PeriodsBean bean = new PeriodsBean();
                    PeriodGroupBean.PeriodGroupsBean.PeriodsBean model = listDate.get(i);
                    bean.setAlias(model.getAlias());
                    bean.setIsActived(model.isIsActive());
                    bean.setFromDate(model.getFromAtLocalString());
                    bean.setToDate(model.getToAtLocalString());
                    periodsCallback.onAddSuccess(bean);

                }

                // An empty group with a blank type still shows the row, with the group's name as
                // its text.
                if (listDate.size() ==0) {
                    if (classPortfolioView.getVisibility() == View.GONE) {
                        if (TextUtils.isEmpty(periodGroupsBean.getType())) {
                            list_spinner_layout.setVisibility(View.VISIBLE);
                            periods_text.setText(periodGroupsBean.getName());
                        }
                    }
                }
            }

        } else {
            String periodsId = data.getStringExtra("periodId");
            String fromDate = data.getStringExtra("fromDate");
            String toDate = data.getStringExtra("toDate");
            String alias = data.getStringExtra("alias");
            // Stored before the callback runs, because onUpdateSuccess reads this field to set the
            // matched period's display alias.
            displayAlias = data.getStringExtra("displayAlias");
            boolean isAddClass = data.getBooleanExtra("isAddClass", false);
            int index = data.getIntExtra("index", 0);
            if (!isAddClass) {
                if(PropertyUtil.isCn()) {
                    periodsCallback.onUpdateSuccess(periodsId, fromDate, toDate, alias);
                } else {
                    if (childPeriodsArray == null)
                        return;
                    // Outside the Cn build an edit rebuilds childPeriodsArray from the group. The
                    // two-argument setPeriodsText can then show the group name when the list is
                    // empty.
                    childPeriodsArray.clear();
                    for (int i = 0; i<listDate.size(); i++) {
                        PeriodsBean bean = new PeriodsBean();
                        PeriodGroupBean.PeriodGroupsBean.PeriodsBean model = listDate.get(i);
                        bean.setAlias(model.getAlias());
                        bean.setIsActived(model.isIsActive());
                        bean.setFromDate(model.getFromAtLocalString());
                        bean.setToDate(model.getToAtLocalString());
                        childPeriodsArray.add(bean);

                    }

                    setPeriodsText(childPeriodsArray,periodGroupsBean);
                }
            } else {
                isAddClassEditPeriod(index, fromDate, toDate, alias);
            }
        }
    }

    /**
     * Updates by position for a class with no saved periods. Every period is deactivated, and the
     * one at index takes the new dates and alias and becomes active. For three periods and index
     * 1, entries 0 and 2 end up inactive. An out-of-range index leaves all of them inactive.
     */
    private void isAddClassEditPeriod(int index, String fromDate, String toDate, String alias) {
        if (classPortfolioView.getVisibility() == View.GONE) {
            if (childPeriodsArray == null || childPeriodsArray.size() == 0)
                return;
            for (int i = 0; i < childPeriodsArray.size(); i++) {
                childPeriodsArray.get(i).setIsActived(false);
                if (i == index) {
                    childPeriodsArray.get(i).setFromDate(fromDate);
                    childPeriodsArray.get(i).setToDate(toDate);
                    childPeriodsArray.get(i).setIsActived(true);
                    childPeriodsArray.get(i).setAlias(alias);
                }
            }
            setPeriodsText(childPeriodsArray);
        } else {
            ArrayList<PeriodsBean> classPeriodsArray = classPortfolioView.getCurrentPriodsArry();
            if (classPeriodsArray == null || classPeriodsArray.size() == 0)
                return;
            for (int i = 0; i < classPeriodsArray.size(); i++) {
                classPeriodsArray.get(i).setIsActived(false);
                if (i == index) {
                    classPeriodsArray.get(i).setFromDate(fromDate);
                    classPeriodsArray.get(i).setToDate(toDate);
                    classPeriodsArray.get(i).setIsActived(true);
                    classPeriodsArray.get(i).setAlias(alias);
                }
            }
            setPeriodsText(classPeriodsArray);
        }
    }

    /**
     * The change flag is computed against the old porfolioId before setMultiType overwrites the
     * field. Field "A" and returned "B" give true.
     */
    protected void onAddStandarResult(Intent data) {
        if (data == null)
            return;

        String oldPorfolioId = data.getStringExtra("oldPorfolioId");
        isChangedPorfolio = oldPorfolioId != null &&
                (porfolioId == null || !porfolioId.equals(oldPorfolioId));

        PortfolioBean bean = data.getParcelableExtra("porfolioBean");
        LogUtil.d("---porfolioName---" + porfolioName + "---" + isChangedPorfolio);
        setMultiType(bean);
        // When the portfolio view is shown, a child framework takes its id, name and template flag
        // from the extras. The class and program frameworks only switch the tab.
        if (classPortfolioView.getVisibility() == View.VISIBLE) {
            switch (bean.getType()) {
                case "Child portfolio": {
                    porfolioId = oldPorfolioId;
                    porfolioName = data.getStringExtra("oldPorfolioName");
                    hasScoreTemplate = data.getBooleanExtra("has_score_template", false);
                    classPortfolioView.setTab(0);
                }
                break;
                case "Class portfolio":
                    classPortfolioView.setTab(1);
                    break;
                case "Program portfolio": {
                    classPortfolioView.setTab(2);
                }

                break;
            }
        }
    }


    /**
     * A child framework becomes the current framework: id, label and portfolio view are updated
     * and score templates are queried again, with the answer going to onGetTemplatesSuccess. Class
     * and program frameworks switch to portfolio mode instead, and a null bean or any other type
     * changes nothing.
     */
    protected void setMultiType(PortfolioBean bean) {
        if (bean == null)
            return;
        switch (bean.getType()) {
            case "Child portfolio": {
                porfolioId = bean.getId();
                porfolioName = bean.getAbbreviation();
                standarTV.setText(porfolioName);
                classPortfolioView.setPortfolio(bean,periodGroupId);
                if(PropertyUtil.isCn()) {
                    getPeriodsHelper().setAdd(isAddClass);
                }
                getPeriodsHelper().getScoreTemplates(porfolioId, "");
            }
            break;
            case "Class portfolio":
                setClassPortfolioViewVisable(bean);
                break;
            case "Program portfolio":
                setClassPortfolioViewVisable(bean);
                break;
        }

    }

    private void setClassPortfolioViewVisable(PortfolioBean bean) {

        // Switches to portfolio mode by hiding the framework label and period row. It marks the
        // given bean as having a score template, which changes the caller's object. It hides the
        // portfolio view again when the account has portfolios turned off.
        classPortfolioView.setVisibility(View.VISIBLE);
        getPeriodsHelper().setClassPortfolioViewVisable(true);
        getPeriodsHelper().isShowPeriodsLayout(false);
        standarTV.setVisibility(View.GONE);
        periodsLayout.setVisibility(View.GONE);
        bean.setHas_score_template(true);
        classPortfolioView.setPortfolio(bean,periodGroupId);
        if(!GlobalApplication.getInstance().getAccountBean().isPortfolioOpen())  {
            classPortfolioView.setVisibility(View.GONE);
        }


    }


    /**
     * Set from the room, the framework result or a subclass. checkIsRight requires a period only
     * while it is true.
     */
    protected boolean hasScoreTemplate;


    /**
     * Sends a local broadcast with a fixed action string. Nothing in this class receives it.
     */
    protected void sendBrodcast() {
        LogUtil.d("EditableClassActivity-----sendBrodcast");
        Intent intent = new Intent("com.lg.newbackend.ui.view.notes.refreshDomain");
        BroadCastUtil.sendLocalBroadCast(this, intent);

    }

    /**
     * Saved and restored only in the Cn build.
     */
    protected String mInvitedCount;//已邀请老师数量
    /**
     * Replaces the whole child list with the one returned by AddChildActivity. A missing list
     * leaves it unchanged, and nothing is written to the database here.
     */
    private void onAddChildResult(Intent data) {
        List<ChildBean> list = data.getParcelableArrayListExtra("children");
        if (list == null)
            return;

        getStudentList().clear();
        getStudentList().addAll(list);
        getStudentAdapter().notifyDataSetChanged();
    }

    /**
     * The result has three outcomes. A deleted child is found by id and moved to the deleted list,
     * and the global student list is refreshed. A child moved to another group is removed.
     * Otherwise the returned bean replaces the old one at the same index, and the list is saved. A
     * child that is not found changes nothing, except that the delete path still refreshes the
     * global list.
     */
    private void onUpdateChildResult(Intent data) {
        ChildBean childBean = data.getParcelableExtra("childBean");
        boolean hasChangedGroup = data.getBooleanExtra("haschangedgroup", false);
        boolean isDelete = data.getBooleanExtra("isDelete", false);
        if (childBean == null)
            return;
        int index = -1;

        if (isDelete) {
            for (int i = 0; i < getStudentList().size(); i++) {
                if (getStudentList().get(i).getChildId().equals(childBean.getChildId())) {
                    onDeleteChildSuccess(i);
                    break;
                }
            }
            GlobalApplication.getInstance().setAllStudentsInfo(getStudentList());
            return;
        }

        for (int i = 0; i < getStudentList().size(); i++) {
            ChildBean temp = getStudentList().get(i);
            if (temp.getChildId() != null &&
                    temp.getChildId().equals(childBean.getChildId())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            if (hasChangedGroup) {
                getStudentList().remove(index);
            } else {
                getStudentList().remove(index);
                getStudentList().add(index, childBean);
            }
            GlobalApplication.getInstance().setAllStudentsInfo(getStudentList());
            getStudentAdapter().notifyDataSetChanged();

            saveStudentsToDB();
        }
    }

    /**
     * A demo class always passes. Otherwise the name must not be blank. The Cn build also needs a
     * framework and, when templates exist, at least one period. Other builds check periods only
     * when templates exist and the period-group setting is on: row mode needs text in the period
     * row, and portfolio mode asks classPortfolioView.
     */
    protected boolean checkIsRight() {
        if (Utility.isDemoClass())
            return true;

        if (TextUtils.isEmpty(getClassName())) {
            nameET.setError(getString(R.string.toast_Error_required));
            AnimPlayer.with(Techniques.Shake).playOn(nameET);
            return false;
        }

        if (PropertyUtil.isCn()) {
            if (TextUtils.isEmpty(porfolioId)) {
                ToastShowHelper.showToast(R.string.msg_addClass_framework_unSelect, false, true);
                AnimPlayer.with(Techniques.Shake).playOn(standarTV);
                return false;
            }
            if(hasScoreTemplate) {
                // hasNotChosePeriodCn returns false when no period exists, so the negation here is
                // the missing-period case.
                if(!hasNotChosePeriodCn()){
                    ToastShowHelper.showToast(R.string.toast_periods_addClassNoPeriods, false, true);
                    return false;
                }else {
                    addPeriodsTV.setError(null);
                }
            }
        } else {
            if(!hasScoreTemplate) return true;
            if (classPortfolioView.getVisibility() == View.GONE) {
                if(hasPeriodsGroup && TextUtils.isEmpty(periods_text.getText().toString())){
                    ToastShowHelper.showToast(R.string.toast_periods_addClassNoPeriods, false, true);
                    return false;
                }else {
                    addPeriodsTV.setError(null);
                }
            }else {
                if(hasPeriodsGroup && hasNotChosePeriod()){
                    ToastShowHelper.showToast(R.string.toast_periods_addClassNoPeriods, false, true);
                    return false;
                } else {
                    addPeriodsTV.setError(null);
                }
            }

        }

        return true;
    }

    /**
     * Returns true when a required period is missing. In row mode that means the period row is
     * visible but childPeriodsArray is empty, which also flags and shakes the add button. In
     * portfolio mode it asks the view.
     */
    private boolean hasNotChosePeriod() {
        if (classPortfolioView.getVisibility() == View.GONE) {
            boolean hasNotChoseMonthlyPeriods = periodsLayout.getVisibility() == View.VISIBLE
                    && childPeriodsArray.size() == 0;

            if (hasNotChoseMonthlyPeriods) {
                addPeriodsTV.setError("");
                AnimPlayer.with(Techniques.Shake).playOn(addPeriodsTV);
            }

            return hasNotChoseMonthlyPeriods;
        } else {
            return classPortfolioView.hasNotChosePeriods();
        }
    }
    /**
     * Returns true when at least one period exists. On an empty list it flags and shakes the add
     * button and returns false, the opposite of what the name suggests.
     */
    private boolean hasNotChosePeriodCn() {
        if(childPeriodsArray.size()==0){
            addPeriodsTV.setError("");
            AnimPlayer.with(Techniques.Shake).playOn(addPeriodsTV);
            return false;
        }
        return true;
    }


    /**
     * Passes the live teacher list. onAddTeacherResult replaces it with the list that comes back.
     */
    protected void goToAddteacher(RoomBean roomBean) {
        Intent intent = new Intent(this, InviteTeacherActivity.class);
        intent.putExtra("group", roomBean);
        intent.putExtra("addedTeacherBeanList", getTeachersList());
        startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDTEACHER);

    }

    /**
     * Replaces the teachers with the returned list, puts the account's own entry first when an
     * account exists, then saves the list.
     */
    private void onAddTeacherResult(Intent data) {
        List<TeacherBean> list = data.getParcelableArrayListExtra("addedTeacherBeanList");
        if (list == null)
            return;
        teachersList.clear();
        teachersList.addAll(list);
        TeacherBean teacherDummy = createDummyTeacherBean();
        if (teacherDummy != null)
            teachersList.add(0, teacherDummy);
        teacherAdapter.notifyDataSetChanged();

        saveTeachersToDB();
    }

    protected TeacherBean createDummyTeacherBean() {
        AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
        if (accountBean != null) {
            return accountBean.createTeacherBean();
        }
        return null;
    }

    /**
     * Searches from the end for the teacher with the same idAutoJudge. Only the first match found
     * that way gets the new avatar and name and an async database update, and no match changes
     * nothing.
     */
    private void onEditteacherResult(Intent data) {
        AccountEditableBean accountEditableBean = data.getParcelableExtra("accountEditableBean");
        if (accountEditableBean == null)
            return;

        String idAutoJudge = accountEditableBean.getIdAutoJudge();
        for (int i = teachersList.size() - 1; i >= 0; i--) {
            TeacherBean teacherBean = teachersList.get(i);
            if (teacherBean.getIdAutoJudge().equals(idAutoJudge)) {
                teacherBean.setAvatar_media_id(accountEditableBean.getAvatar_media_id());
                teacherBean.setAvatarurl(accountEditableBean.getAvatar_media_url());
                teacherBean.setDisplayName(accountEditableBean.getDisplay_name());

                TeacherDBDao.updateTeacherProfileAsync(teacherBean);

                break;
            }
        }
        teacherAdapter.notifyDataSetChanged();
    }

    public ArrayList<TeacherBean> getTeachersList() {
        return teachersList;
    }

    /**
     * Null when there is no room. periodsListener treats that as a class not yet saved and keeps
     * periods local.
     */
    public String getGroupId() {
        return getRoomBean() == null ? null : getRoomBean().getGroup_id();
    }

    protected abstract RoomBean getRoomBean();

    protected String getPortfolioId() {
        return getRoomBean() == null ? null : getRoomBean().getPortfolio_id();
    }

    /**
     * Trimmed, so a name of only spaces counts as empty in checkIsRight.
     */
    protected String getClassName() {
        return nameET.getText().toString().trim();
    }

    protected String getClassIcon() {
        return String.valueOf(iconIndex);
    }

    /**
     * Indexes stageBeanList by spinner position, so it needs a non-empty stage list and a valid
     * selection.
     */
    protected String getStageId() {
        return stageBeanList.get(gradeSpn.getSelectedItemPosition()).getId();
    }

    protected String getStageName() {
        return stageBeanList.get(gradeSpn.getSelectedItemPosition()).getName();
    }

    @Override
    public RequestHolder getRequestHolder() {
        return requestHolder;
    }

    @Override
    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * 老师详情页面
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
        // The account's own entry is not editable. Other teachers open the profile editor, whose
        // reply goes to onEditteacherResult.
        TeacherBean teacherBean = teachersList.get(position);
        if (teacherBean.isDummyTeacher())
            return;
        Intent intent = new Intent(this, EditProfileActivity.class);
        AccountEditableBean accountBean = teacherBean.createAccountEditableBean();
        intent.putExtra("accountEditableBean", accountBean);
        intent.putExtra("accountTeacherBean", teacherBean);
        startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_EDIT_TEACHER);
    }


    /**
     * In the Cn build the add screen opens only while no period exists (index -1 means a new
     * period); otherwise a tips dialog is shown. Elsewhere a period group is chosen instead (for a
     * class being added only picked, since there is no class to switch yet). Both routes return on
     * request code 167.
     */
    protected void onAddPeriod(String periodGroupId) {
        if(PropertyUtil.isCn()) {
            if (childPeriodsArray.isEmpty()) {
                Intent intent = new Intent(EditableClassActivity.this, AddOrEditPeriodActivity.class);
                LogUtil.i("========>" + GsonParseUtil.getGson().toJson(childPeriodsArray));
                intent.putExtra("periodsBeans", childPeriodsArray);
                intent.putExtra("index", -1);
                intent.putExtra("isChild", false);
                intent.putExtra("isAdd", true);
                startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_CLASS_PERIOD);
            } else {
                PeriodsAddTipsFragment.showDialog(this, 2, childPeriodsArray, false);
            }
        } else {
            Intent intent = new Intent(EditableClassActivity.this, SelectPeriodGroupActivity.class);
            intent.putExtra("addPeriodGroup",isAddClass);
            intent.putExtra("selectedPeriodGroupId",periodGroupId);
            startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_CLASS_PERIOD);
        }
    }

    /**
     * Receives the period chosen in the period dialogs. With no group id an added period stays
     * local through onAddSuccess, and an edit is dropped. With a group id an add is posted to the
     * server, and an edit marks the bean active before sending the update.
     */
    protected OnPeriodsDateListener periodsListener = new OnPeriodsDateListener() {
        @Override
        public void periodsDateListener(PeriodsBean periodsBean, Boolean ignored, Boolean isAdd, List<String> periodsIds) {
            String groupId = getGroupId();
            String fromDate =  periodsBean.getFromDate();
            String toDate = periodsBean.getToDate();

            periodsBean.getId();
            if (isAdd) {

                if(groupId == null) {
                    periodsCallback.onAddSuccess(periodsBean);
                } else {

                    getPeriodsHelper().postPeriodsForNet(groupId,"",periodsIds,fromDate,toDate,periodsBean.getAlias());
                }

            } else {
                if(groupId != null) {
                    periodsBean.setIsActived(true);
                    getPeriodsHelper().updateGroupPeriodsForNet(getGroupId(),periodsIds,periodsBean);
                }
            }
        }
    };
    /**
     * Set from CHILD_PERIOD results and passed to the group picker and to classPortfolioView.
     */
    protected String periodGroupId;
    protected String periodGroupName;
    /**
     * Receives PeriodsHelper results and is also called directly by the result handlers. Each
     * method checks whether classPortfolioView is visible to decide whether the portfolio view or
     * the period row gets the change.
     */
    protected PeriodsCallback periodsCallback = new PeriodsCallback() {
        @Override
        public void onGetSuccess(List<PeriodsBean> periodsBeens) {

        }

        // In portfolio mode the three period lists go to the view. In row mode the group periods
        // replace childPeriodsArray and the row is shown, and a null list leaves the row as it
        // was. The group name is then shown over the view when one is known.
        @Override
        public void onGetSuccess(RatingPeriodsBean ratingPeriodsBean) {
            if (classPortfolioView.getVisibility() == View.VISIBLE) {
                classPortfolioView.setChildPeriodsArray(ratingPeriodsBean.getGroupPeriods());
                classPortfolioView.setClassPeriodsArray(ratingPeriodsBean.getGroupPortfolioPeriods());
                classPortfolioView.setProgromPeriodsArray(ratingPeriodsBean.getCenterPortfolioPeriods());
            } else {
                List<PeriodsBean> groupPeriods = ratingPeriodsBean.getGroupPeriods();
                if (groupPeriods != null) {
                    childPeriodsArray.clear();
                    childPeriodsArray.addAll(groupPeriods);
                    if (classPortfolioView.getVisibility() == View.VISIBLE) {
                        classPortfolioView.setChildPeriodsArray(childPeriodsArray);
                    } else {
                        list_spinner_layout.setVisibility(View.VISIBLE);
                        setPeriodsText(childPeriodsArray);
                        addPeriodsTV.setError(null);
                    }
                }
            }
            if (classPortfolioView.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(periodGroupName)) {
                    classPortfolioView.setPeriods_text(periodGroupName);
                    classPortfolioView.setPeriodGroupId(periodGroupId);
                }
            }
        }

        @Override
        public void onGetTemplatesSuccess(boolean hasScoreTemp) {
            // The period row follows the template answer for a new class in row mode, or for an
            // existing class with neither a class nor a center portfolio id. In every other case
            // its visibility is left as it was.
            if (isAddClass && classPortfolioView.getVisibility() == View.GONE) {
                periodsLayout.setVisibility(hasScoreTemp ? View.VISIBLE : View.GONE);
            } else if (!isAddClass && TextUtils.isEmpty(getRoomBean().getClassPortfolioId()) && TextUtils.isEmpty(getRoomBean().getCenterPortfolioId())){
                periodsLayout.setVisibility(hasScoreTemp ? View.VISIBLE : View.GONE);
            }
            // Outside the Cn build a closed portfolio feature hides the row and framework label
            // whatever the template answer was.
            if(!PropertyUtil.isCn() && !GlobalApplication.getInstance().getAccountBean().isPortfolioOpen()) {
                periodsLayout.setVisibility(View.GONE);
                standarTV.setVisibility(View.GONE);
            }

            Log.d("BaseActivity", "hasTemplates roomId=" + GsonParseUtil.getGson().toJson(getRoomBean()));
        }

        @Override
        public void onAddSuccess(PeriodsBean periodsBean) {

            try {
                // A new active period first clears every other active flag, so at most one stays
                // active. It is always appended at the end. Any exception is caught and logged, so
                // a malformed result leaves the lists partly updated instead of ending the screen.
                if (classPortfolioView.getVisibility() == View.VISIBLE) {
                    ArrayList<PeriodsBean> array = classPortfolioView.getCurrentPriodsArry();
                    if (periodsBean.isActived()) {
                        PeriodsBean.clearActived(array);
                    }

                    array.add(array.size(), periodsBean);
                    setPeriodsText(array);
                    if(array!=null && array.size()>0){
                        addPeriodsTV.setError(null);
                    }
                } else {
                    // The Cn build reveals the period row. For a class being created it hides the
                    // add button after the first period.
                    if(PropertyUtil.isCn()) {
                        if(periodsLayout != null)
                            periodsLayout.setVisibility(View.VISIBLE);
                        if(isAddClass) {
                            addPeriodsTV.setVisibility(View.GONE);
                        }
                    }

                    if (periodsBean.isActived()) {
                        PeriodsBean.clearActived(childPeriodsArray);
                    }

                    childPeriodsArray.add(childPeriodsArray.size(), periodsBean);


                    setPeriodsText(childPeriodsArray);
                    if(childPeriodsArray!=null && childPeriodsArray.size()>0){
                        addPeriodsTV.setError(null);
                    }

                    // The subclass hook runs only for a class that already has a group id.
                    if (getGroupId() != null) {
                        onAddPeriodSuccess();
                    }
                }
            } catch (Exception e) {
                Log.e("BaseActivity", "添加评分时间段返回结果解析错误" + e.getMessage());
            }

        }

        @Override
        public void onUpdateSuccess(String periodsId, String fromDate, String toDate, String alias) {
            // In row mode every period is deactivated, and only the one whose id equals periodsId
            // is updated and made active. An empty or unknown id leaves none active. In portfolio
            // mode an active bean is built and handed to the view.
            if (classPortfolioView.getVisibility() == View.GONE) {
                if (childPeriodsArray == null || childPeriodsArray.size() == 0)
                    return;
                for (int i = 0; i < childPeriodsArray.size(); i++) {
                    childPeriodsArray.get(i).setIsActived(false);

                    if(!TextUtils.isEmpty(periodsId) && periodsId.equals(childPeriodsArray.get(i).getId())) {
                        childPeriodsArray.get(i).setFromDate(fromDate);
                        childPeriodsArray.get(i).setToDate(toDate);
                        childPeriodsArray.get(i).setIsActived(true);
                        childPeriodsArray.get(i).setAlias(alias);

                        if(!TextUtils.isEmpty(displayAlias)) {
                            childPeriodsArray.get(i).setDisplayAlias(displayAlias);
                        }
                    }
                }
                setPeriodsText(childPeriodsArray);
            } else {
                PeriodsBean periodsBean = new PeriodsBean(fromDate, toDate);
                periodsBean.setId(periodsId);
                periodsBean.setAlias(alias);
                periodsBean.setIsActived(true);
                classPortfolioView.onUpdatePeriodsSuccess(periodsBean);
            }
        }

        @Override
        public void onDeleteSuccess(String periodsId) {
            // An existing class removes the period by server id, and a class being created removes
            // the active one, since its periods may have no id. The last remaining period then
            // becomes active: deleting P2 from [P1, P2, P3] leaves P3 active.
            if (classPortfolioView.getVisibility() == View.GONE) {
                if(!isAddClass) {
                    for(int i=0; i< childPeriodsArray.size();i++) {
                        if(periodsId.equals(childPeriodsArray.get(i).getId())) {
                            childPeriodsArray.remove(i);
                            break;
                        }
                    }
                } else {
                    for(int i=0; i< childPeriodsArray.size();i++) {
                        if(childPeriodsArray.get(i).isActived()) {
                            childPeriodsArray.remove(i);
                            break;
                        }
                    }
                }
                if(!childPeriodsArray.isEmpty()) {
                    childPeriodsArray.get(childPeriodsArray.size()-1).setIsActived(true);
                }
                setPeriodsText(childPeriodsArray);
            } else {
                classPortfolioView.onDeletePeriodsSuccess(classPortfolioView.getType(), periodsId);
            }
        }
    };

    /**
     * Override point called after a period is added to a class that already has a group id.
     */
    protected void onAddPeriodSuccess() {
        //do nothing
    }

    protected PeriodsHelper periodHelper;

    /**
     * Built on first use, with periodsLayout and the group id of that moment, so the layout must
     * already be bound. Later calls return the same helper.
     */
    public PeriodsHelper getPeriodsHelper() {
        if (periodHelper == null) {
            periodHelper = new PeriodsHelper(this);
            periodHelper.setCallback(periodsCallback);
            periodHelper.initHelper(periodsLayout,getGroupId());
        }
        return periodHelper;
    }

    //设置period文本
    protected void setPeriodsText(ArrayList<PeriodsBean> periodsArray,PeriodGroupBean.PeriodGroupsBean periodGroupsBean) {
        // Closes any open popup, then handles the empty list. Outside the Cn build the row is
        // hidden when no group name is known, then shown again with the group's name if its type
        // is blank. The Cn build shows the add button instead.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (periodsArray.isEmpty()) {
            if(!PropertyUtil.isCn() && periodGroupName ==null){
                list_spinner_layout.setVisibility(View.GONE);
            }
            if(PropertyUtil.isCn()) {
                addPeriodsTV.setVisibility(View.VISIBLE);
            }else {
                if(TextUtils.isEmpty(periodGroupsBean.getType())){
                    list_spinner_layout.setVisibility(View.VISIBLE);
                    periods_text.setText(periodGroupsBean.getName());
                }
            }
            return;
        }

        setPeriodsTextView(periodsArray);
    }
    //设置period文本
    protected void setPeriodsText(ArrayList<PeriodsBean> periodsArray) {
        // Same as the overload above, but an empty list cannot show a group name.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (periodsArray.isEmpty()) {
            if(!PropertyUtil.isCn() && periodGroupName ==null){
                list_spinner_layout.setVisibility(View.GONE);
            }
            if(PropertyUtil.isCn()) {
                addPeriodsTV.setVisibility(View.VISIBLE);
            }
            return;
        }

        setPeriodsTextView(periodsArray);
    }

    private void setPeriodsTextView(ArrayList<PeriodsBean> periodsArray) {
        // In the Cn build only the account owner sees the add button. The row shows the first
        // active period as two yyyy-MM-dd dates in the format string, followed by its display
        // alias, or its alias when that is empty, in parentheses. With no active period the text
        // is left unchanged.
        list_spinner_layout.setVisibility(View.VISIBLE);
        if(PropertyUtil.isCn()) {
            if(GlobalApplication.getInstance().getAccountBean().isOwner()) {
                addPeriodsTV.setVisibility(View.VISIBLE);
            } else {
                addPeriodsTV.setVisibility(View.GONE);
            }
        }
        for (PeriodsBean periodsBean : periodsArray) {
            if (periodsBean.isActived()) {
                String defaultString = getString(R.string.format_note_selectDate_default2,
                        DateAndTimeUtility.showDate(this, "yyyy-MM-dd", periodsBean.getFromDate()),
                        DateAndTimeUtility.showDate(this, "yyyy-MM-dd", periodsBean.getToDate()));
                if (!TextUtils.isEmpty(periodsBean.getDisplayAlias())) {
                    defaultString = defaultString + "(" + periodsBean.getDisplayAlias() + ")";
                } else {
                    defaultString = defaultString + "(" + periodsBean.getAlias() + ")";
                }

                periods_text.setText(defaultString);
                if(TextUtils.isEmpty(defaultString)) {
                    text_active.setText("");
                }else {
                    text_active.setText(getString(R.string.period_active));
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Non-null only while the period popup is open. onDismiss and setPeriodsText set it back to
     * null.
     */
    protected PopupWindow popupWindow;
    /**
     * Adapter of the open popup's list, refreshed when the row text changes.
     */
    PeriodPopWindowAdapter adapter;

    protected void showPopuWindow() {
        // Nothing opens without periods. While open, the arrow icon shows the selected state, and
        // tapping an item goes to onItemClick under periods_list.
        if(childPeriodsArray.size()<=0) {
            return;
        }
        periods_image_view.setImageResource(R.drawable.more_item_pre_selected);
        View parent = LayoutInflater.from(this).inflate(R.layout.listview_pop_window, null);
        MyListView listView = parent.findViewById(R.id.periods_list);
        adapter = new PeriodPopWindowAdapter(this, childPeriodsArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                Log.d("mengdd", "onTouch : ");

                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//结束后回调
                // After the popup closes, the row text is refreshed from childPeriodsArray and the
                // arrow icon is restored.
                setPeriodsText(childPeriodsArray);
                popupWindow = null;
                periods_image_view.setImageResource(R.drawable.more_item_next_selected);
            }
        });
        popupWindow.showAsDropDown(list_spinner_layout);
    }

    public ClassPortfolioView getClassPortfolioView() {
        return classPortfolioView;
    }

    /**
     * Its visibility chooses the mode used across this class: GONE means the period row and
     * childPeriodsArray, VISIBLE means the portfolio view's own arrays.
     */
    protected ClassPortfolioView classPortfolioView;

    /**
     * 获取客户开启 periods_group
     * 设置状态
     */
    public void getPeriodsGroupSettingStatus() {
        // Offline, it shows a toast and leaves hasPeriodsGroup as it was. Otherwise it shows the
        // loading dialog, sets hasPeriodsGroup from the result on success, and shows the server
        // message on error, closing the dialog in both cases.
        if (!NetStatusUtil.isConnected(this)) {
            ToastShowHelper.showToast(R.string.network_not_connect, true, false);
            return;
        }
        ProgressDialogUtil.showLoading(progressDialog);

        HttpFactory.getInstance().initHttp(ScoreTemplateApi.class)
                .getPeriodsGroupSettingStatus()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<SwitchClassPeriodGroupBean>() {
                    @Override
                    protected void onHandleSuccess(SwitchClassPeriodGroupBean bean) {
                        ProgressDialogUtil.dismissDialog(progressDialog);
                        hasPeriodsGroup = bean.isResult();
                    }

                    @Override
                    protected void onHandleError(String message) {
                        ToastUtils.showToast(EditableClassActivity.this, message);
                        ProgressDialogUtil.dismissDialog(progressDialog);
                    }
                });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true, so the long press counts as consumed and nothing else happens.
        return true;
    }
}
