/*
 * Order data passed to each payment call, with payCallback as the route for the outcome.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * 计费信息
 */
public class PayInfo {
	public String itemName;
	public int unitPrice;// 单位分
	public int defaultCount;
	public boolean isCharge;
	public String callbackUrl;
	public String callbackInfo;
	public SFOnlinePayResultListener payCallback;
}
