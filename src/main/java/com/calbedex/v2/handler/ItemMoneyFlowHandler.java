/*
 * Builds the data for one item purchase event: setValue clears the last result, validates the
 * ItemMoneyVo, then takes InitParamHandler's shared beans, stamps time, method "ItemMoneyFlow" and
 * ExtStr1 on the common bean, writes the level onto the game bean, and copies item and money
 * fields into a new ItemMoneyFlowBean. Getters return the most recent call's state, or null after
 * a rejected input.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.ItemMoneyFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.ItemMoneyVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemMoneyFlowHandler {

    public static final String TAG = "Dsv2Trackstat";

    private static GameInfoBean gameInfoBean;
    private static UserParamBean userParamBean;
    private static CommonParamBean commonParamBean;
    private static SDKParamBean sdkParamBean;
    private static ItemMoneyFlowBean itemMoneyFlowBean;



    /**
     * 验证数据
     */
    private static void checkItemMoneyFlowParam(ItemMoneyVo itemMoneyFlowEntity) throws Exception {
        // Rejects null and any Count, iMoney or Level below 0, in that order; zero is accepted,
        // and Count 3 with iMoney -1 fails on iMoney.
        if (itemMoneyFlowEntity == null) {
            throw new Exception("ItemMoneyFlow interface call failed !!!  Level is null");
        } else if (itemMoneyFlowEntity.getCount() < 0) {
            throw new Exception("ItemMoneyFlow interface call failed !!!   The Count parameter value fill in error, the value for the >=0 digital");
        } else if (itemMoneyFlowEntity.getiMoney() < 0) {
            throw new Exception("ItemMoneyFlow interface call failed !!!   The iMoney parameter value fill in error, the value for the >=0 digital");
        } else if (itemMoneyFlowEntity.getLevel() < 0) {
            throw new Exception("ItemMoneyFlow interface call failed !!!   The Level parameter value fill in error, the value for the >=0 digital");
        }
    }

    /**
     * 整理数据
     */
    private static void setItemMoneyFlowParam(ItemMoneyVo itemMoneyFlowEntity) {
        // Shared objects, not copies; init must have succeeded or commonParamBean is null and the
        // next line throws.
        gameInfoBean = InitParamHandler.getGameInfoBean();
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();

        SimpleDateFormat sdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String tempTime = sdtFormat.format(new Date());
        commonParamBean.setDtEventTime(tempTime);
        commonParamBean.setMethod("ItemMoneyFlow");
        // Cleared first so an earlier event's ExtStr1 on the shared bean does not carry over.
        commonParamBean.setExtStr1("");
        if (!TextUtils.isEmpty(itemMoneyFlowEntity.getExtStr1())) {
            commonParamBean.setExtStr1(itemMoneyFlowEntity.getExtStr1());
        }
        // Level goes onto the shared GameInfoBean, so it stays there for later events from other
        // handlers until this runs again or init replaces the bean.
        gameInfoBean.setLevel(itemMoneyFlowEntity.getLevel());
        // A new bean per call; goods and money type fields are copied without checks.
        itemMoneyFlowBean = new ItemMoneyFlowBean();
        itemMoneyFlowBean.setiGoodsId(itemMoneyFlowEntity.getiGoodsId());
        itemMoneyFlowBean.setiGoodsType(itemMoneyFlowEntity.getiGoodsType());
        itemMoneyFlowBean.setCount(itemMoneyFlowEntity.getCount());
        itemMoneyFlowBean.setiMoney(itemMoneyFlowEntity.getiMoney());
        itemMoneyFlowBean.setiMoneyType(itemMoneyFlowEntity.getiMoneyType());
        itemMoneyFlowBean.setSceneType(itemMoneyFlowEntity.getSceneType());
    }

    public static void setValue(ItemMoneyVo itemMoneyFlowEntity) {
        // Cleared before checking so a rejected input leaves every getter returning null.
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        itemMoneyFlowBean = null;

        try {
            checkItemMoneyFlowParam(itemMoneyFlowEntity);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        setItemMoneyFlowParam(itemMoneyFlowEntity);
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

    public static ItemMoneyFlowBean getItemMoneyFlowBean() {
        return itemMoneyFlowBean;
    }

}
