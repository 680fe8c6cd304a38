/*
 * Holds three ints, an event type, a command id and a parser value, all fixed when the object is
 * constructed.
 */
package com.dorderia.android.voice;

public class JEventValue
{
	public final int type;
	public final int cmdid;
	public final int parser;

	public JEventValue(int type, int cmdid, int parser)
	{
		this.type = type;
		this.cmdid = cmdid;
		this.parser = parser;
	}
}
