package com.hyphenate.chat;

import java.util.List;

/**
 * Stand-in for the Hyphenate IM SDK's EMCursorResult: one page of a paged answer, and the cursor of
 * the next page (empty after the last).
 */
public class EMCursorResult<T> {

    private final List<T> data;
    private final String cursor;

    EMCursorResult(List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public List<T> getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }
}
