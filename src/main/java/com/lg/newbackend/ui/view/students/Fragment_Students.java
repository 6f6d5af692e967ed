/*
 * Shows the current class's teachers in a horizontal strip and its students in a list, and lets
 * the user switch classes from the action bar's list navigation. Outside the Cn region
 * (`PropertyUtil.isCn()` false) students go in a ListView; in Cn mode they go in a RecyclerView
 * with a parent-invitation counter and invite menu. Loading starts in `dataInit`, which runs
 * `DBAsyncTask` to read the local database and then, on request, `getGroupInfoFromNet`, whose
 * parsed result rewrites the database and rebuilds `teachersList` and `studentsList` in place.
 * `GroupDBAsyncTask` and the group fetches fill `groupList` for the class switcher. Every request
 * is counted in `requestHolder` through the `onHttpAsyncThreadStart`/`onHttpAsyncThreadFinish`
 * pairs, and the shared progress dialog closes only when that count returns to zero.
 */
package com.lg.newbackend.ui.view.students;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.reflect.TypeToken;
import com.learninggenie.publicmodel.utils.ImageUtils;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.RecycleViewUtils;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.StatusBean;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.InvitationBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.V2_5.StageBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.RoomOuterBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.framework.repository.data.impl.NetRepositoryImpl;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.imp.CenterSettingModelImp;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.apis.CenterSettingApi;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apis.ClassApi;
import com.lg.newbackend.support.apis.GetProfileStatusApi;
import com.lg.newbackend.support.apis.GetRemoteDebugSwitchApi;
import com.lg.newbackend.support.apis.PeriodsApi;
import com.lg.newbackend.support.bus.ClassAdapterEvent;
import com.lg.newbackend.support.bus.EventBustManager;
import com.lg.newbackend.support.bus.GroupInfoEvent;
import com.lg.newbackend.support.bus.RefreshInactiveClassEvent;
import com.lg.newbackend.support.bus.TimeZoneChangeBus;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.database.dao.TeacherDBDao;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.helper.HomeActivityAttacher;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.appmsgHelper.AppMsgShowManager;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.helper.studentHelper.StudentUtil;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.holder.TwoResultHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.managers.ConnectionChangeManager;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.showcase.FragmentStudentsShower;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.sign.ClassListNavAdapter;
import com.lg.newbackend.ui.adapter.students.FragmentStudentAdapter;
import com.lg.newbackend.ui.adapter.students.StudentsListViewAdapter;
import com.lg.newbackend.ui.adapter.students.TeacherResterListViewAdapter;
import com.lg.newbackend.ui.view.dialog.dialogFragment.InviteParentDialogFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.dialog.report.SwitchAccountDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.sign.InviteTeacherActivity;
import com.lg.newbackend.ui.view.sign.LeftSlidMenuMoreFunctionAbleFragment;
import com.lg.newbackend.ui.view.widget.HeaderGridView;
import com.lg.newbackend.ui.view.widget.MyRadioButton;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for the invite views, the item listener for the teacher strip and the
 * callback for a finished teacher account switch.
 */
public class Fragment_Students extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		SwitchAccountDialog.OnSwitchAccountSuccessListener {

	/**
	 * Shared with the student adapter and the account-switch dialog, and bound to `requestHolder`
	 * in `buildlayout`; it is set to null in `onDestroy`.
	 */
	public CustomProgressDialog progressDialog = null;
	@Deprecated
	private ListView studentsListView;// 学生列表
	/**
	 * Used in Cn mode; `FragmentStudentAdapter` shows the students and carries `headView` as its
	 * header.
	 */
	private RecyclerView studentsRecy;
	/**
	 * Hidden in Cn mode even though it still receives `studentsListViewAdapter`.
	 */
	private HeaderGridView mStudentsGridView;// 学生列表
	private HListView teachersHSV;// 老师列表
	private View headView;
	private View inviteAll;
	private View inactive_class_hidden_view;
	private TextView mInviteParents;
	private TextView mParentsProportion,mTitleParentsProportion;
	private FragmentStudentAdapter mFragmentStudentAdapter;

	/**
	 * Each pop-up field is assigned a new window every time its show method runs, and the click
	 * listeners built in `initInvitePop`, `initGuidePop` and `initMenuPop` dismiss whichever
	 * instance was stored last.
	 */
	CommonPopWindow popInviteWarn1;
	CommonPopWindow popInviteWarn2;
	CommonPopWindow popInviteWarn3;
	CommonPopWindow popLinkParentGuide;
	CommonPopWindow popMenu;

	/**
	 * 已邀请的家长人数
	 */
	private String mInvitedCount;

	private TeacherResterListViewAdapter teacherListViewAdapter;
	private StudentsListViewAdapter studentsListViewAdapter;
	/**
	 * Backs `teacherListViewAdapter` directly. After a rebuild it holds real teachers, then
	 * unconfirmed invitations turned into teachers, sorted, plus a trailing null that the strip
	 * treats as the add-teacher item (except in a demo class).
	 */
	private final ArrayList<TeacherBean> teachersList = new ArrayList<TeacherBean>();
	/**
	 * Backs both student adapters. The layout is archived children first, then current children
	 * sorted, then a trailing null in an active class. Several size checks subtract one for that
	 * null.
	 */
	private final ArrayList<ChildBean> studentsList = new ArrayList<ChildBean>();
	/**
	 * Archived children, filled from the group response or from the database, and prepended to
	 * `studentsList` on every rebuild.
	 */
	private ArrayList<ChildBean> removedStudentsList = new ArrayList<ChildBean>();

	/**
	 * The class switcher's backing list. It is kept sorted and stripped of nulls, so a navigation
	 * position is an index into it.
	 */
	private List<RoomBean> groupList = new ArrayList<RoomBean>();
	private View mainView;
	/**
	 * Counts outstanding loads. Each start call adds one and each finish call removes one, and the
	 * progress dialog is dismissed when all are complete.
	 */
	private RequestHolder requestHolder = new RequestHolder();

	/**
	 * Index into `teachersList` of the teacher whose account the user chose to switch to. It is
	 * saved with the instance state and read back in `onSuccess`.
	 */
	private int switchAccount;// 是点击那个老师触发的AccountSwitch

	private View networkUnavailableLayout;
	private NetRepositoryImpl repository;
	
	private MenuItem takePhoto , editMenu;

	private ClassListNavAdapter navAdapter;
	
	private static final String TAG = "Fragment_Students";
	
	public String inkindClassName;
	public String inkindClassId;

