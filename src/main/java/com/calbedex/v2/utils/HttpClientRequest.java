/*
 * Batches tracking records and uploads them as gzip-compressed, pipe-delimited text over HTTP or
 * HTTPS. POST records collect in dataList; on the twentieth record, or on a 3-second timer tick,
 * fillData moves them into dataListClone, and a copy goes to the list overload of requestData,
 * which runs _requestData on a five-thread pool. _requestData serializes the batch with
 * getRequestData, compresses it and posts it. On failure it passes the uncompressed body to ODRAPI
 * and increments failureCount, and after three consecutive failures the next upload first calls
 * switchRequestUrlListener. Each call overwrites the static context and url that the timer task
 * reuses.
 */
package com.calbedex.v2.utils;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.odr.ODRAPI;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpClientRequest {

	public final static String Tag="HttpClientRequest";
	
	/**
	 * Fixed pool of five workers, so uploads can run concurrently and failureCount is updated from
	 * several threads.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5);
	static String url;
	static Context context;
	/**
	 * Consecutive failed uploads; reset to 0 on HTTP 200 and incremented on IO or other
	 * exceptions, but not on CertificateException.
	 */
	static int failureCount=0;
	
	/**
	 * Lets only one worker at a time call switchRequestUrlEvent; because tryLock is used, other
	 * workers skip the switch instead of waiting.
	 */
	static ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Records queued since the last flush; the list overload of requestData resets it to 0.
	 */
	private static int count = 0;

    private HttpClientRequest(){}

	static final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
	
	/**
	 * Count is checked after the increment, so the twentieth call moves it from 19 to 20 and
	 * flushes at once, while calls 1 to 19 only make sure the timer runs. Any method other than
	 * POST flushes immediately with whatever is queued.
	 */
	public static synchronized void requestData(Context context, String url, String method, LinkedHashMap<String, Object> dataMap) {
		HttpClientRequest.context = context;
		HttpClientRequest.url = url;
		if (method.equalsIgnoreCase("post")) {
			dataList.add(dataMap);
			
			LogUtil.d("Dsv2Trackstat", "待上传数据量 ： " + count + "条");
			
			count++;
			if (count == 20) {
				fillData();
				// A copy is passed so that clearing dataListClone in the next fillData cannot
				// change the list the worker is reading; the null listener means the outcome is
				// not reported.
				requestData(context, url, method, new ArrayList<LinkedHashMap<String, Object>>(dataListClone), null);
			} else {
				startTimerTask();
			}
		} else {
			dataList.add(dataMap);
			fillData();
			requestData(context, url, method, new ArrayList<LinkedHashMap<String, Object>>(dataListClone), null);
		}
	}
	
	/**
	 * Pending records; requestData and the timer task both touch it while holding the
	 * HttpClientRequest.class monitor.
	 */
	static final ArrayList<LinkedHashMap<String, Object>> dataList = new ArrayList<LinkedHashMap<String, Object>>();	
	
	static final ArrayList<LinkedHashMap<String, Object>> dataListClone = new ArrayList<LinkedHashMap<String, Object>>();
	
	// 将没发送 的 数据 添加
	static void fillData() {
		// Moves every pending record into the staging list and empties dataList, so later records
		// start a new batch.
		dataListClone.clear();
		dataListClone.addAll(dataList);

		dataList.clear();
	}

	
	/**
	 * Created lazily and discarded on stop, because a cancelled Timer cannot schedule again.
	 */
	private static Timer timer;
	private static TimerTask timerTask;
	
	/**
	 * Prevents scheduling the same TimerTask twice, which Timer rejects with
	 * IllegalStateException.
	 */
	private static boolean taskIsStart = false;
	
	private static void startTimerTask() {
		
		if (taskIsStart) {
			return;
		}
		
		taskIsStart = true;
		
		if (timer == null) {
			timer = new Timer();
		}
		
		if (timerTask == null) {
			timerTask = new TimerTask() {

				@Override
				public void run() {

					synchronized (HttpClientRequest.class) {
						// An empty queue on a tick means nothing arrived since the last flush, so
						// the timer is torn down until the next POST record restarts it.
						if (dataList.isEmpty()) {
							
							stopTimerTask();
							
							return;
						}
						
						fillData();
						
						LogUtil.d("Dsv2Trackstat", "timer task run");
						
						HttpClientRequest.requestData(context, url, "POST", new ArrayList<LinkedHashMap<String, Object>>(dataListClone), null);
					}
				}
			};
		}
		
		// A delay of 0 flushes on the first tick right away, then every 3000 ms.
		timer.schedule(timerTask, 0, 3000);
		
		LogUtil.d("Dsv2Trackstat", "call startTimerTask()");
	}
	
	
	static void stopTimerTask() {
		
		if (!taskIsStart) {
			return;
		}
		
		if (timer != null) {
			// Clearing the flag and both references lets startTimerTask build a fresh Timer and
			// task next time.
			taskIsStart = false;
			timer.cancel();
			timer = null;
			timerTask = null;
			
			LogUtil.d("Dsv2Trackstat", "call stopTimerTask()");
		}
	}
	
	/**
	 * Resets count so the 20-record threshold counts from this flush, timer-triggered flushes
	 * included; exceptions in the worker are swallowed and printed only in debug builds.
	 */
	public static synchronized Future<?> requestData(final Context context, final String url, final String method, final ArrayList<LinkedHashMap<String, Object>> dataList, final RequestResultListener listener) {

		count = 0;
		
		return pool.submit(new Runnable() {

					public void run() {
						try {
							// 如果请求失败次数达到3次,则触发动态获取请求地址
							if ((failureCount >= 3) && (switchRequestUrlListener != null) && lock.tryLock()) {
								try {
									switchRequestUrlListener.switchRequestUrlEvent();
								} finally {
									lock.unlock();
								}								
							}
							
							
							ResponseResultObject result = _requestData(context, url, method, dataList);
							
							boolean isSucceed = result.responseState == ResponseWrapper.OK;
							
							if(listener != null) {
								listener.requestResultEvent(url, isSucceed, result);
							}
							
						} catch (Exception e) {
							
							if (SDKConfig.DEBUG_VERSION) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * Writes each record as its values in insertion order joined by "|", with null as empty, and
	 * swaps the trailing "|" for a newline; keys are not sent. For example, {a=1, b=null, c=x}
	 * becomes "1||x\n".
	 */
	private static StringBuffer getRequestData(ArrayList<LinkedHashMap<String, Object>> dataList, String encode) {

		StringBuffer strBuffer = new StringBuffer();
		try {
			for (LinkedHashMap<String, Object> map : dataList) {

				Set<Map.Entry<String, Object>> set = map.entrySet();
				for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
					Map.Entry<String, Object> entry = it.next();

					strBuffer.append(entry.getValue() == null ? "" : entry.getValue().toString()).append("|");
				}

				strBuffer.replace(strBuffer.length() - 1, strBuffer.length(), "\n");
			}
			
			 LogUtil.d("Dsv2Trackstat", "====" + strBuffer.toString());
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return strBuffer;
	}

	
	/**
	 * Performs one blocking upload to the server base URL plus url and reports the outcome in the
	 * result instead of throwing.
	 */
	static ResponseResultObject _requestData(Context context, String url, String method, ArrayList<LinkedHashMap<String, Object>> dataList) {

		String path = SDKConfig.getServerUrl() + url;
		String requestDataStr = getRequestData(dataList, "UTF-8").toString();
		if (SDKConfig.DEBUG_VERSION) {
			Log.i("Dsv2Trackstat", " request url " + path + "--" + requestDataStr);
		}

		ResponseResultObject result = new ResponseResultObject();
		
		try {

			URL _url = new URL(path);
			HttpURLConnection conn_url = null;

			// 开始https请求支持
			if (_url.getProtocol().toLowerCase().equals("https")) {
				// For https URLs the trust manager is built from a keystore holding only the
				// certificate in assets at dlog/secure.crt, and hostnames are checked strictly.
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				
				InputStream caInput = new BufferedInputStream(context.getAssets().open("dlog/secure.crt"));
				
				Certificate ca;
				try {
					ca = cf.generateCertificate(caInput);
					Log.i("Dsv2Trackstat", "ca=" + ((X509Certificate) ca).getSubjectDN());
				} finally {
					caInput.close();
				}

				String keyStoreType = KeyStore.getDefaultType();
				KeyStore keyStore = KeyStore.getInstance(keyStoreType);
				// Loading with null initializes an empty keystore, which setCertificateEntry
				// requires.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);

				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				tmf.init(keyStore);

				// Create an SSLContext that uses our TrustManager
				SSLContext sslContext = SSLContext.getInstance("TLS", "AndroidOpenSSL");
				sslContext.init(null, tmf.getTrustManagers(), null);
				conn_url = (HttpsURLConnection) _url.openConnection();
				((HttpsURLConnection) conn_url).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				((HttpsURLConnection) conn_url).setSSLSocketFactory(sslContext.getSocketFactory());
			} else {
				conn_url = (HttpURLConnection) _url.openConnection();
			}

			// 设置请求连接超时时间
			conn_url.setConnectTimeout(3000);
			conn_url.setDoInput(true);
			conn_url.setDoOutput(true);
			conn_url.setRequestMethod("POST");

			conn_url.setUseCaches(false);

			conn_url.setRequestProperty("Content-Encoding", "gzip");// 数据gzip压缩
			conn_url.setRequestProperty("Content-Type", "text/plain;charset=utf-8 ");
			conn_url.setRequestProperty("User-agent", "Java/1.8.0_92");
			conn_url.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");// 接受
			conn_url.setRequestProperty("Cache-Control", "no-cache");// 缓存控制
			conn_url.setRequestProperty("Pragma", "no-cache");// 缓存
			conn_url.setRequestProperty("Connection", "keep-alive");// 长连接

			LogUtil.d("Dsv2Trackstat", "压缩前 字节数组长度： " + requestDataStr.getBytes().length);
			
			// compress returns null for an empty body, so the length lookup below throws and the
			// batch ends in the generic Exception branch as OTHER_ERROR.
			byte[] requestData = compress(requestDataStr);
			
			
			LogUtil.d("Dsv2Trackstat", "压缩后 字节数组长度： " + requestData.length);
			
			// The length given is the compressed size, matching the gzip Content-Encoding.
			conn_url.setRequestProperty("Content-Length", String.valueOf(requestData.length));// 设置请求数据长度

			// 向服务端输出请求数据
			OutputStream out = conn_url.getOutputStream();
			out.write(requestData);
			out.close();
			int responseCode = conn_url.getResponseCode();
			
			LogUtil.d("Dsv2Trackstat", "getResponseCode !!!" + responseCode);

			// Only 200 counts as success; any other status becomes an IOException so it follows
			// the same report-and-count path as network errors.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				failureCount = 0;
				result.responseState = ResponseWrapper.OK;
				LogUtil.i("Dsv2Trackstat", " request success " + dealResponseResult(conn_url.getInputStream()));
			} else {
				LogUtil.i("Dsv2Trackstat", "request error !!!" + responseCode);
				conn_url.disconnect();
				throw new IOException(String.valueOf(responseCode));
			}
		} catch (CertificateException e) {
			e.printStackTrace();
			if (SDKConfig.DEBUG_VERSION) {
				Log.e("Dsv2Trackstat", "CertificateException:" + e.getMessage());
				e.printStackTrace();
			}
		} catch (IOException e) { // 请求IO错误，当网络故障或服务端不存在时，会触发这里的错误事件
			// 向ODR提交请求
			submitReport(path, method, requestDataStr);
			failureCount++;
			
			// Timeouts map to TIMEOUT_ERROR and every other IO failure to IO_ERROR.
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				result.responseState = ResponseWrapper.TIMEOUT_ERROR;
			} else {
				result.responseState = ResponseWrapper.IO_ERROR;
			}
			
			if (SDKConfig.DEBUG_VERSION) {
				Log.e("Dsv2Trackstat", "IO Exception 1.4.2:" + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception ex) { // 未知错误
			Log.e("Dsv2Trackstat", "Exception:" + ex.getMessage());
			failureCount++;
			// 向ODR提交请求
			submitReport(path, method, requestDataStr);
			
			result.responseState = ResponseWrapper.OTHER_ERROR;
			if (SDKConfig.DEBUG_VERSION) {
				ex.printStackTrace();
			}
		}
		
		return result;
	}
	
	public enum ResponseWrapper {			
			
			OK,
			
			/** 连接超时 */
			TIMEOUT_ERROR,
			/** IO错误 */
			IO_ERROR,

			OTHER_ERROR
	}
	
	
	public static class ResponseResultObject {
		public ResponseWrapper responseState;
		/**
		 * Starts at -1 and _requestData never sets it.
		 */
		public int error_code = -1;
	}
	public interface RequestResultListener {
		void requestResultEvent(String url, boolean isOK, ResponseResultObject result);
	}

	/**
	 * Gzips the UTF-8 bytes of str; returns null for null or empty input.
	 */
	private static byte[] compress(String str) throws IOException {
		if ((str == null) || (str.length() == 0)) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("utf-8"));
		gzip.close();
		return out.toByteArray();
	}
	
	private static void submitReport(String url, String method, String requestDataStr) {
		ODRAPI.submitReportTask(null, method, url, requestDataStr);
	}
	
	/**
	 * Reads the stream to the end in 1024-byte chunks, decodes it with the platform default
	 * charset, and on a read error returns whatever bytes it has collected so far.
	 */
	private static String dealResponseResult(InputStream inputStream) {

		String resultData = null; // 存储处理结果

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		byte[] data = new byte[1024];

		int len = 0;

		try {

			while ((len = inputStream.read(data)) != -1) {

				byteArrayOutputStream.write(data, 0, len);

			}
			inputStream.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

		resultData = new String(byteArrayOutputStream.toByteArray());

		return resultData;

	}
	
	public static interface SwitchRequestUrlListener {
		void switchRequestUrlEvent();
	}
	
	/**
	 * When null, the failure-triggered URL switch is skipped.
	 */
	static SwitchRequestUrlListener switchRequestUrlListener;
}
