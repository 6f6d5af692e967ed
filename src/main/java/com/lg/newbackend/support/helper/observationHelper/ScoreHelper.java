/*
 * Loads and saves a child's per-note observation scores by pairing the local store (ScoreDao,
 * ScoreTemplateDao) with Retrofit calls, and opens the rating screen. Network results go back
 * through getScoreCallBack, which must be set by the two-argument constructor or setScoreCallBack
 * before updateScoreForNoteId or getScoreForNet completes; getStudentScoreForNet takes its own
 * getStudentScoreCallBack instead. getScoreLevelArrayList keeps the last loaded score template in
 * fields and reloads it only when the domain changes, and getScoreTempByNoteIdAndChildId relies on
 * it to fill the intent. getScoreByDominIdAndNoteId reads stored scores into a reused list field,
 * so a caller that keeps the returned list sees it change on the next call.
 */
package com.lg.newbackend.support.helper.observationHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.database.dao.ScoreDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.notes.TagScoreActivityLg;
import com.lg.newbackend.ui.view.plgNewScore.SingleNoteRatingActivity;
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

public class ScoreHelper {

    private static final String TAG = "ScoreHelper";

    /**
     * Starts the rating screen, receives setResult and shows toasts; getScoreForNet and
     * getStudentScoreForNet cast it to BaseActivity, so it must be one for those calls.
     */
    private Activity context;
    private RequestHolder requestHolder = new RequestHolder();
    /**
     * Created only by the two-argument constructor; the one-argument constructor leaves it null.
     */
    private CustomProgressDialog progressDialog;
    private getScoreCallBack callBack;
    /**
     * Cached score template for scoreLevelDomainId, refilled in place by getScoreLevelArrayList,
     * so the same list object is handed out every time.
     */
    private ArrayList<ScoreLevelBean> scoreLevelArrayList = new ArrayList<>();
    private String scoreLevelDomainId;
    /**
     * Buffer returned by getScoreByDominIdAndNoteId; it is cleared and refilled on each call.
     */
    private ArrayList<NoteScoreBean> oldNoteScoreBeans = new ArrayList<>();

    /**
     * Sets neither the progress dialog nor callBack, so setScoreCallBack must be called before any
     * method that reports through callBack.
     */
    public ScoreHelper(Activity context) {
        this.context = context;
    }

