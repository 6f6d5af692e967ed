/*
 * Groups ignored in-kind entries per child. Each EnrollmentsBean carries the child's enrollment id
 * and name, the child's entries as ReportsBean and the child with its parents.
 * UnsignedInkindResponse extends this class, so any change to this shape also changes that
 * response.
 */
package com.lg.newbackend.bean.inkind;

import java.util.List;

/**
 * The ignored in-kind entries of a class, per child.
 */
public class IgnoreInkindsResponse {
    /**
     * Has no initialiser and no setter, so it stays null unless the parsed body fills it.
     */
    private List<EnrollmentsBean> enrollments;

    public List<EnrollmentsBean> getEnrollments() {
        return enrollments;
    }

    public static class EnrollmentsBean {
        private String enrollmentId;
        private String enrollmentName;
        private List<ReportsBean> reports;
        private ChildBean child;

        public String getEnrollmentId() {
            return enrollmentId;
        }

        public String getEnrollmentName() {
            return enrollmentName;
        }

        public List<ReportsBean> getReports() {
            return reports;
        }

        public ChildBean getChild() {
            return child;
        }

        /**
         * An entry of the child; the X getters read its own enrollmentId and enrollmentName.
         */
        public static class ReportsBean extends IKInkindBean {
            /**
             * These call the getters inherited from IKInkindBean, so the values come from the
             * entry itself; they are separate fields from the enclosing EnrollmentsBean's
             * enrollmentId and enrollmentName.
             */
            public String getEnrollmentIdX() {
                return getEnrollmentId();
            }

            public String getEnrollmentNameX() {
                return getEnrollmentName();
            }
        }

        /**
         * Adds nothing to the base ChildBean, so the child's parents are read through the
         * getParents method it inherits.
         */
        public static class ChildBean extends InKindsWithStatsResponse.ChildBean {
        }
    }
}
