/*
 * Holds one event as a mutable bean: plain scalar fields, a nested object of update flags, and
 * lists of media entries, per-center statistics and vote tallies. Each member is a plain getter or
 * setter over one field with no checks, so values go in and come out unchanged. Numbers and flags
 * start at 0 or false, while strings, lists and nested objects stay null until set. Statistics
 * nest two levels: each StatisticsBeanX holds a list of StatisticsBean, and each of those may hold
 * EventDetailBean rows and its own vote list. Several flags can be reached through two accessor
 * pairs that share one field, while qrcode and QRCode are separate fields with separate accessors.
 */
package com.lg.newbackend.bean.event;

import java.util.List;

public class EventDetail {

    /**
     * annexMedias : [{"createAtUtc":"2018-01-01T00:00:00.0000000Z","fileName":"string","id":"00000000-0000-0000-0000-000000000000","public_url":"string","size":0,"snapshot_url":"string"}]
     * attended : 0
     * children : []
     * fromAtCheck : string
     * fromAtLocal : 2018-01-01T00:00:00.0000000
     * fromAtUtc : 2018-01-01T00:00:00.0000000Z
     * groupNames : String
     * id : 00000000-0000-0000-0000-000000000000
     * latitude : 0
     * link : String
     * location : String
     * longitude : 0
     * medias : [{"createAtUtc":"2018-01-01T00:00:00.0000000Z","id":"00000000-0000-0000-0000-000000000000","public_url":"string","snapshot_url":"string"}]
     * name : String
     * opened : 0
     * payload : String
     * qrcode :
     * rsvp : 0
     * rsvpTime : string
     * statistics : [{"attended":0,"centerId":"00000000-0000-0000-0000-000000000000","centerName":"string","isAll":true,"isInvite":true,"opened":0,"rsvp":0,"statistics":[{"attended":0,"groupId":"00000000-0000-0000-0000-000000000000","groupName":"string","isAll":true,"isInvite":true,"opened":0,"rsvp":0,"sum":0}],"sum":0,"vote":[{"name":"string","value":0}]}]
     * statue : String
     * sum : 0
     * teacherName : String
     * toAtCheck : string
     * toAtLocal : 2018-01-01T00:00:00.0000000
     * toAtUtc : 2018-01-01T00:00:00.0000000Z
     * updateParameter : {"From":true,"Link":true,"Location":true,"Media":true,"Name":true,"Payload":true,"To":true,"VotingOption":true}
     * updateTime : string
     * vote : [{"name":"string","value":0}]
     */

    private int attended;
    /**
     * fromAtCheck, fromAtLocal and fromAtUtc are all kept as raw text; nothing in this class
     * parses or compares them, so any format set here is returned as is.
     */
    private String fromAtCheck;
    /**
     * In the sample the local value has no zone suffix and the UTC value ends in Z; both are
     * Strings, so no conversion between them happens here.
     */
    private String fromAtLocal;
    private String fromAtUtc;
    /**
     * Held as one String, unlike the list fields further down.
     */
    private String groupNames;
    /**
     * A String with no format check, so any text is accepted.
     */
    private String id;
    /**
     * Primitive double, so an unset latitude reads as 0.0 and looks the same as a real zero.
     */
    private double latitude;
    private String link;
    private String location;
    /**
     * Same as latitude: a primitive that reads 0.0 until it is set.
     */
    private double longitude;
    private String name;
    /**
     * opened, rsvp and sum, like attended, are int counts that read 0 on a new instance.
     */
    private int opened;
    private String payload;
    /**
     * Lower-case qrcode matches the sample key and is a different field from QRCode below; a value
     * set through setQRCode is not returned by getQrcode, and the reverse is also true.
     */
    private String qrcode;
    private int rsvp;
    private String rsvpTime;
    /**
     * Name used as it stands; a free String with no fixed set of values enforced here.
     */
    private String statue;
    private int sum;
    private String teacherName;
    private String toAtCheck;
    private String toAtLocal;
    private String toAtUtc;
    /**
     * Null until set, so callers must check it before reading any of its flags.
     */
    private UpdateParameterBean updateParameter;
    private String updateTime;
    /**
     * The fields from isDraft to isRemove are not in the sample above and start as false; each of
     * the last six also has an isIsX/setIsX accessor pair over the same field.
     */
    private boolean isDraft;
    private boolean isDownload;
    private boolean isEdit;
    private boolean isInvite;
    private boolean isPoll;
    private boolean isRead;
    private boolean isRemove;
    /**
     * Unlike medias entries, these entries also carry fileName and size; the setter stores the
     * caller's list itself, so later changes to that list show up here.
     */
    private List<AnnexMediasBean> annexMedias;
    /**
     * The sample shows an empty array; entries are plain Strings.
     */
    private List<String> children;
    /**
     * Media entries without fileName or size; null until set.
     */
    private List<MediasBean> medias;
    /**
     * Each entry describes one center and carries its own list of per-group StatisticsBean.
     */
    private List<StatisticsBeanX> statistics;
    /**
     * VoteBeanXX has the same name/value shape as VoteBeanX and VoteBean but is a separate type,
     * so a list of one can't be passed where another is expected.
     */
    private List<VoteBeanXX> vote;
    /**
     * Not in the sample; separate from qrcode above despite the similar name.
     */
    private String QRCode;
    /**
     * Not in the sample; stored and returned unchanged, and null until set.
     */
    private Tags eventTags;


