/*
 * Builds the data for one item-flow event: setValue clears the last result, validates the ItemVo,
 * then points its fields at InitParamHandler's shared beans, stamps time, method "ItemFlow" and
 * ExtStr1 on the common bean, and copies the item fields into a new ItemFlowBean. Getters return
 * the state of the most recent call, or null after a rejected one.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.ItemFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.ItemVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemFlowHandler {

    public static final String TAG = "Dsv2Trackstat";

    private static GameInfoBean gameInfoBean;
    private static UserParamBean userParamBean;
    private static CommonParamBean commonParamBean;
    private static SDKParamBean sdkParamBean;
    private static ItemFlowBean itemFlowBean;

    /**
     * 验证数据
     */
    private static void checkItemFlowParam(ItemVo itemFlowEntity) throws Exception {
        // Rejects null, AfterCount below 0, AddOrReduce other than 0 or 1, and Count below 0, in
        // that order; AddOrReduce 2 with Count -1 fails on AddOrReduce. Item IDs, reason and scene
        // are not checked.
        if (itemFlowEntity == null) {
            throw new Exception("ItemFlow interface call failed !!!  ItemVo is null");
        } else if (itemFlowEntity.getAfterCount() < 0) {
            throw new Exception("ItemFlow interface call failed !!!   The AfterCount parameter value fill in error, the value for the >=0 digital");
        } else if (itemFlowEntity.getAddOrReduce() != 0 && itemFlowEntity.getAddOrReduce() != 1) {
            throw new Exception("ItemFlow interface call failed !!!   The AddOrReduce parameter value fill in error,, the range (0, 1)");
        } else if (itemFlowEntity.getCount() < 0) {
            throw new Exception("ItemFlow interface call failed !!!   The Count parameter value fill in error, the value for the >=0 digital");
        }
    }

    /**
     * 整理数据
     */
    private static void setItemFlowParam(ItemVo itemFlowEntity) {
        // Shared objects, not copies; init must have succeeded or commonParamBean is null and the
        // setter call below throws.
        gameInfoBean = InitParamHandler.getGameInfoBean();
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();

        SimpleDateFormat sdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String tempTime = sdtFormat.format(new Date());
        commonParamBean.setDtEventTime(tempTime);
        commonParamBean.setMethod("ItemFlow");

        // Cleared first so an earlier event's ExtStr1 on the shared bean does not carry over.
        commonParamBean.setExtStr1("");
        if (!TextUtils.isEmpty(itemFlowEntity.getExtStr1())) {
            commonParamBean.setExtStr1(itemFlowEntity.getExtStr1());
        }

        // A new bean per call, so a previously returned ItemFlowBean is left unchanged.
        itemFlowBean = new ItemFlowBean();
        itemFlowBean.setiGoodsId(itemFlowEntity.getiGoodsId());
        itemFlowBean.setiGoodsType(itemFlowEntity.getiGoodsType());
        itemFlowBean.setAfterCount(itemFlowEntity.getAfterCount());
        itemFlowBean.setAddOrReduce(itemFlowEntity.getAddOrReduce());
        itemFlowBean.setCount(itemFlowEntity.getCount());
        itemFlowBean.setReason(itemFlowEntity.getReason());
        itemFlowBean.setSubReason(itemFlowEntity.getSubReason());
        itemFlowBean.setSceneType(itemFlowEntity.getSceneType());
    }

    public static void setValue(ItemVo itemFlowEntity) {
        // Cleared before checking so a rejected input leaves every getter returning null.
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        itemFlowBean = null;

        try {
            checkItemFlowParam(itemFlowEntity);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }

        setItemFlowParam(itemFlowEntity);
    }


    /*********** get方法  *********/

    public static GameInfoBean getGameInfoBean() {
        return gameInfoBean;
    }

    public static UserParamBean getUserParamBean() {
        return userParamBean;
    }

    public static CommonParamBean getCommonParamBean() {
        return commonParamBean;
    }

    public static SDKParamBean getSdkParamBean() {
        return sdkParamBean;
    }

    public static ItemFlowBean getItemFlowBean() {
        return itemFlowBean;
    }


}
