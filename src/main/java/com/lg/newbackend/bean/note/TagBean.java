/*
 * Models a note tag as a type and a value. When its id is empty, the id is looked up by value in
 * the global summary-note tag pool. equals and hashCode use the type:value string, so id and
 * selection state play no part in equality, and clone copies only type and value. The Parcel form
 * carries id, type and value in that order; isSelected is transient and is not parcelled.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.enums.TagType;
import com.lg.newbackend.support.interfaces.Clone;
import com.lg.newbackend.support.interfaces.TagFeaturer;

import java.util.List;

public class TagBean implements Parcelable, Clone<TagBean>, TagFeaturer
{
	private transient boolean isSelected = false;
	private String id;
	private String type;// WorkSample and CustomTag(custom tag)
	private String value;
	public static String DEFULT = "DefaultNote";
	public static String SUMMARY = "SummaryNote";

	public TagBean() {
	}

	public TagBean(String type, String value) {
		this.type = type;
		this.value = value;
	}

	public TagBean(String id, String type, String value) {
		this.id = id;
		this.type = type;
		this.value = value;
	}

	public static final Parcelable.Creator<TagBean> CREATOR = new Parcelable.Creator<TagBean>() {
		public TagBean createFromParcel(Parcel in) {
			TagBean tagBean = new TagBean();
			tagBean.id = in.readString();
			tagBean.type = in.readString();
			tagBean.value = in.readString();
			return tagBean;
		}

		public TagBean[] newArray(int size) {
			return new TagBean[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(value);
	}

	public String getId() {
		// Stores a found id, so the pool is searched again only while the lookup keeps returning
		// an empty string.
		if (TextUtils.isEmpty(id)) {
			id = parseIdBaseOnValue();
		}
		return id;
	}

	/**
	 * 作用：id为空时，根据value去全局标签池中寻找id
	 * 函数名：parseIdBaseOnValue
	 * 参数：
	 * 返回值： String
	 */
	private String parseIdBaseOnValue() {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		// The first tag in the summary-note pool with an equal value and a set id wins. The pool
		// list must not be null.
		List<TagBean> allTag = GlobalData.getInstance().getSummaryNoteTagList();
		for (TagBean tagBean : allTag) {
			if (value.equals(tagBean.getValue()) && !TextUtils.isEmpty(tagBean.id)) {
				return tagBean.id;
			}
		}
		return "";
	}

	public String getTagName() {
		return value;
	}

	public TagType getTagType() {
		// Only the strings WorkSample and CustomTag map to a TagType; any other type, including
		// DefaultNote and SummaryNote, gives null.
		if ("WorkSample".equals(type)) {
			return TagType.WORKSAMPLE;
		} else if ("CustomTag".equals(type)) {
			return TagType.CUSTOMTAG;
		}
		return null;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * 作用：判断是否是默认笔记的标签
	 */
	public boolean isDefaultTag() {
		return TagBean.DEFULT.equals(type);
	}

	public String toString() {
		return type + ":" + value;
	}

	@Override
	public boolean equals(Object d) {
		if (null == d || !(d instanceof TagBean)) {
			return false;
		} else {
			// Tags WorkSample:apple with ids 1 and 2 compare equal. A null type prints as "null",
			// so two null-typed tags with equal values also match.
			return toString().equals(d.toString());
		}
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public TagBean clone() {
		return new TagBean(type, value);
	}
}
