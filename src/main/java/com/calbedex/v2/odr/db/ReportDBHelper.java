/*
 * Opens the single-table SQLite database that the report queue is stored in, and creates the table
 * the first time the database is opened. On a version change it hands the rebuild to the ServiceDB
 * registered through setDbHandler, so that call has to come before any upgrade can run.
 */
package com.calbedex.v2.odr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedex.v2.odr.utils.ReportLogUtils;

public class ReportDBHelper extends SQLiteOpenHelper {


	protected static final String TABLE_NAME = "report_data_table";
	private static final String DB_NAME = "skynetreport.db";
	private static final int DB_VERSION = 1;
	private static final String TAG = "SkynetReport_ReportDBHelper";

	private ServiceDB mServiceDB;

	/**
	 * The name and version arguments are ignored; DB_NAME and DB_VERSION are always used, and only
	 * the factory is passed through.
	 */
	public ReportDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, DB_VERSION);
	}
	public void setDbHandler(ServiceDB serviceDB){
		mServiceDB = serviceDB;
	}

	public ReportDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public void openOrCreateDatabase(){

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ReportLogUtils.i(TAG, "report.db is onCreate");
		StringBuffer sb = new StringBuffer();
		// _id becomes a task's recordId. ServiceDB writes url, header and params through
		// CryptUtils and stores method as plain text.
		sb.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME);
		sb.append("(");
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append("report_count INTEGER, ");
		sb.append("http_request_head TEXT, ");
		sb.append("http_request_params TEXT, ");
		sb.append("method TEXT, ");
		sb.append("url TEXT");
		sb.append(")");
		String createTabSql = sb.toString();
		db.execSQL(createTabSql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		//drop the lower oldVersion... and save data now
		ReportLogUtils.i(TAG, "report.db is onUpgrade oldVersion:" + oldVersion +  " newVersion:" + newVersion);
		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the new one,
		// so this test passes on those calls. The rebuild is posted to ServiceDB's worker thread
		// instead of running inside the upgrade.
		if(newVersion >= oldVersion) {

			mServiceDB.onDbUpgrade();
		}
	}

	/**
	 * ServiceDB.onDbUpgrade calls this and then onCreate to rebuild the table with the current
	 * schema.
	 */
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		ReportLogUtils.i(TAG, "report.db is opened");
	}

}
