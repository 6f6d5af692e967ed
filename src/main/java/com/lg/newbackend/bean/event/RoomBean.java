/*
 * Holds a record of identifiers, names, counts and flags plus a list of nested enrollment records,
 * and serves as an expandable row in a multi-type list from the BaseRecyclerViewAdapterHelper
 * library. The outer bean reports item type 2 at level 2, and each nested EnrollmentsBean reports
 * item type 3, so an adapter can pick a layout for each kind of row. Every member is a plain field
 * with a getter and setter or a constant-returning override; no method computes or checks
 * anything. The list references pass in and out of the getters and setters unchanged, so callers
 * share them with the bean.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Expandable row whose sub-item type is EnrollmentsBean. The sub-item list kept by
 * AbstractExpandableItem is separate from the enrollments field, and nothing in this class copies
 * one into the other.
 */
public class RoomBean extends AbstractExpandableItem<RoomBean.EnrollmentsBean> implements MultiItemEntity {

    /**
     * Plain string fields stay null until set; nothing here checks their form.
     */
    private String id;
    /**
     * Reachable through two accessor pairs, setInactive/isInactive and setIsInactive/isIsInactive,
     * which all share this one field.
     */
    private boolean isInactive;
    private String name;
    private boolean owner;
    private String timeZone;
    /**
     * Fields typed as Object hold whatever value a deserializer or caller puts there: null, a
     * string, a number or a nested structure. Readers have to check the runtime type before
     * casting.
     */
    private Object classDomain;
    private Object programDomain;
    private boolean noteInChatGroup;
    private Object invitations;
    private Object collaborators;
    private boolean needFirstPeriod;
    private Object firstPeriodDuration;
    private Object agency_id;
    private Object agency_name;
    /**
     * Boolean fields default to false when never set, so a missing value reads as a real false.
     */
    private boolean center_academy_open;
    private String center_id;
    private boolean center_media_open;
    private String center_name;
    /**
     * Counts are primitive ints, so a count that is never set reads as 0 rather than null and
     * cannot be told apart from a real zero.
     */
    private int child_count;
    private Object default_enrollment_id;
    private boolean has_score_template;
    private String icon_url;
    private int parent_count;
    private Object parent_rate;
    private int pending_teacher_count;
    private String portfolio_id;
    private String portfolio_name;
    private Object portfolio_reference_link;
    private Object portfolio_is_multi_type;
    private Object portfolio_type;
    private Object portfolio_type_display;
    private String stage_id;
    private int teacher_count;
    private Object center_domain_id;
    private Object center_domain_name;
    private boolean center_domain_is_multi_type;
    private Object center_domain_type;
    private Object center_domain_type_display;
    private Object group_domain_id;
    private Object group_domain_name;
    private boolean group_domain_is_multi_type;
    private Object group_domain_type;
    private Object group_domain_type_display;
    private Object deleted_enrollments;
    private Object archived_enrollments;
    /**
     * Typed list of nested enrollment records. Its size is independent of child_count, which is a
     * separate field that nothing here keeps in step.
     */
    private List<EnrollmentsBean> enrollments;
    /**
     * Wildcard lists: elements come back as unknown types, and nothing but null can be added to
     * them through these references.
     */
    private List<?> parents;
    private List<?> deleteParents;

    /**
     * Package-private selection flag with no link to the select flags of the enrollments. Setting
     * it does not change any EnrollmentsBean, so callers that want a select-all effect must update
     * each enrollment themselves.
     */
    boolean allSelect;

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    /**
     * isInactive()/setInactive() and isIsInactive()/setIsInactive() read and write the same field;
     * JavaBeans naming sees them as two properties, inactive and isInactive.
     */
    public boolean isInactive() {
        return isInactive;
    }

