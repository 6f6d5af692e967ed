/*
 * Contract for a note-like source giving a date range, a NoteType, a string payload and key-value
 * PropBean properties.
 */
package com.lg.newbackend.bean.note;

import com.lg.newbackend.support.enums.NoteType;

import java.util.List;

public interface Parseable
{
    public String getFrom_date();

    public String getTo_date();

    public NoteType getType();

    public String getPayload();

    public List<PropBean> getProps();
}
