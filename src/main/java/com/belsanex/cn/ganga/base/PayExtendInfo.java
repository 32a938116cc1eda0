/*
 * A PayInfo with one extra String field, remain, which GameExample sets to "3".
 */
package com.belsanex.cn.ganga.base;

public class PayExtendInfo extends PayInfo {
	public String remain;
}
