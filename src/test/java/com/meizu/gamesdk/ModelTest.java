/*
 * Checks that fixCode passes known login and pay codes through and maps the unknown codes tried
 * here to 101. It also checks that MzBuyInfo survives a trip through a Bundle, and that
 * MzBuyInfoExtend adds the app id, key and order id.
 */
package com.meizu.gamesdk;

import android.os.Bundle;

import com.meizu.gamesdk.model.model.LoginResultCode;
import com.meizu.gamesdk.model.model.PayResultCode;
import com.meizu.gamesdk.online.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.model.model.MzBuyInfoExtend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    @Test
    public void fixCodeKeepsKnownCodesOnly() {
        // These seven codes pass unchanged for both login and pay; 1001 for login and 1 for pay
        // both come back as 101.
        for (int code : new int[] { 0, 2, 4, 100, 101, 102, -1 }) {
            assertEquals(code, LoginResultCode.fixCode(code));
            assertEquals(code, PayResultCode.fixCode(code));
        }
        assertEquals(101, LoginResultCode.fixCode(1001));
        assertEquals(101, PayResultCode.fixCode(1));
    }

    @Test
    public void buyInfoRoundTripAndExtend() {
        MzBuyInfo info = new MzBuyInfo().setBuyCount(2).setCpUserInfo("role-1").setOrderAmount("12.00")
                .setOrderId("o-1").setPerPrice("6.00").setProductBody("body").setProductId("1")
                .setProductSubject("Gold").setProductUnit("coins").setSign("sig").setSignType("md5")
                .setCreateTime(1700000000L).setAppid("3004567").setUserUid("10086001").setPayType(1);
        Bundle bundle = info.toBundle();
        Bundle again = MzBuyInfo.fromBundle(bundle).toBundle();
        // Fifteen setters give fifteen keys, one per field.
        assertEquals(15, bundle.size());
        for (String key : bundle.keySet()) {
            // Passing the key as the message names the field that differs.
            assertEquals(key, bundle.get(key), again.get(key));
        }
        Bundle extend = new MzBuyInfoExtend(info, "3004567", "a1l9x0e7x6t2jekvae").toBundle();
        assertEquals("3004567", extend.getString("appid"));
        assertEquals("a1l9x0e7x6t2jekvae", extend.getString("appkey"));
        assertEquals("o-1", extend.getString("order_id"));
    }
}
