/*
 * Drives the review screen for one student's pending in-kind reports. It loads the pending list
 * through the presenter, groups it by parent in a checkable list, and lets the reviewer approve,
 * ignore or reject the checked items. Approve and ignore send one SetDraftRequest with a status
 * string for every checked item. Reject first copies the checked items into a second list in a
 * popup, where a message is typed for each item before a RejectRequest is sent; the popup writes
 * its selection and messages back to the examination bean with the same id. A conflict popup,
 * shown through the view contract or by a ten-minute timer, ends the screen through finishAct,
 * whose result code says whether removeSubmit ran or the audited-report screen reported a
 * deletion.
 */
package com.lg.newbackend.ui.view.inkind;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKExaminationBean;
import com.lg.newbackend.bean.inkind.IKRejectBean;
import com.lg.newbackend.bean.inkind.PendingInKiindsResponse;
import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.bean.inkind.SetDraftRequest;
import com.lg.newbackend.contract.inkind.IKExaminationContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.utils.MaxLengthWatcher;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKExaminationPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.inkind.IKExaminationListAdapter;
import com.lg.newbackend.ui.adapter.inkind.IKRejectListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ description 实物审核页面
 */

public class IKExaminationAct extends MultistateActivity<IKExaminationPresenter> implements IKExaminationContract.View, View.OnClickListener {



    /**
     * 当前没有选中任何待提交实物时
     */
    private static final int NO_SELECT_REJECT = -1;

    /**
     * 启动审核页面的请求码
     */
    public static final int REQUEST_EXAMINATION_CODE = 2000;
    /**
     * 没有过审或忽略操作时返回
     */
    public static final int NO_OPTIONS_CODE = 2003;
    /**
     * 有过审或忽略操作时返回
     */
    public static final int HAS_OPTIONS_CODE = 2009;

    /**
     * 被驳回实物 显示popwindow
     */
    CommonPopWindow popRejectConflict;
    /**
     * 审核冲突弹窗
     */
    PopupWindow popExamineConflict;

    /**
     * Intent extra keys written by startIKExaminationAct; the student key is read back in initData
     * and the class key in getClassId.
     */
    private static final String STUDENT_ID_KEY = "studentIdKey";
    private static final String CLASS_ID_KEY = "classIdKey";

    /**
     * Backs the examination adapter directly, so every change is made in place on this list and
     * followed by notifyDataSetChanged. After fillData and removeSubmit it holds the items grouped
     * by parent through sortData.
     */
    private List<IKExaminationBean> examinationBeanList = new ArrayList<>();
    /**
     * Scratch list used only inside sortData to build the grouped order; sortData empties it again
     * before returning.
     */
    private List<IKExaminationBean> tempExaminationBeanList = new ArrayList<>();
    private IKExaminationListAdapter examinationListAdapter;
    private IKRejectListAdapter rejectListAdapter;
    /**
     * Backs the reject adapter. initRejectList rebuilds it from the checked examination items each
     * time the error button is pressed, so its contents last for one opening of the reject popup.
     */
    private List<IKRejectBean> rejectList = new ArrayList<>();
    /**
     * Starts empty and is set from the intent in initData. A loaded response can replace it with
     * its enrollment id through replayStudentId. Presenter calls read it through getStudentId.
     */
    private String studentId = "";
    /**
     * Set by fillData; the order of its parent list fixes the order of the groups in sortData and
     * sortDataReject.
     */
    private PendingInKiindsResponse.ChildBean childBean;



    /**
     * Views from the activity layout, bound in initView; rlRoot is the anchor on which both popups
     * are centred.
     */
    private RelativeLayout rlRoot;
    private LinearLayout llError, llIgnore, llApprove;
    private RecyclerView rvExamination, rvReject;
    private CheckBox cbSelectAll;
    private EditText etRejectMsg;
    private TextView tvNext, tvSend;
    private ImageView ivDissmess;

    /** 标识驳回实物 */
    private int selectRejectPosition = -1;
    /** 防止 etRejectMsg 同步 rejectList 数据时 回调调用 */
    private boolean synFlag = false;

    /** 标识是否有过审或忽略操作 */
    private boolean optionFlag = false;
    //冲突弹窗
    private View examineConflictView;
    private LinearLayout llConflict;
    private TextView tvConflictMsg, tvSure;

