/*
 * Lets the user score one child quickly against a rating template: measures are grouped under
 * expandable domain headers, and taps on levels, on the extra checkbox level or on locked measures
 * become queued score requests, confirmation popups or messages. fillData rebuilds the shared list
 * fastScoreData from a template response, the adapter callbacks feed initUploadData, and that
 * method appends one request per level and note to scoreRequestList, starting an upload only when
 * none is in flight. uploadSuccess drops acknowledged requests by uuid, stores them through
 * ScoreDao and resends whatever is left, while uploadFail keeps the queue and turns the banner
 * into a retry button. A floating bar mirrors the tapped header with a rated/total count, and the
 * result code set on leaving reports whether any upload succeeded.
 */
package com.lg.newbackend.ui.view.plgNewScore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.ResetScoreBean;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.plgNewScore.FSFastScoreRequest;
import com.lg.newbackend.bean.plgNewScore.FSScoreTypeBean;
import com.lg.newbackend.bean.plgNewScore.FSSelectScoreBean;
import com.lg.newbackend.bean.plgNewScore.ScoreTemplateResponse;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.contract.plgNewScore.FastScoreContract;
import com.lg.newbackend.featureview.ClassPortfolioViewFeature;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.presenter.ClassPortfolioPresenter;
import com.lg.newbackend.presenter.plgNewScore.FastScorePresenter;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.database.dao.ScoreDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ChildLoadHelper;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.plgNewScore.FastScoreRVAdapter;
import com.lg.newbackend.ui.adapter.plgNewScore.SelectStudentAdapter;
import com.lg.newbackend.ui.view.widget.OffsetLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class FastScoreAct extends MultistateActivity<FastScorePresenter> implements FastScoreContract.View, View.OnClickListener, ClassPortfolioViewFeature {

    /**
     * Intent extra keys: startFastScoreAct writes them and the getters further down read them
     * back, so a renamed key has to change in both places. FROM_DATA keeps its "formData" value as
     * written.
     */
    private static final String PORTFOLIOID_KEY = "portfolioId";
    public static final int REQUEST_CODE = 2100;
    /**
     * Result codes set before finish(): RESPONSE_HSA_SCORE once any upload has succeeded
     * (hasScore), RESPONSE_NO_SCORE otherwise.
     */
    public static final int RESPONSE_HSA_SCORE = 3100;
    public static final int RESPONSE_NO_SCORE = 3200;
    private static final String CHILD_ID = "childId";
    private static final String FROM_DATA = "formData";
    private static final String TO_DATA = "toData";
    /**
     * Holds a JSON array of ChildReportBean, which getStudentData parses into the student picker.
     */
    private static final String STUDENT_DATA = "studentData";
    private RecyclerView rvScore;
    /**
     * Backing list of fastScoreRVAdapter, so it is cleared and refilled in place and never
     * replaced. Top-level entries are FSScoreTypeBean headers whose sub-items are
     * FSSelectScoreBean measures. Expanding a header puts its measures into the same list, which
     * is why setScoreToFloatHead and the scroll listener test instanceof, and why the loops that
     * cast every entry stop at the first expanded header.
     */
    List<MultiItemEntity> fastScoreData = new ArrayList<>();
    private FastScoreRVAdapter fastScoreRVAdapter;
    List<ChildReportBean> studentsList = new ArrayList<>();
    /**
     * Upload queue. initUploadData appends to it, uploadSuccess removes entries by uuid, and
     * tv_sure2 clears it when the user agrees to drop failed uploads before switching child.
     */
    List<FSFastScoreRequest> scoreRequestList = new ArrayList<>();
    List<ResetScoreBean> resetScoreList = new ArrayList<>();
    private TextView tvMsg;
    private RelativeLayout llMsg;
    private ImageView ivReflash;
    private RecyclerView rvSelectStudent;
    private SelectStudentAdapter selectStudentAdapter;
    private View popViewSelectStudent;
    CommonPopWindow popSelectStudent;
    protected ChildLoadHelper loadHelper;
    /**
     * Reused buffer that uploadSuccess refills with the acknowledged scores before passing it to
     * ScoreDao.updateScore.
     */
    protected ArrayList<NoteScoreBean> noteScoreData = new ArrayList<>();
    private View warnPop, warnPop2;
    private TextView tvWarnMsg, tvWarnSure, tvWarnCancel;

    CommonPopWindow popWarn, popWarn2;

    private String fromDate, toDate, alias;
    /**
     * isUpload is true while a request is out, so new selections are only queued. hasUploadFail
     * stays true from a failed upload until the queue is emptied or discarded, and in that state
     * leaving or switching child asks for confirmation first. hasScore picks the result code.
     */
    boolean isUpload = false, hasUploadFail = false, hasScore = false;
    /**
     * Child being scored, sent as studentId in every request and used for the score and notes
     * fetches.
     */
    String selectChildId = "";
    ClassPortfolioPresenter mClassPortfolioPresenter;
    /**
     * Adapter position of the group whose measure opened ReportAndScoreActivity. fillData
     * re-expands that group after the reload and sets this back to -1.
     */
    private int positionParent = -1;
    /**
     * Maps each header's indexFS to a height in pixels, as reported by the adapter callback. The
     * scroll listener passes it to OffsetLinearLayoutManager and sums it to decide when the
     * floating bar appears. fillData clears it because the rows change.
     */
    private LinkedHashMap<Integer, Integer> listItemHeight = new LinkedHashMap<>();
    private Map<String, Integer> listItemHeight2 = new HashMap<>();
    /**
     * Maps a header's indexFS to text such as "1/2" (measures with a rated level / measures with
     * notes), filled by setScoreToFloatHead.
     */
    private Map<Integer, String> listItemScore = new HashMap<>();
    /**
     * indexFS of the last header tapped in the list or on the floating bar. -1 means none. Callers
     * read listItemScore key 0 for both 0 and -1.
     */
    private int positionItemParent = -1;
    /**
     * The header the floating bar stands for, with its adapter and position, so a tap on the bar
     * can repeat the header's expand or collapse.
     */
    private BaseQuickAdapter adapter_float;
    private FSScoreTypeBean fsScoreTypeBean_float;
    private int position_float;
    /**
     * Set by a header or bar tap so that the scroll event the tap causes keeps the floating bar
     * hidden. Every onScrolled call resets it to false.
     */
    private boolean isClick = false;
    /**
     * Student tapped in the picker, kept so that confirming the discard popup (tv_sure2) can still
     * load that student.
     */
    private int selectShildPosition = -1;
    private RelativeLayout rl_type_float_view;
    private TextView tv_score_type_float, tv_score_num_float;
    private TextView tv_score_all_float;
    private ImageView iv_arrow_float;

    TextView tvMsg3,tvMsg4;

    private View warnPop3, warnPop4;
    CommonPopWindow popWarn3,popWarn4;

    /**
     * A selection waiting in confirmation popup 3 or 4. The Ok path queues or resets it, and the
     * Cancel path restores it through backSelectScore2. hasSelectRm may be null, and then the
     * extra checkbox level is left as it is on restore.
     */
    FSSelectScoreBean fastScoreBean = null;
    int fastScoreParentIndex = -1;
    int fastScoreAfterIndex = -1;
    boolean fastScoreHasEm = false;
    Boolean hasSelectRm = null;
    int optionIndex = 0;
    View canScoreView;
    TextView tvCanScoreMsg,tvCanScoreSure;
    CommonPopWindow popCanScore;
    /**
     * Display name of the current child, used in the popup shown when a locked measure is tapped.
     */
    String selectChildName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and popups are inflated before initData binds listeners and adapters to them, and
        // initData sets selectChildId before loadData asks for that child's template. The
        // portfolio presenter and load helper are only used once the child changes, so creating
        // them last is enough.
        super.onCreate(savedInstanceState);
        initView();
        initSelectStudentPop();
        initWarnPop();
        initWarnPop2();
        initWarnPop3();
        initWarnPop4();
        initCanScorePop();
        initData();
        showLoadingView();
        loadData();
        mClassPortfolioPresenter = new ClassPortfolioPresenter(this);
        loadHelper = new ChildLoadHelper();
    }

    /**
     * Popup shown for locked measures. Only the R.id.tv_sure3 button has a branch in onClick,
     * where it closes the popup, so clicks on the message text do nothing.
     */
    private void initCanScorePop() {
        canScoreView = getLayoutInflater().inflate(R.layout.pop_fast_canscore_warn_layout, null);
        tvCanScoreMsg = canScoreView.findViewById(R.id.tv_msg3);
        tvCanScoreSure=canScoreView.findViewById(R.id.tv_sure3);
        tvCanScoreMsg.setOnClickListener(this);
        tvCanScoreSure.setOnClickListener(this);
    }

    /**
     * Popup asking whether to leave while uploads have failed: tv_sure finishes with the result
     * code and tv_cancel only closes the popup.
     */
    private void initWarnPop() {
        warnPop = getLayoutInflater().inflate(R.layout.pop_fast_score_warn_layout, null);
        tvWarnMsg = warnPop.findViewById(R.id.tv_msg);
        tvWarnSure = warnPop.findViewById(R.id.tv_sure);
        tvWarnCancel = warnPop.findViewById(R.id.tv_cancel);
        tvWarnSure.setOnClickListener(this);
        tvWarnCancel.setOnClickListener(this);
    }

    /**
     * Popup asking whether to drop failed uploads before loading another student. The locals here,
     * as in the next two methods, hide the same-named fields, which keep pointing at the first
     * popup's buttons.
     */
    private void initWarnPop2() {
        warnPop2 = getLayoutInflater().inflate(R.layout.pop_fast_score_warn_layout2, null);
        TextView tvWarnSure = warnPop2.findViewById(R.id.tv_sure2);
        TextView tvWarnCancel = warnPop2.findViewById(R.id.tv_cancel2);
        tvWarnSure.setOnClickListener(this);
        tvWarnCancel.setOnClickListener(this);
    }

    /**
     * Popup confirming a change from one rated level to another. tvMsg3 is filled in showWarnPop3
     * each time it opens.
     */
    private void initWarnPop3() {
        warnPop3 = getLayoutInflater().inflate(R.layout.pop_fast_score_warn_layout3, null);
        TextView tvWarnSure = warnPop3.findViewById(R.id.tv_sure4);
        TextView tvWarnCancel = warnPop3.findViewById(R.id.tv_cancel4);
        tvMsg3 = warnPop3.findViewById(R.id.tv_msg3);
        tvWarnSure.setOnClickListener(this);
        tvWarnCancel.setOnClickListener(this);
    }

    /**
     * Popup confirming a reset of a measure's domain scores (tv_sure5) or undoing the tap
     * (tv_cancel5).
     */
    private void initWarnPop4() {
        warnPop4 = getLayoutInflater().inflate(R.layout.pop_fast_score_warn_layout4, null);
        TextView tvWarnSure = warnPop4.findViewById(R.id.tv_sure5);
        TextView tvWarnCancel = warnPop4.findViewById(R.id.tv_cancel5);
        tvMsg4 = warnPop4.findViewById(R.id.tv_msg4);
        tvWarnSure.setOnClickListener(this);
        tvWarnCancel.setOnClickListener(this);
    }

    /**
     * Only inflated here. The picker's adapter and grid layout are attached in initData, and the
     * popup window is built on each showSelectStudentPop call.
     */
    private void initSelectStudentPop() {
        popViewSelectStudent = getLayoutInflater().inflate(R.layout.pop_fast_score_student_layout, null);
        rvSelectStudent = popViewSelectStudent.findViewById(R.id.rv_student);
    }

    /**
     * Clears every level of the pending measure and then marks only fastScoreAfterIndex as rated.
     * A negative index leaves all levels unrated.
     */
    public void backSelectScore() {
        for (int i = 0; i < fastScoreBean.getLevelEntities().size(); i++) {
            fastScoreBean.getLevelEntities().get(i).setRated(false);
        }
        if (fastScoreAfterIndex >=0) {
            fastScoreBean.getLevelEntities().get(fastScoreAfterIndex).setRated(true);
        }
    }

    /**
     * Restores the pending measure after a cancelled popup: the extra checkbox flag goes back to
     * hasSelectRm when both are non-null, then the levels are reset as in backSelectScore. The
     * caller then refreshes the row at optionIndex.
     */
    public void backSelectScore2() {
        if (hasSelectRm != null && fastScoreBean.getEmSore() != null) {
            fastScoreBean.getEmSore().setRated(hasSelectRm);
        }
        for (int i = 0; i < fastScoreBean.getLevelEntities().size(); i++) {
            fastScoreBean.getLevelEntities().get(i).setRated(false);
        }

        if (fastScoreAfterIndex >=0) {
            fastScoreBean.getLevelEntities().get(fastScoreAfterIndex).setRated(true);
        }
    }

    /**
     * Runs after the change is confirmed in popup 3. It queues requests for the measure's rated
     * levels, plus the checkbox level if fastScoreHasEm, redraws its row, and recomputes the
     * header counts so the floating bar shows the new count.
     */
    public void sureSelectScore() {
        initUploadData(fastScoreBean,fastScoreHasEm);
        fastScoreRVAdapter.notifyItemChanged(fastScoreParentIndex);
        setScoreToFloatHead();
        if (positionItemParent <= 0) {
            tv_score_num_float.setText(listItemScore.get(0));
        } else {
            tv_score_num_float.setText(listItemScore.get(positionItemParent));
        }
    }

    /**
     * Date extras are stored raw here. Requests and the template call read them again through
     * getFromData/getToData.
     */
    private void initData() {
        fromDate = getIntent().getStringExtra(FROM_DATA);
        toDate = getIntent().getStringExtra(TO_DATA);
        alias = getIntent().getStringExtra("alias");
        selectChildId = getChildId();
        // The first callback replaces listItemHeight with the adapter's map and ignores the second
        // map. The second callback's map is only kept in listItemHeight2.
        fastScoreRVAdapter = new FastScoreRVAdapter(fastScoreData, new ItemHeightCallBack() {
            @Override
            public void getItemHeight(LinkedHashMap<Integer, Integer> map,Map<Integer, String> map2) {
                listItemHeight = map;
            }
        }, new ExpandItemHeightCallBack() {
            @Override
            public void getItemHeight2(Map<String, Integer> map) {
                listItemHeight2 = map;
            }
        });
        // rvScoreScrollChangeListener casts the layout manager to OffsetLinearLayoutManager, so it
        // must stay the one installed here.
        rvScore.setLayoutManager(new OffsetLinearLayoutManager(context));
        rvScoreScrollChangeListener();
        fastScoreRVAdapter.setSelectListener(new FastScoreRVAdapter.SelectListener() {
            @Override
            public void selectScore(FSSelectScoreBean bean, int parentIndex,Boolean hasEm, int AfterIndex, int preIndex,Boolean hasSelectRm,int optionIndex) {

                FastScoreAct.this.optionIndex=optionIndex;
                FastScoreAct.this.hasSelectRm=hasSelectRm;
                fastScoreBean = bean;
                fastScoreParentIndex = parentIndex;
                fastScoreAfterIndex = AfterIndex;
                fastScoreHasEm=hasEm;
                if (AfterIndex>=0&&preIndex>=0) {
                    showWarnPop3(bean.getMeasure(), bean.getLevelEntities().get(AfterIndex).getName(), bean.getLevelEntities().get(preIndex).getName());
                } else {
                    //直接包评

                    initUploadData(bean,hasEm);
                    // Same steps as sureSelectScore, run without asking because no earlier level
                    // was replaced.
                    fastScoreRVAdapter.notifyItemChanged(parentIndex);
                    setScoreToFloatHead();
                    if (positionItemParent <= 0) {
                        tv_score_num_float.setText(listItemScore.get(0));
                    } else {
                        tv_score_num_float.setText(listItemScore.get(positionItemParent));
                    }
                }
            }

            @Override
            public void canScore() {
                showCanScore(selectChildName);
            }

            @Override
            public void noSelect(FSSelectScoreBean bean,int afterIndex,int preIndex,Boolean hasSelectRm,int optionIndex) {
                FastScoreAct.this.optionIndex=optionIndex;
                fastScoreBean=bean;
                fastScoreAfterIndex=afterIndex;
                FastScoreAct.this.hasSelectRm=hasSelectRm;

                showWarnPop4();
            }
        });
        fastScoreRVAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_to_single_score:
                        //跳转
                        Log.i("scoretrace", "startTime : " + System.currentTimeMillis());

                        // Recorded before starting the single-score screen. Its result (request
                        // 161) reloads the template, and fillData re-expands this group.
                        positionParent = adapter.getParentPosition(adapter.getItem(position));
                        FSSelectScoreBean entity = (FSSelectScoreBean) adapter.getItem(position);
                        // Measures without notes do nothing when tapped.
                        if (entity != null && entity.getNoteIds() != null && entity.getNoteIds().size() > 0) {
                            //有交付物的 才跳转
                            String domainId = entity.getDomainId();
                            String domain = entity.getMeasureName();
                            String domainName = entity.getMeasure();
                            DomainInAntiBean domainBean = new DomainInAntiBean(domainId, domain, domainName, 0);

                            //获取开始时间和结束时间
                            Intent intent = new Intent(FastScoreAct.this, ReportAndScoreActivity.class);
                            // In the Chinese locale the stored strings are passed as they are;
                            // otherwise they go through fmortUsDataZh. The target reads the end
                            // date under the lowercase key "todate".
                            String fromDate = PropertyUtil.isCn() ? FastScoreAct.this.fromDate : DateAndTimeUtility.fmortUsDataZh(getFromData());
                            String toDate = PropertyUtil.isCn() ? FastScoreAct.this.toDate : DateAndTimeUtility.fmortUsDataZh(getToData());
                            intent.putExtra("fromDate", fromDate);
                            intent.putExtra("todate", toDate);
                            if (!TextUtils.isEmpty(selectChildId)) {
                                intent.putExtra("studentId", selectChildId);
                            }
                            intent.putExtra("domainInAntiBean", domainBean);
                            intent.putExtra("alias", alias);
                            startActivityForResult(intent, 161);
                        }

                        Log.i("scoretrace", "endTime : " + System.currentTimeMillis());
                        break;
                    case R.id.cb:
                        // The CheckBox has already toggled itself when this runs. For a locked
                        // measure it is set back to the model value. Otherwise the model flag is
                        // flipped and the measure is queued with hasEm true, which sends every
                        // rated level again together with the checkbox level. For example, one
                        // rated level plus the checkbox on a measure with 2 notes gives 4
                        // requests.
                        FSSelectScoreBean item= (FSSelectScoreBean) adapter.getItem(position);
                        if (item.isLock()){
                            ((CheckBox)view).setChecked(item.getEmSore().isRated());
                            showCanScore(selectChildName);
                        }else {
                            boolean selected = item.getEmSore().isRated();
                            ((FSSelectScoreBean) adapter.getItem(position)).getEmSore().setRated(!selected);
                            initUploadData(item, true);
                        }
                        break;
                    case R.id.rl_type:
                        //头部被点击
                        fsScoreTypeBean_float = (FSScoreTypeBean) adapter.getItem(position);
                        position_float = position;
                        adapter_float = adapter;
                        //得到被点击的item的位置
                        if (fsScoreTypeBean_float != null) {
                            positionItemParent = fsScoreTypeBean_float.getIndexFS();
                        }
                        isClick = true;
                        rl_type_float_view.setVisibility(View.GONE);
                        tv_score_type_float.setText(fsScoreTypeBean_float.getParentName() + " (" + fsScoreTypeBean_float.getSubItem(0).getDomain() + ")");
                        if (positionItemParent <= 0) {
                            tv_score_num_float.setText(listItemScore.get(0));
                        } else {
                            tv_score_num_float.setText(listItemScore.get(positionItemParent));
                        }

                        //判断展开的是哪一个
                        boolean isExpanded = false;
                        int parentExpanded = -1;
                        for (int i = 0; i < fastScoreData.size(); i++) {
                            if (((FSScoreTypeBean) fastScoreData.get(i)).isExpanded()) {
                                isExpanded = true;
                                parentExpanded = i;
                                break;
                            }
                        }

                        if (!isExpanded) {
                            //获取当前是第几个组
                            adapter.expand(position, true);
                            if (position != -1) {
                                rvScore.scrollToPosition(position);
                                ((LinearLayoutManager) rvScore.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                            }
                        }

                        if (isExpanded) {
                            if (parentExpanded != position) {
                                // Collapsing the open group moves every header below it, so the
                                // tapped header is found again by identity. For example, if header
                                // 1 shows 4 measures and header 2 was tapped at position 6, header
                                // 2 is at position 2 after the collapse, and position_float is
                                // updated to that.
                                adapter.collapse(parentExpanded, true);
                                for (int i = 0; i < fastScoreData.size(); i++) {
                                    //获取每个的位置
                                    if (fsScoreTypeBean_float == fastScoreData.get(i)) {
                                        adapter.expand(i, true);
                                        rvScore.scrollToPosition(i);
                                        ((LinearLayoutManager) rvScore.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                                        position_float = i;
                                        break;
                                    }
                                }
                            } else {
                                // Tapping the open header again only collapses it.
                                adapter.collapse(parentExpanded, true);
                            }
                        }
                        break;
                }

            }
        });

        rvScore.setAdapter(fastScoreRVAdapter);

        selectStudentAdapter = new SelectStudentAdapter(R.layout.item_fs_select_student_layout, studentsList);
        selectStudentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectShildPosition = position;
                dimissSelectStudentPop();
                if (hasUploadFail) {
                    showWarnPop2();
                } else {
                    mPresenter.getScoreTemplate2(getPortfolioId(), studentsList.get(position).getChildId(), getFromData(), getToData(), position, alias);
                }
            }
        });

        // Five students per row in the picker.
        rvSelectStudent.setLayoutManager(new GridLayoutManager(context, 5));
        rvSelectStudent.setAdapter(selectStudentAdapter);

        //添加数据
        studentsList.addAll(getStudentData());
        selectStudentAdapter.notifyDataSetChanged();
    }

    /**
     * For every header, counts the measures that have notes (total) and, among those, the measures
     * with at least one rated level (selected). The checkbox level is not counted. For example, 3
     * measures where 2 have notes and 1 of those is rated gives "1/2" under the header's indexFS.
     */
    private void setScoreToFloatHead() {
        for (int i = 0; i < fastScoreData.size(); i++) {
            if (fastScoreData.get(i) instanceof FSScoreTypeBean) {
                FSScoreTypeBean item = (FSScoreTypeBean) fastScoreData.get(i);
                int selectCount = 0, totalCount = 0;
                for (int j = 0; j < item.getSubItems().size(); j++) {
                    FSSelectScoreBean bean = item.getSubItem(j);
                    if (bean.getNoteIds() != null && bean.getNoteIds().size() > 0) {
                        totalCount++;
                        for (int k = 0; k < bean.getLevelEntities().size(); k++) {
                            if (bean.getLevelEntities().get(k).isRated()) {
                                selectCount++;
                                break;
                            }
                        }
                    }
                }
                listItemScore.put(item.getIndexFS(), selectCount + "/" + totalCount);
            }
        }
    }

    private void rvScoreScrollChangeListener() {
        rvScore.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // True when any header is open. It is only used in the branch where no header has
                // been tapped yet.
                boolean isExpanded = false;
                for (int i = 0; i < fastScoreData.size(); i++) {
                    if (fastScoreData.get(i) instanceof FSScoreTypeBean) {
                        if (((FSScoreTypeBean) fastScoreData.get(i)).isExpanded()) {
                            isExpanded = true;
                        }
                    }
                }

                // The current height map is handed over on every scroll event, before the scroll
                // offset is read below.
                if (layoutManager instanceof LinearLayoutManager) {
                    OffsetLinearLayoutManager offsetLinearLayoutManager= (OffsetLinearLayoutManager) layoutManager;
                    offsetLinearLayoutManager.setHeightMap(listItemHeight);
                    offsetLinearLayoutManager.findFirstVisibleItemPosition();
                }

                // Adds up the heights of the headers before the tapped one, stopping at the first
                // header that is not before it, and shows the bar once the scroll offset passes
                // that total. For example, tapped index 2 with heights {0:120, 1:300} gives 420,
                // so an offset of 500 shows the bar unless the scroll came from a tap. An empty
                // map leaves the total at 0.
                if (positionItemParent >= 0) {
                    //列出所有item的height 如果 scrolloffset比在positionItem后面的TypeItem要大的话就显示悬浮条
                    int height = 0;
                    for (int i = 0; i < fastScoreData.size(); i++) {
                        if (fastScoreData.get(i) instanceof FSScoreTypeBean) {
                            if (((FSScoreTypeBean) fastScoreData.get(i)).getIndexFS() < positionItemParent && listItemHeight.size() > 0) {
                                //计算所有的高度
                                int fsScoreType = ((FSScoreTypeBean) fastScoreData.get(i)).getIndexFS();
                                height += listItemHeight.get(fsScoreType);
                            } else {
                                //滑到下面的了
                                break;
                            }
                        }
                    }
                    if (rvScore.computeVerticalScrollOffset() > height && !isClick) {
                        rl_type_float_view.setVisibility(View.VISIBLE);
                    } else {
                        rl_type_float_view.setVisibility(View.GONE);
                    }
                } else {
                    // No header tapped yet but a group is open (as after fillData): the bar shows
                    // the first group's count.
                    if (isExpanded) {
                        if (listItemScore != null) {
                            if (listItemScore.size() > 0) {
                                tv_score_num_float.setText(listItemScore.get(0));
                                rl_type_float_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                isClick = false;
            }
        });
    }

    /**
     * Builds one request for each pair of rated level id and note id, each with its own uuid. The
     * checkbox level is included only when it is rated and hasEm is true. If an upload is already
     * out, the new requests just wait in the queue, and uploadSuccess sends them when it finds
     * entries left. If no upload is out, the whole queue is sent, including earlier failed
     * entries.
     */
    public void initUploadData(FSSelectScoreBean item, boolean hasEm) {
        //上传记录
        List<String> levelList = new ArrayList<>();
        for (int k = 0; k < item.getLevelEntities().size(); k++) {
            if (item.getLevelEntities().get(k).isRated()) {
                levelList.add(item.getLevelEntities().get(k).getId());
            }
        }
        if (item.getEmSore() != null) {
            if (item.getEmSore().isRated() && hasEm) {
                levelList.add(item.getEmSore().getId());
            }
        }

        for (String s :
                levelList) {
            for (int l = 0; l < item.getNoteIds().size(); l++) {
                FSFastScoreRequest request = new FSFastScoreRequest();
                request.setComment("");
                request.setDomainId(item.getDomainId());
                request.setLevelId(s);
                request.setNoteId(item.getNoteIds().get(l));
                request.setStudentId(selectChildId);
                request.setUuid(mPresenter.getUUID());
                scoreRequestList.add(request);
            }
        }
        if (!isUpload) {
            upload();
        }
    }

    @Override
    public void selectStudent(int position) {
        for (int i = 0; i < studentsList.size(); i++) {
            studentsList.get(i).setIsSelected(false);
        }

        studentsList.get(position).setIsSelected(true);
        selectStudentAdapter.notifyDataSetChanged();

        showSelectStudent(studentsList.get(position));

        selectChildId = studentsList.get(position).getChildId();
        positionItemParent = -1;
        listItemScore.clear();
        setScoreToFloatHead();
        if (positionItemParent <= 0) {
            tv_score_num_float.setText(listItemScore.get(0));
        } else {
            tv_score_num_float.setText(listItemScore.get(positionItemParent));
        }

        getChildNotesFromNet();
    }

    @Override
    public void resetSuccess() {
        ivReflash.setVisibility(View.GONE);
        llMsg.setClickable(false);
        llMsg.setBackgroundColor(Color.parseColor("#FFEFDD"));
        tvMsg.setTextColor(Color.parseColor("#BE5500"));
        llMsg.startAnimation(getGoneAnimation());
        tvMsg.setText(R.string.plg_new_score_save_success);
        llMsg.setVisibility(View.GONE);
    }

    private void getChildNotesFromNet() {
        mClassPortfolioPresenter.setFromDate(fromDate);
        mClassPortfolioPresenter.setToDate(toDate);
        // Scores are only requested when loadHelper has no load recorded for this child. A
        // successful request records one, while a failure records nothing, so the next selection
        // tries again.
        mClassPortfolioPresenter.portfolioStatusGetNotesFromNet();

        // 如果在加载过程中重新进入不用重新加载
        if (!loadHelper.getIsLoadingForChildId(selectChildId))
            getStudentScoreForNet(selectChildId, new ScoreHelper.getStudentScoreCallBack() {
                @Override
                public void onRequestSuc() {
                    loadHelper.setLoadForChildId(selectChildId);
                }

                @Override
                public void onRequestFail() {
                }

                @Override
                public void unconnectedNetwork() {

                }
            });
    }

    /**
     * A new window is built on every call and kept in popSelectStudent. The dismiss methods below
     * close the last window built, so each one must only run after its show method has run at
     * least once.
     */
    public void showSelectStudentPop() {
        popSelectStudent = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popViewSelectStudent)
                .enableBackgroundDark(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAsDropDown(getCommonTitleBar());
    }

    /**
     * Popups 1 and 2 are 200 px narrower than the screen and close on an outside touch. Popups 3,
     * 4 and the locked popup fill the screen and cannot be closed by touching outside, so the user
     * has to answer them.
     */
    public void showWarnPop() {
        popWarn = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(warnPop)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 200, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvScore, Gravity.CENTER, 0, 0);
    }

    public void showWarnPop2() {
        popWarn2 = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(warnPop2)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 200, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvScore, Gravity.CENTER, 0, 0);
    }

    public void showWarnPop3(String name,String before,String after) {
        tvMsg3.setText(String.format(getResources().getString(R.string.change_score_warn),name,before,after));

        popWarn3 = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(warnPop3)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context), DensityUtil.getScreenHith(context))
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .create()
                .showAtLocation(rvScore, Gravity.CENTER, 0, 0);
    }

    public void showWarnPop4() {
        tvMsg4.setText(getResources().getString(R.string.rating_score_warn));

        popWarn4 = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(warnPop4)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context), DensityUtil.getScreenHith(context))
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .create()
                .showAtLocation(rvScore, Gravity.CENTER, 0, 0);
    }

    public void showCanScore(String name) {
        tvCanScoreMsg.setText(String.format(getResources().getString(R.string.can_score),name));

        popCanScore = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(canScoreView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context),DensityUtil.getScreenHith(context))
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .create()
                .showAtLocation(rvScore, Gravity.CENTER, 0, 0);
    }

    public void dimissCanScore() {
        popCanScore.dissmiss();
    }

    public void dimissqWarnPop() {
        popWarn.dissmiss();
    }

    public void dimissqWarnPop2() {
        popWarn2.dissmiss();
    }

    public void dimissWarnPop3() {
        popWarn3.dissmiss();
    }

    public void dimissWarnPop4() {
        popWarn4.dissmiss();
    }

    public void dimissSelectStudentPop() {
        popSelectStudent.dissmiss();
    }

    private void initView() {
        rvScore = findViewById(R.id.rv_score);
        // This listener's methods only call super. The listener that does the work is added in
        // rvScoreScrollChangeListener.
        rvScore.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        tvMsg = findViewById(R.id.tv_msg);
        llMsg = findViewById(R.id.ll_msg);
        ivReflash = findViewById(R.id.iv_reflash);
        rl_type_float_view = findViewById(R.id.rl_type_float_view);
        tv_score_type_float = findViewById(R.id.tv_score_type_float);
        iv_arrow_float = findViewById(R.id.iv_arrow_float);
        tv_score_all_float = findViewById(R.id.tv_score_all_float);
        tv_score_num_float = findViewById(R.id.tv_score_num_float);
        rl_type_float_view.setOnClickListener(this);
        llMsg.setOnClickListener(this);

        // The message text is given 140 dp in Chinese and 230 dp otherwise.
        if (isZh(context)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(140);
            tvMsg.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(230);
            tvMsg.setLayoutParams(layoutParams);
        }
    }

    /**
     * True when the current locale's language code ends in "zh".
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    @Override
    public void loadData() {
        mPresenter.getScoreTemplate(getPortfolioId(), selectChildId, getFromData(), getToData(), alias);
    }

    @Override
    protected void initTitle(CommonTitleBar bar) {
        bar.getIvCenter().setImageResource(R.drawable.icon_triangle_while_down);
        bar.getIvLeft().setImageResource(R.drawable.icon_back);
        bar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                if (hasUploadFail) {
                    showWarnPop();
                } else {
                    if (hasScore) {
                        setResult(RESPONSE_HSA_SCORE);
                    } else {
                        setResult(RESPONSE_NO_SCORE);
                    }
                    finish();
                }
            }

            @Override
            public void centerClick() {
                super.centerClick();
                showSelectStudentPop();
            }
        });
    }

    @Override
    protected FastScorePresenter initPresenter() {
        return new FastScorePresenter(context);
    }

    /**
     * Entry point. studentData must be a JSON array of ChildReportBean, and the caller gets back
     * RESPONSE_HSA_SCORE or RESPONSE_NO_SCORE under PLG_NEW_SCORE_REQUESTCODE.
     */
    public static void startFastScoreAct(Activity activity, String portfolioId, String childId, String fromDate, String toDate, String studentData,String alias) {
        Intent intent = new Intent(activity, FastScoreAct.class);
        intent.putExtra(PORTFOLIOID_KEY, portfolioId);
        intent.putExtra(CHILD_ID, childId);
        intent.putExtra(FROM_DATA, fromDate);
        intent.putExtra(TO_DATA, toDate);
        intent.putExtra("alias", alias);
        intent.putExtra(STUDENT_DATA, studentData);
        activity.startActivityForResult(intent, RequestOrResultCodeConstant.PLG_NEW_SCORE_REQUESTCODE);
    }

    public String getPortfolioId() {
        return getIntent().getStringExtra(PORTFOLIOID_KEY);
    }

    public String getChildId() {
        return getIntent().getStringExtra(CHILD_ID);
    }

    public String getFromData() {
        return getIntent().getStringExtra(FROM_DATA);
    }

    public String getToData() {
        return getIntent().getStringExtra(TO_DATA);
    }

    public List<ChildReportBean> getStudentData() {
        // Arrays.asList gives a fixed-size list, but its elements can still change. The child
        // matching selectChildId is marked as selected and shown in the title, and only the first
        // match is used.
        String status = getIntent().getStringExtra(STUDENT_DATA);
        List<ChildReportBean> studentData = Arrays.asList(gson.fromJson(status, ChildReportBean[].class));
        for (int i = 0; i < studentData.size(); i++) {
            if (studentData.get(i).getChildId().equals(selectChildId)) {
                studentData.get(i).setIsSelected(true);
                showSelectStudent(studentData.get(i));
                break;
            }
        }

        return studentData;
    }

    @Override
    public void fillData(ScoreTemplateResponse bean) {
        // The list is rebuilt from scratch, so every header starts collapsed and later loops can
        // cast its entries to FSScoreTypeBean until one group is expanded again.
        fastScoreData.clear();

        for (int i = 0; i < bean.getGeneralMeasure().getDomainLevelsEntries().size(); i++) {
            ScoreTemplateResponse.GeneralMeasureBean.DomainLevelsEntriesBeanXXX domainLevelsEntriesBeanXXX = bean.getGeneralMeasure().getDomainLevelsEntries().get(i);
            FSScoreTypeBean whiteBean = mPresenter.chageDataToScoreType(domainLevelsEntriesBeanXXX);
            // indexFS is numbered across all three sections. General headers take the loop index,
            // and English and Spanish headers take the list size at the moment they are added. For
            // example, 3 general headers followed by 2 English ones gives indexFS 0 to 4, which
            // are the keys of listItemHeight and listItemScore.
            whiteBean.setIndexFS(i);
            whiteBean.setId(mPresenter.getUUID());

            for (ScoreTemplateResponse.GeneralMeasureBean.DomainLevelsEntriesBeanXXX.DomainLevelsEntriesBeanXX item : domainLevelsEntriesBeanXXX.getDomainLevelsEntries()) {
                FSSelectScoreBean selectScoreBean = mPresenter.changeDataToFSSelectScoreBean(item);
                // The first level whose type is "checkbox" and whose value is "e" is moved out of
                // the level list into the measure's separate checkbox slot. The break also avoids
                // going on after remove(k) has shifted the indexes. The English and Spanish loops
                // below do the same.
                for (int k = 0; k < selectScoreBean.getLevelEntities().size(); k++) {
                    FSSelectScoreBean.Score score= selectScoreBean.getLevelEntities().get(k);
                    if (score.getType().equals("checkbox")&& score.getValue().equals("e")){
                        selectScoreBean.setEmSore(score);
                        selectScoreBean.getLevelEntities().remove(k);
                        break;
                    }
                }
                whiteBean.addSubItem(selectScoreBean);
            }

            fastScoreData.add(whiteBean);
        }

        for (ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX domainLevelsEntriesBeanX : bean.getEnglishMeasure().getDomainLevelsEntries()) {
            FSScoreTypeBean englishBean = mPresenter.chageDataToScoreType2(domainLevelsEntriesBeanX);

            englishBean.setId(mPresenter.getUUID());
            englishBean.setIndexFS(fastScoreData.size());

            for (ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX.DomainLevelsEntriesBean item : domainLevelsEntriesBeanX.getDomainLevelsEntries()) {
                FSSelectScoreBean selectScoreBean = mPresenter.changeDataToFSSelectScoreBean2(item);
                for (int k = 0; k < selectScoreBean.getLevelEntities().size(); k++) {
                    FSSelectScoreBean.Score score= selectScoreBean.getLevelEntities().get(k);
                    if (score.getType().equals("checkbox")&& score.getValue().equals("e")){
                        selectScoreBean.setEmSore(score);
                        selectScoreBean.getLevelEntities().remove(k);
                        break;
                    }
                }
                englishBean.addSubItem(selectScoreBean);
            }

            fastScoreData.add(englishBean);
        }

        //西班牙
        for (ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX domainLevelsEntriesBeanX : bean.getSpanishMeasure().getDomainLevelsEntries()) {
            FSScoreTypeBean spanishBean = mPresenter.chageDataToScoreType2(domainLevelsEntriesBeanX);

            spanishBean.setId(mPresenter.getUUID());
            spanishBean.setIndexFS(fastScoreData.size());

            for (ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX.DomainLevelsEntriesBean item : domainLevelsEntriesBeanX.getDomainLevelsEntries()) {
                FSSelectScoreBean selectScoreBean = mPresenter.changeDataToFSSelectScoreBean2(item);

                for (int k = 0; k < selectScoreBean.getLevelEntities().size(); k++) {
                    FSSelectScoreBean.Score score= selectScoreBean.getLevelEntities().get(k);
                    if (score.getType().equals("checkbox")&& score.getValue().equals("e")){
                        selectScoreBean.setEmSore(score);
                        selectScoreBean.getLevelEntities().remove(k);
                        break;
                    }
                }
                spanishBean.addSubItem(selectScoreBean);
            }

            fastScoreData.add(spanishBean);
        }

        // Stored heights belong to the old rows, and the adapter reports new ones through its
        // callback.
        if (listItemHeight != null) {
            listItemHeight.clear();
        }
        fastScoreRVAdapter.notifyDataSetChanged();

        // Re-expands the group saved in positionParent when coming back from the single-score
        // screen, otherwise the first group, and makes it the floating bar's target. The bar label
        // is only rewritten when that group is the first one.
        if (fastScoreData.size() > 0) {
            int pos = 0;
            if (positionParent >= 0) {
                pos = positionParent;
                positionParent = -1;
            }else{
                pos = 0;
                positionParent = -1;
            }
            //展开Parent
            fsScoreTypeBean_float = (FSScoreTypeBean) fastScoreRVAdapter.getItem(pos);
            position_float = pos;
            adapter_float = fastScoreRVAdapter;

            //判断是否是第一个item
            if (pos == 0){
                tv_score_type_float.setText(((FSScoreTypeBean) fastScoreData.get(0)).getParentName() + " (" + ((FSScoreTypeBean) fastScoreData.get(0)).getSubItem(0).getDomain() + ")");
            }

            setScoreToFloatHead();
            fastScoreRVAdapter.expand(pos, true);
        }
    }

    @Override
    public void showSelectStudent(ChildReportBean bean) {
        // Puts the child's avatar and name in the title bar and keeps the name for the locked
        // popup.
        Glide.with(context).load(bean.getAvatarSmall()).into(getCommonTitleBar().getPhoto());
        selectChildName=bean.getDisPlayName();
        getCommonTitleBar().setTitle(bean.getDisPlayName());
    }

    @Override
    public void uploadSuccess(List<FSFastScoreRequest> successData) {
        // hasScore decides the result code, so one acknowledged request is enough to report
        // RESPONSE_HSA_SCORE.
        hasScore = true;
        List<FSFastScoreRequest> fastScoreSuccess = new ArrayList<>();
        fastScoreSuccess.addAll(successData);
        //移除成功的数据
        noteScoreData.clear();
        // updateScore runs after each add, so each call gets the list accumulated so far.
        for (int i = 0; i < successData.size(); i++) {
            FSFastScoreRequest item = successData.get(i);
            NoteScoreBean noteScoreBean = new NoteScoreBean(item.getStudentId(), item.getDomainId(), item.getNoteId(), item.getLevelId(), "");
            noteScoreData.add(noteScoreBean);
            ScoreDao.updateScore(noteScoreData, GlobalApplication.getInstance().getGroupId());
        }
        // Each acknowledged uuid removes its first match from the queue. For example, a queue of 6
        // where 4 are acknowledged leaves 2.
        for (int j = 0; j < fastScoreSuccess.size(); j++) {
            String uuid = fastScoreSuccess.get(j).getUuid();
            for (int k = 0; k < scoreRequestList.size(); k++) {
                if (uuid.equals(scoreRequestList.get(k).getUuid())) {
                    scoreRequestList.remove(k);
                    break;
                }
            }
        }
        // An empty queue ends the upload and hides the banner. If requests remain, because they
        // were queued while the upload was out or were not acknowledged, they are sent again at
        // once with isUpload still true.
        if (scoreRequestList.size() == 0) {
            isUpload = false;
            ivReflash.setVisibility(View.GONE);
            llMsg.setClickable(false);
            llMsg.setBackgroundColor(Color.parseColor("#FFEFDD"));
            tvMsg.setTextColor(Color.parseColor("#BE5500"));
            llMsg.startAnimation(getGoneAnimation());
            tvMsg.setText(R.string.plg_new_score_save_success);
            llMsg.setVisibility(View.GONE);
            hasUploadFail = false;
        } else {
            isUpload = true;
            ivReflash.setVisibility(View.GONE);
            llMsg.setClickable(false);
            llMsg.setBackgroundColor(Color.parseColor("#FFEFDD"));
            tvMsg.setTextColor(Color.parseColor("#BE5500"));
            tvMsg.setText(R.string.plg_new_score_save_success);
            llMsg.setVisibility(View.VISIBLE);
            mPresenter.uploadScore(scoreRequestList, selectChildId);
        }
    }

    @Override
    public void upload() {
        ivReflash.setVisibility(View.GONE);
        llMsg.setClickable(false);
        llMsg.setBackgroundColor(Color.parseColor("#FFEFDD"));
        tvMsg.setTextColor(Color.parseColor("#BE5500"));
        tvMsg.setText(R.string.plg_new_score_save);
        isUpload = true;
        llMsg.startAnimation(getVisibleAnimation());
        llMsg.setVisibility(View.VISIBLE);
        mPresenter.uploadScore(scoreRequestList, selectChildId);
    }

    @Override
    public void uploadFail(List<FSFastScoreRequest> successData) {
        isUpload = false;
        hasUploadFail = true;
        llMsg.setVisibility(View.VISIBLE);
        llMsg.setBackgroundColor(Color.parseColor("#FDE2E2"));
        tvMsg.setTextColor(Color.parseColor("#FF1C41"));
        tvMsg.setText(R.string.plg_new_score_save_fail);

        ivReflash.setVisibility(View.VISIBLE);
        llMsg.setClickable(true);
    }

    /**
     * Slides the view in from one view height above its place over 500 ms. getGoneAnimation
     * reverses this.
     */
    public TranslateAnimation getVisibleAnimation() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        return mShowAction;
    }


    public TranslateAnimation getGoneAnimation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dimissqWarnPop();
                break;
            // The user accepted leaving with failed uploads, which are dropped with the activity.
            case R.id.tv_sure:
                //返回上一界面
                //结果处理
                if (hasScore) {
                    setResult(RESPONSE_HSA_SCORE);
                } else {
                    setResult(RESPONSE_NO_SCORE);
                }
                finish();
                break;
            case R.id.tv_cancel2:
                dimissqWarnPop2();
                break;
            // The user accepted dropping failed uploads. The queue and the failure state are
            // cleared before the student picked in the popup is loaded.
            case R.id.tv_sure2:
                dimissqWarnPop2();
                scoreRequestList.clear();
                hasUploadFail = false;
                llMsg.setVisibility(View.GONE);
                mPresenter.getScoreTemplate2(getPortfolioId(), studentsList.get(selectShildPosition).getChildId(), getFromData(), getToData(), selectShildPosition, alias);
                break;
            case R.id.tv_sure4:
                dimissWarnPop3();
                //发送request
                sureSelectScore();
                break;
            // Cancelling a level change puts the earlier levels back and redraws the row the
            // adapter reported.
            case R.id.tv_cancel4:
                dimissWarnPop3();
                backSelectScore2();

                Log.i("scoretrace","optionIndex : "+optionIndex);
                fastScoreRVAdapter.notifyItemChanged(optionIndex);
                break;
            case R.id.tv_sure5:
                dimissWarnPop4();
                reset();
                break;
            case R.id.tv_cancel5:
                dimissWarnPop4();
                backSelectScore2();
                Log.i("scoretrace","optionIndex : "+optionIndex);
                fastScoreRVAdapter.notifyItemChanged(optionIndex);
                break;
            // Retry tapped on the failure banner: the whole queue is sent again with the saving
            // styling.
            case R.id.ll_msg:
                ivReflash.setVisibility(View.GONE);
                llMsg.setClickable(false);
                llMsg.setVisibility(View.VISIBLE);
                llMsg.setBackgroundColor(Color.parseColor("#FFEFDD"));
                tvMsg.setTextColor(Color.parseColor("#BE5500"));
                tvMsg.setText(R.string.plg_new_score_save);
                isUpload = true;
                mPresenter.uploadScore(scoreRequestList, selectChildId);
                break;
            // Same expand, collapse and re-find steps as a header tap in the list, applied to the
            // header stored in fsScoreTypeBean_float and position_float. Unlike that path,
            // position_float is not updated after a re-find here.
            case R.id.rl_type_float_view:
                if (fsScoreTypeBean_float != null) {
                    positionItemParent = fsScoreTypeBean_float.getIndexFS();
                }
                isClick = true;
                rl_type_float_view.setVisibility(View.GONE);
                boolean isExpanded = false;

                int _parent = -1;
                for (int i = 0; i < fastScoreData.size(); i++) {
                    if (((FSScoreTypeBean) fastScoreData.get(i)).isExpanded()) {
                        isExpanded = true;
                        _parent = i;
                        break;
                    }
                }

                if (!isExpanded) {
                    adapter_float.expand(position_float, true);
                    if (position_float != -1) {
                        rvScore.scrollToPosition(position_float);
                        ((LinearLayoutManager) rvScore.getLayoutManager()).scrollToPositionWithOffset(position_float, 0);
                    }
                }

                if (isExpanded) {
                    if (_parent != position_float) {
                        adapter_float.collapse(_parent, true);
                        for (int i = 0; i < fastScoreData.size(); i++) {
                            //获取每个的位置
                            if (fsScoreTypeBean_float == fastScoreData.get(i)) {
                                adapter_float.expand(i, true);
                                rvScore.scrollToPosition(i);
                                ((LinearLayoutManager) rvScore.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                                break;
                            }
                        }
                    } else {
                        adapter_float.collapse(_parent, true);
                    }
                }
                break;
            case R.id.tv_sure3:
                dimissCanScore();
                break;
        }
    }

    /**
     * Shows the saving banner and asks the presenter to reset the scores of the pending measure's
     * domain for the current child. resetSuccess hides the banner again. fastScoreBean must
     * already be set, which noSelect does.
     */
    private void reset() {
        ivReflash.setVisibility(View.GONE);
        llMsg.setClickable(false);
        llMsg.setBackgroundColor(Color.parseColor("#FFEFDD"));
        tvMsg.setTextColor(Color.parseColor("#BE5500"));
        tvMsg.setText(R.string.plg_new_score_save);
        llMsg.startAnimation(getVisibleAnimation());
        llMsg.setVisibility(View.VISIBLE);

        mPresenter.resetScore(fastScoreBean.getDomainId(), selectChildId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 161 is the single-score screen, and the template is reloaded whatever result it
        // returns.
        switch (requestCode) {
            case 161:
                loadData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key finishes at once with the result code and does not show the
        // failed-upload prompt that the title-bar back button shows.
        if (hasScore) {
            setResult(RESPONSE_HSA_SCORE);
        } else {
            setResult(RESPONSE_NO_SCORE);
        }
        finish();
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_fast_score_layout;
    }

    @Override
    public void switchTheme(ThemeConfig themeConfig) {

    }

    @Override
    public void setPortfolio(PortfolioBean portfolio) {

    }

    @Override
    public void switchData(PortfolioType type) {

    }

    @Override
    public ArrayList<String> getSelectWorkSample() {
        return null;
    }

    @Override
    public ArrayList<String> getSelectDomain() {
        return null;
    }

    @Override
    public void setNoteData(PortfolioType type, List<ObservationBean> data) {

    }

    @Override
    public void setRatingPeriods(List<PeriodsBean> ratingPeriods) {

    }

    @Override
    public void setViews(PortfolioType type) {

    }

    @Override
    public void onHttpRequestStart(Object tag) {

    }

    @Override
    public void onHttpRequestFinish() {

    }

    @Override
    public void refreshListViewOnly() {

    }

    @Override
    public String getSelectChildIdStr() {
        return null;
    }

    /**
     * Returns the child being scored, whereas getSelectChildIdStr above returns null.
     */
    public String getSelectedChildrenIdStr() {
        return selectChildId;
    }

    public void getStudentScoreForNet(final String studentId, final ScoreHelper.getStudentScoreCallBack callBack) {
        // In a demo class the method returns before any request, so neither the callback nor
        // loadHelper's record is ever reached.
        if (Utility.isDemoClass()) return;
        RetrofitBase.AddToEnqueue(RetrofitBase.retrofit()
                .create(ChildApi.class)
                .getStudentScore(UrlUtil.getStudentScoreURL(studentId)), this,
                new NetRequestListener() {
                    String identify;

                    @Override
                    public void onRequestSuc(int code, Response response) {
                        identify = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
                        // The stored scores are replaced before the caller's callback runs, so
                        // anything the callback triggers sees the fresh data.
                        getScoreSuccess(response.body().toString(), studentId);
                        identify = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
                        callBack.onRequestSuc();
                    }

                    @Override
                    public void onRequestFail(int code, String msg) {
                        identify = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
                        callBack.onRequestFail();
                    }

                    @Override
                    public void unconnectedNetwork() {
                        callBack.unconnectedNetwork();
                    }

                }, true, R.string.progressdialog_loading);

    }

    /**
     * Parsing happens before the delete, so a body that fails to parse leaves the child's stored
     * scores as they were. Otherwise all of the child's scores are deleted and the parsed list is
     * inserted under the current group id.
     */
    protected void getScoreSuccess(String body, String studentId) {
        String groupId = GlobalApplication.getInstance().getGroupId();
        try {
            List<NoteScoreBean> scoreBeans = GsonParseUtil.parseBeanFromJson(body, new TypeToken<List<NoteScoreBean>>() {
            });
            // 清理 Score
            ScoreDao.deleteScoreByStudentId(studentId);
            ScoreDao.insertScoreList(scoreBeans, groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter uses this to report header heights keyed by indexFS. The second map is ignored
     * here.
     */
    public interface ItemHeightCallBack {
        void getItemHeight(LinkedHashMap<Integer, Integer> map,Map<Integer,String> map2);
    }

    /**
     * Reports expanded-item heights keyed by string. The map is stored in listItemHeight2.
     */
    public interface ExpandItemHeightCallBack {
        void getItemHeight2(Map<String,Integer> map);
    }

    public void expendScoreItem(FSScoreTypeBean items) {
    }
}
