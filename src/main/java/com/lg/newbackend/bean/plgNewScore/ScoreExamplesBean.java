/*
 * Holds one example's name, a column count and a list of strings, and can be sent inside an
 * Android Parcel. CREATOR calls the protected constructor, which reads back what writeToParcel
 * wrote.
 */
package com.lg.newbackend.bean.plgNewScore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScoreExamplesBean implements Parcelable {
    private String exampleName;
    private int columnSize;
    private List<String> content;

    /**
     * Reads in exactly the order writeToParcel writes: string, int, then string list. Changing the
     * order on one side without the other shifts every later field and corrupts the read.
     */
    protected ScoreExamplesBean(Parcel in) {
        exampleName = in.readString();
        columnSize = in.readInt();
        content = in.createStringArrayList();
    }

    public static final Creator<ScoreExamplesBean> CREATOR = new Creator<ScoreExamplesBean>() {
        @Override
        public ScoreExamplesBean createFromParcel(Parcel in) {
            return new ScoreExamplesBean(in);
        }

        @Override
        public ScoreExamplesBean[] newArray(int size) {
            return new ScoreExamplesBean[size];
        }
    };

    public String getExampleName() {
        return exampleName;
    }

    public void setExampleName(String exampleName) {
        this.exampleName = exampleName;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exampleName);
        dest.writeInt(columnSize);
        dest.writeStringList(content);
    }
}
