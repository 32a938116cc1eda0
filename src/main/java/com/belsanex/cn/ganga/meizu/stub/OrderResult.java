/*
 * Holds an order's id and creation time, plus the signature fields parsed from the resultInfo
 * JSON.
 */
package com.belsanex.cn.ganga.meizu.stub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的订单，resultInfo带有订单的签名及签名类型
 */
public final class OrderResult {
	public String orderId;
	public String createTime;
	public String sign;
	public String signType;

	public OrderResult(int code, String orderId, String buyMoney,
			String resultInfo, String createTime) {
		this.orderId = orderId;
		this.createTime = createTime;
		try {
			// optString gives "" for a missing key; if resultInfo is not valid JSON, sign and
			// signType stay null.
			JSONObject info = new JSONObject(resultInfo);
			sign = info.optString("sign");
			signType = info.optString("signType");
		} catch (JSONException e) {
		}
	}
}
