/*
 * Reports a crash message. It stamps the shared common bean with the time and "Crash", builds the
 * shared columns with CalbeDexV2API.newRecord and adds CrashInfo. It then posts a one-element list
 * to REPORT_URL. The caller's thread blocks for up to 900 ms waiting for the outcome, and a
 * failure or timeout is only logged.
 */
package com.calbedex.v2.handler;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.utils.HttpClientRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Sends one Crash record at once and waits for it a short while, since the process is about to
 * end. Nothing is sent before a successful init.
 */
public class CrashFlowHandler {

    public static final String TAG = "Dsv2Trackstat";

    public static void doCrash(Context ctx, String msg) {
        CommonParamBean commonParamBean = InitParamHandler.getCommonParamBean();
        if (commonParamBean == null) {
            return;
        }
        SimpleDateFormat sdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        commonParamBean.setDtEventTime(sdtFormat.format(new Date()));
        // The stamp must come before newRecord, which reads the method and time from this bean.
        commonParamBean.setMethod("Crash");
        LinkedHashMap<String, Object> record = CalbeDexV2API.newRecord();
        // msg is put as given, without the empty-text substitution the other columns get.
        record.put("CrashInfo", msg);
        ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
        list.add(record);
        try {
            HttpClientRequest.requestData(ctx, CalbeDexV2API.REPORT_URL, "POST", list, null).get(900, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.e(TAG, "crash report not confirmed: " + e);
        }
    }
}
