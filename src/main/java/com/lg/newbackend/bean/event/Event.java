/*
 * Holds one event's summary: name, location, cover, status text, start and end times in local and
 * UTC string form, attendance counts, and draft and read flags. It has only plain getters and
 * setters; nothing converts, validates or links the fields.
 */
package com.lg.newbackend.bean.event;

public class Event {

    /**
     * isDraft and isRead use different accessor naming: isDraft/setDraft versus
     * isIsRead/setIsRead.
     */
    private boolean isDraft;

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    /**
     * Counts are plain ints and read 0 until set; sum is stored, not computed from the other
     * counts.
     */
    private int attended;
    /**
     * Local and UTC times are independent strings; setting one form does not update the other, and
     * no format is checked.
     */
    private String fromAtLocal;
    private String fromAtUtc;
    private String id;
    private String location;
    private String coverUrl;
    private String name;
    private int opened;
    private int rsvp;
    private String statue;
    private int sum;
    private String toAtLocal;
    private String toAtUtc;

    public int getAttended() {
        return attended;
    }

    public void setAttended(int attended) {
        this.attended = attended;
    }

    public String getFromAtLocal() {
        return fromAtLocal;
    }

    public void setFromAtLocal(String fromAtLocal) {
        this.fromAtLocal = fromAtLocal;
    }

    public String getFromAtUtc() {
        return fromAtUtc;
    }

    public void setFromAtUtc(String fromAtUtc) {
        this.fromAtUtc = fromAtUtc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOpened() {
        return opened;
    }

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public int getRsvp() {
        return rsvp;
    }

    public void setRsvp(int rsvp) {
        this.rsvp = rsvp;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getToAtLocal() {
        return toAtLocal;
    }

    public void setToAtLocal(String toAtLocal) {
        this.toAtLocal = toAtLocal;
    }

    public String getToAtUtc() {
        return toAtUtc;
    }

    public void setToAtUtc(String toAtUtc) {
        this.toAtUtc = toAtUtc;
    }
  /**
   * Defaults to false until setIsRead is called.
   */
  private boolean isRead;

    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
