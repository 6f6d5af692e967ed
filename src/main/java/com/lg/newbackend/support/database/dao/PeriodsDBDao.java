/*
 * Stores rating periods in periods_table, each row tagged with a type. Child and group rows keep
 * the whole bean as JSON in the periods column. Class and program portfolio rows keep only the
 * plain columns. Readers rebuild beans from that JSON or from the columns, sort them with
 * PeriodsSortUtil, and treat the last one as the latest. The activation helpers clear the
 * isActived flags first and then set one period, rewriting both the flag column and the JSON so
 * later reads agree. Child reads are limited to the group of the account's current room.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.bean.V2_5.ChildPeriodsBean;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.PeriodsSortUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeriodsDBDao {

    /**
     * Values stored in the type column, which the queries filter on (0 child, 1 group, 2 class
     * portfolio, 3 program portfolio).
     */
    public static final int CHILD_PERIOD = 0;
    public static final int GROUP_PERIOD = 1;
    public static final int CLASS_PORTFOLIO_PERIOD = 2;
    public static final int PROGRAM_PORTFOLIO_PERIOD = 3;
    private static final String TAG = "PeriodsDBDao";

    /**
     * 插入一条periods
     *
     * @param groupId 班级ID
     * @param period  {@link PeriodsBean} bean，JSON BEAN
     */
    public static void insertOnePeriod(String groupId, String studentId, PeriodsBean period) {
        if (period == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        // groupId must not be null, since it is upper-cased; getPeriodsByGroupId looks it up
        // upper-cased with an exact match.
        cv.put("groupId", groupId.toUpperCase());
        cv.put("id", period.getId());
        // Student ids are stored lower-cased, which is why reSetChildPeriodsActivity lower-cases
        // the child id before querying.
        cv.put("studentId", studentId == null ? null : studentId.toLowerCase());
        cv.put("fromDate", period.getFromDate());
        cv.put("toDate", period.getToDate());
        cv.put("isActived", period.isActived());
        cv.put("periods", GsonParseUtil.getGson().toJson(period));// 不分类型，使用统一的
        cv.put("alias", period.getAlias());
        // The stored type comes from studentId alone, not from the bean's type, so a bean with an
        // enrollment id always lands as type 0.
        cv.put("type", TextUtils.isEmpty(studentId) ? GROUP_PERIOD // 没有学生ID就是班级类型
                : CHILD_PERIOD);// 否则就是孩子的类型
        long state = DBHelper.getWsd().insert("periods_table", null, cv);
        if (state == -1) {
            Log.d(TAG, "插入数据出错了");
        }
    }

    /**
     * Sets the bean's type before inserting, so the JSON copy carries it; the row's type column is
     * still chosen by insertOnePeriod from the enrollment id.
     */
    private static void insertPeriods(String groupId, List<PeriodsBean> periodsBeans, int type) {
        if (periodsBeans == null) {
            return;
        }
        for (PeriodsBean period : periodsBeans) {
            period.setType(type);
            insertOnePeriod(groupId, period.getEnrollmentId(), period);
        }
    }

    public static void insertPeriods(String groupId, List<PeriodsBean> periodsBeans) {
        if (periodsBeans == null) {
            return;
        }

        for (PeriodsBean period : periodsBeans) {
            insertOnePeriod(groupId, period.getEnrollmentId(), period);
        }
    }

    public static void insertRatingPeriods(String groupId, RatingPeriodsBean ratingPeriodsBean) {
        // Group flags are cleared before the new rows go in, so at most the incoming data marks a
        // group period active. Each child's flags are cleared inside insertChildPeriods. The two
        // portfolio lists are inserted only when non-empty.
        cleanGroupPeriodsActived(groupId);
        insertPeriods(groupId, ratingPeriodsBean.getGroupPeriods(), GROUP_PERIOD);
        if (ratingPeriodsBean.getChildPeriods() != null && ratingPeriodsBean.getChildPeriods().size() > 0) {
            insertChildPeriods(groupId, ratingPeriodsBean.getChildPeriods());
        }
        if (ratingPeriodsBean.getGroupPortfolioPeriods() != null && ratingPeriodsBean.getGroupPortfolioPeriods().size() > 0)
            insertClassPortfolioPeriods(ratingPeriodsBean.getGroupPortfolioPeriods());
        if (ratingPeriodsBean.getCenterPortfolioPeriods() != null && !ratingPeriodsBean.getCenterPortfolioPeriods().isEmpty())
            insertProgromPortfolioPeriods(ratingPeriodsBean.getCenterPortfolioPeriods());
    }

    /**
     * 根据学生ID删除
     *
     * @param studentId 查询条件 studentId = ?
     */

    public static void deletePeriodsByChildId(String studentId) {
        if (!TextUtils.isEmpty(studentId)) {
            int number = DBHelper.getWsd().delete("periods_table", "studentId=?", new String[]{studentId});
            Log.d(TAG, "删除的periods行号为：" + number);
        }
    }

    /**
     * 插入孩子的评分周期
     */
    public static void insertChildPeriods(String groupId, List<ChildPeriodsBean> childPeriodsBeen) {
        // The list must be non-null. For each child, the old active flags are cleared before that
        // child's periods are inserted as type 0.
        for (ChildPeriodsBean childPeriod : childPeriodsBeen) {
            cleanChildPeriodsActived(childPeriod.getEnrollmentId());
            insertPeriods(groupId, childPeriod.getRatingPeriods(), CHILD_PERIOD);
        }
    }

    /**
     * 根据ID更新
     *
     * @param id     查询条件 id = ?
     * @param period 要更新的内容
     */

    public static void updatePeriodsById(String id, PeriodsBean period) {
        ContentValues cv = new ContentValues();
        cv.put("fromDate", period.getFromDate());
        cv.put("toDate", period.getToDate());
        cv.put("isActived", period.isActived());
        cv.put("alias", period.getAlias());
        cv.put("periods", GsonParseUtil.getGson().toJson(period));
        cv.put("type", period.getType());
        DBHelper.getWsd().update("periods_table", cv, "id=?", new String[]{id});
    }

    /**
     * With an empty childId the group's flags are cleared. With a non-empty childId this happens
     * only when groupId is empty. If both ids are given, nothing is changed.
     */
    public static void cleanPeriodsActived(String groupId, String childId) {
        if (TextUtils.isEmpty(childId)) {
            cleanGroupPeriodsActived(groupId);
        } else if (TextUtils.isEmpty(groupId))
            cleanChildPeriodsActived(childId);
    }

    /**
     * 设置孩子某一个评分周期
     */
    public static void reSetChildPeriodsActivity(String childId, String periodId) {
        if (!TextUtils.isEmpty(childId) && !TextUtils.isEmpty(periodId)) {
            // Clears every period of the child first, so after the loop only the period matching
            // periodId is active. If none matches, all stay inactive.
            cleanChildPeriodsActived(childId.toLowerCase());
            List<PeriodsBean> periodsBeens = getPeriodsByStudent(childId.toLowerCase());

            for (PeriodsBean period : periodsBeens) {
                // periodId is compared ignoring case, and the row is updated by its stored id.
                if (periodId.equalsIgnoreCase(period.getId())) {
                    period.setIsActived(true);
                    updatePeriodsById(period.getId(), period);
                }
            }
        }
    }

    public static void cleanChildPeriodsActived(String childId) {
        // getPeriodsByStudent filters by the current room's group, so only this child's periods in
        // that group are cleared.
        List<PeriodsBean> periods = getPeriodsByStudent(childId);
        for (PeriodsBean period : periods) {
            cleanPeriodsActived(period);
        }
    }

    public static void cleanGroupPeriodsActived(String groupid) {
        List<PeriodsBean> periods = getPeriodsByGroupId(groupid);
        for (PeriodsBean period : periods) {
            cleanPeriodsActived(period);
        }
    }

    /**
     * Clears every group period except the one whose id equals periodId, ignoring case; periodId
     * must be non-null.
     */
    public static void cleanGroupPeriodsActived(String groupid, String periodId) {
        List<PeriodsBean> periods = getPeriodsByGroupId(groupid);
        for (PeriodsBean period : periods) {
            if (periodId.equalsIgnoreCase(period.getId())) {
                continue;
            }
            cleanPeriodsActived(period);
        }
    }

    public static void cleanChildPeriodsByPeriodId(String periodId) {
        // The period must exist, because getPeriodsById returns null when no row has this id.
        PeriodsBean periodsBean = getPeriodsById(periodId);
        periodsBean.setIsActived(false);
        ContentValues cv = new ContentValues();
        cv.put("isActived", false);
        cv.put("periods", GsonParseUtil.getGson().toJson(periodsBean));
        DBHelper.getWsd().update("periods_table", cv, "id=?", new String[]{periodsBean.getId()});
    }

    /**
     * Updates the JSON as well as the column, because getPeriodsByGroupId and getPeriodsByStudent
     * rebuild beans from the JSON. A stale JSON flag would read back as active.
     */
    private static void cleanPeriodsActived(PeriodsBean period) {
        period.setIsActived(false);
        ContentValues cv = new ContentValues();
        cv.put("isActived", false);
        cv.put("periods", GsonParseUtil.getGson().toJson(period));
        DBHelper.getWsd().update("periods_table", cv, "id=?", new String[]{period.getId()});
    }

    /**
     * 删除一个班级的所有评分周期
     *
     * @param groupId 班级ID
     */

    public static void deleteAllPeriods(String groupId) {
        // COLLATE NOCASE makes the group match ignore case, so ids stored upper-cased by
        // insertOnePeriod are matched whatever case is passed in.
        String sql = "delete from periods_table where groupId = ? COLLATE NOCASE";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(groupId)});
    }

    public static void deletePeriodsByGroupId(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            DBHelper.getWsd().delete("periods_table", "groupId=?", new String[]{groupId});

        }
    }

    /**
     * 根据groupID查询此班级所有评分周期列表
     */
    public static List<PeriodsBean> getPeriodsByGroupId(String groupId) {
        // Returns null for an empty id, but an empty list when the id simply has no rows.
        if (TextUtils.isEmpty(groupId)) return null;
        List<PeriodsBean> periods = new ArrayList<>();
        String sql = "select * from  periods_table where groupId = ? and type=1";
        Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{groupId.toUpperCase()});
        int periodIndex = cursor.getColumnIndex("periods");
        int childIdIndex = cursor.getColumnIndex("studentId");
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            try {
                String periodStr = cursor.getString(periodIndex);
                String childId = cursor.getString(childIdIndex);
                // Only type-1 rows with no studentId and non-empty JSON are kept. A row whose JSON
                // fails to parse is skipped by the catch, and the loop goes on.
                if (!TextUtils.isEmpty(periodStr) && TextUtils.isEmpty(childId)) {
                    PeriodsBean period = GsonParseUtil.parseBeanFromJson(periodStr,
                            PeriodsBean.class);
                    periods.add(period);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        Collections.sort(periods, new PeriodsSortUtil());
        return periods;
    }

    /**
     * Picks the group list when childId is empty, otherwise the child list, and marks its last
     * sorted entry active. Other entries are left as they are.
     */
    public static void setLastPeriodsActived(String groupId, String childId) {
        List<PeriodsBean> beans = null;
        if (TextUtils.isEmpty(childId))
            beans = getPeriodsByGroupId(groupId);
        else
            beans = getPeriodsByStudent(childId);
        if (beans != null && !beans.isEmpty()) {
            PeriodsBean bean = beans.get(beans.size() - 1);
            bean.setIsActived(true);
            updatePeriodsById(bean.getId(), bean);
        }
    }


    /**
     * 查询孩子的所有评分周期列表
     */
    public static List<PeriodsBean> getPeriodsByStudent(String childId) {
        List<PeriodsBean> periods = new ArrayList<>();
        // The group comes from the account's current room, not from a parameter, so the same child
        // in another group is not returned.
        String sql = "select * from  periods_table where studentId = ? COLLATE NOCASE and groupId = ? COLLATE NOCASE"
                + " and type=0";
        Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{String.valueOf(childId),
                String.valueOf(UserDataSPHelper.getAccount().getCurrentRoombean().getGroup_id())});
        int periodIndex = cursor.getColumnIndex("periods");
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            try {
                String periodStr = cursor.getString(periodIndex);
                if (!TextUtils.isEmpty(periodStr)) {
                    PeriodsBean period = GsonParseUtil.parseBeanFromJson(periodStr,
                            PeriodsBean.class);
                    // Rows inserted with a student id but a bean lacking an enrollment id get the
                    // queried childId. For example, a stored bean with an empty enrollmentId, read
                    // through "abc", returns with enrollmentId "abc".
                    if (TextUtils.isEmpty(period.getEnrollmentId()))
                        period.setEnrollmentId(childId);
                    periods.add(period);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        Collections.sort(periods, new PeriodsSortUtil());
        return periods;
    }


    /**
     * 根据评分周期ID查询
     */
    public static PeriodsBean getPeriodsById(String periodId) {
        SQLiteDatabase db = DBHelper.getRsd();
        String sql = "select * from  periods_table where id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(periodId)});
        int periodIndex = cursor.getColumnIndex("periods");
        PeriodsBean period = null;
        cursor.moveToFirst();
        // If several rows share the id, the last parsable one wins. The result is null when none
        // exists or its JSON is empty.
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            try {
                String periodStr = cursor.getString(periodIndex);
                if (!TextUtils.isEmpty(periodStr)) {
                    period = GsonParseUtil.parseBeanFromJson(periodStr, PeriodsBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "根据评分周期ID查询评分周期出错了，错误信息为：" + e.getMessage());
            }
        }
        cursor.close();
        return period;
    }

    /**
     * 根据ID删除
     *
     * @param id 查询条件 id = ?
     */

    public static void deletePeriodsById(String id) {
        int number = DBHelper.getWsd().delete("periods_table", "id=?", new String[]{id});
        Log.d(TAG, "删除的periods行号为：" + number);
    }


    /**
     * 插入班级作品集评分周期
     */
    public static void insertClassPortfolioPeriods(List<PeriodsBean> groupPortfolioPeriods) {
        if (groupPortfolioPeriods == null || groupPortfolioPeriods.isEmpty()) return;
        // The group id is taken from GlobalApplication, not from the beans. Existing class
        // portfolio rows are not deleted first.
        String groupId = GlobalApplication.getInstance().getGroupId();
        for (PeriodsBean portfolioPeriodsBean : groupPortfolioPeriods)
            insertClassPortfolioPeriods(portfolioPeriodsBean, groupId);
    }

    /**
     * No periods JSON is written. getClassPortfolioPeriods therefore rebuilds beans from the id,
     * type, date, alias and isActived columns.
     */
    public static void insertClassPortfolioPeriods(PeriodsBean bean, String groupId) {
        ContentValues cv = new ContentValues();
        cv.put("id", bean.getId());
        cv.put("fromDate", bean.getFromDate());
        cv.put("toDate", bean.getToDate());
        cv.put("isActived", bean.isActived());
        cv.put("alias", bean.getAlias());
        cv.put("type", CLASS_PORTFOLIO_PERIOD);
        cv.put("groupId", groupId);
        long state = DBHelper.getWsd().insert("periods_table", null, cv);
        if (state == -1)
            Log.i(TAG, "group : " + groupId + " insert class portfolio periods error: " + GsonParseUtil.getGson().toJson(bean));
    }

    /**
     * 插入课程作品集评分周期
     */
    public static void insertProgromPortfolioPeriods(List<PeriodsBean> programPeriods) {
        if (programPeriods == null || programPeriods.isEmpty()) return;
        // Deletes every existing type-3 row of the center before inserting, so a sync replaces the
        // program periods rather than appending to them.
        String centerId = GlobalApplication.getInstance().getAccountBean().getCenter_Id();
        deleteAllProgramPeriodsByCenterId(centerId);
        for (PeriodsBean portfolioPeriodsBean : programPeriods)
            insertProgromPortfolioPeriods(portfolioPeriodsBean, centerId);
    }

    public static void deleteAllProgramPeriodsByCenterId(String centerId) {
        // An empty centerId deletes nothing.
        if (!TextUtils.isEmpty(centerId))
            DBHelper.getWsd().delete("periods_table", "centerId=? and type=3", new String[]{centerId});
    }

    public static void insertProgromPortfolioPeriods(PeriodsBean bean, String center_Id) {
        ContentValues cv = new ContentValues();
        cv.put("id", bean.getId());
        cv.put("fromDate", bean.getFromDate());
        cv.put("toDate", bean.getToDate());
        cv.put("isActived", bean.isActived());
        cv.put("alias", bean.getAlias());
        cv.put("type", PROGRAM_PORTFOLIO_PERIOD);
        cv.put("centerId", center_Id);
        long state = DBHelper.getWsd().insert("periods_table", null, cv);
        if (state == -1)
            Log.i(TAG, "centerId : " + center_Id + " insert progrom portfolio periods error: " + GsonParseUtil.getGson().toJson(bean));
    }

    public static List<PeriodsBean> getClassPortfolioPeriods(String groupId) {
        if (TextUtils.isEmpty(groupId)) return null;
        List<PeriodsBean> periods = new ArrayList<>();
        // Column indexes 0 to 5 in the reads below follow the order of this projection; changing
        // the array means changing those indexes.
        Cursor cursor = DBHelper.getRsd().query("periods_table", new String[]{"id", "type", "fromDate", "toDate", "alias", "isActived"},
                "groupId=? COLLATE NOCASE and type=2", new String[]{groupId}, null, null, null);
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            try {
                PeriodsBean p = new PeriodsBean();
                p.setId(cursor.getString(0));
                p.setType(cursor.getInt(1));
                p.setFromDate(cursor.getString(2));
                p.setToDate(cursor.getString(3));
                p.setAlias(cursor.getString(4));
                // The boolean is stored as an integer, so any value above 0 counts as active.
                p.setIsActived(cursor.getInt(5) > 0);
                periods.add(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        Collections.sort(periods, new PeriodsSortUtil());
        return periods;
    }

    public static List<PeriodsBean> getProgramPeriods(String centerId) {
        List<PeriodsBean> periods = new ArrayList<>();
        Cursor cursor = DBHelper.getRsd().query("periods_table", new String[]{"id", "type", "fromDate", "toDate", "alias", "isActived"},
                "centerId=? COLLATE NOCASE and type=3", new String[]{centerId}, null, null, null);
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            try {
                PeriodsBean p = new PeriodsBean();
                p.setId(cursor.getString(0));
                p.setType(cursor.getInt(1));
                p.setFromDate(cursor.getString(2));
                p.setToDate(cursor.getString(3));
                p.setAlias(cursor.getString(4));
                p.setIsActived(cursor.getInt(5) > 0);
                periods.add(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        Collections.sort(periods, new PeriodsSortUtil());
        return periods;
    }

    /**
     * Marks the last sorted program period active without clearing the others. updatePeriodsById
     * keeps type 3, because the bean's type was read from the row.
     */
    public static void setLastProgramPeriodsActived(String centerId) {
        if (TextUtils.isEmpty(centerId)) return;
        List<PeriodsBean> beans = getProgramPeriods(centerId);
        if (beans != null && !beans.isEmpty()) {
            PeriodsBean bean = beans.get(beans.size() - 1);
            bean.setIsActived(true);
            updatePeriodsById(bean.getId(), bean);
        }
    }

    public static void setLastClassPeriodsActived(String groupId) {
        if (TextUtils.isEmpty(groupId)) return;
        List<PeriodsBean> beans = getClassPortfolioPeriods(groupId);
        if (beans != null && !beans.isEmpty()) {
            PeriodsBean bean = beans.get(beans.size() - 1);
            bean.setIsActived(true);
            updatePeriodsById(bean.getId(), bean);
        }
    }

    /**
     * Activates the period whose id matches, ignoring case, and clears only the others that are
     * active, to skip needless writes. For example, with A, B active and C, passing "c" sets C,
     * clears B and leaves A alone. An unmatched id leaves none active.
     */
    public static void setClassPortfolioActived(String groupId, String id) {
        if (TextUtils.isEmpty(groupId)) return;
        List<PeriodsBean> beans = getClassPortfolioPeriods(groupId);
        if (beans == null || beans.isEmpty()) return;
        for (PeriodsBean bean : beans) {
            if (bean.getId().equalsIgnoreCase(id)) {
                bean.setIsActived(true);
                updatePeriodsById(bean.getId(), bean);
            } else {
                if (bean.isActived()) {
                    bean.setIsActived(false);
                    updatePeriodsById(bean.getId(), bean);
                }
            }
        }
    }

    /**
     * Same rule as setClassPortfolioActived, applied to the center's type-3 program periods.
     */
    public static void setProgramPortfolioActived(String centerId, String id) {
        if (TextUtils.isEmpty(centerId)) return;
        List<PeriodsBean> beans = getProgramPeriods(centerId);
        if (beans == null || beans.isEmpty()) return;
        for (PeriodsBean bean : beans) {
            if (bean.getId().equalsIgnoreCase(id)) {
                bean.setIsActived(true);
                updatePeriodsById(bean.getId(), bean);
            } else {
                if (bean.isActived()) {
                    bean.setIsActived(false);
                    updatePeriodsById(bean.getId(), bean);
                }
            }
        }
    }
}
