/*
 * Runs the extended pay flow. payExtend reads the channel config, resolves a count that also
 * serves as the pay point id, checks for an online user, builds a product subject and asks
 * OrderCreator to create a server order with this object as handler. When the order returns, a pay
 * bundle is built from it and payment is launched through ChargerImpl; failures go to the pay
 * info's callback. The context and pay info fields are replaced on each payExtend call, so one
 * instance serves one payment at a time.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.content.Context;
import android.os.Bundle;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.PayExtend;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.meizu.config.MzConfig;
import com.belsanex.cn.ganga.meizu.config.PayPoint;

public final class MeizuPayExtend extends PayExtend implements PayResultHandler {
    private Context context;
    private PayExtendInfo extendInfo;
    /**
     * The channel id, unless the pay info carries a non-empty remain string; used as pointId and
     * as the count for the subject and bundle.
     */
    private int remainCount;

    public MeizuPayExtend(Context context, PayInfo payInfo) {
        this.context = context;
        this.extendInfo = (PayExtendInfo) payInfo;
    }

    @Override
    public void onPayFailed(String msg, Exception e) {
        if (this.extendInfo.payCallback != null) {
            this.extendInfo.payCallback.onFailed(msg);
        }
    }

    @Override
    public void onOrderCreated(OrderResult orderResult) {
        if (this.extendInfo.isCharge) {
            this.sendPayResult(orderResult);

        } else {
            this.sendPayResult(orderResult);
        }

    }

    private void sendPayResult(OrderResult orderResult) {
        PayPoint point = new PayPoint();
        point.unit = this.extendInfo.itemName;
        // Total price is unit price times the default count, for example 600 with a count of 2
        // gives 1200.
        point.price = this.extendInfo.unitPrice * this.extendInfo.defaultCount;
        point.name = this.extendInfo.itemName;
        point.pointId = this.remainCount;

        Bundle bundle = ChargerImpl.buildPayBundle(this.context, orderResult,
                0, this.extendInfo, point, this.remainCount);
        ChargerImpl.launchPay(this.context, this.extendInfo, bundle);



    }



    @Override
    public void payExtend(Context context, PayInfo payInfo) {
        this.context = context;
        // Set on the shared pay info, so the order request and onOrderCreated both see isCharge as
        // false.
        payInfo.isCharge = false;
        this.extendInfo = (PayExtendInfo) payInfo;

        MzConfig.loadConfig();
        this.remainCount = MzConfig.getChannelId();
        if (this.extendInfo.remain != null && this.extendInfo.remain.length() != 0)
            this.remainCount = Integer.valueOf(this.extendInfo.remain);

        SFOnlineUser user = ISFOnlineUserHoloder.getOnlineUser();
        if (user == null) {
            this.onPayFailed("user id is null", null);
            return;
        }

        PayPoint point = new PayPoint();
        point.unit = this.extendInfo.itemName;
        point.price = this.extendInfo.unitPrice * this.extendInfo.defaultCount;
        point.name = this.extendInfo.itemName;
        point.pointId = this.remainCount;

        String subject = ChargerImpl.buildProductSubject(this.context, point,
                this.extendInfo.isCharge, this.remainCount);

        OrderCreator creator = new OrderCreator();
        creator.createOrder(context, this, this.extendInfo, user, subject);


    }

}
