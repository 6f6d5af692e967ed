/*
 * Carries a list of enrollments, each with its own list of rating periods, and lets the whole tree
 * be passed between Android components as a Parcelable. Each level writes its fields in
 * writeToParcel and reads them back in its Parcel constructor in exactly the same order. Lists are
 * written with writeTypedList and rebuilt through the element type's CREATOR, so a parent's parcel
 * holds its children's data inline. The three classes share no state; that write and read order is
 * the only contract between them.
 */
package com.lg.newbackend.bean.periodGroup;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only declared constructor reads from a Parcel, so CREATOR is how this code builds an
 * instance.
 */
public class ChildrenPeriodConflictBean implements Parcelable {

    private List<EnrollmentsBean> enrollments;

    protected ChildrenPeriodConflictBean(Parcel in) {
        // createTypedArrayList returns null when it finds the length -1 that writeTypedList writes
        // for a null list, so a null enrollments list stays null after a round trip, and an empty
        // list comes back empty.
        enrollments = in.createTypedArrayList(EnrollmentsBean.CREATOR);
    }

    public List<EnrollmentsBean> getEnrollments() {
        return enrollments;
    }

    public void setEnrollments(List<EnrollmentsBean> enrollments) {
        this.enrollments = enrollments;
    }

    public static final Creator<ChildrenPeriodConflictBean> CREATOR = new Creator<ChildrenPeriodConflictBean>() {
        @Override
        public ChildrenPeriodConflictBean createFromParcel(Parcel source) {
            return new ChildrenPeriodConflictBean(source);
        }

        @Override
        public ChildrenPeriodConflictBean[] newArray(int size) {
            return new ChildrenPeriodConflictBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only field, so this single write must stay matched by the constructor's
        // single read.
        dest.writeTypedList(this.enrollments);
    }


    //子对象
    public static class EnrollmentsBean implements Parcelable {

        private String id;
        private String firstName;
        private String lastName;
        private String displayName;
        private List<RatingPeriodsBean> ratingPeriods;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public List<RatingPeriodsBean> getRatingPeriods() {
            return ratingPeriods;
        }

        public void setRatingPeriods(List<RatingPeriodsBean> ratingPeriods) {
            this.ratingPeriods = ratingPeriods;
        }

        /**
         * Reads the four strings and then the rating periods in the order writeToParcel writes
         * them. Strings carry no field tags, so swapping two readString calls would put, for
         * example, the first name into id without any error.
         */
        protected EnrollmentsBean(Parcel in) {
            id = in.readString();
            firstName = in.readString();
            lastName = in.readString();
            displayName = in.readString();
            ratingPeriods = in.createTypedArrayList(RatingPeriodsBean.CREATOR);
        }

        public static final Creator<EnrollmentsBean> CREATOR = new Creator<EnrollmentsBean>() {
            @Override
            public EnrollmentsBean createFromParcel(Parcel source) {
                return new EnrollmentsBean(source);
            }

            @Override
            public EnrollmentsBean[] newArray(int size) {
                return new EnrollmentsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.firstName);
            dest.writeString(this.lastName);
            dest.writeString(this.displayName);
            // The nested list goes last, so its length-prefixed block follows the four strings in
            // the parcel.
            dest.writeTypedList(this.ratingPeriods);
        }

        /**
         * Holds one rating period, with its start and end kept as strings, unlike
         * PeriodGroupBean.PeriodsBean, which keeps them as long values.
         */
        public static class RatingPeriodsBean implements Parcelable {

            private String fromAtLocal;
            private String toAtLocal;
            private String alias;
            private boolean isActived;
            private String displayAlias;


            /**
             * The read order follows writeToParcel, not the declaration order: displayAlias is
             * declared after isActived but is read before it.
             */
            protected RatingPeriodsBean(Parcel in) {
                fromAtLocal = in.readString();
                toAtLocal = in.readString();
                alias = in.readString();
                displayAlias = in.readString();
                // The boolean travels as one byte. Any nonzero byte reads back as true, so a
                // written 1 gives true and 0 gives false.
                isActived = in.readByte() != 0;
            }

            public static final Creator<RatingPeriodsBean> CREATOR = new Creator<RatingPeriodsBean>() {
                @Override
                public RatingPeriodsBean createFromParcel(Parcel source) {
                    return new RatingPeriodsBean(source);
                }

                @Override
                public RatingPeriodsBean[] newArray(int size) {
                    return new RatingPeriodsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.fromAtLocal);
                dest.writeString(this.toAtLocal);
                dest.writeString(this.alias);
                dest.writeString(this.displayAlias);
                dest.writeByte((byte) (this.isActived ? 1 : 0));
            }


            public String getDisplayAlias() {
                return displayAlias;
            }

            public void setDisplayAlias(String displayAlias) {
                this.displayAlias = displayAlias;
            }

            public String getFromAtLocal() {
                return fromAtLocal;
            }

            public void setFromAtLocal(String fromAtLocal) {
                this.fromAtLocal = fromAtLocal;
            }

            public String getToAtLocal() {
                return toAtLocal;
            }

            public void setToAtLocal(String toAtLocal) {
                this.toAtLocal = toAtLocal;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public boolean isIsActived() {
                return isActived;
            }

            public void setIsActived(boolean isActived) {
                this.isActived = isActived;
            }
        }
    }
}
