/*
 * Uploads edited scores for a note, fetches a child's scores for a note, reads stored scores and
 * the score template from the local store, and launches TagScoreActivity with them. The only
 * constructor creates the progress dialog and sets getScoreCallBack. Both network calls go through
 * the host's addToUiCallEnqueue, so the context must be a BaseActivity. The template list and
 * oldNoteScoreBeans are fields reused across calls, and getScoreTempByNoteIdAndChildId depends on
 * getScoreLevelArrayList filling the template before it builds the intent.
 */
package com.lg.newbackend.support.helper.observationHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.database.dao.ScoreDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.notes.TagScoreActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

public class ScoreHelperLg {

    private static final String TAG = "TAG";

    /**
     * Used for the screen launch, setResult and toasts, and cast to BaseActivity for every network
     * call.
     */
    private Activity context;
    private RequestHolder requestHolder = new RequestHolder();
    private CustomProgressDialog progressDialog;
    private getScoreCallBack callBack;
    /**
     * Template cache tagged by scoreLevelDomainId; the same list object is refilled and returned
     * by getScoreLevelArrayList.
     */
    private ArrayList<ScoreLevelBean> scoreLevelArrayList = new ArrayList<>();
    private String scoreLevelDomainId;
    private ArrayList<NoteScoreBean> oldNoteScoreBeans = new ArrayList<>();

    public ScoreHelperLg(Activity context, getScoreCallBack getScoreCallBack) {
        this.context = context;
        initProgress();
        setScoreCallBack(getScoreCallBack);
    }

    /**
     * 初始化进度条
     */
    private void initProgress() {
        progressDialog = new CustomProgressDialog(context);
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
    }

