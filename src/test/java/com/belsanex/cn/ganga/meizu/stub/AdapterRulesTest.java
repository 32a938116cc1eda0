/*
 * Tests the rules the jobs depend on. They check how login, pay, exit and real-name result codes
 * map to the game's callbacks, that a zero-priced pay point matches any price, and that paying
 * fails without a logged-in user. They also cover closing the progress dialog when no order comes
 * back, and reaching success once the service reports the order paid.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFConst;
import com.belsanex.server.AggregatorServer;
import com.meizu.gamecenter.service.AccountAuthService;
import com.meizu.gamesdk.model.model.MzAccountInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the jobs rest on. */
public class AdapterRulesTest extends GameFixture {

	@Test
	public void loginCodesMapToLoginLogoutOrFailure() {
		MeizuUserManager manager = new MeizuUserManager();
		manager.setUserListener(activity, loginListener);
		MeizuLoginCallback callback = new MeizuLoginCallback(manager, activity, "in");
		MzAccountInfo account = new MzAccountInfo("name", "u-7", "s-7");
		callback.onLoginResult(0, account, null);
		callback.onLoginResult(2, null, "x");
		callback.onLoginResult(-1, null, "x");
		callback.onLoginResult(101, null, "no service");
		// Codes map to messages: 0 is login with the uid, 2 is cancel, -1 is logout with the
		// callback's tag "in", and 101 is failure carrying the message.
		assertEquals(List.of("login u-7", "login failed user cancel", "logout in",
				"login failed Login Failed ,no service"), got);
		// The session string of the account becomes the online user's token.
		assertEquals("s-7", ISFOnlineUserHoloder.getOnlineUser().getToken());
		assertEquals(account, MeizuUserManager.getAccountInfo());
	}

	@Test
	public void payCodesMapToSuccessCancelOrFailure() {
		PayResultAdapter adapter = new PayResultAdapter(pay(new PayInfo(), "Gold", 600));
		adapter.onPayResult(0, null, null);
		adapter.onPayResult(2, null, "x");
		adapter.onPayResult(100, null, "busy");
		// 0 is success, 2 is cancel, and any other code fails with its message and code.
		assertEquals(List.of("paid success", "failed cancel", "failed busy , code = 100"), got);
	}

	@Test
	public void exitCodesOneAndTwoAnswerOthersNot() {
		ExitCallback callback = new ExitCallback(null, exitListener);
		callback.callback(1, null);
		callback.callback(2, null);
		callback.callback(100, null);
		// Code 100 adds nothing, so only two entries appear.
		assertEquals(List.of("exit true", "exit false"), got);
	}

	@Test
	public void realNameCodesMapToResults() {
		SFExpandAdapter expand = new SFExpandAdapter();
		expand.mCallBack = (result, data) -> got.add(result + " " + data);
		AuthenticateListenerAdapter id = new AuthenticateListenerAdapter(expand);
		id.onAuthenticateIDResult(0, "a");
		id.onAuthenticateIDResult(2, "b");
		id.onAuthenticateIDResult(100, "c");
		AuthInfoListenerAdapter info = new AuthInfoListenerAdapter(expand);
		info.success(1, 3);
		info.success(0, 0);
		info.success(5, 3);
		info.fail(3, "d");
		// Seven calls give six entries. success(5, 3) adds nothing, so only statuses 1 and 0
		// answer, with 0 reporting 0.
		assertEquals(List.of("success a", "cancel b", "fail c", "success 3", "success 0", "fail d"), got);
	}

	@Test
	public void payPointOfPriceZeroMatchesAnyPrice() {
		login();
		int mark = AggregatorServer.orders.size();
		// No pay point is priced 1234, so the zero-priced one, subject "0gems", is used.
		factory.charger().pay(activity, pay(new PayInfo(), "Diamond", 1234));
		await("failed unpaid , code = 101");
		assertEquals("0gems", AggregatorServer.orders.get(mark).subject);
	}

	@Test
	public void payBeforeLoginFails() throws Exception {
		// Clears the logged-in user by reflection, so both pay paths see no user id.
		Field user = ISFOnlineUserHoloder.class.getDeclaredField("onlineUser");
		user.setAccessible(true);
		user.set(null, null);
		int mark = AggregatorServer.orders.size();
		factory.charger().pay(activity, pay(new PayInfo(), "Gold", 600));
		new PayExtendFactory().payExtend(activity, pay(new PayExtendInfo(), "Gold", 600));
		assertEquals(List.of("failed user id is null", "failed user id is null"), got);
		// Neither path reaches the server, so no order is added.
		assertEquals(mark, AggregatorServer.orders.size());
	}

	@Test
	public void payFailsAndClosesDialogWhenServerGivesNoOrder() {
		login();
		// The shared array is changed in place, so the finally block must restore it for later
		// tests.
		byte[] url = SFConst.ORDER_URL;
		byte last = url[url.length - 1];
		url[url.length - 1] = '_'; // a path the server does not serve
		try {
			factory.charger().pay(activity, pay(new PayInfo(), "Gold", 600));
			// The progress dialog is showing while the order request is in flight.
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			await("failed request failed");
		} finally {
			url[url.length - 1] = last;
		}
		// After the failure the dialog must be dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void paidOrderReachesSuccess() throws Exception {
		start(new AccountAuthService.AuthBinder() {
			@Override
			protected boolean paid(Bundle order) {
				return true;
			}
		});
		login();
		factory.charger().pay(activity, pay(new PayInfo(), "Gold", 600));
		await("paid success");
	}
}
