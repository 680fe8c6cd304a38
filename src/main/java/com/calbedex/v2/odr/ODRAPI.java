package com.calbedex.v2.odr;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.odr.impl.IReportHandler;

import org.json.JSONObject;

/**
 * Entry to the offline store and resend (ODR). init runs once per application context; until it
 * has run, submitted requests are dropped.
 */
public class ODRAPI {

    private static final String TAG = "ODRAPI";

    private static IReportHandler handler;
    private static Context appContext;

    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (handler != null && appContext == app) {
            return;
        }
        appContext = app;
        handler = new IReportHandler();
        handler.initialize(app);
    }

    /**
     * Hands one request (method, absolute url, body or query text) to the store; ctx may be null.
     */
    public static void submitReportTask(Context ctx, String method, String url, String params) {
        IReportHandler reportHandler = handler;
        if (reportHandler == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("method", method);
            obj.put("url", url);
            obj.put("http_request_params", params);
            reportHandler.submitReportTask(ctx != null ? ctx : appContext, obj.toString());
        } catch (Exception e) {
            Log.e(TAG, "submitReportTask error:" + e.getMessage());
        }
    }
}
