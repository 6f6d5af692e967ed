/*
 * Drives the contact screen: sorts a class's children into those with linked parents, each paired
 * with its chat group, and those without parents, sends parent invitations, and reloads center or
 * class data from the server into the database, preferences and the application's global state.
 * attachView must run first because it creates the models the other methods use.
 * getParentsInfoFromNet picks the owner path, which stores centers, or the class path, which
 * stores teachers and students; both end with handleRereshMessage on the view. praseChildBean is
 * the shared sorter for cached students and for the class reloaded after inviting all parents.
 */
package com.lg.newbackend.support.communication.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.ResponseError;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.communication.ContactChildBean;
import com.lg.newbackend.bean.communication.ContactResult;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentCodeBean;
import com.lg.newbackend.bean.student.RoomOuterBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.ClassModelImp;
import com.lg.newbackend.model.ClassModel;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.apis.ClassApi;
import com.lg.newbackend.support.communication.imp.ContactModelImp;
import com.lg.newbackend.support.communication.imp.SearchModelImp;
import com.lg.newbackend.support.communication.model.ContactModel;
import com.lg.newbackend.support.communication.model.SearchModel;
import com.lg.newbackend.support.communication.viewfeatures.ContactView;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.database.dao.TeacherDBDao;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.mvp.BasePresenter;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.communication.Fragment_Communication;
import com.lg.newbackend.ui.view.dialog.dialogFragment.InviteParentDialogFragment;
import com.lg.newbackend.ui.view.more.SchoolsActivity;
import com.lg.newbackend.ui.view.students.InviteParentPopu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class ContactPresenter extends BasePresenter<ContactView> {

    /**
     * Search, contact and class models are all created in attachView, so they are null until a
     * view has been attached.
     */
    private SearchModel searchModel;

    private ContactModel contactModel;
    private ClassModel classModel;

    /**
     * Every attach binds the view through the base class and then builds new model instances,
     * replacing any earlier ones.
     */
    @Override
    public void attachView(ContactView context) {
        super.attachView(context);
        contactModel = new ContactModelImp();
        searchModel = new SearchModelImp();
        classModel = new ClassModelImp();
    }


    /**
     * Only tells the view to begin refreshing; nothing is loaded here. Without an attached view it
     * does nothing.
     */
    public void start() {
        if (getView() != null) {
            getView().startRefresh();
        }
    }

    /**
     * Fetches the invite-parent lists for the current group id. The view's refresh indicator stops
     * in onFinishRequest whatever the outcome, while a failed request leaves both lists unchanged.
     */
    private void getGroupsFromNet() {
        contactModel.getAllInviteParents(GlobalApplication.getInstance().getGroupId(), new HttpRequestListener() {
            @Override
            public void onStartRequest() {

            }

            @Override
            public void onFinishRequest() {
                if (getView() != null) {
                    getView().stopRefresh();
                }
            }

            @Override
            public void onRequestSuc(int requestCode, Response response) {
                try {
                    // Any exception while parsing the body is printed and swallowed, so the view
                    // keeps its old lists.
                    ContactResult contactBean = GsonParseUtil.parseBeanFromJson(response.body().toString(), ContactResult.class);
                    onGetGroupSuccessFromNet(contactBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int requestCode, String errMsg) {

            }

        });

    }

    /**
     * The has-parent list goes to the view as the server sent it. Each no-parent entry is swapped
     * for the full ChildBean from the global student list, matched by id ignoring case, and the
     * first match wins. Entries with no local match are dropped; for example server ids [C1, c9]
     * against local children [c1, c2] give a list holding only c1.
     */
    private void onGetGroupSuccessFromNet(ContactResult contactBean) {
        if (contactBean == null) {
            return;
        }
        if (getView() != null) {
            getView().updateHasParentView(contactBean.getChildHasParents());
        }

        List<ChildBean> childBeen = GlobalApplication.getInstance().getAllStudentsInfo();

        // When the server sends no no-parent list, the view's no-parent list is left as it was
        // rather than cleared.
        if (contactBean.getChildNoParents() != null) {
            List<ContactChildBean> childNoParent = contactBean.getChildNoParents();
            List<ChildBean> seletedList = new ArrayList<>();
            for (ContactChildBean bean : childNoParent) {
                for (ChildBean allChild : childBeen) {
                    if (bean.getId().equalsIgnoreCase(allChild.getChildId())) {
                        seletedList.add(allChild);
                        break;
                    }
                }
            }

            if (getView() != null) {
                getView().updateNoParentView(seletedList);
            }
        }
    }

    /**
     * Sorts the cached global student list without any network request.
     */
    public void getFromLocal() {
        praseChildBean(GlobalApplication.getInstance().getAllStudentsInfo());
    }

    /**
     * Owners read the enrollments of the current group from the stored center for this user and
     * the current center id; other roles get the global student list. Null comes back when that
     * center is not stored or none of its groups has the current group id.
     */
    private List<ChildBean> getSutdentsInfoFromDataBase() {
        if (!isOwner()) {
            return GlobalApplication.getInstance().getAllStudentsInfo();
        } else {
            CenterBean mCurrentCenterBean = RoomDao.getCentersByUserAndCenterId(getAccount().getUser_id(), GlobalApplication.getInstance().getmCurrentCenterBean().getId());
            if (mCurrentCenterBean == null) {
                return null;
            }
            ArrayList<RoomBean> roomBeanList = mCurrentCenterBean.getGroups();
            String group_Id = GlobalApplication.getInstance().getGroupId();
            for (RoomBean roomBean : roomBeanList) {
                if (group_Id.equals(roomBean.getGroup_id())) {
                    return roomBean.getEnrollments();
                }
            }
        }
        return null;
    }

    /**
     * A child with an empty parent list goes to the no-parent list. A child with parents becomes a
     * contact bean; when the chat client knows groups, one bean is made for each group whose
     * description equals the child id ignoring case, carrying that group's id. So with groups
     * present, a child with parents but no matching group appears in neither list, and two
     * matching groups give two entries.
     */
    private void praseChildBean(List<ChildBean> childBeanList) {
        if (childBeanList == null) {
            return;
        }
        // Groups come from the Hyphenate group manager; a chat group is tied to a child only
        // through its description text.
        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        List<ContactChildBean> hasParentList = new ArrayList<>();
        List<ChildBean> noChildParents = new ArrayList<>();
        for (ChildBean childBean : childBeanList) {
            if (childBean.getParents().isEmpty()) {
                noChildParents.add(childBean);
            } else if (groups == null || groups.isEmpty()) {
                hasParentList.add(childBean.createContactChildBean());
            } else {
                for (EMGroup emGroup : groups) {

                    if (childBean.getChildId().equalsIgnoreCase(emGroup.getDescription())) {
                        ContactChildBean contactChildBean = childBean.createContactChildBean();
                        contactChildBean.setChatGroupId(emGroup.getGroupId());
                        hasParentList.add(contactChildBean);
                    }
                }
            }
        }

        if (getView() != null) {
            getView().updateHasParentView(hasParentList);
        }

        if (getView() != null) {
            getView().updateNoParentView(noChildParents);
        }

    }

    /**
     * Owners refresh every center with its rooms for the user; other roles refresh only the
     * current class. Both paths report success or failure through handleRereshMessage, except that
     * the class path sends nothing when it skips its request.
     */
    public void getParentsInfoFromNet() {
        if (isOwner()) {
            getCentersFromNet();
        } else {
            getGroupInfoFromNet();
        }
    }

    /**
     * Copies only name, avatar and id into new ChildBean objects, leaving every other field at its
     * default. The input list must not be null.
     */
    public List<ChildBean> creatChildBean(List<ContactChildBean> childBeanList) {
        List<ChildBean> childBeen = new ArrayList<ChildBean>();
        for (ContactChildBean child : childBeanList) {
            ChildBean childBean = new ChildBean();
            childBean.setChildName(child.getChildName());
            childBean.setChildAvatar(child.getAvatarUrl());
            childBean.setChildId(child.getId());
            childBeen.add(childBean);
        }
        return childBeen;
    }

    /**
     * Shared listener for inviteAllParents. On success it shows the invite dialog and then reloads
     * the class from the server so both contact lists are rebuilt from fresh data; failures show
     * an error toast. Neither branch does anything once the view is gone.
     */
    NetRequestListener invitePrentListener =
            new NetRequestListener() {
                @Override
                public void onRequestSuc(int requestCode, Response response) {
                    if (getView() == null) {
                        return;
                    }
                    InviteParentDialogFragment inviteParentDialogFragment = new InviteParentDialogFragment();
                    // The view must be an MVPBaseActivity; the dialog uses a show that tolerates
                    // state loss and is tagged with the ContactModelImp class name.
                    inviteParentDialogFragment.showAllowingStateLoss(((MVPBaseActivity) getView()).getSupportFragmentManager(), ContactModelImp.class.getName());
                    classModel.getClassInfoFromNet((MVPBaseActivity) getView(), new NetRequestListener() {
                        @Override
                        public void onRequestSuc(int requestCode, Response response) {
                            try {
                                LogUtil.d("从服务器获取的班级信息为：" + response);
                                // The same body is parsed twice: as RoomOuterBean for the children
                                // and the database copy, and as RoomBean for the account's current
                                // room.
                                RoomOuterBean roomBean = GsonParseUtil.parseBeanFromJson(response.body().toString(), RoomOuterBean.class);
                                RoomBean currentRoombean = GsonParseUtil.parseBeanFromJson(response.body().toString(), RoomBean.class);
                                GlobalApplication.getInstance().getAccountBean().setCurrentRoombean(currentRoombean);
                                // The whole account is stored as JSON under this preferences file
                                // and key after the current room is set, and only then is
                                // reloadAccountBean called.
                                SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean()));
                                GlobalApplication.getInstance().reloadAccountBean();
                                List<ChildBean> studentList = roomBean.getChildren();
                                // The lists are re-sorted from the server's children before the
                                // class is written to the database; an exception at any step is
                                // printed and skips the remaining steps.
                                praseChildBean(studentList);
                                classModel.saveClassInfoToDb(roomBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRequestFail(int errorCode, String requestMsg) {

                        }

                        @Override
                        public void unconnectedNetwork() {

                        }
                    });
                }

                @Override
                public void onRequestFail(int requestCode, String requestMsg) {
                    if (getView() == null) {
                        return;
                    }
                    ToastShowHelper.showSourceErrorToast((MVPBaseActivity) getView(), requestCode, requestMsg);
                }

                @Override
                public void unconnectedNetwork() {

                }
            };

    /**
     * Sends invitations for all given children through the contact model; the outcome arrives in
     * invitePrentListener.
     */
    public void inviteAllParents(ArrayList<ChildBean> childBeen) {
        contactModel.inviteAllParents(getView(), childBeen, invitePrentListener);
    }

    /**
     * Holds the callback of the most recent popup; each call to inviteParent with an Activity
     * replaces it.
     */
    private InviteParentPopu.EditChildCallBack mEditChildCallBack;

    /**
     * Opens the invite popup centered over the activity's window. When the popup reports parent
     * codes, they go to the child passed here, which is then stored in the database; the child the
     * popup hands back replaces the entry with the same id, ignoring case, in a copy of the global
     * student list, or is appended when none matches.
     */
    public void inviteParent(Activity mActivity, final ChildBean childBean) {
        mEditChildCallBack = new InviteParentPopu.EditChildCallBack() {
            @Override
            public void InviteParents(List<ParentCodeBean> ParentCodeBeen, ChildBean mChildBean) {
                childBean.addParentCodes(ParentCodeBeen);
                if (getView() != null) {
                    getView().updateNoParentView(null);
                }
                StudentDBDao.updateStudentProfile(childBean);

                // Two child objects are updated: childBean goes through addParentCodes, while
                // mChildBean's codes are set to exactly this list before it enters the global
                // list.
                mChildBean.setParent_codes(ParentCodeBeen);
                ArrayList<ChildBean> arrayList = new ArrayList<>();
                // A new list is built so the global list is swapped as a whole through
                // setAllStudentsInfo; a null global list simply starts it empty.
                List<ChildBean> allStudents = GlobalApplication.getInstance().getAllStudentsInfo();
                if (allStudents != null) {
                    arrayList.addAll(allStudents);
                }
                // For example global ids [a1, B2] and a returned child b2 give index 1, which is
                // replaced; a returned c3 leaves index at -1 and is appended, making three
                // entries.
                int index = -1;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (mChildBean.getChildId().equalsIgnoreCase(arrayList.get(i).getChildId())) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    arrayList.set(index, mChildBean);
                } else {
                    arrayList.add(mChildBean);
                }
                GlobalApplication.getInstance().setAllStudentsInfo(arrayList);
            }

            @Override
            public void removeParents(ParentCodeBean mParentCodeBean, ChildBean mChildBean) {
            }
        };
        InviteParentPopu inviteParentPopu = new InviteParentPopu(mActivity, childBean);
        inviteParentPopu.setCallback(mEditChildCallBack);
        inviteParentPopu.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Invites parents for one child over the network. Parent codes parsed from the response body
     * are added to the child, and the child is saved to the database before the view check, so the
     * stored profile is updated even when the view is gone; only the dialog needs the view.
     */
    public void inviteParent(ChildBean childBean) {
        contactModel.inviteParent(getView(), childBean, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                childBean.addParentCodes(ParentCodeBean.getParentCodeBeanList(response.body().toString()));
                if (getView() != null) {
                    getView().updateNoParentView(null);
                }
                StudentDBDao.updateStudentProfile(childBean);
                if (getView() == null) {
                    return;
                }
                InviteParentDialogFragment inviteParentDialogFragment = new InviteParentDialogFragment();
                inviteParentDialogFragment.showAllowingStateLoss(((MVPBaseActivity) getView()).getSupportFragmentManager(), ContactModelImp.class.getName());
            }

            @Override
            public void onRequestFail(int requestCode, String requestMsg) {
                if (getView() == null) {
                    return;
                }
                ToastShowHelper.showSourceErrorToast((MVPBaseActivity) getView(), requestCode, requestMsg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        });
    }

    /**
     * Loads every center with its rooms for the account's user id. The call runs through the
     * view's asyncHttpCall, so the view must be an attached MVPBaseActivity. A failed request, or
     * any exception while handling the body, reports a failed refresh.
     */
    private void getCentersFromNet() {
        CenterApi centerApi = RetrofitBase.retrofit().create(CenterApi.class);
        Call<List<CenterBean>> call = centerApi.getCenterAndRoomsByUser(UrlUtil.getCenterAndGroupsByUserUrl(getAccount().getUser_id()));
        ((MVPBaseActivity) getView()).asyncHttpCall(call, new NetRequestListener<List<CenterBean>>() {
            @Override
            public void onRequestSuc(int requestCode, Response<List<CenterBean>> response) {
                try {
                    List<CenterBean> list = response.body();
                    onGetCentersSuccessfully(list, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().handleRereshMessage(false);
                    }
                }
            }

            @Override
            public void onRequestFail(int requestCode, String requestMsg) {
                if (getView() != null) {
                    getView().handleRereshMessage(false);
                }
            }

            @Override
            public void unconnectedNetwork() {

            }

        }, false);
    }

    /**
     * Returns early on a null or empty list, so the view gets no refresh callback. The center
     * whose id matches the stored current center id becomes the current center, and the first demo
     * class in the previous current center's groups is handed to clearAndAddData. Without a
     * matching center the current center stays as it was and no demo room is passed, but the
     * storing step still runs.
     */
    private void onGetCentersSuccessfully(List<CenterBean> list, boolean isFromNet, boolean isRenewBean) {
        if (list == null || list.size() == 0) {
            return;
        }
        RoomBean demoRoomBean = null;
        String centerId = UserDataSPHelper.getCurrentCenterId();
        CenterBean newCenterBean = null;
        CenterBean oldCenterBean = GlobalApplication.getInstance().getmCurrentCenterBean();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(centerId)) {//复制一份存在本地
                newCenterBean = list.get(i).clone();
                ArrayList<RoomBean> groupBeanList = newCenterBean.getGroups();
                for (RoomBean roomBean : oldCenterBean.getGroups()) {
                    if (roomBean.isDemoClass()) {
                        demoRoomBean = roomBean;
                        groupBeanList.add(0, demoRoomBean);//增加demo room
                        break;
                    }
                }
                newCenterBean = list.get(i);
                break;
            }
        }
        if (newCenterBean != null) {
            GlobalApplication.getInstance().setmCurrentCenterBean(newCenterBean);
        }
        clearAndAddData(demoRoomBean, list);
    }

    /**
     * On one background thread, writes each center whose id equals the current center's to the
     * database, with the demo room put first among its groups when one is given, then reports a
     * successful refresh. For example groups [r1, r2] with a demo room become [demo, r1, r2].
     * Centers with other ids are not written. The view callback runs on the worker thread;
     * shutdown lets the queued task finish and only refuses new tasks.
     */
    public void clearAndAddData(final RoomBean demoRoom, List<CenterBean> result) {
        final List<CenterBean> finalResult = result;
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                CenterBean oldBean = GlobalApplication.getInstance().getmCurrentCenterBean();
                for (CenterBean centerBean : finalResult) {
                    if (oldBean != null && (centerBean != null & oldBean.getId().equals(centerBean.getId()))) {
                        if (demoRoom != null) {
                            centerBean.getGroups().add(0, demoRoom);
                        }
                        RoomDao.updateCenterBean(centerBean);
                    }
                }
                if (getView() != null) {
                    getView().handleRereshMessage(true);
                }
            }
        });
        executorService.shutdown();

    }

    /**
     * Sends a request only when a group id is set and the class is not a demo class; otherwise
     * nothing is sent and the view gets no refresh callback. The view must be an MVPBaseActivity.
     */
    public void getGroupInfoFromNet() {
        String groupId = GlobalApplication.getInstance().getGroupId();
        if (!TextUtils.isEmpty(groupId) && !Utility.isDemoClass()) {
            ClassApi classApi = RetrofitBase.setHeadersWithNetUrl().create(ClassApi.class);
            Call<String> call = classApi.getRoomInfo(UrlUtil.getGroupUrl(groupId));
            ((MVPBaseActivity) getView()).asyncHttpCall(call, new NetRequestListener() {
                @Override
                public void onRequestSuc(int requestCode, Response response) {
                    // The raw body string is passed on; all parsing and storing happen in
                    // onGetGroupFromNetSuccess.
                    onGetGroupFromNetSuccess(response.body().toString());
                }

                @Override
                public void onRequestFail(int requestCode, String requestMsg) {
                    if (getView() != null) {
                        getView().handleRereshMessage(false);
                    }
                }

                @Override
                public void unconnectedNetwork() {

                }
            }, false);
        }

    }

    /**
     * Any parse or storage failure is printed, and in that case the view gets a failed refresh
     * callback.
     */
    private void onGetGroupFromNetSuccess(String body) {
        try {
            LogUtil.d("从服务器获取的班级信息为：" + body);
            // The body is parsed once as RoomOuterBean for the class contents and once as RoomBean
            // for the account's current room.
            RoomOuterBean roomBean = GsonParseUtil.parseBeanFromJson(body, RoomOuterBean.class);
            RoomBean currentRoombean = GsonParseUtil.parseBeanFromJson(body, RoomBean.class);
            GlobalApplication.getInstance().getAccountBean().setCurrentRoombean(currentRoombean);
            SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean()));
            GlobalApplication.getInstance().reloadAccountBean();
            // Storage runs on a background thread, so the success callback comes from that thread
            // rather than from this method.
            saveDataToDB(roomBean);
        } catch (Exception e) {
            e.printStackTrace();
            if (getView() != null) {
                getView().handleRereshMessage(false);
            }
        }
    }


    /**
     * Replaces the stored teachers and students of the current group on a background thread. Rows
     * for each flag pair are deleted before that pair is inserted, so a refresh replaces rather
     * than appends. The two string flags mark the deleted and archived lists, as the comments
     * below show; for an inactive class the deleted children also fill the active rows and the
     * global list.
     */
    private void saveDataToDB(RoomOuterBean roomBean) {
        // Captured before the task is submitted, while the other lists are read from roomBean
        // inside the task.
        final List<ChildBean> deletedChildren = roomBean.getDeletedChildren();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The group id is read when the task runs, not when it was submitted.
                String groupId = GlobalApplication.getInstance().getGroupId();
                //教师
                TeacherDBDao.deleteTeachers(groupId);
                TeacherDBDao.insertTeachersProfile(roomBean.getTeachers());
                //学生
                StudentDBDao.deleteStudents(groupId, "false", "false");
                if (Utility.isInactiveClass()) {
                    GlobalApplication.getInstance().setAllStudentsInfo(roomBean.getDeletedChildren());
                    StudentDBDao.insertStudentsInfo(roomBean.getDeletedChildren(), groupId, "false", "false");
                } else {
                    GlobalApplication.getInstance().setAllStudentsInfo(roomBean.getChildren());
                    StudentDBDao.insertStudentsInfo(roomBean.getChildren(), groupId, "false", "false");
                }

                StudentDBDao.deleteStudents(groupId, "true", "false");
                StudentDBDao.deleteStudents(groupId, "false", "true");
                //被删除的
                StudentDBDao.insertStudentsInfo(deletedChildren, groupId, "true", "false");
                //archived的
                StudentDBDao.insertStudentsInfo(roomBean.getArchivedChildren(), groupId, "false", "true");

                // Global students are reset only after every insert, and only then is the view
                // told the refresh succeeded.
                GlobalApplication.getInstance().resetStudents();
                if (getView() != null) {
                    getView().handleRereshMessage(true);
                }

            }
        });
        executorService.shutdown();


    }

    /**
     * Reloads the user's classes from the server and stores them under the
     * SchoolsActivity.getUser_2() value. The first demo class among the locally stored classes for
     * the account's user id is kept at the front. Storage and the success callback run on a
     * background thread; a failure reports a failed refresh and toasts the server's message when
     * the body parses as a ResponseError.
     */
    private void getGroupsByUser() {
        final List<RoomBean> tempList = RoomDao.getClassedByUser(getAccount().getUser_id());
        CenterApi centerApi = RetrofitBase.setHeadersWithNetUrl().create(CenterApi.class);
        Call<List<RoomBean>> call = centerApi.getGroupsByUser(UrlUtil.getGroupsByUserUrl(SchoolsActivity.getUser_2()));
        ((MVPBaseActivity) getView()).asyncHttpCall(call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                try {
                    List<RoomBean> list = (List<RoomBean>) response.body();
                    //如果本地含有demo class，需要加上
                    Iterator<RoomBean> temp = tempList.iterator();
                    while (temp.hasNext()) {
                        RoomBean roomBean = temp.next();
                        if (roomBean.isDemoClass()) {
                            list.add(0, roomBean);
                            break;
                        }
                    }
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Old rooms for the user are deleted before the new list is inserted,
                            // so the stored set becomes the server list plus any demo class.
                            RoomDao.deleteByUser(SchoolsActivity.getUser_2());
                            RoomDao.insertClassProfile(list, SchoolsActivity.getUser_2());
                            if (getView() != null) {
                                getView().handleRereshMessage(true);
                            }
                        }
                    });
                    executorService.shutdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int requestCode, String requestMsg) {
                if (getView() != null) {
                    getView().handleRereshMessage(false);
                }
                ResponseError responseError = null;
                try {
                    responseError = GsonParseUtil.parseBeanFromJson(requestMsg, ResponseError.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseError != null) {
                    ToastShowHelper.showToast(responseError.getError_message(), true, false);
                }
            }

            @Override
            public void unconnectedNetwork() {

            }

        }, false);

    }

    /**
     * Both search helpers only delegate to the search model, one over contact beans and one over
     * child beans.
     */
    public List<ContactChildBean> searchTipsKeywords(String keyword, ArrayList<ContactChildBean> list) {
        return searchModel.getAllSearchKeywordTipsByContactChildBean(keyword, list);
    }

    public List<ChildBean> searchTipsKeywordsByChildBean(String keyword, ArrayList<ChildBean> beans) {
        return searchModel.getAllSearchKeywordTipsByChilBean(keyword, beans);
    }

    /**
     * Role of the account from getAccount; it picks the center or class path in
     * getParentsInfoFromNet and the student source in getSutdentsInfoFromDataBase.
     */
    private Role getRole() {
        return getAccount() == null ? Role.collaborator : getAccount().getRole();
    }

    private boolean isOwner() {
        return Role.owner.equals(getRole());
    }

    /**
     * Never returns null: without a global account a new empty AccountBean is returned, and it is
     * not stored back, so changes to it do not reach the global state.
     */
    public AccountBean getAccount() {
        return GlobalApplication.getInstance().getAccountBean() == null ? new AccountBean() : GlobalApplication.getInstance().getAccountBean();
    }


    /**
     * 对话点击的处理
     */
    public void navToChatActivity(ContactChildBean contactChildBean) {
        if (contactChildBean == null)
            return;
        // The final true asks the Hyphenate chat manager to create the group conversation when
        // none exists yet.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(contactChildBean.getChatGroupId(), EMConversation.EMConversationType.GroupChat, true);
        NomalConversation nomalConversation = new NomalConversation(conversation);
        nomalConversation.setChildBean(contactChildBean.creatChildBean());
        // The view is cast to Context here, so it must be one.
        Fragment_Communication.navToChatActivity((Context) getView(), nomalConversation);
    }
}
