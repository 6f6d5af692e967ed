/*
 * Shows one child's reports for a chosen date range: a header holds the range, a horizontal strip
 * of children and a send button, and the list below holds that child's reports. StudentDBAsyncTask
 * (or myThread with myHandler) loads the class's children off the main thread and turns them into
 * ChildReportBean rows, then the first child is selected and reports are fetched. Selecting
 * another child empties reportList and reloads it through ReportBaseHelper; the map isLoadFromNet
 * decides whether the database alone is enough or the network must be asked again. Results come
 * back through reportCallBack, which swaps the contents of reportList under locker and refreshes
 * the adapter. Add, edit and delete results and upload results are merged back into reportList by
 * identity or server id, while deletes go through the draft, daily-report or to-be-uploaded tables
 * depending on the report's state.
 */
package com.lg.newbackend.ui.view.reports;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.DomainInNoteBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.note.TagBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.service.UploadOfflineNotesBroadcastManager;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.database.dao.DemoClassRecordDBDao;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.database.dao.DraftReportDBDao;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.appmsgHelper.AppMsgShowManager;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.helper.observationHelper.PortfolioParser;
import com.lg.newbackend.support.helper.reportHelper.DisplayContentParser;
import com.lg.newbackend.support.helper.reportHelper.EditReportDialogHelper;
import com.lg.newbackend.support.helper.reportHelper.ReportBaseHelper;
import com.lg.newbackend.support.helper.reportHelper.ReportMenuAttacher;
import com.lg.newbackend.support.helper.reportHelper.ReportNormalFuctionAttacher;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.managers.ConnectionChangeManager;
import com.lg.newbackend.support.managers.ManualSyncManager;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.showcase.FragmentReportShower;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.global.HSV_AllStudents_Report_Adapter;
import com.lg.newbackend.ui.adapter.report.ReportAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.dialog.report.DailyReportFragment;
import com.lg.newbackend.ui.view.dialog.report.ReportContentDetailFragment;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.widget.SelectChildReportPopView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.leakcanary.RefWatcher;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Abstract base for report screens. It handles clicks on the child strip, the drop-down checkbox,
 * the date picker's range change and the send button itself; changeHeadBarStatus and
 * invailChildInfo are the hooks a subclass can override to react to the selected child.
 */