    public void setInactive(boolean inactive) {
        isInactive = inactive;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsInactive() {
        return isInactive;
    }

    public void setIsInactive(boolean isInactive) {
        this.isInactive = isInactive;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Object getClassDomain() {
        return classDomain;
    }

    public void setClassDomain(Object classDomain) {
        this.classDomain = classDomain;
    }

    public Object getProgramDomain() {
        return programDomain;
    }

    public void setProgramDomain(Object programDomain) {
        this.programDomain = programDomain;
    }

    public boolean isNoteInChatGroup() {
        return noteInChatGroup;
    }

    public void setNoteInChatGroup(boolean noteInChatGroup) {
        this.noteInChatGroup = noteInChatGroup;
    }

    public Object getInvitations() {
        return invitations;
    }

    public void setInvitations(Object invitations) {
        this.invitations = invitations;
    }

    public Object getCollaborators() {
        return collaborators;
    }

    public void setCollaborators(Object collaborators) {
        this.collaborators = collaborators;
    }

    public boolean isNeedFirstPeriod() {
        return needFirstPeriod;
    }

    public void setNeedFirstPeriod(boolean needFirstPeriod) {
        this.needFirstPeriod = needFirstPeriod;
    }

    public Object getFirstPeriodDuration() {
        return firstPeriodDuration;
    }

    public void setFirstPeriodDuration(Object firstPeriodDuration) {
        this.firstPeriodDuration = firstPeriodDuration;
    }

    public Object getAgency_id() {
        return agency_id;
    }

    public void setAgency_id(Object agency_id) {
        this.agency_id = agency_id;
    }

    public Object getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(Object agency_name) {
        this.agency_name = agency_name;
    }

    public boolean isCenter_academy_open() {
        return center_academy_open;
    }

    public void setCenter_academy_open(boolean center_academy_open) {
        this.center_academy_open = center_academy_open;
    }

    public String getCenter_id() {
        return center_id;
    }

    public void setCenter_id(String center_id) {
        this.center_id = center_id;
    }

    public boolean isCenter_media_open() {
        return center_media_open;
    }

    public void setCenter_media_open(boolean center_media_open) {
        this.center_media_open = center_media_open;
    }

    public String getCenter_name() {
        return center_name;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    public int getChild_count() {
        return child_count;
    }

    public void setChild_count(int child_count) {
        this.child_count = child_count;
    }

    /**
     * Unlike id, which is a String, this id field is declared Object, so a reader cannot assume it
     * holds a string.
     */
    public Object getDefault_enrollment_id() {
        return default_enrollment_id;
    }

    public void setDefault_enrollment_id(Object default_enrollment_id) {
        this.default_enrollment_id = default_enrollment_id;
    }

    public boolean isHas_score_template() {
        return has_score_template;
    }

    public void setHas_score_template(boolean has_score_template) {
        this.has_score_template = has_score_template;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getParent_count() {
        return parent_count;
    }

    public void setParent_count(int parent_count) {
        this.parent_count = parent_count;
    }

    public Object getParent_rate() {
        return parent_rate;
    }

    public void setParent_rate(Object parent_rate) {
        this.parent_rate = parent_rate;
    }

    public int getPending_teacher_count() {
        return pending_teacher_count;
    }

    public void setPending_teacher_count(int pending_teacher_count) {
        this.pending_teacher_count = pending_teacher_count;
    }

    public String getPortfolio_id() {
        return portfolio_id;
    }

    public void setPortfolio_id(String portfolio_id) {
        this.portfolio_id = portfolio_id;
    }

    public String getPortfolio_name() {
        return portfolio_name;
    }

    public void setPortfolio_name(String portfolio_name) {
        this.portfolio_name = portfolio_name;
    }

    public Object getPortfolio_reference_link() {
        return portfolio_reference_link;
    }

    public void setPortfolio_reference_link(Object portfolio_reference_link) {
        this.portfolio_reference_link = portfolio_reference_link;
    }

    public Object getPortfolio_is_multi_type() {
        return portfolio_is_multi_type;
    }

    public void setPortfolio_is_multi_type(Object portfolio_is_multi_type) {
        this.portfolio_is_multi_type = portfolio_is_multi_type;
    }

    public Object getPortfolio_type() {
        return portfolio_type;
    }

    public void setPortfolio_type(Object portfolio_type) {
        this.portfolio_type = portfolio_type;
    }

    public Object getPortfolio_type_display() {
        return portfolio_type_display;
    }

    public void setPortfolio_type_display(Object portfolio_type_display) {
        this.portfolio_type_display = portfolio_type_display;
    }

    public String getStage_id() {
        return stage_id;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public int getTeacher_count() {
        return teacher_count;
    }

    public void setTeacher_count(int teacher_count) {
        this.teacher_count = teacher_count;
    }

    public Object getCenter_domain_id() {
        return center_domain_id;
    }

    public void setCenter_domain_id(Object center_domain_id) {
        this.center_domain_id = center_domain_id;
    }

    public Object getCenter_domain_name() {
        return center_domain_name;
    }

    public void setCenter_domain_name(Object center_domain_name) {
        this.center_domain_name = center_domain_name;
    }

    public boolean isCenter_domain_is_multi_type() {
        return center_domain_is_multi_type;
    }

    public void setCenter_domain_is_multi_type(boolean center_domain_is_multi_type) {
        this.center_domain_is_multi_type = center_domain_is_multi_type;
    }

    public Object getCenter_domain_type() {
        return center_domain_type;
    }

    public void setCenter_domain_type(Object center_domain_type) {
        this.center_domain_type = center_domain_type;
    }

    public Object getCenter_domain_type_display() {
        return center_domain_type_display;
    }

    public void setCenter_domain_type_display(Object center_domain_type_display) {
        this.center_domain_type_display = center_domain_type_display;
    }

    public Object getGroup_domain_id() {
        return group_domain_id;
    }

    public void setGroup_domain_id(Object group_domain_id) {
        this.group_domain_id = group_domain_id;
    }

    public Object getGroup_domain_name() {
        return group_domain_name;
    }

    public void setGroup_domain_name(Object group_domain_name) {
        this.group_domain_name = group_domain_name;
    }

    public boolean isGroup_domain_is_multi_type() {
        return group_domain_is_multi_type;
    }

    public void setGroup_domain_is_multi_type(boolean group_domain_is_multi_type) {
        this.group_domain_is_multi_type = group_domain_is_multi_type;
    }

    public Object getGroup_domain_type() {
        return group_domain_type;
    }

    public void setGroup_domain_type(Object group_domain_type) {
        this.group_domain_type = group_domain_type;
    }

    public Object getGroup_domain_type_display() {
        return group_domain_type_display;
    }

    public void setGroup_domain_type_display(Object group_domain_type_display) {
        this.group_domain_type_display = group_domain_type_display;
    }

    public Object getDeleted_enrollments() {
        return deleted_enrollments;
    }

    public void setDeleted_enrollments(Object deleted_enrollments) {
        this.deleted_enrollments = deleted_enrollments;
    }

    public Object getArchived_enrollments() {
        return archived_enrollments;
    }

    public void setArchived_enrollments(Object archived_enrollments) {
        this.archived_enrollments = archived_enrollments;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen by every
     * later reader of this bean; it is null until set.
     */
    public List<EnrollmentsBean> getEnrollments() {
        return enrollments;
    }

    /**
     * Stores the given reference without copying, so the caller and this bean share one list
     * afterwards.
     */
    public void setEnrollments(List<EnrollmentsBean> enrollments) {
        this.enrollments = enrollments;
    }

    public List<?> getParents() {
        return parents;
    }

    public void setParents(List<?> parents) {
        this.parents = parents;
    }

    /**
     * Same sharing rule as getEnrollments: the stored reference is handed out as is.
     */
    public List<?> getDeleteParents() {
        return deleteParents;
    }

    public void setDeleteParents(List<?> deleteParents) {
        this.deleteParents = deleteParents;
    }


    /**
     * The constant item type 2 lets a multi-type adapter choose this row's layout. It differs from
     * the nested enrollment type 3; rows that share a type number are bound with the same layout.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Reports a fixed depth of 2 in the expandable hierarchy, deeper than School's level 0. The
     * value does not depend on how many enrollments the bean holds.
     */
    @Override
    public int getLevel() {
        return 2;
    }

    /**
     * Nested record for one enrollment, with names, an avatar, photo flags and several untyped
     * fields. It implements MultiItemEntity but not the expandable interface, so it has no
     * sub-items and reports no level of its own.
     */
    public static class EnrollmentsBean implements MultiItemEntity {

        private String id;
        /**
         * Shared by the two accessor pairs isInactive/setInactive and isIsInactive/setIsInactive,
         * as in the outer class.
         */
        private boolean isInactive;
        private Object group;
        private Object lastGroup;
        /**
         * Declared Object here, while the outer class keeps its parents as a List<?>, so the two
         * levels give readers different types.
         */
        private Object parents;
        /**
         * privatePhoto and private_photo are two separate fields that both start false. Setting
         * one leaves the other unchanged, so a reader has to know which one was filled.
         */
        private boolean privatePhoto;
        private boolean private_photo;
        private Object enrollmentDate;
        private Object avatar_media_id;
        private String avatar_url;
        private Object birth_date;
        private Object deleted_parents;
        private String display_name;
        private String first_name;
        private String last_name;
        private Object parent_codes;
        /**
         * Object here but int in the outer class. A reader cannot rely on it being a number, and
         * it is null rather than 0 when unset.
         */
        private Object parent_count;

        /**
         * Per-enrollment selection flag, package-private and false by default; it is not derived
         * from, or written back to, the outer allSelect flag.
         */
        boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isInactive() {
            return isInactive;
        }

        public void setInactive(boolean inactive) {
            isInactive = inactive;
        }

        public Object getGroup() {
            return group;
        }

        public void setGroup(Object group) {
            this.group = group;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Second accessor pair over the same isInactive field as isInactive()/setInactive().
         */
        public boolean isIsInactive() {
            return isInactive;
        }

        public void setIsInactive(boolean isInactive) {
            this.isInactive = isInactive;
        }

        public Object getLastGroup() {
            return lastGroup;
        }

        public void setLastGroup(Object lastGroup) {
            this.lastGroup = lastGroup;
        }

        public Object getParents() {
            return parents;
        }

        public void setParents(Object parents) {
            this.parents = parents;
        }

        /**
         * Reads only the camel-case field; a value stored with setPrivate_photo is not seen here.
         */
        public boolean isPrivatePhoto() {
            return privatePhoto;
        }

        public void setPrivatePhoto(boolean privatePhoto) {
            this.privatePhoto = privatePhoto;
        }

        /**
         * Reads only the underscore field, so it still returns false after setPrivatePhoto(true)
         * if setPrivate_photo was never called.
         */
        public boolean isPrivate_photo() {
            return private_photo;
        }

        public void setPrivate_photo(boolean private_photo) {
            this.private_photo = private_photo;
        }

        public Object getEnrollmentDate() {
            return enrollmentDate;
        }

        public void setEnrollmentDate(Object enrollmentDate) {
            this.enrollmentDate = enrollmentDate;
        }

        public Object getAvatar_media_id() {
            return avatar_media_id;
        }

        public void setAvatar_media_id(Object avatar_media_id) {
            this.avatar_media_id = avatar_media_id;
        }

        /**
         * avatar_url is a String while avatar_media_id is an Object; the two are separate fields,
         * and neither is filled from the other.
         */
        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public Object getBirth_date() {
            return birth_date;
        }

        public void setBirth_date(Object birth_date) {
            this.birth_date = birth_date;
        }

        public Object getDeleted_parents() {
            return deleted_parents;
        }

        public void setDeleted_parents(Object deleted_parents) {
            this.deleted_parents = deleted_parents;
        }

        /**
         * display_name is stored as given; nothing in this class builds it from first_name and
         * last_name.
         */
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

        public Object getParent_codes() {
            return parent_codes;
        }

        public void setParent_codes(Object parent_codes) {
            this.parent_codes = parent_codes;
        }

        public Object getParent_count() {
            return parent_count;
        }

        public void setParent_count(Object parent_count) {
            this.parent_count = parent_count;
        }

        /**
         * Item type 3 separates enrollment rows from the outer rows (type 2), so the adapter can
         * bind them with a different layout.
         */
        @Override
        public int getItemType() {
            return 3;
        }
    }
}
