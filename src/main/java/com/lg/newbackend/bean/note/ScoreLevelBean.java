/*
 * Holds one score level or scoring dimension. It is parsed from a JSON array, written back to JSON
 * for submission, and passed between Android components as a Parcelable. Two groups of fields live
 * side by side. The level fields (levelsId, levelsName, levelsType, value, sortIndex, tip,
 * isSelect) are read and written by the JSON helpers. The dimension fields (id, name, type,
 * finalValue, finalName, scoreExamples, periodName, levels) travel only through the Parcel.
 * getScoreLevelArray and createScoreLevelJsonArray are the parse and build pair used by
 * TagScoreTemplatesBean.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.bean.plgNewScore.ScoreExamplesBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreLevelBean implements Parcelable{
	/** 评分对应的某个分值的名称 */
	private String name;
	/** 评分对应的某个分值 */
	private String value;
	/** 评分对应的某个分值排列顺序,数字越小排前 */
	private String sortIndex;
	/** 评分值标注 */
	private String tip;
	/** 标识评分值是否被选中,用于显示评分卡界面的处理 */
	private boolean isSelect = false;

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field on
	 * one side only shifts every later read. Nested levels are rebuilt recursively through this
	 * class's CREATOR, and a list written as null comes back as null.
	 */
	protected ScoreLevelBean(Parcel in) {
		levelsId = in.readString();
		levelsName = in.readString();
		levelsType = in.readString();
		sortIndex = in.readString();
		value = in.readString();
		tip = in.readString();
		isSelect = in.readByte() != 0;

		id = in.readString();
		name = in.readString();
		type = in.readString();
		finalValue = in.readString();
		finalName = in.readString();
		examplePosition = in.readInt();
		scoreExamples = in.createTypedArrayList(ScoreExamplesBean.CREATOR);
		periodName = in.readString();
		levels = in.createTypedArrayList(ScoreLevelBean.CREATOR);
	}

	public static final Creator<ScoreLevelBean> CREATOR = new Creator<ScoreLevelBean>() {
		@Override
		public ScoreLevelBean createFromParcel(Parcel in) {
			return new ScoreLevelBean(in);
		}

		@Override
		public ScoreLevelBean[] newArray(int size) {
			return new ScoreLevelBean[size];
		}
	};

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	private String periodName;

	private List<ScoreLevelBean> levels;

	public List<ScoreLevelBean> getLevels() {
		return levels;
	}

	public void setLevels(List<ScoreLevelBean> levels) {
		this.levels = levels;
	}

	/**
	 * @return the scoreExamples
	 */
	public ArrayList<ScoreExamplesBean> getScoreExamples() {
		return scoreExamples;
	}
	/**
	 * @param scoreExamples the scoreExamples to set
	 */
	public void setScoreExamples(ArrayList<ScoreExamplesBean> scoreExamples) {
		this.scoreExamples = scoreExamples;
	}

	/** 课堂评分子维度评价例子集合 */
	private ArrayList<ScoreExamplesBean> scoreExamples = new ArrayList<ScoreExamplesBean>();

	/**
	 * @return the id, or the levelsId when id is not set
	 */
	public String getIdOrlevelsId() {
		// Falls back to the lowercased levelsId only when id is null; an empty id is returned as
		// is. If both id and levelsId are null, getLevelsId throws.
		return null == id ? getLevelsId() : id;
	}

	/** 自举顺序 */
	private int examplePosition = 0;

	public int getExamplePosition() {
		return examplePosition;
	}

	public void setExamplePosition(int examplePosition) {
		this.examplePosition = examplePosition;
	}

	public ScoreLevelBean() {
		super();
	}

	/** 评分名称：英文 */
	private String levelsId;
	/** 评分描述：中文 */
	private String levelsName;
	private String type;
	/** 评分类型 */
	private String levelsType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFinalValue() {
		return finalValue;
	}

	public void setFinalValue(String finalValue) {
		this.finalValue = finalValue;
	}

	public String getFinalName() {
		return finalName;
	}

	public void setFinalName(String finalName) {
		this.finalName = finalName;
	}

	private String id;
	private String finalValue;
	private String finalName;

	@Override
	public String toString() {
		// Prints only the level fields, so the dimension fields such as id, name and the nested
		// levels do not appear.
		return "ScoreLevelBean{levelsId='" + levelsId + "', levelsName='"
				+ levelsName + "', levelsType='" + levelsType + "', sortIndex='"
				+ sortIndex + "', value='" + value + "', tip='" + tip
				+ "', isSelect=" + isSelect + "}";
	}



	/**
	 * @return the sortIndex
	 */
	public String getSortIndex() {
		return sortIndex;
	}

	/**
	 * @param sortIndex
	 *            the sortIndex to set
	 */
	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * @return the levelsId
	 */
	public String getLevelsId() {
		// Lowercased on every read, so a JSON id of "Level_A" parsed by getScoreLevelArray is
		// submitted back as "level_a". levelsId must be non-null here or toLowerCase throws.
		return this.levelsId.toLowerCase();
	}

	/**
	 * @param levelsId
	 *            the levelsId to set
	 */
	public void setLevelsId(String levelsId) {
		this.levelsId = levelsId;
	}

	/**
	 * @return the levelsName
	 */
	public String getLevelsName() {
		return levelsName;
	}

	/**
	 * @param levelsName
	 *            the levelsName to set
	 */
	public void setLevelsName(String levelsName) {
		this.levelsName = levelsName;
	}

	/**
	 * @return the levelsType
	 */
	public String getLevelsType() {
		return levelsType;
	}

	/**
	 * @param levelsType
	 *            the levelsType to set
	 */
	public void setLevelsType(String levelsType) {
		this.levelsType = levelsType;
	}

	/**
	 * 作用：解析转换成相应的实体类并放在数组中返回 参数：String json
	 * 返回：ArrayList<ScoreLevelBean>
	 */
	public static ArrayList<ScoreLevelBean> getScoreLevelArray(String json) {
		ArrayList<ScoreLevelBean> myArrList = new ArrayList<ScoreLevelBean>();
		try {
			// A malformed or empty string makes this constructor throw, and the method then
			// returns the still-empty list. Keys missing from an element become empty strings
			// through optString.
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				ScoreLevelBean mScoreLevelBean = new ScoreLevelBean();
				// The JSON keys id, name and type fill levelsId, levelsName and levelsType, not
				// the id, name and type fields.
				mScoreLevelBean.setLevelsId(jsonArray.optJSONObject(i).optString("id"));
				mScoreLevelBean.setLevelsName(jsonArray.optJSONObject(i).optString("name"));
				mScoreLevelBean.setLevelsType(jsonArray.optJSONObject(i).optString("type"));
				mScoreLevelBean.setValue(jsonArray.optJSONObject(i).optString("value"));
				mScoreLevelBean.setSortIndex(jsonArray.optJSONObject(i).optString("sortIndex"));
				mScoreLevelBean.setTip(jsonArray.optJSONObject(i).optString("tip"));
				myArrList.add(mScoreLevelBean);
			}

			return myArrList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myArrList;
	}

	/**
	 * 作用：生成 评分维度 提交需要的json对象 参数：ScoreLevelBean 返回：JSONObject
	 */
	public static JSONObject createScoreLevelRequestJson(ScoreLevelBean mScoreLevelBean) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Writes the same six keys that getScoreLevelArray reads, so a parse followed by a
			// rebuild keeps the values, except that id comes back lowercased.
			jsonObject.put("id", mScoreLevelBean.getLevelsId());
			jsonObject.put("name", mScoreLevelBean.getLevelsName());
			jsonObject.put("type", mScoreLevelBean.getLevelsType());
			jsonObject.put("value", mScoreLevelBean.getValue());
			jsonObject.put("sortIndex", mScoreLevelBean.getSortIndex());
			jsonObject.put("tip", mScoreLevelBean.getTip());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 作用：生成 评分维度集合 提交需要的json数组对象
	 * 参数：ArrayList<ScoreLevelBean>
	 * 返回：JSONArray
	 */
	public static JSONArray createScoreLevelJsonArray(ArrayList<ScoreLevelBean> scoreLevelArray) {
		JSONArray jsonArray = new JSONArray();
		// Keeps list order; an empty list gives an empty array.
		for (ScoreLevelBean bean : scoreLevelArray) {
			JSONObject jsonObject = createScoreLevelRequestJson(bean);
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(levelsId);
		dest.writeString(levelsName);
		dest.writeString(levelsType);
		dest.writeString(sortIndex);
		dest.writeString(value);
		dest.writeString(tip);
		// isSelect travels as one byte, 1 for true and 0 for false; the Parcel constructor treats
		// any non-zero byte as true.
		dest.writeByte((byte) (isSelect ? 1 : 0));

		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(finalValue);
		dest.writeString(finalName);
		dest.writeInt(examplePosition);
		dest.writeTypedList(scoreExamples);
		dest.writeString(periodName);
		dest.writeTypedList(levels);
	}


	/**
	 * Steps up by one with no check against the size of scoreExamples, so three calls from 0 give
	 * 3 even when only two examples exist.
	 */
	public void addExamplePosition() {
		examplePosition++;
	}

	/**
	 * Steps down by one, also unchecked, so repeated calls from 0 go negative.
	 */
	public void lessExamplePosition() {
		examplePosition--;
	}
}
