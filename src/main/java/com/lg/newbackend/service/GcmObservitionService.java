package com.lg.newbackend.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.PushMessageApi;
import com.lg.newbackend.support.bus.HaveUnreadPushMessageEvent;
import com.lg.newbackend.support.database.dao.PushMessageDBDao;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/*此服务定时从服务器获取推送信息，并把本地没有的推送信息保存在本地。*/
public class GcmObservitionService extends Service {
    public static final long MINUTE = 60000L;
    private RequestHolder requestHolder;
    public GcmObservitionService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestHolder=new RequestHolder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("TAG", "GcmObservitionService onStartCommand~!!!!!");
        // Old messages are pruned on the thread pool before polling starts. Each start call
        // schedules a further Timer.
        deleteCachePushMessageFromDb();
        stratTimerTask();
        return super.onStartCommand(intent, flags, startId);
    }

//删除数据库中保存的时间超过一周的PushMessage
    private void deleteCachePushMessageFromDb() {
        new DeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
//开始轮询
    private void stratTimerTask() {
        // Captured once, so every poll from this Timer queries with the same timestamp.
        final String date=DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
        TimerTask onSpeecherOnlineTimerTask=new TimerTask() {
            @Override
            public void run() {
                // Checked on every tick. A logged-out account stops the service instead of
                // polling.
                if (GlobalApplication.getInstance().getAccountBean() == null) {//判断是否登录
                    stopSelf();//账户登出，停止服务
                } else {
                    getGcmMessage(date);
                }
            }
        };
        Timer timer=new Timer();
        // First run at once, then every 1000*60*30 = 1,800,000 ms, i.e. 30 minutes.
        timer.schedule(onSpeecherOnlineTimerTask, 0, 1000*60*30);
    }
//从服务器获取PushMessage信息
    public void getGcmMessage(String date) {
        String userId_2= GlobalApplication.getInstance().getUserId_2();
        PushMessageApi pushMessageApi= RetrofitBase.retrofit().create(PushMessageApi.class);
        RetrofitBase.AddToEnqueue(this,pushMessageApi.getGcmMessage(UrlUtil.getAllPushMessageUrl(date,userId_2)),new NetRequestListener() {
            @Override
            public void onRequestSuc(int tag, Response response) {
                String result= response.body().toString();
                onGetAllMessageSuccess(result);
            }

            @Override
            public void onRequestFail(int tag, String msg) {
                // Failures only log. The next timer tick is the retry.
                if (msg != null) {//msg为错误信息
                    LogUtil.i("TAG", "获取最近7天的push_message失败:" + msg);
                } else {
                    LogUtil.i("TAG", "获取最近7天的push_message失败");
                }
            }

            @Override
            public void unconnectedNetwork() {

            }
        });
    }
//获取。。。PushMessage后的操作，比较保存到本地数据库
    public void onGetAllMessageSuccess(String result) {
        TypeToken<List<PushMessageBean>> typeToken = new TypeToken<List<PushMessageBean>>() {
        };
        // Any parse or database failure is printed and that round inserts nothing.
        try {
            LogUtil.i("TAG", "获取最近7天的push_message成功:" + result);
            List<PushMessageBean> beans = GsonParseUtil.parseBeanFromJson(result, typeToken);
            List<PushMessageBean> localMessages = PushMessageDBDao.getAllPushNotification(GlobalApplication.getInstance().getUserId_2());
            List<PushMessageBean> unLocalMessageWhthNetMessage = compareNetMessageWithLocal(beans, localMessages);
            new InsertTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, unLocalMessageWhthNetMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//比较服务器数据库与本地数据库
    private List<PushMessageBean> compareNetMessageWithLocal(List<PushMessageBean> beans, List<PushMessageBean> localMessages) {
        List<PushMessageBean> temp = new ArrayList<>();
        for (PushMessageBean messageBean : beans) {
            // Whether a message is already stored depends on PushMessageBean.equals. A null parsed
            // list throws here and is caught by the caller.
            if (!localMessages.contains(messageBean)) {
                temp.add(messageBean);
            }
        }
        return temp;
    }
//此为获取PushMessage信息成功后的业务逻辑，用于回调获取后的操作
    public ArrayList<PushMessageBean> mockOnGetAllMessageSuccess(List<PushMessageBean> beanList) {
        for (PushMessageBean messageBean : beanList) {
            PushMessageDBDao.insertPushMessage(messageBean);
        }
        ArrayList<PushMessageBean> messageBeanArrayList = PushMessageDBDao.getUnreadMessageFromDb();//获取本地未读的信息
        return messageBeanArrayList;
    }

    class DeleteTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            LogUtil.i("TAG", "删除超过最近7天的pushmessage");
            PushMessageDBDao.deleteOldPushMessage();
            return null;
        }
    }

    /**
     * Inserts on a pool thread; onPostExecute then posts the events on the main thread.
     */
    class InsertTask extends AsyncTask<List<PushMessageBean>, Integer, ArrayList<PushMessageBean>> {

        @Override
        protected ArrayList<PushMessageBean> doInBackground(List<PushMessageBean>... listArr) {
            List<PushMessageBean> beans = listArr[0];
            ArrayList<PushMessageBean> messageBeanArrayList = mockOnGetAllMessageSuccess(beans);
            LogUtil.i("TAG", "未读消息为：" + GsonParseUtil.getGson().toJson(messageBeanArrayList));
            return messageBeanArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<PushMessageBean> messageBeanArrayList) {
            // A stored non-empty logout message is posted on its own, before the unread event.
            PushMessageBean pushMessageBean = PushMessageDBDao.getLogoutMessage();
            if (pushMessageBean != null && !pushMessageBean.isEmpty()) {
                EventBus.getDefault().post(pushMessageBean);
            }
            // An empty unread list posts nothing.
            if (messageBeanArrayList.size() > 0) {
                EventBus.getDefault().post(new HaveUnreadPushMessageEvent(messageBeanArrayList));
            }
        }
    }
}
