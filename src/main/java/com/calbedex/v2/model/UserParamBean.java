/*
 * Holds the two user-id columns of every record; vUsersid is replaced on each player event, and
 * both start as "".
 */
package com.calbedex.v2.model;

public class UserParamBean {

    private String vGameUsersid = "";
    private String vUsersid = "";

    public String getvGameUsersid() {
        return vGameUsersid;
    }

    public void setvGameUsersid(String vGameUsersid) {
        this.vGameUsersid = vGameUsersid;
    }

    public String getvUsersid() {
        return vUsersid;
    }

    public void setvUsersid(String vUsersid) {
        this.vUsersid = vUsersid;
    }
}