    /**
     * The only accessor pair for isDraft; unlike the other flags, it has no isIsDraft form.
     */
    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<String> getChildren() {
        return children;
    }

    public void setChildren(List<String> children) {
        this.children = children;
    }

    /**
     * Reads the same field as isIsDownload, so setDownload(true) followed by isIsDownload() gives
     * true.
     */
    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    /**
     * Shares its field with isIsEdit/setIsEdit.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Shares its field with isIsInvite/setIsInvite.
     */
    public boolean isInvite() {
        return isInvite;
    }

    public void setInvite(boolean invite) {
        isInvite = invite;
    }

    /**
     * Shares its field with isIsPoll/setIsPoll.
     */
    public boolean isPoll() {
        return isPoll;
    }

    public void setPoll(boolean poll) {
        isPoll = poll;
    }

    /**
     * Shares its field with isIsRead/setIsRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Shares its field with isIsRemove/setIsRemove.
     */
    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    /**
     * Null until setEventTags is called.
     */
    public Tags getEventTags() {
        return eventTags;
    }

    public void setEventTags(Tags eventTags) {
        this.eventTags = eventTags;
    }

    /**
     * Reads the upper-case QRCode field, not qrcode; see getQrcode for the other one.
     */
    public String getQRCode() {

        return QRCode;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would only change the parameter.
     */
    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    /**
     * Reads 0 when the value was never set.
     */
    public int getAttended() {
        return attended;
    }

    public void setAttended(int attended) {
        this.attended = attended;
    }

    public String getFromAtCheck() {
        return fromAtCheck;
    }

    public void setFromAtCheck(String fromAtCheck) {
        this.fromAtCheck = fromAtCheck;
    }

    public String getFromAtLocal() {
        return fromAtLocal;
    }

    public void setFromAtLocal(String fromAtLocal) {
        this.fromAtLocal = fromAtLocal;
    }

    public String getFromAtUtc() {
        return fromAtUtc;
    }

    public void setFromAtUtc(String fromAtUtc) {
        this.fromAtUtc = fromAtUtc;
    }

    public String getGroupNames() {
        return groupNames;
    }

    public void setGroupNames(String groupNames) {
        this.groupNames = groupNames;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A second reader of isDownload that gives exactly what isDownload() gives.
     */
    public boolean isIsDownload() {
        return isDownload;
    }

    /**
     * The parameter shadows the field, so this.isDownload is needed for the write to reach the
     * object.
     */
    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * Same field as isEdit().
     */
    public boolean isIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Same field as isInvite().
     */
    public boolean isIsInvite() {
        return isInvite;
    }

    public void setIsInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }

    /**
     * Same field as isPoll().
     */
    public boolean isIsPoll() {
        return isPoll;
    }

    public void setIsPoll(boolean isPoll) {
        this.isPoll = isPoll;
    }

    /**
     * Same field as isRead().
     */
    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Same field as isRemove().
     */
    public boolean isIsRemove() {
        return isRemove;
    }

    public void setIsRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    /**
     * Returns 0.0 when the value was never set.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns 0.0 when the value was never set.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOpened() {
        return opened;
    }

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Reads lower-case qrcode: after setQRCode("x") alone, this still returns null.
     */
    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getRsvp() {
        return rsvp;
    }

    public void setRsvp(int rsvp) {
        this.rsvp = rsvp;
    }

    public String getRsvpTime() {
        return rsvpTime;
    }

    public void setRsvpTime(String rsvpTime) {
        this.rsvpTime = rsvpTime;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getToAtCheck() {
        return toAtCheck;
    }

    public void setToAtCheck(String toAtCheck) {
        this.toAtCheck = toAtCheck;
    }

    public String getToAtLocal() {
        return toAtLocal;
    }

    public void setToAtLocal(String toAtLocal) {
        this.toAtLocal = toAtLocal;
    }

    public String getToAtUtc() {
        return toAtUtc;
    }

    public void setToAtUtc(String toAtUtc) {
        this.toAtUtc = toAtUtc;
    }

    /**
     * Returns null until setUpdateParameter is called.
     */
    public UpdateParameterBean getUpdateParameter() {
        return updateParameter;
    }

    public void setUpdateParameter(UpdateParameterBean updateParameter) {
        this.updateParameter = updateParameter;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns null until set; otherwise returns the very list that was given to the setter.
     */
    public List<AnnexMediasBean> getAnnexMedias() {
        return annexMedias;
    }

    public void setAnnexMedias(List<AnnexMediasBean> annexMedias) {
        this.annexMedias = annexMedias;
    }


    public List<MediasBean> getMedias() {
        return medias;
    }

    public void setMedias(List<MediasBean> medias) {
        this.medias = medias;
    }

    /**
     * Returns null until set; callers that walk the nested per-group lists must check each level
     * for null.
     */
    public List<StatisticsBeanX> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<StatisticsBeanX> statistics) {
        this.statistics = statistics;
    }

    /**
     * Top-level tallies; per-center and per-group tallies live in the statistics entries instead.
     */
    public List<VoteBeanXX> getVote() {
        return vote;
    }

    public void setVote(List<VoteBeanXX> vote) {
        this.vote = vote;
    }


    /**
     * Eight independent flags, all false on a new instance; nothing links them to the EventDetail
     * fields with similar names, such as link or location.
     */
    public static class UpdateParameterBean {
        /**
         * From : true
         * Link : true
         * Location : true
         * Media : true
         * Name : true
         * Payload : true
         * To : true
         * VotingOption : true
         */

        private boolean From;
        /**
         * The field names start with capitals to match the sample keys, and the setters take
         * lower-case parameters, so From = from needs no this.
         */
        private boolean Link;
        private boolean Location;
        private boolean Media;
        private boolean Name;
        private boolean Payload;
        private boolean To;
        private boolean VotingOption;

        /**
         * Each of the eight getters returns its own field only; setting one flag leaves the others
         * unchanged.
         */
        public boolean isFrom() {
            return From;
        }

        public void setFrom(boolean from) {
            From = from;
        }

        public boolean isLink() {
            return Link;
        }

        public void setLink(boolean link) {
            Link = link;
        }

        public boolean isLocation() {
            return Location;
        }

        public void setLocation(boolean location) {
            Location = location;
        }

        public boolean isMedia() {
            return Media;
        }

        public void setMedia(boolean media) {
            Media = media;
        }

        public boolean isName() {
            return Name;
        }

        public void setName(boolean name) {
            Name = name;
        }

        public boolean isPayload() {
            return Payload;
        }

        public void setPayload(boolean payload) {
            Payload = payload;
        }

        public boolean isTo() {
            return To;
        }

        public void setTo(boolean to) {
            To = to;
        }

        public boolean isVotingOption() {
            return VotingOption;
        }

        public void setVotingOption(boolean votingOption) {
            VotingOption = votingOption;
        }
    }

    /**
     * Has the four fields of MediasBean plus fileName and size.
     */
    public static class AnnexMediasBean {
        /**
         * createAtUtc : 2018-01-01T00:00:00.0000000Z
         * fileName : string
         * id : 00000000-0000-0000-0000-000000000000
         * public_url : string
         * size : 0
         * snapshot_url : string
         */

        private String createAtUtc;
        private String fileName;
        private String id;
        /**
         * The underscored names match the sample keys and give accessor names such as
         * getPublic_url.
         */
        private String public_url;
        /**
         * An int, so it can't go above Integer.MAX_VALUE, and it reads 0 when unset.
         */
        private int size;
        private String snapshot_url;

        public String getCreateAtUtc() {
            return createAtUtc;
        }

        public void setCreateAtUtc(String createAtUtc) {
            this.createAtUtc = createAtUtc;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPublic_url() {
            return public_url;
        }

        public void setPublic_url(String public_url) {
            this.public_url = public_url;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getSnapshot_url() {
            return snapshot_url;
        }

        public void setSnapshot_url(String snapshot_url) {
            this.snapshot_url = snapshot_url;
        }
    }

    /**
     * Same as AnnexMediasBean without fileName and size.
     */
    public static class MediasBean {
        /**
         * createAtUtc : 2018-01-01T00:00:00.0000000Z
         * id : 00000000-0000-0000-0000-000000000000
         * public_url : string
         * snapshot_url : string
         */

        private String createAtUtc;
        private String id;
        private String public_url;
        private String snapshot_url;

        public String getCreateAtUtc() {
            return createAtUtc;
        }

        public void setCreateAtUtc(String createAtUtc) {
            this.createAtUtc = createAtUtc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPublic_url() {
            return public_url;
        }

        public void setPublic_url(String public_url) {
            this.public_url = public_url;
        }

        public String getSnapshot_url() {
            return snapshot_url;
        }

        public void setSnapshot_url(String snapshot_url) {
            this.snapshot_url = snapshot_url;
        }
    }

    /**
     * Counts for one center, plus per-group breakdowns in statistics and the center's own vote
     * tallies.
     */
    public static class StatisticsBeanX {
        /**
         * attended : 0
         * centerId : 00000000-0000-0000-0000-000000000000
         * centerName : string
         * isAll : true
         * isInvite : true
         * opened : 0
         * rsvp : 0
         * statistics : [{"attended":0,"groupId":"00000000-0000-0000-0000-000000000000","groupName":"string","isAll":true,"isInvite":true,"opened":0,"rsvp":0,"sum":0}]
         * sum : 0
         * vote : [{"name":"string","value":0}]
         */
        int position;
        private int attended;
        private String centerId;
        private String centerName;
        /**
         * One field reached through both isAll/setAll and isIsAll/setIsAll.
         */
        private boolean isAll;
        /**
         * One field reached through both isInvite/setInvite and isIsInvite/setIsInvite.
         */
        private boolean isInvite;
        private int opened;
        private int rsvp;
        private int sum;
        /**
         * Per-group entries; null until set.
         */
        private List<StatisticsBean> statistics;
        private List<VoteBeanX> vote;

        public boolean isAll() {
            return isAll;
        }

        public void setAll(boolean all) {
            isAll = all;
        }

        public boolean isInvite() {
            return isInvite;
        }

        public void setInvite(boolean invite) {
            isInvite = invite;
        }

        /**
         * position is package-private, not in the sample, and 0 by default; in this class only
         * getPosition and setPosition touch it.
         */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getAttended() {
            return attended;
        }

        public void setAttended(int attended) {
            this.attended = attended;
        }

        public String getCenterId() {
            return centerId;
        }

        public void setCenterId(String centerId) {
            this.centerId = centerId;
        }

        public String getCenterName() {
            return centerName;
        }

        public void setCenterName(String centerName) {
            this.centerName = centerName;
        }

        /**
         * Returns the same field as isAll().
         */
        public boolean isIsAll() {
            return isAll;
        }

        public void setIsAll(boolean isAll) {
            this.isAll = isAll;
        }

        /**
         * Returns the same field as isInvite().
         */
        public boolean isIsInvite() {
            return isInvite;
        }

        public void setIsInvite(boolean isInvite) {
            this.isInvite = isInvite;
        }

        public int getOpened() {
            return opened;
        }

        public void setOpened(int opened) {
            this.opened = opened;
        }

        public int getRsvp() {
            return rsvp;
        }

        public void setRsvp(int rsvp) {
            this.rsvp = rsvp;
        }

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

        public List<StatisticsBean> getStatistics() {
            return statistics;
        }

        public void setStatistics(List<StatisticsBean> statistics) {
            this.statistics = statistics;
        }

        public List<VoteBeanX> getVote() {
            return vote;
        }

        public void setVote(List<VoteBeanX> vote) {
            this.vote = vote;
        }

        /**
         * The per-group version of StatisticsBeanX: it has groupId and groupName instead of center
         * fields, no nested statistics list, and an eventDetail list that the sample does not
         * show.
         */
        public static class StatisticsBean {
            /**
             * attended : 0
             * groupId : 00000000-0000-0000-0000-000000000000
             * groupName : string
             * isAll : true
             * isInvite : true
             * opened : 0
             * rsvp : 0
             * sum : 0
             */
            int position;
            private int attended;
            private String groupId;
            private String groupName;
            private boolean isAll;
            private boolean isInvite;
            private int opened;
            private int rsvp;
            private int sum;
            /**
             * Rows of per-child and per-user detail; null until set.
             */
            private List<EventDetailBean> eventDetail;
            /**
             * This group's tallies, typed as VoteBean.
             */
            private List<VoteBean> vote;

            public boolean isAll() {
                return isAll;
            }

            public void setAll(boolean all) {
                isAll = all;
            }

            public boolean isInvite() {
                return isInvite;
            }

            public void setInvite(boolean invite) {
                isInvite = invite;
            }

            /**
             * Package-private, as in StatisticsBeanX, and 0 by default.
             */
            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public int getAttended() {
                return attended;
            }

            public void setAttended(int attended) {
                this.attended = attended;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            /**
             * Same field as isAll().
             */
            public boolean isIsAll() {
                return isAll;
            }

            public void setIsAll(boolean isAll) {
                this.isAll = isAll;
            }

            /**
             * Same field as isInvite().
             */
            public boolean isIsInvite() {
                return isInvite;
            }

            public void setIsInvite(boolean isInvite) {
                this.isInvite = isInvite;
            }

            public int getOpened() {
                return opened;
            }

            public void setOpened(int opened) {
                this.opened = opened;
            }

            public int getRsvp() {
                return rsvp;
            }

            public void setRsvp(int rsvp) {
                this.rsvp = rsvp;
            }

            public int getSum() {
                return sum;
            }

            public void setSum(int sum) {
                this.sum = sum;
            }

            /**
             * Returns null until setEventDetail is called.
             */
            public List<EventDetailBean> getEventDetail() {
                return eventDetail;
            }

            public void setEventDetail(List<EventDetailBean> eventDetail) {
                this.eventDetail = eventDetail;
            }

            public List<VoteBean> getVote() {
                return vote;
            }

            public void setVote(List<VoteBean> vote) {
                this.vote = vote;
            }

            /**
             * A name/value tally whose count is an int and reads 0 when unset.
             */
            public static class VoteBean {
                /**
                 * name : string
                 * value : 0
                 */

                private String name;
                private int value;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }

            /**
             * One row holding child, user and event identifiers and names, plus read and sign-in
             * flags, feedback and a vote.
             */
            public static class EventDetailBean {
                private String childAvatar;
                private String childId;
                private String childName;
                private String eventId;
                private String feedBack;
                /**
                 * Reached only through isIsRead/setIsRead, so the accessor names do not follow the
                 * field name.
                 */
                private boolean read;
                private String relationship;
                /**
                 * Reached only through isIsSignIn/setIsSignIn.
                 */
                private boolean signIn;
                private String userId;
                private String userName;
                /**
                 * A String here, while the vote lists elsewhere hold name/value objects.
                 */
                private String vote;

                public String getChildAvatar() {
                    return childAvatar;
                }

                public void setChildAvatar(String childAvatar) {
                    this.childAvatar = childAvatar;
                }

                public String getChildId() {
                    return childId;
                }

                public void setChildId(String childId) {
                    this.childId = childId;
                }

                public String getChildName() {
                    return childName;
                }

                public void setChildName(String childName) {
                    this.childName = childName;
                }

                public String getEventId() {
                    return eventId;
                }

                public void setEventId(String eventId) {
                    this.eventId = eventId;
                }

                public String getFeedBack() {
                    return feedBack;
                }

                public void setFeedBack(String feedBack) {
                    this.feedBack = feedBack;
                }

                /**
                 * Reads the field named read.
                 */
                public boolean isIsRead() {
                    return read;
                }

                public void setIsRead(boolean read) {
                    this.read = read;
                }

                public String getRelationship() {
                    return relationship;
                }

                public void setRelationship(String relationship) {
                    this.relationship = relationship;
                }

                /**
                 * Reads the field named signIn.
                 */
                public boolean isIsSignIn() {
                    return signIn;
                }

                public void setIsSignIn(boolean signIn) {
                    this.signIn = signIn;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getVote() {
                    return vote;
                }

                public void setVote(String vote) {
                    this.vote = vote;
                }
            }
        }

        /**
         * The per-center tally type; same shape as VoteBean and VoteBeanXX.
         */
        public static class VoteBeanX {
            /**
             * name : string
             * value : 0
             */

            private String name;
            private int value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }

    /**
     * The top-level tally type used by EventDetail.vote.
     */
    public static class VoteBeanXX {
        /**
         * name : string
         * value : 0
         */

        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
