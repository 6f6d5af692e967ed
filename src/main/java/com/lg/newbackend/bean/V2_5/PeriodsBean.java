/*
 * Models one rating period (a from/to date range with an optional alias, an active flag and an
 * owning student id) and holds the static rules that read, compare and store such periods through
 * PeriodsDBDao. Date checks go through the static isCurrentPeriod(selected, from, to), whose
 * -1/0/1/2 result feeds the index lookups and the active-period logic. Overlap checks go through
 * isConflict, which the add, update and group helpers run before writing to the database. Ids are
 * compared without regard to case, through the lowercasing getters, equals and hashCode. Parceling
 * writes and reads all ten fields in one fixed order.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeriodsBean implements Parcelable {
    private static final transient String TAG = "TAG";
    /**
     * id为periodId,enrollmentId为studentId
     */
    private String id;
    private String enrollmentId;
    /**
     * 周期开始时间
     Start Date */
    private String fromDate;
    /**
     Actual finish Date*/
    private String toDate;
    /**
     * Server timestamps: they are parceled and copied by the copy constructor, but
     * createUpdateJson does not send them.
     */
    private String createAtUtc;
    private String updateAtUtc;
    /**
     * Marks the active period in a list; getCurrentPeriodIndex returns the first entry that has it
     * set.
     */
    private boolean isActived;
    private String alias;//备注
    private String displayAlias;
    /**
     * Used only by the parcel and its getter and setter here; the JSON and the copy constructor
     * leave it out.
     */
    private int type;

    public PeriodsBean() {

    }

    /**
     * Copies only the dates, the timestamps and the id; enrollmentId, isActived, alias,
     * displayAlias and type keep their defaults (null, false, null, null, 0).
     */
    public PeriodsBean(PeriodsBean bean) {
        this.fromDate = bean.getFromDate();
        this.toDate = bean.getToDate();
        this.createAtUtc = bean.getCreateAtUtc();
        this.updateAtUtc = bean.getUpdateAtUtc();
        this.id = bean.getId();
    }

    /**
     * Builds an inactive period with an empty enrollmentId; id stays null until it is set, and
     * getId then reads it as empty.
     */
    public PeriodsBean(String fromDate, String toDate) {

        this.fromDate = fromDate;
        this.toDate = toDate;
        isActived = false;
        enrollmentId = "";
    }

    public PeriodsBean(String fromDate, String toDate, String alias) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        isActived = false;
        enrollmentId = "";
        this.alias = alias;
    }

    public PeriodsBean(String id, String fromDate, String toDate, String enrollmentId, boolean isActived, String alias, String displayAlias) {
        this.id = id;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.enrollmentId = enrollmentId;
        this.isActived = isActived;
        this.alias = alias;
        this.displayAlias = displayAlias;
    }


    /**
     * Never returns null: null or empty becomes "", and any other value is lowercased so student
     * ids match regardless of case.
     */
    public String getEnrollmentId() {
        if (TextUtils.isEmpty(enrollmentId)) {
            return "";
        }
        return enrollmentId.toLowerCase();
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public boolean isActived() {
        return isActived;
    }

    public void setIsActived(boolean isActived) {
        this.isActived = isActived;
    }

    /**
     * Also writes "" back into id when it was null or empty, so calling the getter changes the
     * field; equals and hashCode rely on the lowercased value.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        return id.toLowerCase();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getCreateAtUtc() {
        return createAtUtc;
    }

    public String getUpdateAtUtc() {
        return updateAtUtc;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * 清除actived属性
     *
     * @param periodsList
     */

    public static void clearActived(List<PeriodsBean> periodsList) {

        // Changes only the objects in memory; nothing is written to the database.
        for (PeriodsBean bean : periodsList) {
            bean.setIsActived(false);
        }
    }

    /**
     * 添加或更改评分周期时,班级有活动未评分导致的错误
     *
     * @return
     */
    public static String getUnaffectedChildren(String result) {
        // Stays empty when the JSON has no unaffectedChildren, so the caller gets "".
        String strChildren = "";
        try {
            JSONObject resultObject = new JSONObject(result);
            JSONArray unaffChildren = resultObject.optJSONArray("unaffectedChildren");
            JSONArray actiChildren = resultObject.optJSONArray("activedChildren");
            // Each name is followed by " , "; names A and B give "A , B , " before the tail is
            // trimmed below.
            for (int i = 0; unaffChildren != null && i < unaffChildren.length(); i++) {
                JSONObject itemObject = unaffChildren.getJSONObject(i);
                String childName = itemObject.optString("displayName");
                strChildren = strChildren + childName + " , ";
            }

            // Side effect: each activedChildren entry passes its id and activePeriodId to
            // PeriodsDBDao.reSetChildPeriodsActivity, while the return value holds only the names.
            for (int i = 0; actiChildren != null && i < actiChildren.length(); i++) {
                String activePeriodId = actiChildren.getJSONObject(i).optString("activePeriodId");
                String studentId = actiChildren.getJSONObject(i).optString("id");
                PeriodsDBDao.reSetChildPeriodsActivity(studentId, activePeriodId);
            }

        } catch (JSONException e) {
            // A parse error stops both loops early; the names gathered so far are still trimmed
            // and returned.
            Log.e(TAG, "修改班级活动评分周期时，数据转换错误，错误原因：" + e.getMessage());
        }
        // Cuts at the last comma and appends a full stop: "A , B , " becomes "A , B .".
        int lastSymbolIndex = strChildren.lastIndexOf(",");
        if (lastSymbolIndex > -1) {
            strChildren = strChildren.substring(0, lastSymbolIndex) + ".";
        }
        return strChildren;
    }


    /**
     * Reads the fields in exactly the order that writeToParcel writes them, so adding or
     * reordering a field means changing both methods.
     */
    public static final Parcelable.Creator<PeriodsBean> CREATOR
            = new Parcelable.Creator<PeriodsBean>() {
        public PeriodsBean createFromParcel(Parcel in) {
            PeriodsBean bean = new PeriodsBean();
            bean.id = in.readString();
            bean.enrollmentId = in.readString();
            bean.fromDate = in.readString();
            bean.toDate = in.readString();
            bean.createAtUtc = in.readString();
            bean.updateAtUtc = in.readString();
            // isActived travels as an int: 1 means true and any other value means false.
            bean.isActived = in.readInt() == 1 ? true : false;
            bean.alias = in.readString();
            bean.displayAlias = in.readString();
            bean.type = in.readInt();
            return bean;
        }

        public PeriodsBean[] newArray(int size) {
            return new PeriodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(enrollmentId);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(createAtUtc);
        dest.writeString(updateAtUtc);
        dest.writeInt(isActived ? 1 : 0);
        dest.writeString(alias);
        dest.writeString(displayAlias);
        dest.writeInt(type);
    }

    /**
     * @param selectedDate
     * @param fromDate
     * @param toDate
     * @return 0:选择日期早于开始日期， 1：在两个日期之间，2大于toDate；-1：数据格式异常
     */
    public static int isCurrentPeriod(String selectedDate, String fromDate, String toDate) {
        // Both ends are inclusive because after() and before() are strict, so a selectedDate that
        // parses to the same instant as fromDate or toDate yields 1. Empty strings return -1
        // before any parsing.
        if (TextUtils.isEmpty(selectedDate) || TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
            return -1;
        }
        Date fromDateObject = DateAndTimeUtility.getDateFromString(fromDate);
        Date toDateObject = DateAndTimeUtility.getDateFromString(toDate);
        Date selectedObject = DateAndTimeUtility.getDateFromString(selectedDate);
        if (fromDateObject == null || toDateObject == null || selectedObject == null) {
            return -1;
        } else if (fromDateObject.after(selectedObject)) {
            return 0;
        } else if (toDateObject.before(selectedObject)) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns the first entry flagged isActived, or -1 for a null list or when none is flagged;
     * later flagged entries are ignored.
     */
    public static int getCurrentPeriodIndex(List<PeriodsBean> periodsList) {
        if (periodsList == null) {
            return -1;
        }
        int index = -1;

        for (int i = 0; i < periodsList.size(); i++) {
            if (periodsList.get(i).isActived) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * 根据评分选择日期，获取评分选择日期位置
     *
     * @param selectedDate
     * @param periodsList
     * @return -1:不在任何周期中;-2:未选择日期;n>=0:当前周期索引;
     */
    public int getPeriodIndex(String selectedDate, List<PeriodsBean> periodsList) {
        //未选择日期
        if (TextUtils.isEmpty(selectedDate)) {
            return -2;
        }
        // Scans in list order and stops at the first period that contains selectedDate, so with
        // overlapping periods the earliest listed one wins; periodsList must not be null here,
        // unlike in isCurrentPeriods.
        int result = -1;
        for (int i = 0; i < periodsList.size(); i++) {
            PeriodsBean periodsBean = periodsList.get(i);
            int isCurrentPeriod = isCurrentPeriod(selectedDate, periodsBean.getFromDate(), periodsBean.getToDate());
            //在活动周期内
            if (isCurrentPeriod == 1) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * 获取周结日,早于评分日,晚于实际周结日
     *
     * @param selectedDate
     * @return
     */
    public int isCurrentPeriod(String selectedDate) {
        // Reads the current group's periods from the database and does not use this bean. Results:
        // 4 when there are no periods, -1 when none is active or a date fails to parse, 0 or 1
        // before the active period, 2 inside it and 3 after it.
        List<PeriodsBean> centerPeriodList = PeriodsDBDao.getPeriodsByGroupId(GlobalApplication.getInstance().getGroupId());
        if (centerPeriodList.isEmpty()) {
            return 4;
        }
        int actPeriodIndex = getCurrentPeriodIndex(centerPeriodList);
        if (actPeriodIndex == -1) {
            return -1;
        } else {
            int isCurrentPeriod = isCurrentPeriod(selectedDate,
                    centerPeriodList.get(actPeriodIndex).getFromDate(), centerPeriodList.get(actPeriodIndex).getToDate());
            if (isCurrentPeriod == -1) {
                return -1;
            } else if (isCurrentPeriod == 0) {//早于开始日期
                // Before the first or only period there is no earlier period to compare with, so
                // the date gets 1.
                if (centerPeriodList.size() == 1 || actPeriodIndex == 0) {
                    return 1;//周结
                }
                // Compares against the entry before actPeriodIndex.
                if (DateAndTimeUtility.isEarlyDate(centerPeriodList.get(actPeriodIndex - 1).getToDate(), selectedDate)) {
                    //早于上一期的结束日期，周结
                    return 1;
                } else {
                    return 0;//早于评分开始日期
                }
            } else {
                // Shifts the inside and after codes up by one (1 to 2, 2 to 3) so they do not
                // clash with the 1 and 0 used for dates before the active period.
                return isCurrentPeriod + 1;
            }
        }

    }

    public boolean isContainCurrentDay() {
        boolean result = false;
        Date now = new Date();
        Date fromDate;
        Date toDate;
        // Parsed dates are midnight local time, and now is cut to midnight too, so the whole
        // toDate day counts. parse() reads only a leading yyyy-MM-dd, so trailing text is
        // ignored.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            now = df.parse(df.format(now));
            fromDate = df.parse(getFromDate());
            toDate = df.parse(getToDate());
            result = now.before(fromDate) || now.after(toDate) ? false : true;

        } catch (ParseException e) {
            e.printStackTrace();
            // Any parse failure counts as not containing today.
            result = false;
        }

        return result;
    }

    /**
     * 判断选择期间根据周期表,返回期间索引值
     *
     * @param selectedDate
     * @param periodsList
     * @return -1:当前不在评分周期中
     */
    public static int isCurrentPeriods(String selectedDate, List<PeriodsBean> periodsList) {
        // A null or empty list, an empty selectedDate and no containing period all give -1; the
        // first containing period in list order wins.
        if (periodsList == null || periodsList.isEmpty()) {
            return -1;
        }
        int index = -1;

        for (int i = 0; i < periodsList.size(); i++) {
            PeriodsBean bean = periodsList.get(i);
            int isCurrentPeriod = isCurrentPeriod(selectedDate, bean.getFromDate(), bean.getToDate());
            if (isCurrentPeriod == 1) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 当期间不连续时,判断fromDate
     *
     * @param fromDate
     * @param periodsList
     * @return
     */
    public static boolean isFromDateInActivedDate(String fromDate, List<PeriodsBean> periodsList) {
        if (periodsList == null || periodsList.isEmpty()) {
            return false;
        }
        // Inactive periods are skipped even when they contain fromDate, so the result is true only
        // inside an active period, both ends included.
        boolean index = false;

        for (int i = 0; i < periodsList.size(); i++) {
            PeriodsBean bean = periodsList.get(i);
            if (bean.isActived()) {
                int isCurrentPeriod = isCurrentPeriod(fromDate, bean.getFromDate(), bean.getToDate());
                if (isCurrentPeriod == 1) {
                    index = true;
                    break;
                }
            }

        }
        return index;
    }


    public static boolean hasConflictPeriods(List<PeriodsBean> periodsBeen, PeriodsBean newPeriod
            , PeriodsBean oldPeriod, boolean isUpdate) {
        // An empty list has nothing to clash with: no conflict is reported and nothing is stored.
        if (periodsBeen.size() == 0) {
            return false;
        }
        // The period being edited is found by dates and alias through getSamePeriodsIndex; if it
        // is absent, the change is refused by reporting a conflict.
        int targetPeriodIndex = getSamePeriodsIndex(oldPeriod, periodsBeen);
        if (targetPeriodIndex == -1) {
            return true;
        }

        String targetId = periodsBeen.get(targetPeriodIndex).getId();

        PeriodsBean targetPeriod = null;
        if (isUpdate) {
            // Removing it changes the caller's list so the target is not compared with itself;
            // both callers pass a freshly loaded DAO list and isUpdate true.
            targetPeriod = periodsBeen.remove(targetPeriodIndex);
        }


        for (int i = 0; i < periodsBeen.size(); i++) {
            PeriodsBean iterator = periodsBeen.get(i);
            // Entries that share the target's id, compared without case, are also skipped, so a
            // second copy of the edited period cannot block the change.
            if (targetId.equalsIgnoreCase(iterator.getId())) {
                continue;
            }
            // The first overlap stops the scan and returns true before anything is written.
            if (iterator.isConflict(newPeriod)) {
                return true;
            }

        }
        if (isUpdate) {
            // Reached only when nothing overlaps: the removed target takes the new dates, keeps
            // its id, active flag and alias, and is written back under targetId.
            targetPeriod.setFromDate(newPeriod.getFromDate());
            targetPeriod.setToDate(newPeriod.getToDate());
            PeriodsDBDao.updatePeriodsById(targetId, targetPeriod);
        }


        return false;
    }

    /**
     * 添加或修改期数时调用
     *
     * @param studentId
     * @param newPeriod
     * @param oldPeriod
     * @return
     */
    public static boolean hasConflictChild(String studentId, PeriodsBean newPeriod, PeriodsBean oldPeriod) {
        // An empty student id or a missing new period is reported as a conflict, so no update
        // happens.
        if (TextUtils.isEmpty(studentId) || newPeriod == null) {
            return true;
        } else {
            List<PeriodsBean> periodsBeen = PeriodsDBDao.getPeriodsByStudent(studentId);
            return hasConflictPeriods(periodsBeen, newPeriod, oldPeriod, true);
        }

    }

    /**
     * 添加或修改期数时调用
     *
     * @param groupId
     * @param newPeriod
     * @param oldPeriod
     * @return
     */
    public static boolean hasConflictGroup(String groupId, PeriodsBean newPeriod, PeriodsBean oldPeriod) {
        if (TextUtils.isEmpty(groupId) || newPeriod == null) {
            return true;
        } else {
            List<PeriodsBean> periodsBeen = PeriodsDBDao.getPeriodsByGroupId(groupId);
            return hasConflictPeriods(periodsBeen, newPeriod, oldPeriod, true);
        }
    }


    /**
     * this代表新增的时间，periodsBean为比较的元素
     *
     * @return 有重叠
     */
    public boolean isConflict(PeriodsBean periodsBean) {
        boolean result;

        // The periods overlap unless one of two isEarlyDate checks holds: this toDate against the
        // other's fromDate, or the other's toDate against this fromDate. Swapping the two periods
        // swaps the checks, so the result does not depend on which one is the receiver.
        boolean behindThis = DateAndTimeUtility.isEarlyDate(toDate, periodsBean.getFromDate());
        boolean behindOne = DateAndTimeUtility.isEarlyDate(periodsBean.getToDate(), fromDate);

        result = !(behindThis || behindOne);
        return result;
    }

    /**
     * 检查是否存在一样的期间
     *
     * @param newPeriod
     * @param periodsBeans
     * @return
     */
    public static int getSamePeriodsIndex(PeriodsBean newPeriod, List<PeriodsBean> periodsBeans) {
        // List entries must have non-null fromDate and toDate, since equals() is called on
        // them. In a demo class displayAlias must match as well.
        if (newPeriod == null) {
            return -1;
        }
        String newFromDate = newPeriod.getFromDate();
        String newToDate = newPeriod.getToDate();
        String newAlias = newPeriod.getAlias();
        String newDisplayAlias = newPeriod.getDisplayAlias();

        if (TextUtils.isEmpty(newFromDate) || TextUtils.isEmpty(newToDate)) {
            return -1;
        }
        int result = -1;
        for (int i = 0; i < periodsBeans.size(); i++) {

            // The first entry whose dates and alias match wins; the alias check uses
            // TextUtils.equals, so two null aliases match.
            if (periodsBeans.get(i).getFromDate().equals(newFromDate)
                    && periodsBeans.get(i).getToDate().equals(newToDate)
                    && TextUtils.equals(periodsBeans.get(i).getAlias(), newAlias)) {
                if (!Utility.isDemoClass()) {
                    return i;
                } else if(Utility.isDemoClass()
                        && periodsBeans.get(i).getDisplayAlias().equals(newDisplayAlias)){
                    return i;
                }

            }
        }
        return result;
    }

    /**
     * 添加周期时调用
     *
     * @param groupId
     * @param newPeriod
     * @return true when groupId is empty or the period overlaps, false once it is stored
     */
    public static boolean hasConflictGroupPeriods(String groupId, PeriodsBean newPeriod) {
        // Returns false only after inserting. Only a non-empty groupId with no overlap reaches the
        // insert, stored with an empty enrollmentId.
        if (TextUtils.isEmpty(groupId)) {
            return true;
        }
        List<PeriodsBean> periodsBeans = PeriodsDBDao.getPeriodsByGroupId(groupId);
        for (PeriodsBean periodsBean : periodsBeans) {
            if (periodsBean.isConflict(newPeriod)) {//有重叠
                return true;
            }
        }

        // ==========存入数据库
        newPeriod.setEnrollmentId("");
        PeriodsDBDao.insertOnePeriod(groupId, "", newPeriod);

        return false;
    }

    /**
     * 添加当前学生,添加索引成功时调用
     *
     * @param studentId 学生ID
     * @return
     */
    public static boolean hasAddConflictPeriods(String accountId, String studentId, PeriodsBean newPeriod) {
        // An overlap with any of the student's stored periods returns true, and nothing is stored.
        List<PeriodsBean> periodsBeans = PeriodsDBDao.getPeriodsByStudent(studentId);
        for (PeriodsBean periodsBean : periodsBeans) {
            if (periodsBean.isConflict(newPeriod)) {//有重叠
                return true;
            }
        }

        // ==========存入数据库
        newPeriod.setEnrollmentId(studentId);
        newPeriod.setId(DemoClassGenerater.generateId());//为本地数据指定id
        PeriodsDBDao.insertOnePeriod(accountId, studentId, newPeriod);
        return false;
    }

    /**
     * 删除当前学生,添加索引成功时调用
     *
     * @param studentId
     * @param toBeDelPeriod
     * @return true:查询不存在要被删除的周期，false：查到并删除周期成功
     */
    public static boolean hasDelConflictPeriods(String studentId
            , PeriodsBean toBeDelPeriod) {
        List<PeriodsBean> periodsBeans = PeriodsDBDao.getPeriodsByStudent(studentId);
        int targetIndex = getSamePeriodsIndex(toBeDelPeriod, periodsBeans);
        // Only the first match is deleted, even when the student has several periods with the same
        // dates and alias.
        if (targetIndex != -1) {
            PeriodsDBDao.deletePeriodsById(periodsBeans.get(targetIndex).getId());
            PeriodsDBDao.setLastPeriodsActived("", studentId);
            return false;
        }

        return true;
    }



    /**
     * 系统删除周期字段时,删除学生的激活的周期
     *
     * @param groupId
     * @param toBeDelPeriod
     * @return 没有匹配周期的学生studentId
     */
    public static List<String> setActiviedChildPeriod(String groupId,
                                                      PeriodsBean toBeDelPeriod) {
        List<ChildBean> childList = StudentDBDao.getStudentsPrifle(groupId, "false", "false");
        List<String> idList = new ArrayList<>();
        for (ChildBean childBean : childList) {
            List<PeriodsBean> periodsBeans = PeriodsDBDao.getPeriodsByStudent(childBean.getChildId());
            // Stays true until a period with the same from and to dates is found; unlike
            // getSamePeriodsIndex, alias is not compared here.
            boolean isSetLastToActived = true;
            for (PeriodsBean pBean : periodsBeans) {
                PeriodsDBDao.updatePeriodsById(pBean.getId(), pBean);
                if (toBeDelPeriod.getFromDate().equals(pBean.getFromDate())
                        && toBeDelPeriod.getToDate().equals(pBean.getToDate())) {
                    // Outside a demo class the DAO clears all of the child's active flags; in a
                    // demo class each other period is cleared and saved one at a time, and then
                    // the matching one is activated.
                    if (!Utility.isDemoClass()) {
                        PeriodsDBDao.cleanChildPeriodsActived(childBean.getChildId());
                    } else {
                        for (PeriodsBean bean : periodsBeans) {
                            if (!bean.getId().equalsIgnoreCase(pBean.getId())) {
                                bean.setIsActived(false);
                                PeriodsDBDao.updatePeriodsById(bean.getId(), bean);
                            }
                        }
                    }

                    pBean.setIsActived(true);
                    PeriodsDBDao.updatePeriodsById(pBean.getId(), pBean);
                    PeriodsDBDao.getPeriodsByGroupId(groupId);
                    isSetLastToActived = false;
                } else {
                    Utility.isDemoClass();
                }
            }

            if (isSetLastToActived) {
                idList.add(childBean.getChildId());
            }
        }

        return idList;
    }

    /**
     * Returns only the two formatted dates joined by " ~ ", with no alias, or "" when either date
     * is missing; getShowStr is the variant that appends the alias.
     */
    public String getShowStrWithAlias() {
        if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
            return "";
        }

        return DateAndTimeUtility.getFormatDate(getFromDate()) + " ~ " +
                DateAndTimeUtility.getFormatDate(getToDate());
    }

    public String getShowStr() {
        if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
            return "";
        }
        String result;
        // With an alias the text is "from ~ to(alias)", with no space before the parenthesis.
        if (TextUtils.isEmpty(alias)) {
            result = DateAndTimeUtility.getFormatDate(getFromDate()) + " ~ " +
                    DateAndTimeUtility.getFormatDate(getToDate());
        } else {
            result = DateAndTimeUtility.getFormatDate(getFromDate()) + " ~ " +
                    DateAndTimeUtility.getFormatDate(getToDate())
                    + "(" + alias + ")";
        }

        return result;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDisplayAlias() {
        return displayAlias;
    }

    public void setDisplayAlias(String displayAlias) {
        this.displayAlias = displayAlias;
    }

    /**
     * centerId and groupId come from the global application state, not from the bean. With
     * org.json, putting a null alias, displayAlias, date or id leaves that key out. On a
     * JSONException the fields already put are still returned.
     */
    public String createUpdateJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("actived", isActived);
            json.put("alias", alias);
            json.put("displayAlias", displayAlias);

            json.put("centerId", GlobalApplication.getInstance().getAccountBean().getCenter_Id());
            json.put("groupId", GlobalApplication.getInstance().getGroupId());
            json.put("fromDate", fromDate);
            json.put("toDate", toDate);
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 按id比较(忽略大小写)
     *
     * @param o
     * @return
     */
    @Override
    public boolean equals(Object o) {
        // Equality is by id alone, ignoring case; two beans whose ids are both null or empty are
        // equal, because getId turns both into "".
        if (o instanceof PeriodsBean) {
            PeriodsBean bean = (PeriodsBean) o;
            return getId().equalsIgnoreCase(bean.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the lowercased id, so beans that are equal apart from case get the same hash
        // code.
        return getId().hashCode();
    }
}
