/*
 * Parcelable domain attached to a note, carrying an id, name and abbreviation and usable as a tag.
 * Equality and hashing use the id and the name together, so two instances with the same id but
 * different names stay distinct in sets and maps. getDomainInAntBean converts it into the
 * DomainInAntiBean form; unlike that class, getId here keeps the id's original case.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.support.enums.TagType;
import com.lg.newbackend.support.interfaces.Clone;
import com.lg.newbackend.support.interfaces.TagFeaturer;

public class DomainInNoteBean implements Parcelable, Clone<DomainInNoteBean>, TagFeaturer {

    private String id;
    private String name;
    private String abbreviation;

    public DomainInNoteBean() {
    }

    public DomainInNoteBean(String id, String name, String abbreviation, int noteCount) {
        this.id = id;
        this.name = name;
        this.abbreviation = abbreviation;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: id, name, abbreviation;
     * changing one side alone swaps the values.
     */
    private DomainInNoteBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.abbreviation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.abbreviation);
    }

    public static final Creator<DomainInNoteBean> CREATOR = new Creator<DomainInNoteBean>() {
        @Override
        public DomainInNoteBean createFromParcel(Parcel source) {
            return new DomainInNoteBean(source);
        }

        @Override
        public DomainInNoteBean[] newArray(int size) {
            return new DomainInNoteBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if (obj == null)
            return false;
        if (!(obj instanceof DomainInNoteBean))
            return false;
        DomainInNoteBean domainInNoteBean = (DomainInNoteBean) obj;
        // getId turns a null id into an empty string on both sides, so two null ids compare equal;
        // the names must then both be null or be equal strings, and the abbreviation never takes
        // part.
        if (this.getId().equals(domainInNoteBean.getId())) {
            if (this.name == null && domainInNoteBean.getName() == null) {
                isEquals = true;
            } else if (this.name != null) {
                if (this.name.equals(domainInNoteBean.getName()))
                    isEquals = true;
                else
                    isEquals = false;
            } else {
                isEquals = false;
            }
        } else {
            isEquals = false;
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the id hash combined with the name hash, using zero for a null name, so
        // equal beans always get equal hashes.
        int result = getId().hashCode();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        return result;
    }

    @Override
    public DomainInNoteBean clone() {
        DomainInNoteBean domainInNoteBean = new DomainInNoteBean();

        domainInNoteBean.id = this.id;
        domainInNoteBean.name = this.name;
        domainInNoteBean.abbreviation = this.abbreviation;
        return domainInNoteBean;
    }

    public DomainInAntiBean getDomainInAntBean() {
        // The new bean takes these three field values and starts with a note count of zero and the
        // example flag false.
        return new DomainInAntiBean(id, name, abbreviation, 0);
    }


    public String getId() {
        if (id == null)
            id = "";
        return id;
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
