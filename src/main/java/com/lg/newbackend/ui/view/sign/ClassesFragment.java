/*
 * Shows a grid of classes for the signed-in account and, for owners or the unsigned account, an
 * action-bar list of centers that switches which center's classes fill the grid. initData picks a
 * database AsyncTask by role; its onPostExecute applies cached data through
 * onGetCentersSuccessfully or onGetRoomsSuccessfully and can then fetch the same data from the
 * network, which is applied again and written back to the database on a background executor. A
 * shared counter in requestHolder, raised by onHttpAsyncThreadStart and lowered by
 * onHttpAsyncThreadFinish, keeps the progress dialog up until every started request has ended.
 * EventBus events, local broadcasts and a system broadcast trigger reloads, toggle the unread push
 * message menu item and switch the action bar icon.
 */
package com.lg.newbackend.ui.view.sign;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.learninggenie.publicmodel.utils.CollectionUtil;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.CenterBasicBean;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.ResponseError;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.imp.CenterSettingModelImp;
import com.lg.newbackend.imp.MessageTypeImp;
import com.lg.newbackend.model.CenterSettingModel;
import com.lg.newbackend.model.MessageTypeModel;
import com.lg.newbackend.service.UpdatePushMessageTask;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.apis.CenterSettingApi;
import com.lg.newbackend.support.bus.ClassAdapterEvent;
import com.lg.newbackend.support.bus.HaveUnreadPushMessageEvent;
import com.lg.newbackend.support.bus.RefreshClassEvent;
import com.lg.newbackend.support.bus.RefreshInactiveClassEvent;
import com.lg.newbackend.support.config.ActionBarConfig;
import com.lg.newbackend.support.database.dao.PushMessageDBDao;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.enums.MessageAttentionType;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.libs.lib.SlidingMenu;
import com.lg.newbackend.support.libs.lib.app.SlidingFragmentActivity;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.showcase.ClassFragmentShower;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.sign.CenterListNavAdapter;
import com.lg.newbackend.ui.adapter.sign.ClassAdapter;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ShowPushMessageFragment;
import com.lg.newbackend.ui.view.dialog.popu.PopupOverFlow;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Class Fragment
 *
 */

public class ClassesFragment extends Fragment implements MessageTypeModel.ViewMvp {
	/**
	 * Holds the added tasks and the outstanding-request count that every DB task and network call
	 * in this fragment raises and lowers.
	 */
	protected RequestHolder requestHolder = new RequestHolder();
	/**
	 * Shared instance built lazily by getInstance; onCreateView hands getInstance() to the
	 * unread-count request, so that callback reaches this shared object.
	 */
	private static ClassesFragment instance;
	/**
	 * Unread push messages, filled by checkLocalPushMessage or by HaveUnreadPushMessageEvent and
	 * read by showUnreadPushMessage.
	 */
	List<PushMessageBean> pushMessageBeanList;
	/**
	 * Set in onCreateView, or in getMessageToNext if still null; configActionBar does nothing
	 * while it is null.
	 */
	private Activity mContext;
	private GridView gridView;
	private ClassAdapter classAdapter;
	private View mainView;
	private MessageTypeImp mMessageTypeImp;
	/**
	 * Assigned only in onCreateOptionsMenu; code that toggles its visibility must run after the
	 * options menu has been created.
	 */
	private MenuItem menu_unread_message;

	/**
	 * Local broadcast action: sendBrodcast sends it and broadcastReceiver answers by reloading
	 * from the database.
	 */
	public static final String REFRESH_FROM_DB = "com.lg.newbackend.ui.view.sign.refresh_from_db";
	private static final String TAG = "ClassesFragment";

	private CenterListNavAdapter navAdapter;
	protected CustomProgressDialog progressDialog;
	private PopupOverFlow popupOverFlow;

	/**
	 * Rooms shown by classAdapter, which holds this same list, so updates clear and refill it in
	 * place and then notify the adapter. For owners a trailing null is appended as the add-class
	 * slot.
	 */
	private List<RoomBean> groupList = new ArrayList<RoomBean>();
	/**
	 * Centers sorted by name; an index here is the same as the action-bar navigation position
	 * handed to onNewItemClick.
	 */
	private List<CenterBean> centerList = new ArrayList<CenterBean>();
	/**
	 * Selected navigation position, -1 until a center is chosen; getCenterId and
	 * getCurrentCenterBean check it against centerList before using it.
	 */
	private int positionInNav = -1;

	ActionBarConfig config;
	private ClassFragmentShower showcaser;
	/**
	 * Read from the "firstLogin" argument; while true the DB tasks skip the four settings fetches
	 * after loading from the network.
	 */
	private boolean isFirstLogin;
	private MyBroadcastReceiver myBroadcasReceiver;
	private CenterSettingApi centerSettingApi;
	private CenterSettingModel centerSettingModel;

	/**
	 * Preference key for the new-messages flag; the same literal is read and written elsewhere in
	 * this fragment.
	 */
	public static final String WHETHER_HAVE_NEW_MESSAGES="whether_have_new_messages";

	private TextView mSelectName;

