/*
 * Holds one note attachment (a picture, video or audio file) by server id, public URL, local file
 * path and optional video snapshot URL, and moves it between the device and the server. Upload is
 * synchronous: uploadMediaToServerSync hands the file to postMedia, which builds a multipart
 * request, blocks on the Retrofit call, then passes the returned id and URLs to initAfterUpload
 * and copies the local file into a cache folder through savePicToCacheFile. The type field is
 * stored raw but rewritten by getType, which infers the kind from snapshot_url and file suffixes;
 * postMedia reads the raw field, while getThumbnailsUriOrFilePath goes through the getter.
 * writeToParcel and CREATOR must keep the same field order, and clone copies all ten fields.
 */
package com.lg.newbackend.bean.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.http.asyncHttpTask.NetNewVersionAdapter;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.imagehelper.MyHashCodeFileNameGenerator;
import com.lg.newbackend.support.interfaces.Clone;
import com.lg.newbackend.support.json.resposeJsonparser.MediaJsonRawDataParser;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ImageUtility;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class NotePicBean implements Parcelable,Clone<NotePicBean> {
	private String id;
	// 发布到网站的地址
	private String public_url;
	public String local_path;
	private String snapshot_url;
	private String audioDraftDuration;
	private String thumbnail_path;
	/**
	 * Within this class it is only stored, parcelled and cloned.
	 */
	private boolean isRecordVideo = false;
	/**
	 * Holds "video", "audio", "picture", empty, or a raw suffix such as "mp4" or "jpg" that
	 * getType later normalises.
	 */
	private String type;//记录上传的是图片/视频/音频，区分图片与视频
	protected String voiceTime;

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}
	public String getAudioDraftDuration() {
		return audioDraftDuration;
	}

	public void setAudioDraftDuration(String duration){
		audioDraftDuration = duration;
	}

	public boolean isRecordVideo() {
		return isRecordVideo;
	}

	public void setRecordVideo(boolean recordVideo) {
		isRecordVideo = recordVideo;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	//设置该文件的类型，是视频/图片/还是音频。
	public void setType(String type) {
		this.type = type;
	}

	//默认图片
	public String getType(){
		//存在snapshot_url说明上传了视频和缩略图
		if(!TextUtils.isEmpty(snapshot_url)){
			// The getter writes back into the field, so any later raw read of type (as in
			// postMedia) sees the inferred value.
			type = "video";
		}
		// Checked after the snapshot rule, so an "aac" suffix on either path wins over a snapshot
		// and yields "audio".
		if((!TextUtils.isEmpty(local_path) && local_path.endsWith("aac")) ||
				(!TextUtils.isEmpty(public_url) && public_url.endsWith("aac"))){
			type = "audio";
		}

		// Empty and "picture" both come back as "", which callers treat as a picture; the field
		// itself keeps "picture".
		if(TextUtils.isEmpty(type) || "picture".equalsIgnoreCase(type)){
			return "";
		}

		if(!TextUtils.isEmpty(type)){
			// Raw suffixes are normalised case-insensitively, e.g. "MP4" becomes "video",
			// "image/jpeg" becomes "" because it contains "jpeg", and "aac" becomes "audio".
			if(type.toLowerCase().contains("mp4")){
				type = "video";
			}
			if(type.toLowerCase().contains("jpg") || type.toLowerCase().contains("png") || type.toLowerCase().contains("jpeg")){
				type = "";
			}
			if(type.toLowerCase().contains("aac")){
				type = "audio";
			}
		}

		return type;
	}

	public String getSnapshot_url() {
		return snapshot_url;
	}

	public void setSnapshot_url(String snapshot_url) {
		this.snapshot_url = snapshot_url;
	}

	/**
	 * Chooses the demo cache folder instead of the activity cache folder in savePicToTempFile and
	 * saveFileToTempFile.
	 */
	private boolean isDemoClass = false;

	public NotePicBean() {

	}

	// 只有本地地址的
	public NotePicBean(String local_path) {
		this.local_path = local_path;
	}

	// 有ID和网络地址的
	public NotePicBean(String id, String public_url) {
		this.id = id;
		this.public_url = public_url;
	}

	// 有网络地址和本地地址的
	public NotePicBean(String id, String public_url, String local_path) {
		this.id = id;
		this.public_url = public_url;
		this.local_path = local_path;
	}

	// 指定文件类型的
	public NotePicBean(String id, String public_url, String local_path, String type) {
		this.id = id;
		this.public_url = public_url;
		this.local_path = local_path;
		this.type = type;
	}

	public NotePicBean(String id, String public_url, String local_path, String snapshot_url, String type) {
		this.id = id;
		this.public_url = public_url;
		this.local_path = local_path;
		this.type = type;
		this.snapshot_url = snapshot_url;
	}

	/*
	 * 获取视频缩略图
	 */
	public static Bitmap getVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;
		//使用系统的方法
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 2);
		return bitmap;
	}

	/*
	 * 获取视频缩略图
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int type) {
		Bitmap bitmap = null;
		//使用系统的方法
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, type);
		return bitmap;
	}

	/*
	 * 获取视频缩略图
	 */
	public static Bitmap getBitmapForVideo(String path){
		Log.d("TAG", "视频文件地址为：" + path);

		Bitmap bitmap = null;

		try {
			// The retriever is released in the finally block even when setDataSource throws for a
			// bad path.
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			try {
				mediaMetadataRetriever.setDataSource(path);
				// With no time argument the retriever returns a representative frame of its own
				// choosing.
				bitmap = mediaMetadataRetriever.getFrameAtTime();
			} finally {
				mediaMetadataRetriever.release();
			}
			// The frame is cached under a name hashed from the video path, so the same path always
			// maps to the same cache entry.
			String key = new HashCodeFileNameGenerator().generate(path);
			ImageUtility.saveBitmapToCacheFile(bitmap, key);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "错误原因为：" + e.getMessage());
		}
		return bitmap;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here is the read order in createFromParcel; each boolean takes one byte,
		// 1 for true.
		out.writeString(id);
		out.writeString(public_url);
		out.writeString(local_path);
		out.writeString(type);
		out.writeString(snapshot_url);
		out.writeString(audioDraftDuration);
		out.writeString(voiceTime);
		out.writeByte(isRecordVideo ? (byte)1 : (byte)0);
		out.writeString(thumbnail_path);
		out.writeByte(isDemoClass ? (byte)1 : (byte)0);
	}

	public static final Parcelable.Creator<NotePicBean> CREATOR = new Parcelable.Creator<NotePicBean>() {
		@Override
		public NotePicBean createFromParcel(Parcel in) {
			// Reads the fields in exactly the sequence writeToParcel wrote them; a new field must
			// be added at the same position in both.
			NotePicBean pic = new NotePicBean();
			pic.id = in.readString();
			pic.public_url = in.readString();
			pic.local_path = in.readString();
			pic.type = in.readString();
			pic.snapshot_url = in.readString();
			pic.audioDraftDuration = in.readString();
			pic.voiceTime = in.readString();
			pic.isRecordVideo = in.readByte() != 0;
			pic.thumbnail_path = in.readString();
			pic.isDemoClass = in.readByte() != 0;
			return pic;
		}

		@Override
		public NotePicBean[] newArray(int size) {
			return new NotePicBean[size];
		}

	};

	/**
	 * 同步方法
	 *
	 * @param isFromReportBean 为true时，上传成功后清空本地路径。
	 */
	public  void uploadMediaToServerSync(final Context context, Boolean isFromReportBean) {
		// Blocks on a network call, so it must run off the main thread; local_path must be a plain
		// path, and a null path makes the File constructor throw.
		final File file =  new File(local_path);
		// The cast applies before the division, so 250,000 bytes logs as 244KB.
		Log.d("TAG——NOTE", "上传文件大小：" + (int)file.length()/1024 +"KB");
		PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("7 uploadMediaToServerSync（）", "single picture's size：" + (int)file.length()/1024 +"KB");
		postMedia(file, isFromReportBean);
	}

	private void postMedia(final File file, final Boolean isFromReportBean) {
		String format = "";

		// A fresh service proxy is created for every upload.
		ReportApi reportApi = RetrofitBase.retrofit().create(ReportApi.class);

		// 创建 RequestBody，用于封装构建RequestBody
		RequestBody rBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

		//创建 MultipartBody.Part ，一般封装文件
		MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), rBody);

		// Defaults to "1" and is switched to "0" only when a snapshot part is actually attached
		// below.
		RequestBody isSnap = RequestBody.create(MediaType.parse("multipart/form-data"), "1");

		MultipartBody.Part snapshot = null;
		// When type is "video" (or a substring of it) the format is "mp4", and the thumbnail path
		// is regenerated from a local .mp4 file.
		if (!TextUtils.isEmpty(type) && "video".toLowerCase().contains(type)) {
			format = "mp4";
			if (!TextUtils.isEmpty(local_path) && local_path.endsWith(".mp4")){
				thumbnail_path = ImageUtility.getVideoThum(local_path);
			}

			// Without a thumbnail path the snapshot part stays null and isSnap keeps "1".
			if (!TextUtils.isEmpty(thumbnail_path)) {
				File snapshotFile = new File(thumbnail_path);
				RequestBody sBody = RequestBody.create(MediaType.parse("application/otcet-stream"), snapshotFile);
				snapshot = MultipartBody.Part.createFormData("videoSnapshot", snapshotFile.getName(), sBody);
				isSnap = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
				Log.i("tag", "缩略图大小: " + snapshotFile.length());
			}
		} else {
			// Every non-video type, audio included, starts as "jpg"; the checks below override it.
			format = "jpg";
		}

		String audio_duration  = "";

		// For type "audio" the format goes "jpg" at the else branch, then "aac" here, and
		// voiceTime is sent as the duration.
		if("audio".equals(type)){
			audio_duration = getVoiceTime();
			format = "aac";

		}

		if ("picture".equals(type)) {
			format = "jpg";
		}

		Log.d("TAG","--------------NotePicBean type :"+type);
		// The chosen format travels as its own form field next to the file part.
		RequestBody formBody = RequestBody.create(MediaType.parse("multipart/form-data"), format);

		Call<String> result = reportApi.upload(UrlUtil.getNewPostMediaUrl(), formBody, isSnap, snapshot, body,audio_duration);
		try {
			// The call runs on this thread; an IOException is only printed and leaves every field
			// unchanged.
			Response<String> response = result.execute();
			// Only status 200 counts as success; any other code is logged with its error body and
			// nothing is updated.
			if(response.code() == 200) {
				String[] object = null;
				try {
					// A JSON parse failure leaves object null, so neither the fields nor the cache
					// are touched.
					JSONObject re = new JSONObject(response.body().toString());
					object = MediaJsonRawDataParser.getMediaIdAndUrl(re);
					PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("8 response success", "upload single picture's success response:" +object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(object != null){
					initAfterUpload(object);
					// Pictures and audio are cached under public_url and videos under
					// snapshot_url, both just set by initAfterUpload.
					if(TextUtils.isEmpty(type)){
						//图片上传，缓存图片
						savePicToCacheFile(public_url, type);
					}else{
						if("audio".equals(type)){
							//音频上传，缓存音频
							savePicToCacheFile(public_url, type);
						}else if("video".equals(type)) {
							//视频上传，缓存视频
							savePicToCacheFile(snapshot_url, type);
						}
					}

					Log.d("TAG", "isFromReportBean=" + isFromReportBean);
					// Once local_path is cleared, getLocal_path resolves the file through the
					// image cache keyed by public_url.
					if (isFromReportBean) {
						setLocal_path(null);
					}
				}

			} else {
				PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("9 response error", "upload single picture's error response:：" + response.code() + response.errorBody());
				System.out.println(response.errorBody());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

    /*
     * 从SD卡读取出将要上传到服务器的文件
     *
     * @description
     *  这里直接将音频、视频等转化为一个Base64字符串
     *
     */

	@SuppressWarnings("unused")
	private String getToBeUpLoadFileBaseStrFromSD() {
		//验证有效性
		if (!isLocalPathMakeSense()) return null;

		try {
			//取得文件
			File audioFile = new File(local_path);

			FileInputStream in = new FileInputStream(audioFile);
			// The whole file is loaded into one array sized by its length, so memory use grows
			// with the file.
			byte[] audioBytes = new byte[(int) audioFile.length()];
			in.read(audioBytes);
			in.close();

			LogUtil.i("上传的视频文件的路径：" + local_path);
			//取得文件的字符串
			return Base64.encodeToString(audioBytes, Base64.DEFAULT);

		} catch (Exception e) {
			// Any read failure yields null, the same result as a failed path check.
			e.printStackTrace();
			return null;
		}
	}

    /*
     * 从SD卡读取出将要上传到服务器的图片
     *
     * @description
     *  这里直接将图片转化为一个Base64字符串
     *
     */
	@SuppressWarnings("unused")
	private String getToBeUpLoadBitmapBaseStrFromSD() {
		//验证有效性
		if (!isLocalPathMakeSense()) return null;

		//取得文件
		File imageFile = new File(local_path);
		ByteArrayOutputStream baos = ImageUtility.getBAOS(imageFile.getPath(), 800, 1200, 200);

		return ImageUtility.BAOSToBase64(baos);
	}

    /*
     * 验证图片文件是否有效
     */
	private Boolean isLocalPathMakeSense() {
		if (!TextUtils.isEmpty(local_path)) {//路径不为空
			if (local_path.startsWith("file://") && local_path.split("file://").length>1) {
				local_path = local_path.split("file://")[1];
			}

			if (new File(local_path).exists()) {//路径指向文件有效
				return true;
			} else {// 本地文件无效，但服务器地址在磁盘缓存中有文件，也算通过
				// A missing local file still passes when the image loader's disk cache holds the
				// public URL; an empty local_path fails even then.
				if (!TextUtils.isEmpty(public_url)) {
					if (ImageLoaderUtil.getImageLoader().getDiskCache().get(public_url).exists()) {
						return true;
					}
				}
			}
		}
		return false;
	}

    /*
     * 判断这个图片是否符合上传的条件
     */
	public Boolean isSuitForUpload() {
		//有ID说明已经上传过了，不需要再上传
		return (TextUtils.isEmpty(id) && isLocalPathMakeSense()) ? true : false;

	}

	/**
	 * 上传完成后进行的初始化操作
	 */
	public void initAfterUpload(String[] object) {
		// Needs at least two entries; index 2 is read only when present, and empty entries keep
		// the existing values.
		if (!TextUtils.isEmpty(object[0])) {
			id = object[0];
		}
		if (!TextUtils.isEmpty(object[1])) {
			public_url = object[1];
		}
		if (object.length >= 3) {
			if (!TextUtils.isEmpty(object[2])) {
				snapshot_url = object[2];
			}
		}
	}

	/**
	 * Overwrites targetFile; both streams are closed in the finally blocks even when the copy
	 * fails partway.
	 */
	public void copyFile(File sourceFile, File targetFile) throws IOException{
		FileInputStream input = new FileInputStream(sourceFile);
		FileOutputStream out = null;
		try {
			BufferedInputStream inbuff=new BufferedInputStream(input);
			out = new FileOutputStream(targetFile);
			BufferedOutputStream outbuff=new BufferedOutputStream(out);
			// Copies in 5120-byte chunks until read returns -1.
			byte[] b = new byte[1024 * 5];
			int len;
			while((len = inbuff.read(b)) != -1){
				outbuff.write(b, 0, len);
			}
			outbuff.flush();
			inbuff.close();
			outbuff.close();
		} finally {
			// The nested finally closes the input stream even if closing the output throws.
			try {
				if (out != null) {
					out.close();
				}
			} finally {
				input.close();
			}
		}
	}

	/**
	 * 保存上传图片的副本到临时文件夹
	 */
	public void savePicToTempFile(){

		String[] attr;
		// The last URL segment becomes a file name hint, e.g. "a/b/abc.jpg" gives "abc.jpg"; a
		// single-segment URL is ignored.
		if (!TextUtils.isEmpty(public_url)) {
			attr = public_url.split("/");
		} else {
			// A null public_url is normalised to "" as a side effect.
			public_url = "";
			attr = null;
		}

		String fileName;
		if (attr != null && attr.length > 1) {
			fileName = FileUtility.getFileName(local_path, attr[attr.length - 1]);
		} else {
			fileName = FileUtility.getFileName(local_path);
		}

		String targetPath = (isDemoClass ? GlobalConstant.DEMOCLASS_IMAGECACHE_PATH : GlobalConstant.ACTIVITY_IMAGECACHE_PATH)+fileName;
		// An empty name returns before any file is touched.
		if(TextUtils.isEmpty(fileName)){
			return;
		}


		File local_file = new File(local_path);
		File target_file = new File(targetPath);

		//目标文件已存在时，不进行文件重复缓存。
		if (local_file.exists() && !target_file.exists()) {

			// Pictures are re-encoded through ImageUtility.getBAOS, while video and audio are
			// copied byte for byte.
			if(TextUtils.isEmpty(type) || "picture".equals(type)){

				//图片要对是否有损失压缩，所以单独处理。
				ByteArrayOutputStream baos = ImageUtility.getBAOS(local_file.getPath(), 800, 1200, 1024);
				if (baos == null) {
					return;
				}
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(target_file);
					try {
						baos.writeTo(fos);
					} catch (IOException e) {
						e.printStackTrace();
						// A partly written target is deleted so the check below does not adopt it.
						target_file.delete();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						baos.flush();
						baos.close();
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}else{


				//复制文件需要单独处理
				try {
					copyFile(local_file, target_file);
				} catch (IOException e) {
					Log.e("TAG","复制文件失败了");
					e.printStackTrace();
					target_file.delete();
				}
			}

		}
		// local_path moves to the target whenever it exists, including one cached earlier, so
		// repeated calls settle on the same path.
		if (target_file.exists()) {
			local_path=targetPath;
		}
	}

	/**
	 * 保存上传文件的副本到临时文件夹
	 */
	public void saveFileToTempFile(){

		String fileName = FileUtility.getFileName(local_path);

		String targetPath = (isDemoClass ? GlobalConstant.DEMOCLASS_IMAGECACHE_PATH : GlobalConstant.ACTIVITY_IMAGECACHE_PATH)+fileName;
		// An empty name returns before local_path is changed.
		if(TextUtils.isEmpty(fileName)){
			return;
		}


		File local_file = new File(local_path);
		File target_file = new File(targetPath);

		//目标文件已存在时，不进行文件重复缓存。
		local_path=targetPath;
		// local_path already points at the target at this point, even if the copy below fails;
		// local_file still refers to the original.
		if (local_file.exists() && !target_file.exists()) {
			//复制文件需要单独处理
			try {
				// A copy failure is only logged and the re-encode below is still attempted.
				copyFile(local_file, target_file);
			} catch (IOException e) {
				Log.e("TAG","复制文件失败了");
				e.printStackTrace();
			}

			// When getBAOS returns bytes they overwrite the raw copy; when it returns null the raw
			// copy stays and no scan broadcast is sent.
			ByteArrayOutputStream baos = ImageUtility.getBAOS(local_file.getPath(), 800, 1200, 1024);
			if (baos == null) {
				return;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(target_file);
				try {
					baos.writeTo(fos);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					baos.flush();
					baos.close();
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Asks the media scanner to index the new file so it appears to other apps.
			GlobalApplication.getInstance().getApplicationContext().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + target_file.getAbsolutePath())));

		}

	}


	/**
	 * 保存图片的副本到缓存文件夹
	 */
	public void savePicToCacheFile(String url, String type) {
		Log.d("TAG", "要缓存的url为：" +url);
		// No URL means nothing to key the cache by, so nothing is cached.
		if (TextUtils.isEmpty(url)) {
			return ;
		}

		String targetPath;
		// This hashed name is used only in the picture branch.
		String imageUrl = new HashCodeFileNameGenerator().generate(url);

		if (!TextUtils.isEmpty(type) && !"picture".equals(type)) {
			if("video".equals(type)){
				//视频上传，缓存视频
				Log.d("TAG", "视频缓存url：" +public_url);
				// The video name is hashed from public_url rather than from the url argument,
				// which for videos is the snapshot URL.
				String videoName = new HashCodeFileNameGenerator().generate(public_url);
				targetPath = GlobalConstant.VIDEO_CACHE_PATH+videoName;
				Log.d("TAG", "视频缓存地址：" +targetPath);
				FileUtility.copyFile(local_path,targetPath);
			}else if("audio".equals(type)){
				// The substring keeps the leading slash, so "x/y.aac" yields "/y.aac", which is
				// appended after the separator.
				String fileName = public_url.substring(public_url.lastIndexOf("/"), public_url.length());
				targetPath = GlobalConstant.TEMP_PATH+ File.separator +fileName;
				FileUtility.renameFile(local_path,targetPath);
			}
		} else {
			//图片上传，缓存图片
			targetPath = GlobalConstant.ACTIVITY_IMAGECACHE_PATH+imageUrl;
			// Files without a server id are not cached.
			if (hasId() && !TextUtils.isEmpty(url)) {//发布给服务器的图片没有ID，不要缓存
				Log.d("TAG", "图片缓存地址：" +targetPath);
				FileUtility.copyFile(local_path,targetPath);
			}
		}
	}

	/**
	 * 取得url对应的本地缓存图片的地址，不存在时返回null
	 */
	private String getImageCache(String url) {
		if ((url == null) || url.isEmpty()) {
			return null;
		}
		// Looks up the activity cache folder under a name produced by MyHashCodeFileNameGenerator.
		String imageUrl = new MyHashCodeFileNameGenerator().generate(url);
		String realPath = GlobalConstant.ACTIVITY_IMAGECACHE_PATH
				+ imageUrl;
		File realFile = new File(realPath);
		Log.d("TAG", "图片的缓存是否存在：" +realFile.exists() + " ,路径为：" +realPath);

		if (realFile.exists()) {// 存在本地缓存
			return "file:///" + realPath;
		}
		return null;
	}

	/**
	 * 取得url对应的本地缓存图片文件，不存在时返回null
	 */
	public File getImageCacheFile(String url) {
		if ((url == null) || url.isEmpty()) {
			return null;
		}
		String imageUrl = new MyHashCodeFileNameGenerator().generate(url);
		String realPath = GlobalConstant.ACTIVITY_IMAGECACHE_PATH
				+ imageUrl;
		File realFile = new File(realPath);
		Log.d("TAG", "图片的缓存是否存在：" +realFile.exists() + " ,路径为：" +realPath);

		if (realFile.exists()) {// 存在本地缓存
			return realFile;
		}
		return null;
	}

	/**
	 * 取得这个图片的缩略图Uri或者本地路径
	 */
	public String getThumbnailsUriOrFilePath() {
		// Order of choice: snapshot URL for a networked video, then the cached file or full image
		// URL for a networked picture, then the local file for a local picture; anything else is
		// null.
		if (hasNetUri()) {
			if (TextUtils.isEmpty(snapshot_url)) {
				String cache = getImageCache(ImageUtility.getImageUrl(public_url));
				return TextUtils.isEmpty(cache) ? ImageUtility.getImageUrl(public_url) : cache;
			} else {
				return snapshot_url;
			}
		} else {
			if (isLocalPathMakeSense() && TextUtils.isEmpty(getType())) {
				return "file:///" + local_path;
			} else {
				return null;
			}
		}
	}

	public String getId_str() {
		return id;
	}

	public void setId_str(String id_str) {
		this.id = id_str;
	}

	/**
	 * 这个图片是否有服务器的ID
	 */
	public Boolean hasId() {
		return !TextUtils.isEmpty(id);
	}

	/**
	 * 这张图片是否来自网络
	 */
	public Boolean isFromNet() {
		// Either a server id or a public URL is enough to count as coming from the network.
		if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(public_url)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rewrites public_url in place through NetNewVersionAdapter, whereas getPublic_url converts on
	 * every read without storing.
	 */
	public void initPublicUrl() {
		// 获得完整的网络路径
		public_url = NetNewVersionAdapter.initImageUri(public_url);
	}

	public String getPublic_url() {
		// Returns the converted URL, which can differ from the raw field used by equals, toString
		// and the parcel.
		return ImageUtility.getImageUrl(public_url);
	}

	public void setPublic_url(String public_url) {
		this.public_url = public_url;
	}

	public Boolean hasNetUri() {
		return !TextUtils.isEmpty(public_url);
	}

	/**
	 * 获得图片的本地路径
	 */
	public String getLocal_path() {
		// Falls back to the cached copy of public_url, which is null when nothing is cached; ""
		// only when both paths are empty.
		if (!TextUtils.isEmpty(local_path)) {
			return local_path;
		} else if (!TextUtils.isEmpty(public_url)) {
			return getImageCache(ImageUtility.getImageUrl(public_url));
		}
		return "";
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	//演示模式
	public void setDemoClass(boolean isDemoClass) {
		this.isDemoClass = isDemoClass;
	}

	@Override
	public String toString() {
		return "NotePicBean [id_str=" + id + ", public_url=" + public_url
				+ ", local_path=" + local_path + ", snapshot_url=" + snapshot_url + "]";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}

		// Compares id, local_path, public_url and snapshot_url, each null-aware; type and the
		// other fields do not affect equality.
		final NotePicBean other = (NotePicBean) o;
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}

		if (this.local_path == null) {
			if (other.local_path != null) {
				return false;
			}
		} else if (!this.local_path.equals(other.local_path)) {
			return false;
		}

		if (this.public_url == null) {
			if (other.public_url != null) {
				return false;
			}
		} else if (!this.public_url.equals(other.public_url)) {
			return false;
		}
		if (this.snapshot_url == null) {
			if (other.snapshot_url != null) {
				return false;
			}
		} else if (!this.snapshot_url.equals(other.snapshot_url)) {
			return false;
		}

		return true;
	}

	@Override
	public NotePicBean clone() {
		// The five-argument constructor takes snapshot_url before type; the remaining fields are
		// copied one by one below.
		NotePicBean notePicBean = new NotePicBean(id, public_url, local_path, snapshot_url, type);
		notePicBean.voiceTime = voiceTime;
		notePicBean.audioDraftDuration = audioDraftDuration;
		notePicBean.thumbnail_path = thumbnail_path;
		notePicBean.isRecordVideo = isRecordVideo;
		notePicBean.isDemoClass = isDemoClass;
		return notePicBean;
	}
}
