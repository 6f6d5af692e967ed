/*
 * Base for the app's activities. Each instance is registered with AppManager on create and
 * finished there on destroy. Each start sends a screen-view hit with user fields to the analytics
 * tracker on a background thread. A touch-down outside the focused EditText hides the soft
 * keyboard. Retrofit calls started through the addTo…Enqueue methods are tracked in two lists: UI
 * calls not yet executed are cancelled in onStop, non-UI ones in onDestroy. A LOGOUT push message
 * sets a flag that shows the logout message at the next onResume, and the base context is wrapped
 * by LanguageUtil.
 */
package com.lg.newbackend.ui.view.sign;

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
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.global.AppManager;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.PushMessageDBDao;
import com.lg.newbackend.support.enums.MessageAttentionType;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.hyphnate.HyphnateHelper;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BaseActivity<T> extends FragmentActivity {
	protected static final String TAG = "BaseActivity";
	/**
	 * Filled by both addToUiCallEnqueue overloads and checked in onStop.
	 */
	private List<Call<T>> mCallListUi = new ArrayList<>();
	/**
	 * Filled by addToNonUiCallEnqueue and checked only in onDestroy.
	 */
	private List<Call<T>> mCallListNonUi = new ArrayList<>();
	public RequestHolder holder = new RequestHolder();
	/**
	 * Set by onEventMainThread and cleared in onResume after the message is shown, so one logout
	 * push shows the message once.
	 */
	private boolean showLogOut = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		Appsee.start("YOUR_APPSEE_API_KEY");

	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i(TAG, "activity onStart()==>" + getLocalClassName());
		// Skipped in unit tests; otherwise a new thread builds and sends the hit on each start.
		if (!PropertyUtil.isUnitTest()) {
			new Thread() {
				@Override
				public void run() {
					Tracker mTracker = ((GlobalApplication) getApplication())
							.getTracker(GlobalApplication.TrackerName.APP_TRACKER);
					mTracker.setScreenName(BaseActivity.this.toString());
					mTracker.set("uid", GlobalApplication.getInstance().getUserId_2());
					mTracker.set("uName",
							GlobalApplication.getInstance().getUserName());
					mTracker.set("uEmail",
							GlobalApplication.getInstance().getUserEmail());
					mTracker.send(new HitBuilders.AppViewBuilder().build());
				}
			}.start();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			// Only ACTION_DOWN goes through the normal dispatch and returns here. Other actions,
			// and a down event that threw, fall to the window dispatch below and then to
			// onTouchEvent if no view used them.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();
				if (v != null && isShouldHideInput(v, ev)) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
				return super.dispatchTouchEvent(ev);
			}
		} catch (Exception e) {
			Log.e(TAG, "设置点击其他地方软键盘隐藏出错了，错误信息为："+e.getMessage());
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(showLogOut){
			Utility.showLogoutMessage(this, PushMessageDBDao.getLogoutMessage());
			showLogOut = false;
		}
		HyphnateHelper.getInstance().getNotifier().reset();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Calls not yet marked executed are cancelled; null entries are skipped.
		for (Call<T> call : mCallListUi) {
			if (null != call) {
				if (!call.isExecuted()) {
					call.cancel();
				}
			}
		}
		RetrofitBase.stopLoadingDlg(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);

		// 清空IOTask异步调用队列
		for (Call<T> call : mCallListNonUi) {
			if (null != call) {
				if (!call.isExecuted()) {
					call.cancel();
				}
			}
		}
	}

	/**
	 * EventBus消息机制
	 */
	public void onEventMainThread(PushMessageBean pushMessageBean) {
			// The type is compared with the LOGOUT name ignoring case; the message itself waits
			// for onResume.
			if (MessageAttentionType.LOGOUT.getName().equalsIgnoreCase(pushMessageBean.getAttentionType())) {
				showLogOut = true;
			}
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比来判断是否隐藏键盘，
	 * 因此当用户点击的是EditText则不能隐藏
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {

		// Only an EditText counts. Its window rectangle is compared with the touch point, and a
		// touch strictly inside keeps the keyboard. For example, a box at left 10, top 100, size
		// 200x50 covers x 10..210 and y 100..150, so a tap at (50, 300) returns true.
		if (v != null && (v instanceof EditText)) {

			int[] leftTop = { 0, 0 };

			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);

			int left = leftTop[0];

			int top = leftTop[1];

			int bottom = top + v.getHeight();

			int right = left + v.getWidth();

			return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
		}

		return false;

	}

	/**
	 * 运行在UI线程，有异常定位功能(切换loading界面到出错界面<有些界面值必须有第二个参数）
	 */
	public void addToUiCallEnqueue(final Context context, final Call<T> Leaf, final NetRequestListener listener) {
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// The method name at index 3 of the current thread's stack is logged for debugging.
		StackTraceElement ste = stackTrace[3];
		Log.d("TAG", "----调用的方法名--" + ste.getMethodName() + "--method----------to use-refreshcart--------");
		// The call is recorded before it is enqueued, so onStop can find it.
		mCallListUi.add(Leaf);
		RetrofitBase.AddToEnqueue(context, Leaf, listener);
	}

	/**
	 * 运行在UI线程，有异常定位功能(切换loading界面到出错界面)
	 * 
	 * @param autoRefresh 是否需要自动更新界面
	 * @param currentpage 当前加载的页
	 */
	public void addToUiCallEnqueue(final Context context, final Call<T> Leaf, final NetRequestListener listener,
			final boolean autoRefresh, int currentpage) {
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		StackTraceElement ste = stackTrace[3];
		Log.d("TAG", "----调用的方法名--" + ste.getMethodName() + "--method----------to use-refreshcart--------");
		mCallListUi.add(Leaf);
		RetrofitBase.AddToEnqueue(Leaf, context, listener, autoRefresh, currentpage);
	}

	/**
	 * 异步线程中调用本方法用于IO操作，托付到后台线程处理
	 */
	public void addToNonUiCallEnqueue(final Context context, final Call<T> Leaf, final NetRequestListener listener) {
		// Recorded only in the non-UI list, so onStop leaves it alone and only onDestroy may
		// cancel it.
		mCallListNonUi.add(Leaf);
		RetrofitBase.AddToEnqueue(context, Leaf, listener);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
	}

}
