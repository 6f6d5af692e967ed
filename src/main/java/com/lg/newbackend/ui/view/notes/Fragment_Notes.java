/*
 * Shows a room's notes in a list that can be filtered by child, date range, measures and work
 * samples, and handles adding, opening, editing and deleting notes. On start, saved state is
 * restored directly, or a background task reads the portfolio, tag list, students and notes from
 * local storage and applies each on the main thread in a fixed order. After that it selects a
 * child and requests domains, tags and notes from the server; server notes replace the ones stored
 * in the database. The full note list (allNotesList) is changed under the shared locker by loads,
 * deletes and upload results. Deletes and edits are written to a to-be-uploaded table and then
 * passed to the upload service.
 */
package com.lg.newbackend.ui.view.notes;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.CustomTagBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.note.PortfolioBeanNew;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.note.TagBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.presenter.ClassPortfolioPresenter;
import com.lg.newbackend.service.UploadOfflineNotesBroadcastManager;
import com.lg.newbackend.support.apis.DomainApi;
import com.lg.newbackend.support.apis.ObservationApi;
import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.bus.RefreshNoteEvent;
import com.lg.newbackend.support.bus.RefreshPeriodEvent;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ChildLoadHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.appmsgHelper.AppMsgShowManager;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.helper.observationHelper.PeriodsHelper;
import com.lg.newbackend.support.helper.observationHelper.PortfolioParser;
import com.lg.newbackend.support.holder.FourResultHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.interfaces.OnNoteDatePickerDoneListener;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.managers.ManualSyncManager;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.showcase.FragmentNoteShower;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ErrorFragment;
import com.lg.newbackend.ui.view.dialog.dialogFragment.NoteContentDetailFragment;
import com.lg.newbackend.ui.view.dialog.report.NoteStatusSelectDatePickerActivity;
import com.lg.newbackend.ui.view.dialog.report.ReportContentDetailFragment;
import com.lg.newbackend.ui.view.reports.AbstractReportActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class Fragment_Notes extends Fragment_Notes_Base implements OnNoteDatePickerDoneListener {

    private static final String TAG = "Fragment_Notes";

    /**
     * Static, so one value is shared by every instance; initDataFromSavedInstance sets it from the
     * restored domain label.
     */
    public static String portfolioName = "Portfolios";
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeakReference<Fragment_Notes> reference = new WeakReference<Fragment_Notes>(Fragment_Notes.this);
            if (reference.get() == null) {
                return;
            }
            int what = msg.what;

        }
    };
    /**
     * Listens for the global "addShareNote" action. It is registered on the activity in onCreate
     * and unregistered in onDestroy.
     */
    private MyBroadcastReceiver myBroadcasReceiver;
    /**
     * Created only for builds that are not Cn and for active classes. Otherwise it stays null,
     * which onActivityCreated checks before calling isShowMenu.
     */
    FragmentNoteShower showCaser;
    Thread myThread = new Thread(new Runnable() {

        @Override
        public void run() {

        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Needed for the two @Subscribe methods below. onDestroy undoes this, so every register is
        // paired with an unregister.
        EventBus.getDefault().register(this);

        GlobalApplication.getInstance().setmCurrentActivity(getActivity());

        // A local "refreshDomain" broadcast reaches broadcastReceiver, which requests the domains
        // again and reloads notes from local storage.
        BroadCastUtil.registeLocalBroadCast(getActivity(), broadcastReceiver,
                "com.lg.newbackend.ui.view.notes.refreshDomain");

        // Network and local note loads go through this presenter, for example in
        // onRefreshNoteEvent and in the DBAsyncTask child-selection step.
        classPortfolioPresenter = new ClassPortfolioPresenter(this);

        myBroadcasReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("addShareNote");
        // Registered on the activity context, so onDestroy has to unregister it with the same
        // activity while the fragment is still attached.
        getActivity().registerReceiver(myBroadcasReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.listview_observation, container, false);

        buildLayout();

        // Both helpers are created here, so they exist before onActivityCreated starts any load
        // that uses them, such as getNotesDataFromNet calling loadHelper.
        periodsHelper = new PeriodsHelper(getActivity());
        periodsHelper.setCallback(periodsCallback);
        loadHelper = new ChildLoadHelper();

        // The showcase is offered only when the build is not Cn and the class is active.
        // checkAndShow runs first and hide follows right after it.
        if( !PropertyUtil.isCn() && !Utility.isInactiveClass())
        {
            showCaser = new FragmentNoteShower(this);
            showCaser.checkAndShow();
            showCaser.hide();
        }

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before onActivityCreated, so fillLayoutdata has filled the layout before dataInit
        // loads any list into it.
        fillLayoutdata(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Data loads here only in three cases: on Cn builds; on other builds when showCaser exists
        // and isShowMenu is true; or when the class is inactive. Since && binds tighter than ||,
        // an inactive class loads even when showCaser is null. In any other case nothing is loaded
        // in this method.
        if( PropertyUtil.isCn())
        {
            dataInit(savedInstanceState);
        }
        else if ( showCaser != null && showCaser.isShowMenu() || Utility.isInactiveClass() )
        {
            dataInit(savedInstanceState);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys here must match the ones read in initDataFromSavedInstance. domainBtn saves the
        // label text, not a bean, so domainTv must already be inflated.
        outState.putParcelable("portfolioBean", portfolioBean);
        outState.putParcelableArrayList("sampleTagList", sampleTagList);
        outState.putParcelableArrayList("allStudentsList", allStudentsList);
        outState.putStringArrayList("selectMesureList", selectMesureList);
        outState.putStringArrayList("selectedSampleList", selectedSampleList);
        outState.putStringArrayList("selectChildIdList", selectChildIdList);
        outState.putString("fromDate", fromDate);
        outState.putString("toDate", toDate);
        outState.putString("domainBtn", domainTv.getText().toString());
    }

    /**
     * With saved state, everything is restored on the main thread. Without it, DBAsyncTask reads
     * local data off the main thread and then goes on to the network fetches.
     */
    public void dataInit(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            initDataFromSavedInstance(savedInstanceState);
        } else {
            new DBAsyncTask(this).execute();
        }
    }

    /**
     * Restores lists, portfolio and filters saved by onSaveInstanceState. Notes are not saved in
     * the bundle, so they are read again from the database at the end.
     */
    protected void initDataFromSavedInstance(Bundle savedInstanceState) {
        ArrayList<ChildReportBean> list = savedInstanceState.getParcelableArrayList("allStudentsList");
        ArrayList<String> savedSelectChildIdList = savedInstanceState
                .getStringArrayList("selectChildIdList");
        ArrayList<String> savedSelectMeasureList = savedInstanceState
                .getStringArrayList("selectMesureList");
        ArrayList<String> savedSelectSampleList = savedInstanceState
                .getStringArrayList("selectedSampleList");
        fromDate = savedInstanceState.getString("fromDate");
        toDate = savedInstanceState.getString("toDate");
        Log.i("notetrace", "在这里赋值4： " + savedInstanceState.getString("domainBtn"));
        // This label only lasts if portfolioBean is null. Otherwise onGetPortfolioSuccess below
        // overwrites it with the portfolio's abbreviation.
        domainTv.setText(savedInstanceState.getString("domainBtn"));
        portfolioName = domainTv.getText().toString();

        Log.d(TAG, "domainTv.getText()=" + domainTv.getText());
        portfolioBean = (PortfolioBean) savedInstanceState.getParcelable("portfolioBean");

        ArrayList<TagBean> t = savedInstanceState.getParcelableArrayList("sampleTagList");

        Log.i("notetrace", "onGetPortfolioSuccess    1");
        // The order matters. Portfolio, tags and students are applied first; the saved selections
        // are copied in afterwards, so they are not reset by the loaders; and only then are the
        // notes filtered.
        onGetPortfolioSuccess(portfolioBean);
        onGetSampleSUCCESSCODE(t);
        onGetStudentsFromDBSuccess(list);
        // A missing key leaves the current selection as it is, instead of clearing it.
        if (savedSelectChildIdList != null) {
            selectChildIdList.clear();
            selectChildIdList.addAll(savedSelectChildIdList);
        }
        if (savedSelectMeasureList != null) {
            selectMesureList.clear();
            selectMesureList.addAll(savedSelectMeasureList);
        }
        if (savedSelectSampleList != null) {
            selectedSampleList.clear();
            selectedSampleList.addAll(savedSelectSampleList);
        }
        // Always reads the child-note query for this room, whatever the portfolio type. Passing
        // false means no database write, only a list refresh.
        onGetObservationSuccess(NoteDBDao.getChildNoteByGroupId(getRoomId()), false);

        parseDisplayDate(fromDate, toDate);
        // Same as setAddMenuVisible; called here after the list and dates are in place.
        if (menuAttacher != null) {
            menuAttacher.setAddMenuVisible();
        }
    }

    /**
     * Does nothing until menuAttacher is set. Each loader calls it after storing its data, so the
     * add menu appears once any of them succeeds.
     */
    private void setAddMenuVisible() {
        if (menuAttacher != null) {
            menuAttacher.setAddMenuVisible();
        }
    }

    /**
     * A null bean leaves the previous portfolio, the label and GlobalData unchanged. Otherwise the
     * bean becomes both the fragment's and GlobalData's portfolio, and its id drives the
     * score-template request.
     */
    protected void onGetPortfolioSuccess(PortfolioBean bean) {
        if (bean == null) {
            Log.i("notetrace", "在这里return了");
            return;
        }
        portfolioBean = bean;
        GlobalData.getInstance().setPortfolioBean(portfolioBean);
        setAddMenuVisible();

        bean.getAbbreviation();
        Log.i("notetrace", "在这里赋值5： " + bean.getAbbreviation());
        domainTv.setText(bean.getAbbreviation());

        // 获得模块的评分准则信息
        getScoreTemplates(portfolioBean.getId());

    }

    /**
     * Builds the tag list with work samples first and then custom tags. Custom tags are left out
     * for demo classes, so a demo class sees only work samples.
     */
    protected void onGetSampleSUCCESSCODE(CustomTagBean tagBean) {
        List<TagBean> tagList = new ArrayList<TagBean>();
        tagList.addAll(tagBean.getWorkSample());
        if (!Utility.isDemoClass()) {
            tagList.addAll(tagBean.getCustom());
        }
        GlobalData.getInstance().setSummaryNoteTagList(tagList);
        // Clears and refills in place instead of assigning a new list, so any holder of the
        // sampleTagList reference sees the new tags.
        sampleTagList.clear();
        sampleTagList.addAll(tagList);
        setAddMenuVisible();
    }

    /**
     * Used when restoring saved state, where the tag list was already flattened. It stores the
     * list as given.
     */
    protected void onGetSampleSUCCESSCODE(List<TagBean> list) {
        GlobalData.getInstance().setSummaryNoteTagList(list);
        sampleTagList.clear();
        sampleTagList.addAll(list);
        setAddMenuVisible();
    }

    /**
     * A null input gives an empty list. Only id, display name, small avatar, status and the
     * private-photo flag are copied; isSelected is left at its default, and
     * refreshNoteAfterEditOrAddChild sets it afterwards.
     */
    protected List<ChildReportBean> parseDataToChildReportBeanList(List<ChildBean> list) {
        List<ChildReportBean> childList = new ArrayList<ChildReportBean>();
        if (list == null) {
            return childList;
        }
        // Iterates a copy, so the loop runs over a snapshot of the list as passed in.
        List<ChildBean> childBeanList = new ArrayList<ChildBean>();
        childBeanList.addAll(list);

        for (ChildBean childBean : childBeanList) {
            ChildReportBean childReportBean = new ChildReportBean();

            childReportBean.setChildId(childBean.getChildId());
            childReportBean.setDisPlayName(childBean.getChildName());
            childReportBean.setAvatarSmall(childBean.getChildAvatar());
            childReportBean.setStatus(childBean.getCurrentStatus());
            childReportBean.setPrivate_photo(childBean.isPrivate_photo());

            childList.add(childReportBean);
        }

        return childList;
    }

    protected void onGetStudentsFromDBSuccess(List<ChildReportBean> list) {
        // A null or empty list keeps the students already shown, so an empty result never clears
        // the strip.
        if (list == null || list.size() == 0) {
            return;
        }
        allStudentsList.clear();
        allStudentsList.addAll(list);
        HSVAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only non-draft notes and refreshes the list under locker, the same lock deleteNote and
     * refreshAfterUploadObservation use on allNotesList. The loop runs backwards so a removal
     * never shifts an unvisited index: for [A, draft B, draft C], i=2 drops C, i=1 drops B, and A
     * is left. A persistendb of true means the list came from the network, so it is also written
     * to the DB off the main thread, and the shown list, which is filtered from the DB, is then
     * rebuilt.
     */
    public void onGetObservationSuccess(final List<ObservationBean> list, boolean persistendb) {
        if (list == null) {
            return;
        }

        synchronized (locker) {
            allNotesList.clear();
            allNotesList.addAll(list);
            // allNotesList was just filled from list, so filtering here does not change the
            // caller's list. saveToDB filters its own copy again before writing.
            for(int i = allNotesList.size()-1; i >= 0;i--){
                if(allNotesList.get(i).getIsDraft()){
                    allNotesList.remove(i);
                }
            }

            Log.d(TAG, "=====全部数据:"+ GsonParseUtil.getGson().toJson(allNotesList));
            filteObservationList();
            Log.d(TAG, "=====全部数据:"+GsonParseUtil.getGson().toJson(allNotesList));

            // For network data only the adapter is notified at this point. The rebuilt refresh
            // comes after the database write on the executor thread.
            if (persistendb) {
                notesListViewAdapter.notifyDataSetChanged();
            } else {
                refreshListView(); // 默认刷新adapter
            }
        }

        if (persistendb) {
            // A new single-thread executor is made for each call. shutdown lets the submitted task
            // finish and then lets the thread end.
            ExecutorService exe = Executors.newSingleThreadExecutor();
            exe.submit(new Runnable() {

                @Override
                public void run() {
                    // 将网络请求的数据保存到本地
                    saveToDB(list);
                    // Runs on the executor thread right after saveToDB, so it reflects what was
                    // just stored.
                    refreshListView(false);
                }

            });
            exe.shutdown();
        }
    }

    /**
     * The two requests are independent; each one applies its own result when it returns.
     */
    private void getTagsFromNet() {
            getNewDomainFromNet();
            getSampleFromNet();
    }

    // 请求domain接口
    protected void getNewDomainFromNet() {
        // demoClass
        if (Utility.isDemoClass()) {
            // Demo classes get a locally generated domain and return before any request, so
            // nothing is written to PortfolioDBDao or SharedPreferences.
            Log.d(TAG, "demoClass重新加载评分模板");
            DemoClassGenerater generater = new DemoClassGenerater();
            PortfolioBean portfolioBean = generater.generateDomain();
            Log.i("notetrace", "onGetPortfolioSuccess    3");
            onGetPortfolioSuccess(portfolioBean);
            showStudentActivityPeriods();

            return;
        }

        // 准备请求数据
        String id = classPortfolioPresenter.getCurrentPortfolioId();
        DomainApi domainApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(DomainApi.class);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Call<String> call = domainApi.getDomainsByMeasure(id);

        // Stops when the fragment is detached or the activity is finishing; addToUiCallEnqueue
        // needs a live BaseActivity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int flag, Response response) {
                // Any failure while parsing or applying the response is caught and only printed,
                // which leaves the earlier portfolio in place.
                try {
                    PortfolioBean portfolioBean = null;
                    PortfolioBeanNew bean;
                    bean = GsonParseUtil.parseBeanFromJson(response.body().toString(),
                            PortfolioBeanNew.class);
                    portfolioBean = bean.createPortfolioBeanFromThis();
                    PortfolioParser portfolioParser = new PortfolioParser();
                    portfolioParser.initLevel(portfolioBean);
                    Log.i("notetrace", "onGetPortfolioSuccess    4");
                    onGetPortfolioSuccess(portfolioBean);
                    PortfolioDBDao.insertOrReplace(portfolioBean);
                    Log.d(TAG, "roomID"+getRoomId() + "================");
                    Log.d(TAG, "roomID"+portfolioBean.getType() + "================");
                    Log.d(TAG, "Portfolio"+portfolioBean.getId() + "================");
                    // Stores the portfolio id under the room id followed by the type key. For
                    // example, room "r1" with type "Class" gives the key "r1CLASS_PORTFOLIO".
                    SharedPreferencesUtils.putString(getActivity(),getRoomId()+getTypeKey(portfolioBean.getType()), portfolioBean.getId());
                    showStudentActivityPeriods();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int errorCode, String msg) {
                // A failure is only logged; the text says getSampleFromNet even though this is the
                // domain request.
                LogUtil.e("getSampleFromNet");
            }

            @Override
            public void unconnectedNetwork() {
                // With no network, only the progress dialog is dismissed; the current data stays
                // on screen.
                ProgressDialogUtil.dismissDialog(progressDialog);
            }
        }, true, R.string.progressdialog_loading);

    }

    /**
     * The match is case-insensitive and checks "class" first, so a type containing both words maps
     * to CLASS_PORTFOLIO. Every other type, including "Child", maps to CHILD_PORTFOLIO.
     */
    private String getTypeKey(String type){
        if (type.toLowerCase().contains("class")){
            return "CLASS_PORTFOLIO";
        }else if (type.toLowerCase().contains("program")){
            return "PROGRAM_PORTFOLIO";
        }else {
            return "CHILD_PORTFOLIO";
        }
    }

    // 请求获取工作样本和标签列表
    protected void getSampleFromNet() {
        // This return means demo classes rely on the local tags only and never touch the
        // sample-tag cache.
        if (Utility.isDemoClass()) {
            // Demo班级已经本地化添加工作标签
            return;
        }

        ScoreTemplateApi scoreTemplateApi = RetrofitBase.setHeadersWithNetUrl().create(ScoreTemplateApi.class);
        final Call<String> call = scoreTemplateApi.getCustomTag(UrlUtil.getCustomTagURL());

        if (getActivity() == null) {
            return;
        }

        ((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int flag, Response response) {
                try {
                    CustomTagBean tagBean = GsonParseUtil.parseBeanFromJson(response.body().toString(),
                            CustomTagBean.class);
                    onGetSampleSUCCESSCODE(tagBean);
                    // The raw JSON is cached only after parsing and applying succeed. DBAsyncTask
                    // reads this cache at the next start.
                    UserDataSPHelper.putSampleTag(response.body().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int errorCode, String msg) {
                LogUtil.e("getSampleFromNet");
            }

            @Override
            public void unconnectedNetwork() {
                ProgressDialogUtil.dismissDialog(progressDialog);
            }
        }, true, R.string.progressdialog_loading);
    }

    // 加载Notes数据
    @Override
    public void getNotesDataFromNet() {
        // The superclass step runs even for demo classes, which then return without sending a
        // request.
        super.getNotesDataFromNet();

        if (Utility.isDemoClass()) {
            return;
        }

        ObservationApi observationApi = RetrofitBase.retrofit().create(ObservationApi.class);
        Call<List<ObservationBean>> call;

        showStudentActivityPeriods();

        // With a selected child, only the first selected child's notes within fromDate..toDate are
        // requested. The "" + concatenation turns a null date into the text "null". With no child
        // selected, all notes for the room are requested.
        if (selectChildIdList != null && selectChildIdList.size() > 0) {
            call = observationApi.getNotesAsync(UrlUtil.getGetNoteByChildUrl(""
                    + selectChildIdList.get(0), "" + fromDate, "" + toDate));
        } else {
            call = observationApi.getNotesAsync(UrlUtil.getGetNoteUrl(getRoomId()));
        }

        if (getActivity() == null) {
            return;
        }

        ((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener() {
            String identify ;
            @Override
            public void onRequestSuc(int flag, Response response) {
                // Records which child these notes were loaded for, before the body is read.
                if (selectChildIdList != null && !selectChildIdList.isEmpty()) {
                    loadHelper.setNoteLoadForChildId(selectChildIdList.get(0));
                }
                int size = 0;
                identify = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
                Log.d(TAG, "获取班级notes成功的时间："+identify);
                try {
                    // Picture URLs and creation times are converted before the list is stored. If
                    // any step throws, the list is not applied and the log reports a size of 0.
                    List<ObservationBean> list = (List<ObservationBean>) response.body();
                    size = list.size();
                    for (ObservationBean bean : list) {
                        bean.convertAllPicsToFullUrl();
                        bean.convertCreateTime();
                    }
                    // true makes onGetObservationSuccess also replace this room's or this child's
                    // stored notes.
                    onGetObservationSuccess(list, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                identify = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
                Log.d(TAG, "获取班级notes完成的时间："+identify+"个数为："+size);

            }

            @Override
            public void onRequestFail(int errorCode, String msg) {
                // An errorCode of 0 shows the network-error message; any other code shows the
                // load-failed toast.
                if (errorCode == 0) {
                    AppMsgShowManager.showGetNetError(getActivity());
                } else {
                    ToastShowHelper.showToast(R.string.toast_load_failed, true, true);
                }
            }

            @Override
            public void unconnectedNetwork() {
                ProgressDialogUtil.dismissDialog(progressDialog);
            }
        }, true, R.string.progressdialog_refreshing);
    }

    /**
     * Drafts are left out, then the stored notes are replaced by the server list: the selected
     * child's notes when the list is that child's, else the room's as a whole. The delete has to
     * come first or old notes would remain beside the new ones.
     */
    private void saveToDB(List<ObservationBean> list) {

        // Filters a copy so that the list passed in keeps its drafts.
        List<ObservationBean> saveNotes = new ArrayList<>();
        saveNotes.addAll(list);
        for(int i = saveNotes.size()-1;i>=0;i--){
            if(saveNotes.get(i).getIsDraft()){
                saveNotes.remove(i);
            }
        }

        // 先删除，再添加
        if (selectChildIdList != null && !selectChildIdList.isEmpty()) {
            // The delete matches the request made in getNotesDataFromNet: only one child's notes
            // are replaced when a child was selected.
            NoteDBDao.deleteNoteByChildId(getRoomId(), selectChildIdList.get(0));
        } else {
            NoteDBDao.deleteAllNoteByGroup(getRoomId());
        }
        NoteDBDao.insertNotes(saveNotes, getRoomId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.note_selectDate: {
                // The current range and the selected child are passed so the picker opens with the
                // current values.
                Intent intent = new Intent(getActivity(), NoteStatusSelectDatePickerActivity.class);
                intent.putExtra("fromDate", fromDate);
                intent.putExtra("toDate", toDate);
                intent.putExtra("selectChildId", getSelectChildId());

                // REQUESTCODE_NOTE_STATUS comes back through onActivityResult to onDone.
                startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_NOTE_STATUS);

                break;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Stored so that contentDetailListener can act on the same row after the detail dialog
        // returns.
        positionInAdapter = position;

        ObservationBean noteBean = showingNotesList.get(positionInAdapter);

        // hasNoteId 表示从网上去的
        // 正在上传时（状态为2）只有满足以下条件的才能点击出详情

        Log.d(TAG, "report currentStatus="+ ManualSyncManager.getInstance().getCurrentStatus());

        // The details open when the note came from the server and is not waiting for an update, or
        // when it is a draft, or when the sync status is anything other than 2. For example, a
        // local note waiting to upload while the status is 2 shows the toast instead.
        if( (noteBean.hasNoteId() && noteBean.getEditReportType() != EditReportType.update) || noteBean.getIsDraft() ||
                ManualSyncManager.getInstance().getCurrentStatus() != 2)
        {
            showClickDialog(position);
        }
        else
        {
            ToastShowHelper.showToast(getString(R.string.msg_now_is_uploading), true, true);
        }
    }

    private void showClickDialog(int position) {
        ObservationBean noteBean = showingNotesList.get(position);
        String payLoadString = noteBean.getPayload();

        NoteContentDetailFragment detailFragment = new NoteContentDetailFragment(payLoadString, contentDetailListener);
        // The tag is ReportContentDetailFragment's simple name even though the dialog is a
        // NoteContentDetailFragment.
        detailFragment.show(getActivity().getSupportFragmentManager(), ReportContentDetailFragment.class
                .getSimpleName());
    }

    private void showDeleteDialog(final int position) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Child portfolios offer either removing this child or deleting the whole note. Other
        // portfolio types only offer a single confirm that deletes the note.
        if (ClassPortfolioDataImp.getInstance().getCurrentPortfolioType() == PortfolioType.CHILD_PORTFOLIO) {
            int messageId = R.string.msg_delete_note;

            // The message is chosen from getChildrenList, while the button action below is chosen
            // from getChildrenSimpleList.
            if (showingNotesList.get(position).getChildrenList().size() <= 1) {
                messageId = R.string.msg_delete_note_single_child;
            }

            alertDialogBuilder.setTitle(R.string.dialog_button_delete)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.dialog_button_deletethis,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The try/catch only logs when dismiss throws; the delete
                                    // still runs afterwards.
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        LogUtil.d("Fragment_Notes.showDeleteDialog —— dialog 已经消失");
                                    }
                                    // 判断这个报告里面有几个孩子
                                    if (showingNotesList.get(position).getChildrenSimpleList().size() == 1) {
                                        deleteNote(position, false);
                                    } else {
                                        deleteNote(position, true);
                                    }
                                }
                            });
            // The delete-all button appears only when the note has more than one child.
            if (showingNotesList.get(position).getChildrenList().size() > 1) {
                alertDialogBuilder.setNeutralButton(R.string.dialog_button_deleteall,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                deleteNote(position, false);
                            }
                        });
            }
            alertDialogBuilder.setNegativeButton(R.string.dialog_button_cancel, null);

            alertDialogBuilder.create().show();

        } else {
            alertDialogBuilder.setTitle(R.string.dialog_button_delete)
                    .setMessage(R.string.confirm_delete)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteNote(position, false);
                        }
                    })
                    .setNeutralButton(android.R.string.cancel, null).create().show();
        }
    }

    /**
     * 删除Note
     *
     * @param position
     * @param checkRemoveChild
     *            true 时，这里是班级删除某个孩子，需要额外判断 其余默认是全部删除 或者 班级模式只有一个孩子
     */
    private void deleteNote(final int position, boolean checkRemoveChild) {

        // Records whether the last delete was a full delete (the opposite of checkRemoveChild) in
        // SharedPreferences under "isNoteDeleteAll".
        SharedPreferencesUtils.putBoolean(getActivity(),"isNoteDeleteAll",!checkRemoveChild);

        final ObservationBean observationBean = showingNotesList.get(position);
        Boolean hasNoteId = observationBean.hasNoteId();

        // 是否只是删除某个孩子后本地更新，而不是网络更新
        final boolean isLocalUpdate = checkRemoveChild;

        boolean isChildrenNullAfterremove = false;

        // 单独移除某个孩子时，判断移除后孩子列表是否为空
        if (checkRemoveChild && observationBean.getChildren() != null) {
            // Only done when removing one child. The id comes from getChildren(), and the flag is
            // true when no child is left. Example: children [A, B] with A removed leaves [B] and
            // the flag false, so the note is updated rather than deleted.
            isChildrenNullAfterremove = observationBean.removeChildAndJudgeChildrenEmpty(observationBean.getChildren().getId_str());
        }

        Log.e(TAG, "isChildrenNullAfterremove="+isChildrenNullAfterremove);

        // 如果是草稿，则直接删除草稿
        if (observationBean.getIsDraft()) {
            if (isLocalUpdate && !isChildrenNullAfterremove) {
                // 在数据库更新这条草稿
                DraftNoteDBDao.updateDraftNote(observationBean, observationBean.getIdentifty());
            } else {
                // 删除时删除数据库中数据
                DraftNoteDBDao.deleteDraftNoteByIdentfy(observationBean.getIdentifty());
            }
            
            // The bounds check avoids removing past the end when the adapter has changed since the
            // dialog was shown.
            if (position < notesListViewAdapter.getCount()) {
                synchronized (locker) {
                    notesListViewAdapter.removeItem(position, true);
                }
            }
            return;
        }

        // 不是草稿时
        // 是上传网络数据之后的数据
        if (hasNoteId) {

            // 如果是DemoClass，直接更新local
            if (Utility.isDemoClass()) {
                String noteId = observationBean.getId_str();
                // 移除孩子后孩子列表非空则更新，否则删除
                if (isLocalUpdate && !isChildrenNullAfterremove) {
                    NoteDBDao.updateNote(observationBean);
                } else {
                    NoteDBDao.deleteNoteById(observationBean.getId_str());
                }

                Log.d(TAG, "noteId="+noteId);
                // The note is read back only to log what is left after the delete.
                ObservationBean ob2 = NoteDBDao.getNoteByNoteId(noteId);
                Log.d(TAG, "再次获取删除数据为："+GsonParseUtil.getGson().toJson(ob2));

                if (position < notesListViewAdapter.getCount()) {
                    synchronized (locker) {
                        // 删除该值时改变状态为删除
                        notesListViewAdapter.removeItem(position, true);
                        // The note is removed when this was a full delete or no child is left.
                        // Otherwise the entry is replaced in place with the changed bean, and it
                        // keeps its position.
                        removeOneObservationFromList(observationBean, !isLocalUpdate || isChildrenNullAfterremove);
                    }
                }

                // 判断有没拷贝到activity
                if (observationBean.getHasCopyToActivity()) {
                    // Looked up by copy id and then used on both paths. The broadcast below sends
                    // it with type delete even when the report was only updated.
                    final ReportBean bean = DailyReportDBDao.getDailyReportByCopyId(observationBean
                            .getCopyId());

                    // 如果是班级模式删除单个孩子，需要改变activity的属性
                    if (isLocalUpdate && !isChildrenNullAfterremove) {
                        // activity删除这个孩子
                        bean.clearAndSetChildren(observationBean.getChildrenList());
                        // 本地更新note
                        NoteDBDao.updateNote(observationBean);
                        // 更新activity数据
                        DailyReportDBDao.updateReport(bean);

                    } else {
                        // 本地删除activity
                        DailyReportDBDao.deleteReportByFromCopyId(observationBean.getCopyId());
                    }

                    // 广播通知删除对应的activity
                    UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(bean,
                            EditReportType.delete);
                }

            } else {
                // Marked as a delete first. saveToBeDeleteToLocal changes this to update when a
                // child was removed and others remain.
                observationBean.setEditReportType(EditReportType.delete);

                // 有网络时直接保存待删除记录，否则先弹窗确认保存到本地
                if (NetStatusUtil.isConnected(getActivity())) {
                    // When online, the pending change is queued immediately. When offline, the
                    // user has to confirm first; cancelling leaves the note in the list.
                    saveToBeDeleteToLocal(observationBean, isLocalUpdate, isChildrenNullAfterremove);
                } else {
                    // isChildrenNullAfterremove is assigned twice, so it is not effectively final.
                    // A final copy is needed for the anonymous listener to capture it.
                    final boolean isChildrenNullAfterremove2 = isChildrenNullAfterremove;

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(R.string.dialog_title_saveToLocal)
                            .setMessage(R.string.msg_no_wifi)
                            .setPositiveButton(R.string.dialog_button_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            saveToBeDeleteToLocal(observationBean, isLocalUpdate,
                                                    isChildrenNullAfterremove2);
                                        }
                                    })
                            .setNegativeButton(R.string.dialog_button_cancel, null).create().show();

                }
            }

        } else {
            // 不是草稿，非网络数据，则根据一个孩子 还是所有孩子，来判断是否 是删除对应孩子 还是删除所有记录， 并立即删除列表记录

            // 移除孩子后孩子列表非空则更新，否则删除
            if (isLocalUpdate && !isChildrenNullAfterremove) {
                // A note that was never uploaded is only changed in the to-be-uploaded table, so
                // no server delete is queued.
                ToBeUploadObservationDBDao.updateObservation(observationBean);
            } else {
                ToBeUploadObservationDBDao.deleteToBeUploadObservation(observationBean);
            }
            removeOneObservationFromList(observationBean, !isLocalUpdate || isChildrenNullAfterremove);
            refreshListView();

            // Tells the sync manager that the pending set has changed after the local row is
            // updated or removed.
            ManualSyncManager.getInstance().notifyDataSetHasChanged();
        }

    }

    // 保存待删除（或移除孩子后待更新）的记录到待上传表，然后刷新列表并启动上传
    protected void saveToBeDeleteToLocal(final ObservationBean observation, final boolean isLocalUpdate,
                                         final boolean isChildrenNullAfterremove) {
        // The dialog is shown on the calling thread, the database work runs on a one-off executor
        // thread, and the list changes are posted back through handler.
        ProgressDialogUtil.showSaving(progressDialog);

        ExecutorService exe = Executors.newSingleThreadExecutor();
        exe.submit(new Runnable() {

            @Override
            public void run() {
                Log.e(TAG, "isChildrenNullAfterremove=>>"+isChildrenNullAfterremove);

                // 不是全部删除，而且有孩子，那么就是本地移除孩子了
                if (isLocalUpdate && !isChildrenNullAfterremove) {
                    // Removing one child while others remain becomes an update with a new update
                    // time. Every other case becomes a delete.
                    observation.setEditReportType(EditReportType.update);
                    observation.setUpdate_at();
                } else {
                    observation.setEditReportType(EditReportType.delete);
                }
                // The current user and group are stamped on the note before it is stored, so the
                // queued row belongs to this session's group.
                observation.setUser_id(GlobalApplication.getInstance().getUserId_2());
                observation.setGroupId(GlobalApplication.getInstance().getGroupId());

                // 先删除，防止重复
                ToBeUploadObservationDBDao.deleteToBeUploadObservation(observation);

                ToBeUploadObservationDBDao.insertOneToBeUploadObservation(GlobalApplication.getInstance()
                        .getGroupId(), observation);

                // removeOneObservationFromList and refreshListView touch the shown list, so they
                // run through handler instead of on the executor thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        removeOneObservationFromList(observation, !isLocalUpdate || isChildrenNullAfterremove);
                        refreshListView();
                        ProgressDialogUtil.dismissDialog(progressDialog);
                        // The upload starts only after the row has been written and the list
                        // refreshed.
                        startToUpload();
                    }
                });

            }
        });
        exe.shutdown();

    }

    /**
     * An entry matches only when both its identifier and its id_str are the same String references
     * as the bean's, or both are null, because != compares references. Only the first match is
     * removed or replaced, and then the loop stops.
     */
    private void removeOneObservationFromList(ObservationBean observationBean, boolean isNeedRemove) {
        String identify = observationBean.getIdentifty();
        String idstr = observationBean.getId_str();
        for (int i = 0; i < allNotesList.size(); i++) {
            ObservationBean bean = allNotesList.get(i);
            // 如果是草稿，则用草稿的唯一标示去匹配，否则，网络数据与草稿若id相同，也会被删除。
            if (identify != bean.getIdentifty() || idstr != bean.getId_str()) {
                continue;
            }

            if (isNeedRemove) {
                allNotesList.remove(i);
            } else {
                allNotesList.remove(i);
                allNotesList.add(i, observationBean);
            }
            break;
        }
    }

    /**
     * 日期选择完成后的回调，获取选择结果和孩子并显示在界面上
     */
    @Override
    public void onDone(String fromDate, String toDate) {

        try {
            // Strips the dashes, so a yyyy-MM-dd value becomes yyyyMMdd. A null date throws; this
            // is caught and logged, and the null is still stored below.
            fromDate = fromDate.replace("-", "");
            toDate = toDate.replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "notes日期选择返回解析错误" + e.getMessage());
        }

        this.fromDate = fromDate;
        this.toDate = toDate;

        // Only the from date is saved for the room; toDate stays in memory.
        UserDataSPHelper.savePortfolioFromDate(getRoomId(), fromDate);

        parseDisplayDate(fromDate, toDate);

        // Filters the loaded notes again with the new range; no network request is sent.
        refreshListView();

    }

    /**
     * 在重新设定了孩子后，根据之前的选中状态显示孩子列表
     */
    public void refreshNoteAfterEditOrAddChild(boolean isClearAvatar) {
        // The student strip is rebuilt from the global list, and each student is marked selected
        // when its id is in selectChildIdList. Ids of students who are no longer present stay in
        // selectChildIdList.
        List<ChildBean> list = GlobalApplication.getInstance().getAllStudentsInfo();

        List<ChildReportBean> childList = parseDataToChildReportBeanList(list);

        allStudentsList.clear();
        allStudentsList.addAll(childList);

        for (int index = 0; index < allStudentsList.size(); index++) {
            ChildReportBean childReportBean = allStudentsList.get(index);
            String student = childReportBean.getChildId();
            if (selectChildIdList.contains(student)) {
                childReportBean.setIsSelected(true);
            } else {
                childReportBean.setIsSelected(false);
            }
        }
        if (HSVAdapter != null) {
            HSVAdapter.notifyDataSetChanged();
        }
        refreshListView(isClearAvatar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent returns before any branch, so the private-photo message and the listCount
        // update are skipped too.
        if (data == null) {
            Log.i("notetrace", "数据return掉了");
            return;
        }
        // Read before the switch so the private-photo notice below can show after whichever branch
        // ran.
        String privateChildId = data.getStringExtra(AbstractReportActivity.KEY_PRIVATE_CHILD_ID);

        switch (requestCode) {
            case RequestOrResultCodeConstant.REQUESTCODE_ADDNOTE: {

                boolean isCreateNew = data.getBooleanExtra("shouldRefreshNote", false);

                ReportBean copyReportBean = data.getParcelableExtra("resultReportBean");

                String copyToChildId = data.getStringExtra("selectChildId");
                // Runs only when the editor reports a change and students are loaded. Otherwise
                // none of the resets or refreshes happen.
                if (isCreateNew && allStudentsList != null && allStudentsList.size() > 0) {
                    // 重置所有筛选状态
                    resetFilterCondition();

                    // 需要开启上传服务
                    if (!Utility.isDemoClass()) {
                        startToUpload();
                    }
                    // 刷新Activity列表，看看是否需要刷新本地activity
                    if (copyReportBean != null) {

                        ((HomeActivity) getActivity()).refreshReportListAfterCopyToActivity(
                                copyReportBean);
                    }
                    ManualSyncManager.getInstance().notifyDataSetHasChanged();

                    if (!TextUtils.isEmpty(copyToChildId)) {
                        // 选中对应的孩子
                        selectOneChild(copyToChildId);
                    }

                    refreshListView();
                }
                break;
            }

            case RequestOrResultCodeConstant.REQUESTCODE_NOTEDETAIL: {
                boolean isNeedRrefresh = data.getBooleanExtra("shouldRefreshNote", false);

                if (isNeedRrefresh) {
                    ObservationBean observationBean = data.getParcelableExtra("data");
                    if (observationBean == null) {
                        // A missing note returns early, which also skips the private-photo notice
                        // and the listCount update.
                        return;
                    }

                    synchronized (locker) {
                        // onUpdateResult reloads every note from the database instead of patching
                        // the one returned.
                        onUpdateResult(observationBean);
                    }

                    ReportBean reportBean = (ReportBean) data.getParcelableExtra("reportBean");
                    // 判断是否拷贝报告中
                    if (reportBean != null) {
                        ((HomeActivity) getActivity()).refreshReportListAfterCopyToActivity(
                                reportBean);
                    }

                    if (!Utility.isDemoClass()) {
                        // 需要重启上传服务
                        startToUpload();
                    }
                }
                break;
            }
            // Only redraws the rows with the existing data.
            case 161: {
                Log.d(TAG, "评分的返回结果");
                notesListViewAdapter.notifyDataSetChanged();
                break;
            }

            case RequestOrResultCodeConstant.REQUESTCODE_NOTE_STATUS: {
                // Forwards the picker's result to onDone, the same path used by
                // OnNoteDatePickerDoneListener.
                onDone(data.getStringExtra("fromDate"), data.getStringExtra("toDate"));
                break;
            }
            default:
                break;
        }

        if (!TextUtils.isEmpty(privateChildId)) {
            ErrorFragment.showErrorFragment(getActivity(), getString(R.string.dialog_title_tips),
                    getString(R.string.private_photo_filter_submit_success));
        }

        // Kept in step with the filtered list after any result has been handled.
        listCount = showingNotesList.size();

    }

    private void resetFilterCondition() {
        // note创建后，重置日期

        fromDate = "20140101";
        // The range becomes getMonthAgoDate with -6 through the current local date, both in
        // yyyyMMdd. This replaces the value set just above.
        fromDate = DateAndTimeUtility.getMonthAgoDate("yyyyMMdd", -6);
        toDate = DateAndTimeUtility.getLocalDate("yyyyMMdd");

        parseDisplayDate(fromDate, toDate);

        // 创建完成之后，没有保存sample,恢复所有的Samaple item状态
        selectedSampleList.clear();
        initWorkSample();

        // 重置selectedStandard
        selectMesureList.clear();
        initDomainTv();

        // 重置所有孩子选择状态
        for (ChildReportBean bean : allStudentsList) {
            bean.setIsSelected(false);
        }
        HSVAdapter.notifyDataSetChanged();
    }

    private void onUpdateResult(ObservationBean bean) {
        LoadNoteFromDBAsyncTask task = new LoadNoteFromDBAsyncTask();
        // Cn builds run the reload on the thread pool. Other builds use execute(), which on
        // current Android runs tasks one at a time.
        if (PropertyUtil.isCn()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void refreshAfterUploadObservation(ObservationBean bean, EditReportType type) {
        if (bean == null) {
            return;
        }
        // Results for other rooms are ignored. A null group id on the bean does not throw, because
        // equals is called on the room id.
        if (!getRoomId().equals(bean.getGroupId())) {
            return;
        }
        synchronized (locker) {
            // Only add and update results change the list; any other type, such as delete, is
            // ignored.
            if (EditReportType.add.equals(type)) {
                refreshObservationAfterAdd(bean, type);
            } else if (EditReportType.update.equals(type)) {
                refreshObservationAfterUpdate(bean, type);
            }
        }
    }

    // 新增上传完成后，用本地唯一标识找到对应记录并替换
    private void refreshObservationAfterAdd(ObservationBean bean, EditReportType type) {
        // Locally created notes are matched by their local identifier, compared
        // case-insensitively, because they have no server id until this upload.
        String identifty = bean.getIdentifty();
        if (TextUtils.isEmpty(identifty)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < allNotesList.size(); i++) {
            if (identifty.equalsIgnoreCase(allNotesList.get(i).getIdentifty())) {
                index = i;
                break;
            }
        }
        // No match means the note is not in the list. The identifier is still cleared on the bean
        // when it belongs to this room, and no refresh is needed.
        if (index == -1) {
            String groupId = bean.getGroupId();
            if (groupId != null && groupId.equals(getRoomId())) {
                bean.setIdentifty(null);
            }
            return;
        }
        // The identifier is cleared so the server copy is treated as uploaded, and it takes the
        // same index so the row keeps its position.
        bean.setIdentifty(null);
        allNotesList.remove(index);
        allNotesList.add(index, bean);
        refreshListView();
    }

    // 更新上传完成后，用id找到对应记录并替换；找不到时记为待删除
    private void refreshObservationAfterUpdate(ObservationBean bean, EditReportType type) {
        String idStr = bean.getId_str();
        if (TextUtils.isEmpty(idStr)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < allNotesList.size(); i++) {
            if (idStr.equals(allNotesList.get(i).getId_str())) {
                index = i;
                break;
            }
        }
        // For example, a note removed from the list while its update was uploading has no entry.
        // The uploaded bean is then queued again with type delete so that the server copy is
        // removed.
        if (index == -1) {
            String groupId = bean.getGroupId();
            if (groupId != null && groupId.equals(getRoomId())) {
                bean.setIdentifty(null);
                bean.setEditReportType(EditReportType.delete);
                ToBeUploadObservationDBDao.insertOneToBeUploadObservation(getRoomId(), bean);
            }
            return;
        }
        bean.setIdentifty(null);
        allNotesList.remove(index);
        allNotesList.add(index, bean);
        refreshListView();
    }

    public OnContentDetailListener getContentDetailListener() {
        return contentDetailListener;
    }

    /**
     * Both callbacks use positionInAdapter from onItemClick, so they assume showingNotesList has
     * not changed since that click.
     */
    OnContentDetailListener contentDetailListener = new OnContentDetailListener() {

        @Override
        public void onUpdate() {
            ObservationBean bean = showingNotesList.get(positionInAdapter);
            Log.i("notetrace", "getMedia : " + bean.getMedia().size());
            Log.i("notetrace", "getPrivateMedias : " + bean.getPrivateMedias().size());
            gotoEditPortfolio(showingNotesList.get(positionInAdapter));
        }

        @Override
        public void onDelete() {
            showDeleteDialog(positionInAdapter);
        }
    };

    /**
     * Answers the "refreshDomain" local broadcast: the domains are requested again and notes of
     * the current portfolioType are reloaded from local storage.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNewDomainFromNet();
            getPresenter().getNoteFromLocal(portfolioType);

        }
    };

    @Override
    public void onDestroy() {
        // Mirrors onCreate: both receivers and the EventBus subscription are released while
        // getActivity() is still set.
        getActivity().unregisterReceiver(myBroadcasReceiver);
        BroadCastUtil.unRegisteLocalBroadCast(getActivity(), broadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 非国内版本始终按隐藏状态处理
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!PropertyUtil.isCn()) {
            super.onHiddenChanged(true);
            return;
        }
        super.onHiddenChanged(hidden);
    }


    /**
     * Implemented by contentDetailListener and passed to NoteContentDetailFragment, whose edit and
     * delete actions end up here.
     */
    public interface OnContentDetailListener {
        void onUpdate();

        void onDelete();
    }

    /**
     * Runs on the main thread and reloads local notes for the current portfolio type, without a
     * network request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNoteEvent(RefreshNoteEvent event) {
        classPortfolioPresenter.getNoteFromLocal(ClassPortfolioDataImp.getInstance().getCurrentPortfolioType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPeriod(RefreshPeriodEvent refreshPeriodEvent){
        // Runs on the main thread and applies the rating periods stored locally.
        setRatingPeriods(classPortfolioPresenter.getCurrentPeriodsListFromLocal());
    }
    /**
     * 收到分享添加note的广播时，刷新页面数据
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The match is case-insensitive. Only "addShareNote" is registered, so the check
            // guards against any other action.
            if (intent.getAction().equalsIgnoreCase("addShareNote")) {
                getPresenter().refreshData(false);
            }

        }
    }

    ;

    /**
     * Reads the notes that match portfolioType off the main thread. Program notes come by center
     * id; child, class and any other type come by room id.
     */
    private class LoadNoteFromDBAsyncTask extends AsyncTask<String, Void, List<ObservationBean>> {

        @Override
        protected List<ObservationBean> doInBackground(String... params) {
            List<ObservationBean> listBeans = null;
            Log.d(TAG, "===============>"+portfolioType);

            switch (portfolioType) {
                case CHILD_PORTFOLIO:
                    listBeans = NoteDBDao.getChildNoteByGroupId(getRoomId());
                    break;
                case CLASS_PORTFOLIO:
                    listBeans = NoteDBDao.getClassNoteByGroupId(getRoomId());
                    break;
                case PROGRAM_PORTFOLIO:
                    listBeans = NoteDBDao.getProgramNoteByCenterId(GlobalApplication.getInstance()
                            .getAccountBean().getCenter_Id());
                    break;
                default:
                    listBeans = NoteDBDao.getChildNoteByGroupId(getRoomId());

            }

            return listBeans;
        }

        @Override
        protected void onPostExecute(List<ObservationBean> listBeans) {
            // Runs on the main thread. The list is shown without a database write, and uploads
            // resume unless this is a demo class.
            onGetObservationSuccess(listBeans, false);

            if (!Utility.isDemoClass()) {
                startToUpload();
            }
        }

    }

    /**
     * Loads the local data off the main thread but returns null. The results travel through fields
     * and reach the main thread as progress steps 1 to 4, applied in that order in
     * onProgressUpdate.
     */
    public class DBAsyncTask extends
            AsyncTask<String, Integer, FourResultHolder<Void, Void, List<ChildReportBean>, List<ObservationBean>>> {
        private CustomTagBean sampleTagBean;
        private WeakReference<Fragment_Notes> reference;
        private List<ChildReportBean> reportStudentsList;
        private List<ObservationBean> list;
        private PortfolioBean tempPortfolioBean;

        public DBAsyncTask(Fragment_Notes fragment_Notes) {
            reference = new WeakReference<Fragment_Notes>(fragment_Notes);
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogUtil.showLoading(progressDialog);
            onHttpAsyncThreadStart();
            requestHolder.reduceThreadCount();
        }

        @Override
        protected FourResultHolder<Void,Void, List<ChildReportBean>,List<ObservationBean>> doInBackground(String... params) {
            Log.i("notetrace", "doInBackground执行了！");

            tempPortfolioBean = getPresenter().getCurrentPortfolioFromLocal();
            // Step 1 is published even when the portfolio is null; onGetPortfolioSuccess then does
            // nothing.
            publishProgress(1);

            // If the cached JSON fails to parse, step 2 is never published and the tag list is
            // left as it was.
            try {
                sampleTagBean = GsonParseUtil.parseBeanFromJson(UserDataSPHelper.getSampleTag(),
                        CustomTagBean.class);
                publishProgress(2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<ChildBean> allStudentsInfo = GlobalApplication.getInstance().getAllStudentsInfo();

            reportStudentsList = parseDataToChildReportBeanList(allStudentsInfo);
            publishProgress(3);

            // Always the child-note query for this room, whatever the portfolio type.
            list = NoteDBDao.getChildNoteByGroupId(getRoomId());

            this.publishProgress(4);

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            Log.i("notetrace", "onProgressUpdate执行了！");

            // Cancels once the fragment has been collected, so no later step is applied to it.
            if (reference == null || reference.get() == null) {
                cancel(true);
                return;
            }
            switch (progress[0]) {
                case 1:
                    Log.i("notetrace", "onGetPortfolioSuccess    2");
                    onGetPortfolioSuccess(tempPortfolioBean);
                    break;
                case 2:
                    onGetSampleSUCCESSCODE(sampleTagBean);
                    break;
                case 3:
                    onGetStudentsFromDBSuccess(reportStudentsList);
                    break;
                case 4:
                    if (reference == null || reference.get() == null) {
                        cancel(true);
                        return;
                    }

                    // The child to show is the first selected child if any. Otherwise it is the
                    // child already selected in HomeActivity's reports.
                    String reportSelectChildId = "";
                    if (selectChildIdList != null && !selectChildIdList.isEmpty()) {
                        if (selectChildIdList!=null && selectChildIdList.size() > 0) {
                            reportSelectChildId =  selectChildIdList.get(0);
                            Log.i("notetrace", "reportSelectChildId 2: " + reportSelectChildId);
                        }
                    }
                    else if(((HomeActivity) getActivity()) != null){
                        reportSelectChildId = ((HomeActivity) getActivity()).getReportSelectedChildId();
                        Log.i("notetrace", "reportSelectChildId 1: " + reportSelectChildId);
                    }

                    Log.i("notetrace", "reportSelectChildId 3: " + reportSelectChildId);
                    // When a child was found, that child is only selected. The network fetches,
                    // the local list fill and the dialog dismiss below run only in the else
                    // branch.
                    if (!TextUtils.isEmpty(reportSelectChildId)) {
                        selectOneChild(reportSelectChildId);
                        Log.i("notetrace", "在这里break掉了");
                    } else {
                        // With no child chosen, the first student is selected, but only when that
                        // student has an id.
                        if (!allStudentsList.isEmpty() && !TextUtils.isEmpty(allStudentsList.get(0).getChildId())) {
                            selectOneChild(allStudentsList.get(0).getChildId());

                            if(PropertyUtil.isCn())
                            {
                                if (!Utility.isDemoClass()) {
                                    // 使用ClassPortfolioPresenter获取网络、本地数据
                                    ( getPresenter() ).refreshData();
                                    getStudentScoreForNet();
                                    Utility.startUploadServer(Fragment_Notes.this.getContext());
                                }
                                else
                                {
                                    // A Cn demo class finishes the request count and starts
                                    // another DBAsyncTask on the thread pool.
                                    onHttpRequestFinish();
                                    new DBAsyncTask(Fragment_Notes.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }

                            }

                        }

                        // Local notes are shown at once. When the network notes arrive,
                        // getNotesDataFromNet's result replaces them and is written to the
                        // database.
                        getTagsFromNet();
                        getNotesDataFromNet();
                        onGetObservationSuccess(list, false);
                        ProgressDialogUtil.dismissDialog(progressDialog);
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Pairs with onHttpAsyncThreadStart in onPreExecute. A cancel from onProgressUpdate
            // arrives here.
            onHttpAsyncThreadFinish();
        }

    }
}
