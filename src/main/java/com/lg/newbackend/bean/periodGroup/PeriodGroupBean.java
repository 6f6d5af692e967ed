/*
 * Describes period groups, each with centers that hold classes and a list of time periods, and
 * lets the whole tree be passed between Android components as a Parcelable. Parcelling works level
 * by level. Each writeToParcel writes its scalar fields and hands child lists to writeTypedList,
 * and the matching Parcel constructor reads them back in the same order, rebuilding children
 * through their CREATOR. The group's selection flag is part of the parcel, so it survives a round
 * trip along with the data. Instances share no state; the wire order is the only link between
 * writer and reader.
 */
package com.lg.newbackend.bean.periodGroup;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description:排班组
 */
public class PeriodGroupBean implements Parcelable {


    /**
     * Null and empty both survive a parcel round trip as they were, because writeTypedList records
     * -1 for null and 0 for an empty list, and createTypedArrayList turns those back into null and
     * an empty list.
     */
    private List<PeriodGroupsBean> periodGroups;

    protected PeriodGroupBean(Parcel in) {
        periodGroups = in.createTypedArrayList(PeriodGroupsBean.CREATOR);
    }

    public static final Creator<PeriodGroupBean> CREATOR = new Creator<PeriodGroupBean>() {
        @Override
        public PeriodGroupBean createFromParcel(Parcel source) {
            return new PeriodGroupBean(source);
        }

        @Override
        public PeriodGroupBean[] newArray(int size) {
            return new PeriodGroupBean[size];
        }
    };

    public List<PeriodGroupsBean> getPeriodGroups() {
        return periodGroups;
    }

    public void setPeriodGroups(List<PeriodGroupsBean> periodGroups) {
        this.periodGroups = periodGroups;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only content, so this must remain the single write matched by the
        // constructor's single read.
        dest.writeTypedList(this.periodGroups);
    }


    /**
     * One period group. Besides the Parcel constructor it has a public no-argument constructor, so
     * code can also build it empty and fill it through the setters.
     */
    public static class PeriodGroupsBean implements Parcelable {

        private int classNum;
        private String id;
        private String name;
        private String type;
        private int order;
        private String schoolYear;
        /**
         * The selection flag is stored with the data and is parcelled last, after both lists.
         */
        private boolean isSelect;
        private List<CentersBean> centers;
        private List<PeriodsBean> periods;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getClassNum() {
            return classNum;
        }

        public void setClassNum(int classNum) {
            this.classNum = classNum;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getSchoolYear() {
            return schoolYear;
        }

        public void setSchoolYear(String schoolYear) {
            this.schoolYear = schoolYear;
        }

        public List<CentersBean> getCenters() {
            return centers;
        }

        public void setCenters(List<CentersBean> centers) {
            this.centers = centers;
        }

        public List<PeriodsBean> getPeriods() {
            return periods;
        }

        public void setPeriods(List<PeriodsBean> periods) {
            this.periods = periods;
        }

        public PeriodGroupsBean() {

        }

        /**
         * Public, unlike the other Parcel constructors here. It reads classNum, id, name, type,
         * order and schoolYear, then centers, then periods, then the selection byte, exactly as
         * writeToParcel writes them. Reading periods before centers would hand center data to
         * PeriodsBean.CREATOR and misparse both lists.
         */
        public PeriodGroupsBean(Parcel in) {
            classNum = in.readInt();
            id = in.readString();
            name = in.readString();
            type = in.readString();
            order = in.readInt();
            schoolYear = in.readString();
            centers = in.createTypedArrayList(CentersBean.CREATOR);
            periods = in.createTypedArrayList(PeriodsBean.CREATOR);
            // A nonzero byte means true; the writer only ever uses 1 or 0.
            isSelect = in.readByte() != 0;
        }

        public static final Creator<PeriodGroupsBean> CREATOR = new Creator<PeriodGroupsBean>() {
            @Override
            public PeriodGroupsBean createFromParcel(Parcel source) {
                return new PeriodGroupsBean(source);
            }

            @Override
            public PeriodGroupsBean[] newArray(int size) {
                return new PeriodGroupsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.classNum);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.type);
            dest.writeInt(this.order);
            dest.writeString(this.schoolYear);
            dest.writeTypedList(this.centers);
            dest.writeTypedList(this.periods);
            // Written after the two lists, so this byte sits behind their whole nested content in
            // the parcel.
            dest.writeByte((byte) (this.isSelect ? 1 : 0));
        }

