/*
 * Converts the Meizu payment result code into the host's pay callback: 0 is success, 2 is reported
 * as cancel, and any other code fails with the SDK message and the code. When payCallback is null,
 * the result is dropped.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzPayListener;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * 处理支付的结果回调
 */
final class PayResultAdapter implements MzPayListener {
	// 计费信息
	private final PayInfo payInfo;

	PayResultAdapter(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	@Override
	public final void onPayResult(int code, Bundle bundle, String message) {
			switch (code) {
			case 2:
				if (payInfo.payCallback != null) {
					payInfo.payCallback.onFailed("cancel");
				}
				break;
			case 0:
				if (payInfo.payCallback != null) {
					payInfo.payCallback.onSuccess("success");
				}
				break;
			default:
				if (payInfo.payCallback != null) {
					payInfo.payCallback.onFailed("" + message + " , code = "
							+ code);
				}
				break;
			}
	}

}
