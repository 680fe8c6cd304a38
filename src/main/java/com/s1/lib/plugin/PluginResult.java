package com.s1.lib.plugin;

import java.util.Map;

import org.json.JSONObject;

/**
 * One plugin answer: a status and the message as the plugin gave it.
 */
public class PluginResult {

	public enum Status {
		OK, ERROR, CANCEL, SHIFT, WAIT
	}

	private final Status status;
	private final Object message;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, Object message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	/** The message as text: a String as is, a Map as JSON text, anything else by toString. */
	public String getMessage() {
		if (message == null || message instanceof String) {
			return (String) message;
		}
		if (message instanceof Map) {
			return new JSONObject((Map<?, ?>) message).toString();
		}
		return message.toString();
	}

	public Object getRawMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "PluginResult{" + status + ", " + message + "}";
	}
}
