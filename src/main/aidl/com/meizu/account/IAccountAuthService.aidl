package com.meizu.account;

import android.os.Bundle;
import com.meizu.account.IAccountAuthResponse;

interface IAccountAuthService {
    void init(in Bundle request, IAccountAuthResponse response);

    void requestLogin(in Bundle request, IAccountAuthResponse response);

    void requestLogout(in Bundle request, IAccountAuthResponse response);

    void requestPay(in Bundle request, IAccountAuthResponse response);

    void requestExit(in Bundle request, IAccountAuthResponse response);

    void requestAuthenticateID(in Bundle request, IAccountAuthResponse response);
}
