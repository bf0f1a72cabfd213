/*
 * Carries the outcome of one HTTP exchange: a status code, the server's status message and the
 * response body. HttpUtil fills it with the response code and body, or with its errorCode and an
 * exception message and no body when the request throws.
 */
package com.selrorel.a;

import java.io.UnsupportedEncodingException;

public class CallResult {
	private int status;
	private String content;
	private String message;
	
	public CallResult() {
		
	}
	
	public CallResult(int status,String message) {
		this.status = status;
		this.message = message;
	}
	
	public CallResult(int status,String message,String content) throws UnsupportedEncodingException {
		this.status = status;
		this.content = content;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "HttpResponse [status=" + status + ", msg=" + message + ", content=" + content + "]";
	}
	
}
