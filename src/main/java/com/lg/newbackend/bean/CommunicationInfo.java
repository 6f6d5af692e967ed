/*
 * Holds messaging server settings for an account: whether a custom IM server is used, API and IM
 * server addresses, the IM port, an XMPP service name and login credentials. AccountBean embeds it
 * through Java serialization in its parcel, so every field here, password included, travels with
 * the account.
 */
package com.lg.newbackend.bean;

import java.io.Serializable;

public class CommunicationInfo implements Serializable {
    private boolean customImServer;
    private String apiServer;
    private String imServer;
    private int imServerPort;
    /**
     * Package-private, unlike the other fields, so classes in the same package can read it
     * directly.
     */
    String xmppService;
    private String password;
    private String username;

    public boolean isCustomImServer() {
        return customImServer;
    }

    public void setCustomImServer(boolean customImServer) {
        this.customImServer = customImServer;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public String getImServer() {
        return imServer;
    }

    public void setImServer(String imServer) {
        this.imServer = imServer;
    }

    public int getImServerPort() {
        return imServerPort;
    }

    public void setImServerPort(int imServerPort) {
        this.imServerPort = imServerPort;
    }

    public String getXmppService() {
        return xmppService;
    }

    public void setXmppService(String xmppService) {
        this.xmppService = xmppService;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
