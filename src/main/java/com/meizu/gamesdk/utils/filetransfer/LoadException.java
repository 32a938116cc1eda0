/*
 * Carries an HTTP error response from the server: the status code and the response body.
 */
package com.meizu.gamesdk.utils.filetransfer;

/**
 * 服务器返回错误时抛出，包含响应码和响应内容
 */
public class LoadException extends Exception {
	private final int code;
	private final String result;

	public LoadException(int code, String result) {
		// Example: code 404 gives the message "Server response code : 404".
		super("Server response code : " + code);
		this.code = code;
		this.result = result;
	}

	public int getCode() {
		return code;
	}

	public String getResult() {
		return result;
	}
}
