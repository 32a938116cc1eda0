/*
 * Stand-in for the game center's transfer activity: started by the SDK before a login or a payment, it tells the
 * game that the game center runs (broadcast com.meizu.gamecenter.service.run) and closes.
 */
package com.meizu.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TransferActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendBroadcast(new Intent("com.meizu.gamecenter.service.run"));
		finish();
	}
}
