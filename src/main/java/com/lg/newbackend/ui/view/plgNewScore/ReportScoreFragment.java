/*
 * Fragment that lists one student's observation notes, limited to a chosen domain and date range.
 * newInstance packs the range, student id, alias and domain into the arguments Bundle. onCreate
 * reads them back and filters notes from the local database before any view exists. onCreateView
 * then sets up the RecyclerView, and onViewCreated binds the filtered list to a
 * SingleNoteStatusAdapter. A note stays only if its children id string contains studentId, one of
 * its domains matches domainBean, and its filter date falls inside the range.
 */
package com.lg.newbackend.ui.view.plgNewScore;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.DomainInNoteBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.utility.ObservationBeansSortUtil;
import com.lg.newbackend.ui.adapter.notes.NotesListSelectAdapter;
import com.lg.newbackend.ui.adapter.plgNewScore.SingleNoteStatusAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportScoreFragment extends Fragment {
    private static final String TAG = "ReportScoreFragment";
    private static final String PARAM_FROM_DATE = "fromDate";
    private static final String PARAM_TO_DATE = "toDate";
    private static final String PARAM_STUDENT_ID = "studentId";
    private static final String PARAM_ALIAS = "alias";
    private static final String PARAM_DOMAINBEAN = "domainBean";

    /**
     * The first date check cuts this to its first 10 characters and writes it back, so it must
     * hold at least 10 characters; later checks cut it again with no change.
     */
    protected String fromDate;
    protected String toDate;
    private String studentId;
    private String alias;
    protected DomainInAntiBean domainBean;
    private ListView noteListView;

    /**
     * getNotedata replaces this list with the database result, so the empty list only lasts until
     * onCreate runs; the adapter gets this same filtered list.
     */
    protected List<ObservationBean> notesData = new ArrayList<>();
    protected NotesListSelectAdapter notesListSelectAdapter;
    private ScoreHelper scoreHelper = null;

    private SingleNoteStatusAdapter  mSingleNoteStatusAdapter;
    private RecyclerView mRecyclerView;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops any media playing through MediaUtil once the fragment is hidden, so audio does not
        // go on while it is off screen.
        if(hidden) {
            MediaUtil.getInstance().stop();
        }
    }

    public static ReportScoreFragment newInstance(String fromDate, String toDate, String studentId, String alias, DomainInAntiBean domainBean) {
        ReportScoreFragment fragment = new ReportScoreFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_FROM_DATE, fromDate);
        args.putString(PARAM_TO_DATE, toDate);
        args.putString(PARAM_STUDENT_ID, studentId);
        args.putString(PARAM_ALIAS, alias);
        args.putParcelable(PARAM_DOMAINBEAN, domainBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            fromDate = getArguments().getString(PARAM_FROM_DATE);
            toDate = getArguments().getString(PARAM_TO_DATE);
            studentId = getArguments().getString(PARAM_STUDENT_ID);
            alias = getArguments().getString(PARAM_ALIAS);

            // If reading the parcelable fails, domainBean stays null; isNoteDomainSelect then
            // returns false for every note, so the list ends up empty.
            try {
                domainBean = getArguments().getParcelable(PARAM_DOMAINBEAN);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG,"获取deomain失败，错误原因为："+e.getMessage());
            }
        }

        // Built before the notes are loaded; both of its callback methods have empty bodies.
        scoreHelper = new ScoreHelper(getActivity(), scoreCallBack);
        getNotedata();
    }

    protected void getNotedata() {
        notesData = NoteDBDao.getChildNoteByGroupId(GlobalApplication.getInstance().getGroupId());

        Log.d(TAG, "从数据库获取到的note个数为="+notesData.size());

        // Walking from the end keeps removals from shifting unvisited entries: removing index 3 of
        // 5 only moves index 4, which was already checked.
        for (int index = notesData.size() - 1; index >= 0; index--) {
            Log.d(TAG,"domain的个数为："+notesData.get(index).getDomain().size());
            //筛选出包含该child的note
            if (!notesData.get(index).getChildrenIdStr().contains(studentId)) {
                notesData.remove(index);
                Log.d(TAG, "小孩不符合，移除");
            } else if (!isNoteDomainSelect(notesData.get(index).getDomain(), domainBean)) {
                notesData.remove(index);
                Log.d(TAG, "domain不符合，移除");
            } else if (!isNoteUpdateDateBetweenSelection(notesData.get(index))) {
                notesData.remove(index);
                Log.d(TAG, "日期不符合，移除");
            }
        }

        Log.d(TAG, "筛选后的note个数为="+notesData.size());

        // Sorting runs only after filtering, with the order set by the ObservationBeansSortUtil
        // comparator.
        Collections.sort(notesData, new ObservationBeansSortUtil());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_score, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDateToView();
    }

    private void setDateToView() {
        // Needs both onCreate (for notesData) and initView (for mRecyclerView) to have run first.
        mSingleNoteStatusAdapter = new SingleNoteStatusAdapter(R.layout.item_single_note_status,notesData,getActivity(),studentId,domainBean);
        mRecyclerView.setAdapter(mSingleNoteStatusAdapter);
    }
    private void initView(View v) {
        mRecyclerView = v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Returns true at the first non-null note domain whose id equals domainBean's id, ignoring
     * case. It returns false for a null domainBean or an empty domain list.
     */
    protected Boolean isNoteDomainSelect(ArrayList<DomainInNoteBean> mDomainInNoteBeans, DomainInAntiBean domainBean){
        if(domainBean==null) {
            return false;
        }
        for (int i = 0; i < mDomainInNoteBeans.size(); i++) {
            if (mDomainInNoteBeans.get(i) != null
                    && domainBean.getId().equalsIgnoreCase
                    (mDomainInNoteBeans.get(i).getId())) {
                return true;
            }
        }
        return false;
    }

    protected Boolean isNoteUpdateDateBetweenSelection(ObservationBean mObservationBean){
        // With no from or to date, every note passes the date check.
        if(fromDate==null||toDate==null){
            return true;
        }

        fromDate = fromDate.substring(0, 10);
        toDate = toDate.substring(0, 10);

        Log.d(TAG, "fromDate=" + fromDate + ",toDate=" + toDate);

        final String noteUpdateDate = mObservationBean.getFilterDate();

        if(noteUpdateDate == null) {
            return false;
        }

        //比较note跟选择的时间段
        if(Integer.parseInt(fromDate.replace("-","")) > Integer.parseInt(noteUpdateDate)) {
            return false;
        }
        if(Integer.parseInt(noteUpdateDate) > Integer.parseInt(toDate.replace("-",""))) {
            return false;
        }

        return true;
    }

    //评分callback
    private ScoreHelper.getScoreCallBack scoreCallBack = new ScoreHelper.getScoreCallBack() {
        @Override
        public void onScoreSuccess(String absolutePath, String score) {

        }

        @Override
        public void onUpdateScoreSuccess(String observName) {

        }
    };
}
