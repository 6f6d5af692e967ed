/*
 * Pairs a domain and a measure with their list of score levels, parsed from a server response and
 * rebuilt as the JSON sent back. getTagScoreTemplatesBean reads a domainLevelsJson array and
 * passes each element's levels text to ScoreLevelBean.getScoreLevelArray.
 * createTagScoreTemplatesRequestJson goes the other way through
 * ScoreLevelBean.createScoreLevelJsonArray. The domain id is lowercased whenever it is read
 * through getDominId, so it is sent in lowercase.
 */
package com.lg.newbackend.bean.note;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagScoreTemplatesBean {

	private static final String TAG = "TagScoreTemplatesBean";

	/**
	 * Raw domain id as set; read it through getDominId to get the lowercased form, with null read
	 * as an empty string.
	 */
	private String dominId;
	private String measure;
	private String measureName;
	private ArrayList<ScoreLevelBean> templateLevels = new ArrayList<ScoreLevelBean>();

	public TagScoreTemplatesBean() {
		super();
	}

	/**
	 * Unlike the no-argument constructor, this one sets measure and measureName to empty strings
	 * rather than leaving them null.
	 */
	public TagScoreTemplatesBean(String domainId) {
		super();
		this.dominId = domainId;
		measure = "";
		measureName = "";
	}

	/**
	 * @return the dominId
	 */
	public String getDominId() {
		// A null id reads as an empty string; otherwise "Math" reads as "math".
		return null == dominId ? "" : dominId.toLowerCase();
	}

	/**
	 * @param dominId
	 *            the dominId to set
	 */
	public void setDominId(String dominId) {
		this.dominId = dominId;
	}

	/**
	 * @return the measure
	 */
	public String getMeasure() {
		return measure;
	}

	/**
	 * @param measure
	 *            the measure to set
	 */
	public void setMeasure(String measure) {
		this.measure = measure;
	}

	/**
	 * @return the measureName
	 */
	public String getMeasureName() {
		return measureName;
	}

	/**
	 * @param measureName
	 *            the measureName to set
	 */
	public void setMeasureName(String measureName) {
		this.measureName = measureName;
	}

	/**
	 * @return the templateLevels
	 */
	public ArrayList<ScoreLevelBean> getTemplateLevels() {
		return templateLevels;
	}

	/**
	 * @param templateLevels
	 *            the templateLevels to set
	 */
	public void setTemplateLevels(ArrayList<ScoreLevelBean> templateLevels) {
		this.templateLevels = templateLevels;
	}

	/**
	 * 作用：生成 评分维度单项 提交需要的json对象 参数：TagScoreTemplatesBean 返回：JSONObject
	 */
	public static JSONObject createTagScoreTemplatesRequestJson(
			TagScoreTemplatesBean mTagScoreTemplatesBean) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("domainId", mTagScoreTemplatesBean.getDominId());
			jsonObject.put("measure", mTagScoreTemplatesBean.getMeasure());
			jsonObject.put("measureName", mTagScoreTemplatesBean.getMeasureName());
			// The levels go out as an array of level objects. A null templateLevels is not accepted.
			jsonObject.put("levels", ScoreLevelBean.createScoreLevelJsonArray(mTagScoreTemplatesBean.getTemplateLevels()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * 作用：解析转换成相应的实体类并放在数组中返回 参数：String json
	 * 返回：ArrayList<TagScoreTemplatesBean>
	 */
	public static ArrayList<TagScoreTemplatesBean> getTagScoreTemplatesBean(String json) {
		ArrayList<TagScoreTemplatesBean> mTagScoreTemplatesBeanArr = new ArrayList<TagScoreTemplatesBean>();
		JSONObject SchoolObj;
		try {
			SchoolObj = new JSONObject(json);
			// domainLevelsJson is read with optString, so it may hold the array either as text or
			// as a JSON array value. A missing key gives the empty string, which fails to parse,
			// and the method then returns an empty list.
			JSONArray jsonArray = new JSONArray(SchoolObj.optString("domainLevelsJson"));
			for (int i = 0; i < jsonArray.length(); i++) {
				TagScoreTemplatesBean mTagScoreTemplatesBean = new TagScoreTemplatesBean();
				mTagScoreTemplatesBean.setDominId(jsonArray.optJSONObject(i).optString("domainId"));
				mTagScoreTemplatesBean.setMeasure(jsonArray.optJSONObject(i).optString("measure"));
				mTagScoreTemplatesBean.setMeasureName(jsonArray.optJSONObject(i).optString("measureName"));
				mTagScoreTemplatesBean.setTemplateLevels(
						ScoreLevelBean.getScoreLevelArray(jsonArray.optJSONObject(i).optString("levels")));
				mTagScoreTemplatesBeanArr.add(mTagScoreTemplatesBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG, "Json解析错误" + e.toString());
			return mTagScoreTemplatesBeanArr;
		}
		return mTagScoreTemplatesBeanArr;
	}
}
