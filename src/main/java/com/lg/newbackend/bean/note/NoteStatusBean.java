/*
 * Sorts each domain collected from a portfolio into unobserved, rated, partially rated or unrated
 * for one student, using local observations and stored scores. getLocalStatusBean does the
 * counting and fills the buckets through the add methods, setting each domain's note count along
 * the way. The result can pass through a Parcel, with the unobserved list written directly and the
 * three observed buckets held inside an ObservateMeasureBean.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.support.database.dao.ScoreDao;

import java.util.ArrayList;
import java.util.List;

public class NoteStatusBean implements Parcelable {

    protected String studentId;

    protected List<DomainInAntiBean> unobservedMeasures;
    protected ObservateMeasureBean observedMeasure;

    public NoteStatusBean() {
        unobservedMeasures = new ArrayList<>();
        observedMeasure = new ObservateMeasureBean();
    }

    /**
     * Each add method recreates its container if it has become null, for example after a parcel
     * carried a null observedMeasure.
     */
    public void addUnobserved(DomainInAntiBean domainInAntiBean) {
        if (unobservedMeasures == null)
            unobservedMeasures = new ArrayList<>();
        unobservedMeasures.add(domainInAntiBean);
    }

    public void addRated(DomainInAntiBean domainInAntiBean) {
        if (observedMeasure == null)
            observedMeasure = new ObservateMeasureBean();
        observedMeasure.getRatedMeasures().add(domainInAntiBean);
    }

    public void addPartiallyRated(DomainInAntiBean domainInAntiBean) {
        if (observedMeasure == null)
            observedMeasure = new ObservateMeasureBean();
        observedMeasure.getPartiallyRatedMeasures().add(domainInAntiBean);
    }

    public void addUnrated(DomainInAntiBean domainInAntiBean) {
        if (observedMeasure == null)
            observedMeasure = new ObservateMeasureBean();
        observedMeasure.getUnratedMeasures().add(domainInAntiBean);
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public ObservateMeasureBean getObservedMeasure() {
        return observedMeasure;
    }

    public List<DomainInAntiBean> getUnobservedMeasures() {
        return unobservedMeasures;
    }


    public static NoteStatusBean getLocalStatusBean(String studentId, PortfolioBean portfolioBean, List<ObservationBean> observationBeans) {
        NoteStatusBean noteStatusBean = new NoteStatusBean();
        List<DomainInAntiBean> domainInAntiBeanList = new ArrayList<>();
        // Fills the given list with the portfolio's domains; those same beans are then changed by
        // setNoteCount below.
        PortfolioBean.getAllChildBeanList(portfolioBean, domainInAntiBeanList);
        for (DomainInAntiBean domainInAntiBean : domainInAntiBeanList) {
            int noteCount = 0;
            int ratedCount = 0;
            for (ObservationBean observationBean : observationBeans) {
                // An observation counts for a domain when its domain id value contains the
                // domain's lower-cased id; ScoreDao then decides whether this student has a score
                // for that domain on that observation.
                if (observationBean.getDomainIdStr().contains(domainInAntiBean.getId())) {
                    noteCount++;
                    if (ScoreDao.isDomainScore(studentId, domainInAntiBean.getId(), observationBean.getId_str())) {
                        ratedCount++;
                    }
                }
            }
            // Example: a domain in 3 observations with 1 scored gets noteCount 3 and goes to
            // partially rated; 3 of 3 is rated, 0 of 3 is unrated, and 0 observations leaves
            // noteCount untouched and marks the domain unobserved.
            if (noteCount > 0) {
                domainInAntiBean.setNoteCount(noteCount);
                if (ratedCount == 0) {
                    noteStatusBean.addUnrated(domainInAntiBean);
                } else if (ratedCount == noteCount) {
                    noteStatusBean.addRated(domainInAntiBean);
                } else {
                    noteStatusBean.addPartiallyRated(domainInAntiBean);
                }
            } else
                noteStatusBean.addUnobserved(domainInAntiBean);
        }
        return noteStatusBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.studentId);
        dest.writeTypedList(this.unobservedMeasures);
        dest.writeParcelable(this.observedMeasure, 0);
    }

    public static final Parcelable.Creator<NoteStatusBean> CREATOR = new Parcelable.Creator<NoteStatusBean>() {
        @Override
        public NoteStatusBean createFromParcel(Parcel source) {
            // The no-arg constructor supplies the empty list that readTypedList fills; the default
            // observedMeasure it creates is then replaced by the parcelled one, which reads back
            // null if null was written.
            NoteStatusBean noteStatusBeans = new NoteStatusBean();
            noteStatusBeans.setStudentId(source.readString());
            source.readTypedList(noteStatusBeans.unobservedMeasures, DomainInAntiBean.CREATOR);
            noteStatusBeans.observedMeasure = source.readParcelable(ObservateMeasureBean.class.getClassLoader());
            return noteStatusBeans;
        }

        @Override
        public NoteStatusBean[] newArray(int size) {
            return new NoteStatusBean[size];
        }
    };
}
