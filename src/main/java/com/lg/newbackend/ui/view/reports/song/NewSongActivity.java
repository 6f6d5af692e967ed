/*
 * Builds or edits a song or book-video report that carries one chosen video. On open it fills a
 * list of popular search hints, first from the cached copy and then from the server, and asks the
 * server whether the search bar should show. Tapping a hint loads its playlists, and a typed query
 * runs a background search; both feed onPlaylistSuccess, which shows a flat result list or type
 * tabs. Choosing a video fills selectedResultList, which drives the title field, content area and
 * submit item; on submit the base class calls getToBeAddData or getToBeUpdateData to write payload
 * and props into responseBean.
 */
package com.lg.newbackend.ui.view.reports.song;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.api.services.youtube.model.SearchResult;
import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.report.PopSearchBean;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.apis.SongApi;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpTask.SongSearch;
import com.lg.newbackend.support.http.asyncHttpTask.SongSearchWrapper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.report.PlayListBean;
import com.lg.newbackend.ui.adapter.report.SongActivityListViewAdapterNew;
import com.lg.newbackend.ui.adapter.report.SongAddedAdapter;
import com.lg.newbackend.ui.adapter.report.VideoSearchResultAdapter;
import com.lg.newbackend.ui.adapter.report.song.SongPagerAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.reports.AbstractReportActivity;
import com.lg.newbackend.ui.view.widget.TabsView;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

import retrofit2.Response;

