/*
 * Keeps the class's children in one sorted list, shown through AddChildrenAdapter, and grows it
 * one child at a time from the name fields. In a demo class each add takes an id from
 * DemoClassGenerater; otherwise it posts the child as JSON through ChildApi and waits for the
 * server's copy. Both paths end in onAddChildSuccess, which sorts, refreshes, clears the fields
 * and writes the child to StudentDBDao under the class id. One RequestHolder and one
 * CustomProgressDialog are bound in onCreate, handed to the adapter and exposed through Netable
 * for addToUiCallEnqueue.
 */
package com.lg.newbackend.ui.view.students;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.interfaces.Netable;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.students.AddChildrenAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Adds children to a class (the "group" extra), below the list of its children (the "children"
 * extra) with their parents. Each child is created on the server right away (in a demo class only
 * locally) and stored with the class; leaving the screen hands the whole list back under
 * "children" (request 129).
 */
public class AddChildActivity extends BaseActivity implements View.OnClickListener, Netable {

    public static final String GROUP = "group";
    public static final String CHILDREN = "children";

    private EditText firstNameET;
    private EditText lastNameET;
    private AddChildrenAdapter adapter;
    private RoomBean roomBean;
    private ArrayList<ChildBean> children = new ArrayList<>();
    private CustomProgressDialog progressDialog;
    private RequestHolder requestHolder = new RequestHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);
        ActionBarUtil.configAddChild(this);
        progressDialog = new CustomProgressDialog(this);
        // Bound before the adapter or any request can use the holder or the dialog.
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
        // Saved state comes before the extras, so a recreated screen keeps the children added
        // since it opened. onSaveInstanceState stores them under the same key.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (source != null) {
            roomBean = source.getParcelable(GROUP);
            ArrayList<ChildBean> list = source.getParcelableArrayList(CHILDREN);
            if (list != null) {
                for (ChildBean childBean : list) {
                    // The lists handed in may end with the "add" slot, a null.
                    if (childBean != null) {
                        children.add(childBean);
                    }
                }
            }
        }
        // Without a class handed in, the account's current class is used. addChild reads its group
        // id and checks whether it is a demo class.
        if (roomBean == null) {
            roomBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
        }
        firstNameET = (EditText) findViewById(R.id.addchild_first_name);
        lastNameET = (EditText) findViewById(R.id.addchild_last_name);
        // The cn build names a child in one field.
        if (PropertyUtil.isCn()) {
            lastNameET.setVisibility(View.GONE);
        }
        findViewById(R.id.addchild_add).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.addchild_list);
        // The children list is handed to the adapter. onAddChildSuccess changes this list and then
        // notifies the adapter.
        adapter = new AddChildrenAdapter(this, children, progressDialog, requestHolder);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(GROUP, roomBean);
        outState.putParcelableArrayList(CHILDREN, children);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addchild_add) {
            addChild();
        }
    }

    private void addChild() {
        String firstName = firstNameET.getText().toString().trim();
        // In the cn build the hidden last-name field is ignored, so a child there has only a first
        // name.
        String lastName = PropertyUtil.isCn() ? "" : lastNameET.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            firstNameET.setError(getString(R.string.toast_Error_required));
            return;
        }
        // An empty last name drops out of the display name: "Ann" with "" gives "Ann", while "Ann"
        // with "Lee" gives "Ann Lee".
        String displayName = TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
        // The child id starts as null; the demo path or the server's answer supplies it.
        final ChildBean childBean = new ChildBean(displayName, firstName, lastName, null, roomBean.getGroup_id());
        // A demo class never reaches the server; the child only gets a locally generated id.
        if (Utility.isDemoClass(roomBean)) {
            childBean.setChildId(DemoClassGenerater.generateId());
            onAddChildSuccess(childBean);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                childBean.createPostRequestBean().toString());
        // Sent through the Netable helper, which uses this screen's RequestHolder and progress
        // dialog. The listener below decides what happens with the answer.
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(ChildApi.class).postChild(UrlUtil.getAddChildUrl(), body), new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                ChildBean created = null;
                // A body that fails to parse, or parses without a child id, counts as a failed
                // add. The fields keep their text so the add can be tried again.
                try {
                    created = GsonParseUtil.parseBeanFromJson(response.body().toString(), ChildBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (created == null || created.getChildId() == null) {
                    ToastShowHelper.showToast(R.string.add_child_failed, true, true);
                    return;
                }
                // When the answer lacks a group id, the one that was sent is copied in, so the
                // store and the returned list keep the child under this class.
                if (created.getGroup_id() == null) {
                    created.setGroup_id(childBean.getGroup_id());
                }
                onAddChildSuccess(created);
            }

            @Override
            public void onRequestFail(int requestCode, String msg) {
                ToastShowHelper.showSourceErrorToast(AddChildActivity.this, requestCode, msg);
            }

            // Without a network nothing is shown here.
            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Shared end of both add paths. The list is sorted by ChildBean's own ordering after every
     * add. The fields are cleared for the next child, and the child is stored as JSON under the
     * class id with "false" for both flags.
     */
    private void onAddChildSuccess(ChildBean childBean) {
        children.add(childBean);
        Collections.sort(children);
        adapter.notifyDataSetChanged();
        firstNameET.setText("");
        lastNameET.setText("");
        StudentDBDao.insertStudentProfile(roomBean.getGroup_id(), childBean.getChildId(),
                GsonParseUtil.getGson().toJson(childBean), "false", "false");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Up and back both end here, so the caller gets RESULT_OK with the whole list, including the
     * children it passed in. Null entries it passed are not returned.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(CHILDREN, children);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public RequestHolder getRequestHolder() {
        return requestHolder;
    }

    @Override
    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
