/*
 * Wraps the YvImSdk and YvPacketSdk calls behind one lazily created instance, passing each call
 * straight through and returning the SDK's result unchanged. YvInitSdk adds the resource path
 * taken from GL2JNILib. The packet methods name a parser object by an int event id and a field by
 * a byte command key; reads also take an index. The native YvCallBackJava is declared to carry a
 * type, command, parser and packet index into native code.
 */
package com.dorderia.android.voice;

import com.dorderia.glf.GL2JNILib;
import com.fenberix.sdk.YvImSdk;
import com.fenberix.sdk.YvPacketSdk;

public class YvImInterface {
	
	private static YvImInterface mThis=null;
	
	/**
	 * Read once when the class is initialized, so every YvInitSdk call passes this same path.
	 */
	private static final String resourcePath = GL2JNILib.getResourcePath();
	
	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static YvImInterface getInstance(){
		if(mThis==null){
			mThis=new YvImInterface();
			return mThis;
		}
		return mThis;
	}
	
	public static native void YvCallBackJava(int type, int cmd, int parser, int pkt_idx);
	
	/**
	 * Returns the SDK's own result code; appId and isTestSvr are passed through unchanged.
	 */
	public int YvInitSdk(long appId, boolean isTestSvr)
	{
		return YvImSdk.getInstance().YvInitSdk(appId, resourcePath, isTestSvr);
	}
	
	public void YvRelease()
	{
		YvImSdk.getInstance().YvRelease();
	}
	
	public int YvSendCmd(int layer, int cmdid, int parser)
	{
		return YvImSdk.getInstance().YvSendCmd(layer, cmdid, parser);
	}
	
	public int yvpacket_get_parser()
	{
		return YvPacketSdk.yvpacket_get_parser();
	}
	
	public int yvpacket_get_parser_object(int eventId)
	{
		return YvPacketSdk.yvpacket_get_parser_object(eventId); 
	}
	
	public int sdk_recycling(int eventId)
	{
		return YvPacketSdk.sdk_recycling(eventId); 
	}
	
	/**
	 * The destination event id comes first and the source second.
	 */
	public int parser_copy(int desEventId, int srcEventId)
	{
		return YvPacketSdk.parser_copy(desEventId, srcEventId); 
	}
	
	public void parser_set_object(int eventId, byte parserCmd, int objEventId)
	{
		YvPacketSdk.parser_set_object(eventId, parserCmd, objEventId); 
	}
	
	public void parser_set_btye(int eventId, byte parserCmd, byte value)
	{
		YvPacketSdk.parser_set_btye(eventId, parserCmd, value); 
	}
	
	public void parser_set_integer(int eventId, byte parserCmd, int value)
	{
		YvPacketSdk.parser_set_integer(eventId, parserCmd, value); 
	}
	
	public void parser_set_long(int eventId, byte parserCmd, long value)
	{
		YvPacketSdk.parser_set_long(eventId, parserCmd, value); 
	}
	
	public void parser_set_string(int eventId, byte parserCmd, String value)
	{
		YvPacketSdk.parser_set_string(eventId, parserCmd, value); 
	}
	
	public void parser_get_object(int eventId, byte parserCmd, int objEventId, int index)
	{
		YvPacketSdk.parser_get_object(eventId, parserCmd, objEventId, index); 
	}

	public byte parser_get_btye(int eventId, byte parserCmd, int index)
	{
		return YvPacketSdk.parser_get_btye(eventId, parserCmd, index);
	}
	
	public int parser_get_integer(int eventId, byte parserCmd, int index)
	{
		return YvPacketSdk.parser_get_integer(eventId, parserCmd, index);
	}
	
	public long parser_get_long(int eventId, byte parserCmd, int index)
	{
		return YvPacketSdk.parser_get_long(eventId, parserCmd, index);
	}
	
	public String parser_get_string(int eventId, byte parserCmd, int index)
	{
		return YvPacketSdk.parser_get_string(eventId, parserCmd, index);
	}
	
	public boolean parser_is_empty(int eventId, byte parserCmd, int index)
	{
		return YvPacketSdk.parser_is_empty(eventId, parserCmd, index);
	}
	

}
