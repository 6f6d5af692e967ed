/*
 * Builds and handles the options menu of a notes fragment's observation screen.
 * onCreateOptionsMenu inflates the menu and shows the add, take-photo and status items only when
 * the class is not inactive. It also replaces the sync listener bound to the refresh item in the
 * shared ManualSyncManager. onOptionsItemSelected sends a tap to a data refresh, to
 * AddNoteActivity or to PortfolioStatusActivity; each activity is started from the fragment, so
 * its result returns there. onDestroyOptionsMenu and clear finish the current listener with
 * onSuccess and unregister it.
 */
package com.lg.newbackend.support.helper.observationHelper;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lg.newbackend.R;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.helper.reportHelper.BaseSyncAttacher;
import com.lg.newbackend.support.managers.ManualSyncManager;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.notes.AddNoteActivity;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.notes.Fragment_Notes_Base;
import com.lg.newbackend.ui.view.notes.PortfolioStatusActivity;

/**
 * 动态添加菜单
 */
public class ObservationMenuAttacher extends BaseSyncAttacher {
    private static final String TAG = "ObservationMenuAttacher";
    private BaseSyncListener syncListener;
    private MenuItem addMenu;
    private MenuItem takePhotoMenu;
    private MenuItem note_status;
    private Fragment_Notes_Base fragment;

    public ObservationMenuAttacher(Fragment_Notes_Base f) {
        // The subclass declares its own fragment field, which hides the base one, so both fields
        // are set. context comes from getActivity(), which is null unless f is already attached to
        // an activity.
        super.fragment = f;
        this.fragment = f;
        this.context = f.getActivity();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.refresh_add_observation, menu);
        addMenu = menu.findItem(R.id.menu_addObs);
        takePhotoMenu = menu.findItem(R.id.menu_takephoto);
        note_status = menu.findItem(R.id.menu_obsStatus);
        if (Utility.isInactiveClass()) {
            addMenu.setVisible(false);
            takePhotoMenu.setVisible(false);
            note_status.setVisible(false);
        } else {
            addMenu.setVisible(true);
            takePhotoMenu.setVisible(true);
            note_status.setVisible(true);
        }
        // The previous listener is unregistered before a new one is bound to the newly inflated
        // refresh item, so rebuilding the menu leaves only one listener registered. On the first
        // call syncListener is still null.
        ManualSyncManager.getInstance().unregisteListener(syncListener);
        syncListener = new BaseSyncListener(menu.findItem(R.id.menu_refresh));
        ManualSyncManager.getInstance().registeListener(syncListener, true);
        // addMenu was assigned above, so the unguarded overload is safe to call at this point.
        setAddMenuVisible();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                menuRefresh();// 刷新
                break;
            case R.id.menu_addObs:
                addObservation();
                break;
            case R.id.menu_obsStatus://观察状态
                viewObservationStatus();
                break;
            default:
                break;
        }
        // Every id returns true, so unknown items, take-photo included, are also reported as
        // consumed.
        return true;
    }

    /**
     * 從服務器中獲取班級信息<br/>
     * 從本地數據庫刷新ui<br/>
     * 從服務器獲取誇班數據更新本地數據並刷新ui<br/>
     * 從服務器上傳本地未上傳的數據
     */
    public synchronized void menuRefresh() {
        if (!Utility.isDemoClass()) {
            //强制联网
            if (fragment.getGroupInfoFromNet()) {
                Log.i(TAG, "成功");
            } else {
                Log.i(TAG, "失败");
            }
            fragment.getPresenter().refreshData();

            fragment.getStudentScoreForNet();
            Utility.startUploadServer(context);
        } else {
            // 只读Demo班,强制从本地读数据库
            Fragment_Notes.DBAsyncTask dbAsyncTask = ((Fragment_Notes) fragment).new DBAsyncTask((Fragment_Notes) fragment);
            if (PropertyUtil.isCn()) {
                // THREAD_POOL_EXECUTOR runs the task in parallel, while plain execute() queues it
                // on AsyncTask's default serial executor.
                dbAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                dbAsyncTask.execute();
            }

        }
    }

    private void viewObservationStatus() {
        Intent intent = new Intent(fragment.getActivity(),
                PortfolioStatusActivity.class);
        intent.putExtra("children",
                fragment.getAllStudentsList());
        intent.putExtra("portfolio", fragment.getPortfolio());
        intent.putExtra("sampletag", fragment.getSampleTagList());
        intent.putExtra("fromDate", fragment.getFromDate());
        intent.putExtra("toDate", fragment.getToDate());
        intent.putExtra("unscoreable",
                fragment.getUnscoreable());
        // The result is delivered to the fragment's onActivityResult with request code 153.
        fragment
                .startActivityForResult(intent, 153);
    }

    private void addObservation() {
        String selectStudent = fragment.getPortfolioSelectChildId();
        // With no selected child the tap does nothing.
        if (TextUtils.isEmpty(selectStudent)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("reportFragmentSelectedChildId", selectStudent);
        intent.putExtra("Portfolio", fragment.getPortfolio());
        intent.putExtra("workSample", fragment.getSampleTagList());
        intent.setClass(context, AddNoteActivity.class);
        // The result comes back to the fragment's onActivityResult with request code REQUESTCODE_ADDNOTE.
        fragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_ADDNOTE);
    }

    public void onDestroyOptionsMenu() {
        if (syncListener != null)
            syncListener.onSuccess();
        // syncListener is not set to null here, so the next onCreateOptionsMenu unregisters it
        // again before replacing it.
        ManualSyncManager.getInstance().unregisteListener(syncListener);
    }

    public void clear() {
        if (syncListener != null)
            syncListener.onSuccess();
        ManualSyncManager.getInstance().unregisteListener(syncListener);

    }

    public void setAddMenuVisible(boolean b) {
        // addMenu is null until onCreateOptionsMenu has run, and then this call is ignored.
        if (addMenu != null)
            addMenu.setVisible(b);
    }

    public void setAddMenuVisible() {
        // Unlike the boolean overload, this one dereferences addMenu directly, so it requires the
        // menu to have been created first.
        if (Utility.isInactiveClass()) {
            addMenu.setVisible(false);
        } else {
            addMenu.setVisible(true);
        }
    }


    @SuppressWarnings("unused")
    private void initActionBar() {
        // 切换
        fragment.getActivity().getActionBar()
                .setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        ActionBarUtil.configFragmentObservation(context);
    }

    /**
     * Each getter returns null before the menu has been created.
     */
    public MenuItem getAddMenu() {
        return addMenu;
    }

    public MenuItem getAddPhotoMenu() {
        return takePhotoMenu;
    }


    public MenuItem getNote_status() {
        return note_status;
    }
}
