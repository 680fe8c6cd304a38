package com.s1.lib.internal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s1.lib.http.HttpResponse;

/**
 * Reads a server answer: a ServerError for a failed request or an error answer, the body text when
 * no class is asked for, else the class filled from the answer's "result" (or the whole answer).
 */
public class ResponseParser {

	public static final ServerError ERROR = new ServerError();

	static {
		ERROR.err_code = -1;
		ERROR.err_detail = "数据解析失败";
	}

	private final HttpResponse response;

	public ResponseParser(HttpResponse response) {
		this.response = response;
	}

	public Object parse(Class<?> cls) {
		if (response == null || response.statusCode < 0) {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = "网络连接失败" + (response == null || response.error == null ? "" : ": " + response.error);
			return error;
		}
		String body = response.body == null ? "" : response.body;
		JsonObject json = null;
		try {
			JsonElement el = JsonParser.parseString(body);
			if (el.isJsonObject()) {
				json = el.getAsJsonObject();
			}
		} catch (Exception e) {
			json = null;
		}
		if (response.statusCode < 200 || response.statusCode >= 300
				|| (json != null && json.has("err_code") && !json.has("result"))) {
			ServerError error = new ServerError();
			error.err_code = response.statusCode;
			error.err_detail = body;
			if (json != null) {
				try {
					if (json.has("err_code")) error.err_code = json.get("err_code").getAsInt();
					if (json.has("err_detail")) error.err_detail = json.get("err_detail").getAsString();
				} catch (Exception e) {
					// keep the status and body
				}
			}
			return error;
		}
		if (cls == null) {
			return body;
		}
		if (json == null) {
			return ERROR;
		}
		try {
			JsonElement result = json.has("result") && json.get("result").isJsonObject() ? json.get("result") : json;
			return new Gson().fromJson(result, cls);
		} catch (Exception e) {
			return ERROR;
		}
	}
}
