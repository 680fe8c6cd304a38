/*
 * Holds one purchase record for a report: the goods id and type, a count, an amount with its money
 * type, the scene and level, and a spare string. String fields start as "" and int fields as 0, so
 * an unset field reads as empty or zero rather than null. Setters store whatever they are given,
 * null and negative values included, without checks. Getters and setters are the only behaviour,
 * and no amount is derived from count or level.
 */
package com.calbedex.v2.vo;

public class ItemMoneyVo {

    private String iGoodsId = "";
    private String iGoodsType = "";
    private int Count;
    private int iMoney;
    private String iMoneyType = "";
    private String SceneType = "";
    private int Level;
    private String ExtStr1 = "";

    public String getiGoodsId() {
        return iGoodsId;
    }

    public void setiGoodsId(String iGoodsId) {
        this.iGoodsId = iGoodsId;
    }

    public String getiGoodsType() {
        return iGoodsType;
    }

    public void setiGoodsType(String iGoodsType) {
        this.iGoodsType = iGoodsType;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getiMoney() {
        return iMoney;
    }

    public void setiMoney(int iMoney) {
        this.iMoney = iMoney;
    }

    public String getiMoneyType() {
        return iMoneyType;
    }

    public void setiMoneyType(String iMoneyType) {
        this.iMoneyType = iMoneyType;
    }

    public String getSceneType() {
        return SceneType;
    }

    public void setSceneType(String SceneType) {
        this.SceneType = SceneType;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public String getExtStr1() {
        return ExtStr1;
    }

    public void setExtStr1(String ExtStr1) {
        this.ExtStr1 = ExtStr1;
    }
}
