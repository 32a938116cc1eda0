package com.meizu.account;

import android.os.Bundle;

interface IAccountAuthResponse {
    void onResult(in Bundle result);

    void onError(int code, String message);

    void onStartIntent(in Bundle extras);
}
