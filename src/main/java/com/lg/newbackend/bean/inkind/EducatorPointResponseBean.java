/*
 * Mutable holder for a response: a point flag, a center id, two inkind status flags and a nested
 * InkindUserStatusBean carrying five more flags. Each value is only stored and returned, with no
 * logic, defaults or checks beyond Java's own.
 */
package com.lg.newbackend.bean.inkind;

public class EducatorPointResponseBean {

    private boolean hasPoint;
    private String centerId;
    private boolean inkindDisplayStatus;
    private boolean inkindOpenStatus;
    /**
     * Stays null until setInkindUserStatus is called, so code reading the nested flags must check
     * it first. The boolean fields beside it instead default to false.
     */
    private InkindUserStatusBean inkindUserStatus;

    public boolean isHasPoint() {
        return hasPoint;
    }

    public void setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public boolean isInkindDisplayStatus() {
        return inkindDisplayStatus;
    }

    public void setInkindDisplayStatus(boolean inkindDisplayStatus) {
        this.inkindDisplayStatus = inkindDisplayStatus;
    }

    public boolean isInkindOpenStatus() {
        return inkindOpenStatus;
    }

    public void setInkindOpenStatus(boolean inkindOpenStatus) {
        this.inkindOpenStatus = inkindOpenStatus;
    }

    public InkindUserStatusBean getInkindUserStatus() {
        return inkindUserStatus;
    }

    public void setInkindUserStatus(InkindUserStatusBean inkindUserStatus) {
        this.inkindUserStatus = inkindUserStatus;
    }

    /**
     * Static nested class, so it can be built without an outer EducatorPointResponseBean instance.
     * Its five flags are independent of each other and of the outer flags, and each reads false
     * until its setter runs.
     */
    public static class InkindUserStatusBean {
        private boolean newStatus;
        /**
         * The getters and setters keep the same fristSetting spelling as the field, so any code
         * referring to these properties by name must use it too.
         */
        private boolean fristSetting;
        private boolean fristWelcome;
        private boolean fristSignature;
        private boolean fristCenterSync;

        public boolean isNewStatus() {
            return newStatus;
        }

        public void setNewStatus(boolean newStatus) {
            this.newStatus = newStatus;
        }

        public boolean isFristSetting() {
            return fristSetting;
        }

        public void setFristSetting(boolean fristSetting) {
            this.fristSetting = fristSetting;
        }

        public boolean isFristWelcome() {
            return fristWelcome;
        }

        public void setFristWelcome(boolean fristWelcome) {
            this.fristWelcome = fristWelcome;
        }

        public boolean isFristSignature() {
            return fristSignature;
        }

        public void setFristSignature(boolean fristSignature) {
            this.fristSignature = fristSignature;
        }

        public boolean isFristCenterSync() {
            return fristCenterSync;
        }

        public void setFristCenterSync(boolean fristCenterSync) {
            this.fristCenterSync = fristCenterSync;
        }

    }
}
