/*
 * Caches portfolio beans in portfolio_table as JSON in the profile column, keyed by the
 * upper-cased portfolio_id. The insert methods use replace-on-conflict, so saving an id again
 * rewrites its row. Lookups and deletes upper-case the id the same way, so callers may pass any
 * case.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

public class PortfolioDBDao {

    private PortfolioDBDao() {

    }

    /**
     * 删除一个Portfolio
     *
     * @param portfolioId ID
     */

    public static void delete(String portfolioId) {
        // A null id is ignored; an empty one runs the delete and matches only rows stored under an
        // empty id.
        if (portfolioId == null) {
            return;
        }
        // The id is upper-cased to match the stored key.
        String sql = "delete from portfolio_table where portfolio_id = ?";
        DBHelper.getWsd().execSQL(sql, new Object[]{portfolioId.toUpperCase()});
    }

    // 根据id删除作品集
    public static void deleteById(String id) {
        // The id is upper-cased to match the stored key, the same as delete(String).
        DBHelper.getWsd().delete("portfolio_table", "portfolio_id=?", new String[]{id.toUpperCase()});
    }

    public static void insertOrReplace(PortfolioBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        // getId() must be non-null here. insertPortfolio instead stores an empty string for a
        // missing id.
        cv.put("portfolio_id", bean.getId().toUpperCase());
        cv.put("profile", GsonParseUtil.getGson().toJson(bean));
        // With CONFLICT_REPLACE, a constraint conflict on insert deletes the old row and writes
        // this one in its place.
        DBHelper.getWsd().insertWithOnConflict("portfolio_table", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void insertPortfolio(PortfolioBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("portfolio_id", bean.getId() == null ? "" : bean.getId().toUpperCase());
        cv.put("profile", GsonParseUtil.getGson().toJson(bean));
        DBHelper.getWsd().insertWithOnConflict("portfolio_table", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 根据ID查询Portfolio详情
     *
     * @param id ID
     * @return POJO bean
     */
    public static PortfolioBean getPortfolioBeanById(String id) {
        Log.d("TAG", "=====getPortfolioBeanById====>" + id);
        PortfolioBean bean = null;
        if (id == null) {
            return null;
        }
        if (TextUtils.isEmpty(id)) return null;
        Cursor cursor = DBHelper.getRsd().query("portfolio_table", null, "portfolio_id=?", new String[]{id.toUpperCase()}, null, null, null);
        int index = cursor.getColumnIndex("profile");
        try {
            cursor.moveToFirst();
            // With duplicate rows the last parsed bean wins. A parse failure ends the loop,
            // leaving the last successful bean or null.
            while (!cursor.isAfterLast()) {
                String guardJson = cursor.getString(index);
                bean = GsonParseUtil.parseBeanFromJson(guardJson,
                        PortfolioBean.class);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return bean;
    }

    // 清空数据库portfolio表
    public static void deleteAll() {
        int number = DBHelper.getWsd().delete("portfolio_table", null, null);
        Log.d("TAG", "删除评分portfolio的个数为：" + number);
        // Removing the table's sqlite_sequence entry resets its AUTOINCREMENT counter after the
        // rows are gone.
        DBHelper.getWsd().delete("sqlite_sequence", "name=?", new String[]{"portfolio_table"});
    }

    @Deprecated
    public static PortfolioBean getPortfolioBean(String id) {
        // Always returns null; getPortfolioBeanById does the real lookup.
        return null;
    }
}
