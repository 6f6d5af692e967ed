/*
 * Abstract note model that holds a note's public and private pictures, attachments, tagged
 * children, approval fields and an appended JSON history log, and that drives its own upload.
 * uploadToServerSync reads editReportType to choose add, update or delete, then runs the matching
 * abstract method a subclass implements. Two protected helpers prepare media first.
 * initToBeAddPicsBean, for an add, copies server ids from the upload state saved under identifty
 * and drops pictures with no id, path or URL. getToBeUploadPicList removes private entries that
 * duplicate public ones and returns the pictures still to send. Sorted child ids are cached in a
 * transient list that only resetChildrenIdList, also run by removeChildAndJudgeChildrenEmpty,
 * clears.
 */
package com.lg.newbackend.bean.note;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ToBeAddPicsDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbsNoteBean {
    protected String id_str;
    protected boolean unscoreable;
    protected boolean uneditable;
    protected boolean expandTeacherStrategy;//控制 教师策略 是否折叠

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    protected String voiceTime;//语音播放时间显示

    protected String teacherAnalysis;// 教师分析
    protected String teacherStrategy;// 教师策略

    public String getTeacherAnalysis() {
        return teacherAnalysis;
    }

    public void setTeacherAnalysis(String teacherAnalysis) {
        this.teacherAnalysis = teacherAnalysis;
    }

    public String getTeacherStrategy() {
        return teacherStrategy;
    }

    public void setTeacherStrategy(String teacherStrategy) {
        this.teacherStrategy = teacherStrategy;
    }

    public boolean isExpandTeacherStrategy() {
        return expandTeacherStrategy;
    }

    public void setExpandTeacherStrategy(boolean expandTeacherStrategy) {
        this.expandTeacherStrategy = expandTeacherStrategy;
    }

    public boolean getUnscoreable() {
        return unscoreable;
    }

    public void setUnscoreable(boolean unscoreable) {
        this.unscoreable = unscoreable;
    }

    public boolean getUneditable() {
        return uneditable;
    }

    public void setUneditable(boolean uneditable) {
        this.uneditable = uneditable;
    }

    protected NoteType type;
    protected String payload;// 跟note内容相关的属性

    protected String create_at;
    protected String update_at;
    /**
     * Also the key initToBeAddPicsBean passes to ToBeAddPicsDBDao to find earlier upload results
     * for this note.
     */
    protected String identifty;//体现编辑noteBean必带
    protected boolean draft = false;//是否为草稿

    protected String groupId;
    protected String user_id;

    /**
     * Chooses which abstract upload step uploadToServerSync runs. Null or any value other than
     * add, update or delete makes that call do nothing.
     */
    protected EditReportType editReportType;
    /**
     * JSON array text grown only by setLog. It is null or empty until the first setLog call
     * replaces it with [].
     */
    protected String log;

    //当前编辑的时间
    protected String currentTime;

    /**
     * getMedia and addOneNotePic recreate this list if it is null. Most other methods, such as
     * initToBeAddPicsBean, convertAllPicsToFullUrl and getHasUploadPicIdStr, iterate it directly.
     */
    protected ArrayList<NotePicBean> media = new ArrayList<>();
    /**
     * getToBeUploadPicList removes from this list any entry that media also contains, so after
     * that call a picture lives in at most one of the two lists.
     */
    protected ArrayList<NotePicBean> privateMedias = new ArrayList<>();
    protected ArrayList<NoteAnnexBean> annexMedias = new ArrayList<>();

    protected ArrayList<ChildInNote> children = new ArrayList<>();

    /**
     * transient keeps it out of serialized output. getChildrenIdList fills it lazily, and it is
     * not refreshed when children changes unless resetChildrenIdList is called.
     */
    protected transient List<String> childrenIdList;// 避免重复计算

    /*学校审批相关*/
    protected String approve_status;
    protected String approve_description;

    public ArrayList<NoteAnnexBean> getAnnexBeans() {
        return annexMedias;
    }

    public void setAnnexBeans(ArrayList<NoteAnnexBean> annexMedias) {
        this.annexMedias = annexMedias;
    }

    public ArrayList<NotePicBean> getPrivateMedias() {
        if (privateMedias == null) {
            privateMedias = new ArrayList<>();
        }
        return privateMedias;
    }

    /**
     * A null argument is ignored and the current private list is kept. Otherwise the existing list
     * is cleared and refilled in place rather than replaced.
     */
    public void setPrivateMedias(List<NotePicBean> pics) {
        Log.i("devtag", "setPrivateMedias");
        if (pics == null) return;
        privateMedias.clear();
        privateMedias.addAll(pics);
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * 将待添加图片列表中的信息带入到当前note中去
     * 为了上传时候使用
     */
    protected void initToBeAddPicsBean() {
        // May return null when nothing was saved under identifty; the check below handles that.
        ToBeAddPicsBean toBeAddPicsBean = ToBeAddPicsDBDao.getToBeAddPicsByIdentify(identifty);


        // Only an add reuses earlier results. Pictures matched there carry their server id instead
        // of a local path; update and delete skip the merge.
        if (editReportType != null && editReportType.equals(EditReportType.add) && toBeAddPicsBean != null) {
            // 从上次上传保存的结果中，取出已经上传的图片信息
            ArrayList<NotePicBean> beans = toBeAddPicsBean.getAllMedias();
            PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("14.1 toBeAddPicsBean.getAllMedias()", "已经上传过得图片：" + GsonParseUtil.getGson().toJson(beans));
            // 从上次上传的结果中，同步到本次的上传列表中
            replaceLocalPathWithMediaId(beans, media);
            replaceLocalPathWithMediaId(beans, privateMedias);
            PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("14.2 reportBean.uploadToServerSync()", "replace local picture's information：" + GsonParseUtil.getGson().toJson(media) + "replace local private picture's information：" + GsonParseUtil.getGson().toJson(privateMedias));
        }


        // Entries with no id, local path or public URL cannot be uploaded or referenced, so they
        // are dropped. They are collected first and removed after the loop, because removing while
        // iterating the list would throw ConcurrentModificationException.
        ArrayList<NotePicBean> tempList = new ArrayList<>();
        for (NotePicBean bean : media) {
            if (TextUtils.isEmpty(bean.getId_str()) && TextUtils.isEmpty(bean.getLocal_path()) && TextUtils.isEmpty(bean.getPublic_url())) {
                tempList.add(bean);
            }
        }
        media.removeAll(tempList);
        tempList.clear();
        for (NotePicBean bean : privateMedias) {
            if (TextUtils.isEmpty(bean.getId_str()) && TextUtils.isEmpty(bean.getLocal_path()) && TextUtils.isEmpty(bean.getPublic_url())) {
                tempList.add(bean);
            }
        }
        // After this, tempList holds only the private entries just dropped, because it was cleared
        // after the public pass; that is what the log below reports.
        privateMedias.removeAll(tempList);
        /*上传失败的图片*/
        PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("14.3 cachePicBeanList", "upload fail picture" + GsonParseUtil.getGson().toJson(tempList));

    }

    /**
     * Scans each picture in beans2 that is not from the network for the first entry in beans with
     * a non-empty id and the same non-null local path. It then copies id, public URL, snapshot URL
     * and type onto the picture and nulls its local path. Example: a local picture at path P,
     * matched by a saved entry with id 42 and path P, ends with id 42 and no local path.
     */
    private void replaceLocalPathWithMediaId(ArrayList<NotePicBean> beans, ArrayList<NotePicBean> beans2) {
        for (NotePicBean bean : beans2) {
            if (!bean.isFromNet()) {
                // 如果当前本地路径，在上次保存的结果中找到了，
                // 那么将当前这次上传的图片的ID赋值
                // 并去掉本地路径
                for (NotePicBean bean2 : beans) {
                    if (!TextUtils.isEmpty(bean2.getId_str())) {
                        String path1 = bean.getLocal_path();
                        String path2 = bean2.getLocal_path();
                        if (path1 != null && path2 != null && path1.equals(path2)) {
                            bean.setId_str(bean2.getId_str());
                            bean.setPublic_url(bean2.getPublic_url());
                            bean.setSnapshot_url(bean2.getSnapshot_url());
                            bean.setType(bean2.getType());
                            bean.setLocal_path(null);
                            break;
                        }
                    }
                }
            }
        }
    }


    public void uploadToServerSync(Context context) {
        PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("14 uploadToServerSync()", "report type：" + editReportType);
        // equals is called on the enum constant, so a null editReportType falls through every
        // branch without throwing.
        if (EditReportType.add.equals(editReportType)) {
            LogUtil.i("TAG", "editReportType = add");
            addOneNoteToServerSync(context);
        } else if (EditReportType.update.equals(editReportType)) {
            LogUtil.i("TAG", "editReportType = update");
            updateOneNoteToServerSync(context);
        } else if (EditReportType.delete.equals(editReportType)) {
            LogUtil.i("TAG", "editReportType = delete");
            deleteOneNoteToServerSync(context);
        }
    }

    protected abstract void updateOneNoteToServerSync(Context context);

    protected abstract void addOneNoteToServerSync(Context context);

    protected abstract void deleteOneNoteToServerSync(Context context);

    public Boolean hasNoteId() {
        return !TextUtils.isEmpty(id_str);
    }

    public String getLog() {
        return log;
    }

    /**
     * Appends one entry to the JSON array by cutting log at its last ] and closing it again.
     * Example: "[]" is shorter than 5 characters, so entry E gives "[E]". A log "[X]" whose
     * earlier entry X has at least three characters becomes "[X,E]". An empty newLog leaves log
     * alone apart from the [] default.
     */
    public void setLog(String newLog) {
        if (TextUtils.isEmpty(log)) {
            log = "[]";
        }
        if (!TextUtils.isEmpty(newLog)) {
            String logToAppend = HistoryBean.getHistoryBeanString(newLog);
            if (log.length() < 5) {
                //为{}或[]，直接添加
                logToAppend += "]";
            } else {
                logToAppend = "," + logToAppend + "]";
            }

            int index = log.lastIndexOf("]");
            log = log.substring(0, index) + logToAppend;
        }
    }


    public String getId_str() {
        return id_str;
    }

    public void setId_str(String id_str) {
        this.id_str = id_str;
    }

    public NoteType getType() {
        return type;
    }

    public void setType(NoteType type) {
        this.type = type;
    }

    public String getPayload() {
        // Never returns null: a missing or empty payload comes back as "".
        if (TextUtils.isEmpty(payload)) {
            return "";
        }
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getIdentifty() {
        return identifty;
    }

    public void setIdentifty(String identifty) {
        this.identifty = identifty;
    }

    public Boolean hasIdentify() {
        return !TextUtils.isEmpty(identifty);
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setUpdate_at() {
        // Stamps the current local time to the millisecond in the pattern shown.
        this.update_at = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public ArrayList<NotePicBean> getMedia() {
        if (media == null) {
            media = new ArrayList<>();
        }
        return media;
    }

    /**
     * Returns a new list with public pictures first, then private ones. It returns null only if
     * both lists are null, and a picture held in both appears twice.
     */
    public List<NotePicBean> getAllMedia() {
        List<NotePicBean> bigList = null;
        if (null != media) {
            bigList = new ArrayList<>();
            bigList.addAll(media);

        }
        if (null != privateMedias) {
            if (null == bigList) {
                bigList = new ArrayList<>();
            }
            bigList.addAll(privateMedias);
        }
        return bigList;
    }

    public int getMediaCount() {
        if (media == null) {
            return 0;
        }
        return media.size();
    }

    public int getPrivateMediaCount() {
        if (privateMedias == null) {
            return 0;
        }
        return privateMedias.size();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * A null list is ignored; otherwise the contents are copied into the existing media list.
     */
    public void setMedia(List<NotePicBean> list) {
        if (list == null) return;
        media.clear();
        media.addAll(list);
    }

    public ChildInNote getChildren() {
        // Returns the first child, or null when there are none.
        return getChildrenList().size() == 0 ? null : getChildrenList().get(0);
    }

    /**
     * A null selectedChildId throws NullPointerException once the list is non-empty, because
     * equals is called on it.
     */
    public ChildInNote getChildren(String selectedChildId) {
        if (getChildrenList().size() == 0) {
            return null;
        }
        for (ChildInNote child : getChildrenList()) {
            if (selectedChildId.equals(child.getId_str())) {
                return child;
            }
        }
        return null;
    }

    public String getChildId() {
        return getChildren() == null ? null : getChildren().getId_str();
    }

    public String getChildrenIdStr() {
        return Utility.changeListToStr(getChildrenIdList());
    }

    public List<ChildInNote> getChildrenList() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    /**
     * 返回多子女时的选择状态用list
     */
    public List<ChildSimpleBean> getChildrenSimpleList() {
        // Builds a fresh list on each call, skipping null children, and sorts it by
        // ChildSimpleBean's natural ordering.
        List<ChildSimpleBean> list = new ArrayList<>();
        for (ChildInNote childSimpleBean : this.getChildrenList()) {
            if (null != childSimpleBean) {
                list.add(childSimpleBean.createSimpleBean());
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Built only when the cache is null, so clearAndSetChildren or direct edits to children leave
     * stale ids until resetChildrenIdList runs. The cached list is sorted in place on every call
     * and returned directly.
     */
    public List<String> getChildrenIdList() {
        if (null == childrenIdList) {
            childrenIdList = new ArrayList<>();
            for (ChildInNote childSimpleBean : this.getChildrenList()) {
                if (null != childSimpleBean) {
                    childrenIdList.add(childSimpleBean.getId_str());
                }
            }
        }
        Collections.sort(childrenIdList);
        return childrenIdList;
    }

    public List<String> resetChildrenIdList(){
        childrenIdList = null;
        return getChildrenIdList();
    }

    /**
     * Replaces children in place; childrenIdList keeps its old contents until resetChildrenIdList
     * is called.
     */
    public void clearAndSetChildren(ChildInNote child) {
        getChildrenList().clear();
        getChildrenList().add(child);
    }

    public void clearAndSetChildren(List<ChildInNote> children) {
        getChildrenList().clear();
        getChildrenList().addAll(children);
    }

    /**
     * Touches public media only. A snapshot URL marks a picture as video and takes precedence over
     * the .aac test on its public URL or local path, which marks it as audio. Otherwise the type
     * is left unchanged. Example: a picture with a snapshot and an .aac URL ends up video.
     */
    public void convertAllPicsToFullUrl() {
        for (NotePicBean bean : media) {
            bean.initPublicUrl();
            if (!TextUtils.isEmpty(bean.getSnapshot_url())) {
                bean.setType("video");
            } else if ((bean.getPublic_url() != null && bean.getPublic_url().endsWith(".aac")) || (bean.getLocal_path() != null && bean.getLocal_path().endsWith(".aac"))) {
                bean.setType("audio");
            }
        }
    }

    public boolean getIsDraft() {
        return draft;
    }

    public void setIsDraft(boolean draftNoteBeanDraft) {
        this.draft = draftNoteBeanDraft;
    }

    /**
     * Side effect: private entries equal to a public entry are removed from privateMedias first.
     * The result is then the public pictures suited for upload, followed by suited private ones
     * not already included.
     */
    protected List<NotePicBean> getToBeUploadPicList() {
        List<NotePicBean> tempList = new ArrayList<>();
        for (int i = 0; i < privateMedias.size(); i++) {
            if (media.contains(privateMedias.get(i))) {
                tempList.add(privateMedias.get(i));
            }
        }
        privateMedias.removeAll(tempList);

        List<NotePicBean> toBeUploadPicList = new ArrayList<>();
        for (NotePicBean bean : media) {
            if (bean.isSuitForUpload()) {
                toBeUploadPicList.add(bean);
            }
        }
        for (NotePicBean bean : privateMedias) {
            if (bean.isSuitForUpload() && !toBeUploadPicList.contains(bean)) {
                toBeUploadPicList.add(bean);
            }
        }
        return toBeUploadPicList;
    }

    /**
     * Builds ",a,b" and strips the leading comma to give "a,b". Pictures without an id are
     * skipped, and an empty string means none is uploaded yet.
     */
    public String getHasUploadPicIdStr() {
        StringBuilder sb = new StringBuilder();
        for (NotePicBean bean : media) {
            String tempId = bean.getId_str();
            if (!TextUtils.isEmpty(tempId)) {
                sb.append("," + tempId);
            }
        }
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * Same walk over privateMedias as getHasUploadPrivatePicIdStr, with the same result.
     */
    public String getPrivateHasUploadPicIdStr() {
        StringBuilder sb = new StringBuilder();
        for (NotePicBean bean : privateMedias) {
            String tempId = bean.getId_str();
            if (!TextUtils.isEmpty(tempId)) {
                sb.append("," + tempId);
            }
        }
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * Attachments expose their id through getId rather than getId_str; the joining is the same as
     * for pictures.
     */
    public String getHasUploadAttachmentIdStr() {
        StringBuilder sb = new StringBuilder();
        for (NoteAnnexBean bean : annexMedias) {
            String tempId = bean.getId();
            if (!TextUtils.isEmpty(tempId)) {
                sb.append("," + tempId);
            }
        }
        return sb.toString().replaceFirst(",", "");
    }


    public String getHasUploadPrivatePicIdStr() {
        StringBuilder sb = new StringBuilder();
        for (NotePicBean bean : privateMedias) {
            String tempId = bean.getId_str();
            if (!TextUtils.isEmpty(tempId)) {
                sb.append("," + tempId);
            }
        }
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * A null bean is ignored, and a null media list is recreated first.
     */
    public void addOneNotePic(NotePicBean bean) {
        if (media == null) {
            media = new ArrayList<>();
        }
        if (bean != null) {
            media.add(bean);
        }
    }

    /**
     * Each picture in both lists is given the note's demo-class flag before it writes its
     * temporary file.
     */
    public void saveAllNotePhotoToLocal() {
        for (NotePicBean bean : media) {
            bean.setDemoClass(isDemoClass());
            bean.savePicToTempFile();
        }

        for (NotePicBean bean : privateMedias) {
            bean.setDemoClass(isDemoClass());
            bean.savePicToTempFile();
        }
    }

    public boolean isDemoClass() {
        // Decided by the note id alone: a non-empty id that starts with "democlass".
        return !TextUtils.isEmpty(id_str) && id_str.startsWith("democlass");
    }

    public EditReportType getEditReportType() {
        return editReportType;
    }

    public void setEditReportType(EditReportType type) {
        this.editReportType = type;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Compares by toString text, after checking sizes. Each item of this note only needs some
     * match in the other, so [A, A] against [A, B] counts as equal.
     */
    protected boolean isMediaContentEquil(AbsNoteBean bean) {
        if (this.getMedia().size() != bean.getMedia().size()) {
            return false;
        } else {
            for (NotePicBean bean1 : this.getMedia()) {
                boolean isEquil = false;
                for (NotePicBean bean2 : bean.getMedia()) {
                    if (bean1.toString().equals(bean2.toString())) {
                        isEquil = true;
                        break;
                    }
                }
                if (!isEquil) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 去掉一个孩子之后，判断孩子列表是否为空
     */
    public boolean removeChildAndJudgeChildrenEmpty(String removeChildId) {
        // Reads children directly rather than through getChildrenList. Only the first child whose
        // id matches is removed; for example, children [a, b] with "a" removed leave [b] and
        // return false.
        int oldIndex = -1;
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            if (this.children.get(i).getId_str().equals(removeChildId)) {
                oldIndex = i;
                break;
            }
        }
        if (oldIndex != -1) {
            this.children.remove(oldIndex);
        }
        // Rebuilds the id cache even when no child matched, so getChildrenIdList stays in step
        // with children.
        resetChildrenIdList();
        return this.children.size() == 0;
    }


    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    public String getApprove_description() {
        return approve_description;
    }

    public void setApprove_description(String approve_description) {
        this.approve_description = approve_description;
    }
}
