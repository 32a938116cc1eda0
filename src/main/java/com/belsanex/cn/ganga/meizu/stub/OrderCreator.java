/*
 * Requests an order number from the server and relays the result. createOrder shows a
 * non-cancelable progress dialog, writes pay, user and app fields into a request body and sends it
 * through ComReq with an OrderHttpListener that calls back into this object. Both outcomes dismiss
 * the dialog and forward to the handler given to createOrder; success first reports the order id
 * to the pay info's callback. One instance holds a single dialog, handler and pay info, so
 * createOrder must run before either callback.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.ProgressDialog;
import android.content.Context;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.ILog;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.meizu.config.MzConfig;

public final class OrderCreator implements PayResultHandler {
    // command ids of the order request and its response
    private static int requestCommand = 37;
    private static int responseCommand = 38;
    private PayResultHandler listener;
    private ProgressDialog progressDialog;
    private PayInfo payInfo;

    public void createOrder(Context context, PayResultHandler listener, PayInfo payInfo, SFOnlineUser user, String subject) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在产生订单号");
        progressDialog.show();
        // Millisecond timestamp taken once and sent as a text field of the request.
        String time = String.valueOf(System.currentTimeMillis());
        this.listener = listener;
        this.payInfo = payInfo;
        try {

            IPW writer = new IPW();

            // The write order defines the request layout, so reordering or inserting fields
            // changes what the receiving side reads; the subject is written twice.
            writer.writeUTF8WithLength(payInfo.callbackUrl, 2);

            writer.writeUTF8WithLength(payInfo.callbackInfo, 2);
            writer.writeI32(payInfo.unitPrice);
            writer.writeI32(payInfo.defaultCount);

            writer.writeUTF8WithLength(user.getChannelUserId(),
                    2);
            writer.writeUTF8WithLength(user.getToken(),
                    2);
            writer.writeUTF8WithLength(subject, 2);

            MzConfig.loadConfig();
            writer.writeUTF8WithLength(MzConfig.getAppId(), 2);

            writer.writeUTF8WithLength("G" , 2);
            writer.writeBoolean(payInfo.isCharge);
            writer.writeUTF8WithLength(time, 2);
            writer.writeUTF8WithLength("userinfo", 2);
            writer.writeUTF8WithLength("1", 2);
            writer.writeUTF8WithLength(subject, 2);

            new ComReq().request(context, writer, requestCommand,
                    responseCommand, new OrderHttpListener(this));

        } catch (Exception e) {
            // Any exception while building or sending the request is reported as a failure, which
            // also dismisses the dialog.
            onPayFailed(e.getMessage(), e);
        }
    }

    @Override
    public void onPayFailed(String msg, Exception e) {
        progressDialog.dismiss();
        progressDialog = null;
        ILog.v("ga", "afterFailed");
        this.listener.onPayFailed(msg, e);
    }

    @Override
    public void onOrderCreated(OrderResult orderResult) {
        progressDialog.dismiss();
        progressDialog = null;
        ILog.v("ga", "afterSuccess orderid = " + orderResult.orderId);

        if (this.payInfo.payCallback != null) {
            this.payInfo.payCallback.onOderNo(orderResult.orderId);
        }

        this.listener.onOrderCreated(orderResult);
    }

}
