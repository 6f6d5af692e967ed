/*
 * Loads the current user's push messages from the local database, orders unread before read and
 * lists them. A tap opens the detail screen with the message bean as an extra. If the message was
 * unread, a background task marks it read in the database, then posts a HaveUnreadPushMessageEvent
 * built from a fresh unread query on EventBus. Back on the main thread it flags the in-memory item
 * read and refreshes the list.
 */
package com.lg.newbackend.ui.view.PushMessage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.bus.HaveUnreadPushMessageEvent;
import com.lg.newbackend.support.database.dao.PushMessageDBDao;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.adapter.students.PushMessageCenterAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心界面
 */
public class PushMessageCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private PushMessageCenterAdapter adapter;
    List<PushMessageBean> pushMessageBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message_center);
        headbarInit();
        listView = (ListView) findViewById(R.id.listView);
        //获取消息中心消息列表
        pushMessageBeanList = PushMessageDBDao.getPushNotification(GlobalApplication.getInstance().getUserId_2());
        LogUtil.i("TAG", "消息中心：" + GsonParseUtil.getGson().toJson(pushMessageBeanList));
        //未读的在前，已读的在后面
        Collections.sort(pushMessageBeanList, new Comparator<PushMessageBean>() {
            @Override
            public int compare(PushMessageBean o1, PushMessageBean o2) {
                if (o1.isHasRead() && !o2.isHasRead()) {
                    return 1;
                } else if (!o1.isHasRead() && o2.isHasRead()) {
                    return -1;
                }
                return 0;
            }
        });
        adapter = new PushMessageCenterAdapter(this, pushMessageBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void headbarInit() {
        ActionBarUtil.configPushMessageCenter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final PushMessageBean pushMessageBean = pushMessageBeanList.get(position);
        Intent intent = new Intent(this, PushMessageDetailActivity.class);
        //传递消息实体对象
        intent.putExtra("pushMessageBean", pushMessageBean);
        startActivity(intent);
        // Messages already read open the detail screen without any database write or event.
        if (pushMessageBean.isHasRead()) {
            return;
        }
        //将本地数据库中此消息更新为已读状态
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                PushMessageDBDao.updatePushMessageHasReadById(pushMessageBeanList.get(position).getId());
                //重新获取未读消息，通过EventBus发送出去
                EventBus.getDefault().post(new HaveUnreadPushMessageEvent(PushMessageDBDao.getUnreadMessageFromDb()));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                //更新成功后，此消息item为已读状态
                pushMessageBeanList.get(position).setHasRead(true);
                adapter.notifyDataSetChanged();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
