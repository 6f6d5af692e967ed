/*
 * Holds the rating-period data for a whole class: the group's periods, each child's periods as
 * ChildPeriodsBean, the lists of failed ids, and the periods found by the group and center
 * portfolio scans. Some getters replace a null list with an empty one. getDemoClassPeriods builds
 * a complete instance for a demo class, with one default period for the group and one for each
 * child.
 */
package com.lg.newbackend.bean.V2_5;

import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 全班Portfolio评分周期
 */
public class RatingPeriodsBean {
    /**
     * 中心Portfolio失败学生ID集合
     */
    private List<FailedPeriodBean> failedStudentList = new ArrayList<>();
    /**
     * 班级评分周期
     */
    private List<PeriodsBean> groupPeriods = new ArrayList<>();
    /**
     * 学生评分周期
     */
    private List<ChildPeriodsBean> childPeriods = new ArrayList<>();
    /**
     * 不符合中心condition的班级Portfolio失败学生ID集合
     */
    private List<String> failedStudentsId = new ArrayList<>();
    /**
     * 未配置中心评分周期的班级Portfolio失败ID
     */
    private List<String> conflictGroupPeriodId = new ArrayList<>();


    /**
     * 班级Portfolio扫描出来的周期
     */
    private List<PeriodsBean> groupPortfolioPeriods = new ArrayList<>();
    /**
     * 中心Portfolio扫描出来的周期
     */
    private List<PeriodsBean> centerPortfolioPeriods = new ArrayList<>();

    /**
     * Replaces a null list on first read so callers can add to it directly; the getters for
     * failedStudentList, groupPeriods, failedStudentsId and conflictGroupPeriodId all have this
     * guard.
     */
    public List<FailedPeriodBean> getFailedStudentList() {
        if (failedStudentList == null) {
            failedStudentList = new ArrayList<>();
        }
        return failedStudentList;
    }

    public List<PeriodsBean> getGroupPeriods() {
        if (groupPeriods == null) {
            groupPeriods = new ArrayList<>();
        }
        return groupPeriods;
    }

    /**
     * Accepts null; getGroupPeriods then puts an empty list in its place on the next read.
     */
    public void setGroupPeriods(List<PeriodsBean> groupPeriods) {
        this.groupPeriods = groupPeriods;
    }

    public List<String> getFailedStudentsId() {
        if (failedStudentsId == null) {
            failedStudentsId = new ArrayList<>();
        }
        return failedStudentsId;
    }

    /**
     * Has no null guard; instead, the setter below keeps the field non-null.
     */
    public List<ChildPeriodsBean> getChildPeriods() {
        return childPeriods;
    }

    public void setChildPeriods(List<ChildPeriodsBean> childPeriods) {
        this.childPeriods = childPeriods == null ? new ArrayList<ChildPeriodsBean>() : childPeriods;
    }

    public List<String> getConflictGroupPeriodId() {
        if (conflictGroupPeriodId == null) {
            conflictGroupPeriodId = new ArrayList<>();
        }
        return conflictGroupPeriodId;
    }

    /**
     * Neither portfolio getter has a null guard, and their setters accept null, so a null set
     * leads to a null read.
     */
    public List<PeriodsBean> getGroupPortfolioPeriods() {
        return groupPortfolioPeriods;
    }

    public void setGroupPortfolioPeriods(List<PeriodsBean> groupPortfolioPeriods) {
        this.groupPortfolioPeriods = groupPortfolioPeriods;
    }

    public List<PeriodsBean> getCenterPortfolioPeriods() {
        return centerPortfolioPeriods;
    }

    public void setCenterPortfolioPeriods(List<PeriodsBean> centerPortfolioPeriods) {
        this.centerPortfolioPeriods = centerPortfolioPeriods;
    }


    /**
     * childList must not be null. Each child's default period comes from a separate getDemoDefault
     * call, and both it and its ChildPeriodsBean get that child's id as enrollmentId.
     */
    public static RatingPeriodsBean getDemoClassPeriods(List<ChildBean> childList){
        RatingPeriodsBean ratingPeriodsBean = new RatingPeriodsBean();
        PeriodsBean periodsBean = DateAndTimeUtility.getDemoDefault();
        List<PeriodsBean> centerRatingList = new ArrayList<>();
        centerRatingList.add(periodsBean);
        ratingPeriodsBean.setGroupPeriods(centerRatingList);
        List<ChildPeriodsBean> childPeriodsBeanList = new ArrayList<>();
        for (ChildBean childBean: childList){
            ChildPeriodsBean childPeriodsBean = new ChildPeriodsBean();
            List<PeriodsBean> childRatingList = new ArrayList<>();
            PeriodsBean demoDefault = DateAndTimeUtility.getDemoDefault();
            demoDefault.setEnrollmentId(childBean.getChildId());
            childRatingList.add(demoDefault);
            childPeriodsBean.setRatingPeriods(childRatingList);
            childPeriodsBean.setEnrollmentId(childBean.getChildId());
            childPeriodsBeanList.add(childPeriodsBean);
        }
        ratingPeriodsBean.setChildPeriods(childPeriodsBeanList);
        return ratingPeriodsBean;
    }
}
