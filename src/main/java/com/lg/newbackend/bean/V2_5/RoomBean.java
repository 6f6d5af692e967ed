/*
 * A parcelable model of one class group that carries its identity, portfolio and domain settings,
 * centre flags and enrolled children between Android components. writeToParcel and the private
 * Parcel constructor handle the same fields in the same order, and any field added to one must be
 * added to the other at the same position. createGroupRequestJson builds the request body for
 * saving the group from a subset of these fields. compareTo orders groups for lists: active before
 * inactive, demo before regular, then by name.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomBean implements Parcelable, Comparable<RoomBean> {

	/**
	 * Unparcelling goes through the private Parcel constructor, so the field order there is what
	 * decides whether a round trip restores the right values.
	 */
	public static Parcelable.Creator<RoomBean> CREATOR = new Parcelable.Creator<RoomBean>() {
		public RoomBean createFromParcel(Parcel source) {
			return new RoomBean(source);
		}

		public RoomBean[] newArray(int size) {
			return new RoomBean[size];
		}
	};
	private String id;
	private String name;
	private String icon_url;
	private String portfolio_id;
	private String portfolio_name;
	private String stage_id;
	private String center_id;
	private String timezone;
	private boolean center_academy_open;
	private boolean center_media_open;

	private CenterBasicBean centerBasicBean;
	private boolean has_score_template;
	private boolean isInactive;
	private String center_name;
	/**
	 * Starts as an empty list because the Parcel constructor fills it in place with readTypedList
	 * and needs an existing list to add to.
	 */
	private List<ChildBean> enrollments = new ArrayList<ChildBean>();
	private boolean hasUnreadMsg;
	private boolean lessThanThree;
	private boolean notInChatGroup;
	private boolean portfolio_is_multi_type;
	private String  group_domain_id;
	private String  group_domain_name;
	private String  center_domain_id;
	private String  center_domain_name;
	private boolean group_domain_is_multi_type;
	private boolean center_domain_is_multi_type;
	private String  portfolio_type;
	private String  group_domain_type;
	private String  center_domain_type;
	/**
	 * These three display fields are not written to the parcel or to the request JSON, so a copy
	 * rebuilt from a parcel has them null.
	 */
	private String  portfolio_type_display;
	private String  group_domain_type_display;
	private String  center_domain_type_display;
	private String  periodGroupId;
	private String  periodGroupType;
	private String  periodGroupName;
	private String center_logo_url;
	/**
	 * Both period request beans feed only createGroupRequestJson and are not parcelled, so they do
	 * not survive a trip through a Parcel.
	 */
	private CenterPortfolioPeriodRequestBean centerPortfolioPeriodRequest;
	private GroupPortfolioPeriodRequestBean groupPortfolioPeriodRequest;

	public RoomBean() {
	}

	/**
	 * Reads must follow writeToParcel exactly: a skipped or reordered read shifts every later
	 * value into the wrong field. Booleans arrive as ints, where 1 means true and any other value
	 * means false.
	 */
	private RoomBean(Parcel in) {
		center_id        = in.readString();
		id               = in.readString();
		name             = in.readString();
		icon_url         = in.readString();
		portfolio_id     = in.readString();
		portfolio_name   = in.readString();
		stage_id         = in.readString();
		timezone         = in.readString();
		center_academy_open = in.readInt()==1?true:false;
		center_media_open = in.readInt()==1?true:false;
		centerBasicBean  = in.readParcelable(CenterBasicBean.class.getClassLoader());
		has_score_template = in.readInt() == 1 ? true : false;
		isInactive         = in.readInt() == 1 ? true : false;
		center_name = in.readString();
		// Appends the children to the list created by the field initialiser, so the result holds
		// only the parcelled children.
		in.readTypedList(enrollments, ChildBean.CREATOR);
		hasUnreadMsg = in.readInt() == 1;
		lessThanThree = in.readInt() == 1;
		portfolio_is_multi_type = in.readInt() == 1;
		group_domain_id = in.readString();
		group_domain_name = in.readString();
		center_domain_id = in.readString();
		center_domain_name = in.readString();
		group_domain_is_multi_type = in.readInt() == 1;
		center_domain_is_multi_type = in.readInt() == 1;
		portfolio_type = in.readString();
		group_domain_type = in.readString();
		center_domain_type = in.readString();
		periodGroupId = in.readString();
		periodGroupType = in.readString();
		periodGroupName = in.readString();
		center_logo_url = in.readString();
		notInChatGroup = in.readInt() == 1;
	}

	public String getPeriodGroupType () {
		return periodGroupType;
	}

	public void setPeriodGroupType ( String periodGroupType ) {
		this.periodGroupType = periodGroupType;
	}

	public String getPeriodGroupName () {
		return periodGroupName;
	}

	public void setPeriodGroupName ( String periodGroupName ) {
		this.periodGroupName = periodGroupName;
	}

	public String getPeriodGroupId () {
		return periodGroupId;
	}

	public void setPeriodGroupId ( String periodGroupId ) {
		this.periodGroupId = periodGroupId;
	}

	public boolean isLessThanThree () {
		return lessThanThree;
	}

	public void setLessThanThree ( boolean lessThanThree ) {
		this.lessThanThree = lessThanThree;
	}

	public boolean isNotInChatGroup () {
		return notInChatGroup;
	}

	public void setNotInChatGroup ( boolean notInChatGroup ) {
		this.notInChatGroup = notInChatGroup;
	}

	/**
	 * Builds a group that is not yet saved: id stays null, so hasAdded returns false and
	 * getGroup_id returns "".
	 */
	public RoomBean(String room_name, String icon, String class_schedule_id,
					String class_schedule_name, String stage) {
		this.name           = room_name;
		this.icon_url       = icon;
		this.portfolio_id   = class_schedule_id;
		this.portfolio_name = class_schedule_name;
		this.stage_id       = stage;
	}

	public boolean isHasUnreadMsg() {
		return hasUnreadMsg;
	}

	public void setHasUnreadMsg(boolean hasUnreadMsg) {
		this.hasUnreadMsg = hasUnreadMsg;
	}

	public boolean isHas_score_template() {
		return has_score_template;
	}

	public void setHas_score_template(boolean has_score_template) {
		this.has_score_template = has_score_template;
	}

	/**
	 * Builds the request body for saving this group. The id goes through getGroup_id, so it is
	 * sent upper-cased, or as "" when unset. With org.json, putting a null value removes the key,
	 * so a null name or icon_url is left out of the result.
	 */
	public JSONObject createGroupRequestJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", getGroup_id());
			json.put("name", name);
			json.put("icon_url", icon_url);
			json.put("portfolio_id", portfolio_id);
			json.put("portfolio_name", portfolio_name);
			json.put("stage_id", stage_id);
			json.put("center_id", center_id);
			json.put("isInactive", isInactive);
			json.put("periodGroupId", periodGroupId);
			JSONObject  groupPortfolioPeriodRequestJsonObject = new JSONObject();
			// The nested period object is added only when the bean is set; otherwise the key is
			// absent rather than an empty object.
			if(groupPortfolioPeriodRequest != null){
				groupPortfolioPeriodRequestJsonObject.put("alias", groupPortfolioPeriodRequest.getAlias());
				groupPortfolioPeriodRequestJsonObject.put("displayAlias", groupPortfolioPeriodRequest.getDisplayAlias());
				groupPortfolioPeriodRequestJsonObject.put("fromDate", groupPortfolioPeriodRequest.getFromDate());
				groupPortfolioPeriodRequestJsonObject.put("toDate", groupPortfolioPeriodRequest.getToDate());
				json.put("groupPortfolioPeriodRequest", groupPortfolioPeriodRequestJsonObject);
			}
			JSONObject centerPortfolioPeriodRequestJsonObject = new JSONObject();
			if(centerPortfolioPeriodRequest  != null){
				centerPortfolioPeriodRequestJsonObject.put("alias", centerPortfolioPeriodRequest.getAlias());
				centerPortfolioPeriodRequestJsonObject.put("displayAlias", centerPortfolioPeriodRequest.getDisplayAlias());
				centerPortfolioPeriodRequestJsonObject.put("fromDate", centerPortfolioPeriodRequest.getFromDate());
				centerPortfolioPeriodRequestJsonObject.put("toDate", centerPortfolioPeriodRequest.getToDate());
				json.put("centerPortfolioPeriodRequest", centerPortfolioPeriodRequestJsonObject);
			}
			// The portfolio ids are sent under the keys classPortfolioId and programPortfolioId,
			// and only when they are non-empty.
			if (!TextUtils.isEmpty(group_domain_id)) {
				json.put("classPortfolioId", group_domain_id);
			}
			if (!TextUtils.isEmpty(center_domain_id)) {
				json.put("programPortfolioId", center_domain_id);
			}
			LogUtil.d(json);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * True once an id has been assigned, which marks a group that already exists as opposed to one
	 * built locally.
	 */
	public boolean hasAdded() {
		return !TextUtils.isEmpty(id);

	}

	/**
	 * Inactive groups sort after active ones, and among groups with the same activity demo groups
	 * sort first. For example, an active demo group against an active regular one returns -1, and
	 * an inactive demo group against an active regular one returns 1, because activity is checked
	 * first.
	 */
	public int compareTo(RoomBean another) {
		if (this.isInactive() && !another.isInactive()) {
			return 1;
		}
		else if (another.isInactive() && !this.isInactive()) {
			return -1;
		}
		else if (this.isDemoClass() && !another.isDemoClass()) {
			return -1;
		}
		else if (another.isDemoClass() && !this.isDemoClass()) {
			return 1;
		}
		// Names are compared without regard to case, so "art" sorts before "Music". A null name on
		// this side counts as equal to anything.
		return name == null ? 0 : name.compareToIgnoreCase(another.getGroup_name());

	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup_name() {
		return name;
	}

	public String getGroup_id() {
		// Upper-cases the stored id, so "ab12" is returned as "AB12". A null or empty id comes
		// back as "", never null.
		return TextUtils.isEmpty(id) ? "" : id.toUpperCase();
	}

	public void setGroup_id(String group_id) {
		this.id = group_id;
	}

	public String getStage() {
		return stage_id;
	}

	public void setCenter_id(String centerId) {
		this.center_id = centerId;
	}

	public String getPortfolio_name() {
		return portfolio_name;
	}

	public String getPortfolio_id() {
		return portfolio_id;
	}

	public String getIcon() {
		return icon_url;
	}

	public String getTimezone() {
		return timezone;
	}

	public boolean isCenter_academy_open () {
		return center_academy_open;
	}

	public boolean isCenter_media_open () {
		return center_media_open;
	}

	public void setTimezone(String timezoneId) {
		this.timezone = timezoneId;
	}

	public String getCenter_id() {
		// Same rule as getGroup_id: upper-cased, with "" for a null or empty value.
		return TextUtils.isEmpty(center_id) ? "" : center_id.toUpperCase();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setPortfolio_id(String class_schedule_id) {
		this.portfolio_id = class_schedule_id;
	}

	public void setPortfolio_name(String class_schedule_name) {
		this.portfolio_name = class_schedule_name;
	}

	public void setStage_id(String stage) {
		this.stage_id = stage;
	}

	public CenterBasicBean getCenterBasicBean () {
		return centerBasicBean;
	}

	public void setCenterBasicBean(CenterBasicBean centerBasicBean) {

		this.centerBasicBean = centerBasicBean;
	}

	/**
	 * Transient and not parcelled, so a copy rebuilt from a parcel computes the flag again from
	 * its own id.
	 */
	private transient Boolean isDemoClass;
	public Boolean isDemoClass() {
		// The first call decides the flag from whether id starts with "democlass" and caches it.
		// If id is still null at that point, false is cached and a later setId does not change the
		// result.
		if (isDemoClass == null && id != null) {
			isDemoClass = id.startsWith("democlass");
		}
		if (isDemoClass == null) {
			isDemoClass = false;
		}
		return isDemoClass;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(center_id);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(icon_url);
		dest.writeString(portfolio_id);
		dest.writeString(portfolio_name);
		dest.writeString(stage_id);
		dest.writeString(timezone);
		dest.writeInt(center_academy_open ? 1 : 0);
		dest.writeInt(center_media_open ? 1 : 0);
		// Writes the class name along with the data, which is why the reader passes
		// CenterBasicBean's class loader to rebuild it.
		dest.writeParcelable(centerBasicBean, 0);
		dest.writeInt(has_score_template ? 1 : 0);
		dest.writeInt(isInactive ? 1 : 0);
		dest.writeString(center_name);
		// Writes the children with their own writeToParcel, to be read back through
		// ChildBean.CREATOR.
		dest.writeTypedList(enrollments);
		dest.writeInt(hasUnreadMsg ? 1 : 0);
		dest.writeInt(lessThanThree ? 1 : 0);
		dest.writeInt(portfolio_is_multi_type ? 1 : 0);
		dest.writeString(group_domain_id);
		dest.writeString(group_domain_name);
		dest.writeString(center_domain_id);
		dest.writeString(center_domain_name);
		dest.writeInt(group_domain_is_multi_type ? 1 : 0);
		dest.writeInt(center_domain_is_multi_type ? 1 : 0);
		dest.writeString(portfolio_type);
		dest.writeString(group_domain_type);
		dest.writeString(center_domain_type);
		dest.writeString(periodGroupId);
		dest.writeString(periodGroupType);
		dest.writeString(periodGroupName);
		dest.writeString(center_logo_url);
		dest.writeInt(notInChatGroup ? 1 : 0);

	}

	public boolean isInactive() {
		return isInactive;
	}

	public void setInactive(boolean inactive) {
		isInactive = inactive;
	}

	public String getCenter_name() {
		return center_name;
	}

	public void setCenter_name(String center_name) {
		this.center_name = center_name;
	}

	public void setCenter_academy_open(boolean center_academy_open) {
		this.center_academy_open = center_academy_open;
	}

	public List<ChildBean> getEnrollments() {
		// Recreates the list if a caller nulled it, so the result is never null and changes to it
		// affect this group directly.
		if (enrollments == null) {
			enrollments = new ArrayList<ChildBean>();
		}
		return enrollments;
	}

	public String getClassPortfolioId(){
		// Returns "" instead of null when unset, matching the emptiness test
		// createGroupRequestJson uses for classPortfolioId.
		return  TextUtils.isEmpty(group_domain_id) ? "" :group_domain_id;
	}

	public void setClassPortfolioId(String class_domain_id){
		this.group_domain_id = class_domain_id;
	}

	public String getCenterPortfolioId(){
		return  TextUtils.isEmpty(center_domain_id) ? "" :center_domain_id;
	}

	public void setCenterPortfolioId(String center_portfolio_id){
		this.center_domain_id = center_portfolio_id;
	}

	public boolean isPortfolio_is_multi_type() {
		return portfolio_is_multi_type;
	}

	public void setPortfolio_is_multi_type(boolean portfolio_is_multi_type) {
		this.portfolio_is_multi_type = portfolio_is_multi_type;
	}

	public String getCenter_domain_name() {
		return center_domain_name;
	}

	public void setCenter_domain_name(String center_domain_name) {
		this.center_domain_name = center_domain_name;
	}

	public String getClass_domain_name() {
		return group_domain_name;
	}

	public void setClass_domain_name(String class_domain_name) {
		this.group_domain_name = class_domain_name;
	}

	/**
	 * Holds the four period values that createGroupRequestJson copies key by key into
	 * groupPortfolioPeriodRequest. The centre variant below has the same shape.
	 */
	public static class GroupPortfolioPeriodRequestBean {

		private String alias;
		private String displayAlias;
		private String fromDate;
		private String toDate;

		public String getAlias () {
			return alias;
		}

		public void setAlias ( String alias ) {
			this.alias = alias;
		}

		public String getDisplayAlias () {
			return displayAlias;
		}

		public void setDisplayAlias ( String displayAlias ) {
			this.displayAlias = displayAlias;
		}

		public String getFromDate () {
			return fromDate;
		}

		public void setFromDate ( String fromDate ) {
			this.fromDate = fromDate;
		}

		public String getToDate () {
			return toDate;
		}

		public void setToDate ( String toDate ) {
			this.toDate = toDate;
		}
	}

	public static class CenterPortfolioPeriodRequestBean {

		private String alias;
		private String displayAlias;
		private String fromDate;
		private String toDate;

		public String getAlias () {
			return alias;
		}

		public void setAlias ( String alias ) {
			this.alias = alias;
		}

		public String getDisplayAlias () {
			return displayAlias;
		}

		public void setDisplayAlias ( String displayAlias ) {
			this.displayAlias = displayAlias;
		}

		public String getFromDate () {
			return fromDate;
		}

		public void setFromDate ( String fromDate ) {
			this.fromDate = fromDate;
		}

		public String getToDate () {
			return toDate;
		}

		public void setToDate ( String toDate ) {
			this.toDate = toDate;
		}
	}

	public String getCenter_logo_url () {
		return center_logo_url;
	}

	public void setCenter_logo_url ( String center_logo_url ) {
		this.center_logo_url = center_logo_url;
	}

	public CenterPortfolioPeriodRequestBean getCenterPortfolioPeriodRequest () {
		return centerPortfolioPeriodRequest;
	}

	public void setCenterPortfolioPeriodRequest ( CenterPortfolioPeriodRequestBean centerPortfolioPeriodRequest ) {
		this.centerPortfolioPeriodRequest = centerPortfolioPeriodRequest;
	}

	public GroupPortfolioPeriodRequestBean getGroupPortfolioPeriodRequest () {
		return groupPortfolioPeriodRequest;
	}

	public void setGroupPortfolioPeriodRequest ( GroupPortfolioPeriodRequestBean groupPortfolioPeriodRequest ) {
		this.groupPortfolioPeriodRequest = groupPortfolioPeriodRequest;
	}
}
