/*
 * An immutable time zone entry (id, name, zone and raw offset) with a mutable selection flag, for
 * passing between components and sorting. Parcelling writes and reads the fields in the same
 * order, and compareTo orders entries by raw offset.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeZoneBean implements Comparable<TimeZoneBean>, Parcelable{

	public static Parcelable.Creator<TimeZoneBean> CREATOR = new Parcelable.Creator<TimeZoneBean>() {
		public TimeZoneBean createFromParcel(Parcel source) {
			return new TimeZoneBean(source);
		}

		public TimeZoneBean[] newArray(int size) {
			return new TimeZoneBean[size];
		}
	};

	private String id;
	private String name;
	private String timezone;
	private int rawOffSet;
	/**
	 * The selection flag is not set by the constructor and starts false, but it is parcelled, so a
	 * selection survives a round trip.
	 */
	private boolean isSelected;

	public TimeZoneBean(String id, String name, String timezone, int rawOffSet){
		this.id = id;
		this.name = name;
		this.timezone = timezone;
		this.rawOffSet = rawOffSet;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTimezone() {
		return timezone;
	}

	public int getRawOffSet() {
		return rawOffSet;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String showInfo(){
		return getName() + ", " + getTimezone();
	}

	@Override
	public String toString() {
		return id;
	}

	@Override
	public int compareTo(TimeZoneBean another) {
		// Sorts ascending by offset. With offsets -5 and 1 the result is -6, so the first entry
		// comes first.
		return this.rawOffSet - another.getRawOffSet();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(timezone);
		dest.writeInt(rawOffSet);
		// The flag is stored as one byte, and the reader treats any non-zero byte as true.
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);

	}

	private TimeZoneBean(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.timezone = in.readString();
		this.rawOffSet = in.readInt();
		this.isSelected = in.readByte() != 0;
	}
}
