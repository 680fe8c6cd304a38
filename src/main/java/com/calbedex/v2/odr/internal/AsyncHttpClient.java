/*
 * Every get and post overload ends in the synchronized send. send merges the headers, prunes
 * finished tasks and queues one Runnable on the pool. The Runnable performs the request with
 * HttpURLConnection, collects the status, headers and body, and hands them, with any error, to the
 * handler's sendResult. The futures kept in requests let cancelAllRequests stop queued or running
 * work. clientHeaders and requests are guarded by this object's lock.
 */
package com.calbedex.v2.odr.internal;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Sends requests over HttpURLConnection on worker threads. Client-wide headers go out with every
 * request; a request's own headers (null slots skipped) follow them.
 */
public class AsyncHttpClient {

    /**
     * Cached pool: idle threads are reused and new ones are created with no upper bound, so a
     * queued request does not wait for a free thread.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, String> clientHeaders = new LinkedHashMap<String, String>();
    private final List<Future<?>> requests = new ArrayList<Future<?>>();
    /**
     * Milliseconds, used for both the connect and the read timeout. The worker reads this field
     * when it runs, so setTimeout also affects requests that are queued but not yet started.
     */
    private int timeout = 10000;

    /**
     * The context is not kept.
     */
    public AsyncHttpClient(Context context) {
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public synchronized void removeAllHeaders() {
        clientHeaders.clear();
    }

    public synchronized void addHeader(String name, String value) {
        clientHeaders.put(name, value);
    }

    /**
     * DSRequestParams always renders as "", so the URL goes out without a query whether or not
     * params is null.
     */
    public void get(String url, DSRequestParams params, AsyncHttpResponseHandler handler) {
        get(url, null, params == null ? null : params.toString(), handler);
    }

    public void get(String url, String params, AsyncHttpResponseHandler handler) {
        get(url, null, params, handler);
    }

    public void get(String url, Header[] headers, String params, AsyncHttpResponseHandler handler) {
        send("GET", TextUtils.isEmpty(params) ? url : url + "?" + params, headers, null, null, handler);
    }

    public void post(String url, String params, AsyncHttpResponseHandler handler) {
        post(null, url, null, params, null, handler);
    }

    public void post(Context context, String url, Header[] headers, String params, String contentType,
            AsyncHttpResponseHandler handler) {
        // A null body becomes "", so every POST opens an output stream and sends a Content-Type,
        // even when empty. The context argument is not used.
        send("POST", url, headers, params == null ? "" : params, contentType, handler);
    }

    /**
     * Tasks that have not started never run. A running task interrupted here skips its callback;
     * with false it keeps going and still calls the handler.
     */
    public synchronized void cancelAllRequests(boolean mayInterruptIfRunning) {
        for (Future<?> request : requests) {
            request.cancel(mayInterruptIfRunning);
        }
        requests.clear();
    }

    private synchronized void send(final String method, final String url, final Header[] headers, final String body,
            final String contentType, final AsyncHttpResponseHandler handler) {
        // A copy, so header changes made after this call do not affect this request. A request
        // header with the same name replaces the client-wide value: client "A: 1" and request "A:
        // 2" send "A: 2".
        final Map<String, String> head = new LinkedHashMap<String, String>(clientHeaders);
        if (headers != null) {
            for (Header h : headers) {
                if (h != null) {
                    head.put(h.getName(), h.getValue());
                }
            }
        }
        // Drops finished futures so the list does not grow with every request made.
        for (java.util.Iterator<Future<?>> it = requests.iterator(); it.hasNext();) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        requests.add(pool.submit(new Runnable() {
            @Override
            public void run() {
                // status stays 0 when the request fails before a response code is read.
                int status = 0;
                Header[] respHeaders = null;
                byte[] respBody = null;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method);
                    for (Map.Entry<String, String> e : head.entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                    if (body != null) {
                        conn.setDoOutput(true);
                        // Set after the merged headers, so it replaces any Content-Type given
                        // there, falling back to text/plain when contentType is null.
                        conn.setRequestProperty("Content-Type",
                                contentType != null ? contentType : "text/plain; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    status = conn.getResponseCode();
                    List<Header> list = new ArrayList<Header>();
                    for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                        // HttpURLConnection lists the status line under a null key, and that entry
                        // is left out.
                        if (e.getKey() != null) {
                            for (String v : e.getValue()) {
                                list.add(new BasicHeader(e.getKey(), v));
                            }
                        }
                    }
                    respHeaders = list.toArray(new Header[0]);
                    // A status of 400 or above is read from the error stream, which can be null;
                    // the body is then null.
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    respBody = in == null ? null : readAll(in);
                    conn.disconnect();
                } catch (Throwable t) {
                    // Any failure, a bad URL included, reaches the handler as error, and status
                    // may already be set: a 500 followed by an exception while reading the body
                    // delivers both.
                    error = t;
                }
                // An interrupted worker, as after cancelAllRequests(true), delivers nothing.
                if (!Thread.currentThread().isInterrupted()) {
                    handler.sendResult(status, respHeaders, respBody, error);
                }
            }
        }));
    }

    /**
     * Reads to the end of the stream in 1 KB chunks, closes it and returns the whole body held in
     * memory.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
