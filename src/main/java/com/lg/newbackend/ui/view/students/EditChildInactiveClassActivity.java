/*
 * Shows a read-only profile of a child from an inactive class and lets the user either restore the
 * child or delete it permanently. onCreate builds the views, wires the two buttons, then fills the
 * views from saved state or from the launching intent. Each button opens a RemoveFragment
 * confirmation whose callback runs restore or remove, chosen by its typeIndex. Both send their
 * request through addToUiCallEnqueue. On success they update the local student table on a one-off
 * background thread, then post message 0 to a main-thread handler that sets the result and closes
 * the screen.
 */
package com.lg.newbackend.ui.view.students;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.LastGroupInfo;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.dialog.dialogFragment.RemoveFragment;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

@SuppressWarnings("unused")
public class EditChildInactiveClassActivity extends  BaseActivity implements View.OnClickListener {

    /**
     * These keys are shared by the intent extras, the saved-state bundle and the result intent.
     * CHILDBEAN and GROUP are read on start; HASCHANGEDGROUP and ISDELETE are only written into
     * the result.
     */
    public static final String CHILDBEAN = "childBean";
    public static final String GROUP = "group";
    public static final String HASCHANGEDGROUP = "haschangedgroup";
    public static final String ISDELETE = "isDelete";

    private TextView last_name;
    private TextView first_name;
    private TextView birth_of_date;

    private CheckBox private_photo_checkbox;
    private TextView private_textview;

    private TextView child_center;
    private TextView child_classroom;

    private TextView child_last_center;
    private TextView child_last_classroom;
    private TextView last_rating_framework;

    private TextView tv_file_name_title;
    private Button restore;
    private Button remove;
    private ImageView avatarView;

    private RoomBean roomBean;
    private ChildBean childBean;
    /**
     * Taken from childBean in initData; restore reinserts the child's profile under this group's
     * id.
     */
    private LastGroupInfo lastGroupInfo;

