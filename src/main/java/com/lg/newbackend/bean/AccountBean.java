/*
 * Holds the signed-in account's profile, tokens, roles, feature flags and current room, and
 * carries it between Android components as a Parcelable and into local storage as Gson JSON
 * through saveToLocal. Roles are kept twice, as raw strings and as cached enums; getRole and
 * getRole2 fill the cache from the string on demand, while the enum setters write both.
 * Room-related getters all pass through getCurrentRoombean, which creates an empty RoomBean on
 * first use. Name-building methods choose between the account's own names and the nested
 * UserInfoBean depending on PropertyUtil.isCn(). The parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.lg.newbackend.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.V2_5.StageBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.enums.Role2;
import com.lg.newbackend.support.enums.SchoolStage;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.PropertyUtil;

import java.util.ArrayList;

public class AccountBean implements Parcelable {

    private String user_id;
    private String display_name;
    private String first_name;
    private String last_name;
    private String primary_email;
    private String access_token;
    private String avatar_media_id;
    private String default_center_id;
    private String avatar_url;

    /**
     * Starts as an empty list so demoAccount can add stages directly; setGroup_stages may still
     * replace it with null, which getGroup_stages then repairs.
     */
    private ArrayList<StageBean> group_stages = new ArrayList<>();
    /**
     * Raw role name as received; getRole parses it, lowercased, into roleEnum the first time it is
     * needed.
     */
    private String role;
    /**
     * Cached parse of role; once set it takes precedence over role, and the parcel carries it as
     * an ordinal.
     */
    private Role roleEnum;

    /**
     * Cached Role2, written by setRole2 or by the default in getRole2, and carried in the parcel
     * as an ordinal.
     */
    private Role2 roleEnum2;
    private String role2;
    /**
     * Null until set or until getCurrentRoombean creates an empty room.
     */
    private RoomBean currentRoombean;
    private String token;

    public String getStartLogo() {
        return startLogo;
    }

    public void setStartLogo(String startLogo) {
        this.startLogo = startLogo;
    }

    private String startLogo;

    public String getLoginLogo() {
        return loginLogo;
    }

    public void setLoginLogo(String loginLogo) {
        this.loginLogo = loginLogo;
    }

    private String loginLogo;
    public boolean isComm_open() {
        return comm_open;
    }

    public void setComm_open(boolean comm_open) {
        this.comm_open = comm_open;
    }

    public boolean isSearch_media_open() {
        return search_media_open;
    }

    public void setSearch_media_open(boolean search_media_open) {
        this.search_media_open = search_media_open;
    }

    private boolean academy_open;
    private boolean portfolioOpen;
    private boolean approval_open;
    private boolean search_media_open;
    private boolean comm_open;
    private String language;
    private String commKey;
    private UserInfoBean userInfo;
    private String phoneNumber;
    private boolean reportOpen;
    private boolean imTranslationOpen;
    private String wxmpUserName;
    private CommunicationInfo commInfo;

    /**
     * Null or empty values are replaced by the fixed constant, so callers always get a non-empty
     * string.
     */
    public String getWxmpUserName() {
        return TextUtils.isEmpty(wxmpUserName) ? "WXMP_USER_NAME_PLACEHOLDER" : wxmpUserName;
    }

    public void setWxmpUserName(String wxmpUserName) {
        this.wxmpUserName = wxmpUserName;
    }

    public boolean isReportOpen() {
        return reportOpen;
    }

    public void setReportOpen(boolean reportOpen) {
        this.reportOpen = reportOpen;
    }

    public boolean isPortfolioOpen() {
        return portfolioOpen;
    }

    public void setPortfolioOpen(boolean portfolioOpen) {
        this.portfolioOpen = portfolioOpen;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Null becomes "" so callers can use the result without a null check.
     */
    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCommKey() {
        return commKey;
    }

    public void setCommKey(String commKey) {
        this.commKey = commKey;
    }

    public boolean isImTranslationOpen() {
        return imTranslationOpen;
    }

    public void setImTranslationOpen(boolean imTranslationOpen) {
        this.imTranslationOpen = imTranslationOpen;
    }

    public AccountBean(){

    }

    /**
     * Reads in the exact order of writeToParcel; a field added, removed or moved on one side must
     * be changed on the other, or later reads pick up the wrong data. Booleans travel as bytes,
     * any nonzero byte meaning true.
     */
    protected AccountBean(Parcel in) {
        user_id = in.readString();
        display_name = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        primary_email = in.readString();
        access_token = in.readString();
        avatar_media_id = in.readString();
        avatar_url = in.readString();
        role = in.readString();
        role2 = in.readString();
        commKey = in.readString();
        token = in.readString();
        reportOpen = in.readByte() != 0;
        portfolioOpen = in.readByte() != 0;
        phoneNumber = in.readString();
        imTranslationOpen = in.readByte() != 0;
        int readRole = in.readInt();
        // -1 marks a null enum; any other value indexes values(), so Role's constant order must be
        // the same when writing and reading.
        roleEnum = readRole == -1 ? null : Role.values()[readRole];
        int readRole2 = in.readInt();
        roleEnum2 = readRole2 == -1 ? null : Role2.values()[readRole2];
        default_center_id = in.readString();
        academy_open = in.readByte() != 0;
        // Pairs with writeTypedList; a null list written there comes back as null here.
        group_stages = in.createTypedArrayList(StageBean.CREATOR);
        currentRoombean = in.readParcelable(RoomBean.class.getClassLoader());
        userInfo = in.readParcelable(RoomBean.class.getClassLoader());
        search_media_open = in.readByte() != 0;
        comm_open = in.readByte()!= 0;
        language = in.readString();
        approval_open = in.readByte() != 0;
        // Java serialization restores the whole CommunicationInfo; a null written there comes back
        // as null.
        commInfo = (CommunicationInfo) in.readSerializable();
    }

    /**
     * Android uses this to rebuild instances from a parcel; both methods only delegate.
     */
    public static final Creator<AccountBean> CREATOR = new Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel in) {
            return new AccountBean(in);
        }

        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }
    };

    public String getLanguage() {
        return language;
    }

    /**
     * Returns this so the call can be chained.
     */
    public AccountBean setLanguage(String language) {
        this.language = language;
        return this;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPrimary_email(String primary_email) {
        this.primary_email = primary_email;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAvatar_media_id() {
        return avatar_media_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Role getRoleEnum() {
        return roleEnum;
    }

    public void setRoleEnum(Role roleEnum) {
        this.roleEnum = roleEnum;
    }

    public String getDefault_center_id() {
        return default_center_id;
    }

    public void setDefault_center_id(String default_center_id) {
        this.default_center_id = default_center_id;
    }

    public void setAcademy_open(boolean academy_open) {
        this.academy_open = academy_open;
    }


    public void setGroup_stages(ArrayList<StageBean> group_stages) {
        this.group_stages = group_stages;
    }

    /**
     * False only when the current room's stage equals one of the two PreK descriptions or the
     * literal "2"; a null stage or any other value gives true.
     */
    public Boolean getIsbabyStage() {
        if (getCurrentGroupStage() == null)
            return true;
        if (getCurrentGroupStage().equals(SchoolStage.PREK_NEW.getStageDescription()) ||
                getCurrentGroupStage().equals(SchoolStage.PREK_OLD.getStageDescription()) ||
                getCurrentGroupStage().equals("2")) {
            return false;
        }
        return true;
    }


    public String getAccessToken() {
        return access_token;
    }

    /**
     * In the CN build, if either own name is empty, both names come from userInfo, or become ""
     * when userInfo is null; otherwise the account's own fields are used. Example: first_name "Li"
     * with last_name "" in CN takes both names from userInfo, dropping "Li".
     */
    public TeacherBean createTeacherBean() {

        if (PropertyUtil.isCn() && (TextUtils.isEmpty(first_name) || TextUtils.isEmpty(last_name))) {
            String firstName = "";
            String lastName = "";

            if (userInfo != null) {
                firstName = userInfo.getFirstName();
                lastName = userInfo.getLastName();
            }
            return new TeacherBean(user_id, display_name, firstName, lastName, avatar_url, avatar_media_id, primary_email, true);
        } else {
            return new TeacherBean(user_id, display_name, first_name, last_name, avatar_url, avatar_media_id, primary_email, true);
        }

    }

    /**
     * Same name fallback as createTeacherBean; the second constructor argument is always null
     * here.
     */
    public AccountEditableBean createAccountEditableBean() {
        if (PropertyUtil.isCn() && (TextUtils.isEmpty(first_name) || TextUtils.isEmpty(last_name))) {
            String firstName = "";
            String lastName = "";
            if (userInfo != null) {
                firstName = userInfo.getFirstName();
                lastName = userInfo.getLastName();
            }
            return new AccountEditableBean(user_id, null, display_name, firstName, lastName, primary_email, avatar_media_id, avatar_url);

        } else {
            return new AccountEditableBean(user_id, null, display_name, first_name, last_name, primary_email, avatar_media_id, avatar_url);
        }
    }


    /**
     * True only when user_id is non-null and non-empty.
     */
    public boolean isMakeSense() {
        if (TextUtils.isEmpty(user_id)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matches the id that demoAccount assigns.
     */
    public boolean isDemoUser() {
        return "unsignedUserId".equals(user_id);
    }

    /**
     * Goes through getRole, so a role string not yet parsed is parsed and cached here.
     */
    public boolean isTeacher() {
        return Role.collaborator.equals(getRole());
    }

    /**
     * Also true for mowner, since getRole reports it as owner.
     */
    public boolean isOwner() {
        return Role.owner.equals(getRole());
    }

    public void setRole2(String role2) {
        this.role2 = role2;
    }

    public boolean isAcademy_open() {
        return academy_open;
    }

    /**
     * Reads the flag from the current room, which getCurrentRoombean creates empty if none was
     * set.
     */
    public boolean isMedia_open() {
        return getCurrentRoombean() != null ? getCurrentRoombean().isCenter_media_open() : false;
    }

    public boolean isApproval_open() {
        return approval_open;
    }

    public void setApproval_open(boolean approval_open) {
        this.approval_open = approval_open;
    }

    /**
     * Outside CN, first "Ann" with last null gives "Ann " with a trailing space; when both are
     * null or empty, display_name is used. In CN display_name is returned directly.
     */
    public String getUser_name() {
        if (PropertyUtil.isCn()) {
            return display_name;
        } else {
            if (!TextUtils.isEmpty(first_name)
                    || !TextUtils.isEmpty(last_name)) {
                return (first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name);
            } else {
                return display_name;
            }
        }
    }

    /**
     * Writes display_name, so outside CN getUser_name keeps returning first and last names
     * whenever either is set.
     */
    public void setUser_name(String user_name) {
        this.display_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Cannot fail on a missing room, because getCurrentRoombean creates one; the same holds for
     * getGroup_name and getTimezone.
     */
    public String getGroup_id() {
        return getCurrentRoombean().getGroup_id();
    }

    public String getGroup_name() {
        return getCurrentRoombean().getGroup_name();
    }
    /**
     * Returns null when the current room has no center basic bean.
     */
    public String getCenter_name() {
        if (getCurrentRoombean().getCenterBasicBean() == null)
            return null;
        return getCurrentRoombean().getCenterBasicBean().getName();
    }
    public String getCenter_Id(){
        if (getCurrentRoombean() == null) {
            return TextUtils.isEmpty(default_center_id) ? "" : default_center_id.toUpperCase();
        } else {
            return getCurrentRoombean().getCenter_id();
        }
    }
    public String getTimezone(){
        return getCurrentRoombean().getTimezone();
    }

    public void setAvatar_media_id(String avatar_media_id) {
        this.avatar_media_id = avatar_media_id;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * A null role caches owner; "mowner" returns owner without caching; anything else is
     * lowercased and passed to Role.valueOf, which throws IllegalArgumentException for an unknown
     * name. Example: "Collaborator" caches Role.collaborator. A cached mowner is also reported as
     * owner.
     */
    public Role getRole() {
        if (roleEnum == null) {
            if (role == null) {
                roleEnum = Role.owner;
            } else {
                if (role.equals("mowner")) {
                    return Role.owner;
                }
                roleEnum = Role.valueOf(role.toLowerCase());
            }
        }
        if (roleEnum.equals(Role.mowner)) {
            return Role.owner;
        }
        return roleEnum;
    }

    /**
     * A case-insensitive match against each constant's toString is returned but not cached, so the
     * loop repeats on every call until setRole2 stores an enum.
     */
    public Role2 getRole2() {
        if (roleEnum2 == null) {
            if (!TextUtils.isEmpty(role2)) {
                for (Role2 r : Role2.values()) {
                    if (role2.equalsIgnoreCase(r.toString())) {
                        return r;
                    }
                }
            }
        }
        // When nothing is cached and no name matches, AGENCY_OWNER is stored and returned.
        if (roleEnum2 == null) roleEnum2 = Role2.AGENCY_OWNER;
        return roleEnum2;
    }


    /**
     * Keeps the string and enum in step; a null argument throws NullPointerException from
     * toString().
     */
    public void setRole2(Role2 roleEnum2) {
        role2 = roleEnum2.toString();
        this.roleEnum2 = roleEnum2;
    }


    /**
     * Same pairing for Role; getRole parses the stored string again only while roleEnum is null.
     */
    public void setRole(Role role) {
        this.role = role.toString();
        roleEnum = role;
    }

    public void setCurrentRoombean(RoomBean currentRoombean) {
        this.currentRoombean = currentRoombean;
    }

    /**
     * Lazily creates and keeps an empty RoomBean, so the room-based getters never receive null
     * from here.
     */
    public RoomBean getCurrentRoombean() {
        if (currentRoombean == null) {
            currentRoombean = new RoomBean();
        }
        return currentRoombean;
    }

    /**
     * Replaces a null list with a new empty one and keeps it.
     */
    public ArrayList<StageBean> getGroup_stages() {
        if (group_stages == null) {
            group_stages = new ArrayList<>();
        }
        return group_stages;
    }

    public String getPrimary_email() {
        return primary_email;
    }

    /**
     * Stage string of the current room, compared by getIsbabyStage.
     */
    private String getCurrentGroupStage() {
        return getCurrentRoombean().getStage();
    }


    /**
     * Builds an account with the id isDemoUser recognises, the owner role and three preset stages;
     * it has no token and no room.
     */
    public static AccountBean demoAccount() {
        AccountBean demoAccount = new AccountBean();
        demoAccount.user_id = "unsignedUserId";
        demoAccount.display_name = "Demo user";
        demoAccount.role = "owner";
        demoAccount.roleEnum = Role.owner;
        demoAccount.group_stages.add(new StageBean("d1b87686-a10c-e411-91b6-22000a8c45e8", "Infant/Toddler(0-2)"));
        demoAccount.group_stages.add(new StageBean("d2b87686-a10c-e411-91b6-22000a8c45e8", "Pre-school(2-3)"));
        demoAccount.group_stages.add(new StageBean("d3b87686-a10c-e411-91b6-22000a8c45e8", "PreK(3-5)"));
        return demoAccount;
    }

    public CommunicationInfo getCommInfo() {
        return commInfo;
    }

    public void setCommInfo(CommunicationInfo commInfo) {
        this.commInfo = commInfo;
    }

    /**
     * Gson serializes every non-transient field, cached role enums included, and UserDataSPHelper
     * stores the resulting JSON string.
     */
    public void saveToLocal(){
        UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the parcel constructor reads; the flags argument is passed on to the
     * nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(user_id);
        parcel.writeString(display_name);
        parcel.writeString(first_name);
        parcel.writeString(last_name);
        parcel.writeString(primary_email);
        parcel.writeString(access_token);
        parcel.writeString(avatar_media_id);
        parcel.writeString(avatar_url);
        parcel.writeString(role);
        parcel.writeString(role2);
        parcel.writeString(commKey);
        parcel.writeString(token);
        parcel.writeByte((byte) (reportOpen ? 1 : 0));
        parcel.writeByte((byte) (portfolioOpen ? 1 : 0));
        parcel.writeString(phoneNumber);
        parcel.writeByte((byte) (imTranslationOpen ? 1 : 0));
        // Null enums become -1; otherwise the ordinal is written, which depends on declaration
        // order.
        parcel.writeInt(roleEnum == null ? -1 : roleEnum.ordinal());
        parcel.writeInt(roleEnum2 == null ? -1 : roleEnum2.ordinal());

        parcel.writeString(default_center_id);

        parcel.writeByte((byte) (academy_open ? 1 : 0));
        parcel.writeTypedList(group_stages);
        // writeParcelable also accepts null, which readParcelable then returns as null.
        parcel.writeParcelable(currentRoombean, i);
        parcel.writeParcelable(userInfo, i);
        parcel.writeByte((byte) (search_media_open ? 1 : 0));
        parcel.writeByte((byte) (comm_open ? 1 : 0));
        parcel.writeString(language);
        parcel.writeByte((byte) (approval_open ? 1 : 0));
        parcel.writeSerializable(commInfo);

    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Name and profile data nested in the account, used for the CN name fallback; only its six
     * String fields go into the parcel.
     */
    public static class UserInfoBean implements Parcelable {

        private String firstName;
        private String lastName;
        private String displayName;
        private Object email;
        /**
         * Gson reads and writes this field under the JSON key phoneNumber; roleX likewise maps to
         * role.
         */
        @SerializedName("phoneNumber")
        private Object phoneNumberX;
        @SerializedName("role")
        private String roleX;
        private String avatarUrl;
        private String id;

        /**
         * Reads the six strings in the order writeToParcel writes them.
         */
        protected UserInfoBean(Parcel in) {
            firstName = in.readString();
            lastName = in.readString();
            displayName = in.readString();
            roleX = in.readString();
            avatarUrl = in.readString();
            id = in.readString();
        }

        public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel in) {
                return new UserInfoBean(in);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public Object getPhoneNumberX() {
            return phoneNumberX;
        }

        public void setPhoneNumberX(Object phoneNumberX) {
            this.phoneNumberX = phoneNumberX;
        }

        public String getRoleX() {
            return roleX;
        }

        public void setRoleX(String roleX) {
            this.roleX = roleX;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(firstName);
            parcel.writeString(lastName);
            parcel.writeString(displayName);
            parcel.writeString(roleX);
            parcel.writeString(avatarUrl);
            parcel.writeString(id);

        }
    }
}
