// Stand-in for the voice SDK's packet parser (natives in libYvImSdk): parser handles kept in memory,
// each holding typed values per byte key, repeated values by index.
package com.fenberix.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YvPacketSdk {

	private static final Map<Integer, Map<Byte, List<Object>>> parsers = new HashMap<Integer, Map<Byte, List<Object>>>();
	private static int nextHandle = 1;

	private static synchronized int newParser() {
		parsers.put(nextHandle, new HashMap<Byte, List<Object>>());
		return nextHandle++;
	}

	private static synchronized void set(int parser, byte cmd, Object value) {
		Map<Byte, List<Object>> p = parsers.get(parser);
		if (p == null) {
			return;
		}
		List<Object> values = p.get(cmd);
		if (values == null) {
			values = new ArrayList<Object>();
			p.put(cmd, values);
		}
		values.add(value);
	}

	private static synchronized Object get(int parser, byte cmd, int index) {
		Map<Byte, List<Object>> p = parsers.get(parser);
		List<Object> values = p == null ? null : p.get(cmd);
		if (values == null || index < 0 || index >= values.size()) {
			return null;
		}
		return values.get(index);
	}

	private static Map<Byte, List<Object>> copyOf(Map<Byte, List<Object>> src) {
		Map<Byte, List<Object>> copy = new HashMap<Byte, List<Object>>();
		for (Map.Entry<Byte, List<Object>> e : src.entrySet()) {
			copy.put(e.getKey(), new ArrayList<Object>(e.getValue()));
		}
		return copy;
	}

	public static int yvpacket_get_parser() {
		return newParser();
	}

	/** A parser for a nested object of the given parser. */
	public static int yvpacket_get_parser_object(int parser) {
		return newParser();
	}

	/** Frees the handle: 0, or -1 for an unknown handle. */
	public static synchronized int sdk_recycling(int parser) {
		return parsers.remove(parser) == null ? -1 : 0;
	}

	/** Replaces dst's values with a copy of src's: 0, or -1 for an unknown handle. */
	public static synchronized int parser_copy(int dst, int src) {
		if (!parsers.containsKey(dst) || !parsers.containsKey(src)) {
			return -1;
		}
		parsers.put(dst, copyOf(parsers.get(src)));
		return 0;
	}

	public static synchronized void parser_set_object(int parser, byte cmd, int obj) {
		Map<Byte, List<Object>> o = parsers.get(obj);
		if (o != null) {
			set(parser, cmd, copyOf(o));
		}
	}

	public static void parser_set_btye(int parser, byte cmd, byte value) {
		set(parser, cmd, value);
	}

	public static void parser_set_integer(int parser, byte cmd, int value) {
		set(parser, cmd, value);
	}

	public static void parser_set_long(int parser, byte cmd, long value) {
		set(parser, cmd, value);
	}

	public static void parser_set_string(int parser, byte cmd, String value) {
		set(parser, cmd, value);
	}

	/** Fills the parser obj with the object stored at index. */
	@SuppressWarnings("unchecked")
	public static synchronized void parser_get_object(int parser, byte cmd, int obj, int index) {
		Object v = get(parser, cmd, index);
		if (v instanceof Map && parsers.containsKey(obj)) {
			parsers.put(obj, copyOf((Map<Byte, List<Object>>) v));
		}
	}

	public static byte parser_get_btye(int parser, byte cmd, int index) {
		Object v = get(parser, cmd, index);
		return v instanceof Number ? ((Number) v).byteValue() : 0;
	}

	public static int parser_get_integer(int parser, byte cmd, int index) {
		Object v = get(parser, cmd, index);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public static long parser_get_long(int parser, byte cmd, int index) {
		Object v = get(parser, cmd, index);
		return v instanceof Number ? ((Number) v).longValue() : 0;
	}

	public static String parser_get_string(int parser, byte cmd, int index) {
		Object v = get(parser, cmd, index);
		return v == null || v instanceof Map ? null : String.valueOf(v);
	}

	public static boolean parser_is_empty(int parser, byte cmd, int index) {
		return get(parser, cmd, index) == null;
	}
}
