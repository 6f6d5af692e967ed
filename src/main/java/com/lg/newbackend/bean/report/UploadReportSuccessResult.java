/*
 * Holds an id, a type and three time strings: local creation and update times and a UTC creation
 * time. Each has a getter and setter, and no parsing or conversion is done, so the strings come
 * back exactly as they were set.
 */
package com.lg.newbackend.bean.report;

public class UploadReportSuccessResult {
    private String createAtLocal;
    private String updateAtLocal;
    private String id ;
    private String type;
    private String create_at_utc;

    public String getCreateAtLocal() {
        return createAtLocal;
    }

    public void setCreateAtLocal(String createAtLocal) {
        this.createAtLocal = createAtLocal;
    }

    public String getUpdateAtLocal() {
        return updateAtLocal;
    }

    public void setUpdateAtLocal(String updateAtLocal) {
        this.updateAtLocal = updateAtLocal;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_at_utc() {
        return create_at_utc;
    }

    public void setCreate_at_utc(String create_at_utc) {
        this.create_at_utc = create_at_utc;
    }

    public void setId(String id) {
        this.id = id;
    }
}
