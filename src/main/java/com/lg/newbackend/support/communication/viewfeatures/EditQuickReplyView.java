/*
 * View contract told when network calls start and finish, and of successful edits, deletes and
 * adds of custom reply entities.
 */
package com.lg.newbackend.support.communication.viewfeatures;

import com.lg.newbackend.bean.communication.CommunicationCustomEntity;

import java.util.List;

public interface EditQuickReplyView extends MvpView {

    void onNetworkStart();

    void onNetworkFinish();

    void onEditSuccess(final List<CommunicationCustomEntity> customEntities);

    void deleteSuccess(CommunicationCustomEntity messageEntity);

    void onAddSuccess(CommunicationCustomEntity communicationCustomEntity);
}
