/*
 * Sortable alias entry that pairs a type and a name with an order. Sorting ranks first by the
 * index AliasEnum gives the type, then by order ascending. getName prefers a non-empty displayName
 * over the raw name, while getName2 always returns the raw name.
 */
package com.lg.newbackend.bean.student;

import android.text.TextUtils;

import com.lg.newbackend.support.enums.AliasEnum;

public class AliasBean implements Comparable<AliasBean> {
    private String type;
    // 排序规则：1.type 对应的索引  2.order 的等级
    private int order;
    private String name;
    private int typeIndex;
    private String displayName;

     public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    public AliasBean(int order, String name) {
        this.order = order;
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    public String getName2() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(AliasBean another) {
        typeIndex = getTypeIndex(this.type);
        another.setTypeIndex(getTypeIndex(another.getType()));

        if (typeIndex > another.getTypeIndex()) {
            return 1;
        } else {
            if (typeIndex == another.getTypeIndex()) {
                if (this.order > another.getOrder()) {
                    return 1;
                } else if (this.order == another.getOrder()) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    }

    private int getTypeIndex(String type) {
        return AliasEnum.getIndex(type);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AliasBean) {
            AliasBean ob = (AliasBean) o;
            return TextUtils.equals(type, ob.getType()) && order == ob.getOrder() && name.equals(ob.getName2());
        }

        String obj = o.toString().trim();
        return obj.equals(name.trim());

    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
