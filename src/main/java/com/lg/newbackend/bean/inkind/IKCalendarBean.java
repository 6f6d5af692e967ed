package com.lg.newbackend.bean.inkind;

import java.util.ArrayList;
import java.util.List;

/**
 * A year of the month picker, with its months.
 */
public class IKCalendarBean {
    private int year;
    private List<IKMonth> months = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public List<IKMonth> getMonths() {
        return months;
    }

    /**
     * A month cell: its name, number and first day, whether it is chosen, and how it is marked in
     * the chosen range (1 plain, 2 single, 3 start, 5 end, 6 inside).
     */
    public static class IKMonth {
        private String name;
        private int month;
        private String time;
        private boolean select;
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
