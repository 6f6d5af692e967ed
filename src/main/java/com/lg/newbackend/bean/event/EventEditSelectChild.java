/*
 * Holds one selectable entry: its own id and name, plus the id and name of a group and of an
 * organize entry, all as plain strings. Each accessor reads or writes one field with no checks, so
 * every value stays null until set.
 */
package com.lg.newbackend.bean.event;

public class EventEditSelectChild {

    /**
     * The fields are package-private, so classes in this package can reach them without the
     * getters.
     */
    String groupId;
    String organizeId;
    String groupName;
    String organizeName;
    String id;
    String name;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOrganizeId() {
        return organizeId;
    }

    public void setOrganizeId(String organizeId) {
        this.organizeId = organizeId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    public String getId() {
        return id;
    }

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
