/*
 * Forwards the SDK's auth-info results to the adapter's mCallBack as a status string plus a value.
 */
package com.belsanex.cn.ganga.meizu.stub;

import com.meizu.gamesdk.model.callback.MzGetAuthInfoListener;

final class AuthInfoListenerAdapter implements MzGetAuthInfoListener{
    private SFExpandAdapter adapter;

    AuthInfoListenerAdapter(SFExpandAdapter adapter) {
        this.adapter = adapter;
    }


    public void success(int code, int authType) {
        // Code 1 passes the auth type as text, code 0 always reports "0", and any other code sends
        // no response at all.
        if (1 == code) {
            this.adapter.mCallBack.onResponse("success",String.valueOf(authType));
        } else if (0 ==  code) {
            this.adapter.mCallBack.onResponse("success","0");
        }
    }

    public void fail(int code, String errorMsg) {
        this.adapter.mCallBack.onResponse("fail", errorMsg);
    }
}
