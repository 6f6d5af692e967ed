/*
 * Shows the domains as parent groups with their child portfolios in an expandable list, and hands
 * the adapter's result code back when the user leaves with the home button or back. On creation a
 * DBAsyncTask parses the domain JSON cached by UserDataSPHelper on a pool thread and fills
 * portfolioBeanList. On a fresh start it then fetches all domains from the network, which saves
 * the new JSON to the same cache and refills the list. Both paths filter children by the portfolio
 * type from the intent and expand the groups to show. The list given to the adapter in buildlayout
 * is cleared and refilled in place, never replaced, and notifyDataSetChanged follows.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apisImp.DomainApiHelper;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.adapter.sign.StandarExpandableAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AddStandarActivity extends BaseActivity {
	
	public static final String PORFOLIOID="oldPorfolioId"; //关联的部门或知识点id
	
	public static final String PORFOLIONAME="oldPorfolioName"; //关联的部门或知识点名称
	
	public static final String PORFOLIO_BEAN="porfolioBean"; //关联的部门或知识点Bean对象

	public static final String PORTFOLIO_TYPE="portfolioType"; //进入选择页面选择的是部门还是知识点

	public static final String HAS_SCORE_TEMPLATE = "has_score_template"; //新的template 模式

	private ExpandableListView expandableListView;

	private CustomProgressDialog progressDialog;

	private Button sendEmail;
	
	private StandarExpandableAdapter adapter;

	/**
	 * Written by both the network callback and DBAsyncTask; it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<PortfolioBean> portfolioBeanList = new ArrayList<PortfolioBean>();
	
	/**
	 * Holds the DBAsyncTask requests; buildlayout binds it to the progress dialog.
	 */
	private RequestHolder requestHolder = new RequestHolder();

	private String portfolioId;

	private String portfolioType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBarUtil.configStandar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standar);
		// buildlayout must run before initData, because the task started there uses
		// progressDialog, adapter, expandableListView and portfolioId set by buildlayout.
		buildlayout();
	    initData(savedInstanceState);
	}
	
	private void buildlayout(){
		progressDialog = new CustomProgressDialog(this);
		ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
		portfolioId = getIntent().getStringExtra(PORFOLIOID);
		// The empty default keeps the later portfolioId.equalsIgnoreCase calls from throwing when
		// the extra is missing.
		if (portfolioId == null)
			portfolioId= "";
		expandableListView = (ExpandableListView) findViewById(R.id.standar_elv);
		sendEmail = (Button)findViewById(R.id.sendEmail);
		adapter = new StandarExpandableAdapter(this, expandableListView, portfolioBeanList,portfolioId);
		expandableListView.setAdapter(adapter);
		// 禁用掉分组指示箭头
		expandableListView.setGroupIndicator(null);
		if(PropertyUtil.isCn()){
			sendEmail.setVisibility(View.GONE);
		}
		sendEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendMailByIntent();
			}
		});
	}

	private void sendMailByIntent(){
		// Addresses the mail to the receiver from resources with the current user on CC, formats
		// the user name into the body and lets the user pick a mail app.
		String[] reciver=new String[]{getString(R.string.emailReciver)};
		String mySbuject=getString(R.string.Sbuject);
		String myCc=GlobalApplication.getInstance().getUserEmail();
		String myBody=String.format(getString(R.string.emailBody), GlobalApplication.getInstance().getUserName());
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
		myIntent.setType("plain/text");
		myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
		myIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{myCc});
		myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySbuject);
		myIntent.putExtra(android.content.Intent.EXTRA_TITLE, mySbuject);
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, myBody);
		startActivity(Intent.createChooser(myIntent, "mail test"));
	}

	/**
	 * DBAsyncTask calls this on completion and on cancellation, so the loading dialog is dismissed
	 * either way.
	 */
	protected void onHttpAsyncThreadFinish() {
		ProgressDialogUtil.dismissDialog(progressDialog);
	}
	
	private void initData(Bundle savedInstanceState) {
		portfolioType = getIntent().getStringExtra(PORTFOLIO_TYPE);
		// Only a fresh start also refreshes from the network after the cache load; after a
		// recreation only the cached data is shown.
		if (savedInstanceState == null)
		{
			DBAsyncTask dbAsyncTask = new DBAsyncTask(this, true);
			requestHolder.addRequest(dbAsyncTask);
			dbAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			DBAsyncTask dbAsyncTask = new DBAsyncTask(this, false);
			requestHolder.addRequest(dbAsyncTask);
			dbAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}



    /**
     * Shows the loading dialog while the request runs. On success the string form of the response
     * body goes to onGetAllDomainSuccess; on failure a toast shows the status code and message.
     */
    private void getAllDomainFromNet(){
		DomainApiHelper.getInstance().getAllDomains(
				new HttpRequestListener(){
					@Override
						public void onStartRequest() {
						ProgressDialogUtil.showLoading(progressDialog);
					}

					@Override
	                public void onFinishRequest() {
						ProgressDialogUtil.dismissDialog(progressDialog);
		            }
					
					@Override
					public void onRequestSuc(int statuCode, Response body) {
						onGetAllDomainSuccess(body.body().toString());
					}

					@Override
					public void onRequestFail(int statuCode, String response) {
						ToastShowHelper.showSourceErrorToast(AddStandarActivity.this, statuCode, response);
					}
				}
				);
	}
	
	private void onGetAllDomainSuccess(String json){
		// The raw JSON is cached before parsing, so DBAsyncTask reads it on the next opening even
		// if parsing below throws.
		UserDataSPHelper.saveAllDomain(json);
		try {
			List<PortfolioBean> list = GsonParseUtil.parseBeanFromJson(json,
							new TypeToken<List<PortfolioBean>>() {});
			if(list == null){
				return;
			}
			// Only this network path drops domains whose sub-count is zero; the cached path in
			// DBAsyncTask parses the same JSON without this step.
			removeEmptyPortfolio(list);
		
			portfolioBeanList.clear();
		    portfolioBeanList.addAll(praseTypeOfPortfolioList(list, portfolioType));
		    adapter.notifyDataSetChanged();
			// Group 0 is expanded unless the type is CHILD_PORTFOLIO. In the isCn build every
			// group is then expanded; otherwise only groups holding a child whose id equals
			// portfolioId ignoring case. For example, with portfolioId "a1" and group 2 holding a
			// child with id "A1", groups 0 and 2 end up expanded.
			if(!(portfolioBeanList.size()<=0)&&!portfolioType.equals(PortfolioType.CHILD_PORTFOLIO.toString())){
				expandableListView.expandGroup(0);
			}
			for (int i =0;i<portfolioBeanList.size();i++){
				if(PropertyUtil.isCn()){
					expandableListView.expandGroup(i);
				}else{
					List<PortfolioBean> childBeanList=portfolioBeanList.get(i).getChild_domains();

					for (int k =0;k<childBeanList.size();k++){
						if(portfolioId.equalsIgnoreCase(childBeanList.get(k).getId())){
							expandableListView.expandGroup(i);
						}
					}
				}
			}
			
		} catch (Exception e) {
			// Any parsing or view error is only printed, and the list keeps whatever state it had
			// reached.
			e.printStackTrace();
		}
	}

	/**
	 * Matches are collected first and removed afterwards, because removing inside the for-each
	 * would throw ConcurrentModificationException.
	 */
	private void removeEmptyPortfolio(List<PortfolioBean> list) {
		List<PortfolioBean>  emptyList = new ArrayList<PortfolioBean> ();
		for (PortfolioBean obj : list) {
			if(obj.getSubCount() == 0){
				emptyList.add(obj);
			}
		}
		list.removeAll(emptyList);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the home button and back give the adapter's result code to the caller before
		// closing.
		if(item.getItemId()==android.R.id.home){
			setResult(adapter.getResoultCode());
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 把所有的domain(部门与知识点)中的子部门或子节点去掉不属于当前的
	 */
	private List<PortfolioBean> praseTypeOfPortfolioList(List<PortfolioBean> dbPortfolioList, String portfolioType){
		// CHILD_PORTFOLIO returns the list untouched. Otherwise each parent keeps only
		// subportfolios whose type origin equals portfolioType ignoring case, and a parent with
		// none is dropped. For example, parents P (children of types X and Y) and Q (only Y) with
		// type X give [P], with just the X child.
		if(portfolioType.equals(PortfolioType.CHILD_PORTFOLIO.toString())){
			return dbPortfolioList;
		}
		List<PortfolioBean> list = new ArrayList<PortfolioBean>();
		for(PortfolioBean parentportfolio : dbPortfolioList){
			List<PortfolioBean> childlist = null;
			for(PortfolioBean childportfolio : parentportfolio.getSubportfolio()){
				if(portfolioType.equalsIgnoreCase(childportfolio.getTypeOrigin())){
					if(childlist == null){
						childlist = new ArrayList<PortfolioBean>();
					} 
					childlist.add(childportfolio);
				}
			}
			if(childlist != null && !childlist.isEmpty()){
				// This changes the given parent object itself, so the parsed beans carry the
				// filtered children.
				parentportfolio.setChild_domains(childlist);
				list.add(parentportfolio);
			}
		}
		return list;
	}
	
	/**
	 * Parses the cached domain JSON off the main thread, then on the main thread fills and expands
	 * the list the same way as onGetAllDomainSuccess, without the zero sub-count removal. The flag
	 * decides whether a network refresh follows.
	 */
	class DBAsyncTask extends AsyncTask<Void, Void, Void> {
		private List<PortfolioBean> tempPortfolioBeanList; 
		private Boolean isGetReportsFromNetAfterReportLoad = true;
		private WeakReference<AddStandarActivity> reference;
		
		DBAsyncTask(AddStandarActivity activity, Boolean isGetReportsFromNetAfterReportLoad) {
			this.reference = new WeakReference<AddStandarActivity>(activity);
			this.isGetReportsFromNetAfterReportLoad = isGetReportsFromNetAfterReportLoad;
		}

		@Override
		protected void onPreExecute() {
			// 进度条显示
			ProgressDialogUtil.showLoading(progressDialog);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String json = UserDataSPHelper.getAllDomain();
					// A parse failure leaves tempPortfolioBeanList null, so onPostExecute keeps
					// the current list.
					tempPortfolioBeanList = GsonParseUtil.parseBeanFromJson(json, new TypeToken<List<PortfolioBean>>() {});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(tempPortfolioBeanList != null){
				portfolioBeanList.clear();
				portfolioBeanList.addAll(praseTypeOfPortfolioList(tempPortfolioBeanList, portfolioType));
				if( portfolioBeanList.size()>0&&!portfolioType.equals(PortfolioType.CHILD_PORTFOLIO.toString())){
					expandableListView.expandGroup(0);
				}
				for (int i =0;i<portfolioBeanList.size();i++)
				{
					if(PropertyUtil.isCn()){
						expandableListView.expandGroup(i);
					}else {
						List<PortfolioBean> childBeanList=portfolioBeanList.get(i).getChild_domains();
						for (int k =0;k<childBeanList.size();k++){
							if(portfolioId.equalsIgnoreCase(childBeanList.get(k).getId())){
								expandableListView.expandGroup(i);
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			// The dialog is dismissed before the network request starts; that request shows it
			// again from its own onStartRequest.
			onHttpAsyncThreadFinish();
			if(isGetReportsFromNetAfterReportLoad){
				getAllDomainFromNet();
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			// A cancelled load still dismisses the dialog and never starts the network refresh.
			onHttpAsyncThreadFinish();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(adapter.getResoultCode());
		super.onBackPressed();
	}

}