@EActivity
public class NewSongActivity extends AbstractReportActivity implements
		SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	@ViewById(R.id.song_title)
	EditText songTitleET;
	@ViewById(R.id.listview)
	ListView listview; // 这个是搜索提示列表.
	@ViewById
	ListView searchlv;// 这个是搜索 结果列表.
	@ViewById(R.id.song_input)
	EditText editText;
	@ViewById(R.id.voice)
	VoiceToTextImageView voiceBtn;
	@ViewById
	SearchView searchView;
	@ViewById
	View contentView;
	@ViewById
	SmoothProgressBar smoothprogressbar;
	/**
	 * Adapter for the popular-hint list; it is built in initData() over the shared list field, so
	 * refreshing means changing that list and notifying.
	 */
	private SongActivityListViewAdapterNew adapter;
	/**
	 * Shows selectedResultList; it is also given the title field so the row and the custom title
	 * stay linked.
	 */
	private SongAddedAdapter addedAdapter;
	@ViewById
	ListView addedLV;// 这个列表是最终找到的youtube视频
	/**
	 * Shows videoResultList; the listener lets each row either select a video or open a preview.
	 */
	private VideoSearchResultAdapter videoSearchResultAdapter;
	
	private ViewPager viewPager;
	private TabsView tabsView;
	
	/**
	 * The running keyword search, kept so a new query or the home button can cancel it.
	 */
	private QueryTask task;

	boolean duplicate;
	private static final String TAG = "NewSongActivity";
	/**
	 * The chosen video; onSelected clears it before adding, so a selection made here holds one
	 * item, and its size decides whether submit is allowed.
	 */
	private List<VideoBean> selectedResultList = new ArrayList<VideoBean>();
	/**
	 * Rows of the flat result list; cleared before each hint tap and when leaving results, and
	 * appended to by each playlist response.
	 */
	private List<VideoBean> videoResultList = new ArrayList<VideoBean>();
	private CustomProgressDialog progressDialog;
	/**
	 * Filled from R.array.disclaimer in initData(Bundle) and matched as whole words by
	 * hasQualifier.
	 */
	private ArrayList<String> determiners = new ArrayList<String>();
	/**
	 * Filled from R.array.SensitiveWords and matched as substrings by hasQualifier.
	 */
	private ArrayList<String> sensitiveWords = new ArrayList<String>();

	/**
	 * Stays null until onCreateOptionsMenu runs, which is why buildLayout and initData(Bundle)
	 * check it before use.
	 */
	private MenuItem submitMenu;
	/**
	 * Counts open background requests so the shared progress dialog closes only after the last one
	 * finishes.
	 */
	private RequestHolder requestHolder = new RequestHolder();
	/**
	 * 用来记录搜索框展示状态是展示还是不展示.
	 */
	private boolean	searchBarIsOpen = true;
	/**
	 * Set when a search or playlist load starts and cleared two seconds after results arrive, by a
	 * background thread, hence volatile.
	 */
	private volatile boolean isSearchLoading = false; // 正在搜索, 加载结果后延迟一段时间才复位.

	@Override
	protected void buildLayout() {
		// Tabs and pager are only shown when results carry types; see onPlaylistSuccess.
		tabsView = (TabsView) findViewById(R.id.tabsView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		voiceBtn.init(this, editText);
		voiceBtn.setVisibility(View.GONE);
		
		addedAdapter = new SongAddedAdapter(this, selectedResultList);
		addedAdapter.setSongTitleEV(songTitleET);
		addedLV.setAdapter(addedAdapter);
		
		videoSearchResultAdapter = new VideoSearchResultAdapter(this, videoResultList, onResultSelectedListener);
		searchlv.setAdapter(videoSearchResultAdapter);
		
		// Starts from the last stored server answer, so the bar shows correctly before
		// getMediaOpenFromNet returns.
		searchBarIsOpen = UserDataSPHelper.getLearningMediaSearchIsOpen();
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		// Expanding the search view and then clearing focus and hiding the keyboard leaves the
		// field open without popping up the keyboard.
		searchView.onActionViewExpanded();
		
		Utility.hideIm(NewSongActivity.this, searchView);
		searchView.clearFocus();
		
		// Content and title stay hidden until a video is chosen or a draft is loaded.
		contentView.setVisibility(View.GONE);
		songTitleET.setVisibility(View.GONE);
		if (submitMenu != null) {
			submitMenu.setVisible(false);
		}
		
	}
	/**
	 * 设置查询栏是展示还是不展示.
	 */
    private void setSearchBarIsOpen(){
    	if(searchView == null){
    		// searchView 初始化之前会先走 initData 最终还是会走到 这里.
			return;
		}
    	// Only applies the flag; the flag comes from preferences in buildLayout and from the
    	// server in getMediaOpenFromNet.
    	if(searchBarIsOpen){
    		searchView.setVisibility(View.VISIBLE);
    	} else {
    		searchView.setVisibility(View.GONE);
    	}
    }
	
	@Override
	protected void buildActionBar() {
		// Book-video reports get their own action bar; a missing responseBean counts as a new
		// song.
		if (responseBean != null && responseBean.getType() == NoteType.BOOK_VIDEO ) {
			ActionBarUtil.configBookVideo(this);
		} else {
			ActionBarUtil.configSong(this);
		} 
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initData(); // 数据初始化.

		// Edit mode needs a fresh start (no saved state), an existing bean and the update flag;
		// otherwise the screen opens in search mode.
		if (savedInstanceState == null && responseBean != null && getIsUpdate()) {// 编辑模式，把原noteBean得信息填入。
			Log.d(TAG, "更新初始化的数据为：" + GsonParseUtil.getGson().toJson(responseBean));
			
			// Song info lives in the first prop's meta value; no props or an empty value means
			// there is nothing to restore, so the screen falls back to search mode.
			List<PropBean> props = responseBean.getProps();
			String songInfo = null;
			if(props.size() == 0 || TextUtils.isEmpty(props.get(0).getMeta_value())){
				songInfo = null;
			} else {
				songInfo = props.get(0).getMeta_value();
			}
			if(TextUtils.isEmpty(songInfo)){
				setSearchBarIsOpen();
				getPopSearchForNet();
				getMediaOpenFromNet();
			} else{
				// A saved song exists: hide hints, restore the description and title, and show the
				// content area and submit item.
				listview.setVisibility(View.GONE); // 视频从草稿打开.
				if(editText != null){
					String payLoad = responseBean.getPayload();
					if(payLoad!=null){
						editText.setText(payLoad);
						// A bean without songs makes get(0) throw, in which case the title is left
						// blank.
						try {
							songTitleET.setText(responseBean.getSongs().get(0).getTitle());
						} catch (Exception e) {
							e.printStackTrace();
							songTitleET.setText("");
						}
						contentView.setVisibility(View.VISIBLE);
						songTitleET.setVisibility(View.VISIBLE);
						if (submitMenu != null) {
							submitMenu.setVisible(true);
						}
					}
					
				}
				abstractSongs(); // 设置已经选中的.
				if(searchView != null){
					searchView.setVisibility(View.GONE);
				}
			}
		}else{
			setSearchBarIsOpen(); // 搜索状态展示还是不展示
			getPopSearchForNet(); // 搜索提示.
			getMediaOpenFromNet();// 获取搜索状态.
		}
			
		
		// Loaded on every initData call; hasQualifier checks queries against these two lists.
		String[] array = getResources().getStringArray(
				R.array.disclaimer);
		String[] sen= getResources().getStringArray(
				R.array.SensitiveWords);
		Log.d(TAG, "限制词组的个数为：" + array.length);

		for (String string : array) {
			determiners.add(string);
		}
		
		for(String sensitive: sen){
			sensitiveWords.add(sensitive);
		}
	}

	
	/**
	 * 多线程进度条开启.
	 */
	public synchronized void onHttpAsyncThreadStart(){
		// Each start must be matched by onHttpAsyncThreadFinish, or the dialog stays up because
		// the count never reaches zero.
		requestHolder.plusThreadCount();
		ProgressDialogUtil.showLoading(progressDialog);
	}
	/**
	 * 多线程进度条关闭.
	 */
	public synchronized void onHttpAsyncThreadFinish(){
		requestHolder.reduceThreadCount();
		// With two requests started (hints and bar state), the first finish leaves the count at
		// one and only the second one closes the dialog.
		if(requestHolder.isAllThreadComplete()){
			ProgressDialogUtil.dismissDialog(progressDialog);
		}
	}
	/**
	 * 获取热门搜索提示.
	 */
	private void getPopSearchForNet(){
		onHttpAsyncThreadStart();
		String popSearchURL = UrlUtil.getPopSearchURL("media");
		addToUiCallEnqueue(this, RetrofitBase.retrofit().create(SongApi.class).getPopSearch(popSearchURL), new NetRequestListener() {
					@Override
					public void onRequestSuc(int i, Response call) {
						// The raw body is cached so the next initData() can show hints before the
						// network answers.
						onPopSearchSuccess(call.body().toString());
						SharePrefernceUtil.putString("learninggenie_2.5plus", "media_default", call.body().toString());
						onHttpAsyncThreadFinish();
					}

					@Override
					public void unconnectedNetwork() {

					}

					@Override
					public void onRequestFail(int i, String message) {
						ToastShowHelper.showSourceErrorToast(NewSongActivity.this, i, message);
						onHttpAsyncThreadFinish();
					}
				},false, R.string.progressdialog_loading);
		
	}
	
	/**
	 * 请求播放列表.
	 * @param playListId 播放列表id.
	 */
	public void getPlaylistForNet(String playListId){
		String playListURL = UrlUtil.getPlayListURL(playListId);
		addToUiCallEnqueue(this, RetrofitBase.retrofit().create(SongApi.class).getPlayList(playListURL), new NetRequestListener() {
			@Override
			public void onRequestSuc(int i, Response call) {
				onPlaylistSuccess(call.body().toString());
			}

			@Override
			public void unconnectedNetwork() {
				
			}

			@Override
			public void onRequestFail(int i, String message) {
				ToastShowHelper.showSourceErrorToast(NewSongActivity.this, i, message);
			}
		},true, R.string.progressdialog_loading);
	}
	
	
	/**
	 * Handles both playlist responses and keyword search results; the type list picks the layout.
	 * No types gives a flat list that new beans are appended to; one or more types builds a tab
	 * per type. An empty bean list shows a toast and frees hint taps at once instead of after the
	 * delay.
	 */
	protected void onPlaylistSuccess(String result) {
		Log.d(TAG, "获取到播放列表数据为：" + result);
		List<String> types = VideoBean.getVideoTypes(result);
		final List<VideoBean> videoBeans = VideoBean.getVideoBeans(result);
		if(videoBeans.isEmpty()){
			ToastShowHelper.showToast(R.string.video_book_no_data, true, false);
			isSearchLoading = false;
			return;
		}
		if(types.size()<=0){
			tabsView.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			searchlv.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			videoResultList.addAll(videoBeans);
			videoSearchResultAdapter.notifyDataSetChanged();
			if(searchView.getVisibility() == View.VISIBLE){
				Utility.hideIm(NewSongActivity.this, searchView);
				searchView.clearFocus();
				searchView.setVisibility(View.GONE);
			}
		}else{
			tabsView.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			searchlv.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			initDataTabs(types, videoBeans);
		}
		// 延迟 2 秒后才允许再次点击搜索提示.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					isSearchLoading = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// While a keyword search is running, home cancels it and stays on the screen; only a
		// second press leaves.
		switch(item.getItemId()){
			case android.R.id.home:
				if(task!=null){
					if(task.getStatus() == AsyncTask.Status.RUNNING){
						task.cancel(true);
						smoothprogressbar.setVisibility(View.GONE);
						isSearchLoading = false;
						return true;
					}
				}
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The submit item is hidden for new reports until a video is chosen; in edit mode it stays
		// visible.
		super.onCreateOptionsMenu(menu);
		submitMenu = menu.findItem(R.id.menu_submit);
		if (!getIsUpdate()) {
			submitMenu.setVisible(false);
		}
		return true;
	}

	/**
	 * Tapping the chosen video opens a preview without the select option.
	 */
	@ItemClick(R.id.addedLV)
	public void addedLVClick() {
		preview(this,selectedResultList.get(0),false);
	}

	/**
	 * Reached from a long press on the chosen list, which initData() only wires up for
	 * non-book-video reports; asks before removing the selection.
	 */
	public void addedLV() {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DeleteSong();
			}
		};
		DialogInterface.OnClickListener negativeListener = null;
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_title_delete)
				.setMessage(R.string.msg_delete_song)
				.setPositiveButton(R.string.dialog_button_yes, positiveListener)
				.setNegativeButton(R.string.dialog_button_cancel,
						negativeListener).create().show();
	}

	/**
	 * Clearing the selection returns the screen to search mode and fetches hints and bar state
	 * again, as on first open.
	 */
	private void DeleteSong() {
		selectedResultList.clear();
		addedAdapter.notifyDataSetChanged();
		addedLV.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		submitMenu.setVisible(false);
		songTitleET.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		
		setSearchBarIsOpen(); // 搜索状态展示还是不展示
		getPopSearchForNet(); // 搜索提示.
		getMediaOpenFromNet();// 获取搜索状态.
	}

	/**
	 * Copies the report's saved songs into the chosen list; book-video songs are marked as not
	 * removable.
	 */
	private void abstractSongs() {
		List<VideoBean> songs = responseBean.getSongs();
		if (responseBean.getType() == NoteType.BOOK_VIDEO) {
			addedAdapter.setCanDelete(false);
		} else {
			addedAdapter.setCanDelete(true);
		}
		if (songs != null) {
			selectedResultList.clear(); // 清空选中列表.
			selectedResultList.addAll(songs);
			addedAdapter.notifyDataSetChanged(); // 刷新
			addedLV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void getToBeAddData() {
		// Book-video reports edit the existing bean: a draft is saved as Reading, otherwise it
		// keeps BOOK_VIDEO. Props are only replaced when a video is chosen.
		if (responseBean != null && responseBean.getType() == NoteType.BOOK_VIDEO) {
			NoteType noteType;
			boolean isDraft = responseBean.getIsDraft();
			if (isDraft){
				noteType = NoteType.Reading;
			} else {
				noteType = NoteType.BOOK_VIDEO;
			}
			String updatedTime = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
			responseBean.setType(noteType);
			responseBean.setPayload(getPayLoad());
			if(!selectedResultList.isEmpty()){
				resetChildrenInReportBean();
				ArrayList<PropBean> props = generatePropBean(songTitleET.getText().toString());
				responseBean.setVideoProps(props);
			}
		} else {
			// Songs always get a new bean with created and updated times equal.
			NoteType noteType = NoteType.Song;
			String createTime = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
			String updatedTime = createTime;
			
			
			responseBean = new ReportBean(noteType, getPayLoad(),
					getCreateTime(), createTime, updatedTime);
			responseBean.setProps(generatePropBean(songTitleET.getText().toString()));
		}
		commentAdd();
	}
	
	
	/**
	 * 生成需要提交的props数据.
	 * @param songTitle 数据自定义歌曲标题.
	 * @return 需要上传的数据得Property.
	 */
	private ArrayList<PropBean> generatePropBean(String songTitle){
		ArrayList<PropBean> list = new ArrayList<PropBean>();
		try {
			if(selectedResultList.get(0) != null){
			if(!TextUtils.isEmpty(songTitle)){
				selectedResultList.get(0).setTitle(songTitle);
			}
			
			String songinfo = VideoBean.getSongInfoString(selectedResultList);
			songinfo = Utility.nativeToUnicode(songinfo);
			PropBean prop = new PropBean("songInfo", songinfo);
			list.add(prop);
		}  } catch (Exception e) {
			e.printStackTrace();
		} 
		return list;
	}
	
	@Override
	protected void getToBeUpdateData() {
		responseBean.setPayload(getPayLoad());
		responseBean.setProps(generatePropBean(songTitleET.getText().toString()));
		
		commentUpdate();
	}

	private String getPayLoad() {
		return editText.getText().toString();
	}

	@Override
	protected boolean isCouldSubmit() {
		if (getChildrenList().size() == 0) {
			ToastShowHelper.showToast(R.string.toast_addKids, true, false);
			return false;
		} else if (isSongEmpty()) {
			ToastShowHelper.showToast(R.string.toast_addMedia, true, false);
			return false;
		}
		return true;
	}

	private boolean isSongEmpty() {
		Log.d(TAG, "selectedResultList.size()="+selectedResultList.size());
		return selectedResultList.size() == 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The voice button gets every result first, before the null check, so it sees results that
		// carry no data.
		voiceBtn.perforemActivityResult(requestCode, resultCode, intent);
		
		if (intent == null) {
			return;
		}

		// REQUSETCODE_SONG_PREVIEW is the request code that preview uses. The returned JSON is
		// parsed back into a VideoBean and selected, just like a selection made from the list.
		if(requestCode==RequestOrResultCodeConstant.REQUSETCODE_SONG_PREVIEW){
			try {
				String	videoinfoString = intent.getStringExtra(SONGINFO);
				Log.d(TAG, "播放后返回的选择数据为："+ videoinfoString);
			VideoBean bean = VideoBean.getVideoBeanForJson(videoinfoString);
			if (bean!=null) {
				onSelected(bean);
			}} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 提交搜索.
	 */
	@Override
	public boolean onQueryTextSubmit(String text) {
		// Set before the checks so hint taps are blocked at once; a blocked query resets it
		// straight away.
		isSearchLoading = true;
		if(searchView.getVisibility() == View.VISIBLE){ // 当前搜索框可见时,搜索后,应该隐藏掉.
			Utility.hideIm(NewSongActivity.this, searchView);
			searchView.clearFocus();
		}
		// Only one keyword search runs at a time; the old one is cancelled before a new one
		// starts.
		if (task != null) {
			task.cancel(true);
		}
		// check if the search message contain qualifier
		String qualifier = hasQualifier(text);
		if (qualifier == null) {
			duplicate = true;
			smoothprogressbar.setVisibility(View.VISIBLE);
			// The query text becomes the default song title.
			songTitleET.setText(text);
			task = new QueryTask();
			// The thread-pool executor runs the task at once instead of queueing it behind other
			// AsyncTasks.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
			return true;
		} else {
			isSearchLoading = false;
			String s = String.format(getResources().getString(R.string.msg_sensitive), qualifier);

			ToastShowHelper.showErrorFragment(
					this,
					getResources().getString(R.string.dialog_title_sensittive_title),
					s);
			// Returning false leaves the text in the field so it can be edited.
			return false;
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false lets SearchView handle text changes itself.
		return false;
	}

	/**
	 * check if contains determinators or sensitive words
	 * 
	 * @param str 搜索内容.
	 * @return 命中的词, 没有则为 null.
	 */
	private String hasQualifier(String str) {
		if (str.length() < 2) { // 短于2个字符的内容不做检查.
			return null;
		}
		// 判断是否有限定词.
		String[] split = str.split(" ");
		Log.d(TAG, "输入内容包含单词个数为：" + str.length());
		for (String string : split) {
			if (determiners.contains(string.toLowerCase())) {
				return string;
			}
		}
		for(String sensitive: sensitiveWords){
			if(str.toLowerCase().contains(sensitive)){
				return sensitive;
			}
		}
		return null;
	}

	/**
	 * These three helpers return null when a field is missing, instead of throwing.
	 */
	public static String getSongChannel(SearchResult singleVideo) {
		String channel = null;
		try {
			channel = singleVideo.getSnippet().getChannelTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	public static String getDescription(SearchResult singleVideo) {
		String description = null;
		try {
			description = singleVideo.getSnippet().getDescription();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return description;
	}

	/**
	 * Turns the publish time in milliseconds into a relative phrase through PrettyTime.
	 */
	public static String getDate(SearchResult singleVideo) {
		String date = null;
		try {
			PrettyTime p = new PrettyTime();
			long value = singleVideo.getSnippet().getPublishedAt().getValue();
			Date date2 = new Date(value);
			return p.format(date2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * With results and no selection it shows the result list and hides the search bar; otherwise
	 * it shows the content area and submit item and stops the search bar taking focus. A null
	 * wrapper changes nothing and returns false.
	 */
	private boolean onQuery(SongSearchWrapper searchWrapper) {
		if (searchWrapper == null) {
			return false;
		}
		if (searchWrapper.getResult().getItems().size() > 0&&selectedResultList.size() == 0) {
			contentView.setVisibility(View.GONE);
			songTitleET.setVisibility(View.GONE);
			searchlv.setVisibility(View.VISIBLE);
			videoResultList.clear();
			videoResultList.addAll(VideoBean.getVideoBeansForResult(searchWrapper.getVideos()));
			videoSearchResultAdapter.notifyDataSetChanged();
			submitMenu.setVisible(false);
			if(searchView.getVisibility() == View.VISIBLE){
				searchView.clearFocus();
				searchView.setFocusableInTouchMode(true);
				searchView.setVisibility(View.GONE);
			}
			listview.setVisibility(View.GONE);
			searchlv.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			songTitleET.setVisibility(View.VISIBLE);
			searchlv.setVisibility(View.GONE);
			videoResultList.clear();
			videoSearchResultAdapter.notifyDataSetChanged();
			submitMenu.setVisible(true);
			if (searchView.getVisibility() == View.VISIBLE){
				searchView.setFocusableInTouchMode(false); // 有选中, 则搜索框不能获取焦点了.
			}
		}
		return true;
	}

	@Override
	public void backToFinish() {
		// A visible result list is closed first, back to the content view; only without one does
		// the base class finish.
		if (searchlv.getVisibility() == View.VISIBLE) {
			searchlv.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			songTitleET.setVisibility(View.VISIBLE);
		} else {
			super.backToFinish();
		}
	}

	private class QueryTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			// Searches run against the song note type, whatever the report type.
			Log.d("TAG", "search_message="+params[0]);
			return SongSearch.searchFromLGServer(params[0],"",NoteType.Song.toString(),"");
		}

		@Override
		protected void onPostExecute(String result) {
			smoothprogressbar.setVisibility(View.GONE);
			onPlaylistSuccess(result);
		}
	}

	@Override
	public boolean onClose() {
		contentView.setVisibility(View.VISIBLE);
		songTitleET.setVisibility(View.VISIBLE);
		searchlv.setVisibility(View.GONE);
		submitMenu.setVisible(true);
		return false;
	}

	/**
	 * Passed to the result adapter and each type tab so any list can select or preview through
	 * this activity.
	 */
	public interface OnResultSelectedListener{
		void onSelected(VideoBean bean);
		void onPreview(VideoBean bean, boolean select);
	}
	
	OnResultSelectedListener onResultSelectedListener = new OnResultSelectedListener(){

		@Override
		public void onSelected(VideoBean bean) {
			NewSongActivity.this.onSelected(bean);
		}

		@Override
		public void onPreview(VideoBean bean, boolean select) {
			preview(NewSongActivity.this, bean, select);
		}

	};

	/**
	 * Replaces the selection with one video and switches from browsing to the filled report: hides
	 * hints, results and tabs, shows content, title and submit.
	 */
	private void onSelected(VideoBean bean) {

		if(bean!=null){
			try {
			selectedResultList.clear();
			selectedResultList.add(bean);
			addedAdapter.notifyDataSetChanged();
			addedLV.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			submitMenu.setVisible(true);
			songTitleET.setVisibility(View.VISIBLE);

			searchlv.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			videoResultList.clear();
			videoSearchResultAdapter.notifyDataSetChanged();
			tabsView.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public final static  String ISUPDATE = "isUpdate";

	/**
	 * Starts the player for one video as JSON; if serialising fails nothing starts and the error
	 * is only logged.
	 */
	public static void preview(Activity activity, VideoBean searchResult, boolean isEnableSelect) {
		Intent intent = new Intent(activity,PlayVideoUsingVideoViewActivity_.class);
		String resultString;
		try {
			resultString = VideoBean.getSongInfoForBean(searchResult);
			Log.d(TAG, "searchResult"+GsonParseUtil.getGson().toJson(searchResult));
			Log.d(TAG, "resultString="+resultString);
			intent.putExtra(SONGINFO, resultString);
			intent.putExtra(ISENABLESELECT, isEnableSelect);
			// The result comes back through onActivityResult under REQUSETCODE_SONG_PREVIEW, using the
			// SONGINFO extra.
			activity.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_SONG_PREVIEW);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(e);
		}
	
	}
	public final static  String ISENABLESELECT = "isEnableSelect";
	public final static  String SONGINFO = "songInfo";

	

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("TAG", "=====onPause");
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("TAG", "=====onStop");
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TAG", "=====onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("TAG", "=====onStart");
	}
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("TAG", "=====onConfigurationChanged");
    }
	
	 /**
	  * Backs the hint adapter; it is replaced in place so the adapter keeps seeing the same list.
	  */
	 private List<PopSearchBean> list = new ArrayList<PopSearchBean>();

	private void initData(){
		// The cached hints fill the list before the network answer; unreadable cache is ignored.
		String popsearch = SharePrefernceUtil.getString("learninggenie_2.5plus", "media_default", "");
		
		// 先用缓存的搜索提示填充列表.
		if (!TextUtils.isEmpty(popsearch)) {
			try {
				List<PopSearchBean> popSearchBeans = GsonParseUtil.parseBeanFromJson(popsearch, new TypeToken<List<PopSearchBean>>() {});
				if (popSearchBeans!=null && !popSearchBeans.isEmpty()) {
					listview.setVisibility(View.VISIBLE);
					list.clear();
					list.addAll(popSearchBeans);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		adapter = new SongActivityListViewAdapterNew(this, list);
		listview.setAdapter(adapter); // listview
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores taps while results are loading, so one tap does not mix with the next.
				if(isSearchLoading){
					return;
				}
				PopSearchBean item = (PopSearchBean) adapter.getItem(position);
				
				
				List<String> playlist_ids = item.getPlaylist_ids();
				Log.i("TAG", "listview Height:"+listview.getHeight());
				Log.i("TAG", "screen Height:"+DensityUtil.getDisplayHeight(NewSongActivity.this));
				
				// Results of the last tap are cleared once, before one request per playlist id.
				videoResultList.clear();
				for (final String playlist_id : playlist_ids) {
					getPlaylistForNet(playlist_id);
				}
			}
		});
		// Long-press delete is only offered when the report is new or not a book video.
		if (responseBean == null || responseBean.getType()!=NoteType.BOOK_VIDEO) {
			addedLV.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View view) {
					addedLV();
					return true;
				}
			});
		}
		
		// One dialog is created once and shared by all requests counted in requestHolder.
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		}
		
	}
	/**
	 * 获取搜索提示.
	 * @param result 服务器返回的数据.
	 */
	protected void onPopSearchSuccess(String result) {
		Log.d(TAG, "获取到的数据为：" + result);
		try {
			List<PopSearchBean> popSearchBeans = GsonParseUtil.parseBeanFromJson(result, new TypeToken<List<PopSearchBean>>() {});
			if (popSearchBeans!=null && !popSearchBeans.isEmpty()) {
				listview.setVisibility(View.VISIBLE);
				list.clear();
				list.addAll(popSearchBeans);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Flattens hints into one entry per playlist id: a hint with category "x" and ids [a, b] gives
	 * two entries, both "x".
	 */
	private List<PlayListBean> formatList(List<PopSearchBean> list2){
		List<PlayListBean> beans = new ArrayList<PlayListBean>();
		for (PopSearchBean popSearchBean : list2) {
			List<String> list3 = popSearchBean.getPlaylist_ids();
			for (String string : list3) {
				PlayListBean bean = new PlayListBean();
				bean.category = popSearchBean.getCategory();
				bean.playId = string;
				beans.add(bean);
			}
		}
		return beans;
		
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves only when there are no results and the result list is hidden; otherwise it
		// returns to the hint list and restores the search bar from the stored flag.
		if(videoResultList.isEmpty() && searchlv.getVisibility() != View.VISIBLE){
			super.onBackPressed();
		}else{
			listview.setVisibility(View.VISIBLE);
			videoResultList.clear();
			videoSearchResultAdapter.notifyDataSetChanged();
			searchlv.setVisibility(View.GONE);
			if(UserDataSPHelper.getLearningMediaSearchIsOpen()){
				searchView.setVisibility(View.VISIBLE);
			}else {
				searchView.setVisibility(View.GONE);
			}
			Utility.hideIm(NewSongActivity.this, searchView);
			searchView.clearFocus();
		}
		
	}
	
	/**
	 * 获取搜索栏是否展示.
	 */
	private void getMediaOpenFromNet(){
		onHttpAsyncThreadStart();
		String popSearchBarIsOpen = UrlUtil.getLearningMediaSearchBarIsOpen();
		addToUiCallEnqueue(this, RetrofitBase.setHeadersWithNetUrl().create(CenterApi.class).getCenterLearingMediaOpen(popSearchBarIsOpen),
				new NetRequestListener<String>() {
					@Override
					public void onRequestSuc(int i, Response<String> call) {
						String result = call.body().toString();
						boolean isOpenValue = false;
						try {
							JSONObject obj1 = new JSONObject(result);
							isOpenValue = obj1.getBoolean("open");
							UserDataSPHelper.saveLearningMediaSearchIsOpen(isOpenValue);
							searchBarIsOpen = isOpenValue;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setSearchBarIsOpen();
						onHttpAsyncThreadFinish();
					}

					@Override
					public void unconnectedNetwork() {

					}

					@Override
					public void onRequestFail(int i, String message) {
						onHttpAsyncThreadFinish();
					}
				},false,R.string.progressdialog_refreshing);
	}
	
	/**
	 * Builds one tab per type; a video goes into every tab whose name, lowercased, is contained in
	 * its own lowercased type string, so one video can appear in several tabs. Backslashes are
	 * removed from tab titles.
	 */
	private void initDataTabs(List<String> types, List<VideoBean> videoBeans) {
		final List<Fragment> fragments = new ArrayList<Fragment>();
		for (int i=0;i<types.size();i++) {
			List<VideoBean> videoinfoBeans = new ArrayList<VideoBean>();
			for (int j=0;j<videoBeans.size();j++) {
				if (videoBeans.get(j).getTypeString().toLowerCase().contains(types.get(i).toLowerCase())) {
					videoinfoBeans.add(videoBeans.get(j));
				}
			}
			fragments.add(SongsFragment.newInstance(types.get(i).replaceAll("\\\\", ""), videoinfoBeans,onResultSelectedListener));
		}
		final SongPagerAdapter pagerAdapter = new SongPagerAdapter(getSupportFragmentManager(), types, fragments);
		viewPager.setAdapter(pagerAdapter);
		tabsView.setTabs(types, 22);
		tabsView.setOnTabsItemClickListener(new TabsView.OnTabsItemClickListener() {
			
			@Override
			public void onClick(View view, int startIndex) {
				viewPager.setCurrentItem(startIndex, true);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Keeps the tab highlight in step with swipes; tab taps move the pager the other
				// way.
				tabsView.setCurrentTab(position, true);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
	}
	
	@Override
	protected int getlayoutResId() {
		// Layout the base class inflates for this screen.
		return R.layout.activity_report_song;
	}
	
	@Override
	protected boolean shouldShowExitWarn() {
		// Tells the base class not to warn before leaving this screen.
		return false;
	}
	
}
