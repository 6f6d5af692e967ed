/*
 * Holds DomainInAntiBean measures in three groups: rated, partially rated and unrated. It carries
 * them across Android Parcel boundaries. Each getter replaces a null field with a new empty list
 * and stores it, so callers always get a list. writeToParcel and CREATOR must handle the three
 * lists in the same order (rated, partial, unrated), or the groups would be swapped after
 * unparcelling.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ObservateMeasureBean implements Parcelable {
    protected List<DomainInAntiBean> ratedMeasures = new ArrayList<>();
    protected List<DomainInAntiBean> partiallyRatedMeasures = new ArrayList<>();
    protected List<DomainInAntiBean> unratedMeasures = new ArrayList<>();

    /**
     * Lazily restores the list if it was nulled, so callers can add to the result directly.
     */
    public List<DomainInAntiBean> getRatedMeasures() {
        if (ratedMeasures == null)
            ratedMeasures = new ArrayList<>();
        return ratedMeasures;
    }

    public List<DomainInAntiBean> getPartiallyRatedMeasures() {
        if (partiallyRatedMeasures == null)
            partiallyRatedMeasures = new ArrayList<>();
        return partiallyRatedMeasures;
    }

    public List<DomainInAntiBean> getUnratedMeasures() {
        if (unratedMeasures == null)
            unratedMeasures = new ArrayList<>();
        return unratedMeasures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ratedMeasures);
        dest.writeTypedList(partiallyRatedMeasures);
        dest.writeTypedList(unratedMeasures);
    }

    public static final Creator<ObservateMeasureBean> CREATOR = new Creator<ObservateMeasureBean>() {
        @Override
        public ObservateMeasureBean createFromParcel(Parcel source) {
            ObservateMeasureBean bean = new ObservateMeasureBean();
            // The field initialisers have already made the three lists, so readTypedList fills
            // them in place, in the order writeToParcel wrote them.
            source.readTypedList(bean.ratedMeasures, DomainInAntiBean.CREATOR);
            source.readTypedList(bean.partiallyRatedMeasures, DomainInAntiBean.CREATOR);
            source.readTypedList(bean.unratedMeasures, DomainInAntiBean.CREATOR);
            return bean;
        }

        @Override
        public ObservateMeasureBean[] newArray(int size) {
            return new ObservateMeasureBean[size];
        }
    };
}
