/*
 * Shows an editable list of quick-reply texts passed in as the "customTextList" extra, and keeps
 * that list in step with the presenter's add, delete and edit results. The adapter is built over
 * the same list instance, so each callback changes the list and then calls notifyDataSetChanged.
 * Every successful change sets RESULT_OK so the launching screen can tell that the texts changed.
 * The network start and finish callbacks show and hide one shared progress dialog.
 */
package com.lg.newbackend.ui.view.communication;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.CommunicationCustomEntity;
import com.lg.newbackend.support.communication.presenter.EditQuickReplyPrestener;
import com.lg.newbackend.support.communication.viewfeatures.EditQuickReplyView;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.adapter.communication.EditCustomTextAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.widget.easeui.ChatInputView;

import java.util.ArrayList;
import java.util.List;

public class EditQuickReplyActivity extends MVPBaseActivity<EditQuickReplyView, EditQuickReplyPrestener> implements
		EditQuickReplyView {

	private ListView quick_reply_listview;
	private List<CommunicationCustomEntity> list;
	private EditCustomTextAdapter adapter;
	private CustomProgressDialog dialog;
	/**
	 * Handed together with the progress dialog to ProgressDialogUtil.bindRequests in initData.
	 */
	private RequestHolder holder = new RequestHolder();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_quick_reply);

		initView();
		// initView must run first, because initData sets the adapter on the list view that
		// initView looks up.
		initData();
	}

	@Override protected EditQuickReplyPrestener createPresenter() {
		return new EditQuickReplyPrestener(this);
	}

	private void initView() {
		quick_reply_listview = (ListView) findViewById(R.id.quick_reply_listview);
		ActionBarUtil.configEditCustomText(this);
	}

	private void initData() {
		dialog = new CustomProgressDialog(this);
		ProgressDialogUtil.bindRequests(holder, dialog);
		list = (List<CommunicationCustomEntity>) getIntent().getSerializableExtra("customTextList");
		// A missing extra gives an empty list instead of null, so the later add, remove and clear
		// calls need no null check.
		if (list == null) {
			list = new ArrayList<>();
		}
		adapter = new EditCustomTextAdapter(this, list);
		quick_reply_listview.setAdapter(adapter);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_add:
				// Passes this activity to the presenter, which shows the add dialog; a successful
				// add comes back through onAddSuccess.
				mPresenter.showAddDialog(EditQuickReplyActivity.this);
				break;
			case android.R.id.home:
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override public void onNetworkStart() {
		ProgressDialogUtil.showLoading(dialog);
	}

	@Override public void onNetworkFinish() {
		ProgressDialogUtil.dismissDialog(dialog);
	}

	@Override public void deleteSuccess(CommunicationCustomEntity entity) {
		// Removes by equals(), so the entity must match one held in the list; if none matches, the
		// list stays the same but RESULT_OK is still set.
		list.remove(entity);
		adapter.notifyDataSetChanged();
		setResult(RESULT_OK);
	}

	@Override public void onAddSuccess(CommunicationCustomEntity entity) {
		list.add(entity);
		adapter.notifyDataSetChanged();
		setResult(RESULT_OK);
	}

	@Override public void onEditSuccess(List<CommunicationCustomEntity> list) {
		// An empty result keeps the current items. Otherwise the list is rebuilt as
		// ChatInputView's default quick replies followed by the returned items, so 3 defaults plus
		// 2 returned items give 5 rows.
		if (!list.isEmpty()) {
			this.list.clear();
			this.list.addAll(ChatInputView.getDefaultQuickReply());
			this.list.addAll(list);
		}
		adapter.notifyDataSetChanged();
		setResult(RESULT_OK);
	}

	public EditQuickReplyPrestener getPresenter() {
		return mPresenter;
	}
}
