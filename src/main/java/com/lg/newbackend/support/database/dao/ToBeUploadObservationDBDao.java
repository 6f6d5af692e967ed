/*
 * Holds observation notes queued for sync in a local table, one row per pending add, update or
 * delete. Each row stores the note as Gson JSON beside columns that queries filter on: group id,
 * note id, local identify, edit type, note type, copy id, a children id JSON list and a text
 * hasUpload flag. Readers pick rows still marked "false" by group, edit type and the note type
 * currently selected. Updates and deletes find a row by note id when the bean has one and fall
 * back to the local identify. Deleting a note also clears its picture rows in ToBeAddPicsDBDao,
 * joined by identify.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class ToBeUploadObservationDBDao {
    private ToBeUploadObservationDBDao() {
    }

    /**
     * groupId is stored as given. edittype and type hold the enums' toString values, which
     * getToBeAddBean, getToBeUpdateBean and getToBeDeleteBean compare against as text.
     */
    public static void insertOneToBeUploadObservation(String groupId, ObservationBean observationBean) {
        if (observationBean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("noteId", observationBean.getId_str());
        values.put("identify", observationBean.getIdentifty());
        values.put("children", GsonParseUtil.getGson().toJson(observationBean.getChildrenIdList()));
        values.put("data", GsonParseUtil.getGson().toJson(observationBean));
        values.put("hasUpload", "false");
        values.put("edittype", observationBean.getEditReportType().toString());
        values.put("copyId", observationBean.getCopyId());
        values.put("type", observationBean.getType().toString());

        long id = DBHelper.getWsd().insert("tobe_upload_observation_table", null, values);
        // insert returns -1 on failure, so the log line is built only on success. It reads the
        // type of the first media item.
        if (id != -1) {
            Log.i("TAG", "Add one note to local success\n payload :" + observationBean.getPayload()
                    + " children num : " + observationBean.getChildrenList().size()
                    + " media size : " + observationBean.getMediaCount()
                    + (observationBean.getMedia().size() > 0 ? ("type : " + observationBean.getMedia().get(0).getType()) : ""));
        }
    }

    public static void insertToBeUploadObservation(String groupId, List<ObservationBean> observationBeanList) {
        if (observationBeanList == null) {
            return;
        }
        // Iterates over a copy, so the caller's list is not walked directly; null elements are
        // dropped by the check in insertOneToBeUploadObservation.
        List<ObservationBean> observationBeansCopy = new ArrayList<ObservationBean>();
        observationBeansCopy.addAll(observationBeanList);
        for (ObservationBean observationBean : observationBeansCopy) {
            insertOneToBeUploadObservation(groupId, observationBean);
        }
    }

    /**
     * update the bean which user to be update and to be delete to local.
     *
     * @param bean : bean would be update.
     */
    public static void updateObservation(ObservationBean bean) {
        if (bean == null) {
            return;
        }
        // Only data and children are rewritten; groupId, edittype, type, copyId and hasUpload keep
        // their insert-time values.
        ContentValues values = new ContentValues();
        values.put("data", GsonParseUtil.getGson().toJson(bean));
        values.put("children", GsonParseUtil.getGson().toJson(bean.getChildrenIdList()));

        // update returns the number of rows changed, so id stays -1 only when the bean has neither
        // a note id nor an identify. A key that matches no row gives 0 and still logs success.
        long id = -1L;
        if (!TextUtils.isEmpty(bean.getId_str())) {
            id = DBHelper.getWsd().update("tobe_upload_observation_table", values, "noteId=?", new String[]{bean.getId_str()});
        } else if (!TextUtils.isEmpty(bean.getIdentifty())) {
            id = DBHelper.getWsd().update("tobe_upload_observation_table", values, "identify=?", new String[]{bean.getIdentifty()});
        }

        if (id != -1) {
            Log.i("TAG", "Update one note local success ,id or indentify:"
                    + (TextUtils.isEmpty(bean.getId_str()) ? bean.getIdentifty() : bean.getId_str())
                    + "\n payload :" + bean.getPayload()
                    + " children num : " + bean.getChildrenList().size()
                    + " media size : " + bean.getMediaCount()
                    + (bean.getMedia().size() > 0 ? ("type : " + bean.getMedia().get(0).getType()) : ""));
        }

    }

    /**
     * Returns the first pending row the query yields, decoded, or null when nothing is pending.
     */
    public static ObservationBean getOneToBeUploadObservation() {
        ObservationBean observationBean = null;
        String sql = "select * from tobe_upload_observation_table where hasUpload = 'false'";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex("data");
            String data = cursor.getString(index);
            observationBean = GsonParseUtil.getGson().fromJson(data, ObservationBean.class);
        }
        cursor.close();
        return observationBean;
    }

    //得到待上传的该group的所有需要操作的bean.
    public static List<ObservationBean> getToBeUploadObservationList() {
        List<ObservationBean> list = new ArrayList<ObservationBean>();
        String sql;
        String[] args;

        String groupId = GlobalApplication.getInstance().getGroupId();

        // With a current group id, only that group's rows are read, matched case-insensitively.
        // Without one, every pending row of every group is returned.
        if (!TextUtils.isEmpty(groupId)) {
            sql = "select * from tobe_upload_observation_table where hasUpload = 'false' " +
                    "and groupId = ? COLLATE NOCASE";
            args = new String[]{groupId};
        } else {
            sql = "select * from tobe_upload_observation_table where hasUpload = 'false'";
            args = null;
        }

        Cursor cursor = DBHelper.getWsd().rawQuery(sql, args);

        int index = cursor.getColumnIndex("data");
        int index1 = cursor.getColumnIndex("copyId");
        int i = 0;
        Log.i("TAG", "local waiting for upload note num : " + cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String data = cursor.getString(index);
            String copyId = cursor.getString(index1);
            ObservationBean observationBean = GsonParseUtil.getGson().fromJson(data, ObservationBean.class);
            // copyId is taken from its own column and overrides whatever value the stored JSON
            // carried.
            observationBean.setCopyId(copyId);
            list.add(observationBean);
            i++;
            Log.i("TAG", "local waiting for upload note " + i + " : " + data);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public static List<ObservationBean> getToBeAddBean(String groupId) {
        // Selects this group's pending rows whose edittype is add and whose type equals the note
        // type selected in ClassPortfolioDataImp. The two enum values are concatenated into the
        // SQL while groupId is bound.
        NoteType type = ClassPortfolioDataImp.getInstance().getCurrentNoteType();
        String sql = "select * from tobe_upload_observation_table where hasUpload = 'false' "
                + "and groupId = ? COLLATE NOCASE and edittype = '" + EditReportType.add + "' and type= '" + type.toString() + "'";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, new String[]{String.valueOf(groupId)});
        Log.i("TAG", "group : " + groupId + "'s local waiting for add note num : " + cursor.getCount());
        int index = cursor.getColumnIndex("data");
        int i = 0;
        List<ObservationBean> list = new ArrayList<ObservationBean>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // A row that fails to parse is logged and left out, so the returned list can be
            // shorter than the logged count.
            try {
                String data = cursor.getString(index);
                ObservationBean observationBean = GsonParseUtil.parseBeanFromJson(data, ObservationBean.class);
                list.add(observationBean);
                i++;
                Log.i("TAG", "group " + groupId + "'s local waiting for upload note " + i + " : " + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Same query and per-row parsing as getToBeAddBean, with edittype update.
     */
    public static List<ObservationBean> getToBeUpdateBean(String groupId) {
        NoteType type = ClassPortfolioDataImp.getInstance().getCurrentNoteType();
        String sql = "select * from tobe_upload_observation_table where hasUpload = 'false' "
                + "and groupId = ? COLLATE NOCASE and edittype = '" + EditReportType.update + "' and type= '" + type.toString() + "'";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, new String[]{String.valueOf(groupId)});
        Log.i("TAG", "group : " + groupId + "'s local waiting for update note num : " + cursor.getCount());
        int index = cursor.getColumnIndex("data");
        int i = 0;
        List<ObservationBean> list = new ArrayList<ObservationBean>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                String data = cursor.getString(index);
                ObservationBean observationBean = GsonParseUtil.parseBeanFromJson(data, ObservationBean.class);
                list.add(observationBean);
                i++;
                Log.i("TAG", "group " + groupId + "'s local waiting for update note " + i + " : " + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Same query and per-row parsing as getToBeAddBean, with edittype delete.
     */
    public static List<ObservationBean> getToBeDeleteBean(String groupId) {
        NoteType type = ClassPortfolioDataImp.getInstance().getCurrentNoteType();
        String sql = "select * from tobe_upload_observation_table where hasUpload = 'false' "
                + "and groupId = ? COLLATE NOCASE and edittype = '" + EditReportType.delete + "' and type= '" + type.toString() + "'";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, new String[]{String.valueOf(groupId)});
        Log.i("TAG", "group : " + groupId + "'s local waiting for delete note num : " + cursor.getCount());
        int index = cursor.getColumnIndex("data");
        int i = 0;
        List<ObservationBean> list = new ArrayList<ObservationBean>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                String data = cursor.getString(index);
                ObservationBean observationBean = GsonParseUtil.parseBeanFromJson(data, ObservationBean.class);
                list.add(observationBean);
                i++;
                Log.i("TAG", "group " + groupId + "'s local waiting for delete note " + i + " : " + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Counts every pending row across all groups, edit types and note types.
     */
    public static int getToBeUploadCount() {
        String sql = "select * from tobe_upload_observation_table where hasUpload = 'false'";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        Log.i("TAG", "local waiting for upload note num : " + count);
        return count;
    }

    /**
     * Counts pending rows with this identify, matched case-insensitively;
     * deleteToBeUploadObservationByIdentify calls it after its delete to see whether any remain.
     */
    public static int getToBeUploadCountByIdentify(String identify) {
        String sql = "select * from tobe_upload_observation_table where hasUpload = 'false' and identify = ? COLLATE NOCASE";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, new String[]{String.valueOf(identify)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Clears the whole queue regardless of hasUpload; picture rows in ToBeAddPicsDBDao are not
     * touched.
     */
    public static void deleteAllToBeUploadObservation() {
        String sql = "delete from tobe_upload_observation_table";
        DBHelper.getWsd().execSQL(sql);
    }

    /**
     * Returns the identify of the last pending row with this note id, or "" when no row matches.
     */
    private static String getToBeUpdateIndentfyByNoteId(String noteId) {
        String sql = "select identify from tobe_upload_observation_table where hasUpload = 'false' and noteId = ? COLLATE NOCASE ";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, new String[]{String.valueOf(noteId)});
        int index = cursor.getColumnIndex("identify");
        String identify = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                identify = cursor.getString(index);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            cursor.moveToNext();
        }
        cursor.close();
        return identify;
    }

    private static void deleteToBeUploadObservationBeanByNoteId(String noteId) {
        //先获取它的identify，再根据identify删除草稿中的所有图片
        String identify = getToBeUpdateIndentfyByNoteId(noteId);
        // Runs after the identify lookup, because once this row is gone the note id can no longer
        // be mapped to its picture rows.
        String sql = "delete from tobe_upload_observation_table where noteId = ? COLLATE NOCASE";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(noteId)});
        ToBeAddPicsDBDao.deleteByIdentify(identify);
        Log.i("TAG", "local database delete one waiting for upload note , noteId : " + noteId);
    }

    /**
     * Deletes every queued row with this identify, case-insensitively, then removes the picture
     * rows sharing that identify.
     */
    private static void deleteToBeUploadObservationByIdentify(String indentify) {
        String sql = "delete from tobe_upload_observation_table where identify = ? COLLATE NOCASE";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(indentify)});
        if (getToBeUploadCountByIdentify(indentify) == 0) {
            //没有剩余数据时，删除草稿中的所有图片
            ToBeAddPicsDBDao.deleteByIdentify(indentify);
        }
        ToBeAddPicsDBDao.deleteByIdentify(indentify);
        Log.i("TAG", "local database delete one waiting for upload note , identfy : " + indentify);
    }

    /**
     * delete the bean which has upload has success.
     *
     * @param observationBean : the bean would be delete.
     */
    public static void deleteToBeUploadObservation(ObservationBean observationBean) {
        if (observationBean == null) {
            return;
        }
        String noteId = observationBean.getId_str();
        String indentfy = observationBean.getIdentifty();
        // The note id takes precedence. The identify is used only when Utility.isEmptyIncNull
        // reports the note id as empty, e.g. id_str "" with identify "x" deletes by "x". With
        // neither set, nothing is deleted.
        if (!Utility.isEmptyIncNull(noteId)) {
            deleteToBeUploadObservationBeanByNoteId(noteId);
        } else if (!Utility.isEmptyIncNull(indentfy)) {
            deleteToBeUploadObservationByIdentify(indentfy);
        }
    }

    /**
     * Removes only rows whose hasUpload is the text "true"; pending rows stay.
     */
    public static void deleteAllHasUploadObservation() {
        String sql = "delete from tobe_upload_observation_table where hasUpload = 'true'";
        DBHelper.getWsd().execSQL(sql);
    }
}
