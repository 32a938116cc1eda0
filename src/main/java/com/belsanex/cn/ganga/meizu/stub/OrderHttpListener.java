/*
 * Parses the server's reply to the order request and reports the outcome to the OrderCreator that
 * sent it.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.util.Log;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;

final class OrderHttpListener implements IHttpListener {

    private OrderCreator ref;

    OrderHttpListener(OrderCreator orderCreator) {
        this.ref = orderCreator;
    }

    /**
     * A false result is handed on as a failure, which closes the progress dialog opened by
     * OrderCreator.
     */
    public void response(boolean result, IPR body, String error) {
        if (result) {
            // The first byte is a status; only 0 means the order was created, and any other value
            // fails with an empty message.
            int responseCode = body.readU8();

            if (0 == responseCode) {
                // These four strings must be read in this order to match the layout of a
                // successful reply.
                String sOrderNO = body.readUTF8AsStringWithLength(2);
                String sBuyMoney = body.readUTF8AsStringWithLength(2);
                String sResultInfo = body.readUTF8AsStringWithLength(2);
                String sTime = body.readUTF8AsStringWithLength(2);

                Log.e("ganga" ,"sTime:" + sTime);

                ref.onOrderCreated(new OrderResult(responseCode, sOrderNO,
                        sBuyMoney, sResultInfo,sTime));
            } else {
                ref.onPayFailed("", null);
            }
        } else {
            ref.onPayFailed(error, null);
        }
    }
}
