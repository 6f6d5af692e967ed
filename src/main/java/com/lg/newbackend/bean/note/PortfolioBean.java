/*
 * A portfolio tree node carrying an id, names, links, a type and a list of child nodes; a node
 * with no children counts as a leaf domain. Recursive helpers walk the tree. isThisPortfolioDomain
 * collects upper-cased leaf ids to test membership, getAllChildBeanList flattens leaves into
 * DomainInAntiBean, and clone copies the whole subtree. writeToParcel and the Parcel constructor
 * must keep the same field order. isSelected and childDomainIdList are neither parcelled nor
 * cloned. equals and hashCode use only the id, with a null id read as "".
 */
package com.lg.newbackend.bean.note;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.http.asyncHttpTask.NetNewVersionAdapter;
import com.lg.newbackend.support.interfaces.Clone;

import java.util.ArrayList;
import java.util.List;

public class PortfolioBean implements Parcelable, Clone<PortfolioBean> {
    /**
     * id
     */
    private String id;

    /**
     * 名称
     */
    private String name;

    /**
     * 简称
     */
    private String abbreviation;

    /**
     * 父节点id
     */
    private String parent_id;

    private String measure_number;

    /**
     * 图片
     */
    private String icon_url;

    private String link_url;

    /**
     * Starts empty, but setChild_domains can set it to null; getSubportfolio recreates it, so
     * internal code goes through that getter.
     */
    private List<PortfolioBean> child_domains = new ArrayList<>();

    /**
     * 虚构的末级(以当前节点为末级存在)
     */
    private boolean isDummyxtremity = false;

    /**
     * 层级
     */
    private int level = 0;

    /**
     * Selection state read by extractSelectedDomainInNoteBean; a parcelled or cloned copy starts
     * unselected.
     */
    private transient boolean isSelected = false;

    private boolean has_score_template;

    private String type;

    private boolean isMultiType;

    // 排序
    private int sortIndex;

    /**
     * Cache of upper-cased leaf ids. isThisPortfolioDomain never clears it, so ids from earlier
     * calls stay in it, and duplicates are skipped on insert.
     */
    private transient List<String> childDomainIdList;

    public boolean isHas_score_template() {
        return has_score_template;
    }

    public void setHas_score_template(boolean has_score_template) {
        this.has_score_template = has_score_template;
    }

    /**
     * Empty or null input returns false. Otherwise the input is upper-cased and looked up among
     * the leaf ids. Example: a leaf id "ab12" is stored as "AB12", so the input "Ab12" matches. A
     * node with no children contributes its own id.
     */
    public boolean isThisPortfolioDomain(String domainId) {
        if (TextUtils.isEmpty(domainId))
            return false;
        if (childDomainIdList == null)
            childDomainIdList = new ArrayList<>();
        getChildDomainId(childDomainIdList, this);
        Log.d("TAG", "portfolio的子节点个数为：" + childDomainIdList.size());
        return childDomainIdList.contains(domainId.toUpperCase());
    }

    /**
     * Depth-first walk: only leaves add ids, and inner nodes just recurse. getId turns a null id
     * into "", which is added unchanged because upper-casing is skipped for empty strings.
     */
    private void getChildDomainId(List<String> childDomainIdList, PortfolioBean portfolioBean) {
        if (portfolioBean.getSubportfolio().size() == 0) {
            String id = portfolioBean.getId();
            if (!TextUtils.isEmpty(id))
                id = id.toUpperCase();
            if (!childDomainIdList.contains(id))
                childDomainIdList.add(id);
        } else {
            for (PortfolioBean bean : portfolioBean.getSubportfolio()) {
                getChildDomainId(childDomainIdList, bean);
            }
        }
    }

