/*
 * Builds the data for one custom event: setValue clears the last event, checks the input, and on
 * success takes the shared beans from InitParamHandler, stamps the event time and method
 * "CustomEvent" on the common bean, and fills a new CustomEventFlowBean from the input. Results
 * sit in static fields, so the getters return the state of the most recent call.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.CustomEventFlowBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.CustomEventVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomEventFlowHandler {

    public static final String TAG = "Dsv2Trackstat";

    private static GameInfoBean gameInfoBean;
    private static UserParamBean userParamBean;
    private static CommonParamBean commonParamBean;
    private static SDKParamBean sdkParamBean;
    private static CustomEventFlowBean customEventFlowBean;

    /**
     * 验证数据
     */
    private static void checkCustomEventFlowParam(CustomEventVo customEventFlowEntity) throws Exception {
        // Only a null input and an empty event ID are rejected; eventParam, eventParamValue and
        // ExtStr1 may be empty.
        if (customEventFlowEntity == null) {
            throw new Exception("CustomEventFlow interface call failed !!!  ItemVo is null");
        }else if(TextUtils.isEmpty(customEventFlowEntity.getEventId())){
            throw new Exception("CustomEventFlow interface call failed !!!   The iRoleId parameter value must not be empty");
        }
    }

    /**
     * 整理数据
     */
    private static void setCustomEventFlowParam(CustomEventVo customEventFlowEntity) {
        // These are the same objects InitParamHandler holds, so the writes to commonParamBean
        // below change the bean other handlers also use; InitParamHandler.init must have succeeded
        // first or commonParamBean is null here.
        gameInfoBean = InitParamHandler.getGameInfoBean();
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();

        SimpleDateFormat sdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String tempTime = sdtFormat.format(new Date());
        commonParamBean.setDtEventTime(tempTime);
        commonParamBean.setMethod("CustomEvent");


        customEventFlowBean = new CustomEventFlowBean();
        customEventFlowBean.setEventId(customEventFlowEntity.getEventId());
        customEventFlowBean.setEventParam(customEventFlowEntity.getEventParam());
        customEventFlowBean.setEventParamValue(customEventFlowEntity.getEventParamValue());
        // Formats a second new Date, so EventTime can differ from dtEventTime if the clock passes
        // a second boundary between the two calls.
        customEventFlowBean.setEventTime(sdtFormat.format(new Date()));

          // Reset first because the common bean is shared: without it an ExtStr1 from an earlier
          // event would carry over when this input has none.
          commonParamBean.setExtStr1("");
        if (!TextUtils.isEmpty(customEventFlowEntity.getExtStr1())) {
            commonParamBean.setExtStr1(customEventFlowEntity.getExtStr1());
        }
    }

    public static void setValue(CustomEventVo customEventFlowEntity) {
        // Cleared up front so a rejected input leaves every getter returning null rather than the
        // previous event.
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        customEventFlowBean = null;
        try {
            checkCustomEventFlowParam(customEventFlowEntity);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        setCustomEventFlowParam(customEventFlowEntity);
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

    public static CustomEventFlowBean getCustomEventFlowBean() {
        return customEventFlowBean;
    }

}
