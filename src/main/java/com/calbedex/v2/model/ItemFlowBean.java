/*
 * Plain holder for one item change: goods id and type, counts, and reason text. Text fields start
 * as "" and counts as 0. Setters store values unchanged, including null text and negative counts.
 */
package com.calbedex.v2.model;

public class ItemFlowBean {

    private String iGoodsId = "";
    private String iGoodsType = "";
    /**
     * AfterCount, AddOrReduce and Count are separate values; nothing here derives one from the
     * others or checks that they agree.
     */
    private int AfterCount;
    private int AddOrReduce;
    private int Count;
    /**
     * Reason, SubReason and SceneType are free text, and no set of allowed values is enforced.
     */
    private String Reason = "";
    private String SubReason = "";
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

    public int getAfterCount() {
        return AfterCount;
    }

    public void setAfterCount(int AfterCount) {
        this.AfterCount = AfterCount;
    }

    public int getAddOrReduce() {
        return AddOrReduce;
    }

    public void setAddOrReduce(int AddOrReduce) {
        this.AddOrReduce = AddOrReduce;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public String getSubReason() {
        return SubReason;
    }

    public void setSubReason(String SubReason) {
        this.SubReason = SubReason;
    }

    public String getSceneType() {
        return SceneType;
    }

    public void setSceneType(String SceneType) {
        this.SceneType = SceneType;
    }
}