    /**
     * 设置评分的回调
     *
     * @param callBack 评分的监听
     */
    public void setScoreCallBack(getScoreCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 上传修改后的评分记录
     *
     * @param noteScoreBeanArray 当前所有的分数
     */
    public void updateScoreForNoteId(final String groupId, final ArrayList<NoteScoreBean> noteScoreBeanArray) {
        // An empty list returns with no callback, which also keeps the get(0) below from failing.
        if (noteScoreBeanArray.size() == 0) {
            return;
        } else if (Utility.isDemoClass(groupId)) {
            ScoreDao.updateScore(noteScoreBeanArray, groupId);
            context.setResult(Activity.RESULT_OK);
            callBack.onUpdateScoreSuccess(null);
            return;
        }
        // The note id for the URL is taken from the first bean, so the list should hold scores of
        // a single note.
        String noteId = noteScoreBeanArray.get(0).getNoteId();
        JSONArray scoreJsonArray = NoteScoreBean.getNoteScoreJSONArray(noteScoreBeanArray);
        ScoreTemplateApi scoreTemplateApi = RetrofitBase.retrofit().create(ScoreTemplateApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), scoreJsonArray.toString());
        Call<String> call = scoreTemplateApi.postScoreForNoteId(UrlUtil.getPostScoreURL(noteId), requestBody);

        ((BaseActivity) context).addToUiCallEnqueue(context, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int statusCode, Response response) {
                // The store is written only on success, so a rejected upload leaves the local
                // scores unchanged.
                ScoreDao.updateScore(noteScoreBeanArray, groupId);
                callBack.onUpdateScoreSuccess(((Response<String>) response).body().toString());
            }

            @Override
            public void onRequestFail(int statusCode, String description) {
                // A failure shows a toast but does not call callBack, and the unconnected case
                // does nothing.
                ToastShowHelper.showSourceErrorToast(context, statusCode, description);
            }

            @Override
            public void unconnectedNetwork() {
            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * 获取Score
     *
     * @param noteId  Note的id
     * @param childId 孩子信息
     */
    public void getScoreForNet(final String noteId, final String childId) {
        ScoreTemplateApi scoreTemplateApi = RetrofitBase.retrofit().create(ScoreTemplateApi.class);
        Call<String> call = scoreTemplateApi.getScoreByChildIdAndNoteId(UrlUtil.getScoreByChildAndNoteURL(noteId, childId));
        ((BaseActivity) context).addToUiCallEnqueue(context, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int statusCode, Response response) {
                // The raw response body is passed on unparsed, together with childId.
                callBack.onScoreSuccess(((Response<String>) response).body().toString(), childId);
            }

            @Override
            public void onRequestFail(int statusCode, String description) {
                ToastShowHelper.showSourceErrorToast(context, statusCode, description);
            }

            @Override
            public void unconnectedNetwork() {
            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * 根据当前的portfolioId查询相应的评分模板，并展示评分的界面
     */
    public void getScoreTempByNoteIdAndChildId(String noteId, String childId, String dominId, ArrayList<NoteScoreBean> choosedNoteScoreBeans, List<ObservationBean> notesData) {
        // Loads the template before it is put into the intent. The cache is reloaded when it is
        // empty or when the domain differs from the cached one.
        getScoreLevelArrayList(dominId);
        Intent intent = new Intent();
        intent.setClass(context, TagScoreActivity.class);
        intent.putParcelableArrayListExtra("scoreTemple", scoreLevelArrayList);
        intent.putParcelableArrayListExtra("noteScore", choosedNoteScoreBeans);
        // This cast throws ClassCastException unless notesData is an ArrayList at runtime.
        intent.putParcelableArrayListExtra("notesData", (ArrayList<? extends Parcelable>) notesData);
        intent.putExtra("selectChild", childId);
        intent.putExtra("noteId", noteId);
        intent.putExtra("dominId", dominId);
        // The rating result is delivered to the context's onActivityResult with request code 164.
        context.startActivityForResult(intent, 164);
    }

    /**
     * Returns the stored scores of the first note that has any for the selected domain. The list
     * is cleared on every call. If none is found, an empty list is returned. The result is the
     * instance field itself.
     */
    public List<NoteScoreBean> getScoreByDominIdAndNoteId(String childId, String noteId, String selectedDomainChildId, List<ObservationBean> notesData) {
        // Loaded only for the debug log; the loop below queries each note separately.
        List<NoteScoreBean> allScoreBean = ScoreDao.getAllData(childId);
        Log.d(TAG, "当前班级数据库中所有的分数为：" + GsonParseUtil.getGson().toJson(allScoreBean));
        oldNoteScoreBeans.clear();
        for (int i = 0; i < notesData.size(); i++) {
            // A zero count skips the note; the first note with any scores for the domain ends the
            // search at the break below.
            int count = ScoreDao.getOneDomainScoreCount(noteId, selectedDomainChildId, notesData.get(i).getId_str(), childId);
            if (count != 0) {
                List<NoteScoreBean> oldNoteScoreBeansTmp = ScoreDao.getScoreByDomainIdAndNoteId(childId, noteId, selectedDomainChildId, notesData.get(i).getId_str());
                oldNoteScoreBeans.addAll(oldNoteScoreBeansTmp);// 从数据库获取老的分数
                Log.d(TAG, "从数据库获取到的分数为：oldNoteScoreBeans=" + GsonParseUtil.getGson().toJson(oldNoteScoreBeans));
                break;
            }
        }
        return oldNoteScoreBeans;
    }


    protected void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    public interface getScoreCallBack {
        void onScoreSuccess(String response, String childId);

        void onUpdateScoreSuccess(String response);
    }

    /**
     * 从数据库中获取评分标准
     */
    public ArrayList<ScoreLevelBean> getScoreLevelArrayList(String domainId) {
        // TextUtils.equals treats two nulls as equal, so null after null reuses the cache, while
        // "A" after "B" or null after "A" reloads. A template that parses to no levels leaves the
        // list empty and forces a reload on every call.
        if (scoreLevelArrayList.isEmpty() || !TextUtils.equals(domainId, scoreLevelDomainId)) {
            // Set before the query, so the cache is tagged with the requested domain even when
            // nothing loads.
            scoreLevelDomainId = domainId;
            // 从数据库获取评分的模板
            String oldScoreTemplateStr = ScoreTemplateDao.getScoreLevelStringByPortfolioIdAndDminId(getPortfolioId(),domainId );
            Log.d(TAG, "从数据库获取到的单个模板为：" + oldScoreTemplateStr);
            // Cleared in place, so lists already handed out by this method see the new contents.
            scoreLevelArrayList.clear();
            scoreLevelArrayList.addAll(ScoreLevelBean.getScoreLevelArray(oldScoreTemplateStr));
        }
        return scoreLevelArrayList;
    }

    /**
     * portfolioId，取不到时，返回空字符串，不能返回空
     *
     * @return portfolioId
     */
    protected String getPortfolioId() {
        return GlobalData.getInstance().getPortfolioBean() == null ? "" : GlobalData.getInstance().getPortfolioBean().getId();
    }

    //利用Set来排除重复数据，并保持原有顺序
    public static List<NoteScoreBean> removeDuplicateDataInOrder(List<NoteScoreBean> oldNoteScoreBeans) {
        // LinkedHashSet drops items that are equal by NoteScoreBean's equals and hashCode and
        // keeps the first of each in order.
        Set<NoteScoreBean> noteScoreBeanSet = new LinkedHashSet<>();
        noteScoreBeanSet.addAll(oldNoteScoreBeans);
        // Removing the list from itself empties it, and the set's contents are then copied back,
        // so [a, b, a, c] becomes [a, b, c] in the same list object.
        oldNoteScoreBeans.removeAll(oldNoteScoreBeans);
        oldNoteScoreBeans.addAll(noteScoreBeanSet);

        return oldNoteScoreBeans;
    }

}
