/*
 * Searches the ignored in-kind entries of one class within a year window derived from a date
 * passed in the launch intent, and shows them as a flat list of enrollment headers and entry rows.
 * A search tap or a retry tap shows the loading panel and asks the presenter for entries between
 * DateToYearStart and DateToNextYearStart of that date. fillData turns a response into rows: a
 * header per enrollment, then that enrollment's entries grouped in the order of the child's
 * parents. It refills ikIgnoredBeanList, the list handed to the adapter at creation, in place and
 * then notifies the adapter. The show methods switch among five status panels, with at most one
 * visible at a time.
 */
package com.lg.newbackend.ui.view.inkind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKIgnoredInkindBean;
import com.lg.newbackend.bean.inkind.IKIgnoredStudentBean;
import com.lg.newbackend.bean.inkind.IgnoreInkindsResponse;
import com.lg.newbackend.contract.inkind.IKIgnoredEntriesSearchContrat;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKIgnoredEntriesSearchPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.inkind.IKIgnoredListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IKIgnoredEntriesSearchAct extends MultistateActivity<IKIgnoredEntriesSearchPresenter> implements IKIgnoredEntriesSearchContrat.View, View.OnClickListener {
    /**
     * startSearchIgnoredAct, getClassId and getSearchDate repeat these key values as string
     * literals, so a change here must also be made there.
     */
    private static final String CLASS_ID_KEY = "classIdKey";
    private static final String SEARCH_DATE_KEY = "classDateKey";
    private EditText etSeatch;
    private IKIgnoredListAdapter ignoredListAdapter;
    private RelativeLayout rlEmptyContent;
    private RelativeLayout rlErrorContent;
    private RelativeLayout rlLoadingContent;
    private RelativeLayout rlNetErrorCotent;
    private RelativeLayout rlSearch;
    private RelativeLayout rlSearchContent;
    private RecyclerView rvIgnored;
    /**
     * Empty until the first valid search; loadData and reflash send whatever key is stored, so
     * before any search they query with an empty key.
     */
    private String searchContentKey = "";
    /**
     * Flat rows for the adapter: enrollment headers mixed with entry rows, in display order.
     */
    private List<IKIgnoredStudentBean> ikIgnoredBeanList = new ArrayList();
    /**
     * Scratch list of converted report rows of one enrollment. fillData clears it for each
     * enrollment.
     */
    private List<IKIgnoredStudentBean> tempIkIgnoredBeanList = new ArrayList();
    /**
     * Replaced in initData by the launch extra, so this default only lasts until onCreate.
     */
    private Date searchDate = new Date();

    /**
     * initView looks views up by id, so it runs after showSuccessView; setAllTypeViewGone uses
     * those views, so it comes last and leaves every status panel hidden until the first search.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSuccessView();
        initView();
        initData();
        setAllTypeViewGone();
    }

    /**
     * The adapter gets an entry-row layout and a header-row layout for the two kinds of rows in
     * ikIgnoredBeanList.
     */
    private void initData() {
        this.searchDate = getSearchDate();
        this.ignoredListAdapter = new IKIgnoredListAdapter(R.layout.item_ik_ignored_layout, R.layout.item_ik_head_layout, this.ikIgnoredBeanList);
        this.rvIgnored.setLayoutManager(new LinearLayoutManager(this.context));
        this.rvIgnored.setAdapter(this.ignoredListAdapter);
    }

    private void initView() {
        this.rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        this.rlSearchContent = (RelativeLayout) findViewById(R.id.rl_search_content);
        this.rlEmptyContent = (RelativeLayout) findViewById(R.id.rl_empty_content);
        this.rlErrorContent = (RelativeLayout) findViewById(R.id.rl_error_content);
        this.rlLoadingContent = (RelativeLayout) findViewById(R.id.rl_loading_content);
        this.rlNetErrorCotent = (RelativeLayout) findViewById(R.id.rl_net_error_content);
        this.rvIgnored = (RecyclerView) findViewById(R.id.rv_ignored);
        this.etSeatch = (EditText) findViewById(R.id.et_search);
        this.rlSearch.setOnClickListener(this);
        this.rlErrorContent.setOnClickListener(this);
        this.rlNetErrorCotent.setOnClickListener(this);
    }

    /**
     * Sends the stored key and a window computed from searchDate by DateAndTimeUtility, the same
     * request that searchOption and reflash build.
     */
    public void loadData() {
        this.mPresenter.getInnoredList(getClassId(), this.searchContentKey, DateAndTimeUtility.DateToYearStart(this.searchDate), DateAndTimeUtility.DateToNextYearStart(this.searchDate));
    }

    protected void initTitle(CommonTitleBar mTitleBar) {
        mTitleBar.getIvLeft().setImageResource(R.drawable.icon_back_black);
        mTitleBar.setTitle(getResources().getString(R.string.ik_search));
        mTitleBar.getRlTitle().setBackgroundResource(R.color.gray_ededed);
        mTitleBar.getTvTitleName().setTextColor(Color.parseColor("#000000"));
        mTitleBar.getTvTitleName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The back arrow only closes this screen; no result is set.
        mTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            public void leftClick() {
                super.leftClick();
                IKIgnoredEntriesSearchAct.this.finish();
            }
        });
    }

    protected IKIgnoredEntriesSearchPresenter initPresenter() {
        return new IKIgnoredEntriesSearchPresenter(this.context);
    }

    /**
     * Worked example: enrollment A whose child has parents P1 then P2, with reports r1(P2),
     * r2(P1), r3(P2), gives rows [A header, r2, r1, r3], with r2 and r1 flagged as group starts. A
     * report whose parent id matches none of the child's parents produces no row.
     */
    public void fillData(IgnoreInkindsResponse ignoreInkindsResponse) {
        this.ikIgnoredBeanList.clear();
        this.tempIkIgnoredBeanList.clear();
        for (IgnoreInkindsResponse.EnrollmentsBean enrollmentsBean : ignoreInkindsResponse.getEnrollments()) {
            // The header row carries the enrollment id and name in its student fields.
            IKIgnoredStudentBean ikHeadBean = new IKIgnoredStudentBean(true, enrollmentsBean.getEnrollmentName());
            ikHeadBean.setStudentId(enrollmentsBean.getEnrollmentId());
            ikHeadBean.setStudentName(enrollmentsBean.getEnrollmentName());
            this.ikIgnoredBeanList.add(ikHeadBean);
            // Reset for each enrollment so that sortData only sees this enrollment's reports.
            this.tempIkIgnoredBeanList.clear();
            for (IgnoreInkindsResponse.EnrollmentsBean.ReportsBean reportsBean : enrollmentsBean.getReports()) {
                // Each report becomes a row that keeps its parent id, which sortData matches
                // against.
                this.tempIkIgnoredBeanList.add(new IKIgnoredStudentBean(changeData(reportsBean), reportsBean.getParentId()));
            }
            // Appends this enrollment's grouped entries right after its header row.
            sortData(enrollmentsBean);
        }
        this.ignoredListAdapter.notifyDataSetChanged();
    }

    /**
     * Orders entries by the child's parent list rather than by response order. Each parent
     * collects its matching entries, compared case-insensitively on id, and the group is appended
     * to the flat list.
     */
    private void sortData(IgnoreInkindsResponse.EnrollmentsBean enrollmentsBeans) {
        List ikIgnoredBeansTemp = new ArrayList();
        for (int i = 0; i < enrollmentsBeans.getChild().getParents().size(); i++) {
            String parentId = enrollmentsBeans.getChild().getParents().get(i).getId();
            // Reused for every parent; addAll below has already moved the previous group's
            // elements into ikIgnoredBeanList.
            ikIgnoredBeansTemp.clear();
            for (int k = 0; k < this.tempIkIgnoredBeanList.size(); k++) {
                if (parentId.equalsIgnoreCase(this.tempIkIgnoredBeanList.get(k).getParentId())) {
                    ikIgnoredBeansTemp.add(this.tempIkIgnoredBeanList.get(k));
                }
            }
            // Only the first entry of each parent group is flagged, so the parent and child names
            // are shown once per group.
            if (ikIgnoredBeansTemp.size() > 0) {
                ((IKIgnoredStudentBean) ikIgnoredBeansTemp.get(0)).setShowParentAndChildNmae(true);
            }
            this.ikIgnoredBeanList.addAll(ikIgnoredBeansTemp);
        }
    }

    /**
     * Copies every report field one by one into the row bean. The enrollment id and name come from
     * the X-suffixed getters, and the boolean flags come from the is-getters.
     */
    public IKIgnoredInkindBean changeData(IgnoreInkindsResponse.EnrollmentsBean.ReportsBean reportsBean) {
        IKIgnoredInkindBean ikIgnoredInkindBean = new IKIgnoredInkindBean();
        ikIgnoredInkindBean.setActivityDate(reportsBean.getActivityDate());
        ikIgnoredInkindBean.setActivityDescription(reportsBean.getActivityDescription());
        ikIgnoredInkindBean.setActivityNumber(reportsBean.getActivityNumber());
        ikIgnoredInkindBean.setActivityType(reportsBean.getActivityType());
        ikIgnoredInkindBean.setActivityTypeId(reportsBean.getActivityTypeId());
        ikIgnoredInkindBean.setApproveAtUtc(reportsBean.getApproveAtUtc());
        ikIgnoredInkindBean.setApproveDescription(reportsBean.getApproveDescription());
        ikIgnoredInkindBean.setApproveSignatureId(reportsBean.getApproveSignatureId());
        ikIgnoredInkindBean.setApproveStatus(reportsBean.getApproveStatus());
        ikIgnoredInkindBean.setApproveUserId(reportsBean.getApproveUserId());
        ikIgnoredInkindBean.setApproveUserName(reportsBean.getApproveUserName());
        ikIgnoredInkindBean.setCenterId(reportsBean.getCenterId());
        ikIgnoredInkindBean.setCenterName(reportsBean.getCenterName());
        ikIgnoredInkindBean.setCustom(reportsBean.isCustom());
        ikIgnoredInkindBean.setDomainAbbreviation(reportsBean.getDomainAbbreviation());
        ikIgnoredInkindBean.setDomainName(reportsBean.getDomainName());
        ikIgnoredInkindBean.setDraft(reportsBean.isDraft());
        ikIgnoredInkindBean.setEnrollmentId(reportsBean.getEnrollmentIdX());
        ikIgnoredInkindBean.setEnrollmentName(reportsBean.getEnrollmentNameX());
        ikIgnoredInkindBean.setFatherFigure(reportsBean.isFatherFigure());
        ikIgnoredInkindBean.setGroupId(reportsBean.getGroupId());
        ikIgnoredInkindBean.setGroupName(reportsBean.getGroupName());
        ikIgnoredInkindBean.setHourValue(reportsBean.getHourValue());
        ikIgnoredInkindBean.setId(reportsBean.getId());
        ikIgnoredInkindBean.setMinuteValue(reportsBean.getMinuteValue());
        ikIgnoredInkindBean.setParentComment(reportsBean.getParentComment());
        ikIgnoredInkindBean.setParentId(reportsBean.getParentId());
        ikIgnoredInkindBean.setParentName(reportsBean.getParentName());
        ikIgnoredInkindBean.setParentSignatureId(reportsBean.getParentSignatureId());
        ikIgnoredInkindBean.setRateUnit(reportsBean.getRateUnit());
        ikIgnoredInkindBean.setRateValue(reportsBean.getRateValue());
        ikIgnoredInkindBean.setUserRelationship(reportsBean.getUserRelationship());
        ikIgnoredInkindBean.setShowDomain(reportsBean.isShowDomain());
        ikIgnoredInkindBean.setShowSource(reportsBean.isShowSource());
        return ikIgnoredInkindBean;
    }

    /**
     * Ignores its argument and only redraws the current rows.
     */
    public void loadMoreData(IgnoreInkindsResponse ignoreInkindsResponse) {
        this.ignoredListAdapter.notifyDataSetChanged();
    }

    /**
     * Each show method calls this first, which keeps at most one of the five panels visible.
     */
    public void setAllTypeViewGone() {
        this.rlSearchContent.setVisibility(View.GONE);
        this.rlEmptyContent.setVisibility(View.GONE);
        this.rlErrorContent.setVisibility(View.GONE);
        this.rlLoadingContent.setVisibility(View.GONE);
        this.rlNetErrorCotent.setVisibility(View.GONE);
    }

    public void showSearchContentView() {
        setAllTypeViewGone();
        this.rlSearchContent.setVisibility(View.VISIBLE);
    }

    public void showSearchLoadingView() {
        setAllTypeViewGone();
        this.rlLoadingContent.setVisibility(View.VISIBLE);
    }

    public void showSearchErrorView() {
        setAllTypeViewGone();
        this.rlErrorContent.setVisibility(View.VISIBLE);
    }

    public void showSearchNetErrorView() {
        setAllTypeViewGone();
        this.rlNetErrorCotent.setVisibility(View.VISIBLE);
    }

    public void showSearchEmptyView() {
        setAllTypeViewGone();
        this.rlEmptyContent.setVisibility(View.VISIBLE);
    }

    /**
     * Both error panels retry with the stored key; the search row starts a new search from the
     * text field.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_error_content:
                reflash();
                return;
            case R.id.rl_net_error_content:
                reflash();
                return;
            case R.id.rl_search:
                searchOption();
                return;
            default:
                return;
        }
    }

    /**
     * Blank or whitespace-only text shows a warning toast and leaves the previous key and panel
     * unchanged. Otherwise the trimmed text, for example "  Ann " becoming "Ann", becomes the
     * stored key for later retries.
     */
    public void searchOption() {
        if (TextUtils.isEmpty(this.etSeatch.getText().toString().trim())) {
            showToast(this.context.getString(R.string.ik_search_warn));
            return;
        }
        this.searchContentKey = this.etSeatch.getText().toString().trim();
        showSearchLoadingView();
        this.mPresenter.getInnoredList(getClassId(), this.searchContentKey, DateAndTimeUtility.DateToYearStart(this.searchDate), DateAndTimeUtility.DateToNextYearStart(this.searchDate));
    }

    /**
     * Retries with the last stored key and the same year window, showing the loading panel first.
     */
    public void reflash() {
        showSearchLoadingView();
        this.mPresenter.getInnoredList(getClassId(), this.searchContentKey, DateAndTimeUtility.DateToYearStart(this.searchDate), DateAndTimeUtility.DateToNextYearStart(this.searchDate));
    }

    /**
     * The date travels as a Serializable extra, which getSearchDate casts back.
     */
    public static void startSearchIgnoredAct(Activity context, String classId, Date searchDate) {
        Intent intents = new Intent(context, IKIgnoredEntriesSearchAct.class);
        intents.putExtra("classIdKey", classId);
        intents.putExtra("classDateKey", searchDate);
        context.startActivity(intents);
    }

    public String getClassId() {
        return getIntent().getStringExtra("classIdKey");
    }

    public Date getSearchDate() {
        return (Date) getIntent().getSerializableExtra("classDateKey");
    }

    /**
     * Layout that holds the list, the search field and the five status panels looked up in
     * initView.
     */
    public int getSuccessView() {
        return R.layout.activity_ikignored_entries_search_layout;
    }
}
