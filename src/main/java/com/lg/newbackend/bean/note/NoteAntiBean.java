/*
 * Holds two lists of DomainInAntiBean, has_domains and no_domains, together with an enrollment
 * record, and can turn either list into display abbreviations.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.bean.student.ChildInAntiBean;

import java.util.ArrayList;
import java.util.List;

public class NoteAntiBean implements Parcelable {

    protected List<DomainInAntiBean> has_domains;
    protected List<DomainInAntiBean> no_domains;
    protected ChildInAntiBean enrollment;

    /**
     * Both lists start empty so CREATOR can read straight into them and getAbbreviationList can
     * iterate them directly.
     */
    public NoteAntiBean() {
        has_domains = new ArrayList<>();
        no_domains = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is has_domains, no_domains, enrollment; createFromParcel reads them back in
        // exactly this sequence.
        dest.writeTypedList(this.has_domains);
        dest.writeTypedList(this.no_domains);
        dest.writeParcelable(this.enrollment, 0);
    }

    public static final Parcelable.Creator<NoteAntiBean> CREATOR = new Parcelable.Creator<NoteAntiBean>() {
        @Override
        public NoteAntiBean createFromParcel(Parcel source) {
            NoteAntiBean noteAntiBean = new NoteAntiBean();
            source.readTypedList(noteAntiBean.has_domains, DomainInAntiBean.CREATOR);
            source.readTypedList(noteAntiBean.no_domains, DomainInAntiBean.CREATOR);
            // ChildInAntiBean's class loader is used to find its CREATOR; a null enrollment
            // written by writeParcelable reads back as null.
            noteAntiBean.enrollment = source.readParcelable(ChildInAntiBean.class.getClassLoader());
            return noteAntiBean;
        }

        @Override
        public NoteAntiBean[] newArray(int size) {
            return new NoteAntiBean[size];
        }
    };

    public ChildInAntiBean getChildren() {
        return enrollment;
    }

    /**
     * true selects has_domains and false selects no_domains; each entry falls back to the domain
     * name when its abbreviation is empty.
     */
    public List<String> getAbbreviationList(boolean getHasDomains) {
        List<String> abbreviationList = new ArrayList<>();
        if (getHasDomains) {
            for (DomainInAntiBean domainInAntiBean : has_domains) {
                abbreviationList.add(domainInAntiBean.getAbbreviation());
            }
        } else {
            for (DomainInAntiBean domainInAntiBean : no_domains) {
                abbreviationList.add(domainInAntiBean.getAbbreviation());
            }
        }
        return abbreviationList;
    }


}
