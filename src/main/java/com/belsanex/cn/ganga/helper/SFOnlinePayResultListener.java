/*
 * Receives a payment's success or failure message and, in a separate call, its order number.
 */
package com.belsanex.cn.ganga.helper;

/**
 * 支付结果回调
 */
public interface SFOnlinePayResultListener {
	void onSuccess(String msg);

	void onFailed(String msg);

	void onOderNo(String orderNo);
}
