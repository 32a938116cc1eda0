package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    /**
     * @param code PayResultCode
     * @param info 订单信息（MzBuyInfo.toBundle()）
     */
    void onPayResult(int code, Bundle info, String errorMsg);
}
