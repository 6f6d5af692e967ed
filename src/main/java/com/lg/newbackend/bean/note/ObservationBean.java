/*
 * Holds one observation note and moves it between Android parcels, the pending-upload table, the
 * local note tables and the server. Uploads run synchronously: pending media are sent first, and
 * only when none remain does upLoadNoteSync choose an add or update request by editReportType and
 * by note type (child, class or program portfolio). Successful responses go through onAddSuccess
 * or onUpdateSuccess. These clear the pending row, store the note locally, broadcast the change
 * and, when the note was copied to an activity, write one derived ReportBean per shared-activity
 * entry. Those report builders rely on resetChildrenInReportBean having first split the children
 * into common and private-photo lists kept in fields. The two clone methods produce copies of
 * different depth.
 */
package com.lg.newbackend.bean.note;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.ResponseError1;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.UploadOfflineNotesBroadcastManager;
import com.lg.newbackend.support.apis.ObservationApi;
import com.lg.newbackend.support.bus.RefreshNoteEvent;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.interfaces.Clone;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreatorFromReportBean;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.UploadFailedUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Extends AbsObservationBean, which supplies the shared note fields and the sync methods
 * overridden here; Parcelable lets a bean be passed through Android Intents and Bundles.
 */
public class ObservationBean extends AbsObservationBean implements Parcelable, Clone<ObservationBean> {

    private static final String TAG = "TAG";
    /**
     * Marks that every child's photos are private; it is parcelled, and getReportBean reads it to
     * fall back to the ordinary media when no private media exist. clone() does not carry it over,
     * so a clone starts with false.
     */
    private boolean allChildPrivatePhoto = false;
    private static final String NOTE_NOT_EXIT_CODE = "note_not_found";
    /**
     * Not parcelled and not set by either clone method; getCenterIds turns null or empty into an
     * empty string.
     */
    private String centerIds;
    /**
     * Children whose private_photo flag is set, rebuilt by resetChildrenInReportBean when it
     * splits children and read by getReportBean for private shared-activity entries; it stays null
     * when no child in a split is private.
     */
    private List<ChildInNote> priavtePhotoChildList;
    /**
     * Children without the private-photo flag, or the whole children list when no split happens;
     * getReportBean assigns it to non-private reports when the server returns more than one shared
     * activity.
     */
    private List<ChildInNote> commonList;

    /**
     * Actions attached to the note; parcelled right after privateMedias and cloned element by
     * element in both clone methods.
     */
    public List<ActionsBean> actions = new ArrayList<>();
    public ObservationBean() {
    }

    public ObservationBean(NoteType type, String payload, String createTime,
                           List<TagBean> tagBeans, List<DomainInNoteBean> domainInNoteBeanList, ArrayList<NotePicBean> picBeans) {
        super(type, payload, createTime, tagBeans, domainInNoteBeanList, picBeans);
    }

