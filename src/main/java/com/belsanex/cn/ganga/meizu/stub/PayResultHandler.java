/*
 * Callbacks from order creation: either a failure, or a created order ready to be paid.
 */
package com.belsanex.cn.ganga.meizu.stub;

public interface PayResultHandler {
	public void onPayFailed(String msg, Exception e);

	public void onOrderCreated(OrderResult orderResult);
}