    public PortfolioBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(abbreviation);
        dest.writeString(parent_id);
        dest.writeString(measure_number);
        dest.writeString(icon_url);
        dest.writeString(link_url);
        // Each child is written by its own writeToParcel, so the whole subtree is serialised
        // recursively.
        dest.writeTypedList(getSubportfolio());
        dest.writeInt(level);
        // isDummyxtremity goes out as a one-element boolean array while the other flags use bytes;
        // the constructor must read it back with the same form.
        dest.writeBooleanArray(new boolean[]{
                isDummyxtremity
        });
        dest.writeByte((byte) (has_score_template ? 1 : 0));
        dest.writeString(type);
        dest.writeByte((byte) (isMultiType ? 1 : 0));
        dest.writeInt(sortIndex);
    }

    public static final Parcelable.Creator<PortfolioBean> CREATOR = new Parcelable.Creator<PortfolioBean>() {

        @Override
        public PortfolioBean createFromParcel(Parcel source) {
            return new PortfolioBean(source);
        }

        @Override
        public PortfolioBean[] newArray(int size) {
            return new PortfolioBean[size];
        }

    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any change to one side must be
     * mirrored here.
     */
    private PortfolioBean(Parcel source) {
        id = source.readString();
        name = source.readString();
        abbreviation = source.readString();
        parent_id = source.readString();
        measure_number = source.readString();
        icon_url = source.readString();
        link_url = source.readString();
        // Fills the existing child list using this class's CREATOR, rebuilding the subtree
        // recursively.
        source.readTypedList(getSubportfolio(), CREATOR);
        level = source.readInt();
        boolean[] boolean1 = new boolean[1];
        source.readBooleanArray(boolean1);
        isDummyxtremity = boolean1[0];
        has_score_template = source.readByte() != 0;
        type = source.readString();
        isMultiType = source.readByte() != 0;
        sortIndex = source.readInt();
    }

    /**
     * Deep copy: each child is cloned recursively, while strings are shared because they are
     * immutable. isSelected and childDomainIdList are not copied, so the clone starts unselected
     * with no cached ids.
     */
    @Override
    public PortfolioBean clone() {
        PortfolioBean result = new PortfolioBean();
        result.id = id;
        result.name = name;
        result.abbreviation = abbreviation;
        result.parent_id = parent_id;
        result.measure_number = measure_number;
        result.icon_url = icon_url;
        result.link_url = link_url;
        for (PortfolioBean bean : getSubportfolio()) {
            result.child_domains.add(bean.clone());
        }
        result.isDummyxtremity = isDummyxtremity;
        result.level = level;
        result.has_score_template = has_score_template;
        result.type = type;
        result.isMultiType = isMultiType;
        result.sortIndex = sortIndex;
        return result;
    }

    /**
     * Replaces a null id with "" and stores it, so toString, equals and hashCode never see null.
     */
    public String getId() {
        if (id == null)
            id = "";
        return id;
    }

    public boolean isxtremity() {
        return getSubportfolio().size() == 0;
    }

    public int getSubCount() {
        return getSubportfolio().size();
    }

    /**
     * Returns null when position is past the end. Example: with 3 children, position 3 gives 3 >
     * 2, so null is returned. A negative position still reaches List.get and throws.
     */
    public PortfolioBean getItem(int position) {
        return position > (getSubCount() - 1) ? null : getSubportfolio().get(position);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelect) {
        isSelected = isSelect;
    }

    public String getName() {
        return name;
    }

    /**
     * Falls back to the name and stores it, so a later setName does not change an abbreviation
     * that was filled this way.
     */
    public String getAbbreviation() {
        if (TextUtils.isEmpty(abbreviation))
            abbreviation = getName();

        return abbreviation;
    }

    /**
     * 获取链接
     */
    public String getLink() {
        if (link_url == null)
            link_url = "";
        return link_url;
    }

    /**
     * Passes the stored icon_url through NetNewVersionAdapter.initImageUri and writes the result
     * back, so each call works on the previous call's output. getIcon_url returns the stored value
     * unchanged.
     */
    public String getIcon() {
        icon_url = NetNewVersionAdapter.initImageUri(icon_url);
        return icon_url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int newLevel) {
        level = newLevel;
    }

    public void setDummyxtremity(boolean isDummy) {
        isDummyxtremity = isDummy;
    }

    public boolean isDummyxtremity() {
        return isDummyxtremity;
    }

    public List<PortfolioBean> getSubportfolio() {
        if (child_domains == null) {
            child_domains = new ArrayList<PortfolioBean>();
        }
        return child_domains;
    }

    /**
     * Recursively appends one DomainInAntiBean (id, name, abbreviation, 0) for each leaf under
     * bean, in depth-first order. Results reach the caller only through the list that is passed
     * in.
     */
    public static void getAllChildBeanList(PortfolioBean bean, List<DomainInAntiBean> list) {
        if (bean.getSubCount() == 0) {
            DomainInAntiBean domainInAntiBean = new DomainInAntiBean(bean.getId(), bean.getName(), bean.getAbbreviation(), 0);
            if (list == null)
                list = new ArrayList<>();
            list.add(domainInAntiBean);
        } else {
            for (PortfolioBean portfolioBean : bean.getSubportfolio()) {
                getAllChildBeanList(portfolioBean, list);
            }
        }
    }

    /**
     * A null list is ignored. Otherwise the elements are copied into the existing child list,
     * unlike setChild_domains, which stores the given reference itself.
     */
    public void setSubportfolio(List<PortfolioBean> list) {
        if (list == null) {
            return;
        }

        getSubportfolio().clear();
        getSubportfolio().addAll(list);
    }

    /**
     * Only a selected leaf yields a DomainInNoteBean. It uses the raw fields, so a null id or
     * abbreviation is passed as is, without the getters' defaults.
     */
    public DomainInNoteBean extractSelectedDomainInNoteBean() {
        if (isxtremity() && isSelected) {
            return new DomainInNoteBean(id, name, abbreviation, 0);
        }
        return null;
    }

    @Override
    public String toString() {
        return getId();
    }

    /**
     * Two nodes are equal when their ids match, because toString returns getId; two nodes with
     * null ids both read "" and compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof PortfolioBean && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Maps the three known raw type codes to display labels. An empty or unknown code falls
     * through to "Child portfolio".
     */
    public String getType() {
        if (!TextUtils.isEmpty(type))
            switch (type) {
                case "CLASS_PORTFOLIO":
                    return "Class portfolio";
                case "CHILD_PORTFOLIO":
                    return "Child portfolio";
                case "PROGRAM_PORTFOLIO":
                    return "Program portfolio";
            }
        return "Child portfolio";
    }

    /**
     * Returns the raw code, defaulting to the CHILD_PORTFOLIO constant's string when no type is
     * set.
     */
    public String getTypeOrigin() {
        return TextUtils.isEmpty(type) ? PortfolioType.CHILD_PORTFOLIO.toString() : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMultiType() {
        return isMultiType;
    }

    public void setMultiType(boolean multiType) {
        isMultiType = multiType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * Stores the reference, and null is allowed; getSubportfolio later replaces null with an empty
     * list.
     */
    public void setChild_domains(List<PortfolioBean> child_domains) {
        this.child_domains = child_domains;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public static Creator<PortfolioBean> getCREATOR() {
        return CREATOR;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getMeasure_number() {
        return measure_number;
    }

    public void setMeasure_number(String measure_number) {
        this.measure_number = measure_number;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getLink_url() {
        return link_url;
    }

    /**
     * Returns the raw field, which may be null, unlike getSubportfolio.
     */
    public List<PortfolioBean> getChild_domains() {
        return child_domains;
    }

    /**
     * Stays null until isThisPortfolioDomain first runs, unless set here.
     */
    public List<String> getChildDomainIdList() {
        return childDomainIdList;
    }

    public void setChildDomainIdList(List<String> childDomainIdList) {
        this.childDomainIdList = childDomainIdList;
    }
}
