package com.calbedex.v2.odr.internal;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Result of one request. It is delivered on the Looper of the thread that made the handler, or on
 * the worker thread when that thread had none.
 */
public abstract class AsyncHttpResponseHandler {

    private final Handler handler;

    public AsyncHttpResponseHandler() {
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    final void sendResult(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        Runnable result = new Runnable() {
            @Override
            public void run() {
                if (error == null && statusCode / 100 == 2) {
                    onSuccess(statusCode, headers, body);
                } else {
                    onFailure(statusCode, headers, body, error);
                }
            }
        };
        if (handler != null) {
            handler.post(result);
        } else {
            result.run();
        }
    }
}
