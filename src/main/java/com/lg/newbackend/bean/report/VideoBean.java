/*
 * Converts YouTube data into VideoBean objects and turns them back into JSON text. Beans come from
 * VideoWrapper lists, from SearchResult objects, or from JSON objects read by getVideoBeanForJson.
 * getSongInfoForBean and getSongInfoString write the same key layout (id, duration, snippet with
 * thumbnails, title, publishedAt, description, channelTitle and resourceId, plus extEmbedCode), so
 * getVideoBeans can parse the output back. The title, description and channel title getters turn
 * "&#59" into a double quote and null into "", and the JSON writer reads through those getters.
 * praseDuration and getVideoTypes are standalone helpers over duration strings and type arrays.
 */
package com.lg.newbackend.bean.report;

import android.text.TextUtils;
import android.util.Log;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.SearchResult;
import com.google.gson.Gson;
import com.lg.newbackend.support.http.asyncHttpTask.VideoWrapper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoBean implements Serializable {

    private String url;
    private String videoId;
    private String videoDuration;
    private String title;
    private String description;
    private String channelTitle;
    /**
     * Written into JSON as its toString text inside quotes and read back through the DateTime
     * string constructor. A null value is written as the text null, which fails to parse and so
     * comes back as null.
     */
    private DateTime publishedAt;
    private String extEmbedCode;
    private String typeString;

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public String getExtEmbedCode() {
        return extEmbedCode;
    }

    public void setExtEmbedCode(String extEmbedCode) {
        this.extEmbedCode = extEmbedCode;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getChannelTitle() {
        // Every "&#59" in the stored text is returned as a double quote, and null is returned as
        // "". The field itself is not changed.
        return channelTitle==null?"":channelTitle.replaceAll("&#59","\"");
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getDescription() {
        // Same substitution as the title getter: null gives "", otherwise "&#59" becomes a double
        // quote.
        return description==null?"":description!=null?description.replaceAll("&#59","\""):"";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DateTime getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(DateTime publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title==null?"":title.replaceAll("&#59","\"");
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Builds one bean per wrapper, in order, taking the default thumbnail URL and the duration the
     * wrapper holds; typeString and extEmbedCode stay null. The list and every nested snippet, id
     * and thumbnail object must be non-null.
     */
    public static List<VideoBean> getVideoBeansForResult(List<VideoWrapper> videoWrappers){
        List<VideoBean> videoBeans = new ArrayList<>();
        for (VideoWrapper videoWrapper:videoWrappers) {
            VideoBean videoBean = new VideoBean();
            videoBean.setTitle(videoWrapper.getVideo().getSnippet().getTitle());
            videoBean.setChannelTitle(videoWrapper.getVideo().getSnippet().getChannelTitle());//拿取频道的名字
            videoBean.setVideoId(videoWrapper.getVideo().getId().getVideoId());
            videoBean.setUrl(videoWrapper.getVideo().getSnippet().getThumbnails().getDefault().getUrl());//拿url
            videoBean.setVideoDuration(videoWrapper.getVideoDuration());
            videoBean.setDescription(videoWrapper.getVideo().getSnippet().getDescription());
            videoBean.setPublishedAt(videoWrapper.getVideo().getSnippet().getPublishedAt());
            videoBeans.add(videoBean);
        }
        return videoBeans;
    }

    public static List<VideoBean> getVideoBeansForSearchResult(List<SearchResult> videoWrappers){
        List<VideoBean> videoBeans = new ArrayList<>();
        for (SearchResult videoWrapper:videoWrappers) {
            videoBeans.add(getVideoBeanForSearch(videoWrapper));
        }
        return videoBeans;
    }

    /**
     * Copies the same fields as the wrapper path but sets no duration, so videoDuration stays
     * null, as do typeString and extEmbedCode.
     */
    public static VideoBean getVideoBeanForSearch(SearchResult result){
        VideoBean videoBean = new VideoBean();
        videoBean.setTitle(result.getSnippet().getTitle());
        videoBean.setChannelTitle(result.getSnippet().getChannelTitle());//拿取频道的名字
        videoBean.setVideoId(result.getId().getVideoId());
        videoBean.setUrl(result.getSnippet().getThumbnails().getDefault().getUrl());//拿url
        videoBean.setPublishedAt(result.getSnippet().getPublishedAt());//publish at
        videoBean.setDescription(result.getSnippet().getDescription());
        return videoBean;
    }

    /**
     * snippet and its channelTitle, title and thumbnails.default.url are required, and a missing
     * one throws JSONException. type is read only when present, while description, duration and
     * extEmbedCode fall back to "" through optString.
     */
    public static VideoBean getVideoBeanForJson(String json) throws JSONException {
        JSONObject jObject = new JSONObject(json);
        VideoBean videoBean = new VideoBean();
        if(jObject.has("type")){
            videoBean.setTypeString(jObject.getString("type"));
        }

        JSONObject snippetObj = jObject.getJSONObject("snippet");
        videoBean.setChannelTitle(snippetObj.getString("channelTitle"));
        videoBean.setDescription(snippetObj.optString("description"));
        videoBean.setVideoDuration(jObject.optString("duration"));
        try{
            // A missing or unparsable publishedAt leaves the date null instead of failing the
            // whole object.
            videoBean.setPublishedAt(new com.google.api.client.util.DateTime(snippetObj.getString("publishedAt")));
        }catch (Exception e){
            videoBean.setPublishedAt(null);
        }

        // resourceId wins over id when both exist, which is the case for JSON made by
        // getSongInfoForBean. With neither, videoId stays null.
        if(snippetObj.has("resourceId")){//针对播放列表，他会返回resourceId对象
            videoBean.setVideoId(snippetObj.optJSONObject("resourceId").optString("videoId"));
        }else if(jObject.optJSONObject("id")!= null){//搜索、视频是会返回的
            videoBean.setVideoId(jObject.optJSONObject("id").optString("videoId"));
        }
        videoBean.setUrl(snippetObj.getJSONObject("thumbnails").getJSONObject("default").getString("url"));

        videoBean.setTitle(snippetObj.getString("title"));
        videoBean.setExtEmbedCode(jObject.optString("extEmbedCode"));

        return videoBean;
    }
    /*
    * 把 "PT..H..M..S" 形式的时长字符串转为显示用的时间字符串
    * */
    public static String praseDuration(String duration){
        DateFormat fr;
        DateFormat output;
        if(TextUtils.isEmpty(duration)){
            return "";
        }
        if(duration.contains("H")){
            // Example: "PT1H05M09S" contains H and formats as "01:05:09", and "PT4M13S" takes the
            // next branch and gives "04:13". A string with H but no M, such as "PT1H3S", fails
            // this pattern, and the catch returns "".
            fr = new SimpleDateFormat("'PT'hh'H'mm'M'ss'S'");
            output = new SimpleDateFormat("hh:mm:ss");
        }else if(duration.contains("M")){
            fr = new SimpleDateFormat("'PT'mm'M'ss'S'");
            output = new SimpleDateFormat("mm:ss");
        }else{
            // Seconds-only input keeps the seconds and appends the quoted literal, so "PT45S"
            // formats to "45sends".
            fr = new SimpleDateFormat("'PT'ss'S'");
            output = new SimpleDateFormat("ss'sends'");
        }

        try {
            Date d = fr.parse(duration);

            return output.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static final String TAG = "TAG";
    /**
     * Each array element is parsed with getVideoBeanForJson. The catch sits outside the loop, so
     * the first bad element ends parsing and only the beans before it are returned. Empty or null
     * input gives an empty list.
     */
    public static List<VideoBean> getVideoBeans(String videoInfo){
        List<VideoBean> videoBeanArrayList = new ArrayList<>();
        if(TextUtils.isEmpty(videoInfo)){
            return videoBeanArrayList;
        }
        try {
            JSONArray jsonArray = new JSONArray(videoInfo);
            for(int i = 0; i < jsonArray.length(); i++){
                videoBeanArrayList.add(VideoBean.getVideoBeanForJson(jsonArray.getString(i)));
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSON 解析出错原因为：" + e.getMessage());
            e.printStackTrace();
        }
        return videoBeanArrayList;
    }

    /**
     * Merges the type arrays of all elements into one list without duplicates, in first-seen
     * order. An element without a type array throws, and the types gathered up to that point are
     * returned.
     */
    public static List<String> getVideoTypes(String videoInfo){
        List<String> typeArrayList = new ArrayList<>();
        if(TextUtils.isEmpty(videoInfo)){
            return typeArrayList;
        }
        try {
            JSONArray jsonArray = new JSONArray(videoInfo);
            for(int i = 0; i < jsonArray.length(); i++){
                for (int j = 0; j < getVideoType(jsonArray.getString(i)).size(); j++) {
                    if (!typeArrayList.contains(getVideoType(jsonArray.getString(i)).get(j))){
                        typeArrayList.add(getVideoType(jsonArray.getString(i)).get(j));
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSON 解析出错原因为：" + e.getMessage());
            e.printStackTrace();
        }
        return typeArrayList;
    }

    public static List<String> getVideoType(String videoInfo) throws JSONException {
        JSONObject jObject = new JSONObject(videoInfo);
        List<String> videoTypes = new ArrayList<>();
        JSONArray tmpJSONArray = jObject.getJSONArray("type");
        if (TextUtils.isEmpty(tmpJSONArray.toString())){
            return videoTypes;
        }
        // Strips the brackets, drops every quote and splits on commas, so ["a","b"] gives [a, b].
        // An empty array gives a single empty string, and a value that itself holds a comma
        // becomes two entries.
        String[] items = tmpJSONArray.toString().substring(1, tmpJSONArray.toString().length() - 1).replace("\"", "").split(",");
        videoTypes.addAll(Arrays.asList(items));
        return videoTypes;
    }


    /**
     * Prefixes every element with a comma, then removes the first one: two beans give "[,A,B]" and
     * then "[A,B]". An empty list has no comma and stays "[]".
     */
    public static String getSongInfoString(List<VideoBean> videoBeans){
        String result = "[";
        for(VideoBean videoBean:videoBeans){
            result += "," + getSongInfoForBean(videoBean);
        }
        result = result + "]";
        result = result.replaceFirst(",","");
        return result;
    }

    public static String getSongInfoForBean(VideoBean videoBean){
        Gson gson = GsonParseUtil.getGson();
        // extEmbedCode goes through Gson, so null becomes JSON null and special characters are
        // escaped. Title and channel title only get their double quotes backslash-escaped, and
        // videoId, duration, url and publishedAt are inserted as they are, so a null duration is
        // written as the string "null". videoId is written twice so that either branch of
        // getVideoBeanForJson finds it; typeString is not written.
        String songInfo = "{\"extEmbedCode\":" + gson.toJson(videoBean.getExtEmbedCode())
                + ",\"id\":{\"videoId\":\"" + videoBean.getVideoId() + "\"},\"duration\":\""
                + videoBean.getVideoDuration() + "\",\"snippet\":{\"thumbnails\":{\"default\":{"
                + "\"url\":\"" + videoBean.getUrl() + "\"}},"
                + "\"title\":\"" + videoBean.getTitle().replaceAll("\"","\\\\\"")
                + "\",\"publishedAt\":\"" + videoBean.getPublishedAt() + "\"," +
                "\"description\":" + gson.toJson(videoBean.getDescription().replaceAll("\"","\\\\\""))
                + "," +
                "\"channelTitle\":\"" + videoBean.getChannelTitle().replaceAll("\"","\\\\\"")
                + "\",\"resourceId\":{\"videoId\":\""
                + videoBean.getVideoId() +  "\"}}"
                + "}";

        return songInfo;
    }
}
