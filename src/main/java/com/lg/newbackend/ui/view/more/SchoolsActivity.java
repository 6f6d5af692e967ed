/*
 * Shows the signed-in user's schools (centers) in a list, lets the user open one, edit or delete
 * it, and add a new one from a list footer. On start, cached centers are read from RoomDao on a
 * background task while a network request runs. When the cache read finishes, the network request
 * is issued again, and each non-empty result replaces the list contents and re-sorts them by name.
 * Deletions, whether on the server or local-only for demo users, are written back by rewriting the
 * user's whole cache. Add and edit results come back through onActivityResult and change only the
 * in-memory list.
 */
package com.lg.newbackend.ui.view.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.learninggenie.publicmodel.utils.CollectionUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.enums.Role2;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.more.SchoolsAdapter;
import com.lg.newbackend.ui.view.dialog.dialogFragment.SignUpWarnFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.ClassesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * Acts as its own item click and long click listener for the list. The footer row, when present,
 * sits at index centerList.size(), one past the last center.
 */
public class SchoolsActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    private static final String TAG = "SchoolsActivity";

    private ListView schoolListView;
    private TextView mAddCenter;
    private BaseAdapter adapter;
    /**
     * The adapter is built with this exact list, so the code always changes its contents in place
     * (clear, addAll, add, remove) and never reassigns it. A new list object would not be seen by
     * the adapter.
     */
    private List<CenterBean> centerList = new ArrayList<>();
    private CustomProgressDialog progressDialog;
    /**
     * The cache-loading task is registered here, and buildLayout binds this holder to
     * progressDialog.
     */
    private RequestHolder requestHolder = new RequestHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtil.configSchools(this);
        setContentView(R.layout.activity_schools);
        // buildLayout must run before initData, because the load callbacks use adapter and
        // progressDialog.
        buildLayout();
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    private void buildLayout(){
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
        schoolListView = (ListView) this.findViewById(R.id.schools_listview);
        adapter = new SchoolsAdapter(this,centerList);
        schoolListView.setAdapter(adapter);
        schoolListView.setOnItemClickListener(SchoolsActivity.this);
        schoolListView.setOnItemLongClickListener(SchoolsActivity.this);
        // The footer is inflated without a parent, and its add-school click handler is set even
        // when the footer is never attached.
        View footerView = LayoutInflater.from(this).inflate(R.layout.center_list_footer, null);
        mAddCenter = (TextView) footerView.findViewById(R.id.tv_add_center);
        mAddCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddSchoolClick();
            }
        });
        // Only agency owners get the footer, so only they can reach onAddSchoolClick from this
        // screen.
        if (GlobalApplication.getInstance().getAccountBean().getRole2().equals(Role2.AGENCY_OWNER)) {
            schoolListView.addFooterView(footerView);
        }

    }

    private void initData(Bundle savedInstanceState){
        Log.d(TAG, "initData");
        // The network request and the cache task start together, and whichever finishes later
        // decides what is shown. A cache read that completes also triggers a second network
        // request.
        getCentersFromNet();//从网络获取数据
        CenternDBAsyncTask centernAsyncTask = new CenternDBAsyncTask(SchoolsActivity.getUser_2());
        requestHolder.addRequest(centernAsyncTask);
        centernAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getCentersFromNet() {
        // The URL is built from the current user id, which may be null when there is no account.
        String strurl = UrlUtil.getCenterAndGroupsByUserUrl(getUser_2());
        Call<List<CenterBean>> call = RetrofitBase.retrofit().create(CenterApi.class).getCenterAndRoomsByUser(strurl);

        addToUiCallEnqueue(SchoolsActivity.this, call, new NetRequestListener<List<CenterBean>> () {
            @Override
            public void onRequestSuc(int requestCode, retrofit2.Response<List<CenterBean>> response) {
                // Any exception from reading the body or from the update is only printed, and the
                // list keeps its previous rows.
                try {
                    List<CenterBean> data = response.body();
                    onGetCentersSuccessfully(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int requestCode, String msg) {
                ToastShowHelper.showSourceErrorToast(SchoolsActivity.this, requestCode, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_refreshing);
    }

    private void onGetCentersSuccessfully(List<CenterBean> list){
        Log.d(TAG,"onGetCentersSuccessfully="+(list == null ? 0 : list.size()));
        // A null or empty result returns early, so an empty reply never clears rows that are
        // already shown, for example rows loaded from the cache.
        if (list == null || list.size() == 0) {
            return;
        }
        centerList.clear();
        centerList.addAll(list);
        // Sorting is ascending by the "name" field. For example, centers named "Oak" then "Elm"
        // end up as "Elm", "Oak".
        CollectionUtil.sort(centerList, "name",String.class, "asc");
        adapter.notifyDataSetChanged();
    }


    //进入ClassActivity
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the footer arrives with position equal to the list size and is ignored here,
        // because the footer handles its own click.
        if(centerList.size() == position){
            return;
        }
        CenterBean bean = centerList.get(position);
        if(null == bean){
            return;
        }

        // The chosen center is stored as the current one, both in preferences and globally, before
        // ClassActivity opens. finish() then takes this screen off the back stack.
        UserDataSPHelper.saveCurrentCenterId(centerList.get(position).getId());
        GlobalApplication.getInstance().setmCurrentCenterBean(centerList.get(position));
        Intent intent = new Intent(this,ClassActivity.class);
        intent.putExtra("centerBean",bean);
        startActivity(intent);
        finish();
    }

    //长点击数据
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        onLongClick(position);
        return true;
    }

    /**
     * The edit button is offered only for real rows. The Yes/No delete pair appears only when
     * isAllowDelete is true; otherwise the dialog has just a Cancel button. A long press on the
     * footer therefore shows only the not-allowed message with Cancel.
     */
    private void onLongClick(final int position) {
        final boolean isAllowDelete = isAllowDelete(position);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.dialog_title_delete);
        dialog.setMessage(isAllowDelete ? R.string.msg_delete_school : R.string.msg_delete_school_notallow);
        // The school is edited from here too; the result comes back under REQUSETCODE_EDITSCHOOL.
        if (position < centerList.size()) {
            dialog.setNeutralButton(R.string.dialog_button_edit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(SchoolsActivity.this, EditSchoolActivity.class);
                    intent.putExtra(EditAbleSchoolActivity.DATA, centerList.get(position));
                    startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_EDITSCHOOL);
                }
            });
        }
        if (isAllowDelete) {
            dialog.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Signed-up users delete through the server. Users who have not signed up only
                    // lose the row locally, and that change is written to the cache.
                    if (!Utility.isUnsignUpUser()) {
                        // 删除数据
                        deleteSchool(position);
                    } else {
                        deleteDemoSchool(position);
                    }
                }
            }).setNegativeButton(R.string.dialog_button_no, null).create().show();
        } else {
            dialog.setNegativeButton(R.string.dialog_button_cancel, null).create().show();
        }
    }

    /**
     * Deletion is allowed only when every non-null group of the center is a demo class, so a
     * center with no groups can be deleted. For example, groups [demo, real] give false, and
     * [demo, null] give true. A footer position gives false.
     */
    private boolean isAllowDelete(int position) {
        if (position >= centerList.size()) {
            return false;
        }
        if (position < centerList.size()) {
            List<RoomBean> tempList = centerList.get(position).getGroups();
            for (RoomBean roomBean : tempList) {
                if (roomBean != null && !roomBean.isDemoClass()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Dismisses the shared progress dialog.
     */
    protected void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    private void deleteSchool(final int position) {
        // The position was captured when the dialog opened; the school is found again by id once the
        // server confirms.
        final String centerId = centerList.get(position).getId();
        String url = UrlUtil.getDeleteSchoolUrl(centerId);
        Call<Void> call = RetrofitBase.retrofit().create(CenterApi.class).deleteSchool(url);
        // The loading dialog is dismissed in both the success and the failure callbacks.
        ProgressDialogUtil.showLoading(progressDialog);
        addToUiCallEnqueue(SchoolsActivity.this, call, new NetRequestListener<Void>() {
            @Override
            public void onRequestSuc(int requestCode, retrofit2.Response<Void> response) {
                ProgressDialogUtil.dismissDialog(progressDialog);
                // If the center is no longer in the list when the reply arrives, nothing is
                // removed and the cache is not rewritten.
                for (int i = 0; i < centerList.size(); i++) {
                    if (centerList.get(i).getId().equals(centerId)) {
                        onDeleteChildSuccess(i);
                        break;
                    }
                }
            }

            @Override
            public void onRequestFail(int requestCode, String msg) {
                ProgressDialogUtil.dismissDialog(progressDialog);
                ToastShowHelper.showSourceErrorToast(SchoolsActivity.this, requestCode, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        });
    }

    private void deleteDemoSchool(final int position) {
        // No server call is made, and the position captured when the dialog opened is used
        // directly.
        onDeleteChildSuccess(position);
    }

    private void onDeleteChildSuccess(final int position) {
        // The row is removed, the adapter is refreshed, and then the new list is persisted, so the
        // cache matches what is shown.
        centerList.remove(position);
        adapter.notifyDataSetChanged();
        saveStudentsToDB();
    }

    /**
     * An inner (non-static) class that reads the cached centers for one user id from RoomDao off
     * the UI thread, then hands them to the same path that the network result uses.
     */
    class CenternDBAsyncTask extends AsyncTask<String, Void, List<CenterBean>> {

        private String user_id;

        CenternDBAsyncTask(String user_id) {
            Log.d(TAG, "CenternDBAsyncTask");
            this.user_id = user_id;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // cache read.
            ProgressDialogUtil.showLoading(progressDialog);
        }

        @Override
        protected List<CenterBean> doInBackground(String... params) {
            Log.d(TAG, "doInBackground");
            List<CenterBean> cursor = new ArrayList<>();
            // An empty or null user id skips the query and returns an empty list, which
            // onGetCentersSuccessfully then ignores.
            if (!TextUtils.isEmpty(user_id)) {
                cursor = RoomDao.getCentersByUser(user_id);
            }
            return cursor;
        }

        @Override
        protected void onPostExecute(List<CenterBean> cursor) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            Log.d(TAG, "onPostExecute");
            // A null result from the DAO skips both the display update and the follow-up network
            // request.
            if (cursor == null) return;
            onGetCentersSuccessfully(cursor);
            // The network request starts only after the cached rows are on screen, so fresher
            // server data replaces them when it arrives.
            getCentersFromNet();   //重新从网络获取并更新view
        }
    }

    private void saveStudentsToDB() {
        // The copy is taken on the UI thread, so the background write never reads centerList while
        // later UI actions change it.
        final List<CenterBean> snapshot = new ArrayList<>(centerList);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Deleting every cached center of the user before inserting the snapshot turns the
                // write into a full replace, not a merge.
                RoomDao.deleteByUser(getUser_2());
                RoomDao.insertCentersProfile(snapshot, getUser_2());
                // The broadcast is posted to the UI thread only after both DAO calls return, so it
                // follows the finished write.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClassesFragment.sendBrodcast(SchoolsActivity.this);
                    }
                });
            }
        });
        // shutdown() lets the one submitted task finish and stops the executor from taking more
        // work.
        executor.shutdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent is ignored for every request code, and resultCode is never checked.
        if (data == null) {
            return;
        }
        LogUtil.i(TAG, "requestCode:" + requestCode);
        switch (requestCode) {
            // REQUSETCODE_ADDSCHOOL is the request code passed when AddSchoolActivity is started in
            // onAddSchoolClick.
            case RequestOrResultCodeConstant.REQUSETCODE_ADDSCHOOL:
                onAddResult(data);
                break;
            case RequestOrResultCodeConstant.REQUSETCODE_EDITSCHOOL:
                onEditResult(data);
                break;
            default:
                break;
        }
    }

    private void onAddResult(Intent data) {
        Log.d("TAG", "onAddResult");

        Intent intent = data;
        // The added center is read from the "data" extra. A missing extra leaves the list
        // unchanged.
        CenterBean centerBean = intent.getParcelableExtra("data");
        if (centerBean == null) {
            return;
        }
        addDemoClass(centerBean);
        // The new center is appended at the end without re-sorting or a cache write, so it stays
        // last until the next load sorts the list.
        centerList.add(centerBean);
        adapter.notifyDataSetChanged();
    }

    private void addDemoClass(CenterBean centerBean) {
        DemoClassGenerater demoClassGenerater = new DemoClassGenerater();
        List<RoomBean> tempList = centerBean.getGroups();
        Log.d("TAG", "<<<<<<<tempList.size()=" + tempList.size());
        // The same group list is passed as both arguments together with the center id, and the
        // returned list replaces the center's groups.
        tempList = demoClassGenerater.addDemoClassIfHasNot(tempList, tempList, centerBean.getId());
        Log.d("TAG", ">>>>tempList.size()=" + tempList.size());
        centerBean.setGroups(tempList);
        Log.d("TAG", ">>>>centerBean.getGroups().size()=" + centerBean.getGroups().size());
    }

    private void onEditResult(Intent data) {
        Intent intent = data;
        CenterBean centerBean = intent.getParcelableExtra("data");
        if (centerBean == null) {
            return;
        }
        // The edited center is matched by id, and -1 means no row matched, in which case the
        // result is dropped.
        int position = -1;
        for (int i = 0; i < centerList.size(); i++) {
            if (centerList.get(i).getId().equals(centerBean.getId())){
                position = i;
                break;
            }
        }
        if (position != -1) {
            centerList.remove(position);
            // Removing and re-inserting at the same index keeps the row in place, even when its
            // name changed. The cache is not rewritten here.
            centerList.add(position, centerBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.addonly, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button has an action, but every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void onAddSchoolClick() {
        // Signed-up users open AddSchoolActivity, and the new center returns in onAddResult. Other
        // users only see the sign-up warning.
        if (!Utility.isUnsignUpUser()) {
            startActivityForResult(new Intent(this, AddSchoolActivity.class), RequestOrResultCodeConstant.REQUSETCODE_ADDSCHOOL);
        } else {
            onUnsignUpUserAddSchool();
        }
    }

    private void onUnsignUpUserAddSchool() {
        SignUpWarnFragment signUpWarnFragment = new SignUpWarnFragment();
        signUpWarnFragment.show(getSupportFragmentManager(), SignUpWarnFragment.class.getName());
    }

    public static AccountBean getAccount() {
        return GlobalApplication.getInstance().getAccountBean();
    }

    public static String getUser_2() {
        // Returns null when no account is set, and callers such as the cache task treat an empty
        // or null id as "no user".
        return getAccount() == null ? null : getAccount().getUser_id();
    }
}
