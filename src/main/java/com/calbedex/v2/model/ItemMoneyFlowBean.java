/*
 * Plain holder that pairs a goods id, type and count with a money amount and money type. Text
 * fields start as "" and numbers as 0, and setters store values unchanged.
 */
package com.calbedex.v2.model;

public class ItemMoneyFlowBean {

    private String iGoodsId = "";
    private String iGoodsType = "";
    private int Count;
    /**
     * An int with no unit or range enforced here, so a negative amount is kept as given.
     */
    private int iMoney;
    private String iMoneyType = "";
    private String SceneType = "";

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
}
