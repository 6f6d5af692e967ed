package com.lg.newbackend.support;

/**
 * Request bodies built by the sign-in screens.
 */
public class RequestParamsBean {
    /**
     * The sign-in body: email or phone, password and the device's MAC address.
     */
    public static class RequestBean {
        private String email;
        private String password;
        private String mac_address;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setMac_address(String mac_address) {
            this.mac_address = mac_address;
        }
    }
}
