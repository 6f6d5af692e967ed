/*
 * Parcelable domain tag carrying an id, name, abbreviation, a note count and an example flag, in
 * the form that NoteStatusBean counts and sorts. getId and toString both return the id in lower
 * case, and getAbbreviation falls back to the name, so callers comparing ids or showing labels see
 * these derived values rather than the raw fields.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.support.enums.TagType;
import com.lg.newbackend.support.interfaces.Clone;
import com.lg.newbackend.support.interfaces.TagFeaturer;

public class DomainInAntiBean implements Parcelable,TagFeaturer,Clone<DomainInAntiBean> {

    private String id;
    private String name;
    private String abbreviation;

    /**
     * Starts at zero; NoteStatusBean.getLocalStatusBean overwrites it with the number of
     * observations that mention this domain.
     */
    private int noteCount = 0;

    private boolean hasExample;

    public DomainInAntiBean(){

    }

    public boolean isHasExample() {
        return hasExample;
    }

    public void setHasExample(boolean hasExample) {
        this.hasExample = hasExample;
    }

    /**
     * Write order must stay identical to the Parcel constructor: id, name, abbreviation,
     * noteCount, hasExample.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.abbreviation);
        dest.writeInt(this.noteCount);
        // The flag travels as a single byte, 1 for true and 0 for false, and the Parcel
        // constructor treats any non-zero byte as true.
        dest.writeByte(this.hasExample ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<DomainInAntiBean> CREATOR = new Parcelable.Creator<DomainInAntiBean>() {
        @Override
        public DomainInAntiBean createFromParcel(Parcel source) {
            return new DomainInAntiBean(source);
        }

        @Override
        public DomainInAntiBean[] newArray(int size) {
            return new DomainInAntiBean[size];
        }
    };

    private DomainInAntiBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.abbreviation = in.readString();
        this.noteCount = in.readInt();
        this.hasExample = in.readByte() != 0;
    }

    public DomainInAntiBean(String id, String name, String abbreviation, int noteCount) {
        this.id = id;
        this.name = name;
        this.abbreviation = abbreviation;
        this.noteCount = noteCount;
    }

    @Override
    public DomainInAntiBean clone() {
        DomainInAntiBean domainInAntiBean = new DomainInAntiBean();

        domainInAntiBean.id = this.id;
        domainInAntiBean.name = this.name;
        domainInAntiBean.abbreviation = this.abbreviation;
        domainInAntiBean.noteCount = this.noteCount;

        return domainInAntiBean;
    }

    public String getId() {
        // A null id is replaced by an empty string in the field itself, so this getter changes
        // state and never returns null; the result is lower-cased, e.g. "AbC" comes back as "abc".
        if(id==null)
            id="";
        return id.toLowerCase();
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTagName() {
        return name;
    }

    @Override
    public TagType getTagType() {
        return TagType.PORTFOLIO;
    }

    public String getAbbreviation() {
        // A null or empty abbreviation falls back to the full name, so with abbreviation "" and
        // name "Math" the label is "Math".
        return TextUtils.isEmpty(abbreviation) ? name : abbreviation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return getId();
    }
}