	/**
	 * Synchronized so two threads calling it first both get the same instance.
	 */
	public static synchronized ClassesFragment getInstance(){
		if(instance == null){
			instance = new ClassesFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate so isFirstLogin is set before any loading
		// starts.
		Bundle arg = getArguments();
		if(arg != null){
			isFirstLogin = arg.getBoolean("firstLogin", false);
		}
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		// Registers the @Subscribe handlers below; onDestroy unregisters them.
		EventBus.getDefault().register(this);
		progressDialog=new CustomProgressDialog(getActivity());
		BroadCastUtil.registeLocalBroadCast(getActivity(), broadcastReceiver, REFRESH_FROM_DB);

		// The showcase helper is only built outside CN builds.
		if(!PropertyUtil.isCn()){
			showcaser = new ClassFragmentShower(this);
		}
		centerSettingModel=new CenterSettingModelImp();
		// Client used by the academy, comm and approval settings fetches.
		centerSettingApi=RetrofitBase2.setHeadersWithJavaBaseUrl().create(CenterSettingApi.class);

		// System broadcast receiver for new-notification intents; it sets the new-messages flag
		// and redraws the action bar. onDestroy unregisters it.
		myBroadcasReceiver =new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("recivernotifications");
		getActivity().registerReceiver(myBroadcasReceiver,intentFilter);
	}

	@Override
	public void getMessageToNext(boolean isSuccess,Activity context) {
		if(mContext==null){
			mContext=context;
		}
		if(!isSuccess){
			if(isAdded()){
				ToastUtils.showToast(getActivity(), getResources().getString(R.string.toast_failed_message_status));
			}
		}

		buildActionBar();
	}

	@Override
	public void showLoading() {
		ProgressDialogUtil.showLoading(progressDialog);
	}

	@Override
	public void hideLoading() {
		ProgressDialogUtil.dismissDialog(progressDialog);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		mainView = inflater.inflate(R.layout.activity_class, null);
		// mContext must be set before buildActionBar, since configActionBar returns early while it
		// is null.
		mContext=getActivity();
		buildActionBar();

		// The unread-count request runs only outside CN builds.
		if(!PropertyUtil.isCn()){
			mMessageTypeImp=new MessageTypeImp(getActivity());
			mMessageTypeImp.getMessageUnreadCount(ClassesFragment.getInstance());
		}
		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The grid is bound here because it needs mainView, which onCreateView has just inflated.
		buildlayout();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Data loading starts only once the host activity exists, as the load paths cast and use
		// it.
		initData(savedInstanceState);
	}

	/**
	 * Reads unread messages from the database and shows the menu item only when there is at least
	 * one; menu_unread_message must already exist.
	 */
	private void checkLocalPushMessage(){
		 pushMessageBeanList = PushMessageDBDao.getUnreadMessageFromDb();
		LogUtil.i("TAG","未读消息为："+ GsonParseUtil.getGson().toJson(pushMessageBeanList));
		 menu_unread_message.setVisible(false);
		if (pushMessageBeanList.size()>0){
			 menu_unread_message.setVisible(true);
		}else {
			 menu_unread_message.setVisible(false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes items already in the menu so the push-message menu is inflated once and alone.
		menu.clear();
		inflater.inflate(R.menu.push_message, menu);
		menu_unread_message = menu.findItem(R.id.menu_unread_message);
		 // Stays hidden until the unread count or an unread event says there are messages.
		 menu_unread_message.setVisible(false);
	}


	/**
	 * Owners and the unsigned account get list navigation backed by navAdapter over centerList;
	 * selecting an item stores positionInNav and switches the grid. navAdapter is created only
	 * once and is the same adapter onGetCentersSuccessfully later refreshes. Every role then gets
	 * the title and icon from configClassTeacher.
	 */
	private void buildActionBar(){
		if(isUnSignedUpUser() || isOwner()){			
			if(getActionBar() != null){
				getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			}
			if(navAdapter == null){
				navAdapter = new CenterListNavAdapter(getActivity(), centerList);
			}
			if(getActionBar() != null){
				getActionBar().setListNavigationCallbacks(navAdapter, new ActionBar.OnNavigationListener() {

					@Override
					public boolean onNavigationItemSelected(int position, long id) {
						positionInNav = position;
						onNewItemClick(position);
						return true;
					}
				});
			}
		}
		configClassTeacher("");
	}

	/**
	 * Builds a config with the class screen title and an icon chosen by the new-messages flag,
	 * then applies it. The flag defaults to false, so a missing key gives the plg_left_menu icon
	 * and true gives lg_left_menu.
	 */
	public void configClassTeacher(String title){
		String teacherText = GlobalApplication.getInstance().getApplicationContext().getResources().getString(R.string.title_activity_class);
		boolean haveNew = SharedPreferencesUtils.getBoolean(GlobalApplication.getInstance().getApplicationContext(), "whether_have_new_messages", false);
		Log.i(TAG,haveNew+"");
		if (haveNew){
			config = new ActionBarConfig(teacherText, R.drawable.lg_left_menu, false, true);
		}else{
			config = new ActionBarConfig(teacherText, R.drawable.plg_left_menu, false, true);
		}

		configActionBar(config);
	}
	/**
	 * Like configClassTeacher, but first checks that the flag key exists and hides the title text.
	 * Missing key or false gives plg_left_menu; true gives lg_left_menu.
	 */
	public void configClassOwer(Activity context){
		String teacherText = GlobalApplication.getInstance().getApplicationContext().getResources().getString(R.string.title_activity_class);
		if (SharedPreferencesUtils.contains(GlobalApplication.getInstance().getApplicationContext(), WHETHER_HAVE_NEW_MESSAGES)){
			boolean haveNew = SharedPreferencesUtils.getBoolean(GlobalApplication.getInstance().getApplicationContext(), "whether_have_new_messages", false);
			if (haveNew){
				config = new ActionBarConfig(teacherText, R.drawable.lg_left_menu, false, true);
			}else{
				config = new ActionBarConfig(teacherText, R.drawable.plg_left_menu, false, true);
			}
		} else {
			config = new ActionBarConfig(teacherText, R.drawable.plg_left_menu, false, true);
}
		config.setDisplayShowTitleEnabled(false);
		configActionBar(config);
	}


	/**
	 * Applies a config to the host's action bar; both mContext and config must be non-null and the
	 * host must have an action bar.
	 */
	private void configActionBar(ActionBarConfig config){
		if(this.mContext != null && config != null){
			ActionBar ab = this.mContext.getActionBar();
			if(ab == null) return;
			// -1 marks an unset resource id; a non-empty string title below replaces a resource
			// title set here.
			if(config.getTitleResId() != -1){
				ab.setTitle(config.getTitleResId());
			}
			
			if( !TextUtils.isEmpty(config.getTitle()) ){
				ab.setTitle(config.getTitle());
			}
			
			if(config.getIconResId() > 0){
				ab.setIcon(config.getIconResId());
			}
			
			ab.setDisplayHomeAsUpEnabled(config.isDisplayHomeAsUpEnabled());
			
			// setHomeAsUpIndicator exists only from API 18, one level above JELLY_BEAN_MR1.
			if(config.isDisplayHomeAsUpEnabled() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
				if(config.isDisplayHomeAsUpEnabled()){
					ab.setHomeAsUpIndicator(getActivity().getResources().getDrawable(R.drawable.action_bar_back));
				}
			}
			
			ab.setDisplayShowHomeEnabled(config.isDisplayShowHomeEnabled());
			ab.setHomeButtonEnabled(config.isHomeButtonEnabled());
			ab.setDisplayShowTitleEnabled(config.isDisplayShowTitleEnabled());
			
			ab.setDisplayShowCustomEnabled(config.isDisplayShowCustomEnabled());
			// A custom view is inflated and aligned right only when the config names a layout.
			if(config.isDisplayShowCustomEnabled()){
				if(config.getCustomViewResId() != -1){
					ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(Gravity.RIGHT);
					View customView = LayoutInflater.from(this.mContext).inflate(config.getCustomViewResId(), null);
					ab.setCustomView(customView, mLayoutParams);
				}
			}
			
		}
	}
	
	/**
	 * itemPosition must be inside centerList, since the get calls below would throw otherwise. The
	 * grid is switched first, then the chosen center id is persisted and becomes the app-wide
	 * current center.
	 */
	private void onNewItemClick(int itemPosition) {
		switchCenter(itemPosition);
		UserDataSPHelper.saveCurrentCenterId(centerList.get(itemPosition).getId());
		String oldCenterName = centerList.get(itemPosition).getName();
		String newCenterName = GlobalApplication.getInstance().getmCurrentCenterBean().getName();
		GlobalApplication.getInstance().setmCurrentCenterBean(centerList.get(itemPosition));
	}
	
	/**
	 * Returns null while the fragment is detached, so callers check before using it.
	 */
	private ActionBar getActionBar(){
		if(getActivity() != null){
			return getActivity().getActionBar();
		}
	    return null;
	}

		/**
		 * The adapter keeps a reference to groupList, so later updates only change the list and
		 * notify.
		 */
		private void buildlayout() {		

		gridView = (GridView) mainView.findViewById(R.id.gridview);
		classAdapter = new ClassAdapter(this, groupList);
		gridView.setAdapter(classAdapter);
	}

	/**
	 * Out-of-range positions are ignored. The list is rebuilt from the center's groups, sorted,
	 * and for owners gets a trailing null. Example: groups [B, null, A] give [B, A] after
	 * remove(null) (which drops only the first null), [A, B] after sorting, and [A, B, null] for
	 * an owner.
	 */
	public void switchCenter(int position) {
		if(!isPositionMakeSense(position)){
			return;
		}
		groupList.clear();
		groupList.addAll(centerList.get(position).getGroups());		
		groupList.remove(null);
		Collections.sort(groupList);
		
		// Broadcasts the basic info of the center at positionInNav, which can be null when that
		// position is out of range.
		sendCenterBasicBean();
		
		if (isOwner()) {
			// the trailing null entry is the "add class" slot
			groupList.add(null);
			if(!PropertyUtil.isCn()){
			}
		}else{
			if(!PropertyUtil.isCn()){
			}
		}
		
		classAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Posted to the grid so it runs after layout, when the first cell exists; with no child yet it
	 * returns without showing a guide. The guide highlights the first cell's icon.
	 */
	private void showGuide(){
		
		gridView.post(new Runnable() {
			
			@Override
			public void run() {
				if(gridView.getChildAt(0) == null){
					Log.i("tag", "布局为nul");
					return ;
				}
				View tv = gridView.getChildAt(0).findViewById(R.id.classIconPLG);
				
				NewbieGuide.with(ClassesFragment.this)
				.setLabel("class_grid_view")
				.alwaysShow(false)
				.addGuidePage(GuidePage.newInstance()
				.addHighLight(tv, HighLight.Shape.CIRCLE)
				.setBackgroundColor(Color.parseColor("#90000000"))
				.setLayoutRes(R.layout.class_fragment_view_guide, R.id.imv_shower_next, R.id.imv_shower_close))
				.show(R.id.imv_shower_close);
			}
		});
	}

	/**
	 * The unsigned account always gets demo data from the database. Other accounts load from the
	 * database; on a fresh start (no saved state) they also fetch from the network afterwards.
	 */
	private void initData(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			if(!isUnSignedUpUser()){
			load(false, false);
			}else{
				loadUnSignedUp();
			}
		}else{
			if(!isUnSignedUpUser()){
			load(true, false);
			}else{
				loadUnSignedUp();
			}
		}
	}
	
	/**
	 * Makes sure a demo class exists in the database, then reloads from it without a network
	 * fetch.
	 */
	private void loadUnSignedUp(){			
			
			DemoClassGenerater dcg = new DemoClassGenerater();
			dcg.checkAndGenerateUnsignedClass();
			load(false, false);
	}
	
	/**
	 * Owners load centers and others load rooms. In CN builds the task runs on the thread pool;
	 * otherwise execute() queues it on AsyncTask's serial executor behind other tasks.
	 */
	private void load(boolean isLoadFromNetAfterLoaded, boolean isActivityResult){
		if(isOwner()){
			CenternDBAsyncTask ct = new CenternDBAsyncTask(getUser(), isLoadFromNetAfterLoaded,isActivityResult);
			this.getRequestHolder().addRequest(ct);
			if(PropertyUtil.isCn()){
				ct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				ct.execute();
			}
		}else{
			GroupDBAsyncTask gt = new GroupDBAsyncTask(getUser(), isLoadFromNetAfterLoaded);
			this.getRequestHolder().addRequest(gt);
			if(PropertyUtil.isCn()){
				gt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				gt.execute();
			}
		}
	}
	
	/**
	 * Loads an owner's centers from the database, applies them and can then start the network
	 * refresh. isActivityResult keeps the current navigation selection when applying.
	 */
	class CenternDBAsyncTask extends AsyncTask<String, Void, List<CenterBean>>{

		private String user_id;
		private Boolean isLoadFromNetAfterLoaded = true;
		private Boolean isActivityResult;

		CenternDBAsyncTask(String user_id, Boolean isLoadFromNetAfterLoaded,boolean isActivityResult){
			this.user_id = user_id;
			this.isLoadFromNetAfterLoaded = isLoadFromNetAfterLoaded;
			this.isActivityResult = isActivityResult;
		}
		@Override
		protected void onPreExecute() {
			onHttpAsyncThreadStart();
		}
		
		@Override
		protected List<CenterBean> doInBackground(String... params) {
			Log.i("chuyibo","执行到了这里1");
			ProgressDialogUtil.dismissDialog(progressDialog);
			// Runs on the background thread; the result can be null.
			return RoomDao.getCentersByUser(user_id);
		}
		
		@Override
		protected void onPostExecute(List<CenterBean> result) {
			// This return still calls onHttpAsyncThreadFinish, so the count raised in onPreExecute
			// is lowered. The dialog is also dismissed directly.
			if(result == null && !isLoadFromNetAfterLoaded){
				ProgressDialogUtil.dismissDialog(progressDialog);
				onHttpAsyncThreadFinish();
				return;
			}			
			// The count drops before the network calls start, so with only this task running the
			// dialog closes and the account reloads before the refresh raises the count again.
			onHttpAsyncThreadFinish();
			Log.d(TAG, TAG);
			DemoClassGenerater dcg = new DemoClassGenerater();
			// A demo class is added to the cached centers if absent, before they are applied.
			dcg.addDemoClassIfHasNot(result, result, false);
			onGetCentersSuccessfully(result, false,isActivityResult);

			if(isLoadFromNetAfterLoaded){
				getCentersFromNet();
				if(!isFirstLogin){
					getAcademyOpenFromNet();
					getCommOpenFromNet();
					getApprovalFromNet();
					getMediaOpenFromNet();
					isFirstLogin = false;
				}
			}
		}
	}
	
	/**
	 * Loads a non-owner's rooms from the database, applies them and can then start the network
	 * refresh of rooms and settings.
	 */
	class GroupDBAsyncTask extends AsyncTask<String, Void, List<RoomBean>>{
		
		private String user_id;
		private Boolean isLoadFromNetAfterLoaded = true;
		
		GroupDBAsyncTask(String user_id, Boolean isLoadFromNetAfterLoaded){
			this.user_id = user_id;
			this.isLoadFromNetAfterLoaded = isLoadFromNetAfterLoaded;
		}
		@Override
		protected void onPreExecute() {
			LogUtils.print("LOGIN", "加载本地班级信息开始,当前时间为："+System.currentTimeMillis());
			onHttpAsyncThreadStart();
		}
		
		@Override
		protected List<RoomBean> doInBackground(String... params) {
			Log.i("chuyibo","执行到了这里2");
			ProgressDialogUtil.dismissDialog(progressDialog);
			return RoomDao.getClassedByUser(user_id);
		}
		
		@Override
		protected void onPostExecute(List<RoomBean> result) {			
			// A null result with no network follow-up just lowers the count; a null result with a
			// follow-up continues, and onGetRoomsSuccessfully ignores the null.
			if(result == null && !isLoadFromNetAfterLoaded){
				ProgressDialogUtil.dismissDialog(progressDialog);
				onHttpAsyncThreadFinish();
				return;
			}
			onHttpAsyncThreadFinish();
			LogUtils.print("LOGIN", "加载本地班级信息结束,当前时间为："+System.currentTimeMillis());
			onGetRoomsSuccessfully(result, false);
			if(result != null && result.size() > 0){
				String centerName = result.get(0).getCenter_name();
				if(!TextUtils.isEmpty(centerName)){
				}
			}
			if(isLoadFromNetAfterLoaded){
				getGroupsFromNet();
				if(!isFirstLogin){
					getAcademyOpenFromNet();
					getCommOpenFromNet();
					getApprovalFromNet();
					getMediaOpenFromNet();
					isFirstLogin = false;
				}
			}
		}
	}
	
	/**
	 * Each call must be matched by exactly one onHttpAsyncThreadFinish, or the count never returns
	 * to complete and the dialog stays up. Example: a DB task raises the count to 1, lowers it to
	 * 0 in onPostExecute, then getGroupsFromNet raises it to 1 again.
	 */
	public synchronized void onHttpAsyncThreadStart(){
		requestHolder.plusThreadCount();
		ProgressDialogUtil.showLoading(progressDialog);
	}
	
	/**
	 * When requestHolder reports every thread complete, the dialog is dismissed and the account
	 * bean is reloaded.
	 */
	public synchronized void onHttpAsyncThreadFinish(){
		requestHolder.reduceThreadCount();
		if(requestHolder.isAllThreadComplete()){
			ProgressDialogUtil.dismissDialog(progressDialog);
			GlobalApplication.getInstance().reloadAccountBean();
		}
	}
	
	/**
	 * Raises the count before building the call, so the detached early return must lower it again.
	 * The success path applies the body plus a demo class and lowers the count; failure shows the
	 * parsed error and applies an empty list passed through addDemoClassIfHasNot. The no-network
	 * callback only hides the dialog and leaves the count as it is.
	 */
	private void getGroupsFromNet(){
		LogUtils.print("LOGIN", "加载网络班级信息开始,当前时间为："+System.currentTimeMillis());
		onHttpAsyncThreadStart();
		Call<List<RoomBean>> call = RetrofitBase.setHeadersWithNetUrl().create(CenterApi.class).getGroupsByUser(UrlUtil.getGroupsByUserUrl(getUser()));
		if (getActivity()==null){
			onHttpAsyncThreadFinish();
			return;
		}
		((ClassesActivity) getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener<List<RoomBean>>() {
			@Override
			public void onRequestSuc(int method, Response<List<RoomBean>> response) {
				List<RoomBean> result = null;
				Log.d("TAG",GsonParseUtil.getGson().toJson(response.body()));
				try {
					result = response.body();
					DemoClassGenerater dcg = new DemoClassGenerater();
					dcg.addDemoClassIfHasNot(result, groupList, getCenterId());
					onGetRoomsSuccessfully(result, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络班级信息成功结束,当前时间为："+System.currentTimeMillis());
			}

			@Override
			public void onRequestFail(int method, String body) {
				ResponseError responseError = null;
				try {
					responseError = GsonParseUtil.parseBeanFromJson(body, ResponseError.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (responseError != null) {
					ToastShowHelper.showToast( responseError.getError_message(), true, false);
				}
				try {
					ArrayList<RoomBean> result = new ArrayList<>();
					DemoClassGenerater dcg = new DemoClassGenerater();
					dcg.addDemoClassIfHasNot(result, groupList, getCenterId());
					onGetRoomsSuccessfully(result, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络班级信息失败结束,当前时间为："+System.currentTimeMillis());
			}

			@Override
			public void unconnectedNetwork() {
				hideLoading();
			}
		},false,R.string.progressdialog_refreshing);
    }
	
	/**
	 * Same flow as getGroupsFromNet for an owner's centers. After success the first active class
	 * id is saved, read from groupList as it stands after the centers were applied.
	 */
	private void getCentersFromNet(){
		if(getActivity() == null) return;
		LogUtils.print("LOGIN", "加载网络园区信息开始,当前时间为："+System.currentTimeMillis());
		onHttpAsyncThreadStart();
		Call<List<CenterBean>> call = RetrofitBase.retrofit().create(CenterApi.class).getCenterAndRoomsByUser(UrlUtil.getCenterAndGroupsByUserUrl(getUser()));
		if (getActivity()==null){
			onHttpAsyncThreadFinish();
			return;
		}
		((ClassesActivity) getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener<List<CenterBean>>() {
			@Override
			public void onRequestSuc(int method, Response<List<CenterBean>> response) {
				// onHttpAsyncThreadFinish runs after the try, so the count is lowered even when
				// applying the result throws.
				try {
					List<CenterBean> result = response.body();
					DemoClassGenerater dcg = new DemoClassGenerater();
					dcg.addDemoClassIfHasNot(result, centerList);

					onGetCentersSuccessfully(result, true, false);
					LogUtils.print("LOGIN", "加载网络园区信息成功,当前时间为："+System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
				UserDataSPHelper.saveFirstClassId(getInKindFristClassId());
			}

			@Override
			public void onRequestFail(int method, String body) {
					// The raw failure body is handed to the toast helper; nothing is applied, so
					// the cached centers stay.
					ToastShowHelper.showFailedToast(body, true, false);
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络园区信息失败,当前时间为："+System.currentTimeMillis());

			}

			@Override
			public void unconnectedNetwork() {
				hideLoading();
			}
		},false, R.string.progressdialog_refreshing);
    }
	
	/**
	 * A null list is ignored. When the first room is non-null it defines the app-wide current
	 * center; a null first room returns before the grid changes. The list is rebuilt and sorted
	 * under its lock, and network results also replace the user's rows in the database. No add
	 * slot is appended on this path.
	 */
	private void onGetRoomsSuccessfully(final List<RoomBean> result, boolean isFromNet){
		if(result == null) return;

		// build the current center from the first room's center info
		if (result !=null && result.size()>0){
			final RoomBean temp = result.get(0);
			if (temp==null){
				return;
			}
			CenterBean mDefaultCenterBean = new CenterBean();
			mDefaultCenterBean.setId(temp.getCenter_id());
			mDefaultCenterBean.setName(temp.getCenter_name());
			mDefaultCenterBean.setGroups(result);
			GlobalApplication.getInstance().setmCurrentCenterBean(mDefaultCenterBean);
		}

		synchronized (groupList) {
			groupList.clear();
			groupList.addAll(result);		
			groupList.remove(null);	
			Collections.sort(groupList);
			classAdapter.notifyDataSetChanged();
			
			if(isFromNet){
				// A new single-thread executor per call; shutdown lets the submitted rewrite
				// finish and then ends the thread.
				ExecutorService executor = Executors.newSingleThreadExecutor();
				executor.submit(new Runnable() {
					
					@Override
					public void run() {						
						RoomDao.deleteByUser(getUser());
						RoomDao.insertClassProfile(result, getUser());
					}
				});
				executor.shutdown();
			}
			
			if(!PropertyUtil.isCn()){
						}
		}
	}

	/**
	 * An empty or null list keeps the old centers. The position of the app-wide current center
	 * (matched by id, ignoring case) is selected, falling back to 0. Example: sorted [A(id1),
	 * B(id2)] with current id2 gives position 1; with positionInNav -1 the navigation selects 1
	 * and its callback switches the grid.
	 */
	private void onGetCentersSuccessfully(final List<CenterBean> result, boolean isFromNet, boolean fromActivityResult){
		if(result == null || result.size() == 0) return;
		synchronized (centerList) {
			centerList.clear();
			centerList.addAll(result);
			CollectionUtil.sort(centerList, "name", String.class, "asc");
			if(navAdapter == null){
				navAdapter = new CenterListNavAdapter(getActivity(), centerList); 
			}
			navAdapter.notifyDataSetChanged();

			// Needs an app-wide current center to be set, since its id is read without a null
			// check.
			String centerId = GlobalApplication.getInstance().getmCurrentCenterBean().getId();
			int position = 0;
			for(int i = 0; i < centerList.size(); i ++){
				if(centerList.get(i).getId().equalsIgnoreCase(centerId)){
					position = i;
					break;
				}
			}
			// If the position already equals positionInNav, onNewItemClick is called directly to
			// rebuild the grid from the new list. After an activity result the existing selection
			// is kept and only the grid is rebuilt.
			if(!fromActivityResult){
				if(positionInNav != position){
					if(getActionBar() != null){
						getActionBar().setSelectedNavigationItem(position);
					}
				}else{
					onNewItemClick(position);
				}
			}else{
				switchCenter(positionInNav);
			}

			if(isFromNet){
				clearAndAddData(getUser(), result);
			}
			if(!PropertyUtil.isCn()){
			}
		}
	}
	
	/**
	 * Replaces the user's stored rows with the given centers on a background thread; the delete
	 * and insert run in one runnable, so the insert always follows the delete.
	 */
	public static void clearAndAddData(final String userId, final List<CenterBean> result){
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {

			@Override
			public void run() {
				RoomDao.deleteByUser(userId);
				RoomDao.insertCentersProfile(result, userId);
			}
		});
		executor.shutdown();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		//忽略，不做处理
	}
	
	/**
	 * Home toggles the sliding menu and the unread item opens the message dialog; the click is
	 * still passed to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getSlidingMenu().toggle();
				break;
			case R.id.menu_unread_message:
				showUnreadPushMessage();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private boolean isSlidMenuOpen(){
		return getSlidingMenu().isMenuShowing();
	}
	
	/**
	 * Requires the host to be a SlidingFragmentActivity.
	 */
	private SlidingMenu getSlidingMenu() {
		return ((SlidingFragmentActivity) getActivity()).getSlidingMenu();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(data == null) {
			load(false, true);
			return;
		}
		switch (requestCode) {
		case RequestOrResultCodeConstant.REQUSETCODE_ADDCLASS:
			RoomBean room = data.getParcelableExtra("classBean");
			if(room != null){
				if(isUnSignedUpUser()){
					loadUnSignedUp();
				}
				
			}
		break;
		case RequestOrResultCodeConstant.REQUSETCODE_GOTOHOME:
			if(isOwner()){
				load(false, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads from the database without a network fetch and keeps the selected center.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshEvent(RefreshClassEvent event){
		load(false, true);
	}

	private boolean isPositionMakeSense(int position){
		return position >= 0 && position < centerList.size();
	}
	
	public AccountBean getAccount(){
		return GlobalApplication.getInstance().getAccountBean();
	}
	
	/**
	 * Null when no account is loaded.
	 */
	public String getUser(){
		return (getAccount() == null) ? null : getAccount().getUser_id();
	}
	
	/**
	 * Treated as collaborator when no account is loaded, so isOwner is false.
	 */
	private Role getRole(){
		return (getAccount() == null) ? Role.collaborator : getAccount().getRole();
	}
	
	private boolean isOwner(){
		return Role.owner.equals(getRole());
	}
	
	/**
	 * Empty string when no valid center is selected.
	 */
	public String getCenterId(){
		return isPositionMakeSense(positionInNav) ? centerList.get(positionInNav).getId() : "";
	}
	
	/**
	 * Compares the user id with a fixed id; getAccount must not be null here.
	 */
	private boolean isUnSignedUpUser(){
		return "unsignedUserId".equals(getAccount().getUser_id());
	}
	
	public RequestHolder getRequestHolder() {
		return requestHolder;
	}
	
	public CustomProgressDialog getProgressDialog(){
		return progressDialog;
	}

	public List<RoomBean> getGroupList(){
		return groupList;
	}
	
	public List<CenterBean> getCenterList(){
		return centerList;
	}
	
	public int getPositionInNav(){
		return positionInNav;
	}
	
	/**
	 * GridView children are only the laid-out cells, so this is the first visible cell.
	 */
	public View getDemoClassView(){
		return gridView.getChildAt(0);
	}
	
	/**
	 * For owners the last laid-out cell, which is the add slot only when the end of the grid is
	 * visible.
	 */
	public View getAddView(){
		if(isOwner()){
			return gridView.getChildAt(gridView.getChildCount() - 1);
		}else{
			return null;
		}
	}

	/**
	 * Null unless positionInNav is within centerList.
	 */
	public CenterBasicBean getCurrentCenterBasicBean(){
		if(centerList.size() > positionInNav && positionInNav > -1){
			return centerList.get(positionInNav).createCenterBasicBean();
		}
		return null;
	}
	
	public CenterBean getCurrentCenterBean(){
		if(centerList.size() > positionInNav && positionInNav > -1){
			return centerList.get(positionInNav);
		}
		return null;
	}
	
	/**
	 * Undoes the three registrations from onCreate; the host activity must still be attached for
	 * the receiver calls.
	 */
	@Override
	public void onDestroy() {
		ProgressDialogUtil.dismissDialog(progressDialog);
		BroadCastUtil.unRegisteLocalBroadCast(getActivity(), broadcastReceiver);
		getActivity().unregisterReceiver(myBroadcasReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Replaces the unread list and shows the menu item only when it is non-empty; the menu must
	 * already exist.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HaveUnreadPushMessageEvent event) {
		LogUtil.i("TAG","classes fragment 的 onEventMainThread");

		pushMessageBeanList = event.getPushMessage();
		if (pushMessageBeanList.size() > 0) {
			menu_unread_message.setVisible(true);
		} else {
			menu_unread_message.setVisible(false);
		}
	}

	/**
	 * Set by a logout push message and consumed on the next onResume.
	 */
	boolean showLogOut =false;
	@Override
	public void onResume() {
		super.onResume();
		// Shows the stored logout message once, then clears the flag.
		if (showLogOut){
			Utility.showLogoutMessage(getActivity(), PushMessageDBDao.getLogoutMessage());//弹出退出登录的提示信息
			showLogOut=false;

		}
		// Re-reads the new-messages flag so the icon matches it after returning to the screen.
		configClassTeacher("");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventThread(ClassAdapterEvent event) {
		if (classAdapter!=null){
			classAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PushMessageBean pushMessageBean) {
		if (MessageAttentionType.LOGOUT.getName().equalsIgnoreCase(pushMessageBean.getAttentionType())) {
			showLogOut=true;
		}

	}

    /**
     * Without a thread mode this runs on the posting thread. A reload, treated as a fresh start
     * with a network fetch, happens only when no class in the grid is inactive.
     */
    @Subscribe
	public void onRefreshInactiveClassEvent(RefreshInactiveClassEvent event){
		boolean inactive = false;
		for(RoomBean bean : groupList){
			if(bean != null && bean.isInactive()){
				inactive = true;
			}
		}
		if(! inactive){
			initData(null);
		}
	}

	/**
	 * Asks any attached ClassesFragment to reload from the database.
	 */
	public  static void sendBrodcast(Context context){
		Intent intent = new Intent(REFRESH_FROM_DB);
		BroadCastUtil.sendLocalBroadCast(context, intent);
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			load(false, false);
		}
	};
	
	/**
	 * The extra can be null when no valid center is selected.
	 */
	private void sendCenterBasicBean(){
		Intent intent = new Intent("com.lg.newbackend.ui.view.sign.sendreporttime");
		CenterBasicBean bean = getCurrentCenterBasicBean();
		intent.putExtra("centerBasicBean", bean);
		BroadCastUtil.sendLocalBroadCast(getActivity(), intent);
	}

	/**
	 * Opens a dialog over the unread messages. The negative button steps to the next one and shows
	 * how many remain; the positive button sends messages 0 to the shown index to
	 * UpdatePushMessageTask and resets the index. Example: with 3 messages, one negative press
	 * gives index 1 and a remaining count of 3-1-1=1; positive then sends [m0, m1, null].
	 */
	private void showUnreadPushMessage(){
		final ShowPushMessageFragment removeFragment = new ShowPushMessageFragment();
		final Bundle bundle = new Bundle();
		bundle.putSerializable("contentText", (ArrayList<PushMessageBean>) pushMessageBeanList);
		bundle.putString("title","Message");
		removeFragment.setArguments(bundle);
		removeFragment.setListener(new ShowPushMessageFragment.DoneListener() {
			@Override
			public void done(int event) {
				switch (event) {
					case Dialog.BUTTON_NEGATIVE:
						if (nowShowingMessageIndex + 1 < pushMessageBeanList.size()) {
							nowShowingMessageIndex++;
							removeFragment.getAlertDialog().setMessage(pushMessageBeanList.get(nowShowingMessageIndex).getPayload());
							removeFragment.setNumber(pushMessageBeanList.size() - nowShowingMessageIndex - 1);
						} else {
							ToastShowHelper.showToast(" this is the last messsage ", true, false);
						}
						break;
					case Dialog.BUTTON_POSITIVE:
						UpdatePushMessageTask task = new UpdatePushMessageTask(getActivity());
						// Sized to the whole list, so entries after the shown index stay null.
						PushMessageBean messageBeans[] = new PushMessageBean[pushMessageBeanList.size()];
						for (int i = 0; i <= nowShowingMessageIndex; i++) {
							messageBeans[i] = pushMessageBeanList.get(i);
						}
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageBeans);
						nowShowingMessageIndex = 0;
						break;
					default:

						break;

				}

			}
		});

		removeFragment.show(getActivity().getFragmentManager(), ShowPushMessageFragment.class.getSimpleName());
	}

	/**
	 * Static, so the shown position is shared across instances until a positive press resets it.
	 */
	static int  nowShowingMessageIndex = 0;

	/**
	 * Stores the boolean "open" field of the response. A JSON error is logged and the count is
	 * still lowered; the no-network callback only hides the dialog.
	 */
	private void getMediaOpenFromNet(){
		onHttpAsyncThreadStart();

		Call<String> call = RetrofitBase.setHeadersWithNetUrl().create(CenterApi.class).getCenterLearingMediaOpen(UrlUtil.getLearningMediaSearchBarIsOpen());

		if (null == getActivity()){
			onHttpAsyncThreadFinish();
			return;
		}

		((BaseActivity)getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener<String>() {
			@Override
			public void onRequestSuc(int method, Response<String> response) {
				String respone = response.body().toString();
				try {
					JSONObject jsonObject = new JSONObject(respone);
					boolean isOpen = jsonObject.getBoolean("open");

					UserDataSPHelper.saveLearningMediaSearchIsOpen(isOpen);

				}catch(JSONException e){
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
			}

			@Override
			public void onRequestFail(int method, String body) {
				onHttpAsyncThreadFinish();
			}

			@Override
			public void unconnectedNetwork() {
				hideLoading();
			}
		},false,R.string.progressdialog_refreshing);



	}

	/**
	 * Stores the "status" field as the academy mode; the count is raised before the detached
	 * check, so that return lowers it again.
	 */
	private void getAcademyOpenFromNet(){
		LogUtils.print("LOGIN", "加载网络获取学院模式开关开始,当前时间为："+System.currentTimeMillis());
		onHttpAsyncThreadStart();

		Call<String> call=centerSettingApi.getAcacemyOpen(GlobalApplication.getInstance().getUserId_2());
		if (null == getActivity()){
			onHttpAsyncThreadFinish();
			return;
		}

		((BaseActivity)getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener<String>() {
			@Override
			public void onRequestSuc(int method, Response<String> response) {
				String result = response.body().toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean academymode = jsonObject.getBoolean("status");
					centerSettingModel.saveAcademyModeFromLocal(academymode);
				}catch(JSONException e){
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络获取学院模式开关成功结束,当前时间为："+System.currentTimeMillis());
			}

			@Override
			public void onRequestFail(int method, String body) {
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络获取学院模式开关失败结束,当前时间为："+System.currentTimeMillis());
			}

			@Override
			public void unconnectedNetwork() {
				hideLoading();
			}
		},false,R.string.progressdialog_refreshing);

	}

	/**
	 * Returns before raising the count when detached, so no matching finish is needed there.
	 * Stores "status" as the comm mode.
	 */
	private void getCommOpenFromNet(){
		Call<String> call = centerSettingApi.getCommModeOpen();

		if(getActivity()==null)
			return;

		LogUtils.print("LOGIN", "加载网络获取聊天开关开始,当前时间为："+System.currentTimeMillis());
		onHttpAsyncThreadStart();

		((BaseActivity)getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener<String>() {
			@Override
			public void onRequestSuc(int method, Response<String> response) {
				String result = response.body().toString();
				try{
					JSONObject jsonObject = new JSONObject(result);
					boolean status = jsonObject.getBoolean("status");
					centerSettingModel.saveCommModelFromLocal(status);
				}catch(JSONException e){
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络获取聊天开关成功结束,当前时间为："+System.currentTimeMillis());
			}

			@Override
			public void onRequestFail(int method, String body) {
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络获取聊天开关失败结束,当前时间为："+System.currentTimeMillis());
			}

			@Override
			public void unconnectedNetwork() {
				hideLoading();
			}
		},false,R.string.progressdialog_refreshing);

	}

	/**
	 * Same pairing as getCommOpenFromNet; stores "status" as the approval mode.
	 */
	private void getApprovalFromNet() {
		Call<String> call = centerSettingApi.getApprovalOpen();
		if (null == getActivity()) {
			return;
		}
		LogUtils.print("LOGIN", "加载网络获取report审核开关开始,当前时间为：" + System.currentTimeMillis());
		onHttpAsyncThreadStart();
		((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener<String>() {
			@Override
			public void onRequestSuc(int method, Response<String> response) {
				String result = response.body().toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean status = jsonObject.getBoolean("status");
					centerSettingModel.saveArrpovelModeFromLocal(status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络获取report审核开关成功结束,当前时间为：" + System.currentTimeMillis());
			}

			@Override
			public void onRequestFail(int method, String body) {
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络获取report审核开关失败结束,当前时间为：" + System.currentTimeMillis());
			}

			@Override
			public void unconnectedNetwork() {
				hideLoading();
			}
		},false,R.string.progressdialog_refreshing);

	}


	//获取  第一个个正常班级的  roomname
	public String getInkindFristClassRoom(){
		// Only scans lists longer than two and checks indices 1 to size-2, skipping the first and
		// last entries. Example: [X, A(inactive), B, null] returns B's name; no active entry gives
		// null.
		String roomname = null;
		if(groupList.size()>2){
			for(int data=1;data<groupList.size()-1;data++){
				if(!groupList.get(data).isInactive()) return groupList.get(data).getGroup_name();
			}
		}
		return roomname;
	}

	//获取  第一个个正常班级的  id
	public String getInKindFristClassId(){
		// Same scan as getInkindFristClassRoom but returns the group id; getCentersFromNet saves
		// this after applying centers.
		String roomname = null;
		if(groupList.size()>2){
			for(int data=1;data<groupList.size()-1;data++){
				if(!groupList.get(data).isInactive()) return groupList.get(data).getGroup_id();
			}
		}
		return roomname;
	}

	/**
	 * 收到新消息通知时，标记有新消息并刷新ActionBar
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sets the new-messages flag, so configClassTeacher then picks the lg_left_menu icon.
			if (intent.getAction().equalsIgnoreCase("recivernotifications")) {
				SharedPreferencesUtils.putBoolean(GlobalApplication.getInstance().getApplicationContext(), "whether_have_new_messages", true);

				configClassTeacher("");
			}
		}
	}
}