public abstract class Fragment_Report_Base extends Fragment implements HSV_AllStudents_Report_Adapter.OnRecyclerViewItemClickListener,
        CompoundButton.OnCheckedChangeListener, com.lg.newbackend.ui.view.dialog.report.DailyReportFragment.OnReportDateChangedListener, View.OnClickListener {

    /**
     * Action handled by UpdateBroadcastReceiver: on it the fragment forgets which children were
     * loaded from the network and fetches again. The receiver is registered in onCreate and
     * unregistered in onDestroy.
     */
    public static final String BROADCAST_ACTION_REFRESH_REPORTLIST_AFTER_UPDATE = "com.lg.newbackend.broadcast" +
            ".refreshReport.action";
    /**
     * Bundle keys written by onSaveInstanceState and read back in dataInit; both sides use these
     * constants, so a key only has to change here.
     */
    public static final String SHOW_DATE = "showDate";
    public static final String FROM_DATE = "fromDate";
    public static final String TO_DATE = "toDate";
    public static final String API_DATE = "apiDate";
    public static final String ALL_STUDENTS_BEAN_LIST = "allStudentsBeanList";
    public static final String POSITION_IN_ADAPTER = "positionInAdapter";
    public static final String SELECTED_CHILD_BEAN = "selectedChildBean";
    /**
     * Used as the analytics screen name in onStart and as the log tag for most messages in this
     * class.
     */
    private static final String PATH_NAME = "Fragment_Report_Base";
    protected static final String TAG = "Fragment_Report_Base";
    protected TextView currentDate;
    protected TextView sendReport;
    protected RecyclerView chsv;
    protected ViewGroup headView;
    protected ListView listView;
    /**
     * showDate is only the header text. fromDate and toDate, always in yyyy-MM-dd, bound every
     * report query. apiDate is the day sent with the guardian email, the day demo reports are
     * generated for, and the filter applied to upload and copy refreshes.
     */
    protected String showDate, apiDate, fromDate, toDate;
    protected CheckBox dropDownCB;
    protected FragmentReportShower showCaser;
    protected CustomProgressDialog progressDialog = null;
    /**
     * Same instance the ReportAdapter holds; it is always refilled in place with clear and addAll
     * or edited by index, never reassigned, so the adapter keeps seeing changes. Changes from
     * callbacks are wrapped in locker together with the adapter notify.
     */
    protected ArrayList<ReportBean> reportList = new ArrayList<>();
    /**
     * Shared with HSVAdapter and the drop-down picker; like reportList it is refilled in place so
     * those views keep the same list.
     */
    protected ArrayList<ChildReportBean> allStudentsBeanList = new ArrayList<>();
    /**
     * Keyed by child id: true once a network load for that child succeeded in the current range.
     * reloadReportData then reads only the database; false or no entry sends it to the network.
     * The whole map is cleared on a date change and on the refresh broadcast, and every child is
     * reset to false when the students are loaded.
     */
    protected Map<String, Boolean> isLoadFromNet = new HashMap<>();
    protected ReportAdapter adapter;
    protected ReportNormalFuctionAttacher functionAttacher;
    protected HSV_AllStudents_Report_Adapter HSVAdapter;
    /**
     * Null while the class has no children; getSelectedChildId then returns null and
     * getReportsFromNet stops before any query.
     */
    protected ChildReportBean selectedChildBean;
    /**
     * 适配器中正在编辑的列表项的位置
     */
    private int positionInAdapter;
    /**
     * True only between onResume and onPause; StudentDBAsyncTask reads it to decide whether to
     * apply its result now or repeat the load on the next resume.
     */
    private boolean isRunning = false;
    private boolean reloadStudentsOnResume = false;
    private View contentView;
    private View emptyView;
    /**
     * Bound to progressDialog in buildlayout and passed to ReportBaseHelper, so requests made by
     * the helper share this dialog.
     */
    protected RequestHolder requestHolder = new RequestHolder();
    private Handler handler = new Handler();
    /**
     * Lock held while reportList is changed and the adapter is notified, so the list contents and
     * the notify happen as one step.
     */
    private final Object locker = new Object();
    /**
     * Main-thread end of the myThread path. It applies the converted child list, fetches reports
     * and selects the first child, in the same order as StudentDBAsyncTask.onPostExecute but
     * without the isRunning check.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list built by myThread travels in msg.obj; the cast is unchecked.
            List<ChildReportBean> list = (List<ChildReportBean>) msg.obj;
            Fragment_Report_Base that = new WeakReference<Fragment_Report_Base>(Fragment_Report_Base.this).get();
            if (that == null) {
                dismissProgressDialog();
                return;
            }
            onGetStudentsFromDBSuccess(list);
            Log.i("jdoe","获取数据getReportsFromNet 2");
            Log.i("jdoe","getReportsFromNet方法执行 1");
            // Reports are fetched before the click call: onGetStudentsFromDBSuccess has already
            // selected child 0, so onHslListItemClick(0) finds that child equal to the selection
            // and returns without reloading, leaving this call as the one that loads reports.
            getReportsFromNet(true);
            onHslListItemClick(0);
            dismissProgressDialog();
        }
    };
    /**
     * Background variant of student loading: generates demo reports when needed, converts the
     * children and hands the list to myHandler through a Message.
     */
    Thread myThread = new Thread(new Runnable() {
        @Override
        public void run() {
            List<ChildBean> childBeanList = GlobalApplication.getInstance().getAllStudentsInfo();
            // DemoClassRecordDBDao.hasGenerate keyed by room and apiDate lets generation happen
            // once per room and day; a null student list skips generation and becomes an empty
            // list below.
            if (childBeanList != null && Utility.isDemoClass() && !DemoClassRecordDBDao.hasGenerate(getRoomId(),
                    apiDate)) {
                new DemoClassGenerater().generateAndSaveReports(getRoomId(), childBeanList);
            }
            List<ChildReportBean> childReportBeanList = parseDataToChildReportBeanList(childBeanList);
            Message msg = new Message();
            msg.obj = childReportBeanList;
            myHandler.sendMessage(msg);
        }
    });
    private UpdateBroadcastReceiver updateBroadcastReceiver;
    /**
     * Callbacks from the report detail dialog and the adapter. A position of -1 keeps the position
     * remembered in positionInAdapter, which onReportListItemClick stores before the detail opens;
     * any other value replaces it.
     */
    OnContentDetailListener contentDetailListener = new OnContentDetailListener() {

        @Override
        public void onUpdate(int position) {
            if (position != -1) {
                Fragment_Report_Base.this.positionInAdapter = position;
            }
            // Opens the edit flow for that report with the selected child; the edited result comes
            // back through onActivityResult.
            EditReportDialogHelper.update(Fragment_Report_Base.this, reportList.get(positionInAdapter),
                    getSelectedChildId());
        }

        @Override
        public void onDelete(int position) {
            if (position != -1) {
                Fragment_Report_Base.this.positionInAdapter = position;
            }
            deleteNote(positionInAdapter);
        }

        @Override
        public void saveToNote(int position) {
            if (position != -1) {
                Fragment_Report_Base.this.positionInAdapter = position;
            }
            // Copies the report into a new observation through getPortfolio and stores it as a
            // draft note; the report itself is left unchanged.
            ObservationBean noteBean = getPortfolio(reportList.get(positionInAdapter));
            noteBean.setIsDraft(true);
            DraftNoteDBDao.insertOneDraftNote(noteBean);
            Toast.makeText(getActivity(), getResources().getString(R.string.toast_save_successfully),
                    Toast
                            .LENGTH_SHORT).show();
        }

    };
    /**
     * Counter used only in the log line of refreshReportAfterDeleteReport.
     */
    int temp = 1;
    /**
     * Shows or hides the offline banner in the header. It is registered in onResume and removed in
     * onPause, so it only reacts while the fragment is resumed.
     */
    ConnectionChangeManager.OnConnectionChangeListener listener = new ConnectionChangeManager.OnConnectionChangeListener() {

        @Override
        public void onConnected() {
            if (networkUnavailableLayout != null) {
                networkUnavailableLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDisConnected() {
            if (networkUnavailableLayout != null) {
                networkUnavailableLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    Repository repository;
    private ReportMenuAttacher menuAttacher;
    private TextView reportEmpty;
    private ReportBaseHelper reportHelper;
    protected boolean isReloading;
    protected View networkUnavailableLayout;
    /**
     * Receives the results of getReportFromDB and getReportsFromNet. Only results with isFromNet
     * true mark the child as loaded, so database reads never stop the next selection from asking
     * the network.
     */
    private ReportBaseHelper.ReportCallBack reportCallBack = new ReportBaseHelper.ReportCallBack() {
        @Override
        public void getReportsSuccess(List<ReportBean> reportBeans, Boolean isFromNet) {

            if (isFromNet) {//只有成功了才，置为真。
                isLoadFromNet.put(getSelectedChildId(), true);
            }
            Log.d(PATH_NAME, "report callback reportsize=" + reportBeans.size());
            // The list swap, the empty view, the adapter notify and the send button state change
            // together under locker, so the adapter never sees a half-filled list.
            synchronized (locker) {
                reportList.clear();
                reportList.addAll(reportBeans);
                isShowEmpty(reportList);
                adapter.notifyDataSetChanged();
                initSendBtnAfterReload();
            }
        }
    };

    /**
     * Registers the refresh receiver on the host activity; onDestroy unregisters it, and the two
     * calls must stay paired because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks never run and menuAttacher is never created.
        setHasOptionsMenu(true);
        functionAttacher = new ReportNormalFuctionAttacher(this);
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_REFRESH_REPORTLIST_AFTER_UPDATE);
        getActivity().registerReceiver(updateBroadcastReceiver, filter);

        repository = new Repository(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        GlobalApplication.getInstance().setmCurrentActivity(getActivity());
        // Analytics screen tracking
        new Thread() {
            @Override
            public void run() {

                GlobalApplication application = GlobalApplication.getInstance();
                Tracker mTracker = application.getTracker(GlobalApplication.TrackerName.APP_TRACKER);
                mTracker.setScreenName(PATH_NAME);
                mTracker.set("uid", GlobalApplication.getInstance().getUserId_2());
                mTracker.set("uName", GlobalApplication.getInstance().getUserName());
                mTracker.set("uEmail", GlobalApplication.getInstance().getUserEmail());
                mTracker.send(new HitBuilders.AppViewBuilder().build());

            }
        }.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is added in buildlayout, before fillLayoutdata sets the adapter; older
        // ListView versions reject headers added after setAdapter.
        contentView = (RelativeLayout) inflater.inflate(R.layout.hashead_butnotmatch_listview, container, false);
        listView = (ListView) contentView.findViewById(R.id.listView);
        reportEmpty = (TextView) contentView.findViewById(R.id.imv_empty);

        buildlayout();
        return contentView;
    }

    /**
     * 构建layout
     *
     */

    private void buildlayout() {
        // The dialog is created here; getReportHelper captures whatever progressDialog holds at
        // its first call, so that call must come after this line or the helper keeps a null
        // dialog.
        progressDialog = new CustomProgressDialog(getActivity());
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
        headView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.headview_fragment_report_base,
                null);
        listView.addHeaderView(headView);

        currentDate = (TextView) headView.findViewById(R.id.editreport_currentdate);
        sendReport = (TextView) headView.findViewById(R.id.editreport_sendReport);

        // Horizontal strip of children; fixed size lets the RecyclerView skip relayout when its
        // items change.
        chsv = (RecyclerView) headView.findViewById(R.id.editreport_chsv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chsv.setHasFixedSize(true);
        chsv.setLayoutManager(layoutManager);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout
                .report_list_empty, null);
        dropDownCB = (CheckBox) headView.findViewById(R.id.reportDropDownBt);
        networkUnavailableLayout = headView.findViewById(R.id.network_unavailable_layout);
        ((HomeActivity) getActivity()).registIgnoreView(chsv);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillLayoutdata();
        dataInit(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    private void fillLayoutdata() {
        // The adapter wraps reportList directly, so every change to that list must be followed by
        // a notify.
        adapter = new ReportAdapter(this, listView, reportList, getContext());
        adapter.setContentDetailListener(contentDetailListener);
        listView.setAdapter(adapter);
        // Image loading is paused while the list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtil.getImageLoader(), true,
                true));
        if (Utility.isInactiveClass()) {
            listView.setSelector(android.R.color.transparent);
        }
        // Both branches build the same query range, fromDate from getDayAgoDate with -6 and toDate
        // as today, both in yyyy-MM-dd; they differ only in the title format, and the first
        // showDate assignment in each branch is replaced by the range string.
        if (PropertyUtil.isCn()) {
            showDate = DateAndTimeUtility.getLocalDate(getString(R.string.format_time_contentTitle_plg));

            fromDate = DateAndTimeUtility.getDayAgoDate("yyyy-MM-dd", -6);
            toDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
            showDate = fromDate + "～" + toDate;
        } else {
            showDate = DateAndTimeUtility.getLocalDate(getString(R.string.format_time_contentTitle));

            String fromDateTitle = DateAndTimeUtility.getDayAgoDate("MM/dd/yyyy", -6);
            String toDateTitle = DateAndTimeUtility.getLocalDate("MM/dd/yyyy");
            fromDate = DateAndTimeUtility.getDayAgoDate("yyyy-MM-dd", -6);
            toDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
            showDate = fromDateTitle + "～" + toDateTitle;
        }
        // apiDate starts as today, independent of the range.
        apiDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        currentDate.setText(showDate);
        HSVAdapter = new HSV_AllStudents_Report_Adapter(getActivity(), allStudentsBeanList);
        HSVAdapter.setOnItemClickListener(this);
        chsv.setAdapter(HSVAdapter);
        dropDownCB.setOnCheckedChangeListener(this);
        sendReport.setOnClickListener(this);
        // Lets HomeActivity ask this fragment to select a child by id; see jumpToDiaperDialog.
        registeJumpToDiaperListener();
    }

    /**
     * Registers a callback on the host; the cast requires the fragment to sit inside HomeActivity.
     */
    protected void registeJumpToDiaperListener() {
        ((HomeActivity) getActivity()).registeJumpToDiaperListener(new HomeActivity
                .OnJumpToDiaperDialogListener() {

            @Override
            public void OnJumpToDiaperDialog(String childId) {
                Log.d(PATH_NAME, "jumpToDiaperDialog==》childId=" + childId);
                jumpToDiaperDialog(childId);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dismiss dialogs
     */
    protected void dismissProgressDialog() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelableArrayList(ALL_STUDENTS_BEAN_LIST, allStudentsBeanList);
        savedInstanceState.putParcelable(SELECTED_CHILD_BEAN, selectedChildBean);
        savedInstanceState.putInt(POSITION_IN_ADAPTER, positionInAdapter);
        savedInstanceState.putString(API_DATE, apiDate);
        savedInstanceState.putString(SHOW_DATE, showDate);
        savedInstanceState.putString(FROM_DATE, fromDate);
        savedInstanceState.putString(TO_DATE, toDate);
    }

    /**
     * With saved state, children and dates are restored and reports come only from the database;
     * without it, StudentDBAsyncTask loads the children and then fetches reports.
     */
    protected void dataInit(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<ChildReportBean> sourceList = savedInstanceState.getParcelableArrayList
                    (ALL_STUDENTS_BEAN_LIST);
            positionInAdapter = savedInstanceState.getInt(POSITION_IN_ADAPTER);
            if (sourceList != null) {
                allStudentsBeanList.clear();
                allStudentsBeanList.addAll(sourceList);
            } else {
                allStudentsBeanList.clear();
                allStudentsBeanList.addAll(GlobalApplication.getInstance().getAllChildReportBean());
            }

            selectedChildBean = savedInstanceState.getParcelable(SELECTED_CHILD_BEAN);
            apiDate = savedInstanceState.getString(API_DATE);
            showDate = savedInstanceState.getString(SHOW_DATE);
            fromDate = savedInstanceState.getString(FROM_DATE);
            toDate = savedInstanceState.getString(TO_DATE);
            // onChildChecked matches the restored bean with equals; a null bean or one that
            // matches no entry selects the first child instead.
            onChildChecked(selectedChildBean);
            Log.i("jdoe","获取数据getReportFromDB 1");
            getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);

        } else {
            Log.i("jdoe","AsyncTask执行了！！！");
            new StudentDBAsyncTask(this, true).execute();
        }
    }

    /**
     * Enabled only outside the demo class and only when at least one report is not a draft. An
     * empty reportList counts as all drafts and disables it; two drafts and one sent report enable
     * it.
     */
    public void initSendBtnAfterReload() {
        boolean isAllDraft = true;
        for (ReportBean reportBean : reportList) {
            if (!reportBean.getIsDraft()) {
                isAllDraft = false;
                break;
            }
        }
        sendReport.setEnabled(!Utility.isDemoClass() && !isAllDraft);
    }

    /**
     * Copies each ChildBean into a new ChildReportBean with the fields the strip and the report
     * screens read. A null input gives an empty list; the loop iterates a private copy of the
     * input list.
     */
    protected List<ChildReportBean> parseDataToChildReportBeanList(List<ChildBean> childBeanList) {
        List<ChildReportBean> result = new ArrayList<ChildReportBean>();
        if (childBeanList == null) {
            return result;
        }
        List<ChildBean> studentList = new ArrayList<ChildBean>();
        studentList.addAll(childBeanList);

        for (ChildBean bean : studentList) {
            ChildReportBean tempBean = new ChildReportBean();
            tempBean.setChildId(bean.getChildId());
            tempBean.setDisPlayName(bean.getChildName());
            tempBean.setAvatarSmall(bean.getChildAvatar());
            tempBean.setStatus(bean.getCurrentStatus());
            tempBean.setBirthday(bean.getBirth_date());
            tempBean.setParent_count(bean.getParent_count());
            tempBean.setPrivate_photo(bean.isPrivate_photo());
            result.add(tempBean);
        }
        return result;
    }

    /**
     * A null or empty result leaves the current children untouched. Otherwise every child is
     * marked as not yet loaded from the network and onChildChecked(null) selects the first one.
     */
    private void onGetStudentsFromDBSuccess(List<ChildReportBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        allStudentsBeanList.clear();
        allStudentsBeanList.addAll(list);
        for (ChildReportBean bean : allStudentsBeanList) {
            isLoadFromNet.put(bean.getChildId(), false);
        }
        if (HSVAdapter != null) {
            HSVAdapter.notifyDataSetChanged();
        }
        onChildChecked(null);
    }

    /**
     * A selected child with no parents gets an invite prompt instead of the email; any other case,
     * including no selection, goes on to sendToGuardian.
     */
    private void onSendToGuardianClick() {

        if (selectedChildBean != null && selectedChildBean.getParent_count() == 0) {
            inviteParent();
        } else {
            sendToGuardian();
        }
    }

    private void inviteParent() {
        AlertDialog.Builder invite = new AlertDialog.Builder(getActivity());
        invite.setTitle(R.string.title_activity_inviteparent);
        invite.setMessage(R.string.msg_inviteparent);

        invite.setPositiveButton(R.string.dialog_button_inviteParent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onInviteParent();
            }
        }).setNegativeButton(R.string.dialog_button_cancel, null).create().show();
    }

    private void onInviteParent() {
        // selectedChildBean is non-null here, because inviteParent is reached only after that
        // check in onSendToGuardianClick.
        getReportHelper().onInviteParent(selectedChildBean.getChildId());
    }

    /**
     * Posts a JSON body with the selected child id and apiDate to the send-report URL through the
     * host BaseActivity, which shows the submit progress text. On failure, resultCode 0 is shown
     * as a network error and any other code as a send failure. Nothing is sent while the fragment
     * is detached.
     */
    private void sendToGuardian() {
        JSONObject jsonObj = JsonCreator.createSendReportEmail(getSelectedChildId(), apiDate);
        ReportApi reportService = RetrofitBase.retrofit().create(ReportApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObj.toString());
        Call<Void> call = reportService.sendEmailByDate(UrlUtil.getSendReportToGuardianUrl(), body);
        if (getActivity() != null) {
            BaseActivity mBaseActivity = (BaseActivity) getActivity();
            mBaseActivity.addToUiCallEnqueue(getActivity(), call, new NetRequestListener() {
                @Override
                public void onRequestSuc(int resultCode, Response resposebody) {
                    ToastShowHelper.showToast(R.string.toast_send_successfully, true, false);
                }

                @Override
                public void onRequestFail(int resultCode, String msg) {
                    if (resultCode == 0) {
                        AppMsgShowManager.showGetNetError(getActivity());
                    } else {
                        ToastShowHelper.showToast(R.string.toast_send_failed, true, false);
                    }
                }

                @Override
                public void unconnectedNetwork() {

                }
            }, true, R.string.progressdialog_submit);
        }
    }

    /**
     * Chooses the source of the list. No selected child closes the dialog and stops. A demo class
     * reads only the database. Online, both run, database first, then the network with the given
     * progress flag. Offline, the dialog closes and only the database is read.
     */
    public void getReportsFromNet(boolean showProgress) {

        if (TextUtils.isEmpty(getSelectedChildId())) {
            dismissProgressDialog();
            return;
        }

        if (Utility.isDemoClass()) {
            Log.i("jdoe","获取数据getReportFromDB 2");
            getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);
            dismissProgressDialog();
            return;
        }

        if (NetStatusUtil.isConnected(getActivity())) {
            //无论是否加载在这里都加载，避免网络获取失败页面为空白。
            Log.i("jdoe","获取数据getReportFromDB 3");
            getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);
            Log.i("jdoe","获取数据getReportsFromNet 2");
            getReportHelper().getReportsFromNet(getSelectedChildId(), getRoomId(), fromDate, toDate, showProgress);
        } else {
            dismissProgressDialog();
            Log.i("jdoe","获取数据getReportFromDB 4");
            getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);
        }
    }

    /**
     * Empties the list under locker and notifies at once, so stale rows vanish before the next
     * load fills it.
     */
    private void clearReportListAndNotify() {
        synchronized (locker) {
            reportList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes one child the selection and sets the selected flag on every entry. With no children it
     * clears the selection, the load map and the list. A null argument, or no earlier selection,
     * picks the first child; a bean that equals no entry also falls back to the first. It does not
     * load reports; callers do that.
     */
    public void onChildChecked(ChildReportBean childBean) {
        if (allStudentsBeanList == null) {
            return;
        }
        if (allStudentsBeanList.size() == 0) {
            HSVAdapter.notifyDataSetChanged();
            selectedChildBean = null;
            clearIsFirstLoadMap();
            clearReportListAndNotify();
            return;
        }
        if (childBean == null || selectedChildBean == null) {
            if (allStudentsBeanList.size() > 0) {
                selectedChildBean = allStudentsBeanList.get(0);
            }
        } else {
            selectedChildBean = childBean;
        }
        // -1 marks that no entry equaled the selection; a match overwrites it with that child's
        // status.
        int status = -1;
        for (ChildReportBean bean : allStudentsBeanList) {
            if (bean.equals(selectedChildBean)) {            //only the selected child is marked as selected
                status = bean.getStatus();
                bean.setIsSelected(true);
            } else {
                bean.setIsSelected(false);
            }
        }

        if (status == -1) { //选中的小朋友不在列表中时，默认选中第一个
            selectedChildBean = allStudentsBeanList.get(0);
            selectedChildBean.setIsSelected(true);
            status = selectedChildBean.getStatus();
        }
        // Hook for subclasses, called after the selected flags change and before the status is
        // passed on.
        invailChildInfo();

        changeHeadBarStatus(status);
    }

    /**
     * Refreshes the strip so the new selected flags are drawn.
     */
    protected void invailChildInfo() {
        HSVAdapter.notifyDataSetChanged();
    }

    /**
     * Hook that receives the selected child's status after each selection; empty here.
     */
    public void changeHeadBarStatus(int status) {
    }

    /**
     * Opens the date picker seeded with apiDate; this fragment implements its
     * OnReportDateChangedListener through onChanged.
     */
    public void openDatePickerFragment() {
        DailyReportFragment newFragment = new DailyReportFragment(apiDate);
        newFragment.show(getFragmentManager(), DailyReportFragment.class.getCanonicalName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editreport_sendReport:
                showSendEmailDialog();
                break;
        }
    }

    /**
     * Confirmation before the email; only the positive button goes on to send.
     */
    private void showSendEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_dialog_app);
        builder.setTitle(R.string.dialog_title_sendEmailToParent);
        builder.setMessage(R.string.msg_sendEmail);
        builder.setPositiveButton(R.string.dialog_button_sendAnyway, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSendToGuardianClick();
            }
        });
        builder.setNeutralButton(R.string.dialog_button_cancel, null);
        builder.show();
    }

    @Override
    public void onChanged(String selectedFrom, String selectedTo) {
        apiDate = selectedTo;
        this.fromDate = selectedFrom;
        this.toDate = selectedTo;
        // Change date TextView
        if (selectedFrom != null && !selectedFrom.equals(selectedTo)) {
            showDate = DateAndTimeUtility.showDate(getActivity(), "yyyy-MM-dd", selectedFrom)
                    + "~" + DateAndTimeUtility.showDate(getActivity(), "yyyy-MM-dd", selectedTo);
        } else if (selectedFrom != null && selectedFrom.equals(selectedTo)) {
            showDate = DateAndTimeUtility.showDate(getActivity(), "yyyy-MM-dd", selectedFrom);
        } else {
            showDate = "";
        }
        currentDate.setText(showDate);
        clearIsFirstLoadMap();
        if (Utility.isDemoClass()) {
            Log.i("jdoe","获取数据getReportFromDB 5");
            getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), selectedFrom, selectedTo);
        } else {
            Log.i("jdoe","getReportsFromNet方法执行 2");
            getReportsFromNet(true);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.d(PATH_NAME, "点击了小孩列表");
        //点击小孩列表时，关闭正在播放的音频
        MediaUtil.getInstance().stop();
        onHslListItemClick(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Also records the child as the app-wide chosen child. A class with no children has none:
     * the null bean clears the selection.
     */
    private void onHslListItemClick(int position) {
        // A position past the end, including 0 on an empty list, becomes null, which
        // onChildChecked treats as pick the first child or clear everything.
        ChildReportBean bean = position < allStudentsBeanList.size() ? allStudentsBeanList.get(position) : null;
        onHslListItemClick(bean);
        GlobalApplication.getInstance().setChooseChildBean(bean);
    }

    /**
     * 选中一个小朋友
     *
     * @param childId
     */
    public void selectOneChild(String childId) {
        // A null list or empty id does nothing; an id that matches no entry also does nothing.
        if (allStudentsBeanList == null || TextUtils.isEmpty(childId)) {
            return;
        }
        for (ChildReportBean childBean : allStudentsBeanList) {
            if (childId.equals(childBean.getChildId())) {
                onHslListItemClick(childBean);
                break;
            }
        }
    }

    /**
     * Tapping the child that already equals the selection does nothing. For a new child a clone is
     * stored and the list is emptied so old rows do not show under the new name; onChildChecked
     * then stores the list entry itself and reports reload. A null bean skips the clear and goes
     * straight to onChildChecked.
     */
    private void onHslListItemClick(ChildReportBean bean) {
        if (bean != null) {
            if (bean.equals(selectedChildBean)) {
                return;
            }
            selectedChildBean = bean.clone();
            //先清空列表，再加载
            clearReportListAndNotify();
        }
        onChildChecked(bean);
        reloadReportData();
    }

    /**
     * Reads only the database when this child already had a successful network load in the current
     * range; otherwise takes the network path, which also reads the database first when online. A
     * null id finds no map entry and takes the network path, where it stops at the empty id check.
     */
    private void reloadReportData() {
        if (isLoadFromNet.get(getSelectedChildId()) != null && isLoadFromNet.get(getSelectedChildId())) {
            Log.i("jdoe","获取数据getReportFromDB 5");
            getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);
        } else {
            Log.i("jdoe","getReportsFromNet方法执行 3");
            getReportsFromNet(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        //来自添加或者编辑report
        if (requestCode == RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT) {
            onAddOrEditReport(data);
        }
        PutLogUtils.getInstance(getActivity()).sendLog("ss","sss");
        Log.i("jdoe","ss");
    }

    /**
     * 处理从添加或者编辑report返回的值
     *
     * @param data
     */
    private void onAddOrEditReport(Intent data) {
        // Flags and bean set by AbstractReportActivity. A new report resets apiDate to today and
        // rereads the list; an edited one is merged in. If the editor returned a child id, that
        // child is then selected by a case-insensitive id match, without a further reload.
        boolean isAddToServer = data.getBooleanExtra(AbstractReportActivity.KEY_ISADDTOSERVER, false);
        boolean isToBeUpdate = data.getBooleanExtra(AbstractReportActivity.KEY_ISTOBEUPDATE, false);
        ReportBean childReportBean = data.getParcelableExtra(AbstractReportActivity.KEY_RESPONSEBEAN);
        String privateChildId = data.getStringExtra(AbstractReportActivity.KEY_PRIVATE_CHILD_ID);
        Log.d("TAG", "添加返回的reportBean=" + GsonParseUtil.getGson().toJson(childReportBean));
        Log.d(PATH_NAME, "report 返回的小孩个数为：" + childReportBean.getChildrenList().size() + isToBeUpdate);
        if (!isToBeUpdate) {
            apiDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
            currentDate.setText(showDate);
            onAddReport(childReportBean, isAddToServer);
        } else {
            onNewUpdateReport(childReportBean, isAddToServer);
        }
        //进入编辑还是添加之后，切换成当前的小朋友，而不是第一个。
        if (TextUtils.isEmpty(privateChildId)) {
            return;
        }
        for (ChildReportBean childBean : allStudentsBeanList) {
            if (privateChildId.equalsIgnoreCase(childBean.getChildId())) {
                onChildChecked(childBean);
                break;
            }
        }
    }

    /**
     * 添加一个新的report(先刷新列表，再上传)
     *
     * @param newChildReportBea
     */
    private void onAddReport(ReportBean newChildReportBea, boolean isAddToServer) {
        // The list is reread from the database first, so the new local report shows before any
        // upload; uploading starts only outside the demo class and when the editor asked for it,
        // and ManualSyncManager is told pending data changed.
        if (newChildReportBea == null) {
            return;
        }
        Log.i("jdoe","获取数据getReportFromDB 6");
        getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);
        if (!Utility.isDemoClass() && isAddToServer) {
            statrtToUpload();
        }

        ManualSyncManager.getInstance().notifyDataSetHasChanged();
    }

    /**
     * 处理编辑后返回的report
     *
     * @param reportBean
     */
    private void onNewUpdateReport(ReportBean reportBean, boolean isUpdateOnServer) {
        // Demo classes reread the database; otherwise refreshOneReport merges the bean into
        // reportList for the selected child. If the report no longer includes the selected child,
        // the first child on the report is selected and its reports load. Draft reports never
        // start an upload.
        if (Utility.isDemoClass()) {
            Log.i("jdoe","获取数据getReportFromDB 7");
            getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);
        } else {
            getReportHelper().refreshOneReport(reportBean, reportList, getSelectedChildId());
        }
        Log.d(PATH_NAME, "report 返回的小孩个数为 onNewUpdateReport" + isUpdateOnServer);
        if (reportBean == null) {
            return;
        }
        if (!isContainCurrentStudent(reportBean.getChildrenList()) && reportBean != null && reportBean
                .getChildrenList().size() > 0) {
            switchChild(reportBean.getChildrenList().get(0).getId_str());
        }
        if (!Utility.isDemoClass() && isUpdateOnServer) {
            if (!reportBean.getIsDraft()) {
                statrtToUpload();
            }
        }
        ManualSyncManager.getInstance().notifyDataSetHasChanged();
    }

    /**
     * Linear scan comparing each child's id string with the selected id; an empty list gives
     * false.
     */
    private boolean isContainCurrentStudent(List<ChildInNote> list) {
        boolean isContain = false;
        for (ChildInNote childInNote : list) {
            if (childInNote.getId_str().equals(getSelectedChildId())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 选中另外一个小朋友
     *
     * @param childId
     */
    public void switchChild(String childId) {
        // Sets the selected flags directly, then routes through onHslListItemClick for the reload.
        // An id that matches no entry passes null, which selects the first child.
        ChildReportBean notifyChildReportBean = null;
        for (ChildReportBean bean : allStudentsBeanList) {
            if (bean.getChildId().equals(childId)) {
                bean.setIsSelected(true);
                notifyChildReportBean = bean;
            } else {
                bean.setIsSelected(false);
            }
        }
        onHslListItemClick(notifyChildReportBean);
    }

    /**
     * Starts the upload service that sends the pending tables to the server.
     */
    private void statrtToUpload() {
        Utility.startUploadServer(getActivity());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isOpen) {

        if (isOpen) {
            SelectChildReportPopView spv = new SelectChildReportPopView(getActivity(), allStudentsBeanList);
            spv.showAsDropDown(networkUnavailableLayout);
            spv.setDismissListener(new SelectChildReportPopView.OnSelectChildPopDismissListener() {
                @Override
                public void onDisMiss(int position) {
                    dropDownCB.setChecked(false);
                    if (position == -1) {
                        return;
                    }
                    onHslListItemClick(position);
                    chsv.scrollToPosition(position);
                }
            });
        }
    }

    /**
     * A report with more than one child offers delete for this child (positive, passes true) and
     * delete for all (neutral, passes false). A single-child report offers only the positive
     * button; delete then decides by whether removing this child left the report without children.
     */
    protected void deleteNote(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_button_delete);
        if (reportList.get(position).getChildrenList().size() > 1) {
            builder.setMessage(R.string.msg_delete_note);
        } else {
            builder.setMessage(R.string.msg_delete_note_single_child);
        }
        builder.setPositiveButton(R.string.dialog_button_deletethis, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete(position, true);
            }
        });
        if (reportList.get(position).getChildrenList().size() > 1) {
            builder.setNeutralButton(R.string.dialog_button_deleteall, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    delete(position, false);
                }
            });
        }
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        builder.create().show();
    }

    /**
     * Stores whether this was a delete-all under the isReportDeleteAll preference, then deletes
     * only if position is still inside reportList.
     */
    protected void delete(final int position, boolean isDeleteForSingleChild) {
        SharedPreferencesUtils.putBoolean(getActivity(), "isReportDeleteAll",
                !isDeleteForSingleChild);
        if (reportList != null && reportList.size() > position) {
            delete(position, reportList.get(position), isDeleteForSingleChild);
        }
    }

    /**
     * @param isDeleteForSingleChild 标示是否只是删除某个单独的小朋友 true 表示只是删除单独的小朋友，false
     *                                表示删除整个report
     */
    protected void delete(final int position, final ReportBean reportBean, final boolean isDeleteForSingleChild) {
        // Three cases by state: drafts live in the draft table, reports with a note id exist on
        // the server, and the rest wait in the to-be-uploaded table. In each, a single-child
        // delete that leaves other children updates the row, and anything else removes it.
        Boolean isUploaded = reportBean.hasNoteId();
        boolean isChildrenNullAfterremove = false;
        //仅删除当前的小朋友，且删完后，report的小朋友列表不为空
        if (isDeleteForSingleChild) {
            // The selected child is removed from the bean itself before any branch, so every later
            // update writes the shortened children list.
            isChildrenNullAfterremove = reportBean.removeChildAndJudgeChildrenEmpty(getSelectedChildId());
        }
        Log.d(PATH_NAME, "isChildrenNullAfterremove=" + isChildrenNullAfterremove);
        if (reportBean.getIsDraft()) {//草稿直接删除
            if (isDeleteForSingleChild && !isChildrenNullAfterremove) {//独立的删除某个小朋友，且列表不为空的直接update
                DraftReportDBDao.updateReport(reportBean, reportBean.getIdentifty());
            } else {
                DraftReportDBDao.deleteReportByIdentfy(reportBean.getIdentifty());
            }
            // A position no longer inside the adapter's count is skipped instead of removed.
            if (position < adapter.getCount()) {
                synchronized (locker) {
                    adapter.removeItem(position, true);
                }
            }
        } else if (isUploaded) {
            // A demo class has no server: the daily report table is changed directly and, when the
            // report was copied from a note, that note is updated or deleted too.
            if (Utility.isDemoClass()) {
                if (isDeleteForSingleChild && !isChildrenNullAfterremove) {//独立的删除某个小朋友，且列表不为空的直接update
                    DailyReportDBDao.updateReport(reportBean);
                } else {
                    DailyReportDBDao.deleteReportByNoteId(reportBean.getId_str());
                }
                Log.d(PATH_NAME, "demo report " + reportBean.getId_str() + "," + reportList.get(position)
                        .getId_str());
                // The row is removed only if the entry at position still has the bean's id.
                if (reportBean.getId_str().equals(reportList.get(position).getId_str())) {
                    reportList.remove(position);
                    adapter.notifyDataSetChanged();
                }
                initSendBtnAfterReload();

                if (TextUtils.isEmpty(reportBean.getFromCopyId())) {
                    return;
                }
                // The linked note is found by the copy id; on an update its children are replaced
                // by the report's remaining children before both are saved.
                ObservationBean observationBean = NoteDBDao.getNoteBeanByFromCopyId(reportBean.getFromCopyId());
                if (isDeleteForSingleChild && !isChildrenNullAfterremove) {//独立的删除某个小朋友，且列表不为空的直接update
                    observationBean.clearAndSetChildren(reportBean.getChildrenList());
                    NoteDBDao.updateNote(observationBean);
                    DailyReportDBDao.updateReport(reportBean);
                } else {
                    NoteDBDao.deleteNoteByCopyId(reportBean.getFromCopyId());
                }
                UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast
                        (observationBean, EditReportType.delete);
            } else {
                //判断网络
                if (NetStatusUtil.isConnected(getActivity())) {
                    // Online, the delete is queued at once; offline, the user must confirm saving
                    // it locally first. Both routes queue it for the upload service.
                    saveToBeDeleteToLocal(position, reportBean, isDeleteForSingleChild,
                            isChildrenNullAfterremove);
                } else {
                    // Effectively final copy so the dialog's listener can read it.
                    final boolean finalIsChildrenNullAfterremove = isChildrenNullAfterremove;
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.dialog_title_saveToLocal)
                            .setMessage(R.string.msg_no_wifi)
                            .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    saveToBeDeleteToLocal(position, reportBean, isDeleteForSingleChild,
                                            finalIsChildrenNullAfterremove);
                                }
                            })
                            .setNegativeButton(R.string.dialog_button_cancel, null)
                            .create().show();

                }

            }
        } else {
            // The report has not reached the server, so its pending upload row itself is edited or
            // dropped and the list row goes at once.
            if (isDeleteForSingleChild && !isChildrenNullAfterremove) {
                ToBeUploadReportDBDao.updateReportNote(reportBean);
            } else {
                ToBeUploadReportDBDao.deleteToBeUploadReport(reportBean);
            }
            if (position < adapter.getCount()) {
                synchronized (locker) {
                    adapter.removeItem(position, true);
                }
            }
            ManualSyncManager.getInstance().notifyDataSetHasChanged();
            initSendBtnAfterReload();
        }
    }

    /**
     * Queues the change for the server on a background thread: a single-child removal that leaves
     * other children becomes an update with a new update time, anything else becomes a delete. The
     * pending row for the report is removed before the new one is inserted. The list row, dialog,
     * upload start and send button are then handled back through handler.
     */
    protected void saveToBeDeleteToLocal(final int position, final ReportBean reportBean, final boolean
            isDeleteForSingleChild, final boolean isChildrenNullAfterremove) {
        //显示开窗动画
        ProgressDialogUtil.showSaving(progressDialog);
        // A new single-thread executor per call; shutdown right after submit lets the submitted
        // task finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.
                submit(new Runnable() {
                    @Override
                    public void run() {

                        if (isDeleteForSingleChild && !isChildrenNullAfterremove) {
                            // 独立的删除某个小朋友
                            reportBean.setEditReportType(EditReportType.update);
                            reportBean.setUpdate_at();
                        } else {
                            reportBean.setEditReportType(EditReportType.delete);
                        }
                        reportBean.setUser_id(GlobalApplication.getInstance().
                                getUserId_2());
                        reportBean.setGroupId(GlobalApplication.getInstance().getGroupId());
                        /**
                         * insert数据之前，先删除数据库中已有的同一条记录。
                         */
                        ToBeUploadReportDBDao.deleteToBeUploadReport(reportBean);
                        ToBeUploadReportDBDao
                                .insertOneToBeUploadReport(reportBean);
                        // handler was created with the fragment, so this block runs on the thread
                        // that created it rather than on the executor thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The position was captured before the background work started.
                                // Only in-range positions are removed; the dialog, upload
                                // start and send-button refresh always run.
                                if (position < adapter.getCount()) {
                                    synchronized (locker) {
                                        adapter.removeItem(position, true);
                                        Log.d("AAAAA", position + reportBean.getPayload()
                                                + ">>>>>>>>>>>>>>>>");
                                    }

                                }
                                //取消开窗
                                ProgressDialogUtil.dismissDialog(progressDialog);
                                statrtToUpload();
                                initSendBtnAfterReload();
                            }
                        });

                    }
                });
        executor.shutdown();
    }

    /**
     * Ignored while academy mode is open. While a full manual upload runs (status 2), a non-draft
     * report that has no note id or has a pending update cannot be opened. The report type then
     * picks the screen: improvement plans and child reports open their own activities, all other
     * types open the detail dialog with the parsed payload.
     */
    public void onReportListItemClick(int position) {
        //防止在预览时，也可以进行编辑删除操作。
        if (GlobalApplication.getInstance().isAcademy_open()) {
            return;
        }
        // Stored before anything else, so the detail dialog's -1 callbacks act on this row.
        positionInAdapter = position;
        if (reportList == null || reportList.size() <= position) {
            return;
        }
        ReportBean reportBean = reportList.get(position);


        Log.d(PATH_NAME, "report currentStatus=" + ManualSyncManager.getInstance().getCurrentStatus());

        if (!reportBean.hasNoteId() || reportBean.getEditReportType() == EditReportType.update) {
            if (!reportBean.getIsDraft() && ManualSyncManager.getInstance().getCurrentStatus() == 2) {
                //只有当状态为正在全部上传的过程中，且不是草稿，才提示不能编辑。
                ToastShowHelper.showToast(getString(R.string.msg_now_is_uploading), true, true);
                return;
            }
        }
        String payload = DisplayContentParser.getPayLoad(reportBean);
        if (reportBean.getType().equals(NoteType.IMPROVE_SCHEME)) {
            Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
            intent.putExtra("NoteBean", reportBean);
            startActivity(intent);
        } else if(reportBean.getType().equals(NoteType.CHILD_REPORT)){
            Intent intent = new Intent(getActivity(), PLGTestReportActivity.class);
            intent.putExtra("childId",""+getSelectedChildId());
            intent.putExtra("NoteBean",reportBean);
            intent.putExtra(PLGTestReportActivity.CHILD_NAME,getSelectedChildName());
            startActivity(intent);
        }else {
            ReportContentDetailFragment fragment = new ReportContentDetailFragment(payload, contentDetailListener);
            fragment.showAllowingStateLoss(getActivity().getSupportFragmentManager(), ReportContentDetailFragment.class
                    .getSimpleName());
        }
    }

    /**
     * Builds a new observation from a report: same payload, media and children, the current note
     * type, an empty TagBean list and the parser's domain list. A real class marks it to be added
     * on the server; a demo class gets a generated id instead.
     */
    private ObservationBean getPortfolio(ReportBean reportBean) {
        String dateStr;
        String portfolioLongDateStr;
        dateStr = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
        // Local identity is the current time as a 17-digit string of year, month, day, hour,
        // minute, second and millisecond run together.
        portfolioLongDateStr = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");

        String noteString = reportBean.getPayload();
        NoteType noteType = ClassPortfolioDataImp.getInstance().getCurrentNoteType();
        List<TagBean> domainIdList = new ArrayList<TagBean>();
        List<DomainInNoteBean> tagList = new PortfolioParser().getSelectedDomainInNoteBeantems(null);
        ArrayList<NotePicBean> selectedMediaList = reportBean.getMedia();

        ObservationBean newNote = new ObservationBean(noteType, noteString, dateStr,
                domainIdList, tagList, selectedMediaList);
        newNote.setMedia(selectedMediaList);
        newNote.setIdentifty(portfolioLongDateStr);
        if (!Utility.isDemoClass()) {
            newNote.setEditReportType(EditReportType.add);
        } else {
            newNote.setId_str(DemoClassGenerater.generateId());
        }
        newNote.setUser_id(GlobalApplication.getInstance().getUserId_2());
        newNote.setGroupId(GlobalApplication.getInstance().getGroupId());
        newNote.setCenterIds(GlobalApplication.getInstance().getAccountBean().getCenter_Id());
        newNote.clearAndSetChildren(reportBean.getChildrenList());
        newNote.resetChildrenIdList();
        return newNote;
    }

    /**
     * 添加/编辑/删除小朋友之后，数据库数据又提前生成，这时，点击小朋友列表，无法刷新列表读取新数据问题。
     */
    public void refreshReportAfterEditOrAddChild() {
        // Rebuilds the strip from the app-wide student list and keeps the current child when it
        // still equals an entry (indexOf uses equals); otherwise onChildChecked falls back to the
        // first child. Reports are then reread from the database only. A null student list leaves
        // everything as it is.
        List<ChildBean> childBeanList = new ArrayList<ChildBean>();
        if (GlobalApplication.getInstance().getAllStudentsInfo() == null) {
            return;
        }
        childBeanList.addAll(GlobalApplication.getInstance().getAllStudentsInfo());
        allStudentsBeanList.clear();
        allStudentsBeanList.addAll(parseDataToChildReportBeanList(childBeanList));
        if (HSVAdapter != null) {
            HSVAdapter.notifyDataSetChanged();
        }
        int position = allStudentsBeanList.indexOf(selectedChildBean);
        if (position != -1) {
            selectedChildBean = allStudentsBeanList.get(position);
        }
        onChildChecked(selectedChildBean);
        Log.i("jdoe","获取数据getReportFromDB 7");
        getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);
    }

    /**
     * After this every child's next selection goes to the network.
     */
    public void clearIsFirstLoadMap() {
        if (isLoadFromNet != null) {
            isLoadFromNet.clear();
        }
    }

    /**
     * 根据不同的类型，来刷新report列表数据
     *
     * @param reportBean
     * @param type
     */
    public void refreshReportAfterUploadReport(ReportBean reportBean, EditReportType type) {

        Log.d(PATH_NAME, "当前需要刷新的report的类型为" + type.toString());
        Log.d(PATH_NAME, "当前要刷新的report为" + GsonParseUtil.getGson().toJson(reportBean));
        // Upload results are skipped when the bean is null, when apiDate is set and differs from
        // the report's creation day, or when an added report does not list the selected child.
        // Pictures become full URLs before merging; add and update merge in place under locker,
        // and delete rereads the database.
        if (reportBean == null || !(this.apiDate == null || this.apiDate.equals
                (DateAndTimeUtility.getDate(reportBean.getCreate_at())))
                || (EditReportType.add.equals(type) && !reportBean.getChildrenIdList().contains
                (getSelectedChildId()))) {
            Log.d(PATH_NAME, "report返回没有刷新");
            return;
        }
        reportBean.convertAllPicsToFullUrl();
        synchronized (locker) {
            if (EditReportType.add.equals(type)) {
                refreshReportAfterAdd(reportBean);
            } else if (EditReportType.update.equals(type)) {
                refreshReportAfterUpdate(reportBean);
            } else if (EditReportType.delete.equals(type)) {
                refreshReportAfterDeleteReport();
            }
        }

    }

    /**
     * 添加完成，需要在列表中遍历，并刷新
     *
     * @param reportBean
     */
    private void refreshReportAfterAdd(ReportBean reportBean) {
        // Finds the local copy by identity plus type, with type compared by reference. An empty
        // identity skips the merge. A found row is replaced; a missing one is inserted at the top.
        String identifty = reportBean.getIdentifty();
        Log.d(PATH_NAME, "report" + identifty);
        if (TextUtils.isEmpty(identifty)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < reportList.size(); i++) {
            ReportBean tmp = reportList.get(i);
            if (identifty.equals(tmp.getIdentifty()) && tmp.getType() == reportBean.getType()) {
                position = i;
                break;
            }
        }
        deleteIfNotFoundAndNotifyList(reportBean, position, true);
    }

    /**
     * 每更新完一个report，需要更新对应position的report
     *
     * @param reportBean
     */
    private void refreshReportAfterUpdate(ReportBean reportBean) {
        // Matches by server id; a report missing from the list is not added, because isNotFoundAdd
        // is false.
        String id_str = reportBean.getId_str();
        if (TextUtils.isEmpty(id_str)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < reportList.size(); i++) {
            if (id_str.equals(reportList.get(i).getId_str())) {
                position = i;
                break;
            }
        }
        deleteIfNotFoundAndNotifyList(reportBean, position, false);
    }

    /**
     * 每次删除完，需要刷新列表
     */
    public synchronized void refreshReportAfterDeleteReport() {
        // Rereads the range from the database; synchronized on the fragment itself, which is a
        // different lock from locker.
        Log.d("TAG", "删除第" + temp + "刷新");
        temp++;
        Log.i("jdoe","获取数据getReportFromDB 9");
        getReportHelper().getReportFromDB(getSelectedChildId(), getRoomId(), fromDate, toDate);
    }

    /**
     * 如果没有找到，则刷新到第一个位置
     *
     * @param reportBean
     * @param position   刷新的位置
     */
    private void deleteIfNotFoundAndNotifyList(ReportBean reportBean, int position,
                                               boolean isNotFoundAdd) {
        // Found: the old row is removed and the bean is put back at the same index only if it
        // still lists the selected child, so a report from which that child was removed
        // disappears. Not found: the bean is inserted at index 0 only when isNotFoundAdd is true.
        // A report found at index 3 without the child shrinks the list by one.
        Log.d(PATH_NAME, "report 当前的位置为：" + position);

        if (position == -1) {
            Log.d(PATH_NAME, "report 的个数为：" + reportList.size() + isReloading + isNotFoundAdd);
        } else {
            Log.d(PATH_NAME, "report 加载为：" + GsonParseUtil.getGson().toJson(reportBean));
            reportList.remove(position);
            if (reportBean.getChildrenIdList().contains(getSelectedChildId())) {
                reportList.add(position, reportBean);
            }
            Log.d(PATH_NAME, "report 刷新时的个数为：" + adapter.getCount());
            isShowEmpty(reportList);
            adapter.notifyDataSetChanged();
            return;
        }
        if (isNotFoundAdd) {
            reportList.add(0, reportBean);
            isShowEmpty(reportList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Reloads only when the copied report falls on apiDate, or apiDate is null, and lists the
     * selected child.
     */
    public void refreshReportListAfterCopyToActivity(ReportBean reportBean) {
        if (reportBean != null) {
            if ((this.apiDate == null || this.apiDate.equals(DateAndTimeUtility.getDate
                    (reportBean.getCreate_at())))
                    && reportBean.getChildrenIdList().contains(getSelectedChildId())) {

                reloadReportData();
            }
        }
    }


    /**
     * 返回当前选中小朋友的状态
     */
    public int getStatusById() {
        // Status of the entry whose id equals the selected id; 1 when no entry matches, including
        // when nothing is selected.
        for (ChildReportBean bean : allStudentsBeanList) {
            if (bean.getChildId().equals(getSelectedChildId())) {
                return bean.getStatus();
            }
        }
        return 1;
    }


    /**
     * Switches the host's tab group to the report tab, then selects the child with that id and
     * scrolls the strip to it; an unknown id only switches the tab.
     */
    public void jumpToDiaperDialog(String childId) {
        ((HomeActivity) getActivity()).getGroup().check(R.id.homescreen_radiogroup_report);

        int index = -1;
        for (int i = 0; i < allStudentsBeanList.size(); i++) {
            if (allStudentsBeanList.get(i).getChildId().equals(childId)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            onHslListItemClick(index);
            chsv.scrollToPosition(index);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menuAttacher is built once, with the current room when there is one, and only cleared on
        // later menu rebuilds.
        if (menuAttacher != null) {
            menuAttacher.clear();
        } else {
            if (getRoomBean() != null) {
                menuAttacher = new ReportMenuAttacher(this, getRoomBean());
            } else {
                menuAttacher = new ReportMenuAttacher(this);
            }
        }
        menuAttacher.onCreateOptionsMenu(menu, inflater);
        Utility.isDemoClass();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Relies on onCreateOptionsMenu having already created menuAttacher.
        return menuAttacher.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (menuAttacher != null) {
            menuAttacher.onDestroyOptionsMenu();
        }
    }

    @Override
    public void onDestroy() {

        if (menuAttacher != null) {
            menuAttacher.onDestroyOptionsMenu();
        }
        super.onDestroy();
        RefWatcher refWatcher = GlobalApplication.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
        getActivity().unregisterReceiver(updateBroadcastReceiver);
    }

    public String getSelectedChildId() {
        // Null when nothing is selected; callers that query by this id treat null as no child.
        return selectedChildBean == null ? null : selectedChildBean.getChildId();
    }


    public ChildReportBean getSelectedChildBean() {
        return selectedChildBean;
    }

    public String getSelectedChildName() {
        // Empty string instead of null, so it can go straight into an Intent extra or a label.
        return selectedChildBean == null ? "" : selectedChildBean.getDisPlayName();

    }

    public OnContentDetailListener getContentDetailListener() {
        return contentDetailListener;
    }

    @Override
    public void onResume() {
        // isRunning is set before the rerun, and a student load whose result arrived while paused
        // is started again here.
        isRunning = true;
        if (reloadStudentsOnResume) {
            reloadStudentsOnResume = false;
            new StudentDBAsyncTask(this, true).execute();
        }
        ConnectionChangeManager.getInstance().registLisener(listener, true);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops audio and the offline-banner listener.
        isRunning = false;
        ConnectionChangeManager.getInstance().unregistLisener(listener);
        MediaUtil.getInstance().stop();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Audio also stops when the fragment is hidden without being paused.
        if (hidden) {
            MediaUtil.getInstance().stop();
        }
        super.onHiddenChanged(hidden);
    }

    public ReportBaseHelper getReportHelper() {
        // Built lazily on first use and kept; it captures progressDialog and the selected child,
        // room and apiDate of that moment, while later calls pass the current ids explicitly.
        if (reportHelper == null) {
            reportHelper = new ReportBaseHelper(getActivity(), requestHolder, progressDialog);
            reportHelper.initDate(getSelectedChildId(), getRoomId(), apiDate);
            reportHelper.setCallBack(reportCallBack);
        }
        return reportHelper;
    }

    public String getRoomId(){
    // The room id used for every report query is the app's current group id.
    return GlobalApplication.getInstance().getGroupId();
    }

    public RoomBean getRoomBean() {
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
    }

    public ReportMenuAttacher getMenuAttacher() {
        return menuAttacher;
    }

    public View getSendReportView() {
        return sendReport;
    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private void isShowEmpty(ArrayList<ReportBean> reportList) {
        // The empty text shows for a null or empty list and hides as soon as there is one report.
        if (reportList == null || reportList.size() <= 0) {
            reportEmpty.setVisibility(View.VISIBLE);
        } else {
            reportEmpty.setVisibility(View.GONE);
        }
    }

    public void showShower(){
        // After 400 ms, and once the list has laid out, spotlights the list's third visible child
        // and the add button from the menu, only when PropertyUtil.isCn(). Each spotlight carries
        // its own id; no visible third child means nothing is shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final View add = menuAttacher.getAddView();
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        final View item = listView.getChildAt(2);
                        if (item == null) {
                            return;
                        }
                        final View root = item.findViewById(R.id.report_item_content);
                        SpotlightConfig config = new SpotlightConfig();
                        config.setIntroAnimationDuration(100);
                        config.setRevealAnimationEnabled(true);
                        config.setPerformClick(true);
                        config.setFadingTextDuration(100);
                        config.setMaskColor(Color.parseColor("#50000000"));
                        config.setLineAnimationDuration(100);
                        config.setDismissOnTouch(true);
                        config.setDismissOnBackpress(true);
                        if (PropertyUtil.isCn()) {
                            SpotlightSequence.getInstance(getActivity(), config)
                                    .addSpotlight(root, "报告详情", "智能推送宝宝在园动态\n家长实时知晓", "report_detail")
                                    .addSpotlight(add, "添加家园互动", "添加学生在园表现\n活动、小睡、食物、心情\n家长提醒等", "add_report")
                                    .startSequence();
                        }
                    }
                });
            }
        },400);

    }

    private void showGuide() {
        // Two-page guide, highlighting the list's third visible child and then the add button
        // after 100 ms, only when PropertyUtil.isCn(); with alwaysShow false the guide library
        // controls repeat showing by the label.
        final View add = menuAttacher.getAddView();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                View reportDetail = listView.getChildAt(2);
                if (PropertyUtil.isCn()) {
                    NewbieGuide.with(Fragment_Report_Base.this)
                            .setLabel("report_fragment_shower")
                            .alwaysShow(false)
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLight(reportDetail, HighLight.Shape.ROUND_RECTANGLE, 5, 1)
                                    .setBackgroundColor(getResources().getColor(R.color.shower_back))
                                    .setLayoutRes(R.layout.report_fragment_view_guide_1, R.id.imv_shower_next, R.id
                                            .imv_shower_close))
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLight(add, HighLight.Shape.ROUND_RECTANGLE, 5, 1)
                                    .setBackgroundColor(getResources().getColor(R.color.shower_back))
                                    .setLayoutRes(R.layout.report_fragment_view_guide_2, R.id.imv_shower_next, R.id
                                            .imv_shower_close))
                            .show(R.id.imv_shower_close);
                }
            }
        }, 100);
    }

    /**
     * Empty hooks here; subclasses can override them.
     */
    public void putLog(String key, String name, String data) {
    }

    public void closeMedia() {
    }

    /**
     * Implemented by contentDetailListener and handed to the adapter and to the detail dialog;
     * each method takes a list position.
     */
    public interface OnContentDetailListener {
        void onUpdate(int position);

        void onDelete(int position);

        void saveToNote(int position);
    }

    class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action is handled: the load map is cleared and reports are fetched
            // after a 300 ms pause. onReceive runs on the main thread, so that pause holds it for
            // the whole 300 ms.
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(
                    BROADCAST_ACTION_REFRESH_REPORTLIST_AFTER_UPDATE)) {
                clearIsFirstLoadMap();
                Log.i("jdoe","getReportsFromNet方法执行 4");
                try {
                    Thread.sleep(300);
                    getReportsFromNet(true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Loads students off the main thread and, for a demo class, generates reports once per room
     * and apiDate. When the fragment is not resumed, results are dropped and the load runs again on
     * resume. The boolean flag, always
     * true here, decides whether reports are fetched afterwards.
     */
    class StudentDBAsyncTask extends AsyncTask<Void, Void, List<ChildReportBean>> {
        private Boolean isGetReportsFromDBAfterStudentLoaded = true;
        private WeakReference<Fragment_Report_Base> reference;

        StudentDBAsyncTask(Fragment_Report_Base fragment_report_base,
                           Boolean isGetReportsFromDBAfterStudentLoaded) {
            reference = new WeakReference<>(fragment_report_base);
            this.isGetReportsFromDBAfterStudentLoaded = isGetReportsFromDBAfterStudentLoaded;
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading dialog before the background work; every exit path below dismisses
            // it.
            ProgressDialogUtil.showLoading(progressDialog);
        }

        @Override
        protected List<ChildReportBean> doInBackground(Void... voids) {
            Log.i("jdoe","doInBackground执行了!!!!");
            List<ChildBean> childBeanList = GlobalApplication.getInstance().getAllStudentsInfo();
            // Same demo generation guard as myThread: once per room and apiDate, skipped for a
            // null student list.
            if (childBeanList != null && Utility.isDemoClass() && !DemoClassRecordDBDao.hasGenerate(getRoomId(),
                    apiDate)) {
                new DemoClassGenerater().generateAndSaveReports(getRoomId(), childBeanList);
            }
            return parseDataToChildReportBeanList(childBeanList);
        }

        @Override
        protected void onPostExecute(List<ChildReportBean> list) {
            Log.i("jdoe","onPostExecute执行了!!!!");
            // The dialog is dismissed even when the result is dropped, so it does not stay up
            // while paused.
            if (!isRunning) {
                dismissProgressDialog();
                reloadStudentsOnResume = true;
                return;
            }
            Fragment_Report_Base that = reference.get();
            if (that == null) {
                dismissProgressDialog();
                return;
            }
            onGetStudentsFromDBSuccess(list);
            if (isGetReportsFromDBAfterStudentLoaded) {
                Log.i("jdoe","获取数据getReportsFromNet 2");
                Log.i("jdoe","getReportsFromNet方法执行 1");
                getReportsFromNet(true);
            }
            // Same order as myHandler: fetch first, then the click call, which returns early
            // because child 0 is already selected. On a first load of an empty class,
            // onHslListItemClick(0) passes null, clears the selection and list, and the fetch
            // stops at the empty id check.
            onHslListItemClick(0);
            dismissProgressDialog();
        }

        @Override
        protected void onCancelled() {
            // A cancelled task only closes the dialog; nothing is applied.
            super.onCancelled();
            dismissProgressDialog();
        }
    }
}