    private LinearLayout lay_last_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_child_inactive_class);
        ActionBarUtil.configEditChild(this);
        // Views must be looked up before listeners are attached and before initData writes into
        // them, so these three init calls keep this order.
        initView();
        initListener();
        initData(savedInstanceState);
        if (PropertyUtil.isCn()) {
            showCnView();
        }
    }

    /**
     * 中国版页面：隐藏私密照片选项
     */
    private void showCnView() {
        //private_photo 隐藏
        private_photo_checkbox.setVisibility(View.GONE);
    }

    private void initView() {
        tv_file_name_title = (TextView) findViewById(R.id.tv_file_name_title);
        first_name = (TextView) findViewById(R.id.first_name);
        last_name = (TextView) findViewById(R.id.last_name);
        birth_of_date = (TextView) findViewById(R.id.birth_of_date);
        child_center = (TextView) findViewById(R.id.child_center);
        child_classroom = (TextView) findViewById(R.id.child_classroom);
        child_last_center = (TextView) findViewById(R.id.child_last_center);
        child_last_classroom = (TextView) findViewById(R.id.child_last_classroom);
        last_rating_framework = (TextView) findViewById(R.id.last_rating_framework);
        private_textview = (TextView) findViewById(R.id.private_textview);
        lay_last_name = (LinearLayout) findViewById(R.id.lay_last_name);
        restore = (Button) findViewById(R.id.child_restore);
        remove = (Button) findViewById(R.id.child_removeClass);
        private_photo_checkbox = (CheckBox) findViewById(R.id.private_photo_checkbox);
        avatarView = (ImageView) findViewById(R.id.avatarView);
        // In the CN build the name title changes and the last-name row is hidden; initData matches
        // this by showing the full child name in first_name.
        if (PropertyUtil.isCn()) {
            tv_file_name_title.setText(R.string.layout_name);
            lay_last_name.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the action bar home button, closes the screen without setting a
        // result.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both beans are parcelled so initData can rebuild the screen after the activity is
        // recreated.
        outState.putParcelable(CHILDBEAN, childBean);
        outState.putParcelable(GROUP, roomBean);
    }

    private void initData(Bundle savedInstanceState) {
        // After recreation the beans come from the bundle written in onSaveInstanceState; on first
        // launch they come from the intent extras.
        if (savedInstanceState != null) {
            childBean = savedInstanceState.getParcelable(CHILDBEAN);
            roomBean = savedInstanceState.getParcelable(GROUP);
        } else {
            childBean = getIntent().getParcelableExtra(CHILDBEAN);
            roomBean = getIntent().getParcelableExtra(GROUP);
        }
        if (childBean != null) {
            Log.d("TAG", "=====================>" + GsonParseUtil.getGson().toJson(childBean).toString());
            lastGroupInfo = childBean.getLastGroup();
            DisplayImageOptions imageOptions = ImageLoaderUtil.createAvatarDisplayImageOptions();
            ImageLoaderUtil.getImageLoader().displayImage(childBean.getChildAvatar(), avatarView, imageOptions);
            if(PropertyUtil.isCn()){
                first_name.setText(childBean.getChildName());
            }else{
                first_name.setText(childBean.getFirst_name());
            }
            last_name.setText(childBean.getLast_name());
            // The birth date is formatted only when present; otherwise the field keeps what the
            // layout gives it.
            if (!TextUtils.isEmpty(childBean.getBirth_date())) {
                String data = DateAndTimeUtility.showDate(this, "yyyy-MM-dd", childBean.getBirth_date());
                birth_of_date.setText(data);
            }

            if (childBean.isPrivate_photo()) {
                private_photo_checkbox.setChecked(true);
                private_textview.setVisibility(View.VISIBLE);
            } else {
                private_photo_checkbox.setChecked(false);
                private_textview.setVisibility(View.GONE);
            }
            // The checkbox only mirrors the private_photo flag; disabling it keeps this screen
            // read-only.
            private_photo_checkbox.setEnabled(false);
            if (lastGroupInfo != null) {
                child_last_classroom.setText(lastGroupInfo.getName());
                last_rating_framework.setText(lastGroupInfo.getFrameworkName());
                child_last_center.setText(lastGroupInfo.getCenterName());
                // child_center also shows the last group's center name. With no last group, both
                // center fields and the last-class fields stay unset.
                child_center.setText(lastGroupInfo.getCenterName());
            }
        }
        // When no room came in, the account's current room is used so the classroom line can still
        // be filled.
        if(roomBean == null){
            roomBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
        }
        if (roomBean != null) {
            Log.d("TAG", "=====================>" + GsonParseUtil.getGson().toJson(roomBean).toString());
            // An inactive room shows the inactive-children label instead of its center name.
            if (roomBean.isInactive()) {
                child_classroom.setText(R.string.inactive_children);
            } else {
                child_classroom.setText(roomBean.getCenter_name());
            }
        }
    }

    private void initListener() {
        restore.setOnClickListener(this);
        remove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Remove uses dialog type 1 and restore uses type 0; doneListener maps these back to
        // remove() and restore().
        switch (v.getId()) {
            case R.id.child_removeClass:
                createDialog(getResources().getString(R.string.dialog_permanent_delete_title), getResources().getString(R.string.dialog_permanent_delete_child_text), 1);
                break;
            case R.id.child_restore:
                String text = getResources().getString(R.string.dialog_restore_child_text);
                createDialog(getResources().getString(R.string.dialog_restore_child_title), text, 0);
                break;
        }
    }

    private void restore() {
        // Without a child bean there is no id to send, so confirming the dialog does nothing.
        if (childBean == null) {
            return;
        }
        String childId = childBean.getChildId();

        ChildApi childApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);
        JSONObject jsonObject = new JSONObject();
        // The restore request body is an empty JSON object; the child is picked by the id in the
        // URL from UrlUtil.getRestoreChildUrl.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

        addToUiCallEnqueue(this, childApi.reatoreChild(UrlUtil.getRestoreChildUrl(childId), requestBody), new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                // Database work runs on a fresh single-thread executor to keep it off the main
                // thread. Calling shutdown right after submit still lets the queued task finish,
                // and the thread ends afterwards.
                ExecutorService instance = Executors.newSingleThreadExecutor();
                instance.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The row under the child's current group is removed. If a last group is
                        // known, lastGroup is cleared on the bean and the profile is inserted
                        // again under that group's id, with both flag arguments passed as "false".
                        StudentDBDao.deleteOneStudent(childBean.getGroup_id(), childBean.getChildId());
                        if (lastGroupInfo != null) {
                            childBean.setLastGroup(null);
                            StudentDBDao.insertStudentProfile(lastGroupInfo.getId(), childBean.getChildId(), GsonParseUtil.getGson().toJson(childBean), "false", "false");
                        }
                        // The message is sent only after the database writes, so finishActivity
                        // runs after the local table is updated; here it is delayed by 500 ms,
                        // unlike in remove().
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                });
                instance.shutdown();
            }

            @Override
            public void onRequestFail(int code, String message) {
                ToastShowHelper.showSourceErrorToast(EditChildInactiveClassActivity.this, code, message);
            }

            @Override
            public void unconnectedNetwork() {
            }
        }, true, R.string.progressdialog_submit);
    }

    private void remove() {
        if (childBean == null) {
            return;
        }
        String childId = childBean.getChildId();

        ChildApi childApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);

        // Permanent deletion sends no body; the child is chosen only by the id inside the delete
        // URL.
        addToUiCallEnqueue(this, childApi.deleteChildFromInactiveClass(UrlUtil.getDeleteChildFromInactive(childId)), new NetRequestListener() {

            @Override
            public void onRequestSuc(int code, Response response) {
                ExecutorService instance = Executors.newSingleThreadExecutor();
                instance.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Only the local row is dropped here, and message 0 is sent at once to
                        // close the screen.
                        StudentDBDao.deleteOneStudent(childBean.getGroup_id(), childBean.getChildId());
                        handler.sendEmptyMessage(0);
                    }
                });
                instance.shutdown();
            }

            @Override
            public void onRequestFail(int code, String message) {
                ToastShowHelper.showSourceErrorToast(EditChildInactiveClassActivity.this, code, message);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Bound to the main looper, so finishActivity runs on the UI thread even though the message
     * comes from the executor thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                finishActivity();
            }
        }
    };


    private void finishActivity() {
        ComponentName componentName = getCallingActivity();
        // getCallingActivity is non-null only when this screen was started for a result. In that
        // case the child bean is returned with RESULT_OK, plus HASCHANGEDGROUP and ISDELETE, which
        // are both true for restore and remove alike.
        if (componentName != null) {
            Intent intent = new Intent(this, componentName.getClass());
            intent.putExtra(CHILDBEAN, childBean);
            LogUtil.i("+++====" + GsonParseUtil.getGson().toJson(childBean));
            intent.putExtra(HASCHANGEDGROUP, true);
            intent.putExtra(ISDELETE, true);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void createDialog(String title, String contentText, int typeIndex) {
        RemoveFragment removeFragment = new RemoveFragment();
        Bundle dialogBundle = new Bundle();
        dialogBundle.putString("contentText", contentText);
        dialogBundle.putString("title", title);
        dialogBundle.putInt("typeIndex", typeIndex);
        removeFragment.setArguments(dialogBundle);
        removeFragment.show(getFragmentManager(), RemoveFragment.class.getSimpleName());
        // The typeIndex stored in the arguments is the value doneListener expects back to choose
        // the action.
        removeFragment.setListener(doneListener);
    }

    RemoveFragment.DoneListener doneListener = new RemoveFragment.DoneListener() {
        @Override
        public void done(int typeIndex) {
            // Any typeIndex other than 0 or 1 does nothing.
            if (typeIndex == 0) {
                //restore child
                restore();
            } else if (typeIndex == 1) {
                //remove child
                remove();
            }
        }
    };
}
