/*
 * Receives the result and data strings of an expand call.
 */
package com.belsanex.cn.ganga.helper;

public interface SFExpandListener {
	void onResponse(String result, String data);
}
