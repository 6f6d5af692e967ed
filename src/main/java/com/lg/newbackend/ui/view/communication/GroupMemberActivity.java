/*
 * Lists the members of a chat group. It pages through the group's member IDs from the Hyphenate
 * group manager on a background thread, then asks the presenter to turn those IDs into user
 * records for the list. Once loading ends, the member count is written into the action bar title.
 * The fields result and members are shared between doInBackground and onPostExecute. The list
 * field backs the adapter and is only replaced in onPostExecute on the main thread. updateUserInfo
 * swaps in a single refreshed entry and re-sorts the list.
 */
package com.lg.newbackend.ui.view.communication;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.SimpleUserInfo;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.communication.presenter.GroupMemberPresenter;
import com.lg.newbackend.support.communication.viewfeatures.GroupMeberView;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.adapter.communication.ProfileSummaryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberActivity extends MVPBaseActivity<GroupMeberView, GroupMemberPresenter> implements GroupMeberView{


    String groupId;
    String type;
    ListView listView;
    List<SimpleUserInfo> list = new ArrayList<>();
    ProfileSummaryAdapter adapter;
    int retry = 0;
    /**
     * Paging cursor state: every fetch after the first passes the cursor returned by the previous
     * page.
     */
    EMCursorResult<String> result = null;
    private List<String> members = new ArrayList<>();
    final int pageSize = 20;
    private EMGroup group;
    ChildBean childBean;
    private TextView tv_title;
    private Context myContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Order matters: initView sets the content view and finds the list view that initData
        // attaches its adapter to, and initActionBar finds tv_title, which onPostExecute writes to
        // later.
        initData();
        initActionBar();
    }

    private void initActionBar() {
        ActionBarUtil.configGroupMember(this);


        // 系统ActionBar的标题控件
        tv_title = (TextView) findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));

    }


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        groupId = getIntent().getStringExtra("groupId");
        type = getIntent().getStringExtra("type");
        childBean = getIntent().getParcelableExtra("childBean");
        adapter = new ProfileSummaryAdapter(this, R.layout.item_profile_summary, list);
        adapter.setChildBean(childBean);
        listView.setAdapter(adapter);
        getGroupInfoFromNet();


    }

    private void getGroupInfoFromNet() {
        AsyncTask<String, Integer, Void> task = new AsyncTask<String, Integer, Void>() {
            @Override
            protected void onPreExecute() {
                onHttpAsyncThreadStart(true, -1);
            }

            @Override
            protected Void doInBackground(String... strings) {
                // Cleared so that a repeated run does not append to the member IDs of an earlier
                // run.
                members.clear();
                // The loop stops when the server returns no cursor or a page with fewer than 20
                // entries. For example, 45 members arrive as pages of 20, 20 and 5, and the page
                // of 5 ends the loop.
                do {
                    try {
                        // The first call passes an empty cursor; each later call passes the cursor
                        // from the previous result.
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId,
                                result != null ? result.getCursor() : "", pageSize);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        // On failure the loop stops, and members keeps whatever pages were already
                        // fetched.
                        break;
                    }
                    members.addAll(result.getData());
                } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // 方法报错时绕过while循环直接走到这步
                if (!members.isEmpty()) {
                    String m = getResources().getString(R.string.group_member_info1);
                    // The title is the localized label followed by the count in full-width
                    // parentheses, for example label（45）.
                    tv_title.setText(m + "（" + members.size() + "）");
                    //根据所有的IM userid获取用户信息
                    List<SimpleUserInfo> simpleUserFromGroupMemberInfo = mPresenter.getSimpleUserFromGroupMemberInfo(members);

                    // A null or empty lookup result leaves the current rows in place instead of
                    // clearing them.
                    if (simpleUserFromGroupMemberInfo != null) {
                        if (!simpleUserFromGroupMemberInfo.isEmpty()) {
                            list.clear();
                            list.addAll(simpleUserFromGroupMemberInfo);
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                onHttpAsyncThreadFinish();
            }
        };
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // queue behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, groupId);
    }

    private void initView() {
        setContentView(R.layout.activity_group_member);
        listView = (ListView) findViewById(R.id.list);
    }

    @Override
    public void loadDate() {

    }

    @Override
    protected GroupMemberPresenter createPresenter() {
        return new GroupMemberPresenter();
    }

    @Override
    public void updateUserInfo(SimpleUserInfo userInfo) {
        // Only users already in the list are refreshed. contains and remove match by equals, so
        // removing and then re-adding swaps in the new object, and the sort restores the order
        // defined by SimpleUserInfo's compareTo.
        if (list.contains(userInfo)) {
            list.remove(userInfo);
            list.add(userInfo);
            Collections.sort(list);
            adapter.notifyDataSetChanged();
        }
    }
}
