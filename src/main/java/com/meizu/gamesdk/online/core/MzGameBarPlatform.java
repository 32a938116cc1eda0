/*
 * Wraps a GameBarAdapter behind the IGameBar interface. The constructor turns one of five position
 * constants into Android Gravity flags and builds the adapter. After that, each lifecycle and
 * show/hide call is wrapped in a Runnable and queued through SdkManager.runWhenIdle rather than
 * made directly. The adapter therefore sees these calls when runWhenIdle runs them, not at the
 * moment the Activity callback fires.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.view.Gravity;

import com.meizu.gamesdk.online.platform.IGameBar;
import com.meizu.gamesdk.online.platform.SdkManager;
import com.meizu.gamesdk.online.platform.proxy.v2.GameBarAdapter;

public class MzGameBarPlatform implements IGameBar {

    /**
     * 0 is passed to the adapter unchanged, and 0 is Gravity.NO_GRAVITY.
     */
    public static final int GRAVITY_DEFAULT = 0;


    /**
     * Screen corners 1 to 4; the constructor maps each to a LEFT/RIGHT plus TOP/BOTTOM Gravity
     * pair.
     */
    public static final int GRAVITY_LEFT_TOP = 1;
    public static final int GRAVITY_LEFT_BOTTOM = 2;
    public static final int GRAVITY_RIGHT_TOP = 3;
    public static final int GRAVITY_RIGHT_BOTTOM = 4;

    private SdkManager mSdkManager;
    /**
     * Set once in init, so it is non-null after construction.
     */
    private IGameBar mGameBar = null;

    public MzGameBarPlatform(Activity act, int gravity) {
        //将位置常量转换为Gravity值
        switch (gravity) {
            case GRAVITY_LEFT_TOP:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case GRAVITY_LEFT_BOTTOM:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case GRAVITY_RIGHT_TOP:
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case GRAVITY_RIGHT_BOTTOM:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case GRAVITY_DEFAULT:
            // Any other value reaches the adapter as it is. For example, 3 becomes RIGHT|TOP, but
            // a raw Gravity.CENTER (17) is passed on as 17.
            default:
                break;
        }
        init(act, gravity);
    }

    public MzGameBarPlatform(Activity act) {
        // Uses GRAVITY_DEFAULT, so the adapter receives 0.
        this(act,GRAVITY_DEFAULT);
    }

    /**
     * Runs once from the constructor; mSdkManager must be set before any lifecycle call queues work
     * on it.
     */
    private void init(final Activity act, final int gravity) {
        mSdkManager = SdkManager.getInstance(act);

        // The adapter gets the already-converted Gravity value, not the 0 to 4 constant.
        mGameBar = new GameBarAdapter(act,gravity);
    }

    @Override
    public void onActivityCreate() {
        // The adapter call runs inside the Runnable, so its timing follows runWhenIdle.
        mSdkManager.runWhenIdle(new Runnable() {

            @Override
            public void run() {
                // Each queued Runnable checks mGameBar before forwarding; all six forwarding
                // methods follow this same pattern.
                if (mGameBar != null) {
                    mGameBar.onActivityCreate();
                }
            }
        });

    }

    @Override
    public void onActivityDestroy() {
        // The destroy is queued just like the other calls, so it may run after the Activity
        // callback has returned.
        mSdkManager.runWhenIdle(new Runnable() {

            @Override
            public void run() {
                if (mGameBar != null) {
                    mGameBar.onActivityDestroy();
                }
            }
        });

    }

    @Override
    public void onActivityResume() {
        mSdkManager.runWhenIdle(new Runnable() {

            @Override
            public void run() {
                if (mGameBar != null) {
                    mGameBar.onActivityResume();
                }
            }
        });

    }

    @Override
    public void onActivityPause() {
        mSdkManager.runWhenIdle(new Runnable() {

            @Override
            public void run() {
                if (mGameBar != null) {
                    mGameBar.onActivityPause();
                }
            }
        });

    }

    @Override
    public void showGameBar() {
        // The show request is queued rather than shown at once.
        mSdkManager.runWhenIdle(new Runnable() {

            @Override
            public void run() {
                if (mGameBar != null) {
                    mGameBar.showGameBar();
                }
            }
        });

    }

    @Override
    public void hideGameBar() {
        mSdkManager.runWhenIdle(new Runnable() {

            @Override
            public void run() {
                if (mGameBar != null) {
                    mGameBar.hideGameBar();
                }
            }
        });

    }
}