    /**
     * Content of the reject popup. It is inflated once in initRejectPop and reused by every
     * CommonPopWindow that showRejectPop builds, so the list and the editor keep their state
     * between openings.
     */
    private View examineRejectView;
    /**
     * Fires the time-out conflict popup once, ten minutes after onCreate; onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Set through changeHasApproveIgnore. toAuditedReportAct reads it to choose between opening
     * the audited report screen and unlocking.
     */
    private boolean hasApproveIgnore = false;
    /**
     * Call order matters. initView and initRejectPop must bind rvExamination, cbSelectAll and
     * rvReject before initData attaches adapters and listeners to them, and initData must read the
     * student id before loadData sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initRejectPop();
        initConflictPop();
        initData();
        initTimer();
        showLoadingView();
        loadData();
    }

    private void initTimer() {
        // Schedules a single run after 600000 ms, which is ten minutes. Timer runs its tasks on a
        // background thread, so the popup is shown through runOnUiThread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showConflictPop( getResources().getString(R.string.ik_time_out));
                    }
                });
            }
        },600000);
    }

    /**
     * Binds the reject popup's views once. After each edit, the text watcher copies the editor
     * text into the selected reject item (only while synFlag is on) and then recomputes which of
     * Next and Send to show.
     */
    private void initRejectPop() {
        examineRejectView = getLayoutInflater().inflate(R.layout.pop_ik_examine_reject_layout, null);
        rvReject = (RecyclerView) examineRejectView.findViewById(R.id.rv_reject);
        etRejectMsg = (EditText) examineRejectView.findViewById(R.id.et_reject_msg);
        tvNext = (TextView) examineRejectView.findViewById(R.id.tv_next);
        tvSend = (TextView) examineRejectView.findViewById(R.id.tv_send);
        ivDissmess = (ImageView) examineRejectView.findViewById(R.id.iv_dissmiss);
        tvNext.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivDissmess.setOnClickListener(this);
        etRejectMsg.addTextChangedListener(new MaxLengthWatcher(80, etRejectMsg, context) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // synFlag is off while initRejectMsg loads a saved message, so that programmatic
                // setText does not go through setRejectMsg.
                if (synFlag) {
                    setRejectMsg(selectRejectPosition);
                }
                rejectMsgListener();
            }
        });
    }
    public void showRejectPop() {
        // A popup cannot be attached to the window of a finishing or destroyed activity, so
        // nothing is shown in that case.
        if(!checkActivityIsRun(this)){
            return;
        }
        // Each call builds a new popup around the same examineRejectView, sized to the screen
        // width minus 100 and half the screen height. It is focusable so the editor can take
        // input, and a tap outside dismisses it.
        popRejectConflict = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(examineRejectView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 100, DensityUtil.getScreenHith(context) / 2)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        // BadTokenException, thrown when the window token is no longer valid, is swallowed so the
        // screen keeps running without the popup.
        try {
            popRejectConflict.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
        }catch (WindowManager.BadTokenException e){
            // can not attach to window token
        }
        // With a single item there is nothing to step through, so Send replaces Next at once;
        // rejectMsgListener applies the same rule on every edit.
        if(rejectList.size()==1){
            tvSend.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.GONE);
        }
    }
    /**
     * Returns false for a null activity. isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so
     * older devices check isFinishing alone.
     */
    public static Boolean checkActivityIsRun(Activity activity){
        if (null == activity) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing() && !activity.isDestroyed();
        } else {
            return !activity.isFinishing();
        }
    }

    /**
     * Dismisses only the latest popup built by showRejectPop; before the first opening it does
     * nothing.
     */
    public void dimissRejectPop() {

        if (popRejectConflict != null) {
            popRejectConflict.dissmiss();
        }
    }
    private void initData() {

        studentId = getIntent().getStringExtra(STUDENT_ID_KEY);
        examinationListAdapter = new IKExaminationListAdapter(R.layout.item_ik_examination_layout, examinationBeanList);
        // The clicked child view is cast to CheckBox, so the child registered by the item layout
        // must be the item's check box. Its new checked state is stored on the bean, and then
        // select-all is recomputed.
        examinationListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CheckBox checkBox = (CheckBox) view;
                examinationBeanList.get(position).setSelect(checkBox.isChecked());
                examinationListAdapter.notifyDataSetChanged();
                checkSelect();
            }
        });
        rvExamination.setLayoutManager(new LinearLayoutManager(context));
        rvExamination.setAdapter(examinationListAdapter);
        // Items change only through the click listener below. The checked-change listener does
        // nothing, so setChecked calls from checkSelect and removeSubmit update the box without
        // selecting or clearing any item.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllItem(cbSelectAll.isChecked());
            }
        });

        rejectListAdapter = new IKRejectListAdapter(R.layout.item_ik_reject_layout, rejectList);
        // Tapping a reject item moves the selection to it and loads that item's saved message into
        // the editor.
        rejectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectRejectItem(position);
                initRejectMsg(selectRejectPosition);
            }
        });

        rvReject.setLayoutManager(new LinearLayoutManager(context));
        rvReject.setAdapter(rejectListAdapter);
    }
    private void initView() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        llError = (LinearLayout) findViewById(R.id.ll_error);
        llIgnore = (LinearLayout) findViewById(R.id.ll_ignore);
        llApprove = (LinearLayout) findViewById(R.id.ll_approve);
        rvExamination = (RecyclerView) findViewById(R.id.rv_examination);
        cbSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        llApprove.setOnClickListener(this);
        // Each action button shrinks to 0.9 on press and grows back on release. The touch
        // listeners return false, so the same touches still reach the click listener registered
        // just before them.
        llApprove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        animationNarrow(llApprove);
                        break;
                    case MotionEvent.ACTION_UP:
                        animationEnlarge(llApprove);
                        break;
                }
                return false;
            }
        });
        llIgnore.setOnClickListener(this);
        llIgnore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        animationNarrow(llIgnore);
                        break;
                    case MotionEvent.ACTION_UP:
                        animationEnlarge(llIgnore);
                        break;
                }
                return false;
            }
        });
        llError.setOnClickListener(this);
        llError.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        animationNarrow(llError);
                        break;
                    case MotionEvent.ACTION_UP:
                        animationEnlarge(llError);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer discards the pending time-out task, which would otherwise touch
        // this activity's views after it is gone.
        if (popRejectConflict != null) {
            popRejectConflict.dissmiss();
            popRejectConflict =null;
        }
        if (popExamineConflict != null && popExamineConflict.isShowing()) {
            popExamineConflict.dismiss();
        }
        timer.cancel();
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_ikexamination_layout;
    }



    @Override
    public void loadData() {
        // Requests the pending list for the current student and for the class from the intent;
        // fillData is the view callback that fills the screen from such a response.
        mPresenter.getPendingInkindList(getStudentId(), getClassId());
    }



    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {
        commonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back_black);
        commonTitleBar.getRlTitle().setBackgroundResource(R.color.gray_ededed);
        commonTitleBar.getTvTitleName().setTextColor(Color.parseColor("#000000"));
        commonTitleBar.getTvTitleName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The left button runs the title bar's own handling first and then asks the presenter to
        // unlock the current student.
        commonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                mPresenter.unlock(getStudentId());
            }
        });
    }

    @Override
    protected IKExaminationPresenter initPresenter() {
        return new IKExaminationPresenter(context);
    }

    public static void startIKExaminationAct(Activity activity, String studentId, String classId) {
        // Launches the screen for a result with REQUEST_EXAMINATION_CODE; the caller gets back
        // HAS_OPTIONS_CODE or NO_OPTIONS_CODE from finishAct.
        Intent intent = new Intent(activity, IKExaminationAct.class);
        intent.putExtra(STUDENT_ID_KEY, studentId);
        intent.putExtra(CLASS_ID_KEY, classId);
        activity.startActivityForResult(intent,REQUEST_EXAMINATION_CODE);
    }


    public String getStudentId() {
        return studentId;
    }

    public String getClassId() {
        // Read from the intent on every call; unlike the student id, it is never replaced.
        return getIntent().getStringExtra(CLASS_ID_KEY);
    }





    /**
     * 填入数据
     * @param response
     * */
    @Override
    public void fillData(PendingInKiindsResponse response) {
        // The list is cleared first, so a repeated load replaces the items instead of appending to
        // them. Title and avatar change only when the response has non-empty values. Each report
        // is converted by changeData and grouped by sortData before the adapter refreshes. With no
        // reports, checkSelect finds 0 of 0 selected and checks select-all.
        examinationBeanList.clear();
        response.getEnrollmentName();
        if (!TextUtils.isEmpty(response.getEnrollmentName())) {
            getCommonTitleBar().setTitle(response.getEnrollmentName());
        }
        if (!TextUtils.isEmpty(response.getEnrollmentAvatarUrl())) {
            Glide.with(context).load(response.getEnrollmentAvatarUrl()).into(getCommonTitleBar().getPhoto());
        }
        replayStudentId(response.getEnrollmentId());
        for (int i = 0; i < response.getReports().size(); i++) {
            PendingInKiindsResponse.InKindReportBean inkindsBean = response.getReports().get(i);
            IKExaminationBean examinationBean = changeData(inkindsBean);
            examinationBeanList.add(examinationBean);
        }
        childBean = response.getChild();
        sortData();
        examinationListAdapter.notifyDataSetChanged();
        checkSelect();
    }

    /**
     * 分类孩子家长
     * */
    private void sortData() {
        // Rebuilds the list parent by parent in the order of childBean's parents, matching
        // parentId without regard to case, and flags the first item of each group to show the
        // parent name. Example: parents [A, B] and items [b1, a1, b2, a2] give [a1, a2, b1, b2],
        // with a1 and b1 flagged. An item whose parentId matches no parent is not copied back.
        // With no childBean the list keeps its order.
        if(childBean == null){
            return;
        }

        List<IKExaminationBean> itemList = new ArrayList<>();
        for(int i=0; i<childBean.getParents().size();i++){
            String id = childBean.getParents().get(i).getId();
            itemList.clear();

            for(int j=0;j< examinationBeanList.size();j++){
                if(id.equalsIgnoreCase(examinationBeanList.get(j).getParentId())){
                    itemList.add(examinationBeanList.get(j));
                }
            }
            if(itemList.size()>0){
                itemList.get(0).setShowParentNmae(true);
            }
            tempExaminationBeanList.addAll(itemList);
        }
        examinationBeanList.clear();
        examinationBeanList.addAll(tempExaminationBeanList);
        tempExaminationBeanList.clear();
    }


    /**
     * 分类被驳回的实物
     * */
    private void sortDataReject() {
        // Applies the same grouping by parent to rejectList, using the childBean stored by the
        // last fillData, and flags the first item of each group to show the parent and child
        // names.
        List<IKRejectBean> rejectTempList = new ArrayList<>();
        List<IKRejectBean> itemList = new ArrayList<>();
        for(int i=0; i<childBean.getParents().size();i++){
            String id = childBean.getParents().get(i).getId();

            itemList.clear();
            for(int j=0;j< rejectList.size();j++){
                if(id.equalsIgnoreCase(rejectList.get(j).getParentId())){
                    itemList.add(rejectList.get(j));
                }
            }
            if(itemList.size()>0){
                itemList.get(0).setShowParentAndChildName(true);
            }
            rejectTempList.addAll(itemList);
        }
        rejectList.clear();
        rejectList.addAll(rejectTempList);
        rejectTempList.clear();
    }



    /**
     * 操作实物后
     * */
    @Override
    public void removeSubmit() {
        // The iterator's remove is used because removing through the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<IKExaminationBean> iterator = examinationBeanList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isSelect()) {
                iterator.remove();
            }
        }

        // Marks that an operation happened so finishAct returns HAS_OPTIONS_CODE. The remaining
        // items are then regrouped. When none are left, getNextPending is called with the student,
        // today's date formatted by DatetoMYD, and the class.
        optionFlag = true;
        cbSelectAll.setChecked(false);
        sortData();
        examinationListAdapter.notifyDataSetChanged();
        if (examinationBeanList.size() == 0) {
            mPresenter.getNextPending(getStudentId(), DateAndTimeUtility.DatetoMYD(new Date(System.currentTimeMillis())), getClassId());
        }
    }



    @Override
    public void replayStudentId(String studentId) {
        if (!TextUtils.isEmpty(studentId)) {
            this.studentId = studentId;
        }
    }

    /**
     * Copies each report field into a new examination bean one by one. The select, reject message
     * and reject selection flags are not set here.
     */
    public IKExaminationBean changeData(PendingInKiindsResponse.InKindReportBean bean) {
        IKExaminationBean examinationBean = new IKExaminationBean();
        examinationBean.setActivityDate(bean.getActivityDate());
        examinationBean.setActivityDescription(bean.getActivityDescription());
        examinationBean.setActivityNumber(bean.getActivityNumber());
        examinationBean.setActivityType(bean.getActivityType());
        examinationBean.setActivityTypeId(bean.getActivityTypeId());
        examinationBean.setApproveAtUtc(bean.getApproveAtUtc());
        examinationBean.setApproveDescription(bean.getApproveDescription());
        examinationBean.setApproveSignatureId(bean.getApproveSignatureId());
        examinationBean.setApproveStatus(bean.getApproveStatus());
        examinationBean.setApproveUserId(bean.getApproveUserId());
        examinationBean.setApproveUserName(bean.getApproveUserName());
        examinationBean.setCenterId(bean.getCenterId());
        examinationBean.setCenterName(bean.getCenterName());
        examinationBean.setCustom(bean.isCustom());
        examinationBean.setDomainAbbreviation(bean.getDomainAbbreviation());
        examinationBean.setDomainName(bean.getDomainName());
        examinationBean.setDraft(bean.isDraft());
        examinationBean.setEnrollmentId(bean.getEnrollmentId());
        examinationBean.setEnrollmentName(bean.getEnrollmentName());
        examinationBean.setFatherFigure(bean.isFatherFigure());
        examinationBean.setGroupId(bean.getGroupId());
        examinationBean.setGroupName(bean.getGroupName());
        examinationBean.setHourValue(bean.getHourValue());
        examinationBean.setId(bean.getId());
        examinationBean.setMinuteValue(bean.getMinuteValue());
        examinationBean.setParentComment(bean.getParentComment());
        examinationBean.setParentId(bean.getParentId());
        examinationBean.setParentName(bean.getParentName());
        examinationBean.setParentSignatureId(bean.getParentSignatureId());
        examinationBean.setRateUnit(bean.getRateUnit());
        examinationBean.setRateValue(bean.getRateValue());
        examinationBean.setUserRelationship(bean.getUserRelationship());
        examinationBean.setShowDomain(bean.isShowDomain());
        examinationBean.setShowSource(bean.isShowSource());
        return examinationBean;
    }

    /**
     * Builds a reject item from an examination bean, including the reject message and reject
     * selection that the popup wrote back to that bean earlier. This is how text typed before
     * closing the popup reappears when it is reopened. The parent-name and show-source flags are
     * not copied.
     */
    public IKRejectBean changeData2(IKExaminationBean bean) {
        IKRejectBean examinationBean = new IKRejectBean();
        examinationBean.setActivityDate(bean.getActivityDate());
        examinationBean.setActivityDescription(bean.getActivityDescription());
        examinationBean.setActivityNumber(bean.getActivityNumber());
        examinationBean.setActivityType(bean.getActivityType());
        examinationBean.setActivityTypeId(bean.getActivityTypeId());
        examinationBean.setApproveAtUtc(bean.getApproveAtUtc());
        examinationBean.setApproveDescription(bean.getApproveDescription());
        examinationBean.setApproveSignatureId(bean.getApproveSignatureId());
        examinationBean.setApproveStatus(bean.getApproveStatus());
        examinationBean.setApproveUserId(bean.getApproveUserId());
        examinationBean.setApproveUserName(bean.getApproveUserName());
        examinationBean.setCenterId(bean.getCenterId());
        examinationBean.setCenterName(bean.getCenterName());
        examinationBean.setCustom(bean.isCustom());
        examinationBean.setDomainAbbreviation(bean.getDomainAbbreviation());
        examinationBean.setDomainName(bean.getDomainName());
        examinationBean.setDraft(bean.isDraft());
        examinationBean.setEnrollmentId(bean.getEnrollmentId());
        examinationBean.setEnrollmentName(bean.getEnrollmentName());
        examinationBean.setFatherFigure(bean.isFatherFigure());
        examinationBean.setGroupId(bean.getGroupId());
        examinationBean.setGroupName(bean.getGroupName());
        examinationBean.setHourValue(bean.getHourValue());
        examinationBean.setId(bean.getId());
        examinationBean.setMinuteValue(bean.getMinuteValue());
        examinationBean.setParentComment(bean.getParentComment());
        examinationBean.setParentId(bean.getParentId());
        examinationBean.setParentName(bean.getParentName());
        examinationBean.setParentSignatureId(bean.getParentSignatureId());
        examinationBean.setRateUnit(bean.getRateUnit());
        examinationBean.setRateValue(bean.getRateValue());
        examinationBean.setUserRelationship(bean.getUserRelationship());
        examinationBean.setRejectMsg(bean.getRejectMsg());
        examinationBean.setRejectSelect(bean.isRejectSelect());
        examinationBean.setShowDomain(bean.isShowDomain());
        return examinationBean;
    }


    /**
     * 初始化弹框
     * */
    private void initConflictPop() {
        // Builds the conflict popup once for reuse. It is not focusable, and outside touches do
        // not dismiss it. Its confirm button and the back key handled below both end the screen
        // through finishAct.
        examineConflictView = getLayoutInflater().inflate(R.layout.pop_ik_examine_conflict_layout, null);
        llConflict = (LinearLayout) examineConflictView.findViewById(R.id.ll_conflict);
        tvConflictMsg = (TextView) examineConflictView.findViewById(R.id.tv_conflict_msg);
        tvSure = (TextView) examineConflictView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        popExamineConflict = new PopupWindow(examineConflictView,
                DensityUtil.getScreenWhite(context) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        popExamineConflict.setFocusable(false);
        // A transparent background; the dimming comes from backgroundAlpha instead.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popExamineConflict.setBackgroundDrawable(dw);
        popExamineConflict.setOutsideTouchable(false);
        popExamineConflict.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha, undoing the 0.7 that showConflictPop set.
                backgroundAlpha(1f);
            }
        });
