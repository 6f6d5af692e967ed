/*
 * Shows a class's in-kind reports in one list grouped by student, lets the user delete single
 * reports and go on to signing, and tells the caller through result codes what happened. loadData
 * asks the presenter for the class's reports for today, and fillData builds auditedReportList,
 * which backs the adapter: one header row per enrollment followed by that student's reports,
 * ordered by parent. Deleting goes selectItem, then the confirm popup, then
 * mPresenter.cancelDraft, and removePosition then rebuilds the list around the removed row. Every
 * exit path returns HAS_DELETE_INKIND_OPTION once a delete has happened, otherwise NORMAL_BACK, or
 * SING_SUBMIT_INKIND_SUCCESS after a successful signing.
 */
package com.lg.newbackend.ui.view.inkind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKAuditedReportBean;
import com.lg.newbackend.bean.inkind.IKAuditedReportInkindBean;
import com.lg.newbackend.bean.inkind.UnsignedInkindResponse;
import com.lg.newbackend.contract.inkind.IKAuditedReportContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKAuditedReportPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.inkind.IKAuditedReportListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends MultistateActivity, which supplies the loading and success states, the title bar and
 * mPresenter; getSuccessView gives the content layout.
 */
public class IKAuditedReportAct extends MultistateActivity<IKAuditedReportPresenter> implements IKAuditedReportContract.View, View.OnClickListener {
    private TextView tv_save;

    /**
     * Intent extra key under which startAuditedReportAct stores the class id that getClassId reads
     * back.
     */
    private static final String CLASS_ID_KEY = "classIdKey";
    //已审核报备
    public static final int START_AUDITED_REPORT_ACT_CODE = 4000;
    //已审核报备单条实物提交成功
    public static final int SING_SUBMIT_INKIND_SUCCESS = 4001;


    private RecyclerView rvAuditeReport;
    private List<IKAuditedReportBean> auditedReportList = new ArrayList<>();
    /**
     * Scratch list that fillData refills for each enrollment before sortData reads it; it holds
     * one student's reports at a time.
     */
    private List<IKAuditedReportBean> tempAuditedReportList = new ArrayList<>();
    private IKAuditedReportListAdapter auditedReportListAdapter;
    private TextView tvTotal;
    private Button btnSubmint;

    private RelativeLayout rlRoot;
    private RelativeLayout rlEmpty;
    private RelativeLayout rlContent;

    //删除选择
    private String selectDeleteId = "";
    /**
     * Position in auditedReportList of the row last picked by selectItem; it stays -1, with an
     * empty selectDeleteId, until a row is picked.
     */
    private int selectDeletePosition = -1;
    //是否存在删除选项
    private boolean hasDeleteOption = false;

    //待提报是否显示保存按钮
    private static boolean isShowSaveButton = false;

