/*
 * Builds the bundle a purchase is handed over with. It starts from MzBuyInfo.toBundle and adds the
 * game's app id and key under "appid" and "appkey"; putString replaces any same-named entry the
 * order bundle already held.
 */
package com.meizu.gamesdk.online.model.model;

import android.os.Bundle;

/**
 * 订单信息加上游戏的appid、appkey，交给游戏服务
 */
public class MzBuyInfoExtend {
    private final MzBuyInfo buyInfo;
    private final String appId;
    private final String appKey;

    public MzBuyInfoExtend(MzBuyInfo buyInfo, String appId, String appKey) {
        this.buyInfo = buyInfo;
        this.appId = appId;
        this.appKey = appKey;
    }

    public Bundle toBundle() {
        Bundle bundle = buyInfo.toBundle();
        bundle.putString("appid", appId);
        bundle.putString("appkey", appKey);
        return bundle;
    }
}
