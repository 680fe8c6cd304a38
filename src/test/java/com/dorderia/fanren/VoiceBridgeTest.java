/*
 * Drives the voice interface singleton after GameTestBase has started the game. It covers SDK
 * release when the activity is destroyed, init, command and release calls as logged under
 * "YvImSdk" together with the engine callback logged under "SandBox", and packet parser handles
 * that hold typed values by byte key. Handles are ints from the get_parser calls; recycled or
 * unknown handles read back defaults and return -1.
 */
package com.dorderia.fanren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorderia.android.voice.YvImInterface;
import com.dorderia.glf.GL2JNILib;
import com.fenberix.im.sdk.lib.YvLoginInit;
import com.fenberix.sdk.YvImSdk;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The voice bridge as the engine calls it once the game runs. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBridgeTest extends GameTestBase {

	YvImInterface voice;

	static List<String> voiceSdk() {
		return ShadowLog.getLogsForTag("YvImSdk").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Before
	public void start() {
		startGame();
		voice = YvImInterface.getInstance();
	}

	@Test
	public void releasedOnDestroy() {
		assertFalse(YvLoginInit.released);
		// Destroying the game activity releases the voice SDK.
		game.pause().stop().destroy();
		assertTrue(YvLoginInit.released);
	}

	@Test
	public void startCommandRelease() {
		String path = GL2JNILib.getResourcePath();
		assertEquals(0, voice.YvInitSdk(1001L, true));
		// The command 0x11000 appears as 69632 in the logs, and the callback to the engine reports
		// result 0.
		assertEquals(0, voice.YvSendCmd(YvImSdk.yv_imsdk_login, 0x11000, 7));
		voice.YvRelease();
		assertTrue(voiceSdk().contains("YvInitSdk appId=1001 path=" + path + " testSvr=true"));
		assertTrue(voiceSdk().contains("YvSendCmd type=1 cmd=69632 parser=7"));
		assertTrue(voiceSdk().contains("YvRelease appId=1001 path=" + path));
		assertTrue(sandBox().contains("YvCallBackJava(1, 69632, 7, 0)"));
	}

	@Test
	public void packets() {
		int user = voice.yvpacket_get_parser_object(0);
		voice.parser_set_string(user, (byte) 1, "韩立");
		voice.parser_set_long(user, (byte) 2, 5000000000L);
		int parser = voice.yvpacket_get_parser();
		voice.parser_set_integer(parser, (byte) 1, 10);
		// A second set on key 1 replaces the first, so the copy reads back 20.
		voice.parser_set_integer(parser, (byte) 1, 20);
		voice.parser_set_btye(parser, (byte) 2, (byte) 9);
		voice.parser_set_object(parser, (byte) 3, user);
		// The test expects the nested values to stay readable after this source handle is
		// recycled.
		voice.sdk_recycling(user);

		int copy = voice.yvpacket_get_parser();
		// The original is recycled right after copying, so the reads below come only from the
		// copy.
		assertEquals(0, voice.parser_copy(copy, parser));
		assertEquals(0, voice.sdk_recycling(parser));
		assertEquals(20, voice.parser_get_integer(copy, (byte) 1, 1));
		assertEquals(9, voice.parser_get_btye(copy, (byte) 2, 0));
		int read = voice.yvpacket_get_parser_object(copy);
		voice.parser_get_object(copy, (byte) 3, read, 0);
		assertEquals("韩立", voice.parser_get_string(read, (byte) 1, 0));
		assertEquals(5000000000L, voice.parser_get_long(read, (byte) 2, 0));
		assertTrue(voice.parser_is_empty(copy, (byte) 1, 2));
	}

	@Test
	public void unknownHandleAndEmptyKey() {
		int parser = voice.yvpacket_get_parser();
		voice.sdk_recycling(parser);
		// On a recycled handle the set is ignored and the get returns 0.
		voice.parser_set_integer(parser, (byte) 1, 5);
		assertEquals(0, voice.parser_get_integer(parser, (byte) 1, 0));
		// A second recycle, and a copy from the dead handle, both return -1.
		assertEquals(-1, voice.sdk_recycling(parser));
		assertEquals(-1, voice.parser_copy(voice.yvpacket_get_parser(), parser));
		int other = voice.yvpacket_get_parser();
		// A key never set reads as empty and gives a null string.
		assertTrue(voice.parser_is_empty(other, (byte) 4, 0));
		assertNull(voice.parser_get_string(other, (byte) 4, 0));
	}
}
