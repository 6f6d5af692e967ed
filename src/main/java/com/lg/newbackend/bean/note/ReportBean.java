/*
 * Represents a daily report that can upload, update and delete itself against the server while
 * keeping the local database in step. Add and update both enter through upLoadSync: pending
 * pictures are uploaded first, and only when none remain is the report JSON sent. On success, the
 * pending-upload row is removed, the report is written to the local report table under its server
 * id, and local-change and refresh broadcasts go out. On failure, the error goes to
 * UploadFailedUtil, or the report is written back to the pending table. BOOK_VIDEO reports are
 * posted once per prop and may be stored as several cloned local copies.
 */
package com.lg.newbackend.bean.note;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.ResponseError1;
import com.lg.newbackend.bean.report.UploadReportSuccessResult;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.UploadOfflineNotesBroadcastManager;
import com.lg.newbackend.support.apis.ObservationApi;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.enums.ApproveType;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.NotificationHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.interfaces.Clone;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreatorFromReportBean;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.UploadFailedUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ReportBean extends AbsReportBean implements Parcelable, Clone<ReportBean>{

	private static final String tag = "ReportBean";
	private List<DomainInNoteBean> domains;
	private String reportUrl;

	/**
	 * Returns "" instead of null, so callers can use the value without a null check; reportUrl is
	 * also null in clones because clone does not copy it.
	 */
	public String getReportUrl() {
		if(reportUrl == null){
			return "";
		}
		return reportUrl;
	}

	public List<DomainInNoteBean> getDomains() {
		return domains;
	}

	public void setDomains(List<DomainInNoteBean> domains) {
		this.domains = domains;
	}

	/*****
	 * if we append params in this class, we must modified #writeToParcel  and createFromParcel
	 * 
	 * 
	 * ****/
	public ReportBean() {
		super();
	}

	public ReportBean(NoteType type, String payload, String create_at,String from_date, String to_date, ArrayList<PropBean> props, ArrayList<NotePicBean> media) {
		super(type, payload, create_at, from_date, to_date, props, media);
	}

	public ReportBean(NoteType mode, String payload, String createDate,String hourSet, String minuteSet, ArrayList<PropBean> props) {
		super(mode, payload, createDate, hourSet, minuteSet, props);
	}

	

	public ReportBean(NoteType mode, String payload, String createDate,String hourSet, String minuteSet) {
		super(mode, payload, createDate, hourSet, minuteSet);
	}

	private static final String TAG = "TAG";

	/**
	 * Runs the whole upload in sequence on the calling thread: pictures, then the report body. The
	 * report is sent only if no picture is still pending after the upload pass.
	 */
	private void upLoadSync(Context context) {
		Log.d(TAG, "upLoadSync startupload");
		initToBeAddPicsBean();
		// 获得待上传的图片
		List<NotePicBean> toBeUploadPicList = getToBeUploadPicList();
		PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
		.sendLog("15 getToBeUploadPicList()",
				"first get to be upload picture's number："+toBeUploadPicList.size());
		// With nothing to upload, the report goes out directly; this is the only path that sets
		// helper.
		if (toBeUploadPicList.size() == 0) {
			helper=NotificationHelper.getInstance(context);
			upLoadNoteSync(context);
		}else {
			// Each picture upload reports failure through its own state rather than by throwing,
			// so success is checked below by reading the pending list again.
			for (NotePicBean bean : toBeUploadPicList) {
				// 上传图片 先上传图片再发图片地址出去
				bean.uploadMediaToServerSync(context,true);

			}
			// 再获取一次图片状态
			List<NotePicBean> toBeUploadPicList2 = getToBeUploadPicList();
			int size = toBeUploadPicList2.size();
			PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
			.sendLog("16 getToBeUploadPicList()",
					"Second get to be upload picture's number："+toBeUploadPicList2.size());
			// Example: three pictures pending, one upload fails, so size is 1. The report is not
			// sent but is saved back to the pending table, so a later retry covers both the
			// picture and the report.
			if (size == 0) {
				upLoadNoteSync(context);
			} else {
				// 还有没上传成功的，只更新数据库
				Log.d(TAG, "upLoadSync don't upload, just update db");
				ToBeUploadReportDBDao.updateReportNote(this);
			}
		}

	}

	/**
	 * Transient, so Java serialization and Gson both skip it and a restored bean has it null until
	 * upLoadSync sets it.
	 */
	private transient NotificationHelper helper;

	/**
	 * 单个笔记上传到服务器：
	 * 
	 */
	private void upLoadNoteSync(final Context context) {
		PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
		.sendLog("17 upLoadNoteSync()",
				"upload report type："+editReportType);
		if (editReportType.equals(EditReportType.add)) {
			if (getType().equals(NoteType.BOOK_VIDEO)) {
				int propsSize = getProps().size();
				for (int i = 0; i < propsSize; i++) {
					addOneNoteAfterUploadMediasSync(context,i);
				}
			}else {
				addOneNoteAfterUploadMediasSync(context,-1);
			}
		} else if (editReportType.equals(EditReportType.update)) {
			updateOneNoteAfterUploadMediasSync(context);
		}
	}

	/**
	 * media上传完成后，再将更新后的note内容传到服务器
	 */
	private void updateOneNoteAfterUploadMediasSync(final Context context) {

		// An update needs the server id in the URL. Without one, nothing is sent and local state
		// is left as it is.
		if (TextUtils.isEmpty(getId_str())) {
			return;
		}
		JSONObject requestJson = JsonCreatorFromReportBean
				.createReportRequestJson(this,-1);
		
		ObservationApi observationApi = RetrofitBase.retrofit().create(ObservationApi.class);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestJson.toString());
		Log.i("reportBean",requestJson.toString());
		Call<String> call = observationApi.updateNoteSync(UrlUtil.getNewUpdateNoteUrl(getId_str()),requestBody);
		RetrofitBase.execute(context, call, new NetRequestListener<String>() {
			
			@Override
			public void unconnectedNetwork() {
				
			}
			
			@Override
			public void onRequestSuc(int code, Response<String> response) {
				String s = response.body();
				try {
					// If the body fails to parse, onUpdateSuccess is skipped, so the pending row
					// stays for a later retry.
					UploadReportSuccessResult req = GsonParseUtil.parseBeanFromJson(s, UploadReportSuccessResult.class);
					onUpdateSuccess(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i(TAG, "update report from net success : " + id_str);
			}
			
			@Override
			public void onRequestFail(int code, String string) {
				// Code 0 is treated as a poor network: only a toast is shown and the pending row
				// is left. Any other code carries a server error body for UploadFailedUtil; if
				// that body cannot be parsed, the report is written back to the pending table
				// instead.
				if (code != 0) {
					try {
						ResponseError1 error = GsonParseUtil.parseBeanFromJson(string.toString(), ResponseError1.class);
						UploadFailedUtil.doUploadFailed(context, error,ReportBean.this);
					} catch (Exception e) {
						e.printStackTrace();
						ToBeUploadReportDBDao.updateReportNote(ReportBean.this);
					}
				} else {
					ToastShowHelper.showToast(context.getString(R.string.msg_network_is_poor), true, false);
				}
			}
		});
	}

	/**
	 * Clears the pending row, then re-persists the report as no longer awaiting upload. When
	 * approvals are shown, any status other than REJECTED becomes PENDING. For example, APPROVED
	 * becomes PENDING, while REJECTED stays.
	 */
	private void onUpdateSuccess(UploadReportSuccessResult result) {
		// update成功后本地的原始数据也要更新
		ToBeUploadReportDBDao.deleteToBeUploadReport(this);

		if (Utility.shouldShowApproved() && 
				!ApproveType.REJECTED.toString().equals(approve_status)) {
			approve_status = ApproveType.PENDING.toString();
		}
		if (NoteType.BOOK_VIDEO.toString().equals(result.getType())) {
			//读书类型的，将其映射成多个本地版本的id,然后存放每个本地版本
			if (!result.getId().equalsIgnoreCase(getId_str())){
				ReportBean newNote = clone();
				getBookViedo().clear();
				newNote.setEditReportType(null);
				newNote.setId_str(result.getId());
				newNote.setType(NoteType.BOOK_VIDEO);
				newNote.setProps(newNote.getBookViedo());
				DailyReportDBDao.insertChildReport(newNote,groupId);
				UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(newNote,EditReportType.add);
			}
		}

		// A null editReportType marks the report as synced before it is saved and broadcast.
		setEditReportType(null);

		DailyReportDBDao.updateReport(this);
		UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(this,EditReportType.update);
		GlobalApplication.getInstance().getApplicationContext()
				.sendBroadcast(new Intent("com.lg.newbackend.broadcast.refreshReport.action"));
	}

	/**
	 * 上传完所有的图片之后，再将note object传到服务器。
	 * 
	 * 更新成功后，本地数据库要更新
	 */
	private void addOneNoteAfterUploadMediasSync(final Context context,int i) {
		
		// The index i selects a single prop for BOOK_VIDEO, or -1 for the whole report, as chosen
		// by upLoadNoteSync.
		JSONObject requestJson = JsonCreatorFromReportBean.createReportRequestJson(this,i);
		Log.d(TAG, "上传的report 数据为：" + requestJson);
		PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
		.sendLog("18 JsonCreatorFromReportBean.createReportRequestJson()",
				"upload report requestJson："+requestJson.length());
		
		ReportApi reportApi = RetrofitBase.retrofit().create(ReportApi.class);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestJson.toString());
		Call call = reportApi.postDailyReportSync(UrlUtil.getNewPostDailyReportUrl(), requestBody);

		RetrofitBase.execute(context, call, new NetRequestListener() {
			@Override
			public void onRequestSuc(int code, Response response) {
				// An empty body counts as done: the pending row is dropped, but nothing is
				// inserted into the local report table.
				if (response.body() == null){
					ToBeUploadReportDBDao.deleteToBeUploadReport(ReportBean.this);
					return;
				}
				if (code == 200) {
					String str = response.body().toString();
					PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
							.sendLog("19 upload report success response",
									"success response" + code);
					// The shape of the body picks the parser. A body starting with "{" is one
					// result object, and "[{" is an array whose elements each go through
					// onAddSuccess. Anything else, such as "[]", matches neither branch, so the
					// pending row is kept.
					if (str.startsWith("{")) {
						//对于读书这样返回的是object
						UploadReportSuccessResult req = null;
						try {
							req = GsonParseUtil.parseBeanFromJson(str, UploadReportSuccessResult.class);
							onAddSuccess(req);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i(TAG, "add one report to net success : " + id_str);
					} else if (str.startsWith("[{")) {
						//对于一般的笔记，返回的是数组
						List<UploadReportSuccessResult> list;
						try {
							list = GsonParseUtil.parseBeanFromJson(str, new TypeToken<List<UploadReportSuccessResult>>() {});
							for (int i = 0; i < list.size(); i++) {
								UploadReportSuccessResult req = list.get(i);
								onAddSuccess(req);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					// A non-200 response is routed to the same failure handler below, using the
					// body text as the error string.
					onRequestFail(code, response.body().toString());
					PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
							.sendLog("20 upload report error response",
									"error response" + code + ":" + response.body().toString());
				}
			}

			@Override
			public void onRequestFail(int code, String string) {
				// Same split as for updates, except that the server error is also logged and shown
				// in a toast together with its code before UploadFailedUtil handles it.
				if (code != 0) {
					try {
						ResponseError1 error = GsonParseUtil.parseBeanFromJson(string.toString(), ResponseError1.class);
						PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
								.sendLog("**3** upload report error response", "error response" + code + error.toString());
						ToastShowHelper.showToast("失败状态码为: " + code + error.toString(), true, false);
						Log.i("rpt", "失败状态码为: " + code + error.toString());
						UploadFailedUtil.doUploadFailed(context, error, ReportBean.this);

					} catch (Exception e) {
						e.printStackTrace();
						ToBeUploadReportDBDao.updateReportNote(ReportBean.this);
					}
				} else {
					ToastShowHelper.showToast(context.getString(R.string.msg_network_is_poor), true, false);
				}
			}

			@Override
			public void unconnectedNetwork() {

			}


		});


	}

	// 每次上传成功都会调用到
	private void onAddSuccess(UploadReportSuccessResult result) {
		// Runs once per server result. An array response of two results, or a BOOK_VIDEO report
		// with two props, therefore inserts two local reports, each with its own server id.
		if (result == null) {
			return;
		}
		// The report is no longer a draft and, when approvals are shown, always becomes PENDING
		// here, unlike the update path, which keeps REJECTED.
		setIsDraft(false);
		if (Utility.shouldShowApproved()) {
			approve_status = ApproveType.PENDING.toString();
		}
		ToBeUploadReportDBDao.deleteToBeUploadReport(this);

		// Without book-video props, this report simply takes the server id. With them, a
		// BOOK_VIDEO result becomes a clone carrying the book-video props. Any other result becomes a
		// clone with the book-video list cleared.
		if (getBookViedo().isEmpty()){
			// 设置与服务器本地一样的id
			setId_str(result.getId());
			setEditReportType(null);
			DailyReportDBDao.insertChildReport(this,groupId);
			UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(this,EditReportType.add);
		}else {
			if (result.getType().equals(NoteType.BOOK_VIDEO.toString())){
				//此处与服务器一一对应
				ReportBean newNote = clone();
				newNote.setId_str(result.getId());
				newNote.setType(NoteType.BOOK_VIDEO);
				newNote.setProps(newNote.getBookViedo());
				newNote.setEditReportType(null);
				DailyReportDBDao.insertChildReport(newNote,groupId);
				UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(newNote,EditReportType.add);
			} else {
				// The clone copies this bean's current state.
				ReportBean newNote = clone();
				newNote.setEditReportType(null);
				newNote.setId_str(result.getId());
				newNote.setType(newNote.getType());
				newNote.getBookViedo().clear();
				DailyReportDBDao.insertChildReport(newNote,groupId);
				UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(newNote,EditReportType.add);
			}
		}



		// Logs the full bean as JSON after the local tables have been updated.
		Log.d(TAG,
				"report on addSuccess"
						+ GsonParseUtil.getGson().toJson(this));
		// Tells report screens to reload now that the local tables have changed.
		GlobalApplication
				.getInstance()
				.getApplicationContext()
				.sendBroadcast(
						new Intent("com.lg.newbackend.broadcast.refreshReport.action"));
	}

	@Override
	protected void deleteOneNoteToServerSync(final Context context) {

		if (TextUtils.isEmpty(id_str)) {
			return;
		}
		boolean isDeleteAll = SharedPreferencesUtils.getBoolean(context,
				"isReportDeleteAll", false);
		ObservationApi observationApi = RetrofitBase.retrofit().create(ObservationApi.class);
		Call call = observationApi.deleteNoteSync(UrlUtil.getDeleteOneNoteUrl(id_str, isDeleteAll));
		RetrofitBase.execute(context, call, new NetRequestListener() {
			@Override
			public void unconnectedNetwork() {

			}

			@Override
			public void onRequestSuc(int code, Response response) {
				ToBeUploadReportDBDao.deleteToBeUploadReport(ReportBean.this);
				DailyReportDBDao.deleteReportByNoteId(id_str);
				Log.i(TAG, "delete report from net success : " + id_str);
				// 通知本地笔记已删除
				UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(ReportBean.this, EditReportType.delete);

				// 刷新UI
				GlobalApplication.getInstance().getApplicationContext()
						.sendBroadcast(new Intent("com.lg.newbackend.broadcast.refreshReport.action"));
			}

			@Override
			public void onRequestFail(int code, String string) {
				if (code != 0) {
					try {
						ResponseError1 error = GsonParseUtil.parseBeanFromJson(string.toString(), ResponseError1.class);
						UploadFailedUtil.doUploadFailed(context, error,ReportBean.this);
					} catch (Exception e) {
						e.printStackTrace();
						ToBeUploadReportDBDao.updateReportNote(ReportBean.this);
					}
				} else {
					ToastShowHelper.showToast(context.getString(R.string.msg_network_is_poor), true, false);
				}
			}
		});

	}

	@Override
	protected void updateOneNoteToServerSync(Context context) {
		upLoadSync(context);

	}

	@Override
	protected void addOneNoteToServerSync(Context context) {

		upLoadSync(context);
	}

	@Override
	public ReportBean clone() {
		ReportBean newBean = new ReportBean(type, payload, create_at, from_date, to_date);
		newBean.setId_str(id_str);
		newBean.setIdentifty(identifty);
		newBean.setUpdate_at(update_at);
		if (editReportType != null) {
			// Looking the constant up by ordinal yields the same enum constant; a null
			// editReportType is left null in the copy.
			newBean.setEditReportType(EditReportType.values()[editReportType.ordinal()]);
		}
		newBean.setUser_id(user_id);
		newBean.setGroupId(groupId);
		newBean.setIsDraft(draft);
		newBean.setCurrentTime(currentTime);
		newBean.setFromCopyId(fromCopyId);
		newBean.setUneditable(uneditable);
		newBean.unscoreable = unscoreable;
		newBean.setVoiceTime(voiceTime);
		
		List<PropBean> list = new ArrayList<PropBean>();
		for (PropBean property : props) {
			list.add(property.clone());
		}
		newBean.setProps(list);

		List<PropBean> list2 = new ArrayList<PropBean>();
		for (PropBean property : videoProps) {
			list2.add(property.clone());
		}
		newBean.setVideoProps(list2);

		List<NotePicBean> list3 = new ArrayList<NotePicBean>();
		for (NotePicBean media : media) {
			list3.add(media.clone());
		}
		newBean.setMedia(list3);

		List<ChildInNote> list4 = new ArrayList<ChildInNote>();
		for (ChildInNote child : children) {
			list4.add(child.clone());
		}
		newBean.clearAndSetChildren(list4);

		newBean.setApprove_status(approve_status);
		newBean.setApprove_description(approve_description);
		newBean.setAnnexBeans(annexMedias);
		return newBean;
	}

	
	/**
	 * Two reports match only if id, type, payload, both dates, props and media all agree. Type is
	 * compared by enum identity. Children, approval fields and timestamps are not compared.
	 */
	public boolean contentEquil(ReportBean newBean) {
		boolean idConsist = Utility.equil(id_str, newBean.getId_str());
		boolean typeConsist = type == newBean.getType();
		boolean payloadStrEquil = Utility.equil(payload, newBean.getPayload());
		boolean dateEquil = Utility.equil(from_date, newBean.getFrom_date());
		boolean dateEquil2 = Utility.equil(to_date, newBean.getTo_date());

		boolean propsEquil = isPropsContentEquil(newBean);
		boolean permitTypesEquil = isMediaContentEquil(newBean);

		return idConsist
				&& typeConsist
				&& payloadStrEquil
				&& dateEquil
				&& dateEquil2
				&& propsEquil
				&& permitTypesEquil;
	}

	/**
	 * Finds the observation this report was copied from, using fromCopyId when it is non-empty and
	 * not the text "null". It overlays this report's payload, children, media and update time,
	 * plus the current user and group. It returns null when there is no copy id or no match; the
	 * media list is passed as is, not cloned.
	 */
	private ObservationBean getObservationBean(){
		ObservationBean observationBean = null;
		if (!TextUtils.isEmpty(getFromCopyId()) && !"null".equals(getFromCopyId())){
			observationBean = NoteDBDao.getNoteBeanByFromCopyId(getFromCopyId());
		}
		if (observationBean != null) {
			observationBean.setPayload(getPayload());
			observationBean.clearAndSetChildren(getChildrenList());
			observationBean.setMedia(getMedia());
			observationBean.setUpdate_at(update_at);
			observationBean.setUser_id(GlobalApplication.getInstance().getUserId_2());
			observationBean.setGroupId(GlobalApplication.getInstance().getGroupId());
		}
		return observationBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(domains);
		dest.writeString(reportUrl);
		dest.writeString(this.from_date);
		dest.writeString(this.to_date);
		dest.writeTypedList(this.props);
		dest.writeTypedList(this.videoProps);
		dest.writeString(this.fromCopyId);
		dest.writeString(this.local_id);
		dest.writeString(this.id_str);
		dest.writeInt(this.type == null ? -1 : this.type.ordinal());
		dest.writeString(this.payload);
		dest.writeString(this.create_at);
		dest.writeString(this.update_at);
		dest.writeString(this.identifty);
		dest.writeString(this.user_id);
		dest.writeByte(this.draft ? (byte) 1 : (byte) 0);
		dest.writeString(this.approve_status);
		dest.writeString(this.approve_description);
		dest.writeTypedList(this.media);
		dest.writeTypedList(this.privateMedias);
		dest.writeTypedList(this.annexMedias);
		dest.writeTypedList(this.children);
		dest.writeInt(this.editReportType == null ? -1 : this.editReportType.ordinal());
		dest.writeString(this.groupId);
		dest.writeString(this.log);
		dest.writeString(this.currentTime);
		dest.writeString(this.voiceTime);
		dest.writeByte((byte) (this.uneditable ? 1 : 0));
		dest.writeByte((byte) (this.unscoreable ? 1 : 0));
	}

	/**
	 * Used by Android to rebuild beans from a Parcel through the protected constructor below.
	 */
	public static final Creator<ReportBean> CREATOR = new Creator<ReportBean>() {
		public ReportBean createFromParcel(Parcel source) {
			return new ReportBean(source);
		}

		public ReportBean[] newArray(int size) {
			return new ReportBean[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. An ordinal of -1 restores a null
	 * type or editReportType.
	 */
	protected ReportBean(Parcel in) {
		this.domains = in.createTypedArrayList(DomainInNoteBean.CREATOR);
		this.reportUrl = in.readString();
		this.from_date = in.readString();
		this.to_date = in.readString();
		this.props = in.createTypedArrayList(PropBean.CREATOR);
		this.videoProps = in.createTypedArrayList(PropBean.CREATOR);
		this.fromCopyId = in.readString();
		this.local_id = in.readString();
		this.id_str = in.readString();
		int tmpType = in.readInt();
		this.type = tmpType == -1 ? null : NoteType.values()[tmpType];
		this.payload = in.readString();
		this.create_at = in.readString();
		this.update_at = in.readString();
		this.identifty = in.readString();
		this.user_id = in.readString();
		this.draft = in.readByte() != 0;
		this.approve_status = in.readString();
		this.approve_description = in.readString();
		this.media = in.createTypedArrayList(NotePicBean.CREATOR);
		this.privateMedias = in.createTypedArrayList(NotePicBean.CREATOR);
		this.annexMedias = in.createTypedArrayList(NoteAnnexBean.CREATOR);
		this.children = in.createTypedArrayList(ChildInNote.CREATOR);
		int tmpEditReportType = in.readInt();
		this.editReportType = tmpEditReportType == -1 ? null : EditReportType.values()[tmpEditReportType];
		this.groupId = in.readString();
		this.log = in.readString();
		this.currentTime = in.readString();
		this.voiceTime = in.readString();
		this.uneditable = in.readByte() != 0;
		this.unscoreable = in.readByte() != 0;
	}


}