	/**
	 * Index of the teacher opened for profile editing, read again when that editor returns.
	 */
	private int selectTeacher = 0; // 选中的老师
	private FragmentStudentsShower showCaser;
	private int currentClassPosition = 0;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setHasOptionsMenu(true);
		// Must exist before `getAcademyOpenFromNet` runs, which happens after the first
		// `DBAsyncTask` completes.
		centerSettingApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(CenterSettingApi.class);
		centerSettingModel = new CenterSettingModelImp();
		EventBus.getDefault().register(this);
		repository = new NetRepositoryImpl(getActivity());
		if (PropertyUtil.isCn()){
			// A demo class skips the stage and rating-switch requests, but the analysis-strategy
			// switch is still fetched.
			if (!Utility.isDemoClass()) {
				getYearsOld();
				getSingleNoteRateSwitch();
			}
			getAnalysisStrategySwitch();
		}else {
			getRemoteDebugSwitch();
		}
		// The pop-up content views are inflated here, before any view exists, so the show methods
		// only need to wrap them in a window.
		initGuidePop();
		initInvitePop();
	}

	/**
	 * Inflates the three warning layouts. Only the first one's confirm button does more than
	 * close: it sends the phone-code invitations. The other buttons just dismiss their own window.
	 */
	private void initInvitePop() {
		View view = getLayoutInflater().inflate(R.layout.pop_invite_warm_layout1, null);
		inviteWarnView1 = view;
		View view2 = getLayoutInflater().inflate(R.layout.pop_invite_warm_layout2, null);
		inviteWarnView2 = view2;
		View view3 = getLayoutInflater().inflate(R.layout.pop_invite_warm_layout3, null);
		inviteWarnView3 = view3;
		TextView tv = view.findViewById(R.id.tv_sure);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popInviteWarn1.dissmiss();

				// Dismisses before sending, so the window is already gone while the request's
				// progress dialog shows.
				phoneCodeInviteParent();
			}
		});
		TextView tv_cancel = view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popInviteWarn1.dissmiss();
			}
		});
		
		TextView tv_sure2 = view2.findViewById(R.id.tv_sure);
		tv_sure2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popInviteWarn2.dissmiss();
			}
		});
		TextView tv_sure3 = view3.findViewById(R.id.tv_sure);
		tv_sure3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popInviteWarn3.dissmiss();
			}
		});
	}

	View inviteWarnView1;
	View inviteWarnView2;
	View inviteWarnView3;

	/**
	 * The window is screen width minus 40dp wide; for example, a 1080px screen at density 3 gives
	 * 1080 − 120 = 960px. It is centred on `llParent`, so it needs `buildlayout` to have run.
	 */
	public void showInviteWarnPop1() {
		popInviteWarn1 = new CommonPopWindow.PopupWindowBuilder(getActivity())
				.setView(inviteWarnView1)
				.enableBackgroundDark(true)
				.size(DensityUtil.getScreenWhite(getActivity()) - DensityUtil.dp2px(40f), ViewGroup.LayoutParams.WRAP_CONTENT)
				.setBgDarkAlpha(0.7f).setFocusable(true).setOutsideTouchable(true).create().showAtLocation(llParent, Gravity.CENTER, 0, 0);
	}
	/**
	 * Shown when no child has an unregistered primary parent with a phone number, so there is
	 * nobody to invite.
	 */
	public void showInviteWarnPop2() {
		popInviteWarn2 = new CommonPopWindow.PopupWindowBuilder(getActivity())
				.setView(inviteWarnView2)
				.enableBackgroundDark(true)
				.size(DensityUtil.getScreenWhite(getActivity()) - DensityUtil.dp2px(40f), ViewGroup.LayoutParams.WRAP_CONTENT)
				.setBgDarkAlpha(0.7f).setFocusable(true).setOutsideTouchable(true).create().showAtLocation(llParent, Gravity.CENTER, 0, 0);
	}
	/**
	 * Shown when the server reports that phone-code messages cannot be sent now (status true from
	 * `checkCanSendMsg`).
	 */
	public void showInviteWarnPop3() {
		popInviteWarn3 = new CommonPopWindow.PopupWindowBuilder(getActivity())
				.setView(inviteWarnView3)
				.enableBackgroundDark(true)
				.size(DensityUtil.getScreenWhite(getActivity()) - DensityUtil.dp2px(40f), ViewGroup.LayoutParams.WRAP_CONTENT)
				.setBgDarkAlpha(0.7f).setFocusable(true).setOutsideTouchable(true).create().showAtLocation(llParent, Gravity.CENTER, 0, 0);
	}

	View inviteMenu;
	View linkParentGuideLayout;
	LinearLayout llParent;

	/**
	 * The guide's only button closes whichever guide window `showGuidePop` created last.
	 */
	private void initGuidePop() {
		View view = getLayoutInflater().inflate(R.layout.pop_link_parent_guide_layout, null);
		linkParentGuideLayout = view;
		Button btn = view.findViewById(R.id.btn_i_know);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popLinkParentGuide.dissmiss();
			}
		});

	}
	/**
	 * Full-screen guide shown once, after the first successful group fetch outside the Cn region.
	 */
	private void showGuidePop() {
		popLinkParentGuide = new CommonPopWindow.PopupWindowBuilder(getActivity())
				.setView(linkParentGuideLayout)
				.enableBackgroundDark(true)
				.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				.setBgDarkAlpha(0.7f).setFocusable(true).setOutsideTouchable(true).create().showAtLocation(llParent, Gravity.CENTER, 0, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		mainView = inflater.inflate(R.layout.fragment_students, container, false);
		buildlayout();
		// For an active class outside the Cn region the showcase helper is created and may
		// display. An inactive class instead gets the reduced header from
		// `initInactiveClass(true)`.
		if(!Utility.isInactiveClass()){
			if (!PropertyUtil.isCn()){
				initShowCaser();
				LogUtil.d("onHiddenChanged---onCreateView");
				if (showCaser != null)
					showCaser.checkAndShow();
			}
		}else{
			initInactiveClass(true);
		}
		initMenuPop();
		return mainView;
	}

	/**
	 * Both menu entries first require a child whose primary parent is unregistered and has a phone
	 * number. The mini-program entry then shares directly, while the phone-code entry first asks
	 * the server whether messages may be sent.
	 */
	public void initMenuPop(){
		View view = getLayoutInflater().inflate(R.layout.pop_invite_parent_layout, null);
		inviteMenu = view;
		TextView tv_weixin = view.findViewById(R.id.tv_weixin_invite);
		TextView tv_phone_code = view.findViewById(R.id.tv_phone_code_invite);
		
		tv_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dimissMenuPop();
				if (checkCanWeiXinInvite()){
					weiXinInviteParent();
				}else {
					showInviteWarnPop2();
				}
			}
		});
		tv_phone_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dimissMenuPop();
				if (checkCanWeiXinInvite()){
					checkCanSendMsg();
				}else {
					showInviteWarnPop2();
				}
			}
		});

	}
	
	/**
	 * Anchored below `mInviteParents`; the `popMenu` it stores is what `dimissMenuPop` closes.
	 */
	public void showMenuPop(){
		popMenu = new CommonPopWindow.PopupWindowBuilder(getActivity())
			.setView(inviteMenu)
			.enableBackgroundDark(true)
			.setBgDarkAlpha(0.7f).setFocusable(true).setOnDissmissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			})
			.setOutsideTouchable(true).create().showAsDropDown(mInviteParents, 0, 0);
	}

	/**
	 * Assumes `showMenuPop` has already assigned `popMenu`; both menu entries and
	 * `weiXinInviteParent` call it.
	 */
	public void dimissMenuPop(){
		popMenu.dissmiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		GlobalApplication globalApp = GlobalApplication.getInstance();
		globalApp.setmCurrentActivity(getActivity());
		new Thread() {
			@Override
			public void run() {
				// 发送页面信息
				Tracker appTracker = ((GlobalApplication) getActivity().getApplication()).getTracker(GlobalApplication.TrackerName.APP_TRACKER);
				appTracker.setScreenName(Fragment_Students.this.toString());
				appTracker.set("uid", GlobalApplication.getInstance().getUserId_2());
				appTracker.set("uName", GlobalApplication.getInstance().getUserName());
				appTracker.set("uEmail", GlobalApplication.getInstance().getUserEmail());
				appTracker.send(new HitBuilders.AppViewBuilder().build());
			}
		}.start();
	}

	/**
	 * Renames the first demo class found to the localized demo label and publishes the list to
	 * `GlobalData`. It then rebuilds the switcher list and reselects the current class.
	 */
	private void onGetRoomsSuccessfully(List<RoomBean> data) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i) != null) {
				if (data.get(i).isDemoClass()) {
					String demoClassName = GlobalApplication.getInstance().getResources().getString(R.string.demo_class);
					data.get(i).setName(demoClassName);
					break;
				}
			}
		}
		GlobalData.getInstance().setGroupList(data);
		groupList.clear();
		groupList.addAll(data);
		// Removing a singleton set drops every null, not just the first. For example, [A, null, B,
		// null] becomes [A, B] before sorting.
		groupList.removeAll(Collections.singleton(null));
		Collections.sort(groupList);
		navAdapter.notifyDataSetChanged();
		resetNavPosition(true);
	}

	/**
	 * Does nothing unless the action bar is already in list-navigation mode. Otherwise it selects
	 * the index whose group id equals the stored room id, comparing case-sensitively.
	 */
	private void resetNavPosition(boolean shouldChangeCurrentRoombean) {
		if(getActivity() ==null){
			return;
		}
		ActionBar ab = getActivity().getActionBar();
		if (ab.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {
			return;
		}
		String roomId = getRoomId();
		LogUtil.d("01roomId=" + roomId + "---roomName=" + GlobalApplication.getInstance().getGroupName());
		for (int i = 0; i < groupList.size(); i++) {
			
			RoomBean classData = groupList.get(i);

			if (roomId != null && roomId.equals(classData.getGroup_id())) {
				ab.setSelectedNavigationItem(i);
				currentClassPosition = i;
				break;
			}
		}
	}
	/**
	 * Returns true if any room in the list is a demo class; an empty list gives false.
	 */
	private boolean isHaveDemoClass(List<RoomBean> grouplist){
		
		boolean isHave = false ;
		
		for (RoomBean classData : grouplist) {
			
			if( classData.isDemoClass() ){
				isHave = true;
			}
		}
		
		return isHave;
	}

	private String getRoomId() {
		return GlobalApplication.getInstance().getGroupId();
	}

	private CenterSettingModelImp centerSettingModel;
	private CenterSettingApi centerSettingApi;

	//获取思维学堂入口开关
	private void getAcademyOpenFromNet() {
		onHttpAsyncThreadStart();
		Call<String> slowQueriesCall = centerSettingApi.getAcacemyOpen(GlobalApplication.getInstance().getUserId_2());

		// The Call is built before this check, so the count just taken is released right away when
		// the fragment has lost its activity.
		if (getActivity() == null) {
			onHttpAsyncThreadFinish();
			return;
		}

		((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(), slowQueriesCall, new NetRequestListener<String>() {

			@Override
			public void onRequestSuc(int failureCount, Response<String> response) {
				// The body is read as JSON with a boolean "status". A parse failure is only
				// logged, and the chat-switch request still follows.
				String s = response.body().toString();
				try {
					JSONObject jsonObject = new JSONObject(s);
					boolean isOpen = jsonObject.getBoolean("status");//思维学堂入口开关
					centerSettingModel.saveAcademyModeFromLocal(isOpen);
					GlobalApplication.getInstance().getAccountBean().setAcademy_open(isOpen);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getCommOpenFromNet();
			}

			@Override
			public void onRequestFail(int failureCount, String errorInfo) {
				onHttpAsyncThreadFinish();
			}

			@Override
			public void unconnectedNetwork() {
			}
		}, false, R.string.progressdialog_refreshing);
	}
	/**
	 * Takes no count of its own; it releases the one taken in `getAcademyOpenFromNet` in each of
	 * its three callbacks.
	 */
	private void getCommOpenFromNet() {
		Call<String> slowQueriesCall = centerSettingApi.getCommModeOpen();

		if (getActivity() == null) {
			onHttpAsyncThreadFinish();
			return;
		}

		LogUtils.print("LOGIN", "加载网络获取聊天开关开始,当前时间为：" + System.currentTimeMillis());
		((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(), slowQueriesCall, new NetRequestListener<String>() {

			@Override
			public void onRequestSuc(int failureCount, Response<String> response) {
				String s = response.body().toString();
				try {
					JSONObject jsonObject = new JSONObject(s);
					boolean isOpen = jsonObject.getBoolean("status");//聊天开关
					centerSettingModel.saveCommModelFromLocal(isOpen);
					GlobalApplication.getInstance().getAccountBean().setComm_open(isOpen);
					// Once the chat switch is saved, the home activity runs its class-switch
					// refresh so its views reflect the new value.
					HomeActivity activity = ((HomeActivity) getActivity());
					if (activity != null) {
						activity.onSwitchClass();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络获取聊天开关成功结束,当前时间为：" + System.currentTimeMillis());
			}

			@Override
			public void onRequestFail(int failureCount, String errorInfo) {
				onHttpAsyncThreadFinish();
				LogUtils.print("LOGIN", "加载网络获取聊天开关失败结束,当前时间为：" + System.currentTimeMillis());
			}

			@Override
			public void unconnectedNetwork() {
				onHttpAsyncThreadFinish();
			}
		}, false, R.string.progressdialog_refreshing);
	}

	/**
	 * Synchronized with the other start and finish calls so the counter changes one at a time.
	 * Every call must be matched by exactly one `onHttpAsyncThreadFinish`, or the dialog stays up.
	 */
	public synchronized void onHttpAsyncThreadStart() {
		requestHolder.plusThreadCount();
		ProgressDialogUtil.showLoading(progressDialog);
	}

	/**
	 * The dialog closes only when the count reaches zero. For example, with `DBAsyncTask`, the
	 * group fetch and the periods fetch all counted, it closes after the third finish.
	 */
	public synchronized void onHttpAsyncThreadFinish() {
		requestHolder.reduceThreadCount();
		if (requestHolder.isAllThreadComplete()) {
			ProgressDialogUtil.dismissDialog(progressDialog);
		}
	}


	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetGroupInfo(GroupInfoEvent event) {
		if (event == null || event.getGroupInfo() == null)
			return;

		onGetGroupFromNetSuccess(event.getGroupInfo(), false);
	}

	/**
	 * Parses the same JSON twice, into a `RoomOuterBean` (members) and a `RoomBean` (the room
	 * itself). It then updates the current room, persists and reloads the account, starts the
	 * database writes, rebuilds both lists and reloads the class list. Any exception on the way
	 * ends in a load-failed toast.
	 */
	private void onGetGroupFromNetSuccess(String str, boolean isShowProgress) {
		try {
			LogUtil.d("从服务器获取的班级信息为：" + str);
			RoomOuterBean group = GsonParseUtil.parseBeanFromJson(str,
					RoomOuterBean.class);

			RoomBean room = GsonParseUtil.parseBeanFromJson(str,
					RoomBean.class);

			GlobalApplication.getInstance().getAccountBean().setCurrentRoombean(room);
			//当前中心无学堂模式
			if (!PropertyUtil.isCn()){
				if (!GlobalApplication.getInstance().getAccountBean().isAcademy_open()
						&& GlobalApplication.getInstance().getCommOpen()) {
					if (getActivity() instanceof HomeActivity)
						((HomeActivity) getActivity()).setCommunicationButtonVisable(!room.isNotInChatGroup());
				} else {
					((HomeActivity) getActivity()).setCommunicationButtonVisable(false);
				}
			}

			// 更新本地存储的成员信息
			SharePrefernceUtil.putString("learninggenie_2.5plus",
					"oauth_respose",
					GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean()).toString());
			// The account is serialized to preferences first, so reloading rebuilds it with the
			// new current room.
			GlobalApplication.getInstance().reloadAccountBean();
			
			
			// 从群组中保存老师和学生列表的信息
			saveDataToDB(group);

			// Must run before `reSetStudentData`, because it fills `removedStudentsList` on this
			// thread and the rebuild prepends that list.
			saveDeletedAndRemovedStudents(group);
			
			reSetTeacherData(group,true,isShowProgress);
			reSetStudentData(group,true,false,isShowProgress);
			if (PropertyUtil.isCn()){
				mInvitedCount = group.getInvitedCount();
			}
			loadClasses();

		} catch (Exception e) {
			e.printStackTrace();
			ToastShowHelper.showToast(R.string.toast_load_failed,true,false);
		}
	}


	/**
	 * Returns on a null group; otherwise it passes the group's teachers and invitations to the
	 * list overload.
	 */
	private void reSetTeacherData(RoomOuterBean group,Boolean isGetDataFromNet ,boolean isShowProgress) {
		if(group == null){
			return ;
		}
		List<TeacherBean> list = group.getTeachers();
		List<InvitationBean> invitations = group.getInvitations();

		reSetTeacherData( list ,invitations);
	}
	
	/**
	 * Locks `teachersList` so the rebuild is not interleaved with another one. When both inputs
	 * are null the current list is kept; an empty teacher list clears it. For example, two
	 * teachers plus one unconfirmed invitation in a non-demo class give four entries, the last
	 * being the null add item.
	 */
	private void reSetTeacherData(List<TeacherBean> list ,List<InvitationBean> invitations) {
		synchronized (teachersList) {
			if(list == null && invitations ==null){
				return ;
			}
			teachersList.clear();
			
			if(list!=null){
				teachersList.addAll(list);
			}
			
			if (invitations != null) {
				for (InvitationBean invite : invitations) {
					// Confirmed invitations are skipped because those people already appear in the
					// teacher list.
					if(!invite.hasConfirmed()){
						teachersList.add(invite.createTeacherBean());
					}
				}
			}

			helloFromMainAccount();// 当主帐号不是老师时，添加到老师列表里。

			// `remove(null)` drops only the first null, such as the sentinel restored from a saved
			// list, before sorting.
			teachersList.remove(null);

			initTitleName();

			Collections.sort(teachersList);
			if (!Utility.isDemoClass()) {
				// `onItemClick` sends a tap on this null entry to the add-teacher screen.
				teachersList.add(null);
			}

			Log.d(TAG, teachersList.size() + "----teachersList-------------------");
			teacherListViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Adds the logged-in account as a teacher entry when its role is not teacher, so that account
	 * also appears in the strip.
	 */
	private void helloFromMainAccount(){
		AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
		
		if(accountBean!= null){
			if(!accountBean.isTeacher())
			teachersList.add(accountBean.createTeacherBean());
		}

	}

	/**
	 * Iterates a copy of the list and marks the entry whose id equals the login user id. That
	 * entry's display name becomes the global user name, and only the first match is used.
	 */
	private void initTitleName() {

		List<TeacherBean> tempList = new ArrayList<TeacherBean>();
		tempList.addAll(teachersList);
		for (TeacherBean bean : tempList) {
			String currentLoginUserId = GlobalApplication.getInstance().getUserId_2();
			if (bean.getId().equals(currentLoginUserId)) {
				String goodName = bean.getDisplayName();
				bean.setIsCurrentLoginUser(true);
				GlobalApplication.getInstance().setUserName(goodName);
				break;
			}
		}
	}

	/**
	 * An inactive class shows its deleted children; an active class shows its current children
	 * and, in Cn mode, an invited/total label. For example, with no archived children, 3 invited
	 * and 5 children, the list holds 6 entries with the sentinel, so the label reads "3/5".
	 */
	private void reSetStudentData(RoomOuterBean group,Boolean isGetDataFromNet,Boolean isForceGetReprotChidren ,boolean isShowProgress) {
		if(group == null){
			return ;
		}
		if(!Utility.isInactiveClass()){
			List<ChildBean> list = group.getChildren();
			reSetStudentData(list, isGetDataFromNet, isForceGetReprotChidren, isShowProgress);
			if (PropertyUtil.isCn()){
				mParentsProportion.setText(group.getInvitedCount() + "/" + (studentsList.size() - 1));
			}
		}else{
			List<ChildBean> list = group.getDeletedChildren();
			reSetStudentData(list, isGetDataFromNet, isForceGetReprotChidren, isShowProgress);
		}
	}
	
	/**
	 * Locks `studentsList` during the rebuild; a null input leaves the list unchanged. Children
	 * from the network first get the current group id and their avatar data. The list is then
	 * sorted and published globally, and only after that are archived children prepended and the
	 * sentinel appended, so the global copy holds only current children.
	 */
	private void reSetStudentData(List<ChildBean> list,Boolean isGetDataFromNet,Boolean isForceGetReprotChidren ,boolean isShowProgress) {

		synchronized (studentsList) {
			if(list == null ){
				return ;
			}
			studentsList.clear();
			studentsList.addAll(list);
			

			if (isGetDataFromNet) {// 解析设置ChildAvatar信息，由于本地读取的数据不需要
				String groupId = getRoomId();
				
				for (ChildBean bean : studentsList) {
					bean.setGroup_id(groupId);
				}

				List<ChildBean> gridList = new ArrayList<ChildBean>();
				gridList.addAll(studentsList);
				// Avatars are set up by iterating a separate copy of the list.
				for (ChildBean bean : gridList) {
					bean.initAvatar();
				}
			}

			studentsList.remove(null);
			
			Collections.sort(studentsList);

			GlobalApplication.getInstance().setAllStudentsInfo(studentsList);

			studentsList.addAll(0, removedStudentsList);
			// Inactive classes get no trailing null, so nothing in that view acts as an add item.
			if(!Utility.isInactiveClass()){
				studentsList.add(null);
			}
			studentsListViewAdapterRefresh();
			if (PropertyUtil.isCn()){
				mFragmentStudentAdapter.notifyDataSetChanged();
				checkInviteShow();
			}

			Log.d(TAG, studentsList.size() + "----studentsList-------------------");
			initInviteAllEnable();
			
			// Every call shown passes false here, so the report and note child lists are refreshed
			// after each rebuild.
			if(!isForceGetReprotChidren){
				StudentUtil.refreshReportAndNoteChildren(getActivity(), isShowProgress);
			}
		}
	}

	/**
	 * Outside the Cn region, the invite-all header shows only when at least one real child exists
	 * and the class is neither inactive nor demo. The adapter is notified in every case.
	 */
	private void studentsListViewAdapterRefresh() {
		boolean isHaveStudents = false;
		for (int i = 0; i < studentsList.size(); i++) {
			if (studentsList.get(i) != null) {
				isHaveStudents = true;
				break;
			}
		}
		
		boolean isEnterGetParents = PropertyUtil.isCn();
		if (!isEnterGetParents){
			if (isHaveStudents && !Utility.isInactiveClass() && !Utility.isDemoClass()) {
				inviteAll.setVisibility(View.VISIBLE);
			} else {
				inviteAll.setVisibility(View.GONE);
			}
		}
		
		studentsListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * In an active class, a size above 1 means at least one entry besides the trailing null.
	 */
	private void initInviteAllEnable(){
		inviteAll.setEnabled(studentsList.size() > 1);
	}
	
	/**
	 * Runs on a fresh single-thread executor. Shutting it down right after submitting still lets
	 * the task finish and the thread exit. Rows for the room are deleted before the server's rows
	 * are inserted. The room id is read when the task runs, not when it is queued.
	 */
	private void saveDataToDB(final RoomOuterBean group) {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {

			@Override
			public void run() {
				String roomId = GlobalApplication.getInstance().getGroupId();
				// 从群组中保存老师列表的信息
				// 先删除数据库中群组下的所有老师信息
				
				TeacherDBDao.deleteTeachers(roomId);
				// 然后插入从服务器获取到的数据
				TeacherDBDao.insertTeachersProfile(group.getTeachers());
					

				// 从群组中保存学生列表的信息
				// 先删除数据库中群组下的所有学生信息
				StudentDBDao.deleteStudents(roomId, "false", "false");
				// Which children are stored as current depends on whether the class is inactive,
				// matching what `reSetStudentData` shows.
				if(Utility.isInactiveClass()){
					GlobalApplication.getInstance().setAllStudentsInfo(group.getDeletedChildren());
					// 然后插入从服务器获取到的数据
					StudentDBDao.insertStudentsInfo(group.getDeletedChildren(), roomId, "false", "false");
				}else{
					GlobalApplication.getInstance().setAllStudentsInfo(group.getChildren());
					// 然后插入从服务器获取到的数据
					StudentDBDao.insertStudentsInfo(group.getChildren(), roomId, "false", "false");
				}

				
			}
		});
		executor.shutdown();
	}

	// 从群组中保存已删除和可撤销的学生列表的信息
	private void saveDeletedAndRemovedStudents(RoomOuterBean group) {
		final List<ChildBean> deletedList = group.getDeletedChildren();

		final List<ChildBean> archivedList = group.getArchivedChildren();
		removedStudentsList.clear();
		removedStudentsList.addAll(archivedList);
		LogUtil.d("获取到的可撤销学生列表为："+GsonParseUtil.getGson().toJson(removedStudentsList));
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {

			@Override
			public void run() {
				String roomId = GlobalApplication.getInstance().getGroupId();
				// 先删除数据库中群组下的已删除和可撤销的学生信息
				StudentDBDao.deleteStudents(roomId, "true", "false");

				StudentDBDao.deleteStudents(roomId, "false", "true");

				// 然后插入从服务器获取到的数据
				StudentDBDao.insertStudentsInfo(deletedList, roomId, "true","false");

				StudentDBDao.insertStudentsInfo(archivedList, roomId,"false", "true");

			}
		});
		executor.shutdown();
	}

	/**
	 * Loads the class list from the local database in the background. A non-owner gets the classes
	 * saved under the user. An owner gets the groups of the current room's center, or null when
	 * there is no account, room or stored center.
	 */
	class GroupDBAsyncTask extends AsyncTask<String, Void, List<RoomBean>> {
		private String user_id;
		private boolean isShowProgress;

		GroupDBAsyncTask(String user_id, boolean isShowProgress) {
			this.user_id = user_id;
			this.isShowProgress = isShowProgress;
		}

		GroupDBAsyncTask(String user_id) {
			this.user_id = user_id;
			this.isShowProgress = true;
		}

		@Override
		protected List<RoomBean> doInBackground(String... params) {
			if (!isOwner()) {
				List<RoomBean> roomBeanList = RoomDao.getClassedByUser(user_id);
				// The appended null is stripped again by `onGetRoomsSuccessfully` before the list
				// reaches the switcher.
				roomBeanList.add(null);
				
				return roomBeanList;
			} else {
				AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
				CenterBean centerBean = null;
				if(accountBean!=null){
					RoomBean currentRoomBean = accountBean.getCurrentRoombean();
					if(currentRoomBean!=null ){
						String centerId = currentRoomBean.getCenter_id();
						centerBean = RoomDao.getCentersByUserAndCenterId(
								user_id, centerId);
						if (centerBean != null) {
							List<RoomBean> roomBeanList = centerBean.getGroups();
							roomBeanList.add(null);
							return roomBeanList;
						}
					}
				}


				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			// The count is taken here, with optional progress, and released in `onPostExecute`
			// even when the result is null.
			onHttpAsyncThreadStart(isShowProgress);
		}

		@Override
		protected void onPostExecute(List<RoomBean> result) {
			onHttpAsyncThreadFinish();
			if (result == null) {
				return;
			}
			onGetRoomsSuccessfully(result);
			// Only a demo class in Cn mode triggers the guide pages.
			if (PropertyUtil.isCn() && Utility.isDemoClass()){
				showGuide();
			}
		}
	}

	/**
	 * Re-reads the user's classes from the server after an account switch. Any demo class already
	 * in `groupList` is put at the front of the server list. The list is then shown and rewritten
	 * to the database, and the count is released in both outcome callbacks.
	 */
	private void getGroupsByUser() {
		if (NetConnectUtil.isNetworkConnected(getActivity())) {
			onHttpAsyncThreadStart();
		}

		CenterApi centerApi = RetrofitBase.setHeadersWithNetUrl().create(
				CenterApi.class);
		Call<List<RoomBean>> groupsByUserCoupleCall = centerApi
				.getGroupsByUser(UrlUtil.getGroupsByUserUrl(getUser()));
		((HomeActivity) getActivity()).addToUiCallEnqueue(getActivity(),
				groupsByUserCoupleCall, new NetRequestListener<List<RoomBean>>() {

					@Override
					public void onRequestSuc(int failureCount,
							Response<List<RoomBean>> response) {
						try {
							List<RoomBean> groups = response.body();
							RoomBean demoClass = null;

							for (RoomBean tempClass : groupList) {
								if (tempClass.isDemoClass()) {
									demoClass = tempClass;
									groups.add(0, demoClass);
									break;
								}
							}
							onGetRoomsSuccessfully(groups, true);
						} catch (Exception e) {
							e.printStackTrace();
						}

						onHttpAsyncThreadFinish();
					}

					@Override
					public void onRequestFail(int failureCount,
							String errorInfo) {
						ToastShowHelper.showSourceErrorToast(getActivity(),failureCount,errorInfo);

						onHttpAsyncThreadFinish();
					}

					@Override
					public void unconnectedNetwork() {
					}
				});

	}

	public MenuItem getEditMenu() {
		return editMenu;
	}

	public MenuItem getTakePhotoMenu() {
		return takePhoto;
	}

	/**
	 * Matches the edited user id case-insensitively. It updates the first matching teacher in
	 * memory, notifies the strip, and saves the profile on a background thread.
	 */
	public void initTeacherNameAfterEdit(AccountEditableBean accountEditableBean) {
		String loginId = accountEditableBean.getUserId();
		for (final TeacherBean teacherBean : teachersList) {
			if (loginId != null && teacherBean != null) {
				if (loginId.equalsIgnoreCase(teacherBean.getId())) {
					teacherBean.setDisplayName(accountEditableBean.getDisplay_name());
					teacherBean.setAvatarurl(accountEditableBean.getAvatar_media_url());
					teacherBean.setAvatar_media_id(accountEditableBean.getAvatar_media_id());
					teacherListViewAdapter.notifyDataSetChanged();
					ExecutorService executor = Executors.newSingleThreadExecutor();
					executor.submit(new Runnable() {

						@Override
						public void run() {
							TeacherDBDao.updateTeacherProfile(teacherBean);
						}
					});
					executor.shutdown();
					break;
				}
			}

		}
	}
	
	@Override
    public void onHiddenChanged(boolean hidden) {
		if (!PropertyUtil.isCn()) {
			if (showCaser!=null)
				showCaser.checkAndShow();
			super.onHiddenChanged(true);
		}else {
			super.onHiddenChanged(hidden);
		}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null && requestCode == RequestOrResultCodeConstant.REQUESTCODE_PROFILE && resultCode == RequestOrResultCodeConstant.RESULTCODE_PROFILE) {

			// The profile screen asks for a group reload only when it sets this extra.
			Boolean shouldRefreshGroup = data.getBooleanExtra("shouldRefreshGroup", false);
			if (shouldRefreshGroup) {
				getGroupInfoFromNet(true);
			}

		}else if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_EDIT_TEACHER) {
			Log.d(TAG, "编辑老师返回到了这里");
			if (data != null) {
				AccountEditableBean editableBean = (AccountEditableBean)data.getParcelableExtra("accountEditableBean");
				if(editableBean!=null ){
					// Uses the index saved in `onItemClick`. The teacher is dropped from the strip
					// when their group ids contain the room id in neither upper nor lower case and
					// they are not a dummy teacher. The local reference is still updated and
					// persisted afterwards.
					TeacherBean selectTeacherBean = teachersList.get(selectTeacher);
					TeacherBean accountTeacherBean = (TeacherBean)data.getParcelableExtra("accountTeacherBean");
					if(getRoomId() != null &&  !accountTeacherBean.getGroupsIdList().contains( getRoomId().toUpperCase() ) && !accountTeacherBean.getGroupsIdList().contains( getRoomId().toLowerCase() ) 
							&& !accountTeacherBean.isDummyTeacher() ){
						
						teachersList.remove(selectTeacher);// 移除老师。
					}
					// Editing one's own profile also refreshes the name shown in the home menu and
					// the side menu.
					if(editableBean.getUserId().equals(
							GlobalApplication.getInstance().getUserId_2())){
						((HomeActivity)getActivity()).initTeacherNameAfterEditInMenu(editableBean);
						LeftSlidMenuMoreFunctionAbleFragment.initTeacherNameAfterEdit(editableBean);
					}
					if(selectTeacherBean!=null ){
						selectTeacherBean.setAvatar_media_id(editableBean.getAvatar_media_id());
						selectTeacherBean.setAvatarurl(editableBean.getAvatar_media_url());
						selectTeacherBean.setDisplayName(editableBean.getDisplay_name2());
						selectTeacherBean.setFirstName(editableBean.getFirst_name());
						selectTeacherBean.setFirst_name(editableBean.getFirst_name());
						selectTeacherBean.setLastName(editableBean.getLast_name());
						selectTeacherBean.setLast_name(editableBean.getLast_name());
						selectTeacherBean.setGroups(accountTeacherBean.getGroups());
					}
					teacherListViewAdapter.notifyDataSetChanged();
					final TeacherBean teacherBean = selectTeacherBean;
					ExecutorService executor = Executors.newSingleThreadExecutor();
					executor.submit(new Runnable() {

						@Override
						public void run() {
							TeacherDBDao.updateTeacherProfile(teacherBean);
						}
					});
					executor.shutdown();
				}
			}
		}else if (requestCode == RequestOrResultCodeConstant.REQUSETCODE_EDITCLASS) {
			// Rebuilds from the global student list, which holds only current children, then
			// appends the sentinel. Archived children come back only with the group fetch started
			// below.
			Log.d(TAG, "编辑班级完成");
			studentsList.clear();
			List<ChildBean> studentsListFromGlobal =  GlobalApplication.getInstance().getAllStudentsInfo();

			studentsList.addAll( studentsListFromGlobal);
			Collections.sort(studentsList);
			studentsList.add(null);
			studentsListViewAdapterRefresh();
			if (PropertyUtil.isCn()){
				mFragmentStudentAdapter.notifyDataSetChanged();
			}
			if(Utility.isDemoClass()){
				StudentUtil.refreshReportAndNoteChildren(getActivity(),false);
			}
			
			getGroupInfoFromNet(true);
			getPeriodsForNet();
		}else if (requestCode == RequestOrResultCodeConstant.REQUSETCODE_ADDTEACHER) {
			Log.d(TAG, "添加老师完毕");
			teacherListViewAdapter.notifyDataSetChanged();
			getGroupInfoFromNet(true);
		}else if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_ADDCHILD) {
			Log.d(TAG, "添加学生完毕");
			if (data != null) {
				// Children that carry a group object are kept apart and placed in front. Only the
				// others are published globally and sorted, and the trailing null is appended
				// last.
				List<ChildBean> beanList = data.getParcelableArrayListExtra("children");
				List<ChildBean> deletedStudent = new ArrayList<>();
				studentsList.clear();
				for (int i = 0; i < beanList.size(); i++) {
					if (beanList.get(i).getGroup() == null){
						studentsList.add(beanList.get(i));
					}else {
						deletedStudent.add(beanList.get(i));
					}
				}
				GlobalApplication.getInstance().setAllStudentsInfo(studentsList);
				StudentUtil.refreshReportAndNoteChildren(getActivity(), false);
				Collections.sort(studentsList);
				studentsList.addAll(0, deletedStudent);
				studentsList.add(null);
				studentsListViewAdapterRefresh();
				if (PropertyUtil.isCn()){
					mFragmentStudentAdapter.notifyDataSetChanged();
				}

				getGroupInfoFromNet(true);
				initInviteAllEnable();
			}

		}else if (requestCode == 143) {
			Log.d(TAG, "编辑小孩完成");
			if(requestCode == 143 &&  resultCode == EditChildActivity.REMOVE_BIND_CODE){
				if(Utility.isDemoClass()){
					getRooms(true, true);
					loadClasses();
					checkTimeZone();
				}else{
					getGroupInfoFromNet(true);
					getPeriodsForNet();//按Group获取周期
				}
				

			}else{
				if (data != null) {
				boolean isDelete =  data.getBooleanExtra("isDelete", false);
					if (isDelete) {
						EventBustManager.post(new RefreshInactiveClassEvent());
					}
					getRooms(true,false);
				}
			}
		}
	}
	
	/**
	 * 切换到未激活班级的情况
	 * initInactiveClass(true) 
	 * 切换到自己班级的情况
	 * initInactiveClass(false)
	 * 
	 * @param isInactive
	 */
	private void initInactiveClass(boolean isInactive ){
		if(isInactive){
			inactive_class_hidden_view.setVisibility(View.GONE);
			inviteAll.setVisibility(View.GONE);
		}else{
			inactive_class_hidden_view.setVisibility(View.VISIBLE);
			if (PropertyUtil.isCn()){
				inviteAll.setVisibility(View.GONE);
			}else {
				inviteAll.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds the progress dialog to `requestHolder` and inflates the shared header. The region
	 * decides which student view is visible and where the header goes: the ListView header here
	 * outside Cn, or the RecyclerView adapter's header in `onViewCreated` in Cn mode.
	 */
	private void buildlayout() {
		progressDialog = new CustomProgressDialog(getActivity());
		ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_fragment_student, null);
		inactive_class_hidden_view = headView.findViewById(R.id.inactive_class_hidden_view);

		teachersHSV = (HListView) headView.findViewById(R.id.student_teacherHSV);
		teachersHSV.setEmptyView(headView.findViewById(R.id.fragmentstudent_teacher_empty));
		inviteAll = headView.findViewById(R.id.invite_all);
		studentsListView = (ListView) mainView.findViewById(R.id.students_children_listview);
		llParent = (LinearLayout)mainView.findViewById(R.id.ll_parent);
		mInviteParents =(TextView)headView.findViewById(R.id.but_invite_all);
		mParentsProportion = (TextView)headView.findViewById(R.id.tv_parents_proportion);
		mTitleParentsProportion = (TextView)headView.findViewById(R.id.tv_title_invited);
		studentsRecy = (RecyclerView) mainView.findViewById(R.id.recy_students);
		mStudentsGridView = (HeaderGridView) mainView.findViewById(R.id.students_children_gridview);
		if (PropertyUtil.isCn()){
			mStudentsGridView.setVisibility(View.GONE);
			mInviteParents.setVisibility(View.VISIBLE);
			mParentsProportion.setVisibility(View.VISIBLE);
			mTitleParentsProportion.setVisibility(View.VISIBLE);
			studentsRecy.setVisibility(View.VISIBLE);
			inviteAll.setVisibility(View.GONE);
			mInviteParents.setOnClickListener(this);
		} else {
			studentsListView.addHeaderView(headView);
			inviteAll.setVisibility(View.VISIBLE);
			studentsListView.setVisibility(View.VISIBLE);
			mInviteParents.setVisibility(View.GONE);
			studentsRecy.setVisibility(View.GONE);
			inviteAll.setOnClickListener(this);
		}

		networkUnavailableLayout = headView.findViewById(R.id.network_unavailable_layout);
		headView.setOnClickListener(null);
		Log.d(TAG, "isDemoClass=" + Utility.isDemoClass());
		// Demo and inactive classes never offer invite-all, whatever the region branch set above.
		if (Utility.isDemoClass() || Utility.isInactiveClass()) {
			inviteAll.setVisibility(View.GONE);
		}

		if (Utility.isInactiveClass() && !PropertyUtil.isCn()) {
			View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_emty_view, null);
			Utility.setEmptyView(studentsListView, emptyView);
		}

		// Created here or in `initActionBar`, whichever runs first, so both use one adapter over
		// `groupList`.
		if (navAdapter == null)
			navAdapter = new ClassListNavAdapter(getActivity(), groupList);

		((HomeActivity) getActivity()).registIgnoreView(teachersHSV);
		// The invite button's text and click listener are set in every region. Visibility is then
		// cut back for inactive classes and outside the Cn region.
		mInviteParents =(TextView)headView.findViewById(R.id.but_invite_all);
		mInviteParents.setText(getResources().getString(R.string.text_invite_all_parents));
		mInviteParents.setOnClickListener(this);
		mParentsProportion = (TextView)headView.findViewById(R.id.tv_parents_proportion);
		mTitleParentsProportion = (TextView)headView.findViewById(R.id.tv_title_invited);
		if (Utility.isInactiveClass() || !PropertyUtil.isCn()){
			mInviteParents.setVisibility(View.GONE);
			mParentsProportion.setVisibility(View.GONE);
			mTitleParentsProportion.setVisibility(View.GONE);
		}
		// A demo class shows a fixed counter instead of one computed from server data.
		if (PropertyUtil.isCn() && Utility.isDemoClass()) {
			mParentsProportion.setText("0/3");
		}
	}

	/**
	 * Needs more than the sentinel to show the counter. The invite button appears as soon as one
	 * child's primary parent is not "REGISTERED"; children without a primary parent are ignored.
	 */
	public void checkInviteShow(){
		if (studentsList != null && studentsList.size() > 1){
			mParentsProportion.setVisibility(View.VISIBLE);
			mTitleParentsProportion.setVisibility(View.VISIBLE);
			for (int i = 0; i < studentsList.size(); i ++){
				ChildBean childBean = studentsList.get(i);
				if (childBean != null && childBean.getPrimaryParent() != null){
					if (!childBean.getPrimaryParent().getRegisterStatus().equals("REGISTERED")){
						setInviteShow(true);
						return;
					}
				}
			}
			setInviteShow(false);
		}else {
			setInviteShow(false);
			mParentsProportion.setVisibility(View.GONE);
			mTitleParentsProportion.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置邀请家长是否显示
	 */
	public void setInviteShow(boolean isShow){
		if (isShow){
			mInviteParents.setVisibility(View.VISIBLE);
		} else {
			mInviteParents.setVisibility(View.GONE);
		}
	}
	
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// adapters......
		teacherListViewAdapter = new TeacherResterListViewAdapter(getActivity(), teachersList, true);
		teachersHSV.setAdapter(teacherListViewAdapter);
		teachersHSV.setOnItemClickListener(this);

		studentsListViewAdapter = new StudentsListViewAdapter(this, studentsList, getActivity(),progressDialog, requestHolder);
		if (PropertyUtil.isCn()){
			mStudentsGridView.setAdapter(studentsListViewAdapter);
			mFragmentStudentAdapter = new FragmentStudentAdapter(R.layout.item_student_child_listview, studentsList, this);
			RecycleViewUtils.getStaggeredLayoutManager(getActivity(),studentsRecy);
			studentsRecy.setAdapter(mFragmentStudentAdapter);
			mFragmentStudentAdapter.addHeaderView(headView);
			if(Utility.isInactiveClass()){
				View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_emty_view, null);
				mFragmentStudentAdapter.setEmptyView(emptyView);
			}
		} else {
			studentsListView.setAdapter(studentsListViewAdapter);
		}
		
	}

	/**
	 * Runs after `onViewCreated`, so every adapter exists before loading starts; `super` is called
	 * only after `dataInit`.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// A demo class opened from the class list is reset as on a switch to it.
		dataInit(savedInstanceState, Utility.isDemoClass(getRoomBean())
				&& UserDataSPHelper.isNeedResetDemoClass(getRoomBean().getGroup_id()));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		ConnectionChangeManager.getInstance().registLisener(
				connectionChangeListener, true);
		super.onResume();
	}

	/**
	 * Registered in `onResume` and removed in `onPause`, so the offline banner only reacts while
	 * the fragment is in the foreground.
	 */
	ConnectionChangeManager.OnConnectionChangeListener connectionChangeListener = new ConnectionChangeManager.OnConnectionChangeListener() {

		@Override
		public void onConnected() {
			if (networkUnavailableLayout != null) {
				networkUnavailableLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onDisConnected() {
			if (networkUnavailableLayout != null) {
				networkUnavailableLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("teachersList", teachersList);
		outState.putParcelableArrayList("studentsList", studentsList);
		outState.putInt("switchAccount", switchAccount);
	}

	@Override
	public void onPause() {
		ConnectionChangeManager.getInstance().unregistLisener(
				connectionChangeListener);
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		RefWatcher refWatcher = GlobalApplication.getRefWatcher(getActivity());
		if (refWatcher != null) {
			refWatcher.watch(this);
		}
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		initActionBar();
		inflater.inflate(R.menu.student_refresh, menu);
		takePhoto = menu.findItem(R.id.menu_takephoto);
		editMenu = menu.findItem(R.id.menu_editclass);
		if (PropertyUtil.isCn()){
			ImageView layout = (ImageView) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_view, null);
			layout.setImageResource(R.drawable.ic_actionbar_editgroup);
			editMenu.setActionView(layout);
			editView = MenuItemCompat.getActionView(editMenu);
			editView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToEditClass();
				}
			});
		}
		takePhoto.setVisible(false);
		if (Utility.isInactiveClass()) {
			editMenu.setVisible(false);
		} else {
			editMenu.setVisible(true);
		}
		
		LogUtil.d( "---onCreateOptionsMenu---" );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_editclass:
				goToEditClass();
				break;
			case R.id.menu_refresh:
				if (Utility.isDemoClass()) {
					getRooms(true,false);
					loadClasses();
					checkTimeZone();
				} else {
					getGroupInfoFromNet(true);
					getPeriodsForNet();
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void initShowCaser() {
		if(showCaser == null){
			showCaser = new FragmentStudentsShower(this);
		}
	}

	private void goToEditClass() {
		intentToEditClass();
	}

	/**
	 * Copies both lists and removes one null from each, so the editor receives no sentinel
	 * entries.
	 */
	private void intentToEditClass() {

		Intent intent = new Intent(getActivity(), EditClassActivity.class);

		ArrayList<TeacherBean> teachers = new ArrayList<>(teachersList);
		ArrayList<ChildBean> students = new ArrayList<>(studentsList);
		teachers.remove(null);
		students.remove(null);
		intent.putExtra("Teachers", teachers);
		intent.putExtra("Students", students);
		if (PropertyUtil.isCn()){
			intent.putExtra(EditableClassActivity.INVITED_COUNT,mInvitedCount);
		}
		startActivityForResult(intent,RequestOrResultCodeConstant.REQUSETCODE_EDITCLASS);
	}

	/**
	 * Disables the home activity's group control until a class is picked; the navigation callback
	 * enables it again and then switches classes.
	 */
	private void initActionBar() {
		((HomeActivity) getActivity()).getGroup().setEnabled(false);
		ActionBar ab = getActivity().getActionBar();
		ab.removeAllTabs();
		ActionBarUtil.configFragmentStudents(getActivity(),"");
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		ab.setDisplayShowCustomEnabled(false);

		if (navAdapter == null)
			navAdapter = new ClassListNavAdapter(getActivity(), groupList);

		ab.setListNavigationCallbacks(navAdapter, new ActionBar.OnNavigationListener() {

			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				((HomeActivity) getActivity()).getGroup().setEnabled(true);
				return onSwitchClass(itemPosition);
			}
		});

		resetNavPosition(false);

	}

	/**
	 * Works out which class to use as the "inkind" class. An inactive or demo selection falls back
	 * to the first active non-demo class, then to the saved first class id, then to the selection
	 * itself. The method returns false when the current class is picked again; otherwise it saves
	 * the new class, clears dependent fragments and lists, and reloads.
	 */
	private boolean onSwitchClass(int itemPosition) {

		RoomBean classData = groupList.get(itemPosition);
		boolean isInactive = classData.isInactive();

		if(isInactive){
			
			for (RoomBean classDataTemp : groupList) {
				if (!classDataTemp.isInactive()&&!classDataTemp.isDemoClass()) {
					inkindClassName = classDataTemp.getGroup_name() ;
					inkindClassId = classDataTemp.getGroup_id();
					break;
				}
			}
			// The inkind fields are not cleared before the scan, so this fallback runs only when
			// no earlier selection has set either of them.
			if(TextUtils.isEmpty(inkindClassName) && TextUtils.isEmpty(inkindClassId) ){
				if(!TextUtils.isEmpty(UserDataSPHelper.getFirstClassId())){
					inkindClassName = "";
					inkindClassId = UserDataSPHelper.getFirstClassId();
				}else{
					inkindClassName = classData.getGroup_name() ;
					inkindClassId = classData.getGroup_id();
				}
			}
			
		}else if(classData.isDemoClass()){
			for (int i = 0 ;i<groupList.size();i++) {
				RoomBean tempClass = groupList.get(i);
				if (!tempClass.isDemoClass() && !tempClass.isInactive()) {
					inkindClassName = tempClass.getGroup_name();
					inkindClassId = tempClass.getGroup_id();
					break;
				}
			}
			if(TextUtils.isEmpty(inkindClassName) && TextUtils.isEmpty(inkindClassId) ){
				if(!TextUtils.isEmpty(UserDataSPHelper.getFirstClassId())){
					inkindClassName = "";
					inkindClassId = UserDataSPHelper.getFirstClassId();
				}else{
					inkindClassName = classData.getGroup_name();
					inkindClassId = classData.getGroup_id();
				}
			}
			
		} else{
			
			inkindClassName = classData.getGroup_name() ;
			inkindClassId = classData.getGroup_id();
			
		}
		
		if(classData == null){
			
			startActivity(new Intent(Fragment_Students.this.getActivity(),
					ClassesActivity.class));
			return true;
		}

		// Compared case-sensitively against the stored room id; a match leaves everything as it
		// is.
		if (classData.getGroup_id().equals(getRoomId())) {
			Log.d(TAG, "没有从新判断班级！");
			return false;
		} 
		if (PropertyUtil.isCn()) {
			inviteAll.setVisibility(View.GONE);
			if (classData.isInactive()){
				mInviteParents.setVisibility(View.GONE);
				mTitleParentsProportion.setVisibility(View.GONE);
			}else {
				mInviteParents.setVisibility(View.VISIBLE);
				mParentsProportion.setVisibility(View.VISIBLE);
				mTitleParentsProportion.setVisibility(View.VISIBLE);
			}
		}else {
			inviteAll.setVisibility(View.VISIBLE);
			mInviteParents.setVisibility(View.GONE);
			mTitleParentsProportion.setVisibility(View.GONE);
		}
		try {
			// The center details from the previous room are copied onto the new one before it
			// becomes current and is persisted. Any failure is only logged.
			classData.setCenterBasicBean(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenterBasicBean());
			getAccount().setCurrentRoombean(classData);
			SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(getAccount()).toString());
			
			GlobalApplication.getInstance().reloadAccountBean();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The note, report and communication fragments are removed so they are rebuilt for the new
		// class.
		HomeActivityAttacher attacher = ((HomeActivity) getActivity()).getAttacher();
		attacher.removeNoteFragment();
		attacher.removeReportFragment();
		attacher.removeCommunicationFragment();

		// An empty teacher list and an empty student list clear both views at once. The
		// add-teacher sentinel is re-added according to whether the newly saved class is a demo.
		reSetTeacherData( new ArrayList<TeacherBean>(), null);
		reSetStudentData(new ArrayList<ChildBean>(), false, false, false);
		
		boolean isNeedReset = false;

		// `getRoomBean` now returns the class just selected, so demo regeneration and the fixed
		// "0/3" counter follow the new class.
		if (Utility.isDemoClass(getRoomBean())) {
			isNeedReset = UserDataSPHelper.isNeedResetDemoClass(getRoomBean().getGroup_id());
			mParentsProportion.setText("0/3");
		}
		
		// A null bundle makes `dataInit` load fresh: database first, then network.
		dataInit(null , isNeedReset);

		((HomeActivity) getActivity()).onSwitchClass();

		studentsListViewAdapterRefresh();
		if (PropertyUtil.isCn()){
			mFragmentStudentAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent("com.lg.newbackend.ui.view.sign.sendreporttime");
		BroadCastUtil.sendLocalBroadCast(GlobalApplication.getInstance(), intent);

		initInactiveClass(classData.isInactive());
		if(classData.isInactive() ){
			editMenu.setVisible(false);
			View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_emty_view, null);
			if (PropertyUtil.isCn()){
				mFragmentStudentAdapter.setEmptyView(emptyView);
			}else {
				Utility.setEmptyView(studentsListView, emptyView);
			}

		}else{
			editMenu.setVisible(true);
		}

		if(classData.isDemoClass() || classData.isInactive()){
			inviteAll.setVisibility(View.GONE);
		}
		getRemoteDebugSwitch();
		return true;
	}
	public String getInkindClassName() {
		return inkindClassName;
	}

	public String getInkindClassId() {
		return inkindClassId;
	}
	
	public RoomBean getRoomBean(){
		return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
	}

	/**
	 * A fresh start loads from the database and then the network, loads classes and checks the
	 * time zone. A restored start rebuilds the lists from the bundle and reloads from the database
	 * without the network follow-up.
	 */
	protected void dataInit(Bundle savedInstanceState, boolean isNeedReset) {
		if (savedInstanceState == null) {
			// 通过数据库查询班级数据
			getRooms(true, isNeedReset);
			loadClasses();
			checkTimeZone();
		} else {
			switchAccount = savedInstanceState.getInt("switchAccount");

			List<TeacherBean> teachersList = savedInstanceState.getParcelableArrayList("teachersList");
			List<ChildBean> studentsList = savedInstanceState.getParcelableArrayList("studentsList");

			reSetTeacherData(teachersList, null);
			reSetStudentData(studentsList, false, false, false);
			getRooms(false, false);
			loadClasses();
		}

	}

	/**
	 * 检查时区
	 */
	protected void checkTimeZone() {
		String localTimeZone = DateAndTimeUtility.getLocalTimeZoneId();
		String serverTimeZone = GlobalApplication.getInstance().getTimeZone();
		String localTimeZoneName = DateAndTimeUtility.getTimeZoneNameFromId(localTimeZone);
		String serverTimeZoneName = DateAndTimeUtility.getTimeZoneNameFromId(serverTimeZone);
		if (!TextUtils.isEmpty(localTimeZoneName)) {
			if (!localTimeZoneName.equals(serverTimeZoneName)) {
				showTimeZoneDialog(localTimeZoneName, serverTimeZoneName);
			}
		}
	}

	/**
	 * The date settings screen is started from the activity, so its result goes to the activity
	 * under `REQUESTCODE_SETTIMEZONE`. A launch failure is only logged.
	 */
	private void showTimeZoneDialog(final String localTimeZone, String gropuTimeZone) {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title_timezon_dismatch)
				.setMessage(FormatUtil.format(R.string.msg_timezoneDismatch, localTimeZone,gropuTimeZone))
				.setPositiveButton(R.string.dialog_button_set, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
							getActivity().startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_SETTIMEZONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton(R.string.dialog_button_cancel, null).create().show();
	}

	/**
	 * Returns without loading when no room is selected. The task is registered with
	 * `requestHolder`. In Cn mode it runs on the thread pool, alongside other tasks; elsewhere
	 * `execute` queues it on the serial default executor.
	 */
	private void getRooms(boolean isGetStudentsFromNetAfterLoaded, boolean isNeedReset) {
		String roomId = GlobalApplication.getInstance().getGroupId();
		Log.d(TAG, roomId + "----------------------------");
		if (TextUtils.isEmpty(roomId)) {
			return;
		}
		DBAsyncTask task = new DBAsyncTask(roomId, isGetStudentsFromNetAfterLoaded, true, isNeedReset);
		requestHolder.addRequest(task);
		if (PropertyUtil.isCn()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Uses the same executor choice as `getRooms` for the class-list task.
	 */
	private void loadClasses() {
		GroupDBAsyncTask task = new GroupDBAsyncTask(getUser());
		if (PropertyUtil.isCn()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
	


	public String getUser() {
		if (getAccount() == null) {
			return null;
		}

		return getAccount().getUser_id();
	}

	public AccountBean getAccount() {
		return GlobalApplication.getInstance().getAccountBean();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_all:
			if (Utility.isDemoClass()) {
				ToastShowHelper.showErrorFragment(
						getActivity(),
						getString(R.string.dialog_title_demoClass_noFunction),
						getString(R.string.msg_demoClass_function)
						);
			}else{

				inviteAll();
				
			}
			break;
		case R.id.but_invite_all:
			showMenuPop();
			break;
		default:
			break;
		}
	}

	public void weiXinInviteParent(){
		dimissMenuPop();
		if (Utility.isDemoClass()) {
			ToastUtils.showToast(getActivity(),getResources().getString(R.string.dialog_title_demoClass_noFunction));
		}else{
			inviteParents();
		}
	}

	/**
	 * The send-code request result is delivered on the main thread. Success shows a toast; errors
	 * and timeouts do nothing more here.
	 */
	public void phoneCodeInviteParent(){
		repository.sendInviteParentMsg(getRoomId())
				.compose(RxSchedulersHelper.to_Main())
				.subscribe(new ProgressDialogObserver<ResponseBody>(getActivity()) {
					@Override
					public void success(ResponseBody obj) {
						Toast.makeText(Fragment_Students.this.getContext(), Fragment_Students.this.getContext().getResources().getString(R.string.phone_code_send_success), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error() {

					}

					@Override
					public void timeOut() {

					}
				});
	}

	/**
	 * A true status shows the third warning. Otherwise the first warning appears, and its confirm
	 * button calls `phoneCodeInviteParent`.
	 */
	public void checkCanSendMsg(){
		repository.checkInviteParentMsg(getRoomId())
				.compose(RxSchedulersHelper.to_Main()).subscribe(new ProgressDialogObserver<StatusBean>(getActivity()) {
			@Override
			public void success(StatusBean obj) {
				if (obj.isStatus()){
					showInviteWarnPop3();
				}else {
					showInviteWarnPop1();
				}
			}

			@Override
			public void error() {

			}

			@Override
			public void timeOut() {

			}
		});
	}

	/**
	 * Returns true as soon as one child has an unregistered primary parent with a non-empty phone
	 * number. An empty list, or only registered parents, gives false.
	 */
	public boolean checkCanWeiXinInvite(){
		if (studentsList == null || studentsList.size() == 0){
			return false;
		}else{
			for (ChildBean childBean : studentsList) {
				if (childBean != null && childBean.getPrimaryParent() != null && !childBean.getPrimaryParent().getRegisterStatus().equals("REGISTERED")){
					if (!TextUtils.isEmpty(childBean.getPrimaryParent().getPhoneNum()))
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 邀请全部微信小程序转发给家长
	 */
	private void inviteParents() {
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
		miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
		// 正式版:0，测试版:1，体验版:2
		miniProgramObj.userName = GlobalApplication.getInstance().getAccountBean().getWxmpUserName();     // 小程序原始id
		String classId = GlobalApplication.getInstance().getGroupId();
		String className = GlobalApplication.getInstance().getGroupName();
		String userName = GlobalApplication.getInstance().getUserName();
		//若没有拿到班级号或班级名称或老师名字或已邀请家长人数
		if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(className) || TextUtils.isEmpty(userName)
				|| TextUtils.isEmpty(mInvitedCount)){
			ToastUtils.showToast(getActivity(), getResources().getString(R.string.connect_failuer_toast));
			return;
		}
		miniProgramObj.path = "/pages/parent/parent?groupId=" + classId + "&groupName=" + className +
				"&teacherName=" + userName + "&parentCount=" + mInvitedCount;//小程序app自定义字段
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title = String.format(
				getResources().getString(R.string.title_miniprogram),
				userName
		);                    // 小程序消息title
		msg.description = getResources().getString(R.string.miniprogram_description);               // 小程序消息desc
		msg.thumbData = ImageUtils.drawable2Byte(getResources().getDrawable(R.drawable.miniprogram_thumb));                      // 小程序消息封面图片

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession; // 会话
		GlobalApplication.getInstance().getWxApi().sendReq(req);
	}
	

	/**
	 * Sends the login user id and every listed child id as JSON. On success the group is reloaded
	 * and the invite dialog is shown; a failure shows the source error toast.
	 */
	private void inviteAll() {
		JSONObject jsonObj = JsonCreator.createInviteAllChild(GlobalApplication
				.getInstance().getUserId_2(), getChildrenIds());

		ChildApi childApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),jsonObj.toString());
		Call<String> responseBodyCall = childApi.inviteAllChildren(UrlUtil.getInviteChildrenUrl(),requestBody);

		if (getActivity() == null)
			return;

		((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(),responseBodyCall, new NetRequestListener<String>() {

			@Override
			public void onRequestSuc(int failureCount,Response<String> response) {
				onInviteAllSuccess();
			}

			@Override
			public void onRequestFail(int failureCount,String errorInfo) {
				ToastShowHelper.showSourceErrorToast(getActivity(),failureCount,errorInfo);
			}

			@Override
			public void unconnectedNetwork() {
			}
		}, true, R.string.progressdialog_submit);
	}

	/**
	 * `showAllowingStateLoss` lets the dialog appear even if the response arrives after the state
	 * was saved.
	 */
	private void onInviteAllSuccess() {
		getGroupInfoFromNet(true);
		InviteParentDialogFragment newFragment = new InviteParentDialogFragment();
		newFragment.showAllowingStateLoss(getFragmentManager(),InviteTeacherActivity.class.getName());
	}
	
	/**
	 * Skips demo classes, rooms without an id and offline devices, and in those cases takes no
	 * count. The count is taken before the Call is built, so the `getActivity` check below must
	 * release it.
	 */
	public void getGroupInfoFromNet(boolean isShowProgress) {
		String roomId = GlobalApplication.getInstance().getGroupId();

		if (TextUtils.isEmpty(roomId) || Utility.isDemoClass()) {
			return;
		}

		if(!NetConnectUtil.isNetworkConnected(getActivity())){
			return;
		}

		onHttpAsyncThreadStart(isShowProgress);
		
        ClassApi classApi = RetrofitBase.setHeadersWithNetUrl().create(ClassApi.class);
		Call<String> groupInfoCall = classApi.getRoomInfo(UrlUtil.getGroupUrl(roomId));

		if (getActivity() == null) {
			onHttpAsyncThreadFinish();
			return;
		}

		((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(),groupInfoCall, new NetRequestListener<String>() {

			@Override
			public void onRequestSuc(int failureCount,Response<String> response) {
				// The parsed result is applied before the count is released, so the dialog stays
				// up while the lists rebuild.
				onGetGroupFromNetSuccess(response.body().toString(), isShowProgress);
				onHttpAsyncThreadFinish();

				// The "fristin" preference starts true. After the guide is shown once outside the
				// Cn region it is stored as false, so the guide never shows again.
				boolean isFristIn = GlobalApplication.getInstance().getApplicationContext()
						.getSharedPreferences("lgTeacher", Context.MODE_PRIVATE)
						.getBoolean("fristin", true);
				if (isFristIn && !PropertyUtil.isCn()){
					showGuidePop();
					GlobalApplication.getInstance().getApplicationContext()
							.getSharedPreferences("lgTeacher", Context.MODE_PRIVATE)
							.edit()
							.putBoolean("fristin", false).commit();
				}

			}

			@Override
			public void onRequestFail(int failureCount,String errorInfo) {
				onGetGroupFromNetFailed(failureCount);
				onHttpAsyncThreadFinish();
			}

			@Override
			public void unconnectedNetwork() {
			}
		});
	}

	
	private void showErrorTip(){

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_title_tips)
				.setMessage(R.string.failed_get_class_info)
				.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Uses the same counter as the no-argument version, but the dialog is optional. Even a silent
	 * start must be matched by one finish.
	 */
	public synchronized void onHttpAsyncThreadStart(boolean isShowProgress) {
		requestHolder.plusThreadCount();
		if (isShowProgress) {
			ProgressDialogUtil.showLoading(progressDialog);
		}
	}

	/**
	 * Receives the listener's failure count. Zero shows the network-error message; any other value
	 * shows a load-failed toast.
	 */
	private void onGetGroupFromNetFailed(int internetCode) {
		if (internetCode == 0) {
			AppMsgShowManager.showGetNetError(getActivity());
		}else {
			ToastShowHelper.showToast(R.string.toast_load_failed,true,false);
		}
	}

	/**
	 * Copies the first size − 1 entries, relying on the null sentinel being last. For example,
	 * [c1, c2, c3, null] gives {c1, c2, c3}.
	 */
	private String[] getChildrenIds() {
		int size = studentsList.size() - 1;
		String[] ids = new String[size];
		for (int i = 0; i < size; i++) {
			ids[i] = studentsList.get(i).getChildId();
		}
		return ids;
	}

	/**
	 * Fetches all centers and their rooms for the user. When connected it takes a count, which
	 * both outcome callbacks release.
	 */
	private void getCentersFromNet() {
		CenterApi centerApi = RetrofitBase.retrofit().create(CenterApi.class);
		Call<List<CenterBean>> callback = centerApi
				.getCenterAndRoomsByUser(UrlUtil.getCenterAndGroupsByUserUrl(getUser()));

		if(getActivity() == null){
			return ;
		}
		
		
		if( NetConnectUtil.isNetworkConnected(getActivity()) ){
			onHttpAsyncThreadStart();
		}
		BaseActivity baseActivity = (BaseActivity) getActivity();

		baseActivity.addToUiCallEnqueue(getActivity(),callback, new NetRequestListener<List<CenterBean>>() {

			@Override
			public void onRequestSuc(int failureCount,Response<List<CenterBean>> response) {
				try {
					List<CenterBean> result = response.body();
					onGetCentersSuccessfully(result, true, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				onHttpAsyncThreadFinish();
			}

			@Override
			public void onRequestFail(int failureCount,String errorInfo) {
				ToastShowHelper.showSourceErrorToast(getActivity(),failureCount,errorInfo);
				onHttpAsyncThreadFinish();
			}

			@Override
			public void unconnectedNetwork() {
			}

		}, true, R.string.progressdialog_refreshing);
	}

	/**
	 * 取出当前中心的班级列表（包括演示班级）显示，并按需把中心信息更新到数据库
	 * 
	 * @param result
	 * @param isGetReportFromNet
	 */
	private void onGetCentersSuccessfully(List<CenterBean> result,boolean isGetReportFromNet, boolean isGetStudentsFromNetAfterLoaded) {

		if (result == null || result.size() == 0) {
			return;
		}
		String currentCenterId = UserDataSPHelper.getCurrentCenterId();
		RoomBean demoClass = null;
		for (int i = 0; i < result.size(); i++) {
			CenterBean tempCenterBean = result.get(i);
			if (tempCenterBean.getId().equals(currentCenterId)) {
				CenterBean copyCenterBean = result.get(i).clone();
				ArrayList<RoomBean> groups = copyCenterBean.getGroups();
				for (RoomBean tempClass : groupList) {
					if (tempClass.isDemoClass()) {
						demoClass = tempClass;
						String demoClassName = getResources().getString(R.string.demo_class);
						demoClass.setName(demoClassName);
						groups.add(0, demoClass);
						break;
					}
				}
				onGetRoomsSuccessfully(groups, false);
				break;
			}
		}

		if (isGetReportFromNet) {
			clearAndAddData(demoClass, result);
		}
	}

	/**
	 * Runs on the main looper. Message 100 comes from `clearAndAddData` after its database write
	 * and calls `onHttpAsyncThreadFinish`.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				onHttpAsyncThreadFinish();
				break;
			}

		}
	};

	/**
	 * Writes only the center whose id matches the global current center, putting the demo class
	 * first when one is given. It then posts 100 to `handler`.
	 */
	public void clearAndAddData(final RoomBean demoClass, final List<CenterBean> result) {

		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {
			@Override
			public void run() {
				CenterBean currentCentre = GlobalApplication.getInstance().getmCurrentCenterBean();
				for (CenterBean centerBean : result) {
					if ( currentCentre != null && centerBean != null && currentCentre.getId().equals(centerBean.getId())) {
						if(demoClass!=null){
							centerBean.getGroups().add(0, demoClass);
						}
						RoomDao.updateCenterBean(centerBean);
					}
				}

				handler.sendEmptyMessage(100);
			}
		});
		executor.shutdown();
	}

	/**
	 * Renames the first demo class, rebuilds the switcher list and selects the current class by a
	 * case-insensitive id match; if none matches, position 0 is used. With the flag set, all of
	 * the user's saved rooms are replaced on a background thread.
	 */
	private void onGetRoomsSuccessfully(List<RoomBean> groups, boolean shouldClearAndAdd) {
		if (groups == null) {
			return;
		}

		RoomBean demoClass = null;
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).isDemoClass()) {
				String demoClassName = GlobalApplication.getInstance().getResources().getString(R.string.demo_class);
				demoClass = groups.get(i);
				demoClass.setName(demoClassName);
				break;
			}
		}
		synchronized (groupList) {
			groupList.clear();
			groupList.addAll(groups);
			// `remove(null)` drops only the first null, which is the one `GroupDBAsyncTask`
			// appends.
			groupList.remove(null);
			Collections.sort(groupList);

			navAdapter.notifyDataSetChanged();

			// 切换班级显示
			RoomBean currentRoomBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();

			boolean isRoomBeanNotNull = currentRoomBean != null;

			if (isRoomBeanNotNull && !TextUtils.isEmpty(currentRoomBean.getGroup_id())) {

				int pos = 0;

				for (int i = 0; i < groupList.size(); i++) {

					RoomBean classDataTemp = groupList.get(i);

					if (!TextUtils.isEmpty(classDataTemp.getGroup_id())
							&& classDataTemp.getGroup_id().equalsIgnoreCase(currentRoomBean.getGroup_id())) {
						pos = i;

						break;
					}
				}

				getActivity().getActionBar().setSelectedNavigationItem(pos);
			}

			if (shouldClearAndAdd) {
				ExecutorService executor = Executors.newSingleThreadExecutor();
				executor.submit(new Runnable() {
					@Override
					public void run() {
						RoomDao.deleteByUser(getUser());
						RoomDao.insertClassProfile(groups, getUser());
					}
				});
				executor.shutdown();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (Utility.isUnsignUpUser() || Utility.isDemoClass()) {
			return;
		}
		final boolean isOwner = Role.owner.equals(GlobalApplication.getInstance().getAccountBean().getRole());
		Log.d(TAG, "isOwner=" + isOwner);

		final TeacherBean bean = teacherListViewAdapter.getItem(position);
		if (teacherListViewAdapter.getItem(position) == null) {
			this.goToAddteacher();
		} else {
			// 点击自己或者是园长时编辑资料，否则切换到该老师帐号。
			if (bean.isCurrentLoginUser() || isOwner ) {
				selectTeacher = position;
				Log.d(TAG, "bean.isCurrentLoginUser()=" + bean.isCurrentLoginUser());
				Intent intent = new Intent(getActivity(), EditProfileActivity.class);

				intent.putExtra("accountEditableBean", bean.createAccountEditableBean());
				intent.putExtra("accountTeacherBean", bean);

				startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_EDIT_TEACHER);

			} else {// 其他老师

				if(bean.isSignedUser() && !Utility.isDemoClass()){
					
					Log.d(TAG, "bean.isSignedUser()=" + bean.isSignedUser());

					switchAccount = position;

					if (!PropertyUtil.isCn()){
						new SwitchAccountDialog(this, teachersList.get(position), progressDialog,
								requestHolder, this).show(
								getFragmentManager(),
								SwitchAccountDialog.class.getSimpleName());
					}
				}
			}
		}
	}

	/**
	 * Passes the current class and the strip's list, sentinel included, to the invite-teacher
	 * screen.
	 */
	private void goToAddteacher() {
		RoomBean classData = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();

		Intent intent = new Intent(getActivity(), InviteTeacherActivity.class);
		intent.putExtra("group", classData);
		intent.putExtra("addedTeacherBeanList", teachersList);
		startActivityForResult(intent,RequestOrResultCodeConstant.REQUSETCODE_ADDTEACHER);
	}

	@Override
	public void onSuccess() {
		// 重置teacherList
		GlobalApplication.getInstance().setUserName(teachersList.get(switchAccount).getDisplayName());
		getGroupsByUser();
		teachersList.remove(null);

		for (int i = 0; i < teachersList.size(); i++) {
			if (i == switchAccount) {
				teachersList.get(i).setIsCurrentLoginUser(true);
			} else {
				teachersList.get(i).setIsCurrentLoginUser(false);
			}
		}

		ToastShowHelper.showToast(getString(R.string.toast_switch_teacher_account_successfully),true,false);

		Collections.sort(teachersList);

		teacherListViewAdapter.notifyDataSetChanged();

	}

	/**
	 * Reads a room's teachers, current children and archived children from the local database. It
	 * can regenerate demo data first, and can start the network refresh once the local data is
	 * shown.
	 */
	class DBAsyncTask extends AsyncTask<String, Void, TwoResultHolder<List<TeacherBean>, List<ChildBean>>> {

		private Boolean isGetStudentsFromNetAfterLoaded = true;
		private boolean isShowProgress = true;
		private boolean isNeedReset = false;
		private String room_id;
		/**
		 * Written in `doInBackground` and read in `onPostExecute`; AsyncTask makes the background
		 * thread's writes visible to the result callback.
		 */
		private List<ChildBean> archivedChildren = new ArrayList<ChildBean>();

		DBAsyncTask(String room_id, Boolean isGetStudentsFromNetAfterLoaded, boolean isShowProgress, boolean isNeedReset) {
			this.room_id = room_id;
			this.isGetStudentsFromNetAfterLoaded = isGetStudentsFromNetAfterLoaded;
			this.isShowProgress = isShowProgress;
			this.isNeedReset = isNeedReset;
		}

		@Override
		protected void onPreExecute() {
			Log.d("TAG", "DBAsyncTask");
			onHttpAsyncThreadStart();
		}

		@Override
		protected TwoResultHolder<List<TeacherBean>, List<ChildBean>> doInBackground(String... params) {
			Log.d(TAG, isNeedReset + "--------isNeedReset--------------------");
			// Regeneration happens before the reads, so the reset demo data is what gets loaded.
			if (isNeedReset) {
					new DemoClassGenerater().generateAndSaveAllDatas(getRoomBean());
					
			}

			List<TeacherBean> teachers = TeacherDBDao.getTeacherProfileByRoom(room_id);
			// 获取未删除的所有学生
			List<ChildBean> children = StudentDBDao.getStudentsPrifle(room_id, "false", "false");
			// 获取可以撤销的学生
			archivedChildren = StudentDBDao.getStudentsPrifle(room_id, "false", "true");
			GlobalApplication.getInstance().setAllStudentsInfo(children);

			// Copied into removedStudentsList on the UI thread in onPostExecute. reSetStudentData
			// then puts these archived children at the front of the list.
			TwoResultHolder<List<TeacherBean>, List<ChildBean>> result = new TwoResultHolder<List<TeacherBean>, List<ChildBean>>(
					teachers, children);

			return result;
		}

		@Override
		protected synchronized void onPostExecute(TwoResultHolder<List<TeacherBean>, List<ChildBean>> result) {
			// Both paths release the count taken in `onPreExecute`.
			if (result == null && !isGetStudentsFromNetAfterLoaded) {
				onHttpAsyncThreadFinish();
				return;
			}
			onHttpAsyncThreadFinish();
			// The network requests are only queued here, so the local lists below are shown first
			// and replaced when the responses arrive.
			if (isGetStudentsFromNetAfterLoaded && !Utility.isDemoClass()) {
				if(NetStatusUtil.isConnected(getActivity())){
					getAcademyOpenFromNet();
				}

				getGroupInfoFromNet(true);
				getPeriodsForNet();
			}
			if (result != null) {
				Log.d(TAG, result.getFirst().size() + "--------result.getFirst().size()--------------------");
				Log.d(TAG, result.getSecond().size() + "--------result.getSecond().size()--------------------");
				reSetTeacherData(result.getFirst(),null);
				removedStudentsList.clear();
				removedStudentsList.addAll(archivedChildren);
				reSetStudentData(result.getSecond(), false, false,isShowProgress);
				
				// Offline with no stored children means nothing can be shown, so an error dialog
				// appears.
				if(!NetConnectUtil.isNetworkConnected(getActivity())){
					if(result.getSecond().size()<1){
						showErrorTip();
					}
				}
				
			}

		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			onHttpAsyncThreadFinish();
		}
	}

	private boolean isOwner() {
		return Role.owner.equals(getRole());
	}

	/**
	 * Without an account the role is treated as collaborator, so `isOwner` is false.
	 */
	private Role getRole() {
		return getAccount() == null ? Role.collaborator : getAccount().getRole();
	}

	public ArrayList<TeacherBean> getTeachersList() {
		return teachersList;
	}

	/**
	 * Applies an outside group-info response through the same path as a network fetch, without
	 * showing progress.
	 */
	public void onGetDataFromInternetSuccess(String result) throws Exception {
		onGetGroupFromNetSuccess(result, false);
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventThread(ClassAdapterEvent event) {
		if (navAdapter != null)
			navAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Waits 100 ms on the main looper so the bottom student button and the edit action view are
	 * laid out before they are highlighted. The label and `alwaysShow(false)` are handed to the
	 * guide library, which decides whether the guide has already been shown.
	 */
	private void showGuide(){
		Handler handler=new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				HomeActivity activity2 = ((HomeActivity) getActivity());
				MyRadioButton fragment_studentButton = activity2.getFragment_studentButton();
				editView = MenuItemCompat.getActionView(editMenu);
				
				NewbieGuide.with(Fragment_Students.this).setLabel("student_fragment_shower")
				.alwaysShow(false)
				.addGuidePage(GuidePage.newInstance().addHighLight(fragment_studentButton, HighLight.Shape.ROUND_RECTANGLE, 5, 1).setBackgroundColor(getResources().getColor(R.color.shower_back)).setLayoutRes(R.layout.student_fragment_view_guide_1,R.id.imv_shower_next,R.id.imv_shower_close))
				.addGuidePage(GuidePage.newInstance().addHighLight(editView, HighLight.Shape.ROUND_RECTANGLE, 5, 1).setBackgroundColor(getResources().getColor(R.color.shower_back)).setLayoutRes(R.layout.student_fragment_view_guide_2,R.id.imv_shower_next,R.id.imv_shower_close))
				.show(R.id.imv_shower_close);
			}
		}, 100);
	}
	
	/**
	 * Set when the Cn menu is built and again before the guide, because the guide highlights it.
	 */
	View editView ;
	
	@Deprecated
	public void showShower(){
		Handler handler=new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				HomeActivity activity2 = ((HomeActivity) getActivity());
				activity2.getFragment_studentButton();
				editView = MenuItemCompat.getActionView(editMenu);
			}
		}, 400);
	}

	/**
	 * 获取老年还是儿童
	 */
	private void getYearsOld() {
		Call<String> stringCall = RetrofitBase.retrofit().create(GetProfileStatusApi.class)
				.getProfileStatus(UrlUtil.getYearsOld());
		RetrofitBase.AddToEnqueue(stringCall, getActivity(), new NetRequestListener<String>() {
			@Override
			public void onRequestSuc(int failureCount, Response<String> response) {
				Log.d("", "");
				try {
					ArrayList stageBean = (ArrayList) GsonParseUtil.parseBeanFromJson(response.body().toString(), new TypeToken<List<StageBean>>() {
					});
					GlobalApplication.getInstance().getAccountBean().setGroup_stages(stageBean);
				} catch (Exception e) {
					e.printStackTrace();
				}

				UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean()).toString());
			}

			@Override
			public void onRequestFail(int failureCount, String errorInfo) {
				ToastShowHelper.showSourceErrorToast(getActivity(),failureCount,errorInfo);
			}

			@Override
			public void unconnectedNetwork() {
			}
		}, true, R.string.progressdialog_loading);
	}


	/**
	 * 获取远程调试是否开启
	 */
	private void getRemoteDebugSwitch() {

		// Demo classes skip the request. Non-Cn regions call it from `onCreate`, and every class
		// switch calls it again.
		if ( Utility.isDemoClass() ) {
			return;
		}
		
		Call<String> stringCall = RetrofitBase.retrofit().create(GetRemoteDebugSwitchApi.class)
				.getRemoteDebugSwitch(UrlUtil.getRemoteDebugSwitch());
		RetrofitBase.AddToEnqueue(stringCall, getActivity(), new NetRequestListener<String>() {
			@Override
			public void onRequestSuc(int failureCount, Response<String> response) {
				Log.d("", "");
				try {
					// The switch is read from a `StageBean` parse of the response. Failures are
					// only logged and request failures are ignored, so the saved value remains.
					StageBean stageBean = GsonParseUtil.parseBeanFromJson(response.body().toString(), StageBean.class);
					boolean remoteDebugSwitch = stageBean.isRemoteDebugSwitch();
					UserDataSPHelper.saveRemoteDebugSwitch(remoteDebugSwitch);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFail(int failureCount, String errorInfo) {
			}

			@Override
			public void unconnectedNetwork() {
			}
		}, true, R.string.progressdialog_loading);
	}


	/**
	 * 获取是否开启单节点评价开关
	 */
	private void getSingleNoteRateSwitch() {
		// Asks the repository for the "SINGLE_RATE" switch and stores its status. Timeouts, errors
		// and server messages are shown as toasts.
		repository.getSingleNoteRateSwitch("SINGLE_RATE")
				.compose(RxSchedulersHelper.to_Main())
				.subscribe(new RxBaseObserver<StatusBean>() {
					@Override
					public void timeOut() {
						ToastUtils.showToast(getActivity(),getString(R.string.time_out));
					}

					@Override
					public void error() {
						ToastUtils.showToast(getActivity(),getString(R.string.toast_load_failed));
					}

					@Override
					public void errorMsg(String s) {
						super.errorMsg(s);
						ToastUtils.showToast(getActivity(),s);
					}

					@Override
					public void success(StatusBean statusBean) {
						UserDataSPHelper.saveSingleNoteRateSwitch(statusBean.isStatus());
					}
				});
	}


	/**
	 * 获取是否开启智能分析策略开关
	 */
	private void getAnalysisStrategySwitch() {
		// Uses the same repository call as the single-rating switch, with the "ANALYSIS_STRATEGY"
		// key, and stores the result separately.
		repository.getSingleNoteRateSwitch("ANALYSIS_STRATEGY")
				.compose(RxSchedulersHelper.to_Main())
				.subscribe(new RxBaseObserver<StatusBean>() {
					@Override
					public void timeOut() {
						ToastUtils.showToast(getActivity(),getString(R.string.time_out));
					}

					@Override
					public void error() {
						ToastUtils.showToast(getActivity(),getString(R.string.toast_load_failed));
					}

					@Override
					public void errorMsg(String s) {
						super.errorMsg(s);
						ToastUtils.showToast(getActivity(),s);
					}

					@Override
					public void success(StatusBean statusBean) {
						UserDataSPHelper.saveAnalysisStrategySwitch(statusBean.isStatus());
					}
				});
	}
	
	
	/**
	 * 获取服务器上当前班级的评分周期
	 */
	private void getPeriodsForNet() {
		
		// Demo and inactive classes have no server rating periods to fetch.
		if (Utility.isDemoClass()) {
			return;
		}
		
		if (Utility.isInactiveClass()) {
			return;
		}

		Call<String> periodsCall = RetrofitBase.retrofit().create(PeriodsApi.class)
				.getPeriodsByGroup(UrlUtil.getAllGroupPeriodsUrl(getRoomId()));

		if (getActivity() == null) {
			return;
		}

		// The count is taken only when connected. Both callbacks release one count whether or not
		// it was taken.
		if( NetConnectUtil.isNetworkConnected(getActivity()) ){
			onHttpAsyncThreadStart();
		}

		((BaseActivity) getActivity()).addToUiCallEnqueue(getActivity(), periodsCall, new NetRequestListener<String>() {

			@Override
			public void onRequestSuc(int failureCount, Response<String> response) {
				
				savePeriodsDB(response.body().toString());
				
				onHttpAsyncThreadFinish();
				
				
			}


			@Override
			public void onRequestFail(int failureCount, String errorInfo) {
				onHttpAsyncThreadFinish();
				
			}

			@Override
			public void unconnectedNetwork() {
			}
		});
	}
	
	/**
	 * If parsing throws, the delete never runs and the stored periods stay. Otherwise the room's
	 * periods are replaced by the new set.
	 */
	private void savePeriodsDB(final String result) {
		
		try {
			RatingPeriodsBean ratingPeriodsBean = GsonParseUtil.parseBeanFromJson(result, RatingPeriodsBean.class);
			PeriodsDBDao.deleteAllPeriods(getRoomId());
			PeriodsDBDao.insertRatingPeriods(getRoomId(),ratingPeriodsBean);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "评分周期数据解析错误，" + e.getMessage());
		}

	}
	
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(TimeZoneChangeBus message) {
		// A time-zone change reloads only the class list from the database.
		if (message == null) {
			return;
		}
		loadClasses();
	}

	/**
	 * Hands out the shared counter, adapter and dialog so other code can pair its loads with this
	 * fragment's progress dialog.
	 */
	public RequestHolder getRequestHolder() {
		return requestHolder;
	}

	public StudentsListViewAdapter getStudentsListViewAdapter() {
		return studentsListViewAdapter;
	}

	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}
}
