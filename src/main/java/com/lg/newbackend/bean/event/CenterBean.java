/*
 * Describes a three-level tree of centers, their groups and each group's enrolled children, shaped
 * for an expandable multi-type list adapter. CenterBean and GroupsBean extend
 * AbstractExpandableItem and report item types 1 and 2 with levels 1 and 2; EnrollmentsBean only
 * implements MultiItemEntity with type 3, so it is a leaf. The groups and enrollments lists are
 * plain fields; nothing in these classes copies them into the expandable sub-item list, so a
 * caller must add them as sub items before the adapter can expand a row. Selection flags sit at
 * every level and are not kept in sync here.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Extends AbstractExpandableItem so the adapter can expand this row; its sub items are typed
 * GroupsBean.
 */
public class CenterBean extends AbstractExpandableItem<CenterBean.GroupsBean>implements MultiItemEntity {
 /**
  * Selection state for the whole center row; nothing here sets it from the groups' flags, so
  * callers keep the levels consistent.
  */
 boolean allSelect;
    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    /**
     * The flags and strings below are stored as given; no accessor converts or validates them.
     */
    private boolean academy_open;
    private boolean center_domain_is_multi_type;
    /**
     * A stored count, not computed from groups or their enrollments.
     */
    private int enrollment_count;
    private String id;
    private boolean mac_open;
    private boolean media_open;
    private String name;
    private String payment_plan_status;
    private String send_report_time;
    private String timezone;
    private String user_id;
    /**
     * Null until set; getGroups returns this same list, so changes made through it show in this
     * bean.
     */
    private List<GroupsBean> groups;

    public boolean isAcademy_open() {
        return academy_open;
    }

    public void setAcademy_open(boolean academy_open) {
        this.academy_open = academy_open;
    }

    public boolean isCenter_domain_is_multi_type() {
        return center_domain_is_multi_type;
    }

    public void setCenter_domain_is_multi_type(boolean center_domain_is_multi_type) {
        this.center_domain_is_multi_type = center_domain_is_multi_type;
    }

    public int getEnrollment_count() {
        return enrollment_count;
    }