//返回键关闭页面
        popExamineConflict.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        finishAct();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
    public void backgroundAlpha(float bgAlpha) {
        // Sets the activity window's alpha (1 is opaque, and 0.7 is used while the conflict popup
        // shows) and adds FLAG_DIM_BEHIND.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 提示冲突弹窗
     * @param msg 内容
     * */
    @Override
    public void showConflictPop(String msg) {
        // Each call replaces the message on the single shared popup and dims the window before
        // showing it.
        backgroundAlpha(0.7f);
        tvConflictMsg.setText(msg);
        popExamineConflict.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * 关闭提示冲突弹窗
     * */
    public void dimissConflictPop() {
        popExamineConflict.dismiss();
    }


    @Override
    public void onClick(View view) {
        // Error builds the reject list and opens the reject popup. Ignore and approve send the
        // checked items with the status string IGNORE or APPROVED. The remaining cases belong to
        // the reject popup and the conflict popup.
        switch (view.getId()) {
            case R.id.ll_error://报错
                initRejectList();
                break;
            case R.id.ll_ignore://忽略
                submitInkind("IGNORE");
                break;
            case R.id.ll_approve://过审
                submitInkind("APPROVED");
                break;
            case R.id.tv_next://下一条
                // Next runs these steps in order: move the selection, scroll to it, mirror it onto
                // the examination beans, load the new item's message into the editor, then refresh
                // the Next and Send buttons.
                selectNextItem();
                scroolSelectPosition();
                synSelectDate();
                initRejectMsg(selectRejectPosition);
                rejectMsgListener();
                break;
            case R.id.tv_send://发送
                // The popup is dismissed before the request is built. The request takes every item
                // in rejectList with whatever message that item holds.
                dimissRejectPop();
                rejectInkinds();
                break;
            case R.id.iv_dissmiss://关闭弹窗
                dimissRejectPop();
                break;
            case R.id.tv_sure://冲突确定
                finishAct();
                break;
        }
    }

    /**
     * 驳回实物
     * */
    public void rejectInkinds() {
        // Sends one RejectRequest for the student and the class, with one entry per reject item
        // that carries its id and its reject message as the approve description.
        RejectRequest rejectRequest = new RejectRequest();
        rejectRequest.setEnrollmentId(getStudentId());
        rejectRequest.setGroupId(getClassId());
        for (IKRejectBean IKRejectBean : rejectList) {
            RejectRequest.InkindsBean inkindsBean = new RejectRequest.InkindsBean();
            inkindsBean.setId(IKRejectBean.getId());
            inkindsBean.setApproveDescription(IKRejectBean.getRejectMsg());
            rejectRequest.getInkinds().add(inkindsBean);
        }
        mPresenter.rejectInkind(rejectRequest);
    }

    /**
     * 点击下一条
     * */
    public void selectNextItem() {
        // Moves the selection one step and wraps to the first item after the last; for example,
        // with three items, position 2 goes to 0. It expects selectRejectPosition to point at an
        // item, which setFristNoMsgSelect provides when the popup opens.
        rejectList.get(selectRejectPosition).setRejectSelect(false);
        if ((selectRejectPosition + 1) < rejectList.size()) {
            rejectList.get(selectRejectPosition + 1).setRejectSelect(true);
            selectRejectPosition = selectRejectPosition + 1;
        } else {
            rejectList.get(0).setRejectSelect(true);
            selectRejectPosition = 0;
        }
        rejectListAdapter.notifyDataSetChanged();
    }

    /**
     * 点击下一条 同步选中的驳回实物
     * */
    public void synSelectDate() {
        // Clears the reject selection on every examination bean, then sets it on the first bean
        // whose id matches the selected reject item. changeData2 carries this flag into the next
        // opening.
        for (int i = 0; i < examinationBeanList.size(); i++) {
            examinationBeanList.get(i).setRejectSelect(false);
        }
        for (int i = 0; i < examinationBeanList.size(); i++) {
            if (examinationBeanList.get(i).getId().equals(rejectList.get(selectRejectPosition).getId())) {
                examinationBeanList.get(i).setRejectSelect(true);
                return;
            }
        }
    }

    /**
     * 修改驳回给家长的消息
     * */
    public void setRejectMsg(int position) {
        // Stores the trimmed editor text on the reject item and on the examination bean with the
        // same id. Because of the trim, whitespace-only text counts as no message in
        // rejectMsgListener, and the text survives closing the popup.
        String msg = etRejectMsg.getText().toString().trim();
        rejectList.get(position).setRejectMsg(msg);
        rejectListAdapter.notifyDataSetChanged();

        for (int i = 0; i < examinationBeanList.size(); i++) {
            if (examinationBeanList.get(i).getId().equals(rejectList.get(position).getId())) {
                examinationBeanList.get(i).setRejectMsg(msg);
                return;
            }
        }
    }

    /**
     * 初始化被驳回时的消息
     * */
    public void initRejectMsg(int position) {
        // synFlag is switched off around setText so that loading a saved message does not run
        // setRejectMsg. It is switched back on afterwards and stays on, which lets later typing
        // reach the selected item.
        offFlag();
        String msg = rejectList.get(position).getRejectMsg();
        if (TextUtils.isEmpty(msg)) {
            etRejectMsg.setText("");
        } else {
            etRejectMsg.setText(msg);
        }
        openFlag();
    }

    public void openFlag() {
        synFlag = true;
    }

    public void offFlag() {
        synFlag = false;
    }

    public void selectRejectItem(int position) {
        // Clears the old flag before setting the new one so that only one reject item is flagged;
        // the old position is valid once the popup has opened.
        rejectList.get(selectRejectPosition).setRejectSelect(false);
        rejectList.get(position).setRejectSelect(true);
        selectRejectPosition = position;
        rejectListAdapter.notifyDataSetChanged();
    }

    /**
     * 选中第一条未填写驳回信息的选项
     * */
    public void setFristNoMsgSelect() {
        // If an item already carries the selected flag (copied from its examination bean), that
        // item becomes the current selection. Otherwise the first item without a message is chosen,
        // falling back to the first item.
        for (IKRejectBean bean : rejectList) {
            if (bean.isRejectSelect()) {
                selectRejectPosition = rejectList.indexOf(bean);
                return;
            }
        }
        // Example: with three unflagged items where only the first has a message, index 1 becomes
        // the selection.
        for(int i=0;i<rejectList.size();i++){
            if (TextUtils.isEmpty(rejectList.get(i).getRejectMsg())) {
                selectRejectPosition = i;
                rejectList.get(i).setRejectSelect(true);
                rejectListAdapter.notifyDataSetChanged();
                return;
            }
        }
        selectRejectPosition = 0;
        rejectList.get(selectRejectPosition).setRejectSelect(true);
        rejectListAdapter.notifyDataSetChanged();
    }

    /**
     * 滚动到指定选中位置
     * */
    public void scroolSelectPosition() {
        // Skips scrolling while nothing has been selected yet (-1).
        if (selectRejectPosition != NO_SELECT_REJECT) {
            rvReject.scrollToPosition(selectRejectPosition);
        }
    }

    /**
     * 过审 忽略
     * */
    public void submitInkind(String str) {
        // Shows a warning toast and sends nothing when no item is checked. Otherwise the presenter
        // gets one setDraft request with the given status.
        int selectNum = 0;
        for (IKExaminationBean bean : examinationBeanList) {
            if (bean.isSelect()) {
                selectNum++;
            }
        }
        if (selectNum == 0) {
            showToast(context.getString(R.string.ik_inkind_empty_warn));
            return;
        }
        mPresenter.setDraft(getApproveIgnoreList(str));
    }

    /**
     * 过审后，忽略后
     * */
    public SetDraftRequest getApproveIgnoreList(String str) {

        // Each checked item becomes one entry with the same status string, under the current class
        // and student ids.
        SetDraftRequest setDraftRequest = new SetDraftRequest();
        setDraftRequest.setGroupId(getClassId());
        setDraftRequest.setEnrollmentId(getStudentId());
        for (IKExaminationBean bean : examinationBeanList) {
            if (bean.isSelect()) {
                SetDraftRequest.InkindsBean inkinds = new SetDraftRequest.InkindsBean();
                inkinds.setApproveStatus(str);
                inkinds.setId(bean.getId());
                setDraftRequest.getInkinds().add(inkinds);
            }
        }
        return setDraftRequest;
    }

    /**
     * 检测是否全部选中
     * */
    public void checkSelect() {
        // Checks select-all when the number of checked items equals the list size, which includes
        // 0 of 0 on an empty list; for example, 2 of 3 checked leaves it unchecked.
        int num = 0;
        for (IKExaminationBean bean : examinationBeanList) {
            if (bean.isSelect()) {
                num++;
            }
        }
        if (num == examinationBeanList.size()) {
            cbSelectAll.setChecked(true);
        } else {
            cbSelectAll.setChecked(false);
        }
    }

    /**
     * 点击全部选中
     * */
    public void selectAllItem(boolean isChecked) {
        // Sets every item to the given state and redraws the list in one pass.
        for (int i = 0; i < examinationBeanList.size(); i++) {
            examinationBeanList.get(i).setSelect(isChecked);
        }
        examinationListAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化驳回数据
     * */
    public void initRejectList() {
        // Copies each checked examination item into rejectList; if none is checked, it warns and
        // keeps the popup closed. Otherwise it groups the copies by parent, shows the popup, picks
        // the starting item, scrolls to it, mirrors the pick onto the examination beans, loads its
        // message and sets the Next and Send buttons, in that order.
        rejectList.clear();
        for (IKExaminationBean bean : examinationBeanList) {
            if (bean.isSelect()) {
                IKRejectBean IKRejectBean = changeData2(bean);
                rejectList.add(IKRejectBean);
            }
        }
        if (rejectList.size() == 0) {
            showToast(context.getString(R.string.ik_inkind_empty_warn));
            return;
        }
        sortDataReject();
        rejectListAdapter.notifyDataSetChanged();
        showRejectPop();
        setFristNoMsgSelect();
        scroolSelectPosition();
        synSelectDate();
        initRejectMsg(selectRejectPosition);
        rejectMsgListener();
    }

    /**
     * Send replaces Next once every reject item has a non-empty message; for example, 2 of 3
     * filled keeps Next. With a single item, Send is always shown: green when the editor holds
     * text and gray when it is empty. The editor text is not trimmed here, so spaces alone still
     * turn it green.
     */
    public void rejectMsgListener() {
        int size = 0;
        for (IKRejectBean bean : rejectList) {
            if (!TextUtils.isEmpty(bean.getRejectMsg())) {
                size += 1;
            }
        }
        if (size == rejectList.size()) {
            tvNext.setVisibility(View.GONE);
            tvSend.setVisibility(View.VISIBLE);
        } else {
            tvNext.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.GONE);
        }
        if(rejectList.size()==1){
            tvSend.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.GONE);
            String rejectMsg = etRejectMsg.getText().toString();
            if(rejectMsg.length()>0){
                tvSend.setTextColor(ContextCompat.getColor(this,R.color.green_00b5b9));
            }else{
                tvSend.setTextColor(ContextCompat.getColor(this,R.color.gray_797979));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the screen here; it only asks the
        // presenter to unlock the current student.
        mPresenter.unlock(getStudentId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A deletion reported by the audited report screen counts as an operation for finishAct's
        // result. Any return from that screen, with or without a deletion, unlocks the student.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == IKAuditedReportAct.START_AUDITED_REPORT_ACT_CODE && resultCode == IKAuditedReportAct.HAS_DELETE_INKIND_OPTION){
            optionFlag = true;
        }
        if (requestCode == IKAuditedReportAct.START_AUDITED_REPORT_ACT_CODE)
            mPresenter.unlock(getStudentId());
    }

    @Override
    public void finishAct() {
        // Tells the caller whether anything changed: HAS_OPTIONS_CODE after removeSubmit or a
        // reported deletion, and NO_OPTIONS_CODE otherwise.
        if (optionFlag) {
            setResult(HAS_OPTIONS_CODE);
            finish();
        } else {
            setResult(NO_OPTIONS_CODE);
            finish();
        }
    }

    /**
     * 到审核通过实物
     * */
    @Override
    public void toAuditedReportAct() {
        // Opens the audited report screen for the class only when hasApproveIgnore is true;
        // otherwise it asks the presenter to unlock the student.
        if(hasApproveIgnore){
            IKAuditedReportAct.startAuditedReportAct(context,getClassId());
        }else{
            mPresenter.unlock(getStudentId());
        }
    }

    @Override
    public void changeHasApproveIgnore(boolean hasApproveIgnore) {
        this.hasApproveIgnore = hasApproveIgnore;
    }

    /**
     * 放大动画
     * */
    public void animationEnlarge(View view){
        // Grows the view from 0.9 back to full size on both axes together over 300 ms, on touch
        // release.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY);
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * 缩小动画
     * */
    public void animationNarrow(View view){
        // Shrinks the view to 0.9 on both axes together over 300 ms, on touch press.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY);
        animSet.setDuration(300);
        animSet.start();
    }
}
