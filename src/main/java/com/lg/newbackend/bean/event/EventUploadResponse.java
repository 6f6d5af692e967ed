/*
 * Holds an id and four local timestamps as strings, each null until set and returned unchanged by
 * its getter. The sample above shows the timestamps without a zone suffix; nothing here parses or
 * checks them.
 */
package com.lg.newbackend.bean.event;

public class EventUploadResponse {


    /**
     * createAtLocal : 0001-01-01T00:00:00
     * fromAtLocal : 0001-01-01T00:00:00
     * id : 00000000-0000-0000-0000-000000000000
     * toAtLocal : 0001-01-01T00:00:00
     * updateAtLocal : 0001-01-01T00:00:00
     */

    private String createAtLocal;
    private String fromAtLocal;
    /**
     * A String with no format check.
     */
    private String id;
    private String toAtLocal;
    private String updateAtLocal;

    public String getCreateAtLocal() {
        return createAtLocal;
    }

    public void setCreateAtLocal(String createAtLocal) {
        this.createAtLocal = createAtLocal;
    }

    public String getFromAtLocal() {
        return fromAtLocal;
    }

    public void setFromAtLocal(String fromAtLocal) {
        this.fromAtLocal = fromAtLocal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToAtLocal() {
        return toAtLocal;
    }

    public void setToAtLocal(String toAtLocal) {
        this.toAtLocal = toAtLocal;
    }

    public String getUpdateAtLocal() {
        return updateAtLocal;
    }

    public void setUpdateAtLocal(String updateAtLocal) {
        this.updateAtLocal = updateAtLocal;
    }
}
