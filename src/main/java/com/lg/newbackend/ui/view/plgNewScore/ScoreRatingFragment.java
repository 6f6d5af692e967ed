/*
 * Shows a child's rating levels for one domain as a list, marks the levels already saved for the
 * chosen notes, and saves the picked levels to every one of those notes. onCreate reads the
 * arguments that newInstance packed. onCreateView then builds the list, from the passed template
 * for demo classes or from a suitable-levels request otherwise, and initData marks saved levels
 * before showLevel picks the list the adapter gets. The adapter reports picks through
 * mRatingCallBack into syncOptions, which keeps the full list and the suggested list in step, so
 * the toggle and the submit path can read either list. On submit, the current list becomes score
 * beans that are copied per note and passed to ScoreHelper, whose success callback closes the host
 * activity with RESULT_OK.
 */
package com.lg.newbackend.ui.view.plgNewScore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.bean.score.ScoresSuitableBean;
import com.lg.newbackend.bean.student.ChildrenLockBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.plgNewScore.PortfolioRatingRecycleViewAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ScoreRatingFragment extends Fragment{

    /**
     * Used only by the debug logging in the demo-class branch of initData.
     */
    private static final String TAG = "TagScoreActivity";
    protected PortfolioRatingRecycleViewAdapter ratingAdapter;

    protected String childId;
    protected String dominId;
    protected String noteId;
    protected String alias;
    /**
     * The observations being scored. Each score entry is copied once per observation in
     * setNoteScoreArray, and their create_at values pick the date sent with the suitable-levels
     * request.
     */
    protected List<ObservationBean> notesData;
    /**
     * Rebuilt by initData from scoreTempleAll. addAll copies references, so marking an element
     * here also marks the same object in scoreTempleAll, which is the list the adapter shows.
     */
    protected ArrayList<ScoreLevelBean> ratingData = new ArrayList<>();
    /**
     * Filled by finishActivity with one entry per chosen level, then replaced in setNoteScoreArray
     * by one copy per note before it is sent.
     */
    protected ArrayList<NoteScoreBean> noteScoreData = new ArrayList<>();
    /**
     * Scores already saved, taken from the NOTESCORE argument. Entries for another child or
     * domain, or with an empty level id, are ignored when marking selections.
     */
    protected ArrayList<NoteScoreBean> oldNoteScoreBeans = new ArrayList<>();
    private ScoreHelper scoreHelper = null;
    /**
     * Starts at 0. initData sets it to 2 when nothing is saved or a saved radio level is in the
     * suggested list, then to 1 when more than one score is saved. showLevel opens on the
     * suggested list only when it is 2.
     */
    private int scoreStatue = 0;
    /**
     * Also decides which list the toggle switches to and which list submitRating and
     * finishActivity() turn into scores.
     */
    private int typeShow =1;//1:显示全部 2：显示推荐

    private TextView tv_Select_Pattern;
    private RecyclerView select_tag_rating;
    /**
     * Only ever grows through addAll in initData. It is the list behind the "all" view and the
     * target of syncOptions.
     */
    private ArrayList<ScoreLevelBean> scoreTempleAll = new ArrayList<>(); //all data
    private ArrayList<ScoreLevelBean> scoreSuitable = new ArrayList<>();  //suitable data

    public static final String SELECTCHILD = "selectChild";

    public static final String NOTEID = "noteId";
    public static final String NOTESCORE = "noteScore";
    public static final String NOTEDATA = "notesData";

    public static final String DOMINID = "dominId";

    public static final String SCORETEMPLE = "scoreTemple";

    public static final String ALIAS= "alias";
    public CustomProgressDialog progressDialog = null;
    private RequestHolder requestHolder = new RequestHolder();


    /**
     * Demo-class sources: all levels are the passed template, and suggested levels are its first
     * four entries.
     */
    private ArrayList<ScoreLevelBean>  scoreAllDemoClass  = new ArrayList<>();
    private ArrayList<ScoreLevelBean>  scoreSuitableDemoClass = new ArrayList<>();
    private ArrayList<ScoreLevelBean>  scoreTemple        = new ArrayList<>();
    /**
     * Replaced by the period levels from the suitable-levels response when there are any. It is
     * passed to every adapter this fragment creates.
     */
    private ArrayList<ScoreLevelBean>  GaoZhanAllLevels = new ArrayList<>();

    public static final String CHILD_NAME = "childName";
    private String childName;
    /**
     * Stays true unless the lock-status response marks this child locked. When false, the adapter
     * is told, and finishActivity() closes without saving.
     */
    private boolean  canScore = true;

    /**
     * The adapter hands back its list after a pick, and syncOptions mirrors it into both lists.
     */
    private RatingCallBack mRatingCallBack = new RatingCallBack() {
        @Override
        public void selectedLevel(ArrayList<ScoreLevelBean> scoreLevelBeans) {
            syncOptions(scoreLevelBeans);
        }
    };
    /**
     * Cleared on each syncOptions call. For demo classes it collects the ids of selected items,
     * which are then marked again in the suggested list.
     */
    ArrayList<String>  selectedIdList = new ArrayList<>();

    public ScoreRatingFragment() {
    }

    /**
     * notesData is cast to an ArrayList of Parcelable, so the caller has to pass an ArrayList or
     * the cast throws ClassCastException.
     */
    public static ScoreRatingFragment newInstance(String selectChild, String dominId, ArrayList<ScoreLevelBean> scoreTemple, ArrayList<NoteScoreBean> noteScore, List<ObservationBean> notesData, String alias,String childName) {

        ScoreRatingFragment fragment = new ScoreRatingFragment();
        Bundle args = new Bundle();
        args.putString(SELECTCHILD, selectChild);
        args.putString(DOMINID, dominId);
        args.putString(ALIAS, alias);
        args.putString(CHILD_NAME, childName);
        args.putParcelableArrayList(SCORETEMPLE, scoreTemple);
        args.putParcelableArrayList(NOTESCORE, noteScore);
        args.putParcelableArrayList(NOTEDATA, (ArrayList<? extends Parcelable>) notesData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            childId = getArguments().getString(SELECTCHILD);
            dominId = getArguments().getString(DOMINID);
            oldNoteScoreBeans = getArguments().getParcelableArrayList(NOTESCORE);
            notesData = getArguments().getParcelableArrayList(NOTEDATA);
            scoreTemple = getArguments().getParcelableArrayList(SCORETEMPLE);
            alias = getArguments().getString(ALIAS);
            childName =getArguments().getString(CHILD_NAME);
        }

        // Demo classes have no lock status; getScoreLockStatus repeats this check itself.
        if(!Utility.isDemoClass()){
            getScoreLockStatus();
        }

        // Created here because both submit paths and the confirm dialog send through it, and its
        // callback finishes the activity.
        scoreHelper = new ScoreHelper(getActivity(), scoreCallBack);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_rating, container, false);
        initView(view);
        // Must run after initView, because initData and showLevel change tv_Select_Pattern and set
        // the adapter on select_tag_rating.
        setDateToView();
        setOnClickListener();
        return view;
    }

    /**
     * 初始化布局资源
     * @param view
     */
    private void initView(View view) {
        tv_Select_Pattern = (TextView)view.findViewById(R.id.tv_Select_Pattern);
        select_tag_rating = (RecyclerView)view.findViewById(R.id.select_tag_rating);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        select_tag_rating.setLayoutManager(linearLayoutManager);
    }

    /**
     * 数据加载布局显示数据
     */
    private void setDateToView() {
        // For demo classes, suggested levels are the first four template entries only when the
        // template has more than four. With three entries the suggested list stays empty; initData
        // sees 3 against 0 and shows the toggle.
        if(Utility.isDemoClass()){
            scoreAllDemoClass.addAll(scoreTemple);
            if(scoreTemple != null && scoreTemple.size()>4){
                for(int i = 0;i<4;i++){
                    scoreSuitableDemoClass.add(scoreTemple.get(i));
                }
            }
            initData(scoreAllDemoClass,scoreSuitableDemoClass);
            showLevel(scoreAllDemoClass,scoreSuitableDemoClass);
        }else{
            // For other classes the lists come from the network; the date sent is the create_at of
            // the earliest note, as worked out by getTimeMax.
            getScoresSuitableFromNet(dominId, getTimeMax(notesData));
        }

    }

    /**
     * 添加点击Listener
     */
    private void setOnClickListener() {
        // Each tap builds a fresh adapter over the shared list objects. A pick made in one view
        // shows in the other because syncOptions has already copied it across.
        tv_Select_Pattern.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(typeShow ==1){  // 显示全部
                    typeShow = 2;  // 切换为显示推荐
                    tv_Select_Pattern.setText(R.string.display_all);
                    //创建适配器
                    ratingAdapter = new PortfolioRatingRecycleViewAdapter(getActivity(), scoreSuitable,mRatingCallBack,GaoZhanAllLevels);
                }else{                  // 显示推荐
                    typeShow = 1;
                    tv_Select_Pattern.setText(R.string.select_pattern_level);
                    //创建适配器
                    ratingAdapter = new PortfolioRatingRecycleViewAdapter(getActivity(), scoreTempleAll,mRatingCallBack,GaoZhanAllLevels);
                }
                select_tag_rating.setAdapter(ratingAdapter);
                // A new adapter does not know the lock state, so it is passed again on every
                // switch.
                ratingAdapter.setCanScoreAndChildName(canScore,childName);
                ratingAdapter.notifyDataSetChanged();


            }
        });


    }


    /**
     * Copies the level lists into the fragment's own lists and marks the saved selections in both.
     * The toggle is hidden when both lists are the same size, for example when the response's all
     * list is passed twice.
     */
    protected void initData(ArrayList<ScoreLevelBean> allLevels, ArrayList<ScoreLevelBean> suitableLevels) {
        if (allLevels.size() == suitableLevels.size()) {
            tv_Select_Pattern.setVisibility(View.GONE);
        } else {
            tv_Select_Pattern.setVisibility(View.VISIBLE);
        }
        if (allLevels.size() > 0) {
            scoreTempleAll.addAll(allLevels);
        }

        if(suitableLevels.size()>0){
            scoreSuitable.addAll(suitableLevels);
        }

        if(scoreTempleAll == null){
            return;
        }
        ratingData.clear();
        ratingData.addAll(scoreTempleAll);
        // With no saved scores the suggested view becomes the default, subject to the isCn check
        // in showLevel.
        if (oldNoteScoreBeans.size() < 1) {
            scoreStatue = 2;
        }


        //添加scoreTemple，并设置选中item

        if(Utility.isDemoClass()){
            // The demo branch matches on getLevelsId and getLevelsType. The other branch matches
            // the same way on getId and getType.
            for (NoteScoreBean bean : oldNoteScoreBeans) {
                if (bean.getLevelId().equals("")) continue;
                if(bean.getStudentId().equalsIgnoreCase(childId)){
                    if(bean.getDomainId().equalsIgnoreCase(dominId)){
                        for (int i = 0; i < ratingData.size(); i++) {
                            Log.d(TAG, "bean.getLevelId()=" + bean.getLevelId());
                            Log.d(TAG, "ratingData=" + ratingData.get(i).getLevelsId());
                            // Text-type levels get the saved comment back as their value as well
                            // as being marked selected.
                            if (ratingData.get(i).getLevelsType().equals("text")) {
                                if (bean.getLevelId().equalsIgnoreCase( ratingData.get(i).getLevelsId())) {
                                    ratingData.get(i).setValue( bean.getComment());
                                }
                            }
                            if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getLevelsId())) {
                                ratingData.get(i).setIsSelect( true);
                            }
                        }

                        // Saved radio levels found in the suggested list set state 2. Any
                        // suggested item with a matching id is marked selected there too.
                        for (int i = 0; i < scoreSuitable.size(); i++) {
                            if (bean.getLevelId().toLowerCase().equalsIgnoreCase(scoreSuitable.get(i).getLevelsId())
                                    && scoreSuitable.get(i).getLevelsType().equals("radio")) {
                                scoreStatue = 2;
                            }
                            if (bean.getLevelId().toLowerCase().equalsIgnoreCase(scoreSuitable.get(i).getLevelsId())
                                    ) {
                                scoreSuitable.get(i).setIsSelect( true);
                            }
                        }

                    }

                }

            }

            // More than one saved entry overrides any 2 set above. For example, two saved radio
            // levels give state 1, so the full list opens first.
            if (oldNoteScoreBeans.size() > 1) {
                scoreStatue = 1;
            }
        }else{
            for (NoteScoreBean bean : oldNoteScoreBeans) {
                    if (bean.getLevelId().equals("")) continue;
                    if(bean.getStudentId().equalsIgnoreCase(childId)){
                        if(bean.getDomainId().equalsIgnoreCase(dominId)){
                            for (int i = 0; i < ratingData.size(); i++) {
                                if (ratingData.get(i).getType().equals("text")) {
                                    if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getId())) {
                                        ratingData.get(i).setValue(bean.getComment());
                                    }
                                }
                                if (bean.getLevelId().equalsIgnoreCase(ratingData.get(i).getId())) {
                                    ratingData.get(i).setIsSelect( true);
                                }
                            }

                            for (int i = 0; i < scoreSuitable.size(); i++) {
                                if (bean.getLevelId().toLowerCase().equalsIgnoreCase(scoreSuitable.get(i).getId())
                                        && scoreSuitable.get(i).getType().equals("radio")) {
                                    scoreStatue = 2;
                                }
                                if (bean.getLevelId().toLowerCase().equalsIgnoreCase(scoreSuitable.get(i).getId())
                                        ) {
                                    scoreSuitable.get(i).setIsSelect( true);
                                }
                            }

                        }

                    }

                    }

            if (oldNoteScoreBeans.size() > 1) {
                scoreStatue = 1;
            }
        }


    }


    /**
     * 加载分期评分等级，并标记已选中的等级
     * @param allLevels
     */
    protected void initDataGaoZhan(ArrayList<ScoreLevelBean> allLevels) {
        tv_Select_Pattern.setVisibility(View.GONE);
        if (allLevels.size() > 0) {
            scoreTempleAll.addAll(allLevels);
        }

        if(scoreTempleAll == null){
            return;
        }
        ratingData.clear();
        ratingData.addAll(scoreTempleAll);
        //添加scoreTemple，并设置选中item
        for (NoteScoreBean bean : oldNoteScoreBeans) {
            if (bean.getLevelId().equals("")) continue;
            if(bean.getStudentId().equalsIgnoreCase(childId)){
                if(bean.getDomainId().equalsIgnoreCase(dominId)){
                    for (int j = 0; j < ratingData.size(); j++) {
                        List<ScoreLevelBean> levelBeens = ratingData.get(j).getLevels();
                        for(int i=0;i<levelBeens.size();i++){
                            if (levelBeens.get(i).getType().equals("text")) {
                                if (bean.getLevelId().equalsIgnoreCase(levelBeens.get(i).getId())) {
                                    levelBeens.get(i).setValue(bean.getComment());
                                }
                            }
                            if (bean.getLevelId().equalsIgnoreCase(levelBeens.get(i).getId())) {
                                levelBeens.get(i).setIsSelect( true);
                            }
                        }
                    }
                }
            }
        }
    }


    protected void showLevel(ArrayList<ScoreLevelBean> allLevels, ArrayList<ScoreLevelBean> suitableLevels) {

        // Both conditions are needed. In any other case, including state 0 or 1, the full list is
        // shown.
        if (scoreStatue == 2 && PropertyUtil.isCn()) {

            typeShow = 2;
            tv_Select_Pattern.setText(R.string.display_all);
            //创建适配器
            ratingAdapter = new PortfolioRatingRecycleViewAdapter(getActivity(), suitableLevels,mRatingCallBack,GaoZhanAllLevels);

        } else {
            typeShow = 1;
            tv_Select_Pattern.setText(R.string.select_pattern_level);
            //创建适配器
            ratingAdapter = new PortfolioRatingRecycleViewAdapter(getActivity(), allLevels,mRatingCallBack,GaoZhanAllLevels);

        }

        //设置适配器
        select_tag_rating.setAdapter(ratingAdapter);
        ratingAdapter.setCanScoreAndChildName(canScore,childName);
        ratingAdapter.notifyDataSetChanged();
    }


    /**
     * Adds one to the request counter before sending. Both the success and the failure handlers
     * end with one matching finish call, so the progress dialog can close.
     */
    private void getScoresSuitableFromNet(String dominId, String timeMax) {
        onHttpAsyncThreadStart();
        RetrofitBase.AddToEnqueue(
                RetrofitBase.retrofit().create(ScoreTemplateApi.class).getScoreSuitable( UrlUtil.getSuitableRatingLevelUrl(childId, dominId, timeMax)),
                getActivity(), new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                try {
                    ScoresSuitableBean suitableScoreBeens = GsonParseUtil.parseBeanFromJson(response.body().toString(), ScoresSuitableBean.class);
                    // When the response carries period levels, the all list is passed as both
                    // arguments, which hides the toggle. scoreStatue is forced to 1 so the full
                    // list is shown.
                    if(suitableScoreBeens.getLevelWithPeriods() != null &&  suitableScoreBeens.getLevelWithPeriods().size() > 0){
                        GaoZhanAllLevels = suitableScoreBeens.getLevelWithPeriods();
                        initData(suitableScoreBeens.getAll(),suitableScoreBeens.getAll());
                        scoreStatue = 1;
                        showLevel(suitableScoreBeens.getAll(), suitableScoreBeens.getAll());
                    }else{
                        initData(suitableScoreBeens.getAll(), suitableScoreBeens.getSuitable());
                        showLevel(suitableScoreBeens.getAll(), suitableScoreBeens.getSuitable());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                onHttpAsyncThreadFinish();
            }

            @Override
            public void unconnectedNetwork() {

            }

            @Override
            public void onRequestFail(int code, String errorCode) {
                ToastShowHelper.showSourceErrorToast(errorCode,true,true);
                onHttpAsyncThreadFinish();
            }
        }, true, R.string.progressdialog_refreshing);

    }

    /**
     * Returns the create_at string of the earliest note. Notes whose date fails to parse as
     * yyyy-MM-dd are skipped, and timeIndex maps each parsed time back to its note. For example,
     * if note 0 fails and notes 1 and 2 parse, with note 2 earlier, the loop ends at index 1 and
     * timeIndex.get(1) gives note 2. Ties keep the first note.
     */
    private String getTimeMax(List<ObservationBean> notesData) {
        List<Long> timeList = new ArrayList<>();
        List<Integer> timeIndex = new ArrayList<>();
        for (int i = 0; i < notesData.size(); i++) {
            try {
                timeList.add(DateAndTimeUtility.stringToLong(notesData.get(i).getCreate_at(), "yyyy-MM-dd"));
                timeIndex.add(i);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Long minTime = timeList.get(0);
        int index = 0;
        for (int i = 0; i < timeList.size(); i++) {
            if (minTime > timeList.get(i)) {
                minTime = timeList.get(i);
                index = i;
            }
        }
        return notesData.get(timeIndex.get(index)).getCreate_at();
    }


    /**
     * Mirrors the adapter's selection into both lists. If the result is the size of the suggested
     * list and the suggested view is shown, every full-list item is cleared first, the result is
     * copied by position into scoreSuitable and by id into scoreTempleAll. Otherwise the result is
     * copied by position into scoreTempleAll and by id into scoreSuitable. Copying by position
     * assumes the result is in the same order as the list it mirrors.
     */
    public void syncOptions(ArrayList<ScoreLevelBean> result) {
        selectedIdList.clear();
        if(Utility.isDemoClass()){
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).isSelect()) {
                    this.selectedIdList.add(result.get(i).getIdOrlevelsId());
                }
            }
        }

        if(result.size() == scoreSuitable.size() && typeShow == 2){
            for(int i=0;i<scoreTempleAll.size();i++){
                scoreTempleAll.get(i).setIsSelect(false);
            }
            for(int i=0;i<result.size();i++){
                scoreSuitable.get(i).setIsSelect(result.get(i).isSelect());
                for(int j=0;j<scoreTempleAll.size();j++){
                    if(scoreSuitable.get(i).getIdOrlevelsId().equalsIgnoreCase(scoreTempleAll.get(j).getIdOrlevelsId())){
                        scoreTempleAll.get(j).setIsSelect(result.get(i).isSelect());
                    }
                }
            }
            // Demo classes mark again every suggested item whose id was selected in the result.
            if(Utility.isDemoClass()){
                for(int j=0;j<selectedIdList.size();j++){
                    for(int i=0;i<scoreSuitable.size();i++){
                        if(selectedIdList.get(j).equalsIgnoreCase(scoreSuitable.get(i).getIdOrlevelsId())){
                            scoreSuitable.get(i).setIsSelect(true);
                        }
                    }
                }
            }



        }else{
            for (int i = 0; i < result.size(); i++) {
                scoreTempleAll.get(i).setIsSelect(result.get(i).isSelect());
            }

            for(int i=0;i<scoreSuitable.size();i++){
                for(int j=0;j<result.size();j++){
                    if(scoreSuitable.get(i).getIdOrlevelsId().equalsIgnoreCase(result.get(j).getIdOrlevelsId())){
                        scoreSuitable.get(i).setIsSelect(result.get(j).isSelect());
                    }
                }
            }
        }


    }


    /**
     * Saves whichever list is on screen. Unlike finishActivity() it does not check canScore first.
     */
    public void submitRating() {
        if (typeShow == 1) {
            finishActivity(scoreTempleAll);
        } else {
            finishActivity(scoreSuitable);
        }
    }

    /**
     * For a locked child it closes the activity without sending scores or setting a result.
     */
    public void finishActivity() {
        if(canScore){
            if (typeShow == 1) {
                finishActivity(scoreTempleAll);
            } else {
                finishActivity(scoreSuitable);
            }
        }else{
            getActivity().finish();
        }

    }

    /**
     * Each entry carries childId and dominId here; setNoteScoreArray later overwrites the note id
     * for each note.
     */
    private void finishActivity(ArrayList<ScoreLevelBean> scores) {
        noteScoreData.clear();
        // Text-type levels always add one entry carrying the typed value, selected or not. Demo
        // classes read getLevelsId/getLevelsType, while other classes read getId/getType.
        for (ScoreLevelBean bean : scores) {
            if(Utility.isDemoClass()){
                if (bean.isSelect() && !bean.getLevelsType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getLevelsId(), ""));
                }
                if (bean.getLevelsType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getLevelsId(), bean.getValue()));
                }

            }else{
                if (bean.isSelect() && !bean.getType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getId(), ""));
                }
                if (bean.getType().equals("text")) {
                    noteScoreData.add(new NoteScoreBean(childId, dominId, noteId, bean.getId(), bean.getValue()));
                }
            }
        }

        setNoteScoreArray();
    }



    /**
     * Shows a toast and sends nothing when no level was chosen or there are no notes. Otherwise it
     * pairs every note with every score. For example, 3 notes and 2 scores give 6 entries, each
     * with its note's id_str.
     */
    private void setNoteScoreArray() {
        if (noteScoreData.isEmpty() || notesData == null || notesData.isEmpty()) {
            ToastShowHelper.showToast( R.string.toast_noScore, true, false);
            return;
        }
        ArrayList<NoteScoreBean> totalNoteData = new ArrayList<NoteScoreBean>();
        for (ObservationBean noteData : notesData) {
            for (NoteScoreBean scoreBean : noteScoreData) {
                NoteScoreBean singleBean = new NoteScoreBean(scoreBean);
                singleBean.setNoteId(noteData.getId_str());
                totalNoteData.add(singleBean);
            }
        }
        noteScoreData.clear();
        noteScoreData.addAll(totalNoteData);
        // A single note needs confirmation in a dialog before sending. Several notes are sent
        // straight away.
        if (notesData.size() == 1) {
            showSumbitOnlyOneNotes();
        } else {
            scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreData);
        }
    }

    /**
     * Continue sends the already expanded noteScoreData. Cancel only closes the dialog and keeps
     * the fragment open.
     */
    protected void showSumbitOnlyOneNotes() {
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(getActivity());
        dialog.setIcon(R.drawable.ic_dialog_app).setTitle(R.string.dialog_title_tips).setMessage(R.string.msg_rate_onlyOneNote)
                .setPositiveButton(R.string.dialog_button_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreData);
                    }
                }).setNeutralButton(R.string.dialog_button_cancel, null);
        dialog.show();
    }

    /**
     * Reads the current group id from the application instance, the same value getGroupId returns.
     */
    protected String getRoomId() {
        return GlobalApplication.getInstance().getGroupId();
    }

    /**
     * Only a successful update matters here: it sets RESULT_OK and closes the host activity. The
     * score-fetch callback does nothing.
     */
    private ScoreHelper.getScoreCallBack scoreCallBack = new ScoreHelper.getScoreCallBack() {
        @Override
        public void onScoreSuccess(String java, String detail) {
        }

        @Override
        public void onUpdateScoreSuccess(String msg) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

    };


    /**
     * Start and finish are synchronized and have to be called in pairs. The counter lets the
     * dialog close only after every request that was started has finished.
     */
    public synchronized void onHttpAsyncThreadStart() {
        requestHolder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);
    }
    public synchronized void onHttpAsyncThreadFinish() {
        requestHolder.reduceThreadCount();
        if (requestHolder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }


    /**
     * Requests the child lock list for the current group and alias. It returns without a request
     * for demo classes, when the group id or alias is empty, or when offline, where it also shows
     * a toast. On success, the entry whose childId matches sets canScore to the opposite of its
     * locked flag.
     */
    public void getScoreLockStatus() {

        if (Utility.isDemoClass())
            return;

        if (TextUtils.isEmpty(getGroupId())
                || TextUtils.isEmpty(alias))
            return;

        if(!NetStatusUtil.isConnected(getActivity())){                      //检测网络状态
            ToastShowHelper.showToast(R.string.network_not_connect,true,false);
            return;
        }
        onHttpAsyncThreadStart();
        HttpFactory.getInstance()
                .initHttp(ChildApi.class)
                .getScoreLockStatus(getGroupId(), alias)
                .compose(RxSchedulers.<List<ChildrenLockBean>>compose())
                .subscribe(new BaseObserver<List<ChildrenLockBean>>() {
                    @Override
                    protected void onHandleSuccess(List<ChildrenLockBean> childrenLockBeans) {
                        // Counted as finished before the list is read, so the dialog count drops
                        // even if the loop below throws.
                        onHttpAsyncThreadFinish();
                        for (int i = 0; i < childrenLockBeans.size(); i++) {
                            if (childId.equalsIgnoreCase(childrenLockBeans.get(i).getChildId())) {
                                canScore = !childrenLockBeans.get(i).isLocked();
                                break;
                            }
                        }
                        // The response may arrive before or after the list adapter exists. If the
                        // adapter is already set it is refreshed here; an adapter made later picks
                        // up canScore when it is created.
                        if (ratingAdapter != null) {
                            ratingAdapter.setCanScoreAndChildName(canScore, childName);
                            ratingAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    protected void onHandleError(String errorMsg) {
                        ToastUtils.showToast(getActivity(), errorMsg);
                        onHttpAsyncThreadFinish();
                    }
                });



    }


    private String getGroupId() {
        return GlobalApplication.getInstance().getGroupId();
    }



}
