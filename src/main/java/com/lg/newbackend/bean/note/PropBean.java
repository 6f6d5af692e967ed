/*
 * Stores one property as two strings, carried through a Parcel by writeToParcel and CREATOR and
 * copied by clone.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.support.interfaces.Clone;

/**
 * 描述：属性实体，以key-value形式保存一条属性
 */
public class PropBean implements Parcelable, Clone<PropBean> {

	/**
	 * Reads the key and then the value, the same order writeToParcel writes them; a null string is
	 * kept as null by Parcel.
	 */
	public static final Parcelable.Creator<PropBean> CREATOR = new Parcelable.Creator<PropBean>() {
		@Override
		public PropBean createFromParcel(Parcel source) {
			PropBean bean = new PropBean();
			bean.meta_key = source.readString();
			bean.meta_value = source.readString();
			return bean;
		}

		@Override
		public PropBean[] newArray(int size) {
			return new PropBean[size];
		}

	};
	private String meta_key;
	private String meta_value;

	public PropBean() {
	}

	public PropBean(String key, String value) {
		meta_key = key;
		meta_value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(meta_key);
		dest.writeString(meta_value);
	}

	public String getMeta_key() {
		return meta_key;
	}

	public String getMeta_value() {
		return meta_value;
	}

	@Override
	public String toString() {
		// Example output: key "color" and value "red" give "meta_key:color, meta_value:red".
		return "meta_key:" + meta_key + ", meta_value:" + meta_value;
	}

	@Override
	public PropBean clone() {
		return new PropBean(meta_key, meta_value);
	}
}
