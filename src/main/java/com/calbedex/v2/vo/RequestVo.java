/*
 * Holds the identity part of a request: the user id, the open id, the game id and a user-property
 * string. Each field starts as "" so an unset value reads as empty, and setters store any value
 * given, null included.
 */
package com.calbedex.v2.vo;

public class RequestVo {

    private String vUsersid = "";
    private String vOpenId = "";
    private String vGameId = "";
    private String userProperty = "";

    public String getvUsersid() {
        return vUsersid;
    }

    public void setvUsersid(String vUsersid) {
        this.vUsersid = vUsersid;
    }

    public String getvOpenId() {
        return vOpenId;
    }

    public void setvOpenId(String vOpenId) {
        this.vOpenId = vOpenId;
    }

    public String getvGameId() {
        return vGameId;
    }

    public void setvGameId(String vGameId) {
        this.vGameId = vGameId;
    }

    public String getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }
}
