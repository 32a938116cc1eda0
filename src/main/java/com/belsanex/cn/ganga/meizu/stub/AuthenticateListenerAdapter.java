/*
 * Maps the SDK's identity-authentication result code onto the adapter's mCallBack, always
 * forwarding the SDK message with a status string.
 */
package com.belsanex.cn.ganga.meizu.stub;

import com.meizu.gamesdk.model.callback.MzAuthenticateListener;

final class AuthenticateListenerAdapter implements MzAuthenticateListener{
    private SFExpandAdapter adapter;

    AuthenticateListenerAdapter(SFExpandAdapter adapter) {
        this.adapter = adapter;
    }



    public void onAuthenticateIDResult(int code, String msg) {
        if (0 ==  code) {
            this.adapter.mCallBack.onResponse("success", msg);
        } else if (2 == code) {
            this.adapter.mCallBack.onResponse("cancel", msg);
        } else {
            this.adapter.mCallBack.onResponse("fail", msg);
        }
    }
}
