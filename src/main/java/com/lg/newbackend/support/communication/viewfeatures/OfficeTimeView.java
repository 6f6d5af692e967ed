/*
 * View contract for office-time entries: it exposes its current list, accepts single adds and
 * deletes or a whole replacement, reports submit success, and sets weekday and weekend open
 * switches.
 */
package com.lg.newbackend.support.communication.viewfeatures;

import com.lg.newbackend.bean.communication.OfficeTimeDetail;

import java.util.List;

public interface OfficeTimeView extends MvpView {
    List<OfficeTimeDetail> getTimeList();

    void addOneOfficeTime(OfficeTimeDetail officeTimeDetail);

    void deleteOfficeTime(OfficeTimeDetail _officeTimeDetail);

    void updateTimeList(List<OfficeTimeDetail> list);

    void submitSuccess();

    void setWeekDayIsOpen(boolean isOpen);

    void setWeekEndIsOpen(boolean isOpen);
}
