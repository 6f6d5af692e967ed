/*
 * View contract that shows children split into those with parents and those without, and starts,
 * stops and handles list refreshes.
 */
package com.lg.newbackend.support.communication.viewfeatures;

import com.lg.newbackend.bean.communication.ContactChildBean;
import com.lg.newbackend.bean.student.ChildBean;

import java.util.List;

public interface ContactView extends MvpView {

    void updateHasParentView(List<ContactChildBean> childBeans);

    void updateNoParentView(List<ChildBean> childBeans);

    void handleRereshMessage(final boolean isForceRefresh);

    void startRefresh();

    void stopRefresh();

}
