/*
 * Pairs an enrollment id with that enrollment's rating periods and parcels both. If no id has been
 * set, getEnrollmentId falls back to the first period's enrollment id and caches it in the field.
 * The id is lowercased when set and again when read.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildPeriodsBean implements Parcelable {
    private String enrollmentId;
    private List<PeriodsBean> ratingPeriods = new ArrayList<>();

    public String getEnrollmentId() {
        // For example, with a null id and a first period whose id is "ABC", the field stores "ABC"
        // and the method returns "abc". With no periods it stores and returns "".
        if (TextUtils.isEmpty(enrollmentId)) {
            if (ratingPeriods.isEmpty()) {
                enrollmentId = "";
            } else {
                enrollmentId = ratingPeriods.get(0).getEnrollmentId();
            }
        }
        return enrollmentId.toLowerCase();
    }

    public void setEnrollmentId(String enrollmentId) {
        // enrollmentId must not be null, because toLowerCase on null throws NullPointerException.
        this.enrollmentId = enrollmentId.toLowerCase();
    }

    public List<PeriodsBean> getRatingPeriods() {
        if (ratingPeriods == null) {
            ratingPeriods = new ArrayList<>();
        }
        return ratingPeriods;
    }

    public void setRatingPeriods(List<PeriodsBean> ratingPeriods) {
        this.ratingPeriods = ratingPeriods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.enrollmentId);
        dest.writeTypedList(this.ratingPeriods);
    }

    public static final Parcelable.Creator<ChildPeriodsBean> CREATOR = new Parcelable.Creator<ChildPeriodsBean>() {
        @Override
        public ChildPeriodsBean createFromParcel(Parcel source) {
            // The periods are read into the list created by the field initializer, in the same
            // order writeToParcel used.
            ChildPeriodsBean bean = new ChildPeriodsBean();
            bean.enrollmentId = source.readString();
            source.readTypedList(bean.ratingPeriods, PeriodsBean.CREATOR);
            return bean;
        }

        @Override
        public ChildPeriodsBean[] newArray(int size) {
            return new ChildPeriodsBean[size];
        }
    };
}
