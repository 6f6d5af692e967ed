/*
 * Describes one period of a student: an id, a date range, a display name, an alias and three
 * flags, and parcels them. The only constructor declared reads from a Parcel, so instances are
 * built through CREATOR or by subclasses and then adjusted with the setters. The strings and the
 * byte-encoded booleans must be read back in exactly the order writeToParcel writes them.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;

public class FailedPeriodBean implements Parcelable {
    private String id;
    private String studentId;
    /**
     * Both dates are kept as the strings given; nothing here parses or checks them.
     */
    private String fromDate;
    private String toDate;
    private String displayName;
    private boolean checked;
    private String alias;
    private boolean unableOverwrite;
    private boolean twoMonthPeriod;

    public boolean isUnableOverwrite() {
        return unableOverwrite;
    }

    public void setUnableOverwrite(boolean unableOverwrite) {
        this.unableOverwrite = unableOverwrite;
    }

    public boolean isTwoMonthPeriod() {
        return twoMonthPeriod;
    }

    public void setTwoMonthPeriod(boolean twoMonthPeriod) {
        this.twoMonthPeriod = twoMonthPeriod;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Each boolean comes back from a single byte where 1 means true and any other value false. The
     * booleans sit between the strings, so alias is read after checked and before unableOverwrite.
     */
    protected FailedPeriodBean(Parcel in) {
        this.id = in.readString();
        this.studentId = in.readString();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.displayName = in.readString();
        this.checked = in.readByte() == 1;
        this.alias = in.readString();
        this.unableOverwrite = in.readByte() == 1;
        this.twoMonthPeriod = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.studentId);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeString(this.displayName);
        // Each boolean is written as one byte, 1 or 0, at the same position the constructor reads
        // it.
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeString(this.alias);
        dest.writeByte((byte) (this.unableOverwrite ? 1 : 0));
        dest.writeByte((byte) (this.twoMonthPeriod ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FailedPeriodBean> CREATOR = new Creator<FailedPeriodBean>() {
        @Override
        public FailedPeriodBean createFromParcel(Parcel in) {
            return new FailedPeriodBean(in);
        }

        @Override
        public FailedPeriodBean[] newArray(int size) {
            return new FailedPeriodBean[size];
        }
    };
}
