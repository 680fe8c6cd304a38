/*
 * Turns a ReportTask into one HTTP request through the shared DSHttpClient and reports the outcome
 * through a ReportResult. asynReport checks the task, rebuilds its header map from the stored JSON
 * string with getRequestHeadInfos, and sends a GET or POST with the task's parameter string.
 * shutdown cancels requests on that same client.
 */
package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.internal.DSResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRequestExcutor {
    private static final String TAG = "ODR_ReportRequestExcutor";

    /**
     * 异步发出补报请求
     * 
     * @param ctx
     *            上下文
     * @param reportObj
     *            补报记录
     * @param cb
     *            补报结果回调,可为null
     */
    public static void asynReport(Context ctx, final ReportTask reportObj, final ReportResult cb) {
        // A null task, or an empty method or url, is logged and returns without calling cb.
        if (reportObj == null) {
            Log.e(TAG, "asynReport reportObj is null");
            return;
        }
        String method = reportObj.getMethod();
        String url = reportObj.getUrl();
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
            Log.e(TAG, "asynReport url:" + url + " or method:" + method + " is null");
            return;

        }
        // The method is matched ignoring case, so "get" and "Post" both work. Any other method
        // sends nothing and calls neither callback.
        if (method.equalsIgnoreCase("GET")) {
            DSHttpClient client = DSHttpClient.newInstance(ctx);
            client.get(getRequestHeadInfos(reportObj), url, reportObj.getRequestParams(),
                    new DSResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (cb != null) {
                                cb.onSuccess(reportObj);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content) {
                            // Only logs here; storing or retrying is left to cb, which receives
                            // the same task object.
                            Log.e(TAG, "Report FAILED reportId:" + reportObj.getRecordId()
                                    + " statusCode:" + statusCode + " error:" + content);
                            if (cb != null) {
                                cb.onFailed(reportObj);
                            }
                        }
                    });
        } else if (method.equalsIgnoreCase("POST")) {
            DSHttpClient client = DSHttpClient.newInstance(ctx);
            client.post(getRequestHeadInfos(reportObj), url, reportObj.getRequestParams(),
                    new DSResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (cb != null) {
                                cb.onSuccess(reportObj);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content) {
                            Log.e(TAG, "Report FAILED reportId:" + reportObj.getRecordId()
                                    + " statusCode:" + statusCode + " error:" + content);
                            if (cb != null) {
                                cb.onFailed(reportObj);
                            }
                        }
                    });
        }
    }

    // 请求头已经json字符串化了,在这里再恢复成一个json对象便于解析
    private static Map<String, String> getRequestHeadInfos(ReportTask reportObj) {
        // An absent or empty head string gives null, which DSHttpClient treats as no extra
        // headers.
        String head = reportObj.getRequestHead();
        if (head == null || "".equals(head)) {
            return null;
        }
        Map<String, String> requestHeadInfos = null;
        try {
            JSONObject obj = new JSONObject(head);
            requestHeadInfos = new HashMap<String, String>();
            // names() returns null for an empty object, which leaves the map empty. Example:
            // {"Accept":"text/plain"} becomes a map with one entry, Accept to text/plain.
            JSONArray heads = obj.names();
            if (heads != null) {
                int length = heads.length();
                for (int i = 0; i < length; i++) {
                    requestHeadInfos.put(heads.get(i).toString(),
                            obj.getString(heads.get(i).toString()));
                }
            }
        } catch (Exception e) {
            // A parse failure also yields null, so the request is still sent, just without the
            // stored headers.
            requestHeadInfos = null;
            e.printStackTrace();
        }
        return requestHeadInfos;
    }

    public static void shutdown(Context ctx) {
        DSHttpClient client = DSHttpClient.newInstance(ctx);
        client.shutdown();
    }

    /**
     * At most one of these runs per request, because DSHttpClient forwards only the first outcome.
     * When cb is null, results are dropped.
     */
    public static interface ReportResult {
        public void onSuccess(ReportTask reportObj);

        public void onFailed(ReportTask reportObj);
    }
}