    public List<ActionsBean> getActions() {
        return actions;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    public boolean isAllChildPrivatePhoto() {
        return allChildPrivatePhoto;
    }

    public void setAllChildPrivatePhoto(boolean allChildPrivatePhoto) {
        this.allChildPrivatePhoto = allChildPrivatePhoto;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later read and corrupts the bean.
     */
    public static final Creator<ObservationBean> CREATOR = new Creator<ObservationBean>() {

        @Override
        public ObservationBean createFromParcel(Parcel source) {

            // The no-argument constructor is used, so the typed lists read below are filled into
            // the lists the fresh bean already holds; readTypedList needs those lists to exist.
            ObservationBean report = new ObservationBean();
            report.id_str = source.readString();
            report.identifty = source.readString();
            // Enums travel as ordinals; writeToParcel sends NoteType.NULL's ordinal for a null
            // type, so a bean without a type comes back with NoteType.NULL rather than null.
            report.type = NoteType.values()[source.readInt()];
            report.payload = source.readString();
            report.create_at = source.readString();
            report.update_at = source.readString();
            report.currentTime = source.readString();
            report.copyId = source.readString();
            // Booleans are single bytes, non-zero meaning true, in the order draft,
            // allChildPrivatePhoto, uneditable, unscoreable.
            report.draft = source.readByte() != 0;
            report.allChildPrivatePhoto = source.readByte() != 0;
            report.uneditable = source.readByte() != 0;
            report.unscoreable = source.readByte() != 0;

            source.readTypedList(report.domains, DomainInNoteBean.CREATOR);
            source.readTypedList(report.tags, TagBean.CREATOR);
            source.readTypedList(report.media, NotePicBean.CREATOR);
            source.readTypedList(report.children, ChildInNote.CREATOR);
            source.readTypedList(report.privateMedias, NotePicBean.CREATOR);
            source.readTypedList(report.actions, ActionsBean.CREATOR);

            // A null editReportType was written as ordinal 3, so after reading it becomes the
            // constant at index 3, not null.
            report.editReportType = EditReportType.values()[source.readInt()];

            report.user_id = source.readString();
            report.groupId = source.readString();

            // The copy flag was written as a one-element boolean array; readBooleanArray needs the
            // array here to have that same length.
            boolean[] boolCopyArr = new boolean[1];
            source.readBooleanArray(boolCopyArr);
            report.isCopyToActivity = boolCopyArr[0];

            report.log = source.readString();
            report.approve_status = source.readString();
            report.approve_description = source.readString();

            report.voiceTime = source.readString();
            report.teacherAnalysis = source.readString();
            report.teacherStrategy = source.readString();
            // annexMedias gets a fresh list before reading because it was written with writeList,
            // not as a typed list, so a class loader must be supplied for its elements.
            report.annexMedias = new ArrayList<>();
            source.readList(report.annexMedias, NoteAnnexBean.class.getClassLoader());

            return report;
        }

        @Override
        public ObservationBean[] newArray(int size) {
            return new ObservationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with CREATOR; keep both sides in step when
        // fields change.
        dest.writeString(id_str);
        dest.writeString(identifty);
        dest.writeInt(type == null ? NoteType.NULL.ordinal() : type.ordinal());
        dest.writeString(payload);
        dest.writeString(create_at);
        dest.writeString(update_at);
        dest.writeString(currentTime);
        dest.writeString(copyId);
        dest.writeByte((byte) (draft ? 1 : 0));
        dest.writeByte((byte) (allChildPrivatePhoto ? 1 : 0));
        dest.writeByte((byte) (uneditable ? 1 : 0));
        dest.writeByte((byte) (unscoreable ? 1 : 0));

        // Typed lists carry only their elements, so each reader needs the element CREATOR; the
        // order domains, tags, media, children, privateMedias, actions must match the reads.
        dest.writeTypedList(domains);
        dest.writeTypedList(tags);
        dest.writeTypedList(media);
        dest.writeTypedList(children);
        dest.writeTypedList(privateMedias);
        dest.writeTypedList(actions);

        dest.writeInt(editReportType == null ? 3 : editReportType.ordinal());

        dest.writeString(user_id);
        dest.writeString(groupId);

        dest.writeBooleanArray(new boolean[]{isCopyToActivity});
        dest.writeString(log);
        dest.writeString(approve_status);
        dest.writeString(approve_description);
        dest.writeString(voiceTime);
        dest.writeString(teacherAnalysis);
        dest.writeString(teacherStrategy);
        // Written with writeList, which records each element's class, unlike the typed lists
        // above.
        dest.writeList(annexMedias);
    }

    /**
     * Deletes the note on the server when it has a server id, then removes it from the
     * pending-upload and local note tables; a note with an empty id_str returns at once with
     * nothing sent or removed.
     */
    @Override
    protected void deleteOneNoteToServerSync(final Context mContext) {
        if (TextUtils.isEmpty(id_str))
            return;
        // The stored isNoteDeleteAll preference, false when absent, is passed into the delete URL
        // together with the note id.
        boolean isDeleteAll = SharedPreferencesUtils.getBoolean(mContext, "isNoteDeleteAll", false);
        RetrofitBase.execute(mContext, RetrofitBase.retrofit().create(ObservationApi.class).deleteNoteSync(UrlUtil.getDeleteOneNoteUrl(id_str, isDeleteAll)), new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
                NoteDBDao.deleteNoteById(id_str);
                Log.i(TAG, "delete note from net success : " + id_str);
                // A note copied to an activity also has a derived report keyed by copyId, which
                // has to be removed locally as well.
                if (getHasCopyToActivity()) {
                    onShareReportDeleteSuccessLocal();
                }
            }


            @Override
            public void onRequestFail(int code, String errorMessage) {
                LogUtil.i(TAG, "delete report ====>onFailure<=====. statusCode:" + code + " , errorResponse:" + errorMessage);

                Boolean showToast = false;
                Boolean showMessage = true;
                // A 400 is final: the pending row is dropped instead of kept for retry, listeners
                // get the addShareNote broadcast and a local update broadcast, and the server
                // message goes to the toast helper.
                if (code == 400) {
                    ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
                    mContext.sendBroadcast(new Intent().setAction("addShareNote"));

                    UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast(ObservationBean.this, EditReportType.update);
                    ToastShowHelper.showSourceErrorToast(errorMessage, showMessage, showToast);
                    return;
                }
                // Other non-zero codes are parsed as a ResponseError1 and handed to
                // UploadFailedUtil; if parsing throws, the pending row is rewritten so a later
                // pass can retry. Code 0 is treated as a poor network: only a toast is shown and
                // the pending row is left as it was.
                if (code != 0) {
                    try {
                        ResponseError1 error = GsonParseUtil.parseBeanFromJson(errorMessage, ResponseError1.class);
                        UploadFailedUtil.doUploadFailed(mContext, error, ObservationBean.this);
                    } catch (Exception exce) {
                        exce.printStackTrace();
                        ToBeUploadObservationDBDao.updateObservation(ObservationBean.this);

                    }
                } else {
                    ToastShowHelper.showToast(mContext.getString(R.string.msg_network_is_poor), showMessage, showToast);
                }

            }

            @Override
            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Updates and adds share upLoadSync; the branch between them is chosen later from
     * editReportType.
     */
    @Override
    protected void updateOneNoteToServerSync(Context mContext) {
        upLoadSync(mContext);
    }

    /**
     * Same path as updates; upLoadNoteSync picks the add request because editReportType is add.
     */
    @Override
    protected void addOneNoteToServerSync(Context mContext) {
        upLoadSync(mContext);
    }

    /**
     * Media are uploaded before the note, and the note itself is sent only once no media item is
     * left pending. initToBeAddPicsBean prepares the list that getToBeUploadPicList returns.
     */
    private void upLoadSync(Context mContext) {
        //添加，先将图片同步上传至服务器
        initToBeAddPicsBean();
        List<NotePicBean> tobeUploadMediaList = getToBeUploadPicList();
        if (tobeUploadMediaList.size() != 0) {
            for (NotePicBean mPicBean : tobeUploadMediaList) {
                //上传图片
                mPicBean.uploadMediaToServerSync(mContext, true);
            }

            // The list is read again after the loop, so only media that are still pending count.
            // Example: three pending pictures where one stays pending after its upload leave a
            // list of one, so the note is not sent and the pending row is rewritten with the
            // updated picture data for the next attempt.
            if (getToBeUploadPicList().size() == 0) {
                upLoadNoteSync(mContext);
            } else {
                //最后再将修改后的图片信息，再次插入待上传表
                ToBeUploadObservationDBDao.updateObservation(this);
            }

        } else {
            upLoadNoteSync(mContext);
        }
    }

    /**
     * editReportType must be set, since equals is called on it; values other than add and update
     * send nothing.
     */
    private void upLoadNoteSync(Context mContext) {
        if (editReportType.equals(EditReportType.add)) {
            addOneNoteAfterUploadMediasSync(mContext);
        } else if (editReportType.equals(EditReportType.update)) {
            updateOneNoteAfterUploadMidiasSync(mContext);
        }
    }

    /**
     * Normal and any type not listed go to the child portfolio endpoint; class and program
     * portfolios use the RetrofitBase2 client and pass id_str as a call argument.
     */
    private void updateOneNoteAfterUploadMidiasSync(Context mContext) {
        switch (type) {
            case Normal:
                updateChildPortfolioNote(mContext);
                break;
            case Class_Portfolio:
                updateClassPortfolioNote(mContext);
                break;
            case Program_Portfolio:
                updateProgramPortfolioNote(mContext);
                break;
            default:
                updateChildPortfolioNote(mContext);
                break;
        }
    }

    private void updateChildPortfolioNote(final Context mContext) {

        // The JSON body is built from this bean by JsonCreatorFromReportBean, sent as UTF-8 JSON,
        // and the URL from UrlUtil carries id_str.
        JSONObject mJSONObject = JsonCreatorFromReportBean.createChildPortfolioObservationRequestJson(this);

        ObservationApi api = RetrofitBase.retrofit().create(ObservationApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mJSONObject.toString());
        Call<String> call = api.updateNoteSync(UrlUtil.getNewUpdateNoteUrl(id_str), requestBody);

        RetrofitBase.execute(mContext, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response mResponse) {
                // The raw body string is passed on; onUpdateSuccess parses it and still finalizes
                // the note if the JSON is invalid.
                String result = ((String) mResponse.body()).toString();
                onUpdateSuccess(result, mContext);
                Log.i(TAG, "update note from net success : " + id_str);
            }

            @Override
            public void onRequestFail(int code, String errorMessage) {
                LogUtil.i(TAG, "add report ====>onFailure<=====. statusCode:" + code + " , errorResponse:" + errorMessage);

                Boolean showToast = false;
                Boolean showMessage = true;
                // Same failure handling as the delete path: a 400 drops the pending row and
                // broadcasts, other codes go to UploadFailedUtil, and code 0 only shows the
                // poor-network toast.
                if (code == 400) {
                    ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
                    mContext.sendBroadcast(new Intent().setAction("addShareNote"));

                    UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast(ObservationBean.this, EditReportType.update);
                    ToastShowHelper.showSourceErrorToast(errorMessage, showMessage, showToast);
                    return;
                }
                if (code != 0) {
                    try {
                        ResponseError1 error = GsonParseUtil.parseBeanFromJson(errorMessage.toString(), ResponseError1.class);
                        UploadFailedUtil.doUploadFailed(mContext, error, ObservationBean.this);
                    } catch (Exception exce) {
                        exce.printStackTrace();
                        ToBeUploadObservationDBDao.updateObservation(ObservationBean.this);

                    }
                } else {
                    ToastShowHelper.showToast(mContext.getString(R.string.msg_network_is_poor), showMessage, showToast);
                }

            }

            @Override
            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Sent through RetrofitBase2 with the id passed to the update call instead of a URL built by
     * UrlUtil.
     */
    private void updateClassPortfolioNote(final Context mContext) {
        JSONObject mJSONObject = JsonCreatorFromReportBean.createClassPortfolioObservationRequestJson(this);
        ObservationApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mJSONObject.toString());
        Call<String> call = api.updateClassNoteSync(id_str, requestBody);

        RetrofitBase2.execute(mContext, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response mResponse) {
                try {
                    // A null response is treated as finished: the pending row is dropped and
                    // nothing else is stored or broadcast.
                    if (mResponse == null) {
                        ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
                        return;
                    }
                    // A 200 is finished through onAddSuccess, which reads the server id from
                    // groupNoteId and inserts the note locally. Any other code is passed to
                    // onRequestFail with an empty message. A JSONException from the body only
                    // prints a trace and leaves the pending row in place.
                    if (code == 200) {
                        JSONObject response = new JSONObject((((String) mResponse.body()).toString()));
                        onAddSuccess(response, mContext);
                    } else {
                        onRequestFail(code, "");
                    }
                } catch (JSONException exce) {
                    exce.printStackTrace();
                }
            }


            @Override
            public void onRequestFail(int code, String errorMessage) {
                // Code 0 only shows the poor-network toast; other codes go to UploadFailedUtil,
                // and the pending row is rewritten when the error body cannot be parsed.
                if (code != 0) {
                    try {
                        ResponseError1 error = GsonParseUtil.parseBeanFromJson(errorMessage, ResponseError1.class);
                        UploadFailedUtil.doUploadFailed(mContext, error,ObservationBean.this);
                    } catch (Exception exce) {
                        exce.printStackTrace();
                        ToBeUploadObservationDBDao.updateObservation(ObservationBean.this);
                    }
                } else {
                    ToastShowHelper.showToast(mContext.getString(R.string.msg_network_is_poor), true, false);
                }

            }

            @Override
            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Mirrors updateClassPortfolioNote but builds program portfolio JSON, calls the program update
     * endpoint and, through onAddSuccess, reads the id from centerNoteId.
     */
    private void updateProgramPortfolioNote(final Context mContext) {
        JSONObject mJSONObject = JsonCreatorFromReportBean.createProgramPortfolioObservationRequestJson(this);
        ObservationApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mJSONObject.toString());
        Call<String> call = api.updateProgramNoteSync(id_str, requestBody);

        RetrofitBase2.execute(mContext, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response mResponse) {
                try {
                    if (mResponse == null) {
                        ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
                        return;
                    }
                    // Non-200 codes reuse onRequestFail with an empty message, so the failure
                    // branch below handles them.
                    if (code == 200) {
                        JSONObject response = new JSONObject(((String) mResponse.body()).toString());
                        onAddSuccess(response, mContext);
                    } else {
                        onRequestFail(code, "");
                    }
                } catch (JSONException exce) {
                    exce.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int code, String errorMessage) {
                // Same failure rule as the class portfolio update: network toast on code 0,
                // UploadFailedUtil otherwise, pending row rewritten on a parse error.
                if (code != 0) {
                    try {
                        ResponseError1 error = GsonParseUtil.parseBeanFromJson(errorMessage, ResponseError1.class);
                        UploadFailedUtil.doUploadFailed(mContext, error, ObservationBean.this);
                    } catch (Exception exce) {
                        exce.printStackTrace();
                        ToBeUploadObservationDBDao.updateObservation(ObservationBean.this);
                    }
                } else {
                    ToastShowHelper.showToast(mContext.getString(R.string.msg_network_is_poor), true, false);
                }

            }

            @Override
            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Finishes a child-portfolio update from the raw response string. A server warning is reported
     * through UploadFailedUtil and clears the copy-to-activity flag, so no shared reports are
     * written. Parsing errors are only printed: jsonArray stays null, but the note is still
     * finalized below.
     */
    private void onUpdateSuccess(String s, Context mContext) {
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            jsonArray = jsonObject.optJSONArray("sharedActivities");

            String warningCode = jsonObject.optString("warningCode");
            String warningMessage = jsonObject.optString("warningMessage");
            // A warning counts only when warningCode is non-empty and not the literal text null,
            // which optString returns for a JSON null value.
            if (!TextUtils.isEmpty(warningCode) && !"null".equalsIgnoreCase(warningCode)) {
                ResponseError1 error = new ResponseError1(warningCode, "");
                UploadFailedUtil.doUploadFailed(mContext, error, ObservationBean.this);
                setHasCopyToActivity(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The pending row is removed and editReportType cleared before the note is written back,
        // so the stored note carries no pending edit type.
        ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
        setEditReportType(null);
        NoteDBDao.updateNote(this);

        UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast(this, EditReportType.update);

        // Shared reports are written only when the copy flag survived the warning check and the
        // response contained a sharedActivities array.
        if (getHasCopyToActivity() && jsonArray != null) {
            onShareReportUpdateSuccessToLocal(jsonArray);
        }

        mContext.sendBroadcast(new Intent().setAction("addShareNote"));
    }

    /**
     * Same type routing as the update path: Normal and unlisted types post to the child endpoint,
     * class and program notes to their own endpoints.
     */
    private void addOneNoteAfterUploadMediasSync(Context mContext) {
        switch (type) {
            case Normal:
                addChildPortfolioNote(mContext);
                break;
            case Class_Portfolio:
                addClassPortfolioNote(mContext);
                break;
            case Program_Portfolio:
                addProgramPortfolioNote(mContext);
                break;
            default:
                addChildPortfolioNote(mContext);
                break;
        }
    }

    /**
     * Posts a new program portfolio note; onAddSuccess reads the new id from centerNoteId.
     */
    private void addProgramPortfolioNote(final Context mContext) {
        JSONObject mJSONObject = JsonCreatorFromReportBean.createProgramPortfolioObservationRequestJson(this);
        ObservationApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mJSONObject.toString());
        Call<String> call = api.postPorgramNoteToNet(requestBody);

        RetrofitBase2.execute(mContext, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response mResponse) {
                try {
                    // A null response ends the upload by dropping the pending row without storing
                    // the note locally.
                    if (mResponse == null) {
                        ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
                        return;
                    }
                    if (code == 200) {
                        JSONObject response = new JSONObject(((String) mResponse.body()).toString());
                        onAddSuccess(response, mContext);
                    } else {
                        onRequestFail(code, "");
                    }
                } catch (JSONException exce) {
                    exce.printStackTrace();
                }

            }

            @Override
            public void onRequestFail(int code, String errorMessage) {
                // Code 0 only shows the poor-network toast; for other codes an unparseable error
                // body leads to the pending row being rewritten for a later retry.
                if (code != 0) {
                    try {
                        ResponseError1 error = GsonParseUtil.parseBeanFromJson(errorMessage, ResponseError1.class);
                        UploadFailedUtil.doUploadFailed(mContext, error,ObservationBean.this);
                    } catch (Exception exce) {
                        exce.printStackTrace();
                        ToBeUploadObservationDBDao.updateObservation(ObservationBean.this);
                    }
                } else {
                    ToastShowHelper.showToast(mContext.getString(R.string.msg_network_is_poor), true, false);
                }

            }

            @Override
            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Posts a new class portfolio note; onAddSuccess reads the new id from groupNoteId.
     */
    private void addClassPortfolioNote(final Context mContext) {
        JSONObject mJSONObject = JsonCreatorFromReportBean.createClassPortfolioObservationRequestJson(this);
        ObservationApi api = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ObservationApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mJSONObject.toString());
        Call<String> call = api.postClassNoteToNet(requestBody);

        RetrofitBase2.execute(mContext, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response mResponse) {
                try {
                    if (mResponse == null) {
                        ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
                        return;
                    }
                    if (code == 200) {
                        JSONObject response = new JSONObject((((String) mResponse.body()).toString()));
                        onAddSuccess(response, mContext);
                    } else {
                        onRequestFail(code, "");
                    }
                } catch (JSONException exce) {
                    exce.printStackTrace();
                }

            }

            @Override
            public void onRequestFail(int code, String errorMessage) {
                // Same failure rule as the program add: network toast on code 0, UploadFailedUtil
                // otherwise, pending row rewritten on a parse error.
                if (code != 0) {
                    try {
                        ResponseError1 error = GsonParseUtil.parseBeanFromJson(errorMessage, ResponseError1.class);
                        UploadFailedUtil.doUploadFailed(mContext, error,ObservationBean.this);
                    } catch (Exception exce) {
                        exce.printStackTrace();
                        ToBeUploadObservationDBDao.updateObservation(ObservationBean.this);
                    }
                } else {
                    ToastShowHelper.showToast(mContext.getString(R.string.msg_network_is_poor), true, false);
                }

            }

            @Override
            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * 幼儿类型的observation 上传
     *
     * @param mContext
     */
    private void addChildPortfolioNote(final Context mContext) {
        // Unlike class and program notes, a child note uses the RetrofitBase client and a URL from
        // UrlUtil.
        JSONObject mJSONObject = JsonCreatorFromReportBean.createChildPortfolioObservationRequestJson(this);
        ObservationApi api = RetrofitBase.retrofit().create(ObservationApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mJSONObject.toString());
        Call<String> call = api.postNoteSync(UrlUtil.getNewAddNoteUrl(), requestBody);

        RetrofitBase.execute(mContext, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response mResponse) {
                try {
                    if (mResponse == null) {
                        Log.i("PPP", "------1-----response 为空");
                        ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
                        return;
                    }
                    //若果增加成功
                    if (code == 200) {
                        Log.i("PPP", "------2-----code == 200");
                        JSONObject response = new JSONObject((((String) mResponse.body()).toString()));
                        onAddSuccess(response, mContext);
                    }
                    //如果code非200，将走这里解析errorResponse
                    else {
                        // Sending non-200 codes here with an empty message puts them through the
                        // same failure branch as transport errors.
                        onRequestFail(code, "");
                    }
                } catch (JSONException exce) {
                    exce.printStackTrace();
                }

            }

            @Override
            public void onRequestFail(int code, String errorMessage) {

                Log.i("PPP", "------3-----上传失败");

                if (code != 0) {
                    try {
                        ResponseError1 error = GsonParseUtil.parseBeanFromJson(errorMessage, ResponseError1.class);
                        UploadFailedUtil.doUploadFailed(mContext, error, ObservationBean.this);
                    } catch (Exception exce) {
                        exce.printStackTrace();
                        ToBeUploadObservationDBDao.updateObservation(ObservationBean.this);
                    }
                } else {
                    ToastShowHelper.showToast(mContext.getString(R.string.msg_network_is_poor), true, false);
                }

            }

            @Override
            public void unconnectedNetwork() {

            }
        });
    }

    private void onAddSuccess(JSONObject response, Context mContext) {
        String ID = "";
        // The key for the server id depends on the note type. Any other type is posted to the
        // child endpoint, so it reads the same key as Normal.
        switch (type) {
            case Normal:
                ID = "id";
                break;
            case Class_Portfolio:
                ID = "groupNoteId";
                break;
            case Program_Portfolio:
                ID = "centerNoteId";
                break;
            default:
                ID = "id";
                break;
        }

        // optString gives an empty string when a key is missing, so a response without the
        // expected id key leaves id_str empty after setId_str.
        String id = response.optString(ID);
        String copyId = response.optString("copyId");
        String sharedActivityId = response.optString("sharedActivityId");
        JSONArray jsonArray = response.optJSONArray("sharedActivities");


        String warningCode = response.optString("warningCode");
        String warningMessage = response.optString("warningMessage");
        Log.i(TAG, "add note from net success : " + id);

        // Same warning rule as onUpdateSuccess: a real warningCode is reported and turns off the
        // copy flag, so the shared-activity reports below are skipped.
        if (!TextUtils.isEmpty(warningCode) && !"null".equalsIgnoreCase(warningCode)) {
            ResponseError1 error = new ResponseError1(warningCode, "");
            UploadFailedUtil.doUploadFailed(mContext, error, ObservationBean.this);
            setHasCopyToActivity(false);
        }

        // The server id and copyId replace the local ones before insertion, so the stored row and
        // a later delete request both use the server id.
        ToBeUploadObservationDBDao.deleteToBeUploadObservation(ObservationBean.this);
        setId_str(id);
        setCopyId(copyId);
        setEditReportType(null);

        Log.i("PPP2", groupId + "---插入单条id----------");
        // The note is inserted under its groupId; the add broadcast that follows lets open lists
        // pick it up.
        NoteDBDao.insertOneNote(groupId, this);

        //通知相关相关观察笔记列表加载笔记显示团队笔记即可
        UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast(this, EditReportType.add);


        // Requires a non-empty sharedActivities array, while the update path only checks that the
        // array is present.
        if (getHasCopyToActivity() && jsonArray != null && jsonArray.length() > 0) {
            onShareReportAddSuccessToLocal(jsonArray);
        }

        // A non-empty oldNoteId makes this add also post a RefreshNoteEvent on the default
        // EventBus.
        if (!TextUtils.isEmpty(oldNoteId)) {
            EventBus.getDefault().post(new RefreshNoteEvent());
        }
        mContext.sendBroadcast(new Intent().setAction("addShareNote"));
    }


    /**
     * Builds a copy focused on the child at index: the shared fields come over, annexes and
     * actions are cloned element by element, and the children are reordered so that child comes
     * first. Example: children [A, B, C] with index 2 become [C, A, B]. An index at or beyond the
     * children count leaves the clone's children as the constructor set them.
     */
    @NonNull
    public ObservationBean clone(int index) {
        ObservationBean clone =
                new ObservationBean(type, payload, create_at, tags, domains, media);
        clone.setId_str(id_str);
        clone.setUpdate_at(update_at);
        clone.setIdentifty(identifty);

        clone.setUser_id(user_id);
        clone.setEditReportType(editReportType);
        clone.setGroupId(groupId);
        clone.setHasCopyToActivity(isCopyToActivity);
        clone.setCopyId(copyId);
        clone.setCurrentTime(currentTime);

        clone.setIsDraft(getIsDraft());
        clone.setUneditable(getUneditable());
        clone.setUnscoreable(getUnscoreable());
        // annexMedias is set here and then replaced by the element-by-element copy built below.
        clone.setAnnexBeans(annexMedias);
        clone.setActions(actions);

        clone.setVoiceTime(getVoiceTime());
        clone.setTeacherAnalysis(getTeacherAnalysis());
        clone.setTeacherStrategy(getTeacherStrategy());
        ArrayList<NoteAnnexBean> annexBeanArrayList = new ArrayList<>();
        for (NoteAnnexBean annexBean : annexMedias) {
            annexBeanArrayList.add(annexBean.clone());
        }
        clone.setAnnexBeans(annexBeanArrayList);

        // The children are copied into a new list before reordering, so the original's order stays
        // untouched.
        List<ChildInNote> childInNotes = new ArrayList<>(this.getChildrenList());
        if (index < childInNotes.size()) {
            ChildInNote currentChildInNote = childInNotes.get(index);
            childInNotes.remove(index);
            childInNotes.add(0, currentChildInNote);
            clone.clearAndSetChildren(childInNotes);
        }

        List<ActionsBean> mActionsBeans = new ArrayList<>();
        for (ActionsBean actionsBean : actions) {
            mActionsBeans.add(actionsBean.clone());
        }
        clone.setActions(mActionsBeans);


        return clone;
    }

    /**
     * Deep copy: domains, tags, media, private media, actions and annexes are cloned element by
     * element. Children are copied only for Normal notes; other types get an empty children list.
     * allChildPrivatePhoto and centerIds are not copied, so the clone has false and an empty
     * getCenterIds value.
     */
    @Override
    public ObservationBean clone() {
        ObservationBean clone = new ObservationBean();
        clone.setId_str(id_str);
        clone.setIdentifty(identifty);
        clone.setType(type);
        clone.setPayload(payload);
        clone.setCreate_at(create_at);
        clone.setUpdate_at(update_at);
        clone.setCopyId(copyId);
        clone.setCurrentTime(currentTime);

        clone.setIsDraft(getIsDraft());
        clone.setUneditable(getUneditable());
        clone.setUnscoreable(getUnscoreable());

        clone.setVoiceTime(getVoiceTime());
        clone.setTeacherAnalysis(getTeacherAnalysis());
        clone.setTeacherStrategy(getTeacherStrategy());
        clone.setAnnexBeans(annexMedias);

        List<ActionsBean> mActionsBeans = new ArrayList<>();
        for (ActionsBean actionsBean : actions) {
            mActionsBeans.add(actionsBean.clone());
        }
        clone.setActions(mActionsBeans);

        ArrayList<NoteAnnexBean> annexBeanArrayList = new ArrayList<>();
        for (NoteAnnexBean annexBean : annexMedias) {
            annexBeanArrayList.add(annexBean.clone());
        }
        clone.setAnnexBeans(annexBeanArrayList);

        List<DomainInNoteBean> cloneDomains = new ArrayList<>();
        for (DomainInNoteBean domain : domains) {
            cloneDomains.add(domain.clone());
        }
        clone.setDomain(cloneDomains);

        List<TagBean> cloneTags = new ArrayList<>();
        for (TagBean tag : tags) {
            cloneTags.add(tag.clone());
        }
        clone.setTags(cloneTags);

        List<NotePicBean> cloneMedias = new ArrayList<>();
        for (NotePicBean media : media) {
            cloneMedias.add(media.clone());
        }
        clone.setMedia(cloneMedias);

        List<ChildInNote> cloneChildren = new ArrayList<>();
        if (this.type == NoteType.Normal) {
            for (ChildInNote child : children) {
                cloneChildren.add(child.clone());
            }
        }
        List<NotePicBean> clonePrivaceMedias = new ArrayList<>();

        for (NotePicBean privacyMedia : privateMedias) {
            clonePrivaceMedias.add(privacyMedia.clone());
        }
        clone.setPrivateMedias(clonePrivaceMedias);

        // clearAndSetChildren runs even with an empty list, so a class or program clone ends up
        // with no children.
        clone.clearAndSetChildren(cloneChildren);
        clone.setUser_id(user_id);

        clone.setEditReportType(editReportType);
        clone.setGroupId(groupId);
        clone.setHasCopyToActivity(isCopyToActivity);
        clone.setApprove_status(approve_status);
        clone.setApprove_description(approve_description);

        clone.setVoiceTime(voiceTime);
        clone.setTeacherAnalysis(teacherAnalysis);
        clone.setTeacherStrategy(teacherStrategy);
        return clone;
    }

    /**
     * 判断2个note 内容 标签 以及图片  是否相同
     *
     * @param note
     * @return
     */
    public boolean contentEquil(ObservationBean note) {
        // Compares id, type, payload and the domain, tag and media content only; children, annexes
        // and actions are not compared, so notes differing only there count as equal.
        boolean id_equil = Utility.equil(id_str, note.getId_str());
        boolean type_equil = type == note.getType();
        boolean payload_equil = Utility.equil(payload, note.getPayload());
        boolean domain_equil = isDomainEquil(note);
        boolean tag_equil = isTagsEquil(note);
        boolean media_equil = isMediaContentEquil(note);
        return id_equil && type_equil && payload_equil && domain_equil && tag_equil && media_equil;
    }

    // 分享观察笔 与此同时 分享观察笔 成功
    private void onShareReportUpdateSuccessToLocal(JSONArray jsonArray) {
        // Splits the children first because getReportBean reads commonList and
        // priavtePhotoChildList. Each sharedActivities entry becomes one ReportBean; entries with
        // no children are skipped, and the rest are inserted into the daily report table under
        // their group and broadcast as adds.
        resetChildrenInReportBean();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                // A JSONException on one entry is printed and the loop moves on to the next entry.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ReportBean reportBean = getReportBean(jsonObject, jsonArray.length());

                if (reportBean == null || reportBean.getChildrenList().isEmpty())
                    continue;

                //插入数据
                DailyReportDBDao.insertChildReport(reportBean, reportBean.getGroupId());
                UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(reportBean, EditReportType.add);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // 分享观察笔 与此同时 分享观察笔 成功
    private void onShareReportAddSuccessToLocal(JSONArray jsonArray) {

        // Same steps as the update variant; onAddSuccess calls it only for a non-empty array.
        resetChildrenInReportBean();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ReportBean reportBean = getReportBean(jsonObject, jsonArray.length());
                if (reportBean == null || reportBean.getChildrenList().isEmpty())
                    continue;

                //插入数据
                DailyReportDBDao.insertChildReport(reportBean, reportBean.getGroupId());
                UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(reportBean, EditReportType.add);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 成功分享后删除笔记时，删除按 copyId 生成的 report
     */
    private void onShareReportDeleteSuccessLocal() {

        // copyId is checked for empty and for the literal text null before the lookup; the delete
        // broadcast carries no bean.
        if (!TextUtils.isEmpty(copyId) && !"null".equals(copyId) && DailyReportDBDao.isReportExitByCopyId(copyId)) {
            DailyReportDBDao.deleteReportByFromCopyId(copyId);
            UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(null, EditReportType.delete);
        }

    }

    /**
     * Builds one local report for a sharedActivities entry. length is the number of entries and
     * decides which media and children go in: with one entry the report gets all media and all
     * children; with several, non-private entries take the common children and private entries the
     * private-photo children.
     */
    @NonNull
    private ReportBean getReportBean(JSONObject jsonObject, int length) {

        String reportId = jsonObject.optString("id");
        boolean isPrivate = jsonObject.optBoolean("private");
        // Two timestamps from the local clock: the first fills the report's time fields, and the
        // compact digits-only form becomes its identifty.
        String currentTime = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
        String currentStr = DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS");

        //更改活动记录 类型
        ReportBean reportBean = new ReportBean(NoteType.Activity, getPayload(), currentTime, currentTime, currentTime, null);

        reportBean.setId_str(reportId);
        reportBean.setIdentifty(currentStr);

        // Example: children A (private photo), B and C with two media, and two entries.
        // resetChildrenInReportBean gives commonList [B, C] and private list [A]. The non-private
        // entry takes privateMedias as its media, since there are three children, and children [B,
        // C]; the private entry gets no media from the checks below and children [A].
        if (!isPrivate) {
            if (length > 1) {
                if (this.children.size() > 1) {
                    reportBean.setMedia(privateMedias);
                } else {
                    reportBean.setMedia(media);
                }
                //通过当前 ObservationBean 战则 reportBean 只包括非私隐 children
                if (commonList != null) {
                    reportBean.clearAndSetChildren(commonList);
                }
            } else if (length == 1) {
                reportBean.setMedia(media);
                reportBean.clearAndSetChildren(this.children);
            }

        } else {
            // For a private entry, the note's media are used when there is at most one child, or
            // when every child is private, no private media exist and media is non-empty.
            if (this.children.size() <= 1) {
                reportBean.setMedia(media);
            }

            if (isAllChildPrivatePhoto() && (privateMedias == null || privateMedias.isEmpty()) && media != null && media.size() > 0) {
                reportBean.setMedia(media);
            }

            //通过当前 ObservationBean 战则 reportBean 只包括私隐 children
            if (priavtePhotoChildList != null) {
                reportBean.clearAndSetChildren(priavtePhotoChildList);
            }
        }

        // domains is passed to the report when present; the group comes from this note and the
        // user id from the global application.
        if (domains != null)
            reportBean.setDomains(domains);
        reportBean.setGroupId(getGroupId());
        // saveAllNotePhotoToLocal runs after the media have been chosen, so it sees the final
        // media list.
        reportBean.saveAllNotePhotoToLocal();
        reportBean.setUser_id(GlobalApplication.getInstance().getUserId_2());

        return reportBean;
    }

    /**
     * 当分享至 观察笔 至 graph  在此之前  先初始化相关 children bean
     */
    private void resetChildrenInReportBean() {

        // Children are split only when there are at least two children and at least one media
        // item. Otherwise commonList becomes the children list itself, and priavtePhotoChildList
        // keeps its earlier value. The split lists are rebuilt from empty on each split.
        List<ChildInNote> currentChildren = children;
        // Example: children [A, B] with no media skip the split, so commonList becomes the
        // children list object itself and later changes to one show in the other.
        if (currentChildren != null && currentChildren.size() > 1 && media.size() > 0) {
            commonList = new ArrayList<ChildInNote>();
            priavtePhotoChildList = null;
            for (ChildInNote child : currentChildren) {
                // A child goes to the private list when isPrivate_photo is true; that list is
                // created only on the first such child, so it stays null when none is private.
                if (child.isPrivate_photo()) {
                    if (priavtePhotoChildList == null)
                        priavtePhotoChildList = new ArrayList<ChildInNote>();
                    priavtePhotoChildList.add(child);
                } else
                    commonList.add(child);
            }


        } else {
            commonList = currentChildren;
        }
    }

    /**
     * A single child never counts as private, even if flagged; an empty list or one with no
     * flagged child also gives false.
     */
    private boolean hasPrivate() {
        if (children.size() == 1)
            return false;
        boolean hasPrivate = false;
        for (ChildInNote child : children) {
            if (child.isPrivate_photo()) {
                hasPrivate = true;
                break;
            }
        }

        return hasPrivate;
    }

    /**
     * Returns an empty string for null or empty centerIds, so callers never get null.
     */
    public String getCenterIds() {
        return TextUtils.isEmpty(centerIds) ? "" : centerIds;
    }

    public void setCenterIds(String centerIds) {
        this.centerIds = centerIds;
    }

    /**
     * Lists fields from this class and the parent, including the split child lists set by
     * resetChildrenInReportBean.
     */
    @Override
    public String toString() {
        return "ObservationBean{" +
                "isCopyToActivity=" + isCopyToActivity +
                ", tags=" + tags +
                ", domains=" + domains +
                ", copyId='" + copyId + '\'' +
                ", id_str='" + id_str + '\'' +
                ", type=" + type +
                ", measureShortNameList=" + measureShortNameList +
                ", payload='" + payload + '\'' +
                ", tagNameList=" + tagNameList +
                ", create_at='" + create_at + '\'' +
                ", summaryTags=" + summaryTags +
                ", update_at='" + update_at + '\'' +
                ", identifty='" + identifty + '\'' +
                ", date='" + date + '\'' +
                ", user_id='" + user_id + '\'' +
                ", filterDate='" + filterDate + '\'' +
                ", draft=" + draft +
                ", isPortfolioChild=" + isPortfolioChild +
                ", approve_status='" + approve_status + '\'' +
                ", approve_description='" + approve_description + '\'' +
                ", roomPortfolioBean=" + roomPortfolioBean +
                ", media=" + media +
                ", oldNoteId='" + oldNoteId + '\'' +
                ", privateMedias=" + privateMedias +
                ", annexMedias=" + annexMedias +
                ", uneditable=" + uneditable +
                ", unscoreable=" + unscoreable +
                ", centerIds='" + centerIds + '\'' +
                ", allChildPrivatePhoto=" + allChildPrivatePhoto +
                ", children=" + children +
                ", editReportType=" + editReportType +
                ", groupId='" + groupId + '\'' +
                ", childrenIdList=" + childrenIdList +
                ", log='" + log + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", priavtePhotoChildList=" + priavtePhotoChildList +
                ", commonList=" + commonList +
                '}';
    }
}
