/*
 * Serializes a ReportBean or an ObservationBean into a flat org.json request body, with one static
 * builder per kind of record: report, child observation, class observation and program
 * observation. Each builder copies bean getters into fixed keys and adds optional keys only when
 * their source string is non-empty. Each also derives a lower-cased local_id from the prefix
 * localid, the current user id from GlobalApplication, and the bean's id_str or, failing that, its
 * identifty value. The private helpers flatten report props into comma-joined key:value strings.
 * JSONException is caught and printed, so a put that fails returns the keys added so far.
 */
package com.lg.newbackend.support.json.resposeJsonparser;

import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * use for creating ReportBean json
 */

public class JsonCreatorFromReportBean {
    /**
     * isVideo is either -1, meaning send all props joined, or an index into getProps() selecting
     * one prop. An index out of range throws IndexOutOfBoundsException, which the JSONException
     * catch does not handle. title and tags are always sent as empty strings.
     */
    public static JSONObject createReportRequestJson(ReportBean reportBean, int isVideo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", reportBean.getUser_id());
            obj.put("title", "");
            obj.put("type", reportBean.getType());
            obj.put("payload", reportBean.getPayload());
            // Calling equals on the constant lets a null edit type fall to the else branch. For an
            // update with privateFilter on, medias takes getPrivateHasUploadPicIdStr,
            // privateMedias takes getHasUploadPicIdStr and privateFilter is sent; every other case
            // sends only medias from getHasUploadPicIdStr.
            if(EditReportType.update.equals(reportBean.getEditReportType())) {
                if (reportBean.getPrivateFilter()){
                    obj.put("medias", reportBean.getPrivateHasUploadPicIdStr());
                    obj.put("privateMedias", reportBean.getHasUploadPicIdStr());
                    obj.put("privateFilter", reportBean.getPrivateFilter());
                } else {
                    obj.put("medias", reportBean.getHasUploadPicIdStr());
                }
            }else{
                obj.put("medias", reportBean.getHasUploadPicIdStr());
            }
            obj.put("Children", reportBean.getChildrenIdStr());
            obj.put("tags", "");
            obj.put("from", reportBean.getFrom_date());
            obj.put("to", reportBean.getTo_date());
            obj.put("updateTime", reportBean.getUpdate_at());
            obj.put("createTime", reportBean.getCreate_at());
            obj.put("log", reportBean.getLog());
            Log.d("TAG", "fromCopyId=" + reportBean.getFromCopyId());
            // fromCopyId is added only when non-empty; otherwise the key is absent.
            if (!TextUtils.isEmpty(reportBean.getFromCopyId())) {
                obj.put("fromCopyId", reportBean.getFromCopyId());
            }

            // With an index, a BOOK_VIDEO report whose video props are non-empty sends the joined
            // video props as props, and any other report sends the single prop at that index. With
            // -1 every prop is joined.
            if (isVideo != -1) {
                if(!TextUtils.isEmpty(getVideoProps(reportBean)) && reportBean.getType().equals(NoteType.BOOK_VIDEO)){
                    obj.put("props", getVideoProps(reportBean));
                } else {
                    obj.put("props", getProps(reportBean, isVideo));
                }
            } else {
                obj.put("props", getProps(reportBean));
            }

            // Uses the same BOOK_VIDEO test but ignores isVideo. When the test holds, put with a
            // null value leaves videoProps out, so the video props are either already in props or
            // not sent at all. Otherwise the joined video props string, possibly empty, is sent.
            if(!TextUtils.isEmpty(getVideoProps(reportBean)) && reportBean.getType().equals(NoteType.BOOK_VIDEO)){
                obj.put("videoProps", null);
            } else {
                obj.put("videoProps", getVideoProps(reportBean));
            }
            String identifyId = null;
            // version comes from the shared GlobalData instance; currentTime is sent only when
            // non-empty.
            obj.put("version", GlobalData.getInstance().getVersion());
            if(!TextUtils.isEmpty(reportBean.getCurrentTime())){
                obj.put("currentTime", reportBean.getCurrentTime());
            }

            // id_str takes priority over identifty. With user id u7 and id_str AB12 the id is
            // localidu7AB12, later lower-cased to localidu7ab12. If both are empty, identifyId
            // stays null and neither local_id nor videoLocalId is sent.
            if (!TextUtils.isEmpty(reportBean.getId_str())) {
                identifyId = "localid" + GlobalApplication.getInstance().getUserId_2() + reportBean.getId_str();
            }else if (!TextUtils.isEmpty(reportBean.getIdentifty())){
                identifyId = "localid" + GlobalApplication.getInstance().getUserId_2() + reportBean.getIdentifty();
            }
            // Reading reports with at least one book video entry get videoLocalId, the lower-cased
            // local id prefixed with video, e.g. videolocalidu7ab12; getBookViedo() must not
            // return null here.
            if (NoteType.Reading == reportBean.getType()) {
                if (!reportBean.getBookViedo().isEmpty()) {
                    if (!TextUtils.isEmpty(identifyId)) {
                        obj.put("videoLocalId", "video"+identifyId.toLowerCase());
                    }
                }
            }
            // annexMedias is sent only when the first attachment has a non-empty file name; that
            // file name must be non-null since toString() is called on it.
            if(reportBean.getAnnexBeans()!=null && reportBean.getAnnexBeans().size()>0){
                if(!TextUtils.isEmpty(reportBean.getAnnexBeans().get(0).getFileName().toString())){
                    obj.put("annexMedias",reportBean.getHasUploadAttachmentIdStr());
                }

            }

            if (!TextUtils.isEmpty(identifyId)) {
            obj.put("local_id", identifyId.toLowerCase());
            }

            Log.d("TAG","fromCopyId,report上传参数为："+obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Observation counterpart of the report builder: from, to and createTime all take
     * getCreate_at(), visibility is always true, and copyId and oldNoteId are added only when
     * non-empty.
     */
    public static JSONObject createChildPortfolioObservationRequestJson(ObservationBean observationBean) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", observationBean.getUser_id());
            obj.put("type", observationBean.getType());
            obj.put("payload", observationBean.getPayload());
            obj.put("medias", observationBean.getHasUploadPicIdStr());
            obj.put("Children", observationBean.getChildrenIdStr());
            obj.put("domains", observationBean.getDomainIdStr());
            obj.put("tags", observationBean.getTagIdStr());
            obj.put("visibility", true);
            obj.put("from", observationBean.getCreate_at());
            obj.put("to", observationBean.getCreate_at());
            obj.put("createTime", observationBean.getCreate_at());
            obj.put("log", observationBean.getLog());
            obj.put("updateTime", observationBean.getUpdate_at());
            obj.put("privateMedias",observationBean.getHasUploadPrivatePicIdStr());
            obj.put("voiceTime",observationBean.getVoiceTime());
            obj.put("teacherAnalysis",observationBean.getTeacherAnalysis());
            obj.put("teacherStrategy",observationBean.getTeacherStrategy());
            Log.d("TAG", "fromCopyId=" + observationBean.getCopyId());
            if (!TextUtils.isEmpty(observationBean.getCopyId())) {
                obj.put("copyId", observationBean.getCopyId());
            }
            obj.put("isCopyToActivity", observationBean.getHasCopyToActivity());
            obj.put("version", GlobalData.getInstance().getVersion());
            if(!TextUtils.isEmpty(observationBean.getCurrentTime())){
                obj.put("currentTime", observationBean.getCurrentTime());
            }

            if(!TextUtils.isEmpty(observationBean.getOldNoteId())){
                obj.put("oldNoteId",observationBean.getOldNoteId());
            }
            // Same local_id scheme as the report builder, with id_str taking priority over
            // identifty.
            String identifyId = null;
            if (!TextUtils.isEmpty(observationBean.getId_str())) {
                identifyId = "localid" + GlobalApplication.getInstance().getUserId_2() + observationBean.getId_str();
            }else if (!TextUtils.isEmpty(observationBean.getIdentifty())){
                identifyId = "localid" + GlobalApplication.getInstance().getUserId_2() + observationBean.getIdentifty();
            }
            if (!TextUtils.isEmpty(identifyId)) {
                obj.put("local_id", identifyId.toLowerCase());
            }
            // Logged before annexMedias is added, so the log line never shows that key.
            Log.d("TAG", "copyId,createChildPortfolioObservationRequestJson===" + obj);
            if(observationBean.getAnnexBeans()!=null && observationBean.getAnnexBeans().size()>0){
                if(!TextUtils.isEmpty(observationBean.getAnnexBeans().get(0).getFileName().toString())){
                    obj.put("annexMedias",observationBean.getHasUploadAttachmentIdStr());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * noteId is sent only when id_str is non-empty, upper-cased, while local_id uses the same id
     * lower-cased. type is fixed to NoteType.Normal and groupIds comes from getGroupId(). There
     * are no Children, from, to or annexMedias keys.
     */
    public static JSONObject createClassPortfolioObservationRequestJson(ObservationBean observationBean) {
        JSONObject obj = new JSONObject();
        try {
            if(!TextUtils.isEmpty(observationBean.getId_str())) {
                obj.put("noteId", observationBean.getId_str().toUpperCase());
            }
            obj.put("userId", observationBean.getUser_id());
            obj.put("type", NoteType.Normal);
            obj.put("payload", observationBean.getPayload());
            obj.put("medias", observationBean.getHasUploadPicIdStr());
            obj.put("domains", observationBean.getDomainIdStr());
            obj.put("tags", observationBean.getTagIdStr());
            obj.put("visibility", true);
            obj.put("createTime", observationBean.getCreate_at());
            obj.put("groupIds",observationBean.getGroupId());
            obj.put("version", GlobalData.getInstance().getVersion());
            if(!TextUtils.isEmpty(observationBean.getCurrentTime())){
                obj.put("currentTime", observationBean.getCurrentTime());
            }
            if(!TextUtils.isEmpty(observationBean.getOldNoteId())){
                obj.put("oldNoteId",observationBean.getOldNoteId());
            }
            String identifyId = null;
            if (!TextUtils.isEmpty(observationBean.getId_str())) {
                identifyId = "localid" + GlobalApplication.getInstance().getUserId_2() + observationBean.getId_str();
            }else if (!TextUtils.isEmpty(observationBean.getIdentifty())){
                identifyId = "localid" + GlobalApplication.getInstance().getUserId_2() + observationBean.getIdentifty();
            }
            if (!TextUtils.isEmpty(identifyId)) {
                obj.put("local_id", identifyId.toLowerCase());
            }
            Log.d("TAG", "copyId,createChildPortfolioObservationRequestJson===" + obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Same keys as the class builder, except that centerIds comes from the current account bean in
     * GlobalApplication instead of groupIds from the observation.
     */
    public static JSONObject createProgramPortfolioObservationRequestJson(ObservationBean observationBean) {
        JSONObject obj = new JSONObject();
        try {
            if(!TextUtils.isEmpty(observationBean.getId_str())) {
                obj.put("noteId", observationBean.getId_str().toUpperCase());
            }
            obj.put("userId", observationBean.getUser_id());
            obj.put("type", NoteType.Normal);
            obj.put("payload", observationBean.getPayload());
            obj.put("medias", observationBean.getHasUploadPicIdStr());
            obj.put("domains", observationBean.getDomainIdStr());
            obj.put("tags", observationBean.getTagIdStr());
            obj.put("centerIds", GlobalApplication.getInstance().getAccountBean().getCenter_Id());
            obj.put("visibility", true);
            obj.put("createTime", observationBean.getCreate_at());
            obj.put("version", GlobalData.getInstance().getVersion());
            if(!TextUtils.isEmpty(observationBean.getCurrentTime())){
                obj.put("currentTime", observationBean.getCurrentTime());
            }
            if(!TextUtils.isEmpty(observationBean.getOldNoteId())){
                obj.put("oldNoteId",observationBean.getOldNoteId());
            }
            String identifyId = null;
            if (!TextUtils.isEmpty(observationBean.getId_str())) {
                identifyId = "localid" + GlobalApplication.getInstance().getUserId_2() + observationBean.getId_str();
            }else if (!TextUtils.isEmpty(observationBean.getIdentifty())){
                identifyId = "localid" + GlobalApplication.getInstance().getUserId_2() + observationBean.getIdentifty();
            }
            if (!TextUtils.isEmpty(identifyId)) {
                obj.put("local_id", identifyId.toLowerCase());
            }
            Log.d("TAG", "copyId,createChildPortfolioObservationRequestJson===" + obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Joins every prop as key:value with a leading comma, then replaceFirst strips that first
     * comma. Props k1=v1 and k2=v2 build ,k1:v1,k2:v2 and return k1:v1,k2:v2. An empty list
     * returns an empty string.
     */
    private static String getProps(ReportBean reportBean) {
        String props = "";
        for (PropBean propBean : reportBean.getProps()) {
            props = props + "," + propBean.getMeta_key() + ":" + propBean.getMeta_value();
        }
        props = props.replaceFirst(",", "");
        return props;

    }

    /**
     * Returns only the prop at index isVideo as key:value with no separator; the one caller never
     * passes -1 here.
     */
    private static String getProps(ReportBean reportBean, int isVideo) {
        String props;
        PropBean propBean = reportBean.getProps().get(isVideo);
        props = propBean.getMeta_key() + ":" + propBean.getMeta_value();
        return props;
    }

    /**
     * Same join as getProps but over getBookViedo(); an empty list gives an empty string, which
     * the callers' isEmpty tests treat as no video props.
     */
    private static String getVideoProps(ReportBean reportBean) {
        String props = "";
        for (PropBean propBean : reportBean.getBookViedo()) {
            props = props + "," + propBean.getMeta_key() + ":" + propBean.getMeta_value();
        }
        props = props.replaceFirst(",", "");
        return props;
    }
}
