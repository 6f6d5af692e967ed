/*
 * Holds two lists of school-year entries, split into those already set and those not yet set, plus
 * three public string constants. Each entry carries a selection flag, a display name, a value and
 * a school year. The classes only store and return what their setters or a deserializer give them;
 * nothing here is parcelled.
 */
package com.lg.newbackend.bean.periodGroup;

import java.util.List;

/**
 * @description:学年信息
 */
public class SchoolYearsBean {

    /**
     * Public string constants. Nothing in this class reads them or compares against them.
     */
    public static final String LAST = "last";
    public static final String CURRENT = "current";
    public static final String NEXT = "next";

    private List<SetSchoolYearsBean> settedSchoolYears;//已经设置过的学年
    private List<SetSchoolYearsBean> unSettedSchoolYears;//未设置

    public List<SetSchoolYearsBean> getSettedSchoolYears() {
        return settedSchoolYears;
    }

    public void setSettedSchoolYears(List<SetSchoolYearsBean> settedSchoolYears) {
        this.settedSchoolYears = settedSchoolYears;
    }

    public List<SetSchoolYearsBean> getUnSettedSchoolYears() {
        return unSettedSchoolYears;
    }

    public void setUnSettedSchoolYears(List<SetSchoolYearsBean> unSettedSchoolYears) {
        this.unSettedSchoolYears = unSettedSchoolYears;
    }

    /**
     * One school-year entry, used in both lists. Its isSelect flag is changed through setSelect
     * and starts as false.
     */
    public static class SetSchoolYearsBean {
        private boolean isSelect;//是否选中
        private String name;//显示的名字
        private String value;
        private String schoolYear;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSchoolYear() {
            return schoolYear;
        }

        public void setSchoolYear(String schoolYear) {
            this.schoolYear = schoolYear;
        }
    }
}
