/*
 * Forwards pay-extend requests to one MeizuPayExtend, created on the first call with that call's
 * context and payInfo and reused afterwards.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.PayInfo;

public class PayExtendFactory implements IPayExtend {
    private MeizuPayExtend payExtend;

    @Override
    public void payExtend(Context context, PayInfo payInfo) {
        // Later calls keep the first object and pass their own context and payInfo to it.
        if (payExtend == null) {
            payExtend = new MeizuPayExtend(context, payInfo);
        }
        payExtend.payExtend(context, payInfo);
    }

}
