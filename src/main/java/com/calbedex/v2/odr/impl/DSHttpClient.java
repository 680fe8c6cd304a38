/*
 * Wraps one shared AsyncHttpClient to send GET and POST requests, and hands each response to a
 * DSResponseHandler as decoded text. Every request method returns without sending when the url is
 * null or empty. Each one wraps the caller's handler in AsyncResponseHandlerAdapter, which decodes
 * the body as UTF-8 and forwards only the first outcome. The overloads that take a header map
 * build a Header array with getRequestHead, and use the plain call when the map is null or empty.
 * The object is obtained only through newInstance, and shutdown cancels pending requests on it.
 */
package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calbedex.v2.odr.internal.AsyncHttpClient;
import com.calbedex.v2.odr.internal.AsyncHttpResponseHandler;
import com.calbedex.v2.odr.internal.DSRequestParams;
import com.calbedex.v2.odr.internal.DSResponseHandler;
import com.calbedex.v2.odr.utils.ReportLogUtils;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

public class DSHttpClient {

    /**
     * Set once by newInstance and kept in this static field, so the Context passed on later calls
     * is never used.
     */
    private static DSHttpClient instance;

    private AsyncHttpClient mHttpClient;

    /**
     * Private, so newInstance is the only way in, and the timeout is set before any request can be
     * issued.
     */
    private DSHttpClient(Context ctx) {
        mHttpClient = new AsyncHttpClient(ctx);
        mHttpClient.setTimeout(5000);
    }

    public void removeHead() {
        mHttpClient.removeAllHeaders();
    }

    /**
     * A null key or value is dropped without notice.
     */
    public void addHead(String key, String value) {
        if (key != null && value != null) {
            mHttpClient.addHeader(key, value);
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * clients.
     */
    public synchronized static DSHttpClient newInstance(Context ctx) {
        if (instance == null) {
            instance = new DSHttpClient(ctx);
        }
        return instance;
    }

    public void get(Context ctx, String url, final DSResponseHandler responseHandler) {
        // Delegates with an empty parameter string; ctx is not passed on.
        this.get(url, "", responseHandler);
    }

    public void get(String url, DSRequestParams params, final DSResponseHandler responseHandler) {
        if (!TextUtils.isEmpty(url)) {
            // Only this overload logs the request: the url alone, or url plus "?" plus the params'
            // string form when params is non-null.
            printRequestURL(url, params);
            mHttpClient.get(url, params, new AsyncResponseHandlerAdapter(responseHandler));
        }
    }

    public void get(String url, String params, final DSResponseHandler responseHandler) {
        if (!TextUtils.isEmpty(url)) {
            mHttpClient.get(url, params, new AsyncResponseHandlerAdapter(responseHandler));
        }
    }

    public void post(String url, DSResponseHandler responseHandler) {
        this.post(url, "", responseHandler);
    }

    public void post(String url, String params, DSResponseHandler responseHandler) {
        if (!TextUtils.isEmpty(url)) {
            mHttpClient.post(url, params, new AsyncResponseHandlerAdapter(responseHandler));
        }
    }

    public void post(Map<String, String> headInfos, String url, String params,
            final DSResponseHandler responseHandler) {
        if (!TextUtils.isEmpty(url)) {
            // A null or empty map takes the plain post, so getRequestHead is only reached with at
            // least one entry.
            if (headInfos == null || headInfos.isEmpty()) {
                mHttpClient.post(url, params, new AsyncResponseHandlerAdapter(responseHandler));
            } else {
                mHttpClient.post(null, url, getRequestHead(headInfos), params, null,
                        new AsyncResponseHandlerAdapter(responseHandler));
            }

        }
    }

    public void get(Map<String, String> headInfos, String url, String params,
            final DSResponseHandler responseHandler) {
        if (!TextUtils.isEmpty(url)) {
            if (headInfos == null || headInfos.isEmpty()) {
                mHttpClient.get(url, params, new AsyncResponseHandlerAdapter(responseHandler));
            } else {
                mHttpClient.get(url, getRequestHead(headInfos), params,
                        new AsyncResponseHandlerAdapter(responseHandler));
            }

        }
    }

    /**
     * Fills the array from index 0 in the map's key order. A header is created only for entries
     * whose key and value are both non-empty.
     */
    private Header[] getRequestHead(Map<String, String> headInfos) {
        if (!headInfos.isEmpty()) {
            SimpleHeader headers[] = new SimpleHeader[headInfos.size()];
            String key = null;
            String value = null;
            Iterator<String> it = headInfos.keySet().iterator();
            int i = 0;
            while (it.hasNext()) {
                key = it.next();
                value = headInfos.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    headers[i] = new SimpleHeader();
                    headers[i].setName(key);
                    headers[i].setValue(value);
                    i++;
                }
            }
            return headers;
        }
        return null;
    }

    public void post(String url, String params, Header[] headers, DSResponseHandler responseHandler) {
        if (!TextUtils.isEmpty(url)) {
            mHttpClient.post(null, url, headers, params, null,
                    new AsyncResponseHandlerAdapter(responseHandler));
        }

    }

    /**
     * Acts on the single shared client, so it affects requests started by every caller of
     * newInstance.
     */
    public void shutdown() {
        mHttpClient.cancelAllRequests(true);
    }

    private class AsyncResponseHandlerAdapter extends AsyncHttpResponseHandler {

        /**
         * Set by whichever callback runs first, so a later onSuccess or onFailure for the same
         * request is ignored.
         */
        private boolean mIsCallbacked = false;

        private DSResponseHandler mResponseHandler;

        public AsyncResponseHandlerAdapter(DSResponseHandler responseHandler) {
            this.mResponseHandler = responseHandler;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (!mIsCallbacked) {
                mIsCallbacked = true;
                String resp;
                try {
                    // A null body makes this constructor throw, and the catch turns that into a
                    // null string for the handler.
                    resp = new String(responseBody, "UTF-8");
                } catch (Exception e) {
                    resp = null;
                }
                mResponseHandler.onSuccess(statusCode, resp);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (!mIsCallbacked) {
                mIsCallbacked = true;
                String resp;
                try {
                    resp = new String(responseBody, "UTF-8");
                } catch (Exception e) {
                    resp = null;
                }
                mResponseHandler.onFailure(statusCode, resp);
            }
        }
    }

    private void printRequestURL(String url, DSRequestParams params) {
        ReportLogUtils
                .i("odr_http",
                        "request_url: "
                                + (params == null ? url : url + "?" + params.toString()));
    }
}
