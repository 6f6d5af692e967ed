package com.lg.newbackend.bean.event;

import java.util.List;

/**
 * The events of the chosen classes whose time overlaps the time of the event being saved.
 */
public class CheckTimeResponse {
    private List<ConflictEventsBean> conflictEvents;

    public List<ConflictEventsBean> getConflictEvents() {
        return conflictEvents;
    }

    public static class ConflictEventsBean {
        private String name;
        private String from;
        private String to;

        public String getName() {
            return name;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }
}