    public void setEnrollment_count(int enrollment_count) {
        this.enrollment_count = enrollment_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isMac_open() {
        return mac_open;
    }

    public void setMac_open(boolean mac_open) {
        this.mac_open = mac_open;
    }

    public boolean isMedia_open() {
        return media_open;
    }

    public void setMedia_open(boolean media_open) {
        this.media_open = media_open;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayment_plan_status() {
        return payment_plan_status;
    }

    public void setPayment_plan_status(String payment_plan_status) {
        this.payment_plan_status = payment_plan_status;
    }

    public String getSend_report_time() {
        return send_report_time;
    }

    public void setSend_report_time(String send_report_time) {
        this.send_report_time = send_report_time;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    /**
     * The adapter picks the row layout from this value, so 1, 2 and 3 must stay distinct across
     * the three classes.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Level 1 marks the top of the tree, one above GroupsBean's level 2.
     */
    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * A group row whose expandable sub items are typed EnrollmentsBean; its own enrollments list
     * is separate from those sub items.
     */
    public static class GroupsBean extends AbstractExpandableItem<GroupsBean.EnrollmentsBean> implements MultiItemEntity {
  /**
   * Whole-group selection, independent of the select flags on its enrollments.
   */
  boolean allSelect;
        public boolean isAllSelect() {
            return allSelect;
        }

        public void setAllSelect(boolean allSelect) {
            this.allSelect = allSelect;
        }

        /**
         * Read and written by two accessor pairs, isInactive/setInactive and
         * isIsInactive/setIsInactive; either pair changes this same field.
         */
        private boolean isInactive;

        public boolean isInactive() {
            return isInactive;
        }

        public void setInactive(boolean inactive) {
            isInactive = inactive;
        }

        private String agency_id;
        private String agency_name;
        private boolean center_academy_open;
        /**
         * A separate copy of the center-level flag of the same name; setting one does not change
         * the other.
         */
        private boolean center_domain_is_multi_type;
        private boolean center_media_open;
        /**
         * Child, parent, teacher and pending teacher counts are stored values, not derived from
         * the enrollments list.
         */
        private int child_count;
        private boolean group_domain_is_multi_type;
        private boolean has_score_template;
        private String icon_url;
        private String id;
        private boolean noteInChatGroup;
        private String name;
        private boolean owner;
        private int parent_count;
        private int pending_teacher_count;
        private String stage_id;
        private int teacher_count;
        /**
         * Enrollments as a plain list, null until set, kept apart from the expandable sub items.
         */
        private List<EnrollmentsBean> enrollments;

        public String getAgency_id() {
            return agency_id;
        }

        public void setAgency_id(String agency_id) {
            this.agency_id = agency_id;
        }

        public String getAgency_name() {
            return agency_name;
        }

        public void setAgency_name(String agency_name) {
            this.agency_name = agency_name;
        }

        public boolean isCenter_academy_open() {
            return center_academy_open;
        }

        public void setCenter_academy_open(boolean center_academy_open) {
            this.center_academy_open = center_academy_open;
        }

        public boolean isCenter_domain_is_multi_type() {
            return center_domain_is_multi_type;
        }

        public void setCenter_domain_is_multi_type(boolean center_domain_is_multi_type) {
            this.center_domain_is_multi_type = center_domain_is_multi_type;
        }

        public boolean isCenter_media_open() {
            return center_media_open;
        }

        public void setCenter_media_open(boolean center_media_open) {
            this.center_media_open = center_media_open;
        }

        public int getChild_count() {
            return child_count;
        }

        public void setChild_count(int child_count) {
            this.child_count = child_count;
        }

        public boolean isGroup_domain_is_multi_type() {
            return group_domain_is_multi_type;
        }

        public void setGroup_domain_is_multi_type(boolean group_domain_is_multi_type) {
            this.group_domain_is_multi_type = group_domain_is_multi_type;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Second accessor pair for isInactive; it and isInactive() return the same value.
         */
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

        public boolean isNoteInChatGroup() {
            return noteInChatGroup;
        }

        public void setNoteInChatGroup(boolean noteInChatGroup) {
            this.noteInChatGroup = noteInChatGroup;
        }

        public boolean isOwner() {
            return owner;
        }

        public void setOwner(boolean owner) {
            this.owner = owner;
        }

        public int getParent_count() {
            return parent_count;
        }

        public void setParent_count(int parent_count) {
            this.parent_count = parent_count;
        }

        public int getPending_teacher_count() {
            return pending_teacher_count;
        }

        public void setPending_teacher_count(int pending_teacher_count) {
            this.pending_teacher_count = pending_teacher_count;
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

        public List<EnrollmentsBean> getEnrollments() {
            return enrollments;
        }

        public void setEnrollments(List<EnrollmentsBean> enrollments) {
            this.enrollments = enrollments;
        }

        /**
         * Type 2 and level 2 place the group one step below CenterBean.
         */
        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getLevel() {
            return 2;
        }

        /**
         * A leaf row for one child; with no AbstractExpandableItem base it has no level and cannot
         * hold sub items.
         */
        public static class EnrollmentsBean implements MultiItemEntity {

/**
 * Per-child selection; the group's allSelect is not updated when this changes.
 */
boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Like the group's flag, this field has two accessor pairs that write it.
             */
            private boolean isInactive;

            public boolean isInactive() {
                return isInactive;
            }

            public void setInactive(boolean inactive) {
                isInactive = inactive;
            }

            private String avatar_url;
            private String display_name;
            private String first_name;
            private String id;
            private String last_name;
            /**
             * A stored count, not parents.size().
             */
            private int parent_count;
            /**
             * privatePhoto and private_photo are two separate fields with their own accessors;
             * setting one leaves the other unchanged, so readers must pick the one that was
             * filled.
             */
            private boolean privatePhoto;
            private boolean private_photo;
            /**
             * Element types are unspecified, so callers must cast each element.
             */
            private List<?> deleted_parents;
            private List<?> parents;

            public String getAvatar_url() {
                return avatar_url;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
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

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Same field as isInactive(), under a second name.
             */
            public boolean isIsInactive() {
                return isInactive;
            }

            public void setIsInactive(boolean isInactive) {
                this.isInactive = isInactive;
            }

            public String getLast_name() {
                return last_name;
            }

            public void setLast_name(String last_name) {
                this.last_name = last_name;
            }

            public int getParent_count() {
                return parent_count;
            }

            public void setParent_count(int parent_count) {
                this.parent_count = parent_count;
            }

            public boolean isPrivatePhoto() {
                return privatePhoto;
            }

            public void setPrivatePhoto(boolean privatePhoto) {
                this.privatePhoto = privatePhoto;
            }

            public boolean isPrivate_photo() {
                return private_photo;
            }

            public void setPrivate_photo(boolean private_photo) {
                this.private_photo = private_photo;
            }

            public List<?> getDeleted_parents() {
                return deleted_parents;
            }

            public void setDeleted_parents(List<?> deleted_parents) {
                this.deleted_parents = deleted_parents;
            }

            public List<?> getParents() {
                return parents;
            }

            public void setParents(List<?> parents) {
                this.parents = parents;
            }

            /**
             * Type 3 gives children their own row layout; there is no getLevel here.
             */
            @Override
            public int getItemType() {
                return 3;
            }
        }
    }
}
