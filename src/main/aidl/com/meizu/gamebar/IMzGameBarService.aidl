package com.meizu.gamebar;

import android.os.Bundle;
import com.meizu.gamebar.IMzGameBarResponse;

interface IMzGameBarService {
    void init(in Bundle request);

    void onResume(in Bundle request, IMzGameBarResponse response);

    void onPause(in Bundle request);

    void showGameBar(in Bundle request);

    void hideGameBar(in Bundle request);
}
