/*
 * Wraps the child-editing network calls and local cache updates used by EditChildActivity. Each
 * request method builds a Retrofit call from ChildApi or CenterApi with a URL from UrlUtil and
 * hands it to the activity's addToUiCallEnqueue. Success is reported back through an activity
 * method, and failure shows a toast through ToastShowHelper. inviteParents also notifies the
 * EditChildCallBack registered with setCallback and opens an invite dialog. applyOnDB works only
 * on the local StudentDBDao and RoomDao tables, rewriting them to reflect an edited or moved
 * child.
 */
package com.lg.newbackend.support.helper.studentHelper;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.dialogFragment.InviteParentDialogFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.InviteTeacherActivity;
import com.lg.newbackend.ui.view.students.EditChildActivity;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class EditChildHelper {
    private static final String TAG = "TAG";
    /**
     * Used only by onHttpAsyncThreadFinish; the request methods here never touch it directly.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Owns request queuing and receives every success callback, so each request method needs it
     * set.
     */
    private EditChildActivity activity;
    /**
     * Set only through setCallback and read only in the inviteParents success path.
     */
    private EditChildCallBack callBack;
    public EditChildHelper(EditChildActivity activity, CustomProgressDialog progressDialog) {
        this.activity= activity;
        this.progressDialog = progressDialog;

    }
    /**
     * Sends an invite for this one child, built as a one-element id array under the current user's
     * id.
     */
    public void inviteParents(final ChildBean childCreateBean) {
        JSONObject  jsonObject = JsonCreator.createInviteAllChild(GlobalApplication.getInstance().getUserId_2(),new String[] { childCreateBean.getChildId() });
        ChildApi childApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Call<String> call = childApi.inviteAllChildren(UrlUtil.getInviteChildrenUrl(),body);
        // The call is already built at this point, so with a null or finishing activity it is
        // created but never enqueued.
        if (activity == null) {
            return;
        }
        if(activity.isFinishing()){
            return;
        }
        // The trailing true and string resource go to the activity's enqueue helper, as in every
        // request here except getGroupsFromNet.
        activity.addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                // callBack is used before the activity check and without a null check, so
                // setCallback must run before any invite succeeds.
                callBack.InviteParents(response.body().toString());
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The dialog is shown with state loss allowed, under the invite-teacher activity's
                // class name as its tag.
                InviteParentDialogFragment fragment = new InviteParentDialogFragment();
                fragment.showAllowingStateLoss(activity.getSupportFragmentManager(), InviteTeacherActivity.class.getName());
            }

            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                ToastShowHelper.showSourceErrorToast(activity, requestCode, errorMsg);

            }
            @Override
            public void unconnectedNetwork() {

            }
        },true,R.string.progressdialog_submit);
    }
    /**
     * Restores the link between parentId and childId; on success the activity is told which
     * parentId came back.
     */
    public void undoParent(final String parentId,String childId){
        ChildApi childApi=RetrofitBase.retrofit().create(ChildApi.class);
        Call<Void> call=childApi.PutRestoreParent(UrlUtil.getRestoreParentURL(childId,parentId));

        activity.addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                activity.onRestoreParentSuccess(parentId);
            }

            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                ToastShowHelper.showSourceErrorToast(activity, requestCode, errorMsg);

            }
            @Override
            public void unconnectedNetwork() {

            }
        },true, R.string.progressdialog_submit);

    }
    /**
     * Restores childId within groupId; childBean is not sent and is only handed back to the
     * activity on success.
     */
    public void undoChild(String groupId,String childId,final ChildBean childBean){
        ChildApi childApi=RetrofitBase.retrofit().create(ChildApi.class);
        Call<Void> call=childApi.PutRestoreChild(UrlUtil.getRestoreChildUrl(groupId,childId));

        activity.addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                // Two activity callbacks run in this order: the generic undo hook, then the one
                // that receives the restored child.
                activity.undoChildSuccess();
                activity.onUnDoSuccess(childBean);
            }
            
            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                ToastShowHelper.showSourceErrorToast(activity, requestCode, errorMsg);

            }
            @Override
            public void unconnectedNetwork() {


            }
        },true, R.string.progressdialog_submit);

    }
    /**
     * Deletes the child on the server by its id; the local database is not touched here.
     */
    public void deleteChildFromNet(final  ChildBean  childCreateBean) {
        ChildApi getChildApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);

        Call<Void> call = getChildApi.deleteChild(UrlUtil.getDeleteChildUrl(childCreateBean.getChildId()));

        activity.addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                activity.deleteChildSuccess(childCreateBean);
            }

            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                ToastShowHelper.showSourceErrorToast(activity, requestCode, errorMsg);

            }
            @Override
            public void unconnectedNetwork() {

            }
        },true,R.string.progressdialog_submit);
    }

    /**
     * Inactivation reports success through deleteChildSuccess, so the activity treats an
     * inactivated child the same as a deleted one.
     */
    public void changeChildToInactive(final  ChildBean  childCreateBean) {
        ChildApi getChildApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);

        Call<Void> call = getChildApi.changeChildToInactive(UrlUtil.getChangeChildToInactive(childCreateBean.getChildId()));

        activity.addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                activity.deleteChildSuccess(childCreateBean);
            }

            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                ToastShowHelper.showSourceErrorToast(activity, requestCode, errorMsg);

            }
            @Override
            public void unconnectedNetwork() {

            }
        },true,R.string.progressdialog_submit);
    }
    /**
     * Loads the rooms of a center; unlike the other requests, no flag or string resource is passed
     * to the enqueue helper.
     */
    public void getGroupsFromNet(String center_id) {
        CenterApi centerApi = RetrofitBase.retrofit().create(CenterApi.class);

        Call<List<RoomBean>> call = centerApi.getGroupsByCenter(UrlUtil.getGroupsByCenterUrl(center_id));
        activity.addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                // Any exception thrown while the activity handles the list is printed and
                // swallowed, so it never reaches onRequestFail.
                try {

                    List<RoomBean> roomBeens = (List<RoomBean>) response.body();
                    activity.onGetRoomsSuccessfully(roomBeens);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                ToastShowHelper.showSourceErrorToast(activity, requestCode, errorMsg);

            }
            @Override
            public void unconnectedNetwork() {

            }
        });

    }

    /**
     * Sends the edited child with PUT; mediaResponse is not sent and is only passed through to
     * onSubmitSuccess.
     */
    public void uploadChild(final ChildBean childBean, final JSONObject mediaResponse) {
        ChildApi childApi = RetrofitBase.retrofit().create(ChildApi.class);
        // The JSON body comes from the bean's own createPostRequestBean, so new fields must be
        // added there to reach the server.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), childBean.createPostRequestBean().toString());
        Call<String> call= childApi.putChild(UrlUtil.getUpdateChildUrl(childBean.getChildId()),body);
        activity.addToUiCallEnqueue(activity,call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                // The response body is turned into a string before it is passed, so a success with
                // an empty body throws here.
                activity.onSubmitSuccess(childBean, response.body().toString(), mediaResponse);
            }

            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                ToastShowHelper.showSourceErrorToast(activity, requestCode, errorMsg);
            }
            @Override
            public void unconnectedNetwork() {
            }
        },true, R.string.progressdialog_submit);

    }

    /**
     * Mirrors an edited child into the local cache: the current group's student table plus either
     * the user's room list or the current center's rooms.
     */
    public void applyOnDB(ChildBean transfChild) {
        // Read before the lookup; true means the child left the current group, so it is removed
        // instead of replaced.
        boolean hasGroup = activity.hasChangedGroup();
        String groupID = GlobalApplication.getInstance().getGroupId();
        int selectIndex = -1;
        List<ChildBean> arrayClassMates;
        // The same "false", "false" arguments are used to read, delete and re-insert below, so the
        // three calls address the same rows.
        arrayClassMates = StudentDBDao.getStudentsPrifle(groupID, "false", "false");
        for (int i = 0; i < arrayClassMates.size(); i++) {
            ChildBean temp = arrayClassMates.get(i);
            // Matching is by childId, and entries without an id are skipped; transfChild must have
            // a non-null id.
            if (temp.getChildId() != null && transfChild.getChildId().equals(temp.getChildId())) {
                selectIndex = i;
                break;
            }
        }

        // If the child is not in the current group's list, neither the student table nor the room
        // cache is changed.
        if (selectIndex != -1) {
            if (hasGroup) {
                arrayClassMates.remove(selectIndex);
                activity.saveTransfChildDB();
            }else {
                // Replacing in place keeps the order: for [A, B, C] with B edited at index 1, the
                // list becomes [A, B', C].
                arrayClassMates.remove(selectIndex);
                arrayClassMates.add(selectIndex,transfChild);
            }
            // The group's rows are deleted and then the whole edited list is inserted again,
            // rather than a single row being updated.
            StudentDBDao.deleteStudents(groupID, "false", "false");
            StudentDBDao.insertStudentsInfo(arrayClassMates, groupID, "false", "false");

            //更新RoomDao
            if (!GlobalApplication.getInstance().getAccountBean().isOwner()) {
                // Non-owner accounts cache rooms per user; only the first room whose group_id
                // equals the child's gets the updated enrollment.
                List<RoomBean> classBeen;
                classBeen = RoomDao.getClassedByUser(GlobalApplication.getInstance().getUserId_2());
                for (RoomBean roomBean : classBeen) {
                    if(transfChild.getGroup_id().equals(roomBean.getGroup_id())){
                        // Removing and then adding moves the child to the end of the enrollment
                        // list; whether the old entry is found depends on ChildBean's equality.
                        roomBean.getEnrollments().remove(transfChild);
                        roomBean.getEnrollments().add(transfChild);
                        break;
                    }
                }
                // The user's whole room cache is replaced by the list edited above.
                RoomDao.deleteByUser(GlobalApplication.getInstance().getUserId_2());
                RoomDao.insertClassProfile(classBeen, GlobalApplication.getInstance().getUserId_2());
            } else {
                // Owner accounts cache rooms under the current center, so the edit goes into that
                // center's groups and the center is saved back.
                CenterBean centerBean;
                centerBean = RoomDao.getCentersByUserAndCenterId(GlobalApplication.getInstance().getUserId_2(), GlobalApplication.getInstance().getmCurrentCenterBean().getId());
                // When no cached center is found it returns, but the student table has already
                // been rewritten above.
                if(centerBean==null) return;
                for (RoomBean roomBean : centerBean.getGroups()) {
                    if(transfChild.getGroup_id().equals(roomBean.getGroup_id())){
                        roomBean.getEnrollments().remove(transfChild);
                        roomBean.getEnrollments().add(transfChild);
                        break;
                    }
                }
                RoomDao.updateCenterBean(centerBean);
            }

        }

    }


    /**
     * Dismisses the dialog supplied to the constructor.
     */
    protected void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }


    public void setCallback(EditChildCallBack callBack){
        this.callBack=callBack;
    }

    /**
     * Implemented by the caller to receive the raw invite response body before the invite dialog
     * opens.
     */
    public interface EditChildCallBack{
        void InviteParents(String body);
    }
}
