/*
 * Shows a portfolio's notes (observations) in a list, filters them, and starts the scoring flow
 * for a tag on a note. buildLayout inflates two list headers: a filter bar with domain,
 * work-sample and date labels, and a horizontal strip of children. fillLayoutdata then attaches
 * the adapters, so buildLayout has to run first and mainView must already be set. Every filter
 * change ends in refreshListView, which runs FilterListTask to rebuild showingNotesList from the
 * presenter's local data, using the selected child, measure and sample lists. Scoring goes from
 * the note adapter's callback to PeriodsHelper, then back through periodsCallback into canScore,
 * canGoScore and goToScore, which share notesIndex, selectDomainId and selectTagType. Progress
 * dialog visibility follows a request counter kept in requestHolder.
 */
package com.lg.newbackend.ui.view.notes;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.learninggenie.publicmodel.utils.ShowerUtils;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.note.TagBean;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.bean.student.RoomOuterBean;
import com.lg.newbackend.featureview.ClassPortfolioViewFeature;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.presenter.ClassPortfolioPresenter;
import com.lg.newbackend.support.apis.ClassApi;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.database.dao.ScoreDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.database.dao.TeacherDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ChildLoadHelper;
import com.lg.newbackend.support.helper.DownloadPdfHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.appmsgHelper.AppMsgShowManager;
import com.lg.newbackend.support.helper.observationHelper.ObservationMenuAttacher;
import com.lg.newbackend.support.helper.observationHelper.PeriodsHelper;
import com.lg.newbackend.support.helper.observationHelper.PortfolioParser;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.interfaces.OnPeriodsDateListener;
import com.lg.newbackend.support.interfaces.PeriodsCallback;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.managers.ConnectionChangeManager;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ObservationBeansSortUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.global.HSV_AllStudents_Observation_Adapter;
import com.lg.newbackend.ui.adapter.notes.NoteItemTagStatusAdapter;
import com.lg.newbackend.ui.adapter.notes.NotesListViewAdapter;
import com.lg.newbackend.ui.adapter.notes.PortfolioNavListAdatper;
import com.lg.newbackend.ui.view.dialog.periods.PeriodSetActivedFragment;
import com.lg.newbackend.ui.view.dialog.periods.PeriodsAddTipsFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.dialog.report.OldDomainSelectDialog;
import com.lg.newbackend.ui.view.dialog.report.ViewNoteDomainSelectDialog;
import com.lg.newbackend.ui.view.more.WebViewActivity;
import com.lg.newbackend.ui.view.plgNewScore.ReportAndScoreActivity;
import com.lg.newbackend.ui.view.plgNewScore.SingleNoteStatusActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.widget.MyRadioButton;
import com.lg.newbackend.ui.view.widget.SelectChildReportPopView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.leakcanary.RefWatcher;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the view side of ClassPortfolioViewFeature, so the presenter pushes portfolio, rating
 * periods and note data in through setPortfolio, setRatingPeriods and setNoteData. It also handles
 * clicks on the filter labels, taps on the child strip and the drop-down checkbox.
 */
public class Fragment_Notes_Base extends Fragment implements View.OnClickListener, HSV_AllStudents_Observation_Adapter.OnRecyclerViewItemClickListener, CompoundButton.OnCheckedChangeListener, ClassPortfolioViewFeature {
    protected static final String TAG = "Fragment_Notes_Base";
    /**
     * Public action string kept next to the tag; nothing in this class reads it.
     */
    public static final String REFRESH_DOMAIN = "com.lg.newbackend.ui.view.notes.refreshDomain";
    Integer listCount = null;
    private DownloadPdfHelper.LoadCallback mLoadCallback;
    protected ListView notesListView = null;
    protected CustomProgressDialog progressDialog = null;
    /**
     * Server notes that filteObservationList merges with pending local deletes, updates and adds.
     */
    protected ArrayList<ObservationBean> allNotesList = new ArrayList<>();
    /**
     * The list the notes adapter shows, shared by reference with NotesListViewAdapter, so every
     * change is followed by notifyDataSetChanged. FilterListTask also locks on this object while
     * it builds a new list.
     */
    protected ArrayList<ObservationBean> showingNotesList = new ArrayList<>();
    protected ArrayList<ChildReportBean> allStudentsList = new ArrayList<>();
    /**
     * Names of the work samples chosen in the sample dialog; FilterListTask filters on a copy of
     * it.
     */
    protected ArrayList<String> selectedSampleList = new ArrayList<>();
    /**
     * Domain (measure) ids chosen in the domain dialog; cleared whenever another portfolio type is
     * picked in the action bar spinner.
     */
    protected ArrayList<String> selectMesureList = new ArrayList<>();
    /**
     * Holds at most the one child id set by selectOneChild; goToScore reads its first entry as the
     * student id.
     */
    protected ArrayList<String> selectChildIdList = new ArrayList<>();
    protected ArrayList<TagBean> sampleTagList = new ArrayList<>();
    protected ChildReportBean chooseStudent = new ChildReportBean();
    /**
     * yyyyMMdd start of the displayed range; buildLayout, showStudentActivityPeriods,
     * setRatingPeriods and parseDisplayDate overwrite it.
     */
    protected String fromDate = "20140101";
    protected String toDate;
    /**
     * Counts running requests and holds the progress dialog bound in initProgress, so the dialog
     * closes only when the count says all work is done.
     */
    protected RequestHolder requestHolder = new RequestHolder();
    /**
     * Main-thread handler; refreshListView posts through it so FilterListTask is always started
     * from the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected final Object locker = new Object();
    protected int positionInAdapter = 0;
    protected ObservationMenuAttacher menuAttacher;
    protected View mainView;
    ActionBar actionBar;
    Spinner spinner;
    protected PortfolioNavListAdatper navAdapter;
    /**
     * Spinner position of the selected portfolio type, restored by resetNavPosition when the
     * action bar is rebuilt.
     */
    int actionBarIndex;
    protected TextView workSampleTv;
    protected TextView dateTv;
    protected TextView domainTv;
    protected CheckBox dropDownCB;
    protected RecyclerView chsv;
    protected HSV_AllStudents_Observation_Adapter HSVAdapter;
    protected NotesListViewAdapter notesListViewAdapter;
    protected PortfolioBean portfolioBean;
    protected View headView;
    protected View headview_divider;
    protected View headView1;
    protected View networkUnavailableLayout;
    /**
     * Per-child loading flags, consulted by selectOneChild before fetching scores or notes again.
     */
    protected ChildLoadHelper loadHelper;
    protected PeriodsHelper periodsHelper;
    private String selectDomainId;
    private String selectTagType;
    private TextView mEmptyView;
    private ScoreHelper mScoreHelper;
    /**
     * Position in showingNotesList of the note whose tag the user tapped to score; canScore,
     * goToScore and canGoScore all read it.
     */
    private int notesIndex = 0;
    private View note_worksample_divider;

