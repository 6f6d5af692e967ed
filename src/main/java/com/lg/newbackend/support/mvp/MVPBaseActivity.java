/*
 * Base activity that links a presenter to itself and tracks in-flight Retrofit calls with one
 * shared loading dialog. onCreate creates and attaches the presenter, binds the request holder to
 * the dialog and registers with AppManager; onDestroy unregisters and detaches. Each asyncHttpCall
 * overload checks connectivity, records the call in holder, raises the running count through
 * onHttpAsyncThreadStart and enqueues through RetrofitBase2. onHttpAsyncThreadFinish lowers the
 * count and dismisses the dialog at zero. Touches outside a focused EditText hide the soft
 * keyboard, and onStart sends a screen view to Google Analytics.
 */
package com.lg.newbackend.support.mvp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.appsee.Appsee;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lg.newbackend.R;
import com.lg.newbackend.global.AppManager;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import retrofit2.Call;

/**
 * Abstract class for activities without ActionBar and with default implementation of
 * {@link #dispatchTouchEvent(MotionEvent)} to hide inputMethod view when touch other place
 * in a activity.
 * <p>
 * You need to create a Presenter instance by implementing the method {@link #createPresenter()}
 * in the subclass.
 */
public abstract class MVPBaseActivity<V, T extends BasePresenter<V>> extends FragmentActivity {

  public CustomProgressDialog dialog;
  protected T mPresenter;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mPresenter = createPresenter();
    if (mPresenter != null) {
      // V is erased, so this cast never fails here; if the subclass does not implement V, the
      // error only surfaces later, when the presenter uses the view.
      mPresenter.attachView((V) this);
    }
    //初始化方法
    dialog = new CustomProgressDialog(this);
    // holder is a field initialized at construction, so it is already non-null when bound here.
    ProgressDialogUtil.bindRequests(holder, dialog);

    //加入该activity进入队列管理
    AppManager.getAppManager().addActivity(this);

