/*
 * Sends report requests described as JSON, and stores them in a ServiceDB when they cannot be
 * sent, then resends the stored ones in rounds whenever the device is connected. initialize opens
 * the database and registers NetworkStateListener, which tracks networkState and calls
 * startDbReportTask on each connected broadcast. submitReportTask needs that database, and it
 * either sends a task at once through ReportRequestExcutor or stores it, depending on
 * networkState. A round queries the stored records, sends each one and collects the results in
 * reportingQueue; once every response is in, each record is updated or deleted. The counters
 * totalReportCount and hasReportCount decide when a round's results are written back and when the
 * next round may start.
 */
package com.calbedex.v2.odr.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.db.ServiceDB;
import com.calbedex.v2.odr.db.ServiceDB.DeleteResult;
import com.calbedex.v2.odr.db.ServiceDB.QueryResult;
import com.calbedex.v2.odr.db.ServiceDB.UpdateResult;
import com.calbedex.v2.odr.impl.ReportRequestExcutor.ReportResult;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class IReportHandler {
    private static final String TAG = "ODR_IReportHandler";

    // 网络连接状态
    NetworkInfo.State networkState = NetworkInfo.State.DISCONNECTED;

    // 本地化放置队列,用于保存上次补报失败的请求和本次补报成功的请求
    ConcurrentLinkedQueue<ReportTask> reportingQueue = new ConcurrentLinkedQueue<ReportTask>();

    // 单次补报的最大次数
    static int MAX_REPORT_TIMES = 20;

    // 本次补报总长度
    volatile int totalReportCount;

    // 上次已经发出补报请求的数量(无论成功或者失败)
    int hasReportCount;

    // 是否已经全部队列化结束
    boolean isFinishedReport;

    // 控制对reportingQueue的访问,适用于一个线程在往reportingQueue内添加数据,另一个线程在访问reportingQueue
    private byte[] reportQueueLock = new byte[1];

    // 数据库访问类
    ServiceDB mReportDb;

    /**
     * Registered in initialize and unregistered in stop, which only does so once initialize has
     * set mContext.
     */
    private NetworkStateListener mNetworkStateListener;

    private Context mContext;

    /**
     * Keeps ctx in mContext, which stop later uses to unregister the receiver.
     */
    public void initialize(Context ctx) {
        mReportDb = new ServiceDB();
        mReportDb.initialize(ctx);
        mContext = ctx;
        // 注册网络监听器
        registerNetworkListener(ctx);

    }

    private void registerNetworkListener(Context ctx) {
        IntentFilter filter = new IntentFilter();
        // This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which onReceive
        // checks again.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mNetworkStateListener = new NetworkStateListener();
        ctx.registerReceiver(mNetworkStateListener, filter);
    }

    /**
     * 提交补报请求
     */
    public void submitReportTask(Context ctx, String reportInfos) {
        // 先将其封装成一个对象
        // 检测report是否合法,非法的话直接抛弃，不进行处理
        ReportTask reportObj = generateReportObj(reportInfos);
        // generateReportObj returns null for input that is not JSON or lacks a non-empty method or
        // url; such input is logged and dropped.
        if (reportObj == null) {
            Log.e(TAG, "fun:submitReportTask error:submited a invalid report request");
            return;
        }
        // NetworkStateListener takes this same monitor when it writes networkState, so the state
        // cannot flip between this check and the send or insert below.
        synchronized (this) {
            if (networkState == NetworkInfo.State.CONNECTED) {
                // 在网络连接的时候，立即进行补报请求
                ReportRequestExcutor.asynReport(ctx, reportObj, new ReportResult() {
                    @Override
                    public void onSuccess(ReportTask reportObj) {

                    }

                    @Override
                    public void onFailed(final ReportTask reportObj) {
                        // The failed task is stored, so a later round started from
                        // startDbReportTask sends it again.
                        mReportDb.asynInsert(reportObj);
                    }
                });
            } else {
                // 如果网络未连接,则直接入库数据库暂存
                Log.e(TAG, "insert DB");
                // Synchronous, so the record is stored before submitReportTask returns.
                mReportDb.insertSyn(reportObj);
            }
        }

    }

    /**
     * JSONObject.getString throws when a key is missing, so a missing method or url ends in the
     * catch and yields null, just as an empty one does. http_request_head must be a JSON object;
     * it is kept as its string form, which ReportRequestExcutor parses back into a header map.
     */
    private ReportTask generateReportObj(String reportInfos) {
        ReportTask reportObj = null;
        try {
            JSONObject obj = new JSONObject(reportInfos);
            reportObj = new ReportTask();
            String method = obj.getString("method");
            if (method == null || "".equals(method)) {
                Log.e(TAG, "fun:generateReportObj error:method is null");
                return null;
            }
            reportObj.setMethod(method);

            String url = obj.getString("url");
            if (url == null || "".equals(url)) {
                Log.e(TAG, "fun:generateReportObj error:url is null");
                return null;
            }
            reportObj.setUrl(url);

            if (!obj.isNull("http_request_head"))
                reportObj.setRequestHead(obj.getJSONObject("http_request_head").toString());
            if (!obj.isNull("http_request_params"))
                reportObj.setRequestParams(obj.getString("http_request_params"));
            reportObj.setReportCount(0);
        } catch (Exception e) {
            reportObj = null;
            e.printStackTrace();
        }
        return reportObj;
    }

    // 开始数据库中记录的补报
    final void startDbReportTask(final Context ctx) {

        // 如果sdk内存在未补报的队列,则先将其补完,再做数据库中的补报工作
        synchronized (reportQueueLock) {
            // While the previous round is in flight or its results are still in reportingQueue, no
            // new round starts.
            if (!reportingQueue.isEmpty() || totalReportCount != 0) {
                return;
            }
            // -1 marks the round as started until onQueryFinish gives its count.
            totalReportCount = -1;
        }

        // 初始化变量
        // These are reset for each round, and totalReportCount is filled in by onQueryFinish.
        // isFinishedReport defaults to true, so a follow-up round only happens if the query
        // reports that more records remain.
        hasReportCount = 0;
        isFinishedReport = true;

        // 在数据库异步查询的回调中进行补报请求
        // 从数据库中拿出一条记录,发出补报请求,同时返回本次后续还需要补报的数量
        // 并开始回调
        mReportDb.asynQueryReportRecord(new QueryResult() {

            // Called for each record the query hands back, and sends that record at once, so
            // responses can come back in any order.
            @Override
            public void onQueryResult(ReportTask newReportTask) {
                // 补报请求回调
                ReportRequestExcutor.asynReport(ctx, newReportTask, new ReportResult() {

                    @Override
                    public void onSuccess(final ReportTask reportObj) {
                        // Counts responses of both outcomes. The round's results are written back
                        // only when this count equals totalReportCount as set by onQueryFinish.
                        hasReportCount++;
                        reportObj.setReportSucceed(true);
                        // 入队
                        reportingQueue.offer(reportObj);
                        // Example: with totalReportCount 3, the first two responses only enqueue
                        // their tasks, and the third triggers the write-back of all three.
                        if (hasReportCount == totalReportCount) {
                            Log.e(TAG, "hasReportCount == totalReportCount ");
                            // 所有的补报已经完成将队列中的数据更新到数据库
                            int length = reportingQueue.size();
                            // The size is read once, so only the tasks queued at this point are
                            // drained.
                            for (int i = 0; i < length; i++) {
                                ReportTask tempReportObj = reportingQueue.poll();
                                // A failed task whose reportCount is at most MAX_REPORT_TIMES (20)
                                // is updated and stays stored. A succeeded task, or one with a
                                // higher count such as 21, is deleted.
                                if (tempReportObj.reportCount <= MAX_REPORT_TIMES && !tempReportObj
                                        .getReportSucceed()) {
                                    mReportDb.asynUpdateReportRecord(tempReportObj,
                                            new UpdateResult() {
                                                @Override
                                                public void onUpdated(ReportTask newCompleteTask) {
                                                    // Each finished update or delete counts down by one.
                                                    // At 0 the round is over, and the guard in
                                                    // startDbReportTask lets a new round start.
                                                    totalReportCount--;
                                                    if (0 == totalReportCount
                                                            && !isFinishedReport
                                                            && networkState == NetworkInfo.State.CONNECTED) {
                                                        // A new round chains only when the query said more
                                                        // records remain and the network is still connected.
                                                        // Otherwise the next connected broadcast starts it.
                                                        startDbReportTask(ctx);
                                                    }
                                                }
                                            });
                                } else {
                                    mReportDb.asynDeleteReportRecord(tempReportObj,
                                            new DeleteResult() {
                                                @Override
                                                public void onDeleteFinished(
                                                        ReportTask deleteReportObj) {
                                                    totalReportCount--;
                                                    if (totalReportCount == 0
                                                            && !isFinishedReport
                                                            && networkState == NetworkInfo.State.CONNECTED) {
                                                        startDbReportTask(ctx);
                                                    }
                                                }
                                            });
                                }

                            }
                            // 乱序为处理的部分保存在reportingQueue中
                        }
                    }

                    @Override
                    public void onFailed(final ReportTask reportObj) {
                        hasReportCount++;
                        // Marked failed, so the write-back below updates the record while its
                        // reportCount is at most MAX_REPORT_TIMES, and deletes it past that.
                        reportObj.setReportSucceed(false);
                        // 入队
                        reportingQueue.offer(reportObj);
                        if (hasReportCount == totalReportCount) {
                            Log.e(TAG, "hasReportCount == totalReportCount ");
                            // 所有的补报已经完成将队列中的数据更新到数据库
                            int length = reportingQueue.size();
                            for (int i = 0; i < length; i++) {
                                ReportTask tempReportObj = reportingQueue.poll();
                                if (tempReportObj.reportCount <= MAX_REPORT_TIMES
                                        && !tempReportObj.getReportSucceed()) {
                                    mReportDb.asynUpdateReportRecord(tempReportObj,
                                            new UpdateResult() {
                                                @Override
                                                public void onUpdated(ReportTask newCompleteTask) {
                                                    totalReportCount--;
                                                    if (0 == totalReportCount
                                                            && !isFinishedReport
                                                            && networkState == NetworkInfo.State.CONNECTED) {
                                                        startDbReportTask(ctx);
                                                    }
                                                }
                                            });
                                } else {
                                    mReportDb.asynDeleteReportRecord(tempReportObj,
                                            new DeleteResult() {
                                                @Override
                                                public void onDeleteFinished(
                                                        ReportTask deleteReportObj) {
                                                    totalReportCount--;
                                                    if (0 == totalReportCount
                                                            && !isFinishedReport
                                                            && networkState == NetworkInfo.State.CONNECTED) {
                                                        startDbReportTask(ctx);
                                                    }
                                                }
                                            });
                                }

                            }

                        }
                    }
                });
            }

            @Override
            public void onQueryFinish(boolean isFinished, int totalCount) {
                // isFinished false means records remain beyond this round, which lets the last
                // update or delete start the next round. Until this runs, totalReportCount stays
                // at the -1 set when the round began.
                isFinishedReport = isFinished;
                totalReportCount = totalCount;
            }
        });

    }

    /**
     * The receiver is unregistered first so no broadcast can start a new round. Then the queued
     * results are dropped, the shared HTTP client's requests are cancelled and the database is
     * stopped.
     */
    public void stop(Context ctx) {
        if (mContext != null) {
            mContext.unregisterReceiver(mNetworkStateListener);
        }
        if (reportingQueue != null) {
            reportingQueue.clear();
        }
        ReportRequestExcutor.shutdown(ctx);
        if (mReportDb != null) {
            mReportDb.stop();
        }

    }

    public class NetworkStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "network state changed!");
            // Any other action is ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo gprsNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Connected when either the Wi-Fi or the mobile network is both available and
                // connected. A null NetworkInfo for a type counts as not connected.
                if ((wifiNetInfo != null && wifiNetInfo.isAvailable() && wifiNetInfo.isConnected())
                        || (gprsNetInfo != null && gprsNetInfo.isAvailable() && gprsNetInfo
                                .isConnected())) {
                    // Every connected broadcast tries to start a round, and startDbReportTask
                    // returns early while the previous round is in flight.
                    synchronized (IReportHandler.this) {
                        networkState = NetworkInfo.State.CONNECTED;
                    }
                    // 检查是否有待补报的请求,若有则进行补报
                    startDbReportTask(context);
                } else {
                    synchronized (IReportHandler.this) {
                        // While disconnected, submitReportTask stores tasks instead of sending
                        // them, and finished rounds do not chain into new ones.
                        networkState = NetworkInfo.State.DISCONNECTED;
                    }
                }
            }
        }
    }
}
