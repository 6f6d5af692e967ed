/*
 * Static shortcuts over the shared DataBaseHelper: writable and readable handles, a
 * table-existence check, and a test of whether any given child still has reports waiting to
 * upload.
 */
package com.lg.newbackend.support.database;

import android.database.sqlite.SQLiteDatabase;

import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

    public static SQLiteDatabase getWsd() {
        return DataBaseHelper.getInstance().getWritableDatabase();
    }

    public static SQLiteDatabase getRsd() {
        return DataBaseHelper.getInstance().getReadableDatabase();
    }

    /**
     * Returns true as soon as one child's pending count is above zero; a null list, no match, or
     * any exception gives false.
     */
    public static boolean hasUnUploadReports(List<ChildBean> chiList) {
        boolean toBeUploadReport = false;
        if (chiList == null) return toBeUploadReport;
        try {
            // Iterates a copy so the caller's list may change while the per-child queries run.
            List<ChildBean> children = new ArrayList<>();
            children.addAll(chiList);
            for (ChildBean childId : children) {
                // Null entries are skipped instead of aborting the check.
                if (childId == null) continue;
                if (ToBeUploadReportDBDao.getToBeUploadCountByChildId(childId.getChildId()) > 0) {
                    toBeUploadReport = true;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
        return toBeUploadReport;
    }

    public static boolean tabIsExist(String tabName){
        return DataBaseHelper.getInstance().tabIsExist(tabName);
    }

}