    Appsee.start("YOUR_APPSEE_API_KEY");
  }

  @Override
  protected void onStart() {
    super.onStart();
    LogUtil.i(TAG, "activity onStart()"+"==>"+getLocalClassName());
    //generate google analytics
    if(!PropertyUtil.isUnitTest()){
      // Tracker setup and send run off the main thread; the thread reads the application's current
      // user fields at run time.
      new Thread() {
        @Override
        public void run() {
          Tracker tracker = ((GlobalApplication)getApplication()).getTracker(GlobalApplication.TrackerName.APP_TRACKER);
          tracker.setScreenName(MVPBaseActivity.this.toString());
          tracker.set("uid",GlobalApplication.getInstance().getUserId_2());
          tracker.set("uName",GlobalApplication.getInstance().getUserName());
          tracker.set("uEmail",GlobalApplication.getInstance().getUserEmail());
          tracker.send(new HitBuilders.AppViewBuilder().build());
        }
      }.start();
    }
  }

  protected abstract T createPresenter();

  private String TAG = "TAG";
  public RequestHolder holder = new RequestHolder();

  /**
   * Hides the inputMethod view (a soft keyboard) if touching outside of a EditText in a Activity,
   * which is a common expected behavior of apps.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        View v = getCurrentFocus();
        // Only ACTION_DOWN is checked, so the keyboard hides once per gesture, before the event is
        // dispatched normally.
        if (v != null && isShouldHideInput(v, ev)) {

          InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          if(inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
          }
        }
        return super.dispatchTouchEvent( ev );
      }
    } catch (Exception e){
      Log.e(TAG, "设置点击其他地方软键盘隐藏出错了，错误信息为：" + e.getMessage());
    }
    // Reached for non-down events and after an exception. This is the framework's own dispatch
    // path without the down-only user-interaction callback.
    return getWindow().superDispatchTouchEvent( ev ) || onTouchEvent( ev );

  }

  /**
   * Returns true only when the focused view is an EditText and the touch lies outside its window
   * bounds. Example: an EditText at (100,200) sized 300x50 gives right 400 and bottom 250; a touch
   * at (50,220) returns true. Strict comparisons make a touch exactly on an edge count as outside.
   */
  public boolean isShouldHideInput(View v, MotionEvent event) {
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0],
        top = l[1],
        bottom = top + v.getHeight(),
        right = left + v.getWidth();
      return !(event.getX() > left && event.getX() < right
        && event.getY() > top && event.getY() < bottom);
    }
    return false;
  }

  /**
   * All overloads return early when offline, so no call is registered, counted or enqueued. This
   * one always shows the default loading dialog.
   */
  @Deprecated
  public void asyncHttpCall(Call<T> call, final NetRequestListener<T> listenner) {

    //如果没有网络，就提示用户没有网络
    if (!NetConnectUtil.isNetworkConnected(this)) {
      ToastShowHelper.showToast(R.string.network_not_connect, true, false);
      return;
    }
    //获取调用接口方法名称
    getCallMethodName();
    //将该接口加入到线程管理类中
    holder.addRequest(call);

    //异步线程启动
    onHttpAsyncThreadStart(true, -1);
    //异步通信执行
    RetrofitBase2.AddToEnqueue(call, this, listenner);
  }

  @Deprecated
  public void asyncHttpCall(Call<T> call, NetRequestListener listener, boolean needShowDialog) {

    //如果没有网络，就提示用户没有网络
    if (!NetConnectUtil.isNetworkConnected(this)) {
      ToastShowHelper.showToast(R.string.network_not_connect, true, false);
      return;
    }
    //获取调用接口方法名称
    getCallMethodName();

    //将该接口加入到线程管理类中
    holder.addRequest(call);

    //异步线程启动
    onHttpAsyncThreadStart(needShowDialog, -1);
    //异步通信执行
    RetrofitBase2.AddToEnqueue(call, this, listener);
  }

  /**
   * A message of -1 selects the default loading dialog; any other value is passed to
   * ProgressDialogUtil.show.
   */
  public void asyncHttpCall(Call<T> call, NetRequestListener listener, int message) {

    //如果没有网络，就提示用户没有网络
    if (!NetConnectUtil.isNetworkConnected(this)) {
      ToastShowHelper.showToast(R.string.network_not_connect, true, false);
      return;
    }
    //获取调用接口方法名称
    getCallMethodName();

    //将该接口加入到线程管理类中
    holder.addRequest(call);

    //异步线程启动
    onHttpAsyncThreadStart(true, message);
    //异步通信执行
    RetrofitBase2.AddToEnqueue(call, this, listener);
  }

  public void asyncHttpCall(Call<T> call, NetRequestListener listener, boolean needShowDialog, int message) {

    //如果没有网络，就提示用户没有网络
    if (!NetConnectUtil.isNetworkConnected(this)) {
      ToastShowHelper.showToast(R.string.network_not_connect, true, false);
      return;
    }
    //获取调用接口方法名称
    getCallMethodName();

    //将该接口加入到线程管理类中
    holder.addRequest(call);

    //异步线程启动
    onHttpAsyncThreadStart(needShowDialog, message);
    //异步通信执行
    RetrofitBase2.AddToEnqueue(call, this, listener);
  }

  /**
   * 获取调用的方法名称，并打印到调试窗口中
   */
  private void getCallMethodName() {
    // Reads a fixed stack frame index, which only names the intended caller when this is called
    // directly from an asyncHttpCall overload; the result is only logged.
    String methodStr = Thread.currentThread().getStackTrace()[3].getMethodName();
    Log.d("TAG", "----called method name--" + methodStr + "-----method");
  }
  /**
   * 异步开始时执行
   * 将受管理的异步线程个数加一，needShowDialog为true时显示loading框，
   * message不为-1时显示对应的提示信息。
   */
  public synchronized void onHttpAsyncThreadStart(boolean needShowDialog, int message) {

    //受管理的异步线程个数加一
    holder.plusThreadCount();
    Log.d("TAG", "puls 1 running thead："+holder.getRunningThreadCount());

    //需要显示loading时才显示
    if (needShowDialog) {
      if(message!=-1){
        ProgressDialogUtil.show(dialog,message);
      }else{
        //显示loading加载框
        ProgressDialogUtil.showLoading(dialog);
      }
    }
  }

  /**
   * 异步线程结束时执行
   * 首先这里相当于一个锁，同时只能有一个线程能进行该方法
   * holder.reducethreadcount()，将受管理的线程个数减一，
   * if(holder.isAllThreadComplete()),判断受管理的线程个数等于零时，
   * 关闭当前的loading窗
   */
  public synchronized void onHttpAsyncThreadFinish() {
    // Synchronized on the activity, so a decrement and its zero check cannot interleave with a
    // concurrent start. With two calls running, the first finish leaves the dialog open and the
    // second closes it.
    holder.reduceThreadCount();
    if (holder.isAllThreadComplete()) {
      ProgressDialogUtil.dismissDialog(dialog);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    //关闭该activity时，从AppManager中结束该activity
    AppManager.getAppManager().finishActivity(this);

    if (mPresenter != null) {
      // Clears the weak reference, so later getView calls in the presenter return null.
      mPresenter.detachView();
    }
  }

  // for localization
  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context before any resources load, so strings and layouts resolve in the
    // language LanguageUtil chooses.
    super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
  }
}
