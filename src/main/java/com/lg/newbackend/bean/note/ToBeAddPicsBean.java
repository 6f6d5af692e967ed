/*
 * Tracks the media files waiting to be attached to the record named by identify, and uploads the
 * local ones. Pictures come from two lists, media and filterMedia, which getAllMedias merges using
 * local path as the key. getToBeUploadPicList keeps those not marked as from the network.
 * upLoadSync uploads these one by one, saves this object through ToBeAddPicsDBDao, and marks it
 * uploaded once nothing local remains.
 */
package com.lg.newbackend.bean.note;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ToBeAddPicsDBDao;
import com.lg.newbackend.support.interfaces.UpLoadNoteCallBack;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

public class ToBeAddPicsBean {

	public ToBeAddPicsBean(String identify, final ArrayList<NotePicBean> medias) {
		this.identify = identify;
		setMedia(medias);
	}

	/**
	 * Both lists keep the same instances for the object's lifetime; setMedia and setFilterMedia
	 * copy into them and ignore null input.
	 */
	protected ArrayList<NotePicBean> media = new ArrayList<NotePicBean>();
	protected ArrayList<NotePicBean> filterMedia = new ArrayList<NotePicBean>();
	private String identify;

	public ArrayList<NotePicBean> getFilterMedia() {
		return filterMedia;
	}

	public void setFilterMedia(ArrayList<NotePicBean> filterMedia) {
		if (filterMedia == null) {
			return;
		}
		this.filterMedia.clear();
		this.filterMedia.addAll(filterMedia);
	}

	
	public void upLoadSync(Context context, UpLoadNoteCallBack callback) {
		List<NotePicBean> upLoadPics = getToBeUploadPicList();
		int size = upLoadPics.size();
		Log.d("TAG", "upLoadPics size=" + size);
		PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("5 upLoadSync","get upLoadPics size="+size);
		
		// With nothing local to upload, the method returns before any database write, so the
		// record is not marked uploaded on this path.
		if (size == 0) {
			return;
		}
		for (NotePicBean picBean : upLoadPics) {
			Log.d("TAG", "picBean=" + GsonParseUtil.getGson().toJson(picBean));
			PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("6 upLoadSync","get upLoadPics information="+ picBean.getType()+picBean.getLocal_path());
			
			picBean.uploadMediaToServerSync(context, false);
		}
		
		Log.d("TAG", "ToBeAddPicsDBDao.updateOneToBeAddPicsData");
		// Saves the record after all uploads, then recounts the pending list. The count reaches
		// zero only if uploading changes what isFromNet reports for each picture.
		ToBeAddPicsDBDao.updateOneToBeAddPicsData(this);

		int size1 = getToBeUploadPicList().size();
		Log.d("TAG", "getToBeUploadPicList.size()=" + size1);
		PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("10 upLoadSync","get upLoadPics size=" + size1);
		if (size1 == 0) {
			Log.d("TAG", "ToBeAddPicsDBDao.updateOneToBeAddPicsHasUploadAndData");
			ToBeAddPicsDBDao.updateOneToBeAddPicsHasUploadAndData(this);
		}

	}

	protected List<NotePicBean> getToBeUploadPicList() {
		List<NotePicBean> result = new ArrayList<>();
		List<NotePicBean> medias = getAllMedias();
		for (NotePicBean fileBean : medias) {
			if (!fileBean.isFromNet()) {
				result.add(fileBean);
			}
		}
		result.remove(null);
		return result;
	}

	public ArrayList<NotePicBean> getMedia() {
		return media;
	}

	public ArrayList<NotePicBean> getAllMedias() {
		ArrayList<NotePicBean> allMedia = new ArrayList<NotePicBean>();
		if (null != media) {
			allMedia.addAll(media);
		}

		// add filtered media whose local path is not already in media
		if (filterMedia != null && !filterMedia.isEmpty()) {
			
			// Media paths a and b with filterMedia paths b and c give a, b, c. Media entries that
			// are null or have an empty path never match, so a filter entry is dropped only when a
			// media entry shares its non-empty path.
			for (NotePicBean filterBean : filterMedia) {
				boolean isContain = false;
				for(NotePicBean picBean : media){
					if(picBean == null ){
						continue;
					}
					String localPath = picBean.getLocal_path();
					if(TextUtils.isEmpty(localPath)){
						continue;
					}
					if(localPath.equals(filterBean.getLocal_path())){
						isContain = true;
						break;
					}
				}
				if(!isContain){
					allMedia.add(filterBean);
				}
			}
		}
		return allMedia;
	}

	public void setMedia(ArrayList<NotePicBean> media) {
		if (media == null) {
			return;
		}
		this.media.clear();
		this.media.addAll(media);
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

}
