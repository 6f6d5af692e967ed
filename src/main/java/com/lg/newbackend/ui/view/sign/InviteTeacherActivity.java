/*
 * Runs the screen for adding teachers to the current class. It fills the class list from the
 * caller's intent or from saved state, then fetches all of the owner's teachers and pending
 * invitations into a second list, leaving out anyone already in the class. The user can create a
 * new teacher from a name, contact and avatar, move checked teachers from the second list into the
 * class, or resend invitations. The two lists are the shared state: each success handler mutates
 * them in place, refreshes both adapters, recomputes button state and snapshots the class list
 * into the local database. Back or home returns the class list to the caller.
 */
package com.lg.newbackend.ui.view.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.InvitationBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.request.CreateTeacherBody;
import com.lg.newbackend.bean.student.RoomOuterBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.bean.teacher.AddTeacherBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.TeacherApi;
import com.lg.newbackend.support.database.dao.TeacherDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.json.resposeJsonparser.MediaJsonRawDataParser;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ImageUtility;
import com.lg.newbackend.support.utility.LoginSignUpUtils;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.adapter.sign.AddTeacherAddedAdapter;
import com.lg.newbackend.ui.adapter.sign.OtherGroupteacherAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.students.AvatarEditableActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Both listener interfaces are attached to views in buildLayout, but only onClick acts; item
 * clicks on the other-class list do nothing here.
 */