    /**
     * Result of the domain dialog. Click type 0 applies a new domain selection. Click type 1 opens
     * the portfolio's framework PDF.
     */
    ViewNoteDomainSelectDialog.NoteTagSelectListener listener = new ViewNoteDomainSelectDialog.NoteTagSelectListener() {
        @Override
        public void onDone(int clickType, List<String> domainIdList) {
            // A null id list leaves the current selection untouched. Otherwise the selection is
            // replaced, the label updated and the list filtered again.
            if(clickType == 0) {
                if (domainIdList == null) return;
                selectMesureList.clear();
                selectMesureList.addAll(domainIdList);
                initDomainTv();
                refreshListView();
            }else if(clickType ==1){
                // In the CN build a PDF is downloaded through DownloadPdfHelper with
                // mLoadCallback. Demo classes replace the portfolio link and name with a fixed
                // document chosen by UI language. A missing portfolio or empty link shows the
                // no-link toast.
                if (PropertyUtil.isCn()) {
                    if ((portfolioBean != null && !TextUtils.isEmpty(portfolioBean.getLink()))){
                        String link = portfolioBean.getLink();
                        String name = portfolioBean.getName();
                        if (Utility.isDemoClass()) {
                            if (Utility.isChinese()) {
                                link = "https://s3.cn-north-1.amazonaws.com.cn/cn.learninggenie.cdn/template/plg/framework/cn/PLG Child Development and Assessment (General Edition).pdf";
                            } else
                                link = "https://s3.cn-north-1.amazonaws.com.cn/cn.learninggenie.cdn/template/plg/framework/us/PLG Child Development and Assessment (General Edition).pdf";
                            name = "PLG Child Development and Assessment (General Edition)";
                        }
                        DownloadPdfHelper.getInstance(mLoadCallback).downLoadNamePdf(getActivity(), link, name);
                    }else {
                        ToastShowHelper.showToast(R.string.toast_pdf_noLink, true, false);
                    }
                }else {
                    // Outside the CN build, demo classes open the link in a web view through
                    // goToPortfolioLink. Other classes download the PDF, or show the no-link toast
                    // when the link is empty.
                    if(Utility.isDemoClass()){
                        goToPortfolioLink(portfolioBean.getName(), portfolioBean.getLink(), portfolioBean);
                    }else if (portfolioBean != null) {
                        if (TextUtils.isEmpty(portfolioBean.getLink())) {
                            ToastShowHelper.showToast(R.string.toast_pdf_noLink, true, false);
                        } else {
                            String link =  portfolioBean.getLink();
                            String name = portfolioBean.getName();
                            DownloadPdfHelper.getInstance(mLoadCallback).downLoadNamePdf(getActivity(), link, name);
                        }
                    }
                }
            }

        }
    };
    /**
     * Replaces the selected work samples with the dialog's result, refreshes the label and filters
     * the list again.
     */
    OldDomainSelectDialog.SampleNoteTagSelectListener sampleListener = new OldDomainSelectDialog.SampleNoteTagSelectListener() {
        @Override
        public void onDone(List<String> typeNameList) {
            selectedSampleList.clear();
            selectedSampleList.addAll(typeNameList);
            initWorkSample();
            refreshListView();
        }
    };
    ClassPortfolioPresenter classPortfolioPresenter;
    public PortfolioType portfolioType = PortfolioType.CHILD_PORTFOLIO;
    /**
     * Set by the room-info callbacks in getGroupInfoFromNet and returned by that method.
     */
    boolean isSuccess = false;


