/*
 * Turns an uncaught throwable into a short text report for CrashFlowHandler.doCrash, then passes
 * the throwable on to the handler that was installed before. init must run first: it saves that
 * previous handler and installs this one, once per process.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.os.Looper;

import com.calbedex.v2.handler.CrashFlowHandler;

/**
 * 捕获全局异常
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context ctx;
	private static boolean sHasInited;
	private static Thread.UncaughtExceptionHandler mPrevHandler;
	public DefaultExceptionHandler(Context context){
		this.ctx = context;
	}
	
	public void uncaughtException(Thread thread, final Throwable ex) {
		ex.printStackTrace();
		// Off the main thread the report is sent inline; on the main thread it runs on a new
		// thread while this one waits a second before passing control on.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			sendCrashReport(ex);
		} else {
			new Thread() {
				@Override
				public void run() {
					sendCrashReport(ex);
				}
			}.start();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mPrevHandler.uncaughtException(thread, ex);
	}		 
	
	final void sendCrashReport(Throwable ex) {
		StringBuffer sbb = new StringBuffer();
		sbb.append(ex.getMessage());					    
		StackTraceElement[] stackTrace = ex.getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {
			sbb.append(";");
			sbb.append(stackTrace[i].toString());
		}
		String msg = sbb.toString();
		// The report is the message, then each stack frame, joined by ";", cut to its first 500
		// characters.
		if(msg.length() > 500){
			msg = msg.substring(0, 500);
		}
		CrashFlowHandler.doCrash(ctx, msg);
	}
	
	/**
	 * 初始化
	 */
	public static void init(Context context) {
		if (!sHasInited) {
			sHasInited = true;
			mPrevHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(context));
		}
	}
}
