/*
 * Builds and drives the action-bar menu of a report fragment. onCreateOptionsMenu inflates the
 * menu and caches its items. It also puts a custom image view on the add item and registers a
 * BaseSyncListener, tied to the refresh item, with ManualSyncManager. onOptionsItemSelected sends
 * item taps to the fragment (date picker, network reload) or opens ReportTypeSelectDialog.
 * onDestroyOptionsMenu and clear both call into syncListener, so they need onCreateOptionsMenu to
 * have run first, because the field is null until then. A test path writes batches of generated
 * reports into the local upload queue.
 */
package com.lg.newbackend.support.helper.reportHelper;

import android.app.ActionBar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.managers.ManualSyncManager;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ReportTypeSelectDialog;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ReportMenuAttacher extends BaseSyncAttacher {
	private Fragment_Report_Base fragment;
	private BaseSyncListener syncListener;
	/**
	 * Refresh, history, photo and add items are cached by onCreateOptionsMenu and stay null until
	 * it runs.
	 */
	private MenuItem refreshMenu;
	private MenuItem historyMenu;
	private MenuItem takePhotoMenu;
	protected Menu menu;
	private MenuItem addMenu;
	/**
	 * When non-null, the add action opens the type dialog for this room instead of the plain
	 * fragment variant.
	 */
	private RoomBean mRoomBean ;
	/**
	 * Recycler view of the type dialog last opened through the add action view; null until that
	 * view is tapped.
	 */
	private View reportDia;
	private View addView;// 第一次加载点击view

	public View getReportDia() {
		return reportDia;
	}

	public View getAddView() {
		return addView;
	}

	public void setAddView(View addView) {
		this.addView = addView;
	}

	public ReportMenuAttacher(Fragment_Report_Base fragment) {
		this.fragment=fragment;
		context=fragment.getActivity();
	}

	/**
	 * Room-bound variant: later add taps pass mRoomBean on to ReportTypeSelectDialog.
	 */
	public ReportMenuAttacher(Fragment_Report_Base mReportDayFragment, RoomBean mRoomBean) {
		this.fragment= mReportDayFragment ;
		context=fragment.getActivity();
		this.mRoomBean = mRoomBean ;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps repeated calls from adding a second copy of every item.
		menu.clear();

		inflater.inflate(R.menu.refresh_add_report, menu);
		initActionBar();
		this.menu = menu;
		historyMenu=menu.findItem(R.id.menu_historyreport);
		refreshMenu = menu.findItem(R.id.menu_refresh);
		takePhotoMenu = menu.findItem(R.id.menu_takephoto);
		addMenu = menu.findItem(R.id.menu_addReport);
		// While the academy flag is set the add icon is drawn disabled, and both add paths below
		// only show a limit toast.
		if (GlobalApplication.getInstance().isAcademy_open()){
			addMenu.setIcon(R.drawable.ic_actionbar_new_unable);
		}else {
			addMenu.setIcon(R.drawable.ic_actionbar_new);
		}
		// An item with its own action view does not route clicks to onOptionsItemSelected, so the
		// listener set below is what handles taps on the add icon.
		ImageView v =(ImageView) ((LayoutInflater)fragment.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_view,
				null);
		if (GlobalApplication.getInstance().isAcademy_open()){
			v.setImageResource(R.drawable.ic_actionbar_new_unable);
		}else {
			v.setImageResource(R.drawable.ic_actionbar_new);
		}
		addMenu.setActionView(v);
		addView = MenuItemCompat.getActionView(addMenu);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MediaUtil.getInstance().stop();
				if (GlobalApplication.getInstance().isAcademy_open()){
					ToastShowHelper.showToast(R.string.toast_addLimit ,true,false);
				}else{
					if (mRoomBean != null) {
						ReportTypeSelectDialog selectDialog=new ReportTypeSelectDialog(fragment,mRoomBean);
						selectDialog.show(fragment.getFragmentManager(),ReportTypeSelectDialog.class.getName());
						// The recycler view is read right after show() and kept for callers of
						// getReportDia.
						reportDia = selectDialog.getRecyclerView();
					}else {
						ReportTypeSelectDialog selectDialog=new ReportTypeSelectDialog(fragment);
						selectDialog.show(fragment.getFragmentManager(),ReportTypeSelectDialog.class.getName());
						reportDia = selectDialog.getRecyclerView();
					}
				}
			}
		});

		addTest = menu.findItem(R.id.press_test);

		// Inactive classes lose the add and photo actions; history and refresh stay.
		if (Utility.isInactiveClass()) {
			addMenu.setVisible(false);
			takePhotoMenu.setVisible(false);
		} else {
			addMenu.setVisible(true);
			takePhotoMenu.setVisible(true);
		}
		// The old listener is unregistered before it is replaced, so recreating the menu leaves
		// one listener tied to the current refresh item.
		ManualSyncManager.getInstance().unregisteListener(syncListener);
		syncListener = new BaseSyncListener(menu.findItem(R.id.menu_refresh));
		ManualSyncManager.getInstance().registeListener(syncListener,true);
	}

	/**
	 * Returns true for every id, and any id not listed also clears the first-load map and reloads
	 * from the network.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_addReport:

				// Same rules as the add action view's click listener, for when the item is chosen
				// without going through that view.
				MediaUtil.getInstance().stop();
				if (GlobalApplication.getInstance().isAcademy_open()){
					ToastShowHelper.showToast(R.string.toast_addLimit ,true,false);
				}else{
					if (mRoomBean != null) {
						new ReportTypeSelectDialog(fragment,mRoomBean).show(fragment.getFragmentManager(),ReportTypeSelectDialog.class.getName());
					}else {
						new ReportTypeSelectDialog(fragment).show(fragment.getFragmentManager(),ReportTypeSelectDialog.class.getName());
					}
				}
				break;
			case R.id.menu_historyreport:
				MediaUtil.getInstance().stop();
				fragment.openDatePickerFragment();
				break;
			case R.id.menu_refresh:
				MediaUtil.getInstance().stop();

				PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog(
						"1 "+"menuRefresh()", "click report menu_refresh");
				// The first-load map is reset before the forced reload, and the upload service is
				// then started so locally queued reports are pushed too.
				fragment.clearIsFirstLoadMap();
				fragment.getReportsFromNet(true);


				// force to uplocal
				Utility.startUploadServer(context);
				break;
			case R.id.press_test:
				insertTestToLocal();
				break;
			default:
				fragment.clearIsFirstLoadMap();
				fragment.getReportsFromNet(true);
				break;
		}
		return true;
	}

	/**
	 * Not reset between calls, so numbering carries on: the first call inserts reports 1 to 10,
	 * the second 11 to 20.
	 */
	int i = 0;

	/**
	 * Writes ten Activity reports for the selected child, each with 1 to 4 cached images, into
	 * ToBeUploadReportDBDao. getSelectedChildBean must return non-null.
	 */
	private void insertTestToLocal() {
		int count = i + 10;
		while (i < count) {
			++i;

			this.getTestPicList();
			ChildReportBean bean = fragment.getSelectedChildBean();
			String time = getCreateTime();
			ReportBean reportBean = new ReportBean(NoteType.Activity, "" + "====>"+ i+"<====", time, time, time, null, this.getTestPicList());
			reportBean.clearAndSetChildren(bean.createChildInNote());
			// The millisecond timestamp doubles as create time, update time and identifier.
			reportBean.setIdentifty(time);
			reportBean.setEditReportType(EditReportType.add);
			reportBean.setUser_id(GlobalApplication.getInstance().getUserId_2());
			reportBean.setGroupId(GlobalApplication.getInstance().getGroupId());

			ToBeUploadReportDBDao.insertOneToBeUploadReport(reportBean);
		}

	}

	protected String getCreateTime() {
		return DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
	}

	// dbg==============================================
	private ArrayList<NotePicBean> getTestPicList() {
		// Picks 1 + nextInt(4) files, so 1 to 4, from the image cache directory, and the same file
		// may be drawn twice. The list is empty if the path is not a directory or holds no files.
		ArrayList<NotePicBean> picturesBeans = new ArrayList<NotePicBean>();
		File dir = new File(GlobalConstant.IMAGE_CACHE_PATH);

		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			int len = files.length;
			if (len > 0) {
				Random rd = new Random();
				int picLen = 1 + rd.nextInt(4);
				for (int i = 0; i < picLen; i++) {
					picturesBeans.add(new NotePicBean(files[rd.nextInt(len)]
							.getPath()));
				}
			}
		}

		return picturesBeans;
	}

	private MenuItem addTest;

	/**
	 * onSuccess is sent to the listener before it is unregistered, so its refresh item is not left
	 * in a syncing state.
	 */
	public void onDestroyOptionsMenu() {
		syncListener.onSuccess();
		ManualSyncManager.getInstance().unregisteListener(syncListener);
	}

	public void clear() {
		syncListener.onSuccess();
		ManualSyncManager.getInstance().unregisteListener(syncListener);

		// Unlike onDestroyOptionsMenu, this also re-applies the fragment's head-bar status.
		fragment.changeHeadBarStatus(this.fragment.getStatusById());
	}

	/**
	 * Forces standard navigation mode, applies the report action-bar setup and syncs the head bar
	 * to the fragment's current status.
	 */
	private void initActionBar() {
		fragment.getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ActionBarUtil.configFragmentreport(context);
		fragment.changeHeadBarStatus(fragment.getStatusById());
	}

	public MenuItem getAddMenu() {
		// Looked up again from menu each time; returns null before the menu is created.
		MenuItem item=null;
		if(menu!=null){
			item=menu.findItem(R.id.menu_addReport);
		}
		return item;
	}

	/**
	 * Does nothing while the menu does not exist yet.
	 */
	public void setAddCHildrenMenuVisible(Boolean isVisible) {
		MenuItem mItem=this.getAddMenu();
		if(mItem != null) {
			mItem.setVisible(isVisible);
		}
		
	}

	public MenuItem getHistoryMenu() {
		return historyMenu;
	}

	public MenuItem getRefreshMenu() {
		return refreshMenu;
	}
	
	public MenuItem getAddPhotoMenu() {
		return takePhotoMenu;
	}
	
}
