/*
 * Receives the reply that ComReq delivers for each request.
 */
package com.belsanex.cn.ganga.base;

public interface IHttpListener {
	// ok为false时body为null，error说明原因
	void response(boolean ok, IPR body, String error);
}
