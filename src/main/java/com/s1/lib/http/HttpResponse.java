package com.s1.lib.http;

/** One HTTP answer; statusCode is -1 when no answer arrived. */
public class HttpResponse {
	public int statusCode;
	public String body;
	public Exception error;

	public HttpResponse(int statusCode, String body, Exception error) {
		this.statusCode = statusCode;
		this.body = body;
		this.error = error;
	}
}
