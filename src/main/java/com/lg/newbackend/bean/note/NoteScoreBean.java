/*
 * Records one score: the level and comment given to a student for a domain within a note. Scores
 * convert to and from a JSON array string and travel through a Parcel. The getters for the four
 * ids return lower case, so JSON built by getNoteScoreJSONArray carries lower-cased ids while the
 * comment keeps its original case.
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteScoreBean implements Parcelable {
    String studentId;
    String domainId;
    String levelId;
    String comment;
    String noteId;

    @Override
    public String toString() {
        return "NoteScoreBean{" +
                "studentId='" + studentId + '\'' +
                ", domainId='" + domainId + '\'' +
                ", levelId='" + levelId + '\'' +
                ", comment='" + comment + '\'' +
                ", noteId='" + noteId + '\'' +
                '}';
    }

    public NoteScoreBean() {
    }

    /**
     * Copy constructor: takes the five field values exactly as stored, without the lower-casing
     * that the getters apply.
     */
    public NoteScoreBean(NoteScoreBean noteScoreBean){
        this.studentId = noteScoreBean.studentId;
        this.domainId = noteScoreBean.domainId;
        this.levelId = noteScoreBean.levelId;
        this.comment = noteScoreBean.comment;
        this.noteId = noteScoreBean.noteId;
    }

    /**
     * Argument order puts noteId before levelId, which differs from the field declaration order.
     */
    public NoteScoreBean(String studentId, String domainId, String noteId, String levelId, String comment) {
        this.studentId = studentId;
        this.domainId = domainId;
        this.levelId = levelId;
        this.comment = comment;
        this.noteId = noteId;
    }

    public String getNoteId() {
        // Lower-cases on every read while the stored value keeps its case, e.g. "ABC" stays in the
        // field but "abc" is returned.
        return noteId.toLowerCase();
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getStudentId() {
        return studentId.toLowerCase();
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getDomainId() {
        return domainId.toLowerCase();
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getLevelId() {
        return levelId.toLowerCase();
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public static ArrayList<NoteScoreBean> getNoteScoreBeans(String noteScoreString) {
        ArrayList<NoteScoreBean> noteScoreBeans = new ArrayList<>();
        try {
            // Parses the whole string as one JSON array; optString returns an empty string for a
            // missing key, so parsed beans have no null fields.
            JSONArray jsonArray = new JSONArray(noteScoreString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                NoteScoreBean noteScoreBean = new NoteScoreBean();
                noteScoreBean.setStudentId(jsonObject.optString("studentId"));
                noteScoreBean.setDomainId(jsonObject.optString("domainId"));
                noteScoreBean.setNoteId(jsonObject.optString("noteId"));
                noteScoreBean.setLevelId(jsonObject.optString("levelId"));
                noteScoreBean.setComment(jsonObject.optString("comment"));
                noteScoreBeans.add(noteScoreBean);
            }
        } catch (JSONException e) {
            // On malformed JSON the error is printed and the beans read so far are returned: a
            // failure on the third element yields a list of 2, and an unparsable string yields an
            // empty list.
            e.printStackTrace();
        }
        return noteScoreBeans;
    }

    public static JSONArray getNoteScoreJSONArray(ArrayList<NoteScoreBean> noteScoreBeans) {
        // Builds one JSON object per bean in list order, using the same five keys
        // getNoteScoreBeans reads, so the two methods round-trip apart from the case of the ids.
        JSONArray jsonArray = new JSONArray();
        try {
            for (NoteScoreBean noteScoreBean : noteScoreBeans) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("studentId", noteScoreBean.getStudentId());
                jsonObject.put("domainId", noteScoreBean.getDomainId());
                jsonObject.put("noteId", noteScoreBean.getNoteId());
                jsonObject.put("levelId", noteScoreBean.getLevelId());
                jsonObject.put("comment", noteScoreBean.getComment());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            // An exception ends the loop, and the array built up to that point is still returned.
            e.printStackTrace();
        }
        return jsonArray;
    }

    public NoteScoreBean(Parcel in) {
        this.studentId = in.readString();
        this.domainId = in.readString();
        this.noteId = in.readString();
        this.levelId = in.readString();
        this.comment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is studentId, domainId, noteId, levelId, comment, matching the Parcel constructor;
        // changing one side alone mixes up the fields.
        dest.writeString(this.studentId);
        dest.writeString(this.domainId);
        dest.writeString(this.noteId);
        dest.writeString(this.levelId);
        dest.writeString(this.comment);
    }

    public static final Creator<NoteScoreBean> CREATOR = new Creator<NoteScoreBean>() {
        @Override
        public NoteScoreBean createFromParcel(Parcel in) {
            return new NoteScoreBean(in);
        }

        @Override
        public NoteScoreBean[] newArray(int size) {
            return new NoteScoreBean[size];
        }
    };
}
