/*
 * A request's path runs from RequestBuilder, which collects method, URL and params, to build(),
 * which freezes them into a Request. Client executes that Request over HttpURLConnection into an
 * HttpResponse. ResponseParser then turns it into either a ServerError, which goes to onFail, or a
 * result, which goes to onSuccess. Client puts parameters in the query for GET and DELETE and in a
 * form body otherwise, and reports any exception as status -1.
 */
package com.s1.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.debug.DebugSwitch;
import com.s1.lib.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's HTTP facility. request() runs on the executor and answers on the main looper;
 * a relative path resolves against SkynetConfig.SKYNET_FEED_URL. Every request is signed (AuthSigner)
 * unless its builder was given an Authorization header.
 */
public final class ApiClient {
	private static final String TAG = "ApiClient";
	/**
	 * Posts to the main looper, so every callback runs on the UI thread.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most four requests run at once; the rest wait in the pool's queue.
	 */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "skynet-api");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Client sClient = new Client();

	private ApiClient() {
	}

	public static Executor getExecutor() {
		return sExecutor;
	}

	public static Client getHttpClient() {
		return sClient;
	}

	/**
	 * A null resultType makes onSuccess receive the body text; a class makes it receive that class
	 * filled from the answer.
	 */
	public static void request(final String method, final String url, final HashMap<String, ?> params,
			final int flags, final Class<?> resultType, final RequestCallback callback) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String fullUrl = RequestBuilder.buildPath(url, flags);
				RequestBuilder builder = new RequestBuilder();
				builder.setMethod(method);
				builder.setFlags(flags);
				builder.setUrl(fullUrl);
				builder.setParams(params);
				// Blocks this pool thread for the whole exchange; a network failure becomes a
				// ServerError here rather than an exception.
				final Object result = new ResponseParser(builder.build().execute(sClient)).parse(resultType);
				if (callback == null) {
					// With no callback the request is still sent and its result dropped.
					return;
				}
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// ResponseParser.ERROR, returned when the body can't be read as the asked
						// class, is a ServerError too and so reaches onFail.
						if (result instanceof ServerError) {
							callback.onFail((ServerError) result);
						} else {
							callback.onSuccess(result);
						}
					}
				});
			}
		});
	}

	/** As request, answering with the body text. */
	public static void requestRaw(String method, String url, HashMap<String, ?> params, int flags,
			RequestCallback callback) {
		request(method, url, params, flags, null, callback);
	}

	/** Sends requests; one shared instance. */
	public static final class Client {
		/**
		 * Connect timeout in ms, fixed; the read timeout comes from each Request.
		 */
		private static final int CONNECT_TIMEOUT = 15000;

		Client() {
		}

		HttpResponse execute(Request request) {
			HttpURLConnection conn = null;
			try {
				String query = encode(request.params);
				// GET and DELETE carry no body, so their parameters go into the URL.
				boolean get = "GET".equalsIgnoreCase(request.method) || "DELETE".equalsIgnoreCase(request.method);
				String target = request.url;
				if (get && query.length() > 0) {
					// Joins with "&" when the URL already has a query: ".../a?x=1" with {b:2}
					// becomes ".../a?x=1&b=2".
					target += (target.contains("?") ? "&" : "?") + query;
				}
				conn = (HttpURLConnection) new URL(target).openConnection();
				conn.setRequestMethod(request.method.toUpperCase());
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout((int) request.timeout);
				for (Map.Entry<String, String> h : request.headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
				// Every other method sends the same encoded string as a UTF-8 form body.
				if (!get) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					OutputStream os = conn.getOutputStream();
					os.write(query.getBytes("UTF-8"));
					os.close();
				}
				int code = conn.getResponseCode();
				if (DebugSwitch.isEnabled()) {
					Log.d(TAG, request.method + " " + target + " -> " + code);
				}
				// From status 400 on the body is in the error stream, since getInputStream throws
				// for such codes.
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				return new HttpResponse(code, read(in), null);
			} catch (Exception e) {
				Log.w(TAG, request.method + " " + request.url + " failed: " + e);
				return new HttpResponse(-1, null, e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private static String encode(Map<String, ?> params) throws Exception {
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, ?> e : params.entrySet()) {
					// Null values are skipped: {a:"x y", b:null} encodes to "a=x+y".
					if (e.getValue() == null) {
						continue;
					}
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			return sb.toString();
		}

		private static String read(InputStream in) throws Exception {
			// getErrorStream can return null when there is no body; that counts as empty text.
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads until the end of the stream, then decodes the whole body as UTF-8.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		}
	}

	/** One built request. */
	public static final class Request {
		final String method;
		final long timeout;
		final String url;
		final Map<String, ?> params;
		final Map<String, String> headers;

		/**
		 * Takes the builder's params and headers maps as they are, not copies.
		 */
		Request(RequestBuilder b) {
			method = b.method;
			timeout = b.timeout;
			url = b.url;
			params = b.params;
			headers = b.headers;
		}

		public HttpResponse execute(Client client) {
			return client.execute(this);
		}
	}

	public static final class RequestBuilder {
		/**
		 * Defaults: GET and a 30-second read timeout.
		 */
		private String method = "GET";
		private int flags;
		private long timeout = 30000L;
		private String url;
		private Map<String, ?> params;
		/**
		 * Insertion order keeps headers in the order they were added.
		 */
		private final Map<String, String> headers = new LinkedHashMap<String, String>();

		/** An absolute URL as is, a path against the feed server. */
		public static String buildPath(String urlOrPath, int flags) {
			// Covers both http and https; anything else is appended to
			// SkynetConfig.SKYNET_FEED_URL as is.
			if (urlOrPath.startsWith("http")) {
				return urlOrPath;
			}
			return SkynetConfig.SKYNET_FEED_URL + urlOrPath;
		}

		public RequestBuilder setMethod(String method) {
			this.method = method;
			return this;
		}

		public RequestBuilder setFlags(int flags) {
			this.flags = flags;
			return this;
		}

		public RequestBuilder setTimeout(long timeout) {
			this.timeout = timeout;
			return this;
		}

		public RequestBuilder setUrl(String url) {
			this.url = buildPath(url, flags);
			return this;
		}

		public RequestBuilder setParams(Map<String, ?> params) {
			this.params = params;
			return this;
		}

		public RequestBuilder addHeader(String name, String value) {
			headers.put(name, value);
			return this;
		}

		public Request build() {
			// Signing uses the method and URL set at this point, so set both before build(); a
			// caller-supplied Authorization is kept unchanged.
			if (!headers.containsKey("Authorization")) {
				headers.put("Authorization", AuthSigner.sign(method, url));
			}
			return new Request(this);
		}
	}
}
