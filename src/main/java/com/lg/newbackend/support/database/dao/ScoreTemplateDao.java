/*
 * Caches scoring templates in score_template_table, one row per portfolio and domain, with the
 * template's levels kept as a JSON array string. insertScoreTemplateOfJson parses a JSON payload
 * into TagScoreTemplatesBean objects and writes each one through insertScoreTemplate, which
 * upper-cases both keys. getScoreLevelStringByPortfolioIdAndDminId and the count query upper-case
 * their ids themselves. getScoreLevelByPortfolioIdAndDminId and deletScoreLevelByPortfolioId
 * compare ids exactly as passed, so callers of those two must pass upper-case ids to reach stored
 * rows.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.bean.note.TagScoreTemplatesBean;
import com.lg.newbackend.support.database.DBHelper;

import java.util.ArrayList;

public class ScoreTemplateDao {

    private static final String TAG = "TAG";


    /**
     * 插入一条评分模板的数据
     */
    public static void insertScoreTemplate(TagScoreTemplatesBean levelBeanList,String portfolioId) {
        String jsonString = ScoreLevelBean.createScoreLevelJsonArray(levelBeanList.getTemplateLevels()).toString();
        ContentValues values = new ContentValues();
        // A null or empty key is stored as the empty string, and any other key is upper-cased,
        // which is the form the readers query with.
        values.put("portfolioId", TextUtils.isEmpty(portfolioId)?"":portfolioId.toUpperCase());
        values.put("dominId", TextUtils.isEmpty(levelBeanList.getDominId())?"":levelBeanList.getDominId().toUpperCase());
        values.put("measure", levelBeanList.getMeasure());
        values.put("measureName", levelBeanList.getMeasureName());
        values.put("templateLevels", jsonString );
        // With CONFLICT_REPLACE, a row that breaks a unique constraint on the table replaces the
        // old row instead of failing. Any other failure returns -1 and is only logged.
        long result1 = DBHelper.getWsd().insertWithOnConflict("score_template_table", null, values,SQLiteDatabase.CONFLICT_REPLACE);
        if (result1 == -1) {
            Log.d(TAG, "插入评分模板出错了");
        }
    }

    /**
     * 根据json字符串的内容，插入评分模板到数据
     * @param scoreTemplates  要插入的评分模板的json数据，含多条评分模板
     */
    public static void insertScoreTemplateOfJson(String templateId,String scoreTemplates) {
        // Every template parsed from the payload is stored under the same portfolio id,
        // templateId.
        for (TagScoreTemplatesBean levelBeanList_once: TagScoreTemplatesBean.getTagScoreTemplatesBean(scoreTemplates)) {
            insertScoreTemplate(levelBeanList_once,templateId);
        }
    }

    /**
     * 根据指定的portfolioId 和小标签ID ，获取其相应的评分模板
     */
    public static ArrayList<ScoreLevelBean> getScoreLevelByPortfolioIdAndDminId(String tempalateId, String domainId) {
        ArrayList<ScoreLevelBean> modelNameList = new ArrayList<>();
        String rawQuery = "select * from score_template_table where portfolioId= ? and dominId= ?";
        Cursor cursor = DBHelper.getRsd().rawQuery(rawQuery, new String[]{String.valueOf(tempalateId), String.valueOf(domainId)});

        int levelsColumnIndex = cursor.getColumnIndex("templateLevels");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            String levelJsonStr = cursor.getString(levelsColumnIndex);
            if (!TextUtils.isEmpty(levelJsonStr)) {
                // Levels from all matching rows are appended in cursor order, and a row with a
                // null or empty level string adds nothing.
                modelNameList.addAll(ScoreLevelBean.getScoreLevelArray(levelJsonStr));
            }
            cursor.moveToNext();
        }
        cursor.close();

        return modelNameList;
    }

    /**
     * Returns the raw level JSON for one portfolio and domain, or the empty string when nothing
     * matches. A null or empty id is first replaced by the empty string so that toUpperCase cannot
     * throw. When several rows match, the loop keeps overwriting levelJsonStr, so the string from
     * the last row wins.
     */
    public static String getScoreLevelStringByPortfolioIdAndDminId(String tempalateId, String domainId) {
        String levelJsonStr = "";
        if (TextUtils.isEmpty(tempalateId)) {
            tempalateId = "";
        }
        if (TextUtils.isEmpty(domainId)) {
            domainId = "";
        }
        Log.d(TAG,"数据查询的传入参数为：portfolioId=" + tempalateId + ",dominId=" + domainId.toUpperCase() );
        String rawQuery = "select * from score_template_table where portfolioId= ? and dominId= ?";
        Cursor cursor = DBHelper.getRsd().rawQuery(rawQuery, new String[]{tempalateId.toUpperCase(), domainId.toUpperCase()});


        int levelsColumnIndex = cursor.getColumnIndex("templateLevels");
        Log.d(TAG,"获取到的个数为：count=" + cursor.getCount());
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            levelJsonStr = cursor.getString(levelsColumnIndex);
            Log.d(TAG,"ScoreTemplateDao.levelTemplate="+levelJsonStr);
            cursor.moveToNext();
        }
        cursor.close();

        return levelJsonStr;
    }

    /**
     * 获取score_template_table表中指定portfolioId的评分模板条数
     */
    public static int getScoreLevelByPortfolioId(String tempalateId) {
        Log.d(TAG,"获取数据库模板个数的传入参数为：portfolioId=" +tempalateId);
        int result;
        // A null or empty id returns 0 without querying the database.
        if (tempalateId == null || tempalateId.equals("")) return 0;
        String rawQuery = "select * from score_template_table where portfolioId= ?";
        Cursor cursor = DBHelper.getRsd().rawQuery(rawQuery, new String[]{tempalateId.toUpperCase()});
        result = cursor.getCount();
        cursor.close();
        return result;
    }



    /**
     * 删除score_template_table表中指定portfolioId的数据
     */
    public static void deletScoreLevelByPortfolioId(String templateId) {
        // Returns nothing; the number of deleted rows only goes to the log.
        int rowCount = DBHelper.getWsd().delete("score_template_table",
                "portfolioId=?", new String[] { templateId });
        Log.d(TAG, "删除的行号为：rowCount=" + rowCount);

    }

    /**
     * 删除全部评分模板，并重置该表的自增序列
     */
    public static void deleteAll() {
        int rowCount = DBHelper.getWsd().delete("score_template_table", null, null);
        Log.d(TAG, "删除评分模板的条数为："+ rowCount);

        // Clearing this table's entry in sqlite_sequence restarts its AUTOINCREMENT counter. If
        // the table has no entry there, this delete affects no rows.
        DBHelper.getWsd().delete("sqlite_sequence", "name=?", new String[] { "score_template_table" });
    }

}