        //时间段对象

        public static class PeriodsBean implements Parcelable {

            private String id;
            private String periodGroupId;
            private String alias;
            /**
             * active (an int) and isActive (a boolean) are separate fields, and both are
             * parcelled. Nothing here ties one to the other.
             */
            private int active;
            private long fromAtLocal;//开始时间
            private long toAtLocal;//结束时间
            /**
             * fromAtLocal, toAtLocal and cutOffDay are each held both as a long and as a separate
             * string field. The two forms are set independently, and nothing in this class keeps
             * them in step.
             */
            private long cutOffDay;
            private long createAtUtc;
            /**
             * updateAtUtc and isDelete are typed Object and are neither written nor read in the
             * parcel, so an instance rebuilt from a parcel has both as null.
             */
            private Object updateAtUtc;
            private String displayAlias;//时间段名称
            private String fromAtLocalString;
            private String toAtLocalString;
            private String cutOffDayString;
            private boolean isActive;
            private String periodTime;
            private Object isDelete;

            /**
             * Reads fourteen values in writeToParcel's order: three strings, the active int, four
             * longs, four strings, the isActive byte, then periodTime. The byte sits between
             * strings, so moving its read would shift periodTime onto the wrong slot.
             */
            protected PeriodsBean(Parcel in) {
                id = in.readString();
                periodGroupId = in.readString();
                alias = in.readString();
                active = in.readInt();
                fromAtLocal = in.readLong();
                toAtLocal = in.readLong();
                cutOffDay = in.readLong();
                createAtUtc = in.readLong();
                displayAlias = in.readString();
                fromAtLocalString = in.readString();
                toAtLocalString = in.readString();
                cutOffDayString = in.readString();
                // A nonzero byte gives true; for example, a written 1 reads back as true.
                isActive = in.readByte() != 0;
                periodTime = in.readString();
            }

