/*
 * Stores per-note scores in score_table, one row per student, domain, note and room, and reads
 * them back as NoteScoreBean objects. Writes go through DBHelper.getWsd() and reads go through
 * DBHelper.getRsd(). Every lookup, update and delete compares its key columns with COLLATE NOCASE,
 * so ids match regardless of case, even though insertOneScore lower-cases the student id and
 * updateOneScore stores it as given. updateScore is the replace path: it first clears any stored
 * rows for each bean's key and then inserts the whole list. insertScoreList adds a batch inside
 * one transaction.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

public class ScoreDao {

    private static final String TAG = "ScoreDao";


    /**
     * Adds a row without checking for an existing one, so calling it twice for the same key leaves
     * two rows; updateScore deletes first to avoid that. The student id must be non-null, because
     * toLowerCase on null throws NullPointerException. The room column comes from the groupId
     * argument, not from the bean.
     */
    public static void insertOneScore(NoteScoreBean noteScoreBean, String groupId) {
        ContentValues values = new ContentValues();

        values.put("comment", noteScoreBean.getComment());
        values.put("domainId", noteScoreBean.getDomainId());
        values.put("levelId", noteScoreBean.getLevelId());
        values.put("noteId", noteScoreBean.getNoteId());
        values.put("studentId", noteScoreBean.getStudentId().toLowerCase());
        values.put("roomId", groupId);

        DBHelper.getWsd().insert("score_table", null, values);
    }

    /**
     * A null or empty list returns before any transaction is opened. All inserts share one
     * transaction: if an SQLException escapes the loop, setTransactionSuccessful is never reached,
     * endTransaction rolls back every row of the batch, and the exception is only logged.
     */
    public static void insertScoreList(List<NoteScoreBean> scoreList, String groupId) {
        if (scoreList == null || scoreList.size() == 0)
            return;
        Log.d(TAG, "要插入的score数据源个数为list.size()=" + scoreList.size());
        try {
            Log.d(TAG, "开始插入数据");
            DBHelper.getWsd().beginTransaction();
            for (NoteScoreBean scorelWrap : scoreList) {
                insertOneScore(scorelWrap, groupId);
            }
            DBHelper.getWsd().setTransactionSuccessful();
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBHelper.getWsd().endTransaction();
        }
    }


    /**
     * Counts the rows that match all four keys by fetching them and reading the cursor size.
     * String.valueOf turns a null argument into the text "null", so a null id matches only rows
     * that hold that literal text; it does not throw.
     */
    public static int getOneDomainScoreCount(String studentId, String domenId, String noteId, String groupId) {
        Log.d(TAG, "getOneDomainScoreCount查询传入的参数为：studentId=" + studentId + ",domainId=" + domenId + ",noteId=" + noteId + ",groupId=" + groupId);
        Cursor cursor = DBHelper.getRsd().rawQuery("select * from score_table where studentId= ? COLLATE NOCASE and roomId= ? COLLATE NOCASE and domainId= ? COLLATE NOCASE and noteId= ? COLLATE NOCASE",
                new String[]{String.valueOf(studentId), String.valueOf(groupId), String.valueOf(domenId), String.valueOf(noteId)});
        Log.d(TAG, "getOneDomainScoreCount查询返回的结果为：count=" + cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Works like getOneDomainScoreCount but has no room filter, so a score stored for the same
     * student, domain and note in any room makes this return true.
     */
    public static boolean isDomainScore(String studentId, String domenId, String noteId) {
        Cursor cursor = DBHelper.getRsd().rawQuery("select * from score_table where studentId= ? COLLATE NOCASE and domainId= ? COLLATE NOCASE and noteId= ? COLLATE NOCASE",
                new String[]{String.valueOf(studentId), String.valueOf(domenId), String.valueOf(noteId)});
        Log.d(TAG, "查询返回的结果为：count=" + cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        return count > 0 ? true : false;
    }


    /**
     * Removes every score row of one room; the deleted count is only logged.
     */
    public static void deleteScoreByGroupId(String groupId) {
        int rowCount = DBHelper.getWsd().delete("score_table",
                "roomId=? COLLATE NOCASE", new String[]{String.valueOf(groupId)});
        Log.d(TAG, "删除的行号为：rowCount=" + rowCount);
    }

    /**
     * Matches the student in all rooms, not just one.
     */
    public static void deleteScoreByStudentId(String studentId) {
        int rowCount = DBHelper.getWsd().delete("score_table",
                "studentId=? " + " COLLATE NOCASE", new String[]{String.valueOf(studentId)});
        Log.d(TAG, "删除的行号为：rowCount=" + rowCount);
    }

    public static void deleteOldScore(String groupId, String NoteId, String domainId, String studentId) {
        Log.d(TAG, "删除的参数为：studentId=" + studentId + ",domainId=" + domainId + ",noteId=" + NoteId + ",groupId=" + groupId);
        int result = 0;
        try {
            // The bind order room, note, domain, student follows the method's parameter order.
            result = DBHelper.getWsd().delete("score_table",
                    "roomId=? COLLATE NOCASE and noteId=? COLLATE NOCASE and "
                            + "domainId=? COLLATE NOCASE and studentId=? COLLATE NOCASE",
                    new String[]{groupId, NoteId, domainId, studentId});
            Log.d(TAG, "删除指定note评分的结果为：" + result);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * An empty result gives an empty list, because moveToFirst on an empty cursor leaves
     * isAfterLast true. Only the student, domain, note and level ids are copied into each bean;
     * the stored comment is not read back.
     */
    public static List<NoteScoreBean> getScoreByDomainIdAndNoteId(String groupId, String studentId, String domainId, String noteId) {
        List<NoteScoreBean> scoreList = new ArrayList<NoteScoreBean>();
        Cursor cursor = DBHelper.getRsd().rawQuery("select * from score_table where roomId= ? COLLATE NOCASE and studentId=? COLLATE NOCASE and domainId= ? COLLATE NOCASE and "
                + "noteId=? COLLATE NOCASE", new String[]{String.valueOf(groupId), String.valueOf(studentId), String.valueOf(domainId), String.valueOf(noteId)});
        int idIndex = cursor.getColumnIndex("studentId");
        int domain_idIndex = cursor.getColumnIndex("domainId");
        int levelIdIndex = cursor.getColumnIndex("levelId");
        int note_idIndex = cursor.getColumnIndex("noteId");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NoteScoreBean bean = new NoteScoreBean();
            bean.setStudentId(cursor.getString(idIndex));
            bean.setDomainId(cursor.getString(domain_idIndex));
            bean.setNoteId(cursor.getString(note_idIndex));
            bean.setLevelId(cursor.getString(levelIdIndex));
            scoreList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return scoreList;
    }

    /**
     * Overwrites matching rows in place with the bean's values, matched on note, student, domain
     * and room. If no row matches, nothing is inserted and row is logged as 0. Any exception is
     * logged and swallowed.
     */
    public static void updateOneScore(NoteScoreBean scoreWrap, String groupId) {
        Log.d(TAG, "updateOneScore:groupId=" + groupId + ",NoteScoreBean=" + GsonParseUtil.getGson().toJson(scoreWrap));
        ContentValues values = new ContentValues();
        values.put("comment", scoreWrap.getComment());
        values.put("domainId", scoreWrap.getDomainId());
        values.put("levelId", scoreWrap.getLevelId());
        values.put("noteId", scoreWrap.getNoteId());
        values.put("studentId", scoreWrap.getStudentId());
        values.put("roomId", groupId);
        try {
            int row = DBHelper.getWsd().update("score_table", values, "noteId= ? COLLATE NOCASE and studentId= ? COLLATE NOCASE and domainId= ? COLLATE NOCASE and roomId= ? COLLATE NOCASE",
                    new String[]{String.valueOf(scoreWrap.getNoteId()), String.valueOf(scoreWrap.getStudentId()), String.valueOf(scoreWrap.getDomainId()), String.valueOf(groupId)});
            Log.d(TAG, "updateOneScore：row=" + row);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "updateOneScore=" + e.getMessage());
        }
    }

    /**
     * Using two passes keeps every bean in the list. If deleting and inserting shared one loop, a
     * later bean with the same key would delete the row just inserted for an earlier one. For
     * example, with two beans for student A, domain D and note N, pass one removes the stored
     * A/D/N rows and pass two inserts both beans. Null entries are skipped in both passes, and
     * these inserts run without a transaction.
     */
    public static void updateScore(List<NoteScoreBean> list, String groupId) {
        for (NoteScoreBean noteScoreBean : list) {
            if (noteScoreBean == null)
                continue;
            if (getOneDomainScoreCount(noteScoreBean.getStudentId(), noteScoreBean.getDomainId(), noteScoreBean.getNoteId(), groupId) != 0) {
                deleteOldScore(groupId, noteScoreBean.getNoteId(), noteScoreBean.getDomainId(), noteScoreBean.getStudentId().toLowerCase());
            }
        }
        for (NoteScoreBean temp : list) {
            if (temp == null)
                continue;
            insertOneScore(temp, groupId);
        }
    }

    /**
     * Reads every score in one room and maps each row as getScoreByDomainIdAndNoteId does, leaving
     * out the comment.
     */
    public static List<NoteScoreBean> getAllData(String groupId) {
        List<NoteScoreBean> scoreList = new ArrayList<NoteScoreBean>();
        Cursor cursor = DBHelper.getRsd().rawQuery("select * from score_table where roomId = ? COLLATE NOCASE", new String[]{String.valueOf(groupId)});
        int idIndex = cursor.getColumnIndex("studentId");
        int domain_idIndex = cursor.getColumnIndex("domainId");
        int levelIdIndex = cursor.getColumnIndex("levelId");
        int note_idIndex = cursor.getColumnIndex("noteId");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NoteScoreBean bean = new NoteScoreBean();
            bean.setStudentId(cursor.getString(idIndex));
            bean.setDomainId(cursor.getString(domain_idIndex));
            bean.setNoteId(cursor.getString(note_idIndex));
            bean.setLevelId(cursor.getString(levelIdIndex));
            scoreList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return scoreList;
    }
}