    public ScoreHelper(Activity context, getScoreCallBack getScoreCallBack) {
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
        // An empty list returns without touching the store or calling callBack, and it also guards
        // the get(0) below.
        if (noteScoreBeanArray.size() == 0) {
            return;
        } else if (Utility.isDemoClass(groupId)) {
            ScoreDao.updateScore(noteScoreBeanArray, groupId);
            context.setResult(Activity.RESULT_OK);
            callBack.onUpdateScoreSuccess(null);
            return;
        }
        // The post URL uses the first bean's note id, so every bean in the list is expected to
        // belong to that one note.
        String noteId = noteScoreBeanArray.get(0).getNoteId();
        JSONArray scoreJsonArray = NoteScoreBean.getNoteScoreJSONArray(noteScoreBeanArray);
        ScoreTemplateApi scoreTemplateApi = RetrofitBase.retrofit().create(ScoreTemplateApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), scoreJsonArray.toString());
        RetrofitBase.AddToEnqueue(scoreTemplateApi.postScoreForNoteId(UrlUtil.getPostScoreURL(noteId), requestBody), context, new NetRequestListener() {
            @Override
            public void onRequestSuc(int statusCode, Response response) {
                // The local store is updated only after the server accepts the scores, so a failed
                // post leaves the stored scores as they were.
                ScoreDao.updateScore(noteScoreBeanArray, groupId);
                callBack.onUpdateScoreSuccess(((Response<String>) response).body().toString());
            }

            @Override
            public void onRequestFail(int statusCode, String description) {
                // A failure only shows a toast and callBack is not called; an unconnected network
                // is ignored entirely.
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
                // Hands the raw response body and childId on, and leaves parsing to the callback.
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
    public void getScoreTempByNoteIdAndChildId(String noteId, String childId, String dominId, ArrayList<NoteScoreBean> choosedNoteScoreBeans, List<ObservationBean> notesData, String childname) {
        // This fills scoreLevelArrayList before it is put into the intent. It loads while the
        // list is empty or the domain id differs from the one last loaded.
        getScoreLevelArrayList(dominId);
        Intent intent = new Intent();
        // Chinese builds open SingleNoteRatingActivity, which also receives childName; other
        // builds open TagScoreActivityLg.
        if (PropertyUtil.isCn()) {
            intent.setClass(context, SingleNoteRatingActivity.class);
            intent.putExtra("childName", childname);
        } else {
            intent.setClass(context, TagScoreActivityLg.class);
        }
        intent.putParcelableArrayListExtra("scoreTemple", scoreLevelArrayList);
        intent.putParcelableArrayListExtra("noteScore", choosedNoteScoreBeans);
        // notesData must be an ArrayList at runtime, or this cast throws ClassCastException.
        intent.putParcelableArrayListExtra("notesData", (ArrayList<? extends Parcelable>) notesData);
        intent.putExtra("selectChild", childId);
        intent.putExtra("noteId", noteId);
        intent.putExtra("dominId", dominId);
        // The result comes back to the context's onActivityResult with request code 164.
        context.startActivityForResult(intent, 164);
    }

    public List<NoteScoreBean> getScoreByDominIdAndNoteId(String childId, String noteId, String selectedDomainChildId, List<ObservationBean> notesData) {
        // Read only for the debug log below; the returned scores come from the per-note queries in
        // the loop.
        List<NoteScoreBean> allScoreBean = ScoreDao.getAllData(childId);
        oldNoteScoreBeans.clear();
        Log.d(TAG, "当前班级数据库中所有的分数为：" + GsonParseUtil.getGson().toJson(allScoreBean));
        for (int i = 0; i < notesData.size(); i++) {
            // Notes are checked in notesData order, and a count of 0 means the note has no stored
            // scores for this domain, so it is skipped.
            int count = ScoreDao.getOneDomainScoreCount(noteId, selectedDomainChildId, notesData.get(i).getId_str(), childId);
            if (count != 0) {
                List<NoteScoreBean> oldNoteScoreBeansTmp = ScoreDao.getScoreByDomainIdAndNoteId(childId, noteId, selectedDomainChildId, notesData.get(i).getId_str());
                oldNoteScoreBeans.addAll(oldNoteScoreBeansTmp);// 从数据库获取老的分数
                Log.d(TAG, "从数据库获取到的分数为：oldNoteScoreBeans=" + GsonParseUtil.getGson().toJson(oldNoteScoreBeans));
                //非中文版，或中文版没开启单个note的评分时，只拿第一个有分数的note的分数
                if (!PropertyUtil.isCn() || UserDataSPHelper.getSingleNoteRateSwitch() == false) {
                    // Example: notes n1, n2 and n3 holding 0, 3 and 2 stored scores give the 3
                    // scores of n2, or all 5 when the Chinese build has single-note rating
                    // switched on.
                    break;
                }
            }
        }
        return oldNoteScoreBeans;
    }


    /**
     * Dismisses the dialog made in initProgress; after the one-argument constructor,
     * progressDialog is null.
     */
    protected void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    /**
     * onUpdateScoreSuccess receives null for demo classes and the response body otherwise.
     */
    public interface getScoreCallBack {
        void onScoreSuccess(String response, String childId);

        void onUpdateScoreSuccess(String response);
    }

    /**
     * 从数据库中获取评分标准
     */
    public ArrayList<ScoreLevelBean> getScoreLevelArrayList(String domainId) {
        // Reloads when the cache is empty or the domain differs, with null compared safely. A
        // cache for "A" is reused for "A" but reloaded for "B" or null, and a null domain after
        // null is reused. If the template yields no levels the list stays empty, so every call
        // queries the store again.
        if (scoreLevelArrayList.isEmpty() || (domainId == null ? scoreLevelDomainId != null : !domainId.equals(scoreLevelDomainId))) {
            // The domain is recorded before loading, so the cache is tagged with the new domain
            // even when loading yields nothing.
            scoreLevelDomainId = domainId;
            // 从数据库获取评分的模板
            String oldScoreTemplateStr = ScoreTemplateDao.getScoreLevelStringByPortfolioIdAndDminId(getPortfolioId(),domainId );
            Log.d(TAG, "从数据库获取到的单个模板为：" + oldScoreTemplateStr);
            // Cleared in place rather than replaced, so any list this method already returned
            // changes along with it.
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
        // Duplicates are judged by NoteScoreBean's equals and hashCode, and LinkedHashSet keeps
        // the first occurrences in their original order.
        Set<NoteScoreBean> noteScoreBeanSet = new LinkedHashSet<>();
        noteScoreBeanSet.addAll(oldNoteScoreBeans);
        // removeAll with the list itself empties it, so the caller's list object is refilled from
        // the set and returned; for example [a, b, a, c] becomes [a, b, c].
        oldNoteScoreBeans.removeAll(oldNoteScoreBeans);
        oldNoteScoreBeans.addAll(noteScoreBeanSet);

        return oldNoteScoreBeans;
    }

    //获取孩子的分数
    public void getStudentScoreForNet(String studentId, final getStudentScoreCallBack callBack) {
        // Demo classes return at once without calling callBack, as does a null context below.
        if (Utility.isDemoClass()) return;

        ChildApi childApi = RetrofitBase.retrofit().create(ChildApi.class);
        Call<String> call = childApi.getStudentScore(UrlUtil.getStudentScoreURL(studentId));
        if (context != null) {
            ((BaseActivity) context).addToUiCallEnqueue(context, call, new NetRequestListener() {
                // Holds only timestamps for the log lines.
                private String identify;

                @Override
                public void onRequestSuc(int statusCode, Response response) {
                    identify = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
                    Log.d(TAG, "获取分数成功的时间：" + identify);
                    // The scores are stored before callBack.onRequestSuc, so the caller can read
                    // the new scores from ScoreDao.
                    getScoreSuccess(((Response<String>) response).body().toString(),
                            studentId);
                    identify = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
                    Log.d(TAG, "获取分数插入数据库完成时间为：" + identify);
                    callBack.onRequestSuc();
                }

                @Override
                public void onRequestFail(int statusCode, String description) {
                    Log.e(TAG, "根据StudentID获取score失败，错误码：" + statusCode + "错误提示：" + description);
                    identify = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");
                    Log.d(TAG, "获取分数失败的时间：" + identify);
                    callBack.onRequestFail();
                }

                @Override
                public void unconnectedNetwork() {
                    callBack.unconnectedNetwork();
                }
            }, true, R.string.progressdialog_loading);
        }
    }

    protected void getScoreSuccess(String str, String studentId) {
        String groupId = GlobalApplication.getInstance().getGroupId();
        List<NoteScoreBean> scoreBeans;
        try {
            // Parsing runs before the delete, so a malformed response leaves the student's stored
            // scores in place.
            scoreBeans = GsonParseUtil.parseBeanFromJson(str, new TypeToken<List<NoteScoreBean>>() {
            });
            Log.d(TAG, "scoreBeans.size()=" + scoreBeans.size());
            // Replaces rather than merges: all of the student's rows are deleted before the new
            // list is inserted under the current group id.
            ScoreDao.deleteScoreByStudentId(studentId);
            ScoreDao.insertScoreList(scoreBeans, groupId);
        } catch (Exception e) {
            // Any parse or store error is logged and swallowed, and getStudentScoreForNet still
            // reports success.
            Log.e(TAG, "score保存到数据库出错了，错误信息为：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports outcomes without a payload; after onRequestSuc the fetched scores are read from
     * ScoreDao.
     */
    public interface getStudentScoreCallBack {
        void onRequestSuc();

        void onRequestFail();

        void unconnectedNetwork();
    }

}
