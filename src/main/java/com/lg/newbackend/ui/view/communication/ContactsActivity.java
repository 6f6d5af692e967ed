/*
 * Contacts screen with two lists. Children who have parents appear in a chat list, and children
 * without parents appear in an invite list. The presenter fills both lists through
 * updateHasParentView and updateNoParentView. Typing in the search box asks the presenter for
 * filtered copies of both lists. A swipe refresh reloads the data from the network. The IM login
 * result reaches the main thread through a Handler message, and message 0 also reloads the lists
 * from local data. Both lists are saved and restored across recreation.
 */
package com.lg.newbackend.ui.view.communication;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.ContactChildBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentCodeBean;
import com.lg.newbackend.support.communication.presenter.ContactPresenter;
import com.lg.newbackend.support.communication.viewfeatures.ContactView;
import com.lg.newbackend.support.communication.viewfeatures.LoginImView;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.adapter.communication.ContactAdapter;
import com.lg.newbackend.ui.adapter.communication.InviteAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.students.InviteParentPopu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsActivity extends MVPBaseActivity<ContactView,ContactPresenter> implements ContactView, View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,LoginImView {
	private EditText search_communication;
	private ListView has_parent_listview,no_parent_listview;
	private View invite_all_parent;
	private ArrayList<ChildBean> noParentList;
	private ArrayList<ContactChildBean> hasParentList;
	private CustomProgressDialog mProgressDialog;
	private InviteAdapter inviteAdapter;
	private ContactAdapter contactAdapter;

	private InviteParentPopu.EditChildCallBack mEditChildCallBack;

	private SwipeRefreshLayout swipeRefreshLayout;
	private View mainView;

	/**
	 * Created during construction on the main thread, so its messages are handled there. Any
	 * message stops the refresh spinner, and only what == 0 (a successful login) also reloads
	 * local data.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0){
				mPresenter.getFromLocal();
			}
			swipeRefreshLayout.setRefreshing(false);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated and set before buildlayout, which looks up its views.
		mainView = LayoutInflater.from(this).inflate(R.layout.fragment_contact, null);
		setContentView(mainView);
		initActionBar();
		buildlayout();
		initListener();
		// initData comes last because it creates the adapters and starts the presenter. Presenter
		// callbacks need those adapters and lists to exist already.
		initData(savedInstanceState);
	}

	private void initActionBar() {
		ActionBarUtil.configAllParents(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected ContactPresenter createPresenter() {
		return new ContactPresenter();
	}

	private void buildlayout() {
		search_communication = (EditText) mainView.findViewById(R.id.search_communication);
		has_parent_listview = (ListView) mainView.findViewById(R.id.topic_listview);
		no_parent_listview = (ListView) mainView.findViewById(R.id.invite_parent_listview);
		invite_all_parent = mainView.findViewById(R.id.invite_all_layout);
		invite_all_parent.findViewById(R.id.invite_all).setOnClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
	}

	private void initListener() {
		has_parent_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactChildBean childBean = (ContactChildBean) parent.getItemAtPosition(position);
				// Rows without a chat group id cannot open a chat, so they only get a toast.
				if (childBean == null || TextUtils.isEmpty(childBean.getChatGroupId())){
					ToastShowHelper.showToast(getString(R.string.group_not_exit), true, true);
					return;
				}
				mPresenter.navToChatActivity(childBean);
			}
		});
		search_communication.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The full lists are passed to the search each time, so deleting characters widens
				// the results again.
				List<ContactChildBean> searchMonitorList = mPresenter.searchTipsKeywords(s.toString(),hasParentList);
				List<ChildBean> searchChildBeanList = mPresenter.searchTipsKeywordsByChildBean(s.toString(),noParentList);
				if (null != contactAdapter){
					contactAdapter.setData(searchMonitorList);
				}
				if (null != inviteAdapter){
					// The "invite all" row is shown only while the filtered invite results are
					// non-empty.
					if(searchChildBeanList != null && !searchChildBeanList.isEmpty()) {
						invite_all_parent.setVisibility(View.VISIBLE);
					}else{
						invite_all_parent.setVisibility(View.GONE);
					}
					inviteAdapter.setData(searchChildBeanList);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initData(Bundle savedInstanceState) {
		// Both callbacks do nothing, so invite and remove actions from the adapter have no effect
		// on this screen.
		mEditChildCallBack = new InviteParentPopu.EditChildCallBack() {
			@Override
			public void InviteParents(List<ParentCodeBean> parentCodeBean, ChildBean bean) {

			}

			@Override
			public void removeParents(ParentCodeBean parentCodeBean1, ChildBean bean) {
				
			}
		};
		if (savedInstanceState == null){
			hasParentList = new ArrayList<>();
			noParentList = new ArrayList<>();
			contactAdapter = new ContactAdapter(this,hasParentList);
			inviteAdapter = new InviteAdapter(this,noParentList,mEditChildCallBack);
			has_parent_listview.setAdapter(contactAdapter);
			no_parent_listview.setAdapter(inviteAdapter);
			inviteAdapter.setPresenter(mPresenter);
		}else {
			// Restores the lists written in onSaveInstanceState.
			hasParentList = savedInstanceState.getParcelableArrayList("hasParentList");
			noParentList = savedInstanceState.getParcelableArrayList("noParentList");
			contactAdapter = new ContactAdapter(this,hasParentList);
			inviteAdapter = new InviteAdapter(this,noParentList,mEditChildCallBack);
			has_parent_listview.setAdapter(contactAdapter);
			no_parent_listview.setAdapter(inviteAdapter);
			inviteAdapter.setPresenter(mPresenter);
			if(contactAdapter != null){
				contactAdapter.notifyDataSetChanged();
			}
			if(inviteAdapter != null){
				inviteAdapter.notifyDataSetChanged();
			}
		}

		swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED,Color.GREEN);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setDistanceToTriggerSync(100);      //圆圈滑动高度
		swipeRefreshLayout.setProgressViewEndTarget(false, 200);

		mPresenter.start();
		mProgressDialog = new CustomProgressDialog(ContactsActivity.this);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("hasParentList",hasParentList);
		outState.putParcelableArrayList("noParentList",noParentList);
	}

	@Override
	public void updateHasParentView(List<ContactChildBean> childList) {
		// A null or empty result keeps the current list, and the adapter is only notified.
		if(childList != null && !childList.isEmpty()){
			Collections.sort(childList);
			// The list is changed in place, not replaced, so the list given to the adapter and
			// saved in state stays the same instance. The sort uses ContactChildBean's natural
			// order.
			hasParentList.clear();
			hasParentList.addAll(childList);
			if (contactAdapter != null){
				contactAdapter.notifyDataSetChanged();
			}
		}else{
			if (contactAdapter != null){
				contactAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void updateNoParentView(List<ChildBean> beanList) {
		// A null result leaves the old entries in place, while an empty list clears them. For
		// example, with 3 entries shown, passing null keeps all 3 visible, and passing an empty
		// list hides the list and the invite-all row.
		if (beanList != null){
			noParentList.clear();
		}
		if(beanList != null && !beanList.isEmpty()){
			Collections.sort(beanList);
			noParentList.addAll(beanList);
		}
		// Visibility follows the list's contents after the update, not the input.
		if (noParentList.isEmpty()){
			no_parent_listview.setVisibility(View.GONE);
			invite_all_parent.setVisibility(View.GONE);
		}else{
			no_parent_listview.setVisibility(View.VISIBLE);
			invite_all_parent.setVisibility(View.VISIBLE);
		}
		if (inviteAdapter != null){
			inviteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void stopRefresh() {
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void startRefresh() {
		// Shows the spinner itself, unlike onRefresh, where the swipe gesture has already shown
		// it.
		swipeRefreshLayout.setRefreshing(true);
		mPresenter.getParentsInfoFromNet();
	}

	@Override
	public void handleRereshMessage(boolean isLogin) {
		if(isLogin){
			// Sends the result as a message, so the UI work runs on the Handler's main thread even
			// when this method is called from another thread.
			handler.sendEmptyMessage(0);
		}else{
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case (R.id.invite_all):
				// Passes the full unfiltered list, not the search results shown on screen.
				mPresenter.inviteAllParents(noParentList);
				break;
			default:
				break;
		}

	}

	@Override
	public void onRefresh() {
		mPresenter.getParentsInfoFromNet();
	}

	@Override
	public void loginImSuccess() {
		ProgressDialogUtil.dismissDialog(dialog);
	}

	@Override
	public void loginImFail() {
		ProgressDialogUtil.dismissDialog(dialog);
		ToastShowHelper.showToast(getString(R.string.login_error), false, false);
	}

	public void showDialog(){
		mProgressDialog.show();
	}

	public void dismissProcessDialog(){
		// Guarded because the dialog is created only at the end of initData and may not be
		// showing.
		if (mProgressDialog!= null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}


}
