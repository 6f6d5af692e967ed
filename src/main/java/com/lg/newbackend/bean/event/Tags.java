/*
 * Groups three lists of picker choices (centers, classes and children), each entry carrying an id
 * and a name. The lists are set whole, by reference, and each nested bean exposes only its name
 * for reading.
 */
package com.lg.newbackend.bean.event;

import java.util.List;

/**
 * What was chosen in the child picker, by name: whole centers, whole classes and single children.
 */
public class Tags {
    /**
     * The lists stay null until their setters are called; nothing here creates empty ones.
     */
    private List<SelectCentersBean> selectCenters;
    private List<SelectGroupsBean> selectGroups;
    private List<SelectChildrenBean> selectChildren;

    public void setSelectCenters(List<SelectCentersBean> selectCenters) {
        this.selectCenters = selectCenters;
    }

    public void setSelectGroups(List<SelectGroupsBean> selectGroups) {
        this.selectGroups = selectGroups;
    }

    public void setSelectChildren(List<SelectChildrenBean> selectChildren) {
        this.selectChildren = selectChildren;
    }

    public static class SelectCentersBean {
        private String id;
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class SelectGroupsBean {
        private String id;
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Unlike the center and class entries, a child entry keeps the ids of its class and its center
     * alongside its own.
     */
    public static class SelectChildrenBean {
        private String id;
        private String name;
        private String groupId;
        private String centerId;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setCenterId(String centerId) {
            this.centerId = centerId;
        }
    }
}
