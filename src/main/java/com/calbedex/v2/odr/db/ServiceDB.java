/*
 * Stores report tasks in the SQLite queue and hands them back in batches. initialize has to run
 * first: it builds the helper, registers this object for upgrades, and starts the worker thread
 * whose handler takes the same monitor as the synchronized methods. Each operation opens the
 * database, does one insert, query, update or delete, and then closes it. url, header and params
 * pass through CryptUtils keyed by getCryptText when written and when read. Results come back
 * through the QueryResult, UpdateResult and DeleteResult callbacks on the worker thread, and stop
 * ends that thread's looper.
 */
package com.calbedex.v2.odr.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.utils.CryptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Async methods post to one HandlerThread, so they run one at a time in posting order. insertSyn
 * and deleteReportRecord run on the caller's thread instead, never at the same time as a db task.
 */
public class ServiceDB {
    private static final String TAG = "SkynetReport_ServiceDB";
    /**
     * Null until initialize, and shared by every operation in this class.
     */
    ReportDBHelper dbHelper;
    /**
     * Null until initialize, so posting methods throw NullPointerException if they are called
     * earlier; stop checks for null.
     */
    private Handler dbOperateHandler;

    public void initialize(Context context){
        dbHelper = new ReportDBHelper(context);
        dbHelper.setDbHandler(this);
        // The thread is not kept in a field; stop reaches it through the handler's looper.
        HandlerThread handlerThread = new HandlerThread("db_operate_thread");
        handlerThread.start();
        dbOperateHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                // db tasks hold the same lock as insertSyn and deleteReportRecord, so no thread
                // closes the shared database while another uses it.
                synchronized (ServiceDB.this) {
                    super.dispatchMessage(msg);
                }
            }
        };
    }

    /**
     * Increments reportCount on the caller's object before writing, on the worker thread. A fresh
     * task with count 0 is therefore stored with 1, and the caller sees the change only after the
     * task runs.
     */
    public void asynInsert(final ReportTask reportObj){
        dbOperateHandler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if(db != null && db.isOpen()) {
                    try {
                        ContentValues values = new ContentValues();
                        String desParams = reportObj.getRequestParams();
                        // TextUtils.isEmpty treats null and "" alike; when the put is skipped the
                        // column stays NULL, and a later query passes that NULL to decrypt.
                        if (!TextUtils.isEmpty(desParams)) {
                            desParams = new CryptUtils(getCryptText()).encrypt(desParams);
                            values.put("http_request_params", desParams);
                        }
                        String requestHead = reportObj.getRequestHead();
                        if (!TextUtils.isEmpty(requestHead)) {
                            requestHead = new CryptUtils(getCryptText()).encrypt(requestHead);
                            values.put("http_request_head", requestHead);
                        }
                        values.put("method", reportObj.getMethod());
                        String url = reportObj.getUrl();
                        // The url is encrypted without an emptiness check, unlike params and
                        // header.
                        url = new CryptUtils(getCryptText()).encrypt(url);
                        values.put("url", url);
                        reportObj.reportCount++;
                        values.put("report_count", reportObj.reportCount);
                        db.insert(ReportDBHelper.TABLE_NAME, null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    db.close();
                }
            }
        });
    }

    /**
     * Writes the same columns as asynInsert, but keeps reportCount unchanged and runs on the
     * caller's thread. Because the method is synchronized, it waits for any db task the worker is
     * running. It catches Throwable, so even a failure to open the database is only logged.
     */
    public synchronized void insertSyn(ReportTask reportObj) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                ContentValues values = new ContentValues();
                String desParams = reportObj.getRequestParams();
                if (!TextUtils.isEmpty(desParams)) {
                    desParams = new CryptUtils(getCryptText()).encrypt(desParams);
                    values.put("http_request_params", desParams);
                }
                String requestHead = reportObj.getRequestHead();
                if (!TextUtils.isEmpty(requestHead)) {
                    requestHead = new CryptUtils(getCryptText()).encrypt(requestHead);
                    values.put("http_request_head", requestHead);
                }
                values.put("method", reportObj.getMethod());
                String url = reportObj.getUrl();
                url = new CryptUtils(getCryptText()).encrypt(url);
                values.put("url", url);
                values.put("report_count", reportObj.reportCount);
                db.insert(ReportDBHelper.TABLE_NAME, null, values);
                db.close();
            }
        } catch (Throwable e) {
            Log.e(TAG, "Method:insertSyn Error:" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Same row as insertSyn, with the count stored unchanged, but queued on the worker thread
     * instead of blocking the caller.
     */
    public void asynInsertDbOnDisconnect(final ReportTask reportObj){
        dbOperateHandler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if(db != null && db.isOpen()) {
                    try {
                        ContentValues values = new ContentValues();
                        String desParams = reportObj.getRequestParams();
                        if (!TextUtils.isEmpty(desParams)) {
                            desParams = new CryptUtils(getCryptText()).encrypt(desParams);
                            values.put("http_request_params", desParams);
                        }
                        String requestHead = reportObj.getRequestHead();
                        if (!TextUtils.isEmpty(requestHead)) {
                            requestHead = new CryptUtils(getCryptText()).encrypt(requestHead);
                            values.put("http_request_head", requestHead);
                        }
                        values.put("method", reportObj.getMethod());
                        String url = reportObj.getUrl();
                        url = new CryptUtils(getCryptText()).encrypt(url);
                        values.put("url", url);
                        values.put("report_count", reportObj.reportCount);
                        db.insert(ReportDBHelper.TABLE_NAME, null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    db.close();
                }
            }
        });
    }

    /**
     * Reads at most ten rows and deletes none of them, so a second call returns the same rows
     * unless they were deleted between calls. With 25 rows it delivers 10 and reports
     * finished=false. With 7 rows it delivers 7 and reports true. An empty table gives
     * onQueryFinish(true, 0) with no onQueryResult calls.
     */
    public void asynQueryReportRecord(final QueryResult cb){

        dbOperateHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean finished = true;
                int itemNum = 0;
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if(db != null && db.isOpen()) {
                    // No ORDER BY is given, so rows come in SQLite's default order.
                    Cursor cursor = db.query(ReportDBHelper.TABLE_NAME, null, null, null, null, null, null);
                    if(cursor != null){
                        if(cursor.moveToFirst()){
                            int totalCount = cursor.getCount();
                            final int LEAST_ITEM = 10;
                            itemNum = (totalCount > LEAST_ITEM)?LEAST_ITEM: totalCount;
                            // finished is also false when exactly ten rows exist, even though none
                            // remain after them.
                            finished = (itemNum >= LEAST_ITEM)? false:true;
                            for(int i = 0; i < itemNum; i ++){
                                String head = cursor.getString(cursor.getColumnIndex("http_request_head"));
                                String params = cursor.getString(cursor.getColumnIndex("http_request_params"));
                                String method = cursor.getString(cursor.getColumnIndex("method"));
                                String url = cursor.getString(cursor.getColumnIndex("url"));
                                int  recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                                ReportTask task = new ReportTask();
                                task.setMethod(method);
                                // Each column gets its own CryptUtils with the same key; method is
                                // read as stored because it was never encrypted.
                                task.setUrl(new CryptUtils(getCryptText()).decrypt(url));
                                task.setRequestParams(new CryptUtils(getCryptText()).decrypt(params));
                                task.setRequestHead(new CryptUtils(getCryptText()).decrypt(head));
                                task.setReportCount(cursor.getInt(cursor.getColumnIndex("report_count")));
                                task.setRecordId(recordId);
                                // The cursor moves forward before the callback. The callback runs
                                // on the worker thread while holding the lock and while the cursor
                                // is still open.
                                cursor.moveToNext();
                                if(cb != null){
                                    cb.onQueryResult(task);
                                }
                            }
                        }
                        cursor.close();
                    }
                    db.close();
                }
                // Runs even when the database could not be opened, reporting true and 0.
                if(cb != null){
                    cb.onQueryFinish(finished, itemNum);
                }
            }
        });
    }

    /**
     * ReportDBHelper.onUpgrade calls this while a database is being opened, and posting delays the
     * rebuild until a later turn of the worker thread. Rows are copied back as stored, so url,
     * header and params keep their encrypted form. _id is not copied, so the rows get new ids and
     * any recordId held elsewhere no longer matches.
     */
    public void onDbUpgrade() {
        dbOperateHandler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                List<ReportTask> itemList = new ArrayList<>();
                if (db != null && db.isOpen()) {
                    //dump all data here into a cache
                    Cursor cursor = db.query(ReportDBHelper.TABLE_NAME, null, null, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int totalCount = cursor.getCount();
                            // Every row is held in memory, not just a batch of ten.
                            for (int i = 0; i < totalCount; i++) {
                                String head = cursor.getString(cursor.getColumnIndex("http_request_head"));
                                String params = cursor.getString(cursor.getColumnIndex("http_request_params"));
                                String method = cursor.getString(cursor.getColumnIndex("method"));
                                String url = cursor.getString(cursor.getColumnIndex("url"));
                                ReportTask itemObj = new ReportTask();
                                itemObj.setReportCount(cursor.getInt(cursor.getColumnIndex("report_count")));
                                itemObj.setMethod(method);
                                itemObj.setUrl(url);
                                itemObj.setRequestParams(params);
                                itemObj.setRequestHead(head);
                                itemList.add(itemObj);
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                    //drop the table... create a new one
                    dbHelper.dropTable(db);
                    dbHelper.onCreate(db);

                    //copy data back
                    if (!itemList.isEmpty()) {
                        int cacheSize = itemList.size();
                        //ok ...now save it back
                        if (db != null && db.isOpen()) {
                            for (int i = 0; i < cacheSize; i++) {
                                try {
                                    ReportTask itemObj = itemList.get(i);
                                    ContentValues values = new ContentValues();
                                    values.put("report_count", itemObj.getReportCount());
                                    String desParams = itemObj.getRequestParams();
                                    if (!TextUtils.isEmpty(desParams)) {
                                        values.put("http_request_params", desParams);
                                    }
                                    String requestHead = itemObj.getRequestHead();
                                    if (!TextUtils.isEmpty(requestHead)) {
                                        values.put("http_request_head", requestHead);
                                    }
                                    values.put("method", itemObj.getMethod());
                                    values.put("url", itemObj.getUrl());
                                    db.insert(ReportDBHelper.TABLE_NAME, null, values);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            db.close();
                        }
                    }
                    db.close();
                }
            }
        });

    }

    /**
     * Runs on the caller's thread under the same lock as db tasks, and always returns 0, whether
     * or not a row was deleted. id is an int, so the quoted literal holds only digits, and
     * SQLite's integer affinity matches it against _id.
     */
    public synchronized int deleteReportRecord(int id){

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db != null && db.isOpen()) {
            db.execSQL("delete from " + ReportDBHelper.TABLE_NAME +" where _id='"+id+"'");
            db.close();
        }
        return 0;
    }
    /**
     * Bumps the count on the caller's object and writes only report_count for the row whose _id
     * equals recordId; for example, 2 becomes 3 in both. If the database does not open, the count
     * is left alone but the callback still gets the object.
     */
    public void asynUpdateReportRecord(final ReportTask reportObj, final UpdateResult cb){

        dbOperateHandler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if(db != null && db.isOpen()) {
                    ContentValues values = new ContentValues();
                    reportObj.reportCount ++;
                    values.put("report_count", reportObj.reportCount);
                    db.update(ReportDBHelper.TABLE_NAME, values, "_id=?", new String[]{"" + reportObj.recordId});
                    db.close();
                }
                if(cb != null){
                    cb.onUpdated(reportObj);
                }
            }
        });

    }
    /**
     * The callback fires whether or not a matching row existed or the database opened.
     */
    public void asynDeleteReportRecord(final ReportTask reportObj, final DeleteResult cb){

        dbOperateHandler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if(db != null && db.isOpen()) {
                    db.execSQL("delete from " + ReportDBHelper.TABLE_NAME +" where _id='"+reportObj.getRecordId()+"'");
                    db.close();
                }
                if(cb != null){
                    cb.onDeleteFinished(reportObj);
                }
            }
        });
    }
    /***
     *
     * Interface to Query result...
     *
     */
    public interface QueryResult{
        /**
         * Called once for each row read, on the worker thread.
         */
        public void onQueryResult(ReportTask reportObj);
        /**
         * totalCount is the number of tasks delivered in this batch, at most ten, not the size of
         * the table.
         */
        public void onQueryFinish(boolean finished ,int totalCount);
    }
    public interface UpdateResult{
        /**
         * Called after the update attempt, on the worker thread.
         */
        public void onUpdated(ReportTask reportObj);
    }
    public interface DeleteResult{
        /**
         * Called after the delete attempt, on the worker thread.
         */
        public void onDeleteFinished(ReportTask reportObj);
    }

    public void notifyDdUpdate(){

    }
    /**
     * Every CryptUtils in this class is built from this value, for encrypting and decrypting
     * alike. Rows written before a change to it would be decrypted with a different key.
     */
    final String getCryptText(){
        StringBuffer sb = new StringBuffer();
        sb.append("CRYPT_KEY_PLACEHOLDER");
        return sb.toString();
    }

    /**
     * quitSafely (API 18 and up) lets tasks that are already due run before the looper ends, while
     * quit drops pending ones. After either call the handler no longer runs anything posted to it.
     */
    @SuppressLint("NewApi")
	public void stop(){
        if(null != dbOperateHandler) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                dbOperateHandler.getLooper().quitSafely();
            } else {
                dbOperateHandler.getLooper().quit();
            }
        }
    }
}
