/*
 * The logged-in user, parsed from stored JSON straight into its private fields since it has no
 * setters; the test sends its ticket and syncUserId and points oaApiDomain at its server.
 */
package com.selmelia.weike.android.entity;

public class User {
    private String nickName;
    private String headIcon;
    private String oaApiDomain;
    private String syncUserId;
    private String ticket;

    public String getNickName() {
        return nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getOaApiDomain() {
        return oaApiDomain;
    }

    public String getSyncUserId() {
        return syncUserId;
    }

    public String getTicket() {
        return ticket;
    }
}
