/*
 * Holds the game and player-context columns that newRecord copies into every record; the text
 * fields start as "" and Level as 0.
 */
package com.calbedex.v2.model;

public class GameInfoBean {

    private String ChannelID = "";
    private String ClientVersion = "";
    private String GameSvrId = "";
    private String vGameAppkey = "";
    /**
     * Overwritten from each player event's vo, so it follows the latest player call.
     */
    private String vGameId = "";
    private String ZoneId = "";
    private String Uid = "";
    /**
     * newRecord sends this as a number, not as text, and no range is checked.
     */
    private int Level;

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String ChannelID) {
        this.ChannelID = ChannelID;
    }

    public String getClientVersion() {
        return ClientVersion;
    }

    public void setClientVersion(String ClientVersion) {
        this.ClientVersion = ClientVersion;
    }

    public String getGameSvrId() {
        return GameSvrId;
    }

    public void setGameSvrId(String GameSvrId) {
        this.GameSvrId = GameSvrId;
    }

    public String getvGameAppkey() {
        return vGameAppkey;
    }

    public void setvGameAppkey(String vGameAppkey) {
        this.vGameAppkey = vGameAppkey;
    }

    public String getvGameId() {
        return vGameId;
    }

    public void setvGameId(String vGameId) {
        this.vGameId = vGameId;
    }

    public String getZoneId() {
        return ZoneId;
    }

    public void setZoneId(String ZoneId) {
        this.ZoneId = ZoneId;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String Uid) {
        this.Uid = Uid;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }
}