public class InviteTeacherActivity extends AvatarEditableActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static String TAG = InviteTeacherActivity.class.getSimpleName();
    /**
     * Used as the key for the incoming intent extra, for the saved-state bundle and for the result
     * intent built in finishActivity.
     */
    public static final String ADDEDTEACHERBEANLIST = "addedTeacherBeanList";
    public static final String OTHERTEACHERBEANLIST = "otherTeacherBeanList";
    /**
     * Intent extra key that getRoomBean reads before it falls back to the account's current room.
     */
    public static final String GROUP = "group";
    /**
     * Both lists are created as ArrayList and never reassigned, so the ArrayList casts in
     * onSaveInstanceState and finishActivity hold. The adapters are built over these same objects,
     * and every change mutates them in place before calling notifyDataSetChanged.
     */
    private List<TeacherBean> addedTeacherBeanList = new ArrayList<>();//当前班级老师列表
    private List<TeacherBean> otherTeacherBeanList = new ArrayList<>();//其他班级老师列表
    private EditText contactEt;
    private EditText firstNameEt;
    private EditText lastNameEt;
    private ListView otherListView;
    private AddTeacherAddedAdapter addTeacherAdapter;
    private OtherGroupteacherAdapter otherTeacherAdapter;
    private TextView inviteAllBt, addBt, addOtherBt, tv_teacher_other_class, teacher_in_classroom, tv_title_name;
    private ListView currentListView;
    private Spinner genderSp;
    private RoomBean classBean;
    private String contactType;
    private FrameLayout invitePtherTeacherList_layout, addTeacher_listview_layout;
    private RelativeLayout recy_invite_other_teacher, recy_name, appellation_layout, rl_last_name;
    MenuItem submitMenu;
    /**
     * Id of the most recently created teacher; mHandler reads it when it sends a single-teacher
     * invitation.
     */
    private String invateId = "";
    /**
     * True while the name field is empty. It and contactNull start true because both fields start
     * empty; the text watchers update them, and onAddOneTeacher and the add button colour depend
     * on them.
     */
    private boolean nameNull = true;
    private boolean contactNull = true;
    /**
     * Any message makes this handler invite the one teacher whose id is in invateId. The
     * no-argument constructor binds it to the thread that creates the activity, so the invite runs
     * on the UI thread on a later loop pass, after the posting code has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("TAG", "Message>>invateId=" + invateId);
            invite(new String[]{invateId});
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.configInviteTeacher(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviteteacher);
        // Order matters: buildLayout must find the views and create the adapters before initData
        // fills the lists and calls showCurrentTeactherView and notifyDataSetChanged on them.
        widgetInit();
        buildLayout();
        initData(savedInstanceState);
        // Net effect in the CN build: the gender spinner and appellation row stay hidden and the
        // other-class section is shown. The class-list layout keeps whatever
        // showCurrentTeactherView chose. The else branch forces that layout and its header visible
        // even when the class list is empty.
        if (PropertyUtil.isCn()) {
            genderSp.setVisibility(View.GONE);
            appellation_layout.setVisibility(View.GONE);
            recy_invite_other_teacher.setVisibility(View.GONE);
            addBt.setText(getResources().getString(R.string.layout_invite_teacher));
            appellation_layout.setVisibility(View.GONE);
            recy_name.setVisibility(View.VISIBLE);
            recy_invite_other_teacher.setVisibility(View.VISIBLE);
            invitePtherTeacherList_layout.setVisibility(View.VISIBLE);
            tv_teacher_other_class.setVisibility(View.VISIBLE);
        } else {
            genderSp.setVisibility(View.VISIBLE);
            genderSp.setSelection(0);
            appellation_layout.setVisibility(View.VISIBLE);
            recy_name.setVisibility(View.VISIBLE);
            recy_invite_other_teacher.setVisibility(View.VISIBLE);
            invitePtherTeacherList_layout.setVisibility(View.VISIBLE);
            addTeacher_listview_layout.setVisibility(View.VISIBLE);
            tv_teacher_other_class.setVisibility(View.VISIBLE);
            teacher_in_classroom.setVisibility(View.VISIBLE);
        }
    }

    private void buildLayout() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        rl_last_name = (RelativeLayout) findViewById(R.id.rl_last_name);
        contactEt = (EditText) findViewById(R.id.addTeacher_contact);
        firstNameEt = (EditText) findViewById(R.id.addTeacher_first_name);
        lastNameEt = (EditText) findViewById(R.id.addTeacher_last_name);
        inviteAllBt = (TextView) findViewById(R.id.addTeacher_iniviteall);
        addBt = (TextView) findViewById(R.id.addTeacher_add);
        addOtherBt = (TextView) findViewById(R.id.addTeacher_addOtherBt);
        genderSp = (Spinner) findViewById(R.id.addTeacherSpi);
        currentListView = (ListView) findViewById(R.id.addTeacher_listview);
        currentListView.setFocusable(false);
        currentListView.setFocusableInTouchMode(false);
        currentListView.requestFocus();
        otherListView = (ListView) findViewById(R.id.invitePtherTeacherList);
        otherListView.setFocusable(false);
        otherListView.setFocusableInTouchMode(false);
        otherListView.requestFocus();
        // ListView shows the given empty view in place of the list whenever its adapter has no
        // items.
        currentListView.setEmptyView(findViewById(R.id.addTeacher_listview_empty));
        otherListView.setEmptyView(findViewById(R.id.invitePtherTeacherList_empty));

        // Non-CN builds ask for an email plus separate first and last names; the CN build uses a
        // single name field and hides the last-name row.
        if (!PropertyUtil.isCn()) {
            contactEt.setHint(getResources().getString(R.string.layout_hint_email));//邮箱
            tv_title_name.setText(R.string.layout_first_name);
            firstNameEt.setHint(R.string.layout_hint_first_name);
        } else {
            tv_title_name.setText(R.string.layout_name);//名字
            firstNameEt.setHint(R.string.layout_hint_name); //中文版 名字
            rl_last_name.setVisibility(View.GONE);//中文版不显示姓氏
        }

        recy_invite_other_teacher = (RelativeLayout) findViewById(R.id.recy_invite_other_teacher);
        appellation_layout = (RelativeLayout) findViewById(R.id.appellation_layout);
        recy_name = (RelativeLayout) findViewById(R.id.recy_name);
        invitePtherTeacherList_layout = (FrameLayout) findViewById(R.id.invitePtherTeacherList_layout);
        addTeacher_listview_layout = (FrameLayout) findViewById(R.id.addTeacher_listview_layout);
        tv_teacher_other_class = (TextView) findViewById(R.id.tv_teacher_other_class);
        teacher_in_classroom = (TextView) findViewById(R.id.teacher_in_classroom);
        otherTeacherAdapter = new OtherGroupteacherAdapter(this, otherTeacherBeanList);
        otherListView.setAdapter(otherTeacherAdapter);
        otherListView.setOnItemClickListener(this);

        addTeacherAdapter = new AddTeacherAddedAdapter(this, addedTeacherBeanList, progressDialog, requestHolder);
        currentListView.setAdapter(addTeacherAdapter);
        showCurrentTeactherView();

        inviteAllBt.setOnClickListener(this);
        addBt.setOnClickListener(this);
        addOtherBt.setOnClickListener(this);
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
    }

    /**
     * The casts work because both fields are always ArrayList instances, which
     * putParcelableArrayList requires.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(ADDEDTEACHERBEANLIST, (ArrayList<? extends Parcelable>) addedTeacherBeanList);
        outState.putParcelableArrayList(OTHERTEACHERBEANLIST, (ArrayList<? extends Parcelable>) otherTeacherBeanList);
    }

    /**
     * A fresh start reads the class list from the intent and starts the network fetch for the
     * other list. A restore reapplies the head bitmap and reloads both lists from the bundle
     * without refetching. The text watchers are attached in both cases.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            List<TeacherBean> bundleList = getIntent().getParcelableArrayListExtra(ADDEDTEACHERBEANLIST);
            // List.remove(null) removes only the first null element, if there is one.
            bundleList.remove(null);
            initAddedTeacherBeanList(bundleList);
            initAddOtherEnable();
            getAllTeacherFromNet();
        } else {
            Bitmap bitmap = getHeadBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                headImage.setImageBitmap(bitmap);
            }
            initAddedTeacherBeanList(savedInstanceState.getParcelableArrayList(ADDEDTEACHERBEANLIST));
            initOtherTeacherBeanList(savedInstanceState.getParcelableArrayList(OTHERTEACHERBEANLIST));
        }
        // Both watchers only recolour the add button, highlighted when both name and contact are
        // non-empty. The button is never disabled, so onAddOneTeacher checks the flags again
        // itself.
        firstNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    nameNull = false;

                } else {
                    nameNull = true;
                }
                if (!nameNull && !contactNull) {
                    addBt.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));

                } else {
                    addBt.setBackgroundColor(getResources().getColor(R.color.butbg_normal));

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contactEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    contactNull = false;
                } else {
                    contactNull = true;
                }
                if (!nameNull && !contactNull) {
                    addBt.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));

                } else {
                    addBt.setBackgroundColor(getResources().getColor(R.color.butbg_normal));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enabled only when some class teacher has not signed up; signed=false with onlyChecked=false
     * counts every unsigned bean. For example, two signed and one pending teacher give a list of
     * size 1, so the button is enabled.
     */
    private void initInviteAllEnable() {
        inviteAllBt.setEnabled(getTeacherIdList(addedTeacherBeanList, false, false).size() > 0);
    }

    private void initAddOtherEnable() {
        addOtherBt.setEnabled(true);
    }

    /**
     * A null list skips the copy but still recomputes the invite-all button. After copying, the
     * bean flagged by isDummyTeacher is dropped; the loop keeps the last such bean, and that is
     * the one removed.
     */
    private void initAddedTeacherBeanList(List<TeacherBean> list) {
        if (list != null) {
            addedTeacherBeanList.clear();
            addedTeacherBeanList.addAll(list);
            TeacherBean dummyTeacherBean = null;
            for (TeacherBean bean : addedTeacherBeanList) {
                if (bean.isDummyTeacher()) {
                    dummyTeacherBean = bean;
                }
            }
            if (dummyTeacherBean != null) {
                addedTeacherBeanList.remove(dummyTeacherBean);
            }
            showCurrentTeactherView();
            addTeacherAdapter.notifyDataSetChanged();
        }
        initInviteAllEnable();
    }

    /**
     * A null list leaves the other-teacher list as it was; the add-other button is re-enabled
     * either way.
     */
    private void initOtherTeacherBeanList(List<TeacherBean> list) {
        if (list != null) {
            otherTeacherBeanList.clear();
            otherTeacherBeanList.addAll(list);
            otherTeacherAdapter.notifyDataSetChanged();
        }
        initAddOtherEnable();
    }

    protected void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    /**
     * Requests every teacher owned by the current user. The body's toString text is handed to
     * onGetTeachersSuccess for Gson parsing.
     */
    private void getAllTeacherFromNet() {
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(TeacherApi.class).getAllTeachersByOwnerId(UrlUtil.getAllTeachersByOwnerUrl(getOwnerid())), new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                onGetTeachersSuccess(response.body().toString());
            }

            @Override
            public void onRequestFail(int code, String msg) {
                ToastShowHelper.showSourceErrorToast(InviteTeacherActivity.this, code, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_loading);
    }

    /**
     * Rebuilds the other list from the owner's teachers plus beans made from invitations that are
     * not yet confirmed, sorts it by TeacherBean's natural order, then removes anyone already in
     * the class. For example, teachers A and B, invitation C confirmed and D pending, class
     * holding B gives A and D. Any exception is only printed, and the adapter refresh and dialog
     * dismissal after the try still run.
     */
    private void onGetTeachersSuccess(String response) {
        try {
            RoomOuterBean bean = GsonParseUtil.parseBeanFromJson(response, RoomOuterBean.class);
            // A null parse result returns early, so the refresh and dismissal below are skipped on
            // that path.
            if (bean == null) {
                return;
            }
            otherTeacherBeanList.clear();
            otherTeacherBeanList.addAll(bean.getTeachers());
            List<TeacherBean> teacherInInvitionList = new ArrayList<>();
            List<InvitationBean> invitations = bean.getInvitations();
            for (InvitationBean invitation : invitations) {
                boolean signedUp = invitation.hasConfirmed();
                if (!signedUp) {
                    teacherInInvitionList.add(invitation.createTeacherBean());
                }
            }
            otherTeacherBeanList.addAll(teacherInInvitionList);
            Collections.sort(otherTeacherBeanList);
            filterTeacherInClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
        otherTeacherAdapter.notifyDataSetChanged();
        initAddOtherEnable();
        onHttpAsyncThreadFinish();
        setSubmitMenuVerble();
    }

    /**
     * Matches on getIdentify, so beans with a null identify are never removed. Matches are
     * collected first and removed after the loop, because removing inside the for-each would throw
     * ConcurrentModificationException.
     */
    private void filterTeacherInClass() {
        List<TeacherBean> toDelList = new ArrayList<TeacherBean>();
        for (TeacherBean otherTeacherBean : otherTeacherBeanList) {
            for (TeacherBean teacherBean : addedTeacherBeanList) {
                if (otherTeacherBean.getIdentify() != null && otherTeacherBean.getIdentify().equals(teacherBean.getIdentify())) {
                    toDelList.add(otherTeacherBean);
                    break;
                }
            }
        }
        otherTeacherBeanList.removeAll(toDelList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addTeacher_iniviteall:
                inviteAll();
                break;
            case R.id.addTeacher_add:
                // The add action only runs when Utility.verifyClickTime returns true, so rapid
                // repeated taps do not each start a creation.
                if (Utility.verifyClickTime()) {
                    onAddOneTeacher();

                }
                break;
            case R.id.addTeacher_addOtherBt:
                addOtherTeacher();
                break;
            default:
                break;
        }
    }

    /**
     * Sends invitations to every class teacher who has not signed up, keyed by invitation id.
     */
    private void inviteAll() {
        invite(getAllToBeInviteTeacher());
    }

    /**
     * The log line reads teacherIds[0], so the array needs at least one id. The invite-all button
     * is enabled only when at least one unsigned class teacher exists. The JSON pairs the current
     * user id with the given ids.
     */
    public void invite(String[] teacherIds) {

        Log.d("TAG", "teachersId=" + teacherIds[0]);
        final JSONObject json = JsonCreator.createInviteAllteachers(GlobalApplication.getInstance().getUserId_2(), teacherIds);
        TeacherApi teacherApi = RetrofitBase.retrofit().create(TeacherApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        addToUiCallEnqueue(this, teacherApi.createInviteAllTeachers(UrlUtil.getInviteAllTeachersUrl(), requestBody), new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                onInviteAllTeacherSuucess();

            }

            @Override
            public void onRequestFail(int code, String msg) {
                ToastShowHelper.showSourceErrorToast(InviteTeacherActivity.this, code, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Posts userId, groupId and remove=false to the group-edit endpoint on the Java base URL.
     * Success is ignored, and a failure shows a toast as "code:message".
     */
    private void editFromTecentGroup(String groupIds, String userId) {
        Map<String, Object> map = new HashMap<>();
        TeacherApi tebetApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(TeacherApi.class);
        map.put("userId", userId);
        map.put("groupId", groupIds);// 群组ID
        map.put("remove", false);

        addToUiCallEnqueue(this, tebetApi.editFromTimGroup(map), new NetRequestListener() {
            @Override
            public void onRequestFail(int code, String msg) {
                msg = code + ":" + msg;
                ToastShowHelper.showToast(msg, false, false);
            }

            @Override
            public void onRequestSuc(int code, Response response) {

            }

            @Override
            public void unconnectedNetwork() {

            }
        }, false, R.string.progressdialog_submit);
    }

    /**
     * Informational dialog only; its single button closes it with no listener.
     */
    private void onInviteAllTeacherSuucess() {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_inviteAllTeacher).setMessage(R.string.msg_inviteteacher)
                .setNegativeButton(R.string.dialog_button_ok, null).create()
                .show();
    }

    /**
     * Collects invitation ids, not user ids, since unsigned teachers have no account id yet.
     */
    private String[] getAllToBeInviteTeacher() {
        List<String> toBeInviteIdList = new ArrayList<>();
        for (TeacherBean bean : addedTeacherBeanList) {
            if (!bean.isSignedUser()) {
                toBeInviteIdList.add(bean.getInvitionId());
            }
        }
        return getArrFromList(toBeInviteIdList);
    }

    /**
     * Validation also sets contactType. The avatar upload is asynchronous, and creation continues
     * in upLoadAvatarSuccess or upLoadAvatarFailed. Only the non-CN branch shows the submit dialog
     * here.
     */
    private void onAddOneTeacher() {
        if (!checkAddInfoIsRight()) {
            return;
        }
        if (PropertyUtil.isCn()) {
            if (!nameNull && !contactNull) {
                upLoadAvatar();
            }
        } else {
            if (!nameNull && !contactNull) {
                upLoadAvatar();
                ProgressDialogUtil.showSubmit(progressDialog);
            }
        }
    }

    /**
     * The teacher is still created when the avatar upload fails, using whatever media id and URL
     * MediaJsonRawDataParser reads from that object.
     */
    @Override
    protected void upLoadAvatarFailed(JSONObject jsonObject, String... path) {
        addTeacher(jsonObject);
    }

    @Override
    protected void upLoadAvatarSuccess(JSONObject jsonObject, String... path) {
        addTeacher(jsonObject);
    }


    /**
     * Builds the create-teacher request. In the CN build the display name is just the first name;
     * elsewhere it is the selected gender string joined directly to the first name with no
     * separator. Email or phone is filled according to contactType from the last validation, and
     * the role is fixed to COLLABORATOR. On success the fields are cleared and the result joins
     * the class list; either outcome closes the progress dialog.
     */
    private void addTeacher(JSONObject avatarId) {
        String avatarMediaId = MediaJsonRawDataParser.getMediaId(avatarId);
        String mediaMediaUrl = MediaJsonRawDataParser.getFullMediaUrl(avatarId);
        // Stores the local head bitmap in the image cache under the uploaded media URL.
        ImageUtility.saveBitmapToCacheFile(getHeadBitmap(), mediaMediaUrl);
        String displayName =PropertyUtil.isCn() ? getFirstName() : getGender() + getFirstName();
        CreateTeacherBody addTeacherBody = new CreateTeacherBody(displayName, getLastName());
        addTeacherBody.setAvatarId(avatarMediaId);
        String phone = null;
        String email = null;
        String contactStr = getUserContactStr();
        if (contactType != null) {
            if (contactType.equals("email")) {
                email = contactStr;
                addTeacherBody.setEmail(email);
            } else if (contactType.equals("phone")) {
               phone = contactStr;
                addTeacherBody.setPhoneNumber(phone);
            }
        }

        List<String> centerIds = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();

        if (GlobalApplication.getInstance().getChooseChildBean() != null) {
            centerIds.add(GlobalApplication.getInstance().getmCurrentCenterBean().getId());
        }
        if (GlobalApplication.getInstance().getAccountBean() != null && GlobalApplication.getInstance().getAccountBean().getCurrentRoombean() != null) {
            // Appending "" turns the group id into the String the list expects.
            groupIds.add(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getGroup_id() + "");
        }

        addTeacherBody.setCenterIds(centerIds);
        addTeacherBody.setGroupIds(groupIds);
        addTeacherBody.setRole("COLLABORATOR");

        HttpFactory.getInstance().initHttp(TeacherApi.class).createTeacher(addTeacherBody)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<AddTeacherBean>() {

                    @Override
                    protected void onHandleSuccess(AddTeacherBean bean) {
                        ToastShowHelper.showToast(getResources().getString(R.string.toast_info_add_teacher),true,false);
                        firstNameEt.setText("");
                        lastNameEt.setText("");
                        contactEt.setText("");
                        onAddTeacherSuccess(bean);
                        ProgressDialogUtil.dismissDialog(progressDialog);
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        ToastShowHelper.showToast(getResources().getString(R.string.toast_add_failed)+msg,true,false);
                        ProgressDialogUtil.dismissDialog(progressDialog);

                    }
                });

    }

    /**
     * Only the test entry testOnAddTeacherSuccess calls this. It reads id and code from the
     * response JSON, stores the id in invateId and posts message 100 so mHandler invites this
     * teacher. A JSONException leaves the list unchanged, though the form has already been reset
     * by then.
     */
    private void onAddTeacherSuccess(String response, TeacherBean bean) {
        resetAvatar();
        com.lg.newbackend.support.utility.Utility.hideIm(this, contactEt);
        com.lg.newbackend.support.utility.Utility.hideIm(this, firstNameEt);
        com.lg.newbackend.support.utility.Utility.hideIm(this, lastNameEt);

        try {
            JSONObject object = new JSONObject(response);
            String teacherId = object.getString("id");
            String invitationCode = object.getString("code");
            bean.setInvitionId(teacherId);
            invateId = teacherId;
            Log.d(TAG, "Id=" + invateId);

            Log.d(TAG, "code=" + invitationCode);

            mHandler.sendEmptyMessage(100);

            bean.setInvitionCode(invitationCode);
            InvitationBean.GroupInTokenBean groupInTokenBean = createCurrentGroupBean();
            bean.addGroups(groupInTokenBean);
            addedTeacherBeanList.add(bean);
            showCurrentTeactherView();
            addTeacherAdapter.notifyDataSetChanged();
            initInviteAllEnable();
            saveTeachersToDB();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts the server bean into a class-list TeacherBean: a missing last name becomes "",
     * avatar fields are copied only when both id and URL are present, the bean starts checked, and
     * its invitation id is the server id. Unlike the string-based overload, it sets invateId but
     * posts no invite message.
     */
    private void onAddTeacherSuccess(AddTeacherBean bean) {
        resetAvatar();
        com.lg.newbackend.support.utility.Utility.hideIm(this, contactEt);
        com.lg.newbackend.support.utility.Utility.hideIm(this, firstNameEt);
        com.lg.newbackend.support.utility.Utility.hideIm(this, lastNameEt);

        if (bean.getLastName() == null || TextUtils.isEmpty(bean.getLastName())) {
            bean.setLastName("");
        }

        TeacherBean teacherBean = new TeacherBean(bean.getDisplayName(), bean.getFirstName(), bean.getLastName());
        teacherBean.setId_str(bean.getId());
        teacherBean.setDisplayName(bean.getDisplayName());
        if (bean.getAvatarMediaId() != null && bean.getAvatarMediaUrl() != null) {
            teacherBean.setAvatar_media_id(bean.getAvatarMediaId().toString());
            teacherBean.setAvatarurl(bean.getAvatarMediaUrl().toString());
        }
        teacherBean.setChecked(true);
        teacherBean.setUser_email(bean.getEmail());
        teacherBean.setInvitionId(bean.getId());

        invateId = bean.getId();
        Log.d(TAG, "Id=" + invateId);
        InvitationBean.GroupInTokenBean groupInTokenBean = createCurrentGroupBean();
        teacherBean.addGroups(groupInTokenBean);
        addedTeacherBeanList.add(teacherBean);
        showCurrentTeactherView();
        addTeacherAdapter.notifyDataSetChanged();
        initInviteAllEnable();
        saveTeachersToDB();

    }


    /**
     * Takes the group id and name from the application-wide state, not from getRoomBean.
     */
    private InvitationBean.GroupInTokenBean createCurrentGroupBean() {
        InvitationBean.GroupInTokenBean groupInTokenBean =
                new InvitationBean.GroupInTokenBean(GlobalApplication.getInstance().getGroupId(), GlobalApplication.getInstance().getGroupName());
        return groupInTokenBean;
    }


    /**
     * Clearing the fields fires the text watchers, which set nameNull and contactNull back to true
     * and restore the button's normal colour.
     */
    private void resetAvatar() {
        resetUri();
        headImage.setImageResource(R.drawable.ease_default_avatar);
        contactEt.setText("");
        firstNameEt.setText("");
        lastNameEt.setText("");
    }

    public void addOtherTeacher() {

        boolean isRight = checkIsRight();
        if (!isRight) {
            return;
        }
        addOtherClassTeachers();

    }

    /**
     * Fails only when no checked teacher exists in the other list, signed or unsigned.
     */
    private boolean checkIsRight() {
        Boolean isRight = true;
        if (getTeacherIdList(otherTeacherBeanList, true, true).size() == 0 && getTeacherIdList(otherTeacherBeanList, false, true).size() == 0) {
            ToastShowHelper.showToast(R.string.toast_nooneselected, true,true);
            isRight = false;
        }
        return isRight;
    }

    /**
     * Signed and unsigned teachers go through separate endpoints. Each success moves only its own
     * subset, so if one request fails the other subset still moves.
     */
    private void addOtherClassTeachers() {
        List<String> unsignedTeacherlist = null;
        List<String> signedTeacherlist = getTeacherIdList(otherTeacherBeanList, true, true);
        if (signedTeacherlist.size() > 0) {
            addSignedTeacher(signedTeacherlist);
        }
        unsignedTeacherlist = getTeacherIdList(otherTeacherBeanList, false, true); // 邀请后的老师
        if (unsignedTeacherlist.size() > 0) {
            addUnsignedTeacher(unsignedTeacherlist);
        }
    }

    /**
     * Signed beans yield getId and unsigned ones yield getInvitionId. For example, with A signed
     * and checked, B unsigned and checked, and C signed and unchecked, (true,true) gives A's id,
     * (false,true) gives B's invitation id, and (true,false) gives the ids of A and C.
     */
    private List<String> getTeacherIdList(List<TeacherBean> beanList, boolean signed, boolean onlyChecked) {
        List<String> arr = new ArrayList<>();
        for (TeacherBean bean : beanList) {
            if (bean.isSignedUser() == signed && (!onlyChecked || bean.isChecked())) {
                String str = signed ? bean.getId() : bean.getInvitionId();
                arr.add(str);
            }
        }
        return arr;
    }

    /**
     * Sends the current group id with the user ids. On success it moves the teachers that are
     * checked and signed when the response arrives, then calls editFromTecentGroup once for each
     * id that was sent.
     */
    private void addSignedTeacher(final List<String> teacherIDList) {

        final JSONObject json = JsonCreator.createAddSignedteachers(getGroupid(), getArrFromList(teacherIDList));
        TeacherApi teacherApi = RetrofitBase.setHeadersWithNetUrl().create(TeacherApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        addToUiCallEnqueue(this, teacherApi.addSignedCollaboratorsToGroups(UrlUtil.getAddSignedCollaboratorsToGroupsUrl(), requestBody), new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                onAddTeachersSuccess(true);
                for (String id : teacherIDList) {
                    editFromTecentGroup(getGroupid(), id);
                }
            }

            @Override
            public void onRequestFail(int code, String msg) {
                ToastShowHelper.showSourceErrorToast(InviteTeacherActivity.this, code, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Tags each checked bean of the given kind with the current group, moves it from the other
     * list to the class list, refreshes both adapters and buttons, and saves the class list.
     */
    private void onAddTeachersSuccess(boolean signed) {
        List<TeacherBean> signedTeacherList = getCheckedTeacherList(signed);
        for (TeacherBean bean : signedTeacherList) {
            InvitationBean.GroupInTokenBean groupInTokenBean = createCurrentGroupBean();
            bean.addGroups(groupInTokenBean);
        }
        otherTeacherBeanList.removeAll(signedTeacherList);
        otherTeacherAdapter.notifyDataSetChanged();
        addedTeacherBeanList.addAll(signedTeacherList);
        showCurrentTeactherView();
        addTeacherAdapter.notifyDataSetChanged();
        initInviteAllEnable();
        initAddOtherEnable();
        saveTeachersToDB();
    }

    /**
     * Hides the class list and its header when no teacher is in the class.
     */
    private void showCurrentTeactherView() {
        if (addedTeacherBeanList.size() < 1) {
            addTeacher_listview_layout.setVisibility(View.GONE);
            teacher_in_classroom.setVisibility(View.GONE);
        } else {
            addTeacher_listview_layout.setVisibility(View.VISIBLE);
            teacher_in_classroom.setVisibility(View.VISIBLE);
        }
    }

    private List<TeacherBean> getCheckedTeacherList(boolean signed) {
        List<TeacherBean> list = new ArrayList<>();
        for (TeacherBean bean : otherTeacherBeanList) {
            if (bean.isChecked() && bean.isSignedUser() == signed) {
                list.add(bean);
            }
        }
        return list;
    }

    private int getCheckedTeacherCount() {
        int result = 0;
        for (TeacherBean bean : otherTeacherBeanList) {
            if (bean.isChecked()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Here the group id is part of the URL; the body carries only the invitation ids.
     */
    private void addUnsignedTeacher(List<String> teacherIDList) {

        JSONObject json = JsonCreator.createAddUnignedteachers(getArrFromList(teacherIDList));
        TeacherApi teacherApi = RetrofitBase.setHeadersWithNetUrl().create(TeacherApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        addToUiCallEnqueue(this, teacherApi.addUnsignedCollaboratorsToGroups(UrlUtil.getAddUnsignedCollaboratorsToGroupsUrl(getGroupid()), requestBody), new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                onAddTeachersSuccess(false);
            }

            @Override
            public void onRequestFail(int code, String msg) {
                ToastShowHelper.showSourceErrorToast(InviteTeacherActivity.this, code, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * The snapshot keeps the background thread from iterating the live list, which the UI thread
     * keeps mutating. The stored teachers for the current group id are deleted and replaced by the
     * snapshot. shutdown lets the submitted task finish and then ends the executor's thread.
     */
    private void saveTeachersToDB() {
        final List<TeacherBean> teachersSnapshot = new ArrayList<>(addedTeacherBeanList);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                TeacherDBDao.deleteTeachers(GlobalApplication.getInstance().getGroupId());
                TeacherDBDao.insertTeachersProfile(teachersSnapshot);
            }
        });
        executor.shutdown();
    }

    /**
     * Returns false and shows an error when a required field is empty or the contact is malformed,
     * and as a side effect sets contactType for addTeacher. The CN build checks the contact
     * against the phone pattern before the email pattern. Non-CN builds require both names,
     * returning early on each, and accept only email. An empty contact is flagged at the top
     * without an early return.
     */
    private boolean checkAddInfoIsRight() {
        boolean result = true;
        String contact = getUserContactStr();
        if (TextUtils.isEmpty(contact)) {
            contactEt.setError(getString(R.string.toast_Error_required));
            AnimPlayer.with(Techniques.Shake).playOn(contactEt);
            result = false;
        }
        if (PropertyUtil.isCn()) {
            String firstName = getFirstName();
            if (TextUtils.isEmpty(firstName)) {
                firstNameEt.setError(getString(R.string.toast_Error_required));
                AnimPlayer.with(Techniques.Shake).playOn(firstNameEt);
                result = false;
            }
            Pattern p = Pattern.compile(LoginSignUpUtils.PHONE_PATTERN);
            Matcher m = p.matcher(contact);
            if (m.matches()) {
                contactType = "phone";
            } else if (LoginSignUpUtils.email_pattern.matcher(contact).matches()) {
                contactType = "email";
            } else if (!TextUtils.isEmpty(contact)) {	//格式
                ToastUtils.showToast(InviteTeacherActivity.this, getResources().getString(R.string.toast_contact_error));//联系方式不合法
                return false;
            }
        } else {
            String firstName = getFirstName();
            if (TextUtils.isEmpty(firstName)) {
                firstNameEt.setError(getString(R.string.toast_Error_required));
                AnimPlayer.with(Techniques.Shake).playOn(firstNameEt);
                return false;
            }
            String lastName = getLastName();
            if (TextUtils.isEmpty(lastName)) {
                lastNameEt.setError(getString(R.string.toast_Error_required));
                AnimPlayer.with(Techniques.Shake).playOn(lastNameEt);
                return false;
            }
            if (LoginSignUpUtils.email_pattern.matcher(contact).matches()) {
                contactType = "email";
            } else if (!TextUtils.isEmpty(contact)) {	//格式
                ToastUtils.showToast(InviteTeacherActivity.this, getResources().getString(R.string.toast_contact_error));//联系方式不合法
                return false;
            }
        }
        return result;
    }

    /**
     * Puts a bean back into the other-class list; it does not remove the bean from the class list.
     */
    public void onDeleteTeacherFromCurrentGroup(TeacherBean bean) {
        otherTeacherBeanList.add(bean);
        otherTeacherAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Does nothing until submitMenu is set; after that the item is visible only when the class has
     * at least one teacher.
     */
    private void setSubmitMenuVerble() {
        if (submitMenu == null) {
            return;
        }
        boolean visible = addedTeacherBeanList.size() > 0 ? true : false;
        submitMenu.setVisible(visible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home returns the result through finishActivity, then still passes the item to the
        // superclass.
        if (id == android.R.id.home) {
            finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
        super.onBackPressed();
    }

    /**
     * A result is set only when the activity was started for a result, since getCallingActivity is
     * otherwise null. The hosting activity receives the current class list under
     * ADDEDTEACHERBEANLIST.
     */
    private void finishActivity() {
        com.lg.newbackend.support.utility.Utility.hideIm(this, contactEt);
        ComponentName name = getCallingActivity();
        if (name != null) {
            Intent intent = new Intent(this, name.getClass());
            intent.putExtra(ADDEDTEACHERBEANLIST, (ArrayList<? extends Parcelable>) addedTeacherBeanList);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * An array of exactly list.size() lets toArray fill it in place.
     */
    private String[] getArrFromList(List<String> list) {
        String[] arr = new String[list.size()];
        list.toArray(arr);
        return arr;
    }

    /**
     * Resolved once and cached: first from the GROUP intent extra, then from the account's current
     * room.
     */
    public RoomBean getRoomBean() {
        if (classBean == null) {
            Intent intent = getIntent();
            classBean = intent.getParcelableExtra(GROUP);
        }
        if (classBean == null) {
            classBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
        }
        return classBean;
    }


    private String getGroupid() {
        return getRoomBean().getGroup_id();
    }

    private String getOwnerid() {
        return GlobalApplication.getInstance().getUserId_2();
    }

    /**
     * Maps the spinner position into the gender string array, so the array and the spinner entries
     * must line up.
     */
    private String getGender() {
        String[] str = getResources().getStringArray(R.array.gender);
        int postition = genderSp.getSelectedItemPosition();
        return str[genderSp.getSelectedItemPosition()];
    }

    private String getUserName() {
        return getFirstName() + " " + getLastName();
    }

    /**
     * Trimmed, so input made only of spaces counts as empty in validation.
     */
    private String getUserContactStr() {
        return contactEt.getText().toString().trim();
    }

    private String getFirstName() {
        return firstNameEt.getText().toString().trim();
    }

    /**
     * Returns the trimmed last name, or "" when it is blank; the CN build hides this field, so it
     * yields "" there.
     */
    private String getLastName() {
        if (lastNameEt.getText().toString().trim() == null || TextUtils.isEmpty(lastNameEt.getText().toString().trim())) {
            return "";
        }
        return lastNameEt.getText().toString().trim();
    }

    /**
     * Chooses the format with Utility.isChinese; elsewhere the gender string is prefixed directly
     * to "first last".
     */
    private String getName() {
        if (com.lg.newbackend.support.utility.Utility.isChinese()) {
            return getUserName();
        } else {
            return getGender() + getUserName();
        }
    }


    /**
     * Returns the text of the selected gender spinner item.
     */
    private String getContactType() {
        return genderSp.getSelectedItem().toString();
    }

    /*for test*/
    public void onGetTeacherFromNetSuccess(String response) {
        // Test hook that feeds a raw JSON string through the same path as a successful fetch.
        onGetTeachersSuccess(response);
    }

    /*for test*/
    public void testOnAddTeacherSuccess(String response, TeacherBean bean) {
        // Test hook: first moves the checked signed teachers, then runs the string-based creation
        // handler, which also posts the invite message.
        onAddTeachersSuccess(true);
        onAddTeacherSuccess(response, bean);
    }
}