            public static final Creator<PeriodsBean> CREATOR = new Creator<PeriodsBean>() {
                @Override
                public PeriodsBean createFromParcel(Parcel source) {
                    return new PeriodsBean(source);
                }

                @Override
                public PeriodsBean[] newArray(int size) {
                    return new PeriodsBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPeriodGroupId() {
                return periodGroupId;
            }

            public void setPeriodGroupId(String periodGroupId) {
                this.periodGroupId = periodGroupId;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public int getActive() {
                return active;
            }

            public void setActive(int active) {
                this.active = active;
            }

            public long getFromAtLocal() {
                return fromAtLocal;
            }

            public void setFromAtLocal(long fromAtLocal) {
                this.fromAtLocal = fromAtLocal;
            }

            public long getToAtLocal() {
                return toAtLocal;
            }

            public void setToAtLocal(long toAtLocal) {
                this.toAtLocal = toAtLocal;
            }

            public long getCutOffDay() {
                return cutOffDay;
            }

            public void setCutOffDay(long cutOffDay) {
                this.cutOffDay = cutOffDay;
            }

            public long getCreateAtUtc() {
                return createAtUtc;
            }

            public void setCreateAtUtc(long createAtUtc) {
                this.createAtUtc = createAtUtc;
            }

            public Object getUpdateAtUtc() {
                return updateAtUtc;
            }

            public void setUpdateAtUtc(Object updateAtUtc) {
                this.updateAtUtc = updateAtUtc;
            }

            public String getDisplayAlias() {
                return displayAlias;
            }

            public void setDisplayAlias(String displayAlias) {
                this.displayAlias = displayAlias;
            }

            public String getFromAtLocalString() {
                return fromAtLocalString;
            }

            public void setFromAtLocalString(String fromAtLocalString) {
                this.fromAtLocalString = fromAtLocalString;
            }

            public String getToAtLocalString() {
                return toAtLocalString;
            }

            public void setToAtLocalString(String toAtLocalString) {
                this.toAtLocalString = toAtLocalString;
            }

            public String getCutOffDayString() {
                return cutOffDayString;
            }

            public void setCutOffDayString(String cutOffDayString) {
                this.cutOffDayString = cutOffDayString;
            }

            public boolean isIsActive() {
                return isActive;
            }

            public void setIsActive(boolean isActive) {
                this.isActive = isActive;
            }

            public String getPeriodTime() {
                return periodTime;
            }

            public void setPeriodTime(String periodTime) {
                this.periodTime = periodTime;
            }

            public Object getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(Object isDelete) {
                this.isDelete = isDelete;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Mirrors the constructor. A new field must be added at the same position in both, or
             * every later value is read from the wrong offset.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.periodGroupId);
                dest.writeString(this.alias);
                dest.writeInt(this.active);
                dest.writeLong(this.fromAtLocal);
                dest.writeLong(this.toAtLocal);
                dest.writeLong(this.cutOffDay);
                dest.writeLong(this.createAtUtc);
                dest.writeString(this.displayAlias);
                dest.writeString(this.fromAtLocalString);
                dest.writeString(this.toAtLocalString);
                dest.writeString(this.cutOffDayString);
                dest.writeByte((byte) (this.isActive ? 1 : 0));
                dest.writeString(this.periodTime);
            }
        }

        //中心对象
        public static class CentersBean implements Parcelable {

            /**
             * A count kept separately from the calsses list. Nothing here derives it from the
             * list's size.
             */
            private int calssNum;
            private String centerId;
            private String centerName;
            private List<CalssesBean> calsses;

            public int getCalssNum() {
                return calssNum;
            }

            public void setCalssNum(int calssNum) {
                this.calssNum = calssNum;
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

            public List<CalssesBean> getCalsses() {
                return calsses;
            }

            public void setCalsses(List<CalssesBean> calsses) {
                this.calsses = calsses;
            }

            /**
             * Reads the int, the two strings and the class list in writeToParcel's order,
             * rebuilding each class through CalssesBean.CREATOR.
             */
            protected CentersBean(Parcel in) {
                calssNum = in.readInt();
                centerId = in.readString();
                centerName = in.readString();
                calsses = in.createTypedArrayList(CalssesBean.CREATOR);
            }

            public static final Creator<CentersBean> CREATOR = new Creator<CentersBean>() {
                @Override
                public CentersBean createFromParcel(Parcel source) {
                    return new CentersBean(source);
                }

                @Override
                public CentersBean[] newArray(int size) {
                    return new CentersBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.calssNum);
                dest.writeString(this.centerId);
                dest.writeString(this.centerName);
                dest.writeTypedList(this.calsses);
            }

            /**
             * One class inside a center, with an id and a name parcelled as two strings in a fixed
             * order.
             */
            public static class CalssesBean implements Parcelable {

                private String calssId;
                private String clasName;

                /**
                 * Reads calssId before clasName, the order writeToParcel uses. Swapping them would
                 * exchange the id and the name without any error.
                 */
                protected CalssesBean(Parcel in) {
                    calssId = in.readString();
                    clasName = in.readString();
                }

                public static final Creator<CalssesBean> CREATOR = new Creator<CalssesBean>() {
                    @Override
                    public CalssesBean createFromParcel(Parcel source) {
                        return new CalssesBean(source);
                    }

                    @Override
                    public CalssesBean[] newArray(int size) {
                        return new CalssesBean[size];
                    }
                };

                public String getCalssId() {
                    return calssId;
                }

                public void setCalssId(String calssId) {
                    this.calssId = calssId;
                }

                public String getClasName() {
                    return clasName;
                }

                public void setClasName(String clasName) {
                    this.clasName = clasName;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.calssId);
                    dest.writeString(this.clasName);
                }
            }
        }

    }

}
