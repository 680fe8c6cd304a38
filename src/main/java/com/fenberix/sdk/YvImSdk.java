/*
 * Binds Java to the native "YvImSdk" library. The static block loads it when the class is first
 * initialised, so the native init, send and release methods can be called. YvImCallback is the
 * Java entry for callbacks: it logs the message type, command id and parser handle and forwards
 * them to YvImInterface.YvCallBackJava. getInstance hands out one lazily created shared instance,
 * and the int constants label message-type groups.
 */
package com.fenberix.sdk;

import android.util.Log;

import com.dorderia.android.voice.YvImInterface;

public class YvImSdk {

	public static final int yv_imsdk_login = 1;
	public static final int yv_imsdk_friend = 2;
	public static final int yv_imsdk_group = 3;
	public static final int yv_imsdk_chat = 4;
	public static final int yv_imsdk_clound = 5;
	public static final int yv_imsdk_channel = 6;
	public static final int yv_imsdk_troops = 7;
	public static final int yv_imsdk_tools = 9;

	public native int YvInitSdk(long appId, String path, boolean isTestSvr);

	public native int YvSendCmd(int msg_type, int cmdid, int parser);

	public native void YvRelease();

	static {
		Log.i("YvImInterface", "YvImInterface : Loading library !");
		// Android maps the name to libYvImSdk.so; if it cannot be found, an UnsatisfiedLinkError
		// is thrown during class initialisation.
		System.loadLibrary("YvImSdk");
	}

	private static YvImSdk mThis = null;

	/**
	 * 类实例化，只允许存在一个
	 *
	 * @return YvImSdk类实例
	 */
	public static YvImSdk getInstance() {
		// Created on the first call; later calls return that same object.
		if (mThis == null) {
			mThis = new YvImSdk();
		}
		return mThis;
	}

	/**
	 * Java层回调函数入口
	 *
	 * @param msg_type
	 *            消息类型
	 * @param cmdid
	 *            命令id
	 * @param parser
	 *            数据内容hadler
	 */
	public void YvImCallback(int msg_type, int cmdid, int parser) {
		Log.i("YvImSdk", "YvImCallback : Callback start, type:" + msg_type
				+ ", cmdid:" + cmdid + ",parser:" + parser);
		// The fourth argument is always 0 from this entry point.
		YvImInterface.YvCallBackJava(msg_type, cmdid, parser, 0);
		Log.i("YvImSdk", "YvImCallback : Callback end");
	}

}
