package com.lg.newbackend.support.communication.presenter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.imp.CommunicationModelImp;
import com.lg.newbackend.support.communication.model.CommunicationModel;
import com.lg.newbackend.support.communication.viewfeatures.ConversationView;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * 会话列表的逻辑
 * Builds the conversation list of the class in use: one group chat for each child whose parents
 * have joined it (the IM group whose description is the child's id). Also keeps the quiet hours
 * and marks the other classes of the center that have unread messages.
 */
public class ConversationPresenter {
    private final ConversationView view;
    private final CommunicationModel model;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        this.model = new CommunicationModelImp();
    }

    public void getConversation() {
        List<NomalConversation> list = new ArrayList<>();
        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        List<ChildBean> children = GlobalApplication.getInstance().getAllStudentsInfo();
        if (groups != null && children != null) {
            for (ChildBean child : children) {
                EMGroup group = findGroup(groups, child.getChildId());
                if (group == null) {
                    continue;
                }
                EMConversation conversation = EMClient.getInstance().chatManager()
                        .getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat, true);
                NomalConversation nomalConversation = new NomalConversation(conversation);
                nomalConversation.setChildBean(child);
                list.add(nomalConversation);
            }
        }
        view.initView(list);
        view.refresh();
        // Contacts is offered to a user signed in to the IM service; one without an account there
        // (an agency owner) is told so instead.
        view.setOptionsItemClickable(!EMClient.getInstance().isLoggedInBefore());
    }

    private static EMGroup findGroup(List<EMGroup> groups, String childId) {
        if (childId == null) {
            return null;
        }
        for (EMGroup group : groups) {
            if (childId.equalsIgnoreCase(group.getDescription())) {
                return group;
            }
        }
        return null;
    }

    /**
     * The quiet hours of the class in use are loaded from the server and kept locally.
     */
    public void getQuietHours() {
        final String groupId = GlobalApplication.getInstance().getGroupId();
        model.getQuietHoursFromNet(groupId, new NetRequestListener<String>() {
            @Override
            public void onRequestSuc(int code, Response<String> response) {
                if (response.body() != null) {
                    model.saveQuietHoursToLocal(groupId, response.body());
                }
            }

            @Override
            public void onRequestFail(int code, String message) {
            }

            @Override
            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Marks each other class of the current center that has a group chat with unread messages.
     */
    public void getOtherGroupHasUnreadMsg() {
        CenterBean center = GlobalApplication.getInstance().getmCurrentCenterBean();
        List<RoomBean> rooms = center == null || center.getGroups() == null ? new ArrayList<RoomBean>() : center.getGroups();
        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        String currentGroupId = GlobalApplication.getInstance().getGroupId();
        for (RoomBean room : rooms) {
            boolean hasUnread = false;
            if (groups != null && room.getEnrollments() != null && !room.getGroup_id().equals(currentGroupId)) {
                for (ChildBean child : room.getEnrollments()) {
                    EMGroup group = findGroup(groups, child.getChildId());
                    if (group == null) {
                        continue;
                    }
                    EMConversation conversation = EMClient.getInstance().chatManager()
                            .getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat, true);
                    if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                        hasUnread = true;
                        break;
                    }
                }
            }
            room.setHasUnreadMsg(hasUnread);
        }
        view.refreshClassBarUnread(rooms);
    }

    /**
     * Pull to refresh: the groups and their conversations are loaded again off the main thread,
     * then the list is rebuilt.
     */
    public void getGroupsFromNet() {
        view.onStartRefresh();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean reload = true;
                try {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e) {
                    reload = false;
                }
                view.handleRereshMessage(reload);
                view.getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onStopRefresh();
                        getConversation();
                    }
                });
            }
        });
    }
}