    //已审核报备有删除操作后返回
    public static final int HAS_DELETE_INKIND_OPTION = 5000;
    //已审核报备没有任何更改一次性返回
    public static final int NORMAL_BACK = 3002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must find the views before initData attaches the adapter to
        // rvAuditeReport, and the popup views must exist before any delete click.
        super.onCreate(savedInstanceState);
        showLoadingView();
        initView();
        initData();
        initDeletePop();
        loadData();
    }

    CommonPopWindow popExaminedelete;
    private View deleteExamineDeleteView;
    private TextView tvCancel;
    private TextView tvSure;

    private void initDeletePop() {
        // The popup content is inflated once here and reused; shoeDeletePop wraps it in a new
        // CommonPopWindow on every call.
        deleteExamineDeleteView = getLayoutInflater().inflate(R.layout.pop_ik_examine_delete_layout, null);
        tvCancel = deleteExamineDeleteView.findViewById(R.id.tv_cancle);
        tvSure = deleteExamineDeleteView.findViewById(R.id.tv_sure);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

    }

    public void shoeDeletePop() {
        // The popup width is 200 less than the value DensityUtil.getScreenWhite returns; it is
        // centred on rlRoot with the background dimmed to alpha 0.7, and a touch outside closes
        // it.
        popExaminedelete = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(deleteExamineDeleteView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 200, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
    }

    public void dimissDeletePop() {
        // Works only after shoeDeletePop has assigned popExaminedelete; both popup buttons call
        // this, and the popup can only be shown by then.
        popExaminedelete.dissmiss();
    }


    private void initData() {
        auditedReportListAdapter = new IKAuditedReportListAdapter(R.layout.item_ik_audited_report_layout, R.layout.item_ik_head_layout, auditedReportList);
        auditedReportListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The iv_delete click only opens the popup; the report deleted on confirm is the
                // one last chosen through ll_item, not necessarily the row whose icon was tapped.
                switch (view.getId()) {
                    case R.id.ll_item:
                        selectItem(position);
                        break;
                    case R.id.iv_delete:
                        shoeDeletePop();
                        break;
                }
            }
        });
        rvAuditeReport.setLayoutManager(new LinearLayoutManager(context));
        rvAuditeReport.setAdapter(auditedReportListAdapter);

    }

    // 删除item选择
    public void selectItem(int position) {
        // Header rows carry no report in t, so only report rows are reset; exactly one row is
        // marked selected afterwards.
        for (int i = 0; i < auditedReportList.size(); i++) {
            if (!auditedReportList.get(i).isHeader) {
                auditedReportList.get(i).t.setSelect(false);
            }
        }
        // The id and position stored here are what the tv_sure click passes to cancelDraft.
        selectDeleteId = auditedReportList.get(position).t.getId();
        selectDeletePosition = position;
        auditedReportList.get(position).t.setSelect(true);
        auditedReportListAdapter.notifyDataSetChanged();
    }

    private void initView() {
        rlEmpty = findViewById(R.id.rl_empty);
        rlContent = findViewById(R.id.rl_content);
        rvAuditeReport = findViewById(R.id.rv_audited_report);
        rlRoot = findViewById(R.id.rl_root);
        btnSubmint = findViewById(R.id.btn_submit);
        tv_save = findViewById(R.id.tv_save);
        tvTotal = findViewById(R.id.tv_total);
        btnSubmint.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // The flag is static and is set by startAuditedReportAct before launch, so it reflects the
        // most recent caller of that method.
        if (isShowSaveButton) {
            tv_save.setVisibility(View.VISIBLE);
        } else {
            tv_save.setVisibility(View.GONE);
        }
    }


    public IKAuditedReportInkindBean changeData(UnsignedInkindResponse.EnrollmentsBean.ReportsBean reportsBean) {
        // Copies the report's fields one by one into the bean the adapter shows; a field not
        // listed here is not carried over to the list.
        IKAuditedReportInkindBean data = new IKAuditedReportInkindBean();
        data.setActivityDate(reportsBean.getActivityDate());
        data.setActivityDescription(reportsBean.getActivityDescription());
        data.setActivityNumber(reportsBean.getActivityNumber());
        data.setActivityType(reportsBean.getActivityType());
        data.setActivityTypeId(reportsBean.getActivityTypeId());
        data.setApproveAtUtc(reportsBean.getApproveAtUtc());
        data.setApproveDescription(reportsBean.getApproveDescription());
        data.setApproveSignatureId(reportsBean.getApproveSignatureId());
        data.setApproveStatus(reportsBean.getApproveStatus());
        data.setApproveUserId(reportsBean.getApproveUserId());
        data.setApproveUserName(reportsBean.getApproveUserName());
        data.setCenterId(reportsBean.getCenterId());
        data.setCenterName(reportsBean.getCenterName());
        data.setCustom(reportsBean.isCustom());
        data.setDomainAbbreviation(reportsBean.getDomainAbbreviation());
        data.setDomainName(reportsBean.getDomainName());
        data.setDraft(reportsBean.isDraft());
        data.setEnrollmentId(reportsBean.getEnrollmentId());
        data.setEnrollmentName(reportsBean.getEnrollmentName());
        data.setFatherFigure(reportsBean.isFatherFigure());
        data.setGroupId(reportsBean.getGroupId());
        data.setGroupName(reportsBean.getGroupName());
        data.setHourValue(reportsBean.getHourValue());
        data.setId(reportsBean.getId());
        data.setMinuteValue(reportsBean.getMinuteValue());
        data.setParentComment(reportsBean.getParentComment());
        data.setParentId(reportsBean.getParentId());
        data.setParentName(reportsBean.getParentName());
        data.setParentSignatureId(reportsBean.getParentSignatureId());
        data.setRateUnit(reportsBean.getRateUnit());
        data.setRateValue(reportsBean.getRateValue());
        data.setUserRelationship(reportsBean.getUserRelationship());
        data.setShowDomain(reportsBean.isShowDomain());
        data.setShowSource(reportsBean.isShowSource());
        return data;
    }

    @Override
    public void loadData() {
        // Asks for the class's reports, passing the current time formatted by
        // DateAndTimeUtility.DatetoMYD.
        mPresenter.getAuditedReport(getClassId(), DateAndTimeUtility.DatetoMYD(new Date(System.currentTimeMillis())));
    }

    @Override
    protected void initTitle(CommonTitleBar bCommonTitleBar) {
        bCommonTitleBar.getRlTitle().setBackgroundResource(R.color.gray_ededed);
        bCommonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back_black);
        getCommonTitleBar().setTitle(getResources().getString(R.string.ik_reviewed_activities));
        getCommonTitleBar().getTvTitleName().setTextColor(Color.parseColor("#000000"));
        getCommonTitleBar().getTvTitleName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The title-bar back arrow returns the same result codes as onBackPressed and the tv_save
        // click.
        bCommonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();


                if (hasDeleteOption) {
                    //不执行任何操作 并进行刷新
                    setResult(HAS_DELETE_INKIND_OPTION);
                    finish();
                } else {
                    //无更改 无删除
                    setResult(NORMAL_BACK);
                    finish();
                }
            }
        });

    }


    @Override
    protected IKAuditedReportPresenter initPresenter() {
        return new IKAuditedReportPresenter(context);
    }


    public static void startAuditedReportAct(Activity activity, String classId) {
        // Callers other than IKStudentListAct get the save button; the choice is kept in a static
        // field because the new instance reads it in initView.
        if (activity instanceof IKStudentListAct) {
            isShowSaveButton = false;
        } else {
            isShowSaveButton = true;
        }

        Intent intent = new Intent(activity, IKAuditedReportAct.class);
        intent.putExtra(CLASS_ID_KEY, classId);
        activity.startActivityForResult(intent, START_AUDITED_REPORT_ACT_CODE);
    }

    public String getClassId() {
        // Reads the extra on each call; it is null if the activity was started without
        // startAuditedReportAct.
        return getIntent().getStringExtra(CLASS_ID_KEY);
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_ikaudited_report_layout;
    }

    @Override
    public void fillData(UnsignedInkindResponse data) {
        int total = 0;
        // Each enrollment adds one header row with the student's id and name, followed by its
        // reports as ordered by sortData.
        for (UnsignedInkindResponse.EnrollmentsBean enrollmentsBean : data.getEnrollments()) {
            IKAuditedReportBean headBean = new IKAuditedReportBean(true, enrollmentsBean.getEnrollmentName());
            headBean.setStudentId(enrollmentsBean.getEnrollmentId());
            headBean.setStudentName(enrollmentsBean.getEnrollmentName());
            auditedReportList.add(headBean);

            // The total counts every report the response lists for the enrollment, including any
            // report sortData does not place.
            total = total + enrollmentsBean.getReports().size();
            // Cleared first so that sortData sees only this enrollment's reports.
            tempAuditedReportList.clear();
            for (UnsignedInkindResponse.EnrollmentsBean.ReportsBean reportsBean : enrollmentsBean.getReports()) {
                IKAuditedReportBean bean = new IKAuditedReportBean(changeData(reportsBean), reportsBean.getParentId());
                tempAuditedReportList.add(bean);
            }
            // 对本制作的数据进行分类排序
            sortData(enrollmentsBean);
        }
        auditedReportListAdapter.notifyDataSetChanged();
        tvTotal.setText(total + "");
    }


    /**
     * 按照家长分类排序
     */
    private void sortData(UnsignedInkindResponse.EnrollmentsBean enrollmentsBean) {

        List<IKAuditedReportBean> tempData = new ArrayList<>();

        // Reports are grouped in the order the child's parents are listed. Example: parents [P1,
        // P2] and reports [a(P2), b(P1), c(P2)] give b, a, c, with b and a flagged to show the
        // parent and child names.
        for (int i = 0; i < enrollmentsBean.getChild().getParents().size(); i++) {
            String id = enrollmentsBean.getChild().getParents().get(i).getId();
            tempData.clear();
            for (int j = 0; j < tempAuditedReportList.size(); j++) {
                // The parent id comparison ignores case; a report whose parent id matches no
                // listed parent is not added to the list.
                if (id.equalsIgnoreCase(tempAuditedReportList.get(j).getParentId())) {
                    tempData.add(tempAuditedReportList.get(j));
                }
            }
            if (tempData.size() > 0) {
                tempData.get(0).setShowParentAndChildNmae(true);
            }
            // addAll copies the references, so clearing tempData on the next pass leaves the rows
            // already added in place.
            auditedReportList.addAll(tempData);
        }
    }

    /**
     * 更新删除报备数据
     *
     * @param selectDeletePosition
     */
    @Override
    public void removePosition(int selectDeletePosition) {

        // The size check makes sure a following row exists before the name flag moves to it.
        // Example: deleting row 1 of [H, r1*, r2], where r1 shows the names, flags r2.
        if (auditedReportList.size() > selectDeletePosition + 1) {
            // 被删除项显示家长名时改由下一项显示
            if (auditedReportList.get(selectDeletePosition).isShowParentAndChildNmae()) {
                auditedReportList.get(selectDeletePosition + 1).setShowParentAndChildNmae(true);
            }
        }
        auditedReportList.remove(selectDeletePosition);

        //头部索引
        List<Integer> startIndexList = new ArrayList<>();

        // Collects the indexes of header rows after the removal; two headers one apart mean the
        // first student has no reports left.
        for (int i = 0; i < auditedReportList.size(); i++) {
            if (auditedReportList.get(i).isHeader) {
                startIndexList.add(i);
            }
        }

        // Example: [H(A), H(B), rB] gives header indexes [0, 1], so H(A) at index 0 is removed,
        // leaving [H(B), rB].
        for (int i = 0; i < startIndexList.size() - 1; i++) {
            // 如果连续两个是头部就删除第一个的头部
            if (startIndexList.get(i + 1) - startIndexList.get(i) == 1) {
                if (auditedReportList.get(startIndexList.get(i)).isHeader)
                    auditedReportList.remove((int) startIndexList.get(i));
            }
        }

        // 删除尾部的头部, read from the list itself, since a header removed above shifts the indexes
        if (auditedReportList.get(auditedReportList.size() - 1).isHeader) {
            // A header at the end of the list has no reports after it, as when the last student's
            // only report was deleted.
            auditedReportList.remove(auditedReportList.size() - 1);
        }
        auditedReportListAdapter.notifyDataSetChanged();
        // From here on every exit path returns HAS_DELETE_INKIND_OPTION so the caller knows to
        // refresh.
        hasDeleteOption = true;
        //统计剩余报备数量，为空时显示空白页
        int total = 0;
        for (IKAuditedReportBean bean : auditedReportList) {
            if (!bean.isHeader) {
                total++;
            }
        }
        // When no report rows remain, the empty page is shown and the activity closes at once with
        // HAS_DELETE_INKIND_OPTION.
        if (total == 0) {
            showAuditedEmpty();
            btnSubmint.setEnabled(false);
            setResult(HAS_DELETE_INKIND_OPTION);
            finish();
        }

        tvTotal.setText(total + "");
    }

    @Override
    public void showAuditedEmpty() {
        // Swaps the list area for the empty layout and disables submitting.
        rlContent.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.VISIBLE);
        btnSubmint.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交签字报备
            case R.id.btn_submit:
                // Opens the signing page for the same class; its result comes back through
                // onActivityResult.
                IKSignAct.startIKSignAct(context, getClassId());
                break;
            case R.id.tv_save:
                if (hasDeleteOption) {
                    //不执行任何操作 并进行刷新
                    setResult(HAS_DELETE_INKIND_OPTION);
                    finish();
                } else {
                    //无更改 无删除
                    setResult(NORMAL_BACK);
                    finish();
                }
                break;
            case R.id.tv_cancle:
                dimissDeletePop();
                break;
            case R.id.tv_sure:
                dimissDeletePop();
                // Sends the id and position stored by selectItem; removePosition receives a
                // position as its argument.
                mPresenter.cancelDraft(selectDeleteId, selectDeletePosition);
                break;
        }
    }

    /**
     * 从实物签字页面点提报按钮才会回到该页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful submission from IKSignAct closes this page; any other result leaves it
        // open.
        if (requestCode == IKSignAct.START_SINGN_ACT_CODE && resultCode == IKSignAct.SING_SUBMIT_INKIND_SUCCESS) {
            finishAct();
        }

    }


    /**
     * 按返回键 如果有删除则进行更新上一级操作 否则返回claer
     */
    @Override
    public void onBackPressed() {
        // Same result logic as the title-bar back arrow and the tv_save click.
        if (hasDeleteOption) {
            setResult(HAS_DELETE_INKIND_OPTION);
            finish();
        } else {
            setResult(NORMAL_BACK);
            finish();
        }
    }

    /**
     * 提报成功之后直接关闭当前页面 回到待提报并刷新数据
     */
    public void finishAct() {
        // Reports the successful submission to the caller, taking precedence over any earlier
        // delete result.
        setResult(SING_SUBMIT_INKIND_SUCCESS);
        finish();
    }
}