    /**
     * Registered in onResume and removed in onPause. Losing the connection shows the offline
     * banner in the first header and closes the progress dialog; reconnecting hides the banner.
     */
    ConnectionChangeManager.OnConnectionChangeListener connectionChangeListener = new ConnectionChangeManager.OnConnectionChangeListener() {
        @Override
        public void onDisConnected() {
            if (networkUnavailableLayout != null) {
                networkUnavailableLayout.setVisibility(View.VISIBLE);
            }
            ProgressDialogUtil.dismissDialog(progressDialog);
        }

        @Override
        public void onConnected() {
            if (networkUnavailableLayout != null) {
                networkUnavailableLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Called when a tag on a note row asks to be scored. Only the child portfolio proceeds; class
     * and program portfolios show a can't-score toast.
     */
    private NoteItemTagStatusAdapter.NoteScoreCallback callback = new NoteItemTagStatusAdapter.NoteScoreCallback() {
        @Override
        public void goToScoreCallBack(int position, String domainId, String tagType) {
            PortfolioType currentPortfolioType = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
            switch (currentPortfolioType){
                case CHILD_PORTFOLIO:
                    // Nothing happens unless Utility.verifyClickTime returns true, and an offline
                    // device gets a toast instead of a request.
                    if (com.lg.newbackend.support.utility.Utility.verifyClickTime()) {
                        if (!NetStatusUtil.isConnected(getActivity())) {
                            ToastShowHelper.showToast(R.string.network_not_connect, true, false);
                            return;
                        } else {

                            // A note whose EditReportType is update is not sent on to scoring; the
                            // rate tip is shown instead.
                            if(showingNotesList.get(position).getEditReportType() == EditReportType.update){
                                ToastShowHelper.showToast(R.string.msg_rate_tip, false, false);
                                return;
                            }

                            // Stores the note position, domain and tag type for canScore and
                            // goToScore. Those run later from periodsCallback, after the helper
                            // answers.
                            notesIndex = position;
                            selectDomainId = domainId;
                            selectTagType = tagType;

                            String portfolioId = getPortfolio().getId();
                            PeriodsHelper periodsHelper = getPeriodsHelper();
                            // The helper built in getPeriodsHelper reports back to
                            // periodsCallback, whose onGetTemplatesSuccess decides whether the
                            // note can be scored.
                            periodsHelper.getScoreTemplatesCount(portfolioId, getSelectChildId());


                        }
                    }
                    break;
                case CLASS_PORTFOLIO:
                    ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.class_portfolio_can_not_score),true,true);
                    break;
                case PROGRAM_PORTFOLIO:
                    ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.program_portfolio_can_not_score), true,true);
                    break;
            }




        }
    };

    private void checkPeriodAndShowTips() {
    }

    /**
     * Receives PeriodsHelper results. Get, update and add results all lead into canGoScore with
     * the relevant date range and alias.
     */
    protected PeriodsCallback periodsCallback = new PeriodsCallback() {

        @Override
        public void onGetSuccess(List<PeriodsBean> periodsBeans) {
            // Copy that is never null, handed to the add-period dialog when the student has no
            // periods.
            ArrayList<PeriodsBean> beans = new ArrayList<>();
            if(periodsBeans!=null){
                beans.addAll(periodsBeans);
            }

            if (periodsBeans != null && !periodsBeans.isEmpty()) {
                String fromDate = "";
                String toDate = "";
                String alias = "";
                // When several periods are active, the last one in the list wins. With none active
                // the three strings stay empty, and canGoScore shows the out-of-active-period
                // toast.
                for (PeriodsBean bean : periodsBeans) {
                    if (bean.isActived()) {
                        fromDate = bean.getFromDate();
                        toDate = bean.getToDate();
                        alias = bean.getAlias();
                    }
                }
                canGoScore(fromDate, toDate, alias);
            } else {

                // No periods at all: the CN build shows the add-period dialog only when the
                // current room has a score template; other builds always show it.
                if (PropertyUtil.isCn()) {
                    if (GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().isHas_score_template()) {
                        PeriodsAddTipsFragment.showDialog(getActivity(), 4, beans, getSelectChildId());
                    }
                } else {
                    PeriodsAddTipsFragment.showDialog(getActivity(), 4,beans, getSelectChildId());
                }

            }
        }


        @Override
        public void onUpdateSuccess(String studentId, String fromDate, String toDate, String alias) {
            canGoScore(fromDate, toDate, alias);
        }

        @Override
        public void onAddSuccess(PeriodsBean addedPeriodsBean) {
            String fromDate = addedPeriodsBean.getFromDate();
            String toDate = addedPeriodsBean.getToDate();
            String alias = addedPeriodsBean.getAlias();
            canGoScore(fromDate, toDate, alias);
        }

        @Override
        public void onDeleteSuccess(String deletedPeriodsId) {

        }

        @Override
        public void onGetTemplatesSuccess(boolean isSuccess) {
            if(isSuccess){
                boolean scoreable = canScore();
                // Uses the field directly; it is already set because this callback is only wired
                // to the helper created by getPeriodsHelper.
                periodsHelper.setCanScore(scoreable);
            }else {
                String msg= getString(R.string.msg_NoTemplate);
                String title = getString(R.string.dialog_title_NoTemplate);
                ToastShowHelper.showErrorFragment(getActivity(), title, msg);
            }
        }

        @Override
        public void onGetSuccess(RatingPeriodsBean bean) {

        }
    };

    /**
     * Applies a period chosen in a period dialog to the selected child. isAdd true creates a new
     * period over the network; otherwise the period with that id is updated with the new dates and
     * aliases.
     */
    protected OnPeriodsDateListener periodsListener = new OnPeriodsDateListener() {

        @Override
        public void periodsDateListener(PeriodsBean periodsBean, Boolean isScore, Boolean isAdd, List<String> childIds) {
            String fromDate = periodsBean.getFromDate();
            String toDate = periodsBean.getToDate();
            String periodsId = periodsBean.getId();
            if (isAdd) {
                PeriodsHelper periodsHelper = getPeriodsHelper();
                periodsHelper.addChildPeriodsForNet(getRoomId(), getSelectChildId(), fromDate, toDate, periodsBean.getAlias());
            } else {
                PeriodsHelper periodsHelper = getPeriodsHelper();
                periodsHelper.updateChildPeriodsForNet(getSelectChildId(), periodsId, fromDate, toDate, periodsBean.getAlias(), periodsBean.getDisplayAlias());
            }
        }

    };

    /**
     * Creates the header views, wires the filter labels and sets the first date range. Needs
     * mainView and the presenter to exist, since parseDisplayDate calls into the presenter.
     */
    protected void buildLayout() {
        mScoreHelper = new ScoreHelper(getActivity());
        initProgress();

        notesListView = (ListView) mainView.findViewById(R.id.listView);


        // headView1 (filters) is added before headView (child strip), so the strip sits below the
        // filter bar. setViews relies on this order when it removes or restores the strip.
        headView1 = LayoutInflater.from(getActivity()).inflate(R.layout.note_headerview1, null);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_fragment_note, null);
        headview_divider = headView1.findViewById(R.id.headview_divider);

        notesListView.addHeaderView(headView1);
        notesListView.addHeaderView(headView);
        notesListView.setHeaderDividersEnabled(false);
        notesListView.setDividerHeight(0);

        domainTv = (TextView) headView1.findViewById(R.id.note_domain);
        // When the domain label changes to the default "key1" text in a non-demo class, the
        // presenter reloads its data; any other label change only closes the progress dialog. The
        // listener is attached before the label text is first set, so that first setText already
        // triggers it.
        domainTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if(!Utility.isDemoClass()&&domainTv.getText().toString().trim().equals(getString(R.string.fragment_observation_key1))){
                    getPresenter().refreshData();
                }else {
                    ProgressDialogUtil.dismissDialog(progressDialog);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        workSampleTv = (TextView) headView1.findViewById(R.id.note_worksample);
        note_worksample_divider = headView1.findViewById(R.id.note_worksample_divider);

        dateTv = (TextView) headView1.findViewById(R.id.note_selectDate);
        networkUnavailableLayout = headView1.findViewById(R.id.network_unavailable_layout);

        chsv = (RecyclerView) headView.findViewById(R.id.note_chsv);
        mEmptyView = (TextView) mainView.findViewById(R.id.notes_tv_empty);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        chsv.setHasFixedSize(true);
        chsv.setLayoutManager(llm);

        dropDownCB = (CheckBox) headView.findViewById(R.id.noteDropDownBt);

        Log.i("chuyibo","在这里赋值1： " + getString(R.string.fragment_observation_key1));
        domainTv.setText(getString(R.string.fragment_observation_key1));
        // Inactive classes keep the domain label but cannot open the domain dialog.
        if (!Utility.isInactiveClass()) {
            domainTv.setOnClickListener(this);
        }
        workSampleTv.setText(getString(R.string.fragment_observation_key2));
        workSampleTv.setOnClickListener(this);

        // The start date comes from the per-room saved value. Demo classes use
        // DateAndTimeUtility.getMonthAgoDate with -1 instead. The end date is today.
        fromDate = UserDataSPHelper.getPortfolioFromDate(getRoomId());
        if(Utility.isDemoClass()){
            fromDate = DateAndTimeUtility.getMonthAgoDate("yyyyMMdd", -1);
        }
        toDate = DateAndTimeUtility.getLocalDate("yyyyMMdd");
        // Displays this range first, then lets showStudentActivityPeriods replace it with the
        // current rating period when one exists locally.
        parseDisplayDate(fromDate, toDate);
        showStudentActivityPeriods();
        dateTv.setOnClickListener(this);

        ((HomeActivity) getActivity()).registIgnoreView(chsv);

        // PDF downloads started from the domain dialog listener use this callback, so they only
        // report success after buildLayout has run.
        mLoadCallback = new DownloadPdfHelper.LoadCallback() {

            @Override
            public void onSuccess(String fileLocation) {
                Log.i("happ", fileLocation);
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.file_down_success));
            }
        };
        // The CN build hides the work-sample filter and its divider.
        if (PropertyUtil.isCn()) {
            workSampleTv.setVisibility(View.GONE);
            note_worksample_divider.setVisibility(View.GONE);
        } else {
            workSampleTv.setVisibility(View.VISIBLE);
            note_worksample_divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Must follow buildLayout, since it uses notesListView, chsv and dropDownCB from there. It
     * sets the action bar, attaches both adapters and writes the initial filter labels.
     */
    protected void fillLayoutdata(Bundle savedInstanceState) {
        initActionBar();

        // Passing true for both flags makes the image loader pause while the list scrolls or
        // flings.
        notesListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtil.getImageLoader(), true, true));
        // The adapter gets showingNotesList itself plus the scoring callback, so tag taps in rows
        // reach callback above.
        notesListViewAdapter = new NotesListViewAdapter(this, notesListView, showingNotesList, callback, getContext());
        notesListView.setAdapter(notesListViewAdapter);

        // Inactive classes get a transparent row selector, so rows show no press highlight.
        if (Utility.isInactiveClass()) {
            notesListView.setSelector(android.R.color.transparent);
        }

        HSVAdapter = new HSV_AllStudents_Observation_Adapter(getActivity(), allStudentsList);
        chsv.setAdapter(HSVAdapter);
        HSVAdapter.setOnItemClickListener(this);
        dropDownCB.setOnCheckedChangeListener(this);

        initDomainTv();
        initWorkSample();

    }

    /**
     * Binding the dialog to requestHolder lets the request counter control when it closes.
     */
    protected void initProgress() {
        progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.setAttr(R.string.progressdialog_loading);
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
    }

    /**
     * Each counted start must be matched by one onHttpAsyncThreadFinish, or the dialog stays open.
     */
    protected synchronized void onHttpAsyncThreadStart() {
        requestHolder.plusThreadCount();
    }

    /**
     * The dialog closes, and the counter is reset, only when requestHolder reports every counted
     * thread complete.
     */
    protected synchronized void onHttpAsyncThreadFinish() {
        requestHolder.reduceThreadCount();
        if (requestHolder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            requestHolder.reserThreadCount();
        }
    }

    /**
     * The room id is the application's current group id.
     */
    protected String getRoomId() {
       return GlobalApplication.getInstance().getGroupId();
    }

    /**
     * Brings pending offline changes into allNotesList in three passes, in this order: remove
     * notes queued for deletion, swap in queued edits, then put queued new notes in front.
     */
    protected void filteObservationList() {
        List<ObservationBean> toBeDeleteObservationList = ToBeUploadObservationDBDao.getToBeDeleteBean(getRoomId());
        List<ObservationBean> fitlterToDeleteBeans = new ArrayList<>();
        // Compares every pending delete against every listed note by id_str. Matches are collected
        // first and removed afterwards, so the list isn't changed while it is being iterated.
        for (ObservationBean deleteBean : toBeDeleteObservationList) {
            for (ObservationBean allNotesBean : allNotesList) {

                String allnotesBeanId = allNotesBean.getId_str();
                if (allnotesBeanId != null && allnotesBeanId.equals(deleteBean.getId_str())) {
                    fitlterToDeleteBeans.add(allNotesBean);
                }
            }
        }
        allNotesList.removeAll(fitlterToDeleteBeans);

        List<ObservationBean> toBeUpdateObservationList = ToBeUploadObservationDBDao.getToBeUpdateBean(getRoomId());
        // Maps list index to replacement. The break keeps only the first note matching each
        // pending update.
        Map<Integer, ObservationBean> replaceBeans = new HashMap<Integer, ObservationBean>();
        for (int i = 0; i < toBeUpdateObservationList.size(); i++) {
            ObservationBean updateBean = toBeUpdateObservationList.get(i);
            for (int j = 0; j < allNotesList.size(); j++) {
                String allnotesBeanId = allNotesList.get(j).getId_str();
                if (allnotesBeanId != null && allnotesBeanId.equals(updateBean.getId_str())) {
                    replaceBeans.put(j, updateBean);

                    break;
                }
            }
        }
        Set<Integer> indexs = replaceBeans.keySet();

        // Removing and re-adding at the same index swaps the note in place, keeping the list's
        // order and size.
        for (Integer index : indexs) {
            ObservationBean updatedBean = replaceBeans.get(index);
            allNotesList.remove(index.intValue());
            allNotesList.add(index, updatedBean);

        }
        List<ObservationBean> toBeAddObservationList = ToBeUploadObservationDBDao.getToBeAddBean(getRoomId());
        List<ObservationBean> notesWillAdd = new ArrayList<>();
        // A pending add matches a listed note when both create_at and childId are equal. If the
        // match already has a note id, the server holds the note, so the pending row is deleted. A
        // match without an id is already shown and is skipped. Only an unmatched pending note is
        // added.
        for (ObservationBean waitBean : toBeAddObservationList) {
            Boolean hasTag = false;
            Boolean hasCreate_at = false;
            for (ObservationBean bean : allNotesList) {
                String create_at = bean.getCreate_at();
                String childId = bean.getChildId();
                String waitBeanCreate_at = waitBean.getCreate_at();
                String waitBeanChildId = waitBean.getChildId();
                if (create_at!=null&&create_at.equals(waitBeanCreate_at)&&childId!=null&&childId.equals(waitBeanChildId)) {

                    if (bean.hasNoteId()) {
                        hasTag = true;
                    }else {
                        hasCreate_at = true;
                    }
                    break;

                }
            }
            if (hasTag){
                ToBeUploadObservationDBDao.deleteToBeUploadObservation(waitBean);
            }else if (!hasCreate_at) {
                // Inserting at 0 reverses the order: pending notes A then B become B, A. addAll
                // then puts that block ahead of all existing notes.
                notesWillAdd.add(0, waitBean);
            }
        }

        allNotesList.addAll(0, notesWillAdd);
    }

    private List<ObservationBean> getDraftNote() {
        return classPortfolioPresenter.getDraftNote();
    }

    /**
     * Only a ConcurrentModificationException thrown while starting the task is caught and logged
     * here. Exceptions inside the task's own methods are not.
     */
    protected void refreshListViewAfterFilter(boolean isShowProgress) {
        try {
            new FilterListTask(isShowProgress).execute();
        } catch (ConcurrentModificationException e) {
            LogUtil.d(e);

            Log.e(TAG,"筛选后刷新Notes出错"+e.getMessage());
        }

    }




    /**
     * Rebuilds showingNotesList in the background from the presenter's local notes for the current
     * portfolio type, filtered by child, measure and sample.
     */
    protected class FilterListTask extends
            AsyncTask<Void, Void, ArrayList<ObservationBean>> {
        boolean isShowProgress = true;
        private final ArrayList<String> childIds;
        private final ArrayList<String> measures;
        private final ArrayList<String> samples;

        /**
         * Runs on the thread that creates the task, which is the main thread via refreshListView.
         * It copies the three selection lists, so later changes don't affect this run.
         */
        public FilterListTask(boolean isShowProgress) {
            this.isShowProgress = isShowProgress;
            childIds = new ArrayList<>(selectChildIdList);
            measures = new ArrayList<>(selectMesureList);
            samples = new ArrayList<>(selectedSampleList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a run that shows progress adds to the request count, so onPostExecute only
            // subtracts for such runs, except in demo classes.
            if(isShowProgress){
                ProgressDialogUtil.showEmpty(progressDialog);
                onHttpAsyncThreadStart();
            }
            checkNotAntiAdapter();
        }

        @Override
        protected ArrayList<ObservationBean> doInBackground(Void... params) {
            ArrayList<ObservationBean> filteredList = new ArrayList<>();

            // Loads the cached notes, applies pending uploads through the presenter, then returns
            // the presenter's filtered result. The lock is held on showingNotesList for all of
            // this.
            synchronized (showingNotesList) {
                PortfolioType currentPortfolioType = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
                List<ObservationBean> cacheData = getPresenter().getNoteFromLocal1(currentPortfolioType);
                getPresenter().filteObservationList(cacheData);
                Log.d(TAG, "过滤前:" + cacheData.size());

                return classPortfolioPresenter.getObservationBeenWithFilter(cacheData, filteredList, childIds, measures, samples);
            }


        }

        @Override
        protected void onPostExecute(ArrayList<ObservationBean> result) {

            // A null result leaves the current list in place. The empty view and adapter are
            // refreshed either way.
            if (result != null) {
                showingNotesList.clear();
                showingNotesList.addAll(result);
                for(int i =0;i<showingNotesList.size();i++){
                    Log.i("chuyibo22","哈哈 ："+showingNotesList.get(i).getActions().size());
                }
            }
            isShowEmpty(showingNotesList);
            checkNotAntiAdapter();
            // Demo classes always call onHttpAsyncThreadFinish. Others call it only when this run
            // counted a start, and close the dialog directly when offline.
            if(Utility.isDemoClass()){
                onHttpAsyncThreadFinish();
            }else {
                if(isShowProgress){
                    onHttpAsyncThreadFinish();
                }
                // Offline, no request will finish the count, so the dialog is closed directly.
                if(!NetConnectUtil.isNetworkConnected(getActivity())){
                    if (progressDialog!=null&&progressDialog.isShowing()) {
                        ProgressDialogUtil.dismissDialog(progressDialog);

                    }
                }
            }

        }

    }

    private void checkNotAntiAdapter() {
        if (notesListViewAdapter != null) {
            notesListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping a child in the strip stops audio playback. The selection and data reload happen only
     * when the tapped child differs from the selected one. The global chosen child is set either
     * way, to chooseStudent as it stands after the check.
     */
    @Override
    public void onItemClick(View view, int position) {
        MediaUtil.getInstance().stop();
        String childId = HSVAdapter.getItem(position).getChildId();
        if (!childId.equals(getSelectChildId())) {
            selectOneChild(childId);
            checkPeriodAndShowTips();
            chooseStudent = HSVAdapter.getItem(position);
            getPresenter().refreshData(false);
        }
        GlobalApplication.getInstance().setChooseChildBean(chooseStudent);

    }

    /**
     * Marks the child with this id as selected and all others as not, makes it the only child
     * filter, and scrolls the strip to it. It then fetches scores and notes when loadHelper says
     * they aren't loading for that child, and filters again without a progress dialog. An id
     * missing from the list leaves every child unselected and scrolls to position 0.
     */
    public void selectOneChild(String childId){

        if (TextUtils.isEmpty(childId)) return;
        int targetPosition = 0;
        for (int i = 0; i < allStudentsList.size(); i++) {
            if (allStudentsList.get(i).getChildId().equals(childId)) {
                allStudentsList.get(i).setIsSelected(true);
                targetPosition = i;
            } else {
                allStudentsList.get(i).setIsSelected(false);

            }
        }
        selectChildIdList.clear();
        selectChildIdList.add(childId);

        chsv.scrollToPosition(targetPosition);
        HSVAdapter.notifyDataSetChanged();
            showStudentActivityPeriods();
        if (!loadHelper.getIsLoadingForChildId(childId)) {
            getStudentScoreForNet(childId);
        }
        if (!loadHelper.getIsNoteLoadingForChildId(childId)) {
            ((Fragment_Notes) this).getNotesDataFromNet();
        }
        refreshListView(false);

    }


    /**
     * Moves the displayed range to the current rating period stored locally, keeping it within
     * today: a start after today becomes today, and an end before today becomes today. Returns
     * without change when there is no portfolio or no current period (index -1). Any exception is
     * logged and the previous range stays.
     */
    protected void showStudentActivityPeriods() {
        try {

            Log.d(TAG, "showStudentActivityPeriods");
            PortfolioBean portfolio = getPortfolio();
            if (portfolio == null) return;
            ScoreTemplateDao.getScoreLevelByPortfolioId(portfolio.getId());
            List<PeriodsBean> periodsBeanList = classPortfolioPresenter.getCurrentPeriodsListFromLocal();
            int currentPeriodIndex = PeriodsBean.getCurrentPeriodIndex(periodsBeanList);
            if(currentPeriodIndex==-1){
                return;
            }
            // Stored dates use dashes; removing them gives the yyyyMMdd form used everywhere else
            // here.
            fromDate = periodsBeanList.get(currentPeriodIndex).getFromDate().replaceAll("-", "");
            toDate = periodsBeanList.get(currentPeriodIndex).getToDate().replaceAll("-", "");

            // Used when the start date is shorter than 8 characters.
            int fromDateYear = 2014;
            int fromDateMonth = 1;
            int fromDateDay = 1;
            if (fromDate != null && fromDate.length() >= 8) {
                fromDateYear = Integer.parseInt(fromDate.substring(0, 4));
                fromDateMonth = Integer.parseInt(fromDate.substring(4, 6));
                fromDateDay = Integer.parseInt(fromDate.substring(6, 8));
            }
            // GregorianCalendar months count from 0, hence the minus one. For example, month text
            // "03" becomes 2.
            Date fromD = new GregorianCalendar(fromDateYear, fromDateMonth - 1,
                    fromDateDay).getTime();

            Date nowD = new Date();
            if (fromD != null) {
                if (fromD.after(nowD))
                    fromDate = DateAndTimeUtility.getLocalDate("yyyyMMdd");

            }


            // a malformed end date falls back to the start date's values
            int toDateYear = fromDateYear;
            int toDateMonth = fromDateMonth;
            int toDateDay = fromDateDay;
            if (toDate != null && toDate.length() >= 8) {
                toDateYear = Integer.parseInt(toDate.substring(0, 4));
                toDateMonth = Integer.parseInt(toDate.substring(4, 6));
                toDateDay = Integer.parseInt(toDate.substring(6, 8));
            }
            Date toD = new GregorianCalendar(toDateYear, toDateMonth - 1,
                    toDateDay).getTime();
            if (toD != null && toD.before(nowD))
                toDate = DateAndTimeUtility.getLocalDate("yyyyMMdd");
            parseDisplayDate(fromDate, toDate);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "设置小孩portfolio活动评分周期错误，错误信息为：" + e.getMessage());
        }
    }

    /**
     * With no child chosen yet, the first child in the strip is used; if the strip adapter doesn't
     * exist yet, nothing is fetched.
     */
    public void getStudentScoreForNet() {
        if (TextUtils.isEmpty(chooseStudent.getChildId())) {
            if (HSVAdapter == null) return;
            chooseStudent = HSVAdapter.getItem(0);
        }

        getStudentScoreForNet(chooseStudent.getChildId());
    }

    /**
     * Creates the ScoreHelper on first use. On success the child is marked loaded and the list
     * filtered again; a failure changes nothing; offline, any open progress dialog is closed.
     */
    private void getStudentScoreForNet(final String studentId) {
        if (mScoreHelper == null)
            mScoreHelper = new ScoreHelper(getActivity());
        mScoreHelper.getStudentScoreForNet(studentId, new ScoreHelper.getStudentScoreCallBack() {
            @Override
            public void onRequestSuc() {
                loadHelper.setLoadForChildId(studentId);
                refreshListView();
            }

            @Override
            public void onRequestFail() {

            }

            @Override
            public void unconnectedNetwork() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    ProgressDialogUtil.dismissDialog(progressDialog);
                }
            }
        });


    }




    /**
     * Parses a JSON list of NoteScoreBean, replaces the student's stored scores (delete first,
     * then insert under the current room) and filters the list again. Parse or database errors are
     * logged, and the stored scores are then left as they were before the error.
     */
    protected void getScoreSuccess(String response, String studentId) {
        String roomId = getRoomId();
        try {
            List<NoteScoreBean> scoreBeans = GsonParseUtil.parseBeanFromJson(response, new TypeToken<List<NoteScoreBean>>() {
            });
            Log.d(TAG, "scoreBeans.size()=" + scoreBeans.size());
            ScoreDao.deleteScoreByStudentId(studentId);
            ScoreDao.insertScoreList(scoreBeans, roomId);

            refreshListView();

        } catch (Exception e) {
            Log.e(TAG, "score保存到数据库出错了，错误信息为：" + e.getMessage());
            e.printStackTrace();
        }


    }


    /**
     * Returns the first selected child, else the first child in the list, else null when the list
     * is empty.
     */
    public ChildInNote getNoteSelectChild() {

        for (ChildReportBean childReportBean : allStudentsList) {
            if (childReportBean.getIsSelected()){
                return childReportBean.createChildInNote();
            }

        }

        if(allStudentsList.size()>0){
            return allStudentsList.get(0).createChildInNote();
        }

        return null;
    }

    /**
     * With no children in the list, falls back to the first id in the application's student list,
     * and to an empty string if that lookup throws.
     */
    public String getSelectChildId() {
        if (getNoteSelectChild() == null) {
            try {
                return GlobalApplication.getInstance().getAllStudentsId().get(0);
            } catch (Exception e) {
                Log.e(TAG, "获取notes选择的小孩错误，错误信息为：" + e.getMessage());
                return "";
            }

        } else {
            return getNoteSelectChild().getId_str();
        }

    }

    /**
     * Checking the drop-down shows a child picker anchored below the offline banner. Closing it
     * unchecks the box; index -1 means no child was picked, otherwise that child becomes the
     * selection.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            SelectChildReportPopView selectChildPop = new SelectChildReportPopView(
                    getActivity(), allStudentsList);
            selectChildPop.showAsDropDown(networkUnavailableLayout);
            selectChildPop
                    .setDismissListener(new SelectChildReportPopView.OnSelectChildPopDismissListener() {
                        @Override
                        public void onDisMiss(int seletedChildIndex) {
                            dropDownCB.setChecked(false);
                            if (seletedChildIndex == -1)
                                return;


                            String childId = allStudentsList.get(seletedChildIndex).getChildId();
                            selectOneChild(childId);
                        }

                    });
        }
    }


    protected void startToUpload() {
        Utility.startUploadServer(getActivity());
    }

    /**
     * Handles the domain and work-sample labels. The date label also routes here but matches no
     * case, so it falls to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.note_domain:
                new ViewNoteDomainSelectDialog(this,portfolioBean, selectMesureList, listener).show(getFragmentManager(), "");
                break;

            case R.id.note_worksample:
                new OldDomainSelectDialog(sampleTagList, selectedSampleList, sampleListener).show(getFragmentManager(), "");
                break;
            default:
                break;
        }

    }


    /**
     * An empty link shows a no-link error dialog. Otherwise the link and name are passed to
     * WebViewActivity as the url and name extras.
     */
    private void goToPortfolioLink(String name, String link, PortfolioBean portfolioBeen) {
        if (TextUtils.isEmpty(link)) {
            String title = getString(R.string.dialog_title_portflio_noLink);
            String msg = getString(R.string.msg_portfolio_noLink);
            ToastShowHelper.showErrorFragment(getActivity(), title, msg);
        } else {

            Log.d(TAG, "Link=" + portfolioBeen.getLink());
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", link);
            intent.putExtra("name", name);
            startActivity(intent);

        }

    }

    /**
     * Marks the selection on a clone, so the shared portfolioBean is left unchanged. Zero selected
     * parent domains shows the portfolio abbreviation; otherwise the count, e.g. 2 selected shows
     * format_note_selectCount with 2. These label changes also reach the domain text watcher.
     */
    protected void initDomainTv() {
        if (portfolioBean == null || selectMesureList == null) {
            return;
        }
        PortfolioBean portfolioBean1 = portfolioBean.clone();

        PortfolioParser portfolioParser = new PortfolioParser();
        portfolioParser.initPortfolioSelectedStatus(portfolioBean1, selectMesureList);

        int selectCount = new PortfolioParser().getSelectedParentCount(portfolioBean1);
        if (selectCount == 0) {
            Log.i("chuyibo","在这里赋值1： " + portfolioBean1.getAbbreviation());
            domainTv.setText(portfolioBean1.getAbbreviation());
        } else {
            Log.i("chuyibo","在这里赋值2： " + FormatUtil.format(R.string.format_note_selectCount, selectCount));
            domainTv.setText(FormatUtil.format(R.string.format_note_selectCount, selectCount));
        }

    }

    protected void refreshListView() {
        refreshListView(true);
    }

    /**
     * Posting to the main handler means FilterListTask is created and started on the UI thread, as
     * AsyncTask requires, even when called from a background callback.
     */
    protected void refreshListView(final boolean isShowProgress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshListViewAfterFilter(isShowProgress);
            }
        });

    }

    /**
     * No samples shows the plain label; otherwise it shows the label, a colon and the selected
     * count.
     */
    protected void initWorkSample() {
        if (selectedSampleList.size() == 0) {
            workSampleTv.setText(getString(R.string.fragment_observation_key2));
        } else {
            String text = getString(R.string.fragment_observation_key2) + ":" + FormatUtil.format(R.string.format_note_selectCount, selectedSampleList.size());
            workSampleTv.setText(text);
        }
    }

    /**
     * The position must be within showingNotesList.
     */
    public void onItemClick(int position) {
        ObservationBean observationBean = showingNotesList.get(position);

        gotoEditPortfolio(observationBean);
    }

    /**
     * Opens the note editor with the note, its child id and the portfolio; the result comes back
     * under REQUESTCODE_NOTEDETAIL.
     */
    protected void gotoEditPortfolio(ObservationBean observationBean) {
        if (observationBean == null) return;
        Intent intent = new Intent(getActivity(), EditNoteActivity.class);
        intent.putExtra("childId", observationBean.getChildId());
        intent.putExtra("shouldDeliverReportBean", true);
            intent.putExtra("noteDetail", observationBean);
            intent.putExtra("portfolioBean", getPortfolio());
            startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_NOTEDETAIL);


    }

    /**
     * Returns the single selected child id, or an empty string before any child has been selected.
     */
    public String getPortfolioSelectChildId() {

        if (selectChildIdList != null && selectChildIdList.size() > 0) {
            return selectChildIdList.get(0);
        }

        return "";
    }


    /**
     * Reuses one attacher across menu rebuilds, clearing it first so earlier items are not carried
     * over.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(menuAttacher==null){
            menuAttacher = new ObservationMenuAttacher(this);

        }else {
            menuAttacher.clear();
        }
        menuAttacher.onCreateOptionsMenu(menu, inflater);
        Log.i("TAG", "======================>onCreateOptionsMenu");

    }

    public ObservationMenuAttacher getMenuAttacher() {
        return menuAttacher;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuAttacher.onOptionsItemSelected(item);


    }
    /**
     * With only one portfolio type, the action bar stays in standard mode with no switcher.
     * Otherwise a spinner listing the types becomes the custom view, and its position is restored
     * from actionBarIndex.
     */
    public void initActionBar() {
        List<PortfolioType> portfolioList = classPortfolioPresenter.getClassPortfolioList();
        if (portfolioList.size() == 1) {
            actionBar = getActivity().getActionBar();
            actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
            ActionBarUtil.configFragmentObservation(getActivity());
            return;
        }
        actionBar = getActivity().getActionBar();
        actionBar.removeAllTabs();
        ActionBarUtil.configFragmentStudents(getActivity(), "");
        actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowCustomEnabled(true);
        // The adapter is kept across calls, and its list is refilled so the spinner reflects the
        // presenter's current types.
        if (navAdapter == null) {
            navAdapter = new PortfolioNavListAdatper(getActivity(), portfolioList);
        } else {
            navAdapter.getPortfolioTypes().clear();
            navAdapter.getPortfolioTypes().addAll(portfolioList);
            navAdapter.notifyDataSetChanged();
        }
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                Gravity.LEFT);

        spinner = new Spinner(getActivity());
        Drawable background = getResources().getDrawable(R.drawable.actionbar_dropdown_navigation_item_background_light);
        spinner.setBackground(background);
        spinner.setAdapter(navAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("TAG", "========>spinner onItemSelected<==========");
                portfolioType = portfolioList.get(position);
                actionBarIndex = position;
                selectMesureList.clear();
                selectedSampleList.clear();
                switchClassPortfolio(portfolioType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setDropDownWidth(Utility.dip2px(200));
        actionBar.setCustomView(spinner, lp);
        resetNavPosition();

    }

    /**
     * Always returns true; the presenter does the actual switch.
     */
    private boolean switchClassPortfolio(PortfolioType portfolioType) {
        classPortfolioPresenter.setCurrentPorfolioType(portfolioType);
        return true;
    }
    private void resetNavPosition() {
        if(actionBar!=null&&spinner!=null){
            spinner.setSelection(actionBarIndex);
        }
    }
    /**
     * Repaints the action bar background and the three filter labels in the theme's colours;
     * labels not created yet are skipped.
     */
    @Override
    public void switchTheme(ThemeConfig config) {
        getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(config.getBackgroundColor()));

        if (domainTv != null) {
            domainTv.setTextColor(getResources().getColor(config.getTextColor()));
        }

        if (dateTv != null) {
            dateTv.setTextColor(getResources().getColor(config.getTextColor()));
        }

        if (workSampleTv != null) {
            workSampleTv.setTextColor(getResources().getColor(config.getTextColor()));
        }
    }

    /**
     * Shows the portfolio name in the domain label, which also fires the domain text watcher.
     */
    @Override
    public void setPortfolio(PortfolioBean portfolioBean) {
        this.portfolioBean = portfolioBean;
        Log.i("chuyibo","在这里赋值3： " + portfolioBean.getName());
        domainTv.setText(portfolioBean.getName());

    }

    /**
     * Uses only the first active period. If its start is before today, the end is clamped to today
     * when it has also passed. Otherwise the range becomes half a year ago to today. Dashes are
     * then stripped, and the range is displayed.
     */
    @Override
    public void setRatingPeriods(List<PeriodsBean> ratingPeriods) {
        for (PeriodsBean bean : ratingPeriods) {
            if (!bean.isActived()) continue;
            String from = bean.getFromDate();
            String to = bean.getToDate();


            if(DateAndTimeUtility.isEarlyDate(from, DateAndTimeUtility.getLocalDate("yyyy-MM-dd"))){
                if(DateAndTimeUtility.isEarlyDate(to, DateAndTimeUtility.getLocalDate("yyyy-MM-dd")))
                 to =  DateAndTimeUtility.getLocalDate("yyyyMMdd");
            }else {
                to = DateAndTimeUtility.getLocalDate("yyyyMMdd");
                from =  DateAndTimeUtility.getHalfYearAgoDate("yyyyMMdd");
            }

            fromDate = from.replaceAll("-", "");
            toDate = to.replaceAll("-", "");
            parseDisplayDate(fromDate, toDate);

            break;
        }


    }

    /**
     * Puts the presenter's notes and drafts into the list, sorts it with ObservationBeansSortUtil
     * and shows it. The refreshListView call then runs FilterListTask, which replaces this list
     * with the filtered local data.
     */
    @Override
    public void setNoteData(PortfolioType type,List<ObservationBean> observationBeans) {
       showingNotesList.clear();
       if(observationBeans!=null){
           showingNotesList.addAll(observationBeans);
       }
        List<ObservationBean> drafNote = getPresenter().getDrafNote(type);
        if(!drafNote.isEmpty()){
            showingNotesList.addAll(0, drafNote);
        }
        Collections.sort(showingNotesList,new ObservationBeansSortUtil());

        isShowEmpty(showingNotesList);
        refreshListView();
    }

    @Override
    public String getSelectChildIdStr() {
        return getPortfolioSelectChildId();
    }

    /**
     * The child portfolio shows the child strip header again when only the filter header is left,
     * and hides the divider. Class and program portfolios remove the strip and show the divider.
     * The list is emptied until new data arrives.
     */
    @Override
    public void setViews(PortfolioType newType) {
        switch (newType) {
            case CHILD_PORTFOLIO:
                if(notesListView.getHeaderViewsCount()<=1) {
                    notesListView.addHeaderView(headView);
                }
                if(headview_divider!=null){
                    headview_divider.setVisibility(View.GONE);
                }
                break;
            case CLASS_PORTFOLIO:

                notesListView.removeHeaderView(headView);
                if(headview_divider!=null){
                    headview_divider.setVisibility(View.VISIBLE);
                }
                break;
            case PROGRAM_PORTFOLIO:
                notesListView.removeHeaderView(headView);
                if(headview_divider!=null){
                    headview_divider.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
        showingNotesList.clear();
        isShowEmpty(showingNotesList);
        notesListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchData(PortfolioType portfolioType) {
        classPortfolioPresenter.getCurrentPortfolioTypeData(portfolioType);
    }

    @Override
    public void onHttpRequestFinish() {
        onHttpAsyncThreadFinish();
    }

    /**
     * Shows the loading dialog, counts the request and registers it with requestHolder. Offline,
     * the dialog is closed at once while the count stays raised.
     */
    @Override
    public void onHttpRequestStart(Object object) {
        ProgressDialogUtil.showLoading(progressDialog);
        onHttpAsyncThreadStart();
        requestHolder.addRequest(object);

        if(!NetConnectUtil.isNetworkConnected(getActivity()))  {
        	if (progressDialog!=null&&progressDialog.isShowing()) {
        		ProgressDialogUtil.dismissDialog(progressDialog);
			}
        }
    }

    /**
     * Redraws rows from the current list without filtering again.
     */
    @Override
    public void refreshListViewOnly() {

        if (notesListViewAdapter != null) {
            notesListViewAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public ArrayList<String> getSelectWorkSample() {
        return selectedSampleList;
    }

    @Override
    public ArrayList<String> getSelectDomain() {
        return selectMesureList;
    }


    @Override
    public void onDestroyOptionsMenu() {
        if(menuAttacher!=null) {
            menuAttacher.onDestroyOptionsMenu();
        }
    }

    /**
     * Resets the shared portfolio type to child, so the next screen starts there, then hands this
     * fragment to the leak watcher after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if(menuAttacher!=null) {
            menuAttacher.onDestroyOptionsMenu();
        }
        ClassPortfolioDataImp.getInstance().setCurrentPortfolioType(PortfolioType.CHILD_PORTFOLIO);
        super.onDestroy();
        RefWatcher refWatcher = GlobalApplication.getRefWatcher(getActivity());

        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }


    /**
     * In this class it only resets loadHelper's loading state; selectOneChild calls it through a
     * Fragment_Notes cast.
     */
    public void getNotesDataFromNet() {

        loadHelper.reSetLoading();
    }




    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so the banner only reacts while the fragment is
        // resumed.
        ConnectionChangeManager.getInstance().registLisener(connectionChangeListener, true);


        super.onResume();
    }

    @Override
    public void onPause() {
        ConnectionChangeManager.getInstance().unregistLisener(connectionChangeListener);
        MediaUtil.getInstance().stop();
        super.onPause();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment stops any audio that is playing.
        if(hidden){
            MediaUtil.getInstance().stop();
        }
        super.onHiddenChanged(hidden);
    }


    /**
     * Reset to true at the start of each canScore() call. Only the no-score-level branch sets it
     * false, and goToScore launches only while it is true.
     */
    private boolean canScore =true;
    /**
     * Checks, in order: a domain was chosen; the tag is not Custom or WorkSample; the note is not
     * a draft and has a note id. Then, when the row's tag is in this portfolio's domains in an
     * active class, the room must have a score template. In every other case the domain must have
     * a non-empty score level string for the portfolio. Each failed check shows its toast.
     */
    private boolean canScore(){
        canScore =true;
        if (TextUtils.isEmpty(selectDomainId)) {
            return false;
        }
        if("Custom".equals(selectTagType)){
            ToastShowHelper.showToast(R.string.custom_tag_can_not_score, true,false);
            return false;
        }else if("WorkSample".equals(selectTagType)){
            ToastShowHelper.showToast(R.string.work_sample_can_not_score, true,false);
            return false;
        }
        ObservationBean currentObservation = showingNotesList.get(notesIndex);
        if(currentObservation.getIsDraft()){
            ToastShowHelper.showToast(R.string.note_not_upload_point, true,false);
            return false;
        }
        if(!currentObservation.hasNoteId()){
            ToastShowHelper.showToast(R.string.observateNoScore, true,true);
            return false;
        }

        String portfolioId = getPortfolio().getId();
        String scoreLevelString = ScoreTemplateDao.getScoreLevelStringByPortfolioIdAndDminId(portfolioId, selectDomainId);

        Log.d(TAG,"这个标签的返回结果为："+scoreLevelString);
        if(notesListViewAdapter.getItem(notesIndex).getIsThisPortfolioDomain() && !Utility.isInactiveClass()){
            if(!GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().isHas_score_template()){
                ToastShowHelper.showToast(R.string.this_domain__not_support_score, true,false);
                return false;
            }
        }else {
            if( "".equals(scoreLevelString) ){
                ToastShowHelper.showToast(R.string.this_domain_can_not_score, true,false);
                canScore =false;
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the tapped domain on the note; if several match, the last one wins. It then opens the
     * single-note status screen (CN build, single-note rating on, not a demo class) or the
     * report-and-score screen. The result comes back as request 161, which refreshes the list.
     */
    protected synchronized void goToScore(String fromDate, String toDate, String alias) {
        if (TextUtils.isEmpty(selectDomainId)) return;

            ObservationBean currentObservation = showingNotesList.get(notesIndex);
            DomainInAntiBean domainInAntBean = null;
            for (int i = 0; i < currentObservation.getDomain().size(); i++) {
                if (selectDomainId.equals(currentObservation.getDomain().get(i).getId())) {
                    domainInAntBean = currentObservation.getDomain().get(i).getDomainInAntBean();
                }
            }


            Intent intent;
            if(PropertyUtil.isCn()&& UserDataSPHelper.getSingleNoteRateSwitch() && !Utility.isDemoClass()) {
                intent = new Intent(getActivity(), SingleNoteStatusActivity.class);
                intent.putExtra("studentName", chooseStudent.getDisPlayName());

            }else {
                intent = new Intent(getActivity(), ReportAndScoreActivity.class);
            }

            intent.putExtra("fromDate", fromDate);
            intent.putExtra("todate", toDate);
            if (!selectChildIdList.isEmpty())
                intent.putExtra("studentId", selectChildIdList.get(0));
            intent.putExtra("domainInAntiBean", domainInAntBean);
            intent.putExtra("alias", alias);
            // Launches only when the room has a score template and the last canScore() call did
            // not mark the domain unscoreable.
            if (GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().isHas_score_template() && canScore) {
                startActivityForResult(intent, 161);
            }
    }

    /**
     * Returns the local template count. When that is 0 and there is a portfolio id, it also starts
     * a network fetch, but still returns 0 for this call.
     */
    protected int getScoreTemplates(String portfolioId) {
        int scoreTemplates = ScoreTemplateDao.getScoreLevelByPortfolioId(portfolioId);
        Log.d(TAG,"获取到的模板个数为："+scoreTemplates);
        if (scoreTemplates == 0 && !TextUtils.isEmpty(portfolioId))
        {
            getPeriodsHelper().getScoreTemplatesForNet(portfolioId, getSelectChildId(), false);

        }
        return scoreTemplates;
    }

    /**
     * Checks where the note's creation time falls among the child's local periods. -2 shows
     * toast_periods_error. -1 shows the out-of-date dialog, only when the room has a score
     * template. Otherwise scoring proceeds when the note's period is the current one, or when
     * isCurrentPeriod returns 1 for the current period. For any other period, a dialog offers to
     * make that period active.
     */
    protected void canGoScore(String fromDate, String toDate, String alias) {

        if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
            ToastShowHelper.showToast(R.string.toast_periods_outActivedPeriods, true, true);
            return;
        }
        PeriodsBean period = new PeriodsBean(fromDate, toDate);
        period.setAlias(alias);
        // Without notes or local periods there is nothing to check, and the call ends silently.
        if (showingNotesList == null || showingNotesList.isEmpty()) return;
        ObservationBean observationBean = showingNotesList.get(notesIndex);
        List<PeriodsBean> periodsBeanList  = PeriodsDBDao.getPeriodsByStudent(getSelectChildId());
        if(periodsBeanList.isEmpty()) return;

            int periodIndex = period.getPeriodIndex(observationBean.getCreate_at(), periodsBeanList);
            if (periodIndex == -2) {
                ToastShowHelper.showToast(R.string.toast_periods_error, true, true);

            } else if (periodIndex == -1) {
                if(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().isHas_score_template()){
                    String msgContent = GlobalApplication.getInstance().getString(R.string.msg_periodsOutDate);
                    String titleContent = GlobalApplication.getInstance().getString(R.string.dialog_title_tips);
                    ToastShowHelper.showErrorFragment(getActivity(), titleContent, msgContent);
                }
            } else {
                int currentPeriodIndex = PeriodsBean.getCurrentPeriodIndex(periodsBeanList);
                PeriodsBean currentPeriodsBean = currentPeriodIndex == -1 ? null : periodsBeanList.get(currentPeriodIndex);
                if (periodIndex == currentPeriodIndex || (currentPeriodsBean != null && PeriodsBean.isCurrentPeriod(observationBean.getCreate_at(), currentPeriodsBean.getFromDate(), currentPeriodsBean.getToDate()) == 1)) {
                    goToScore(fromDate, toDate, alias);
                } else {
                    PeriodSetActivedFragment.showDialog(getActivity(), null, periodsBeanList.get(periodIndex), false, getPeriodsHelper());
                }
            }
    }

    /**
     * With a null date it shows today in the default label format for the build. Otherwise each
     * date is cut to its first 8 characters (a 14-character timestamp keeps only yyyyMMdd), stored
     * in the fields and displayed in the build's date style. In both cases the presenter's range
     * is then set, and its cache map cleared.
     */
    protected void parseDisplayDate(String fromDate, String toDate) {
        Log.d(TAG, "parseDisplayDate " + fromDate);
        if (fromDate == null || toDate == null) {
            if (PropertyUtil.isCn()) {
                dateTv.setText(FormatUtil.format(R.string.format_note_selectDate_default, DateAndTimeUtility.getLocalDate(getString(R.string.format_time_contentTitle_plg))));
            } else {
                dateTv.setText(FormatUtil.format(R.string.format_note_selectDate_default, DateAndTimeUtility.getLocalDate(getString(R.string.format_time_noteSelect))));
            }
        } else {
            if (fromDate.length() > 8) {
                fromDate = fromDate.substring(0, 8);
            }
            if (toDate.length() > 8) {
                toDate = toDate.substring(0, 8);
            }
            this.fromDate = fromDate;
            this.toDate = toDate;
            String result;
            if (PropertyUtil.isCn()) {
                String cnFromDate = DateAndTimeUtility.showCnDate(getActivity(), "yyyyMMdd", fromDate);
                String cnToDate = DateAndTimeUtility.showCnDate(getActivity(), "yyyyMMdd", toDate);
                result = getString(R.string.format_note_selectDate_default2, cnFromDate, cnToDate);

            } else {
                String fromDate2 = DateAndTimeUtility.showDate(getActivity(), "yyyyMMdd",
                        fromDate);
                String toDate2 = DateAndTimeUtility.showDate(getActivity(), "yyyyMMdd",
                        toDate);
                result = getString(R.string.format_note_selectDate_default2, fromDate2, toDate2);
            }
            dateTv.setText(result);
        }
        // Null dates fall back to half a year ago and today; others go through toUploadDate. The
        // local parameters shadow the fields here.
        classPortfolioPresenter.setFromDate(fromDate == null ? DateAndTimeUtility.getHalfYearAgoDate("yyyyMMdd") : DateAndTimeUtility.toUploadDate("yyyyMMdd", fromDate));
        classPortfolioPresenter.setToDate(toDate == null ? DateAndTimeUtility.getLocalDate("yyyyMMdd") : DateAndTimeUtility.toUploadDate("yyyyMMdd", toDate));
        classPortfolioPresenter.clearCachMap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes only refresh the rows; the empty view is updated after any result.
        if (requestCode == 153) {
            notesListViewAdapter.notifyDataSetChanged();
        } else if (requestCode == 161){
            notesListViewAdapter.notifyDataSetChanged();
        }
        isShowEmpty(showingNotesList);
    }

    /**
     * Creates the helper once and wires it to periodsCallback, so every period and template result
     * from it lands there.
     */
    public PeriodsHelper getPeriodsHelper() {
        if(periodsHelper==null){
             periodsHelper = new PeriodsHelper(getActivity());
            periodsHelper.setCallback(periodsCallback);
        }
        return periodsHelper;
    }

    /**
     * Never returns null; without a portfolio, callers get a fresh empty bean, whose id may then
     * be empty.
     */
    public PortfolioBean getPortfolio() {
        return portfolioBean != null ? portfolioBean : new PortfolioBean();
    }

    public ArrayList<TagBean> getSampleTagList() {
        return sampleTagList;
    }

    public ViewNoteDomainSelectDialog.NoteTagSelectListener getListener() {
        return listener;
    }

    public OldDomainSelectDialog.SampleNoteTagSelectListener getSampleListener() {
        return sampleListener;
    }

    public ArrayList<ChildReportBean> getAllStudentsList() {
        return allStudentsList;
    }

    public View getSampleView() {
        return workSampleTv;
    }

    public View getDateView() {
        return dateTv;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public ClassPortfolioPresenter getPresenter() {
        return classPortfolioPresenter;
    }

    /**
     * Shows the empty-state text only when the given list is null or has no items.
     */
    private void isShowEmpty(ArrayList<ObservationBean> showingNotesList) {
        if (showingNotesList != null && showingNotesList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads only the first shown note; with no notes it returns false.
     */
    public boolean getUnscoreable(){
        if (showingNotesList.size()>0)
            return showingNotesList.get(0).getUnscoreable();
        else return false;
    }

    /**
     * After 400 ms, highlights the host HomeActivity's student button with a spotlight that
     * carries its own title and description strings.
     */
    public void showShower() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MyRadioButton btn = ((HomeActivity)getActivity()).getFragment_studentButton();
                SpotlightSequence.getInstance(getActivity(), ShowerUtils.getConfig())
                        .addSpotlight(btn, "点名册", "查看班级的教师和添加学\n邀请家长开通账号","student_btn")
                        .startSequence();
            }
        }, 400);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Returns false without a request when there is no group id or the class is a demo class.
     * Otherwise it enqueues the room request and returns isSuccess as it stands at that moment;
     * the callbacks set it later, when the response arrives. Without an activity the request is
     * not sent, but a finish is still counted.
     */
    public boolean getGroupInfoFromNet() {
    	String groupId = GlobalApplication.getInstance().getGroupId();
    	
    	if (TextUtils.isEmpty(groupId)||Utility.isDemoClass()) {
			return false;
		}
    	

        Call<String> call = RetrofitBase.setHeadersWithNetUrl().create(ClassApi.class).getRoomInfo(UrlUtil.getGroupUrl(groupId));
        if (getActivity() != null)
            ((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener() {
                @Override
                public void onRequestSuc(int what, Response response) {
                    onGetGroupFromNetSuccess(response.body().toString());
                    onHttpAsyncThreadFinish();
                    isSuccess = true;
                }

                @Override
                public void onRequestFail(int what, String error) {
                    onGetGroupFromNetFailed(what);
                    onHttpAsyncThreadFinish();
                    isSuccess = false;
                }

                @Override
                public void unconnectedNetwork() {
                    ProgressDialogUtil.dismissDialog(progressDialog);
                }
            });
        else
            onHttpAsyncThreadFinish();

        return isSuccess;
    }
    /**
     * Parses the same response twice, as the full room (teachers and children) and as the room
     * bean. The room bean becomes the account's current room, the account JSON is saved to
     * preferences and reloaded, and the lists are stored. Any exception is printed and the rest of
     * the steps are skipped.
     */
    private void onGetGroupFromNetSuccess(String response) {
        try {
            LogUtil.d("从服务器获取的班级信息为：" + response);
            RoomOuterBean roomOuterBean = GsonParseUtil.parseBeanFromJson(response, RoomOuterBean.class);
            RoomBean roombean = GsonParseUtil.parseBeanFromJson(response, RoomBean.class);

            GlobalApplication.getInstance().getAccountBean().setCurrentRoombean(roombean);
            SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean()));
            GlobalApplication.getInstance().reloadAccountBean();

            saveDataToDB(roomOuterBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Code 0 shows the network error message; any other code shows the load-failed toast.
     */
    private void onGetGroupFromNetFailed(int code) {
        if (code == 0) {
            AppMsgShowManager.showGetNetError(getActivity());
        }else {
            ToastShowHelper.showToast(R.string.toast_load_failed, true, false);
        }
    }
    /**
     * Runs on its own single-thread executor. shutdown lets the submitted task finish but accepts
     * no more. The room's teachers and students are deleted and then inserted again; inactive
     * classes store the deleted children, others the current children.
     */
    private void saveDataToDB(final RoomOuterBean roombean) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String roomId = GlobalApplication.getInstance().getGroupId();
                TeacherDBDao.deleteTeachers(roomId);
                TeacherDBDao.insertTeachersProfile(roombean.getTeachers());
                StudentDBDao.deleteStudents(roomId, "false", "false");

                if(Utility.isInactiveClass()){
                    GlobalApplication.getInstance().setAllStudentsInfo(roombean.getDeletedChildren());
                    StudentDBDao.insertStudentsInfo( roombean.getDeletedChildren(),roomId, "false", "false");

                }else{
                    GlobalApplication.getInstance().setAllStudentsInfo(roombean.getChildren());
                    StudentDBDao.insertStudentsInfo(roombean.getChildren(),roomId, "false", "false");
                }
            }
        });
        executor.shutdown();
    }



}
