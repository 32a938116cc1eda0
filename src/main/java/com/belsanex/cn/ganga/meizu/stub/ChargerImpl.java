/*
 * Runs a Meizu online payment in two steps. pay and charge record the context and PayInfo, then
 * startPay matches a configured PayPoint, picks the channel id and asks OrderCreator for an order,
 * passing this object as the handler. onOrderCreated builds the MzBuyInfo bundle and hands it to
 * MzGameCenterPlatform.payOnline, whose result goes to PayResultAdapter. Because payInfo, context,
 * payPoint and channelId are instance fields, a new payment overwrites the state of one still
 * waiting for its order.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.meizu.gamesdk.online.model.model.MzBuyInfo;
import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.meizu.config.MzConfig;
import com.belsanex.cn.ganga.meizu.config.PayPoint;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 处理支付请求
 * 
 */
public final class ChargerImpl extends Charger implements PayResultHandler {
	// 当前的计费信息
	private PayInfo payInfo;
	// 当前支付的上下文
	private Context context;
	// 支付指定的信息点
	private PayPoint payPoint = null;

	// 支付时用到的应用名称
	private static String appLabel = null;

	/**
	 * Default before the first payment; startPay replaces it with the config channel id or the
	 * matched point's id.
	 */
	private int channelId = 1;

	private void startPay(Context context, PayInfo payInfo,
			PayResultHandler handler, Map extras) {
		MzConfig.loadConfig();
		List payPointList = MzConfig.getPayPoints();
		payPoint = null;
		// Takes the first point whose name equals itemName and whose price equals unitPrice times
		// defaultCount, or is 0, which matches any amount. Example: unitPrice 600 and defaultCount
		// 2 need a price of 1200.
		for (Iterator it = payPointList.iterator(); it.hasNext();) {
			PayPoint onePoint = (PayPoint) it.next();
			if (onePoint.name.equals(payInfo.itemName)
					&& (onePoint.price == payInfo.unitPrice * payInfo.defaultCount
							|| onePoint.price == 0)) {
				payPoint = onePoint;
				break;
			}
		}
		// With no match, payPoint stays null and the flow still continues.
		if (payPoint == null) {
			new Exception("DONT FIND PAY POINT");
			Log.e("ganga", "DONT FIND PAY POINT");
		}

		/**
		 * 默认从配置文件中读取通道信息，找到计费点时使用计费点的编号
		 */
		MzConfig.loadConfig();
		channelId = MzConfig.getChannelId();
		if (payPoint != null) {
			channelId = payPoint.pointId;
		}

		// Without a logged-in online user no order is created, and the handler gets onPayFailed at
		// once.
		SFOnlineUser user = ISFOnlineUserHoloder.getOnlineUser();
		if (user == null) {
			handler.onPayFailed("user id is null", null);
		} else {
			String productSubject = buildProductSubject(context, payPoint,
					payInfo.isCharge, channelId);
			OrderCreator orderCreater = new OrderCreator();
			orderCreater.createOrder(context, handler, payInfo, user,
					productSubject);
		}

	}

	@Override
	public final void pay(Context context, PayInfo payInfo) {
		this.context = context;
		// isCharge false marks a fixed-item purchase: buildProductSubject uses the point name or a
		// quantity with unit, and the pay type sent is 0.
		payInfo.isCharge = false;
		this.payInfo = payInfo;

		startPay(context, payInfo, this, null);

	}

	@Override
	public final void charge(Context context, PayInfo payInfo) {
		this.context = context;
		// isCharge true marks a top-up: the subject becomes the app label, and the pay type sent
		// is 1.
		payInfo.isCharge = true;
		this.payInfo = payInfo;

		startPay(context, payInfo, this, null);
	}

	/**
	 * Turns an order result and PayInfo into the Bundle that payOnline expects. Any exception
	 * while filling it, such as a non-numeric createTime, is printed and null is returned.
	 */
	public static Bundle buildPayBundle(Context context, OrderResult orderResult,
			int payType, PayInfo payInfo, PayPoint payPoint, int pid) {
		MzConfig.loadConfig();
		if (MzConfig.getExtraData() == null) {
			MzConfig.loadConfig();
			if (MzConfig.getExtraData().length() == 0) {
				return null;
			}
		}
		try {
			String orderId = orderResult.orderId;
			String createTime = orderResult.createTime;
			String sign = orderResult.sign;
			String signType = orderResult.signType;

			int buyCount = payInfo.defaultCount;
			// unitPrice is in fen, so it is converted to yuan and then multiplied. For example,
			// unitPrice 600 and defaultCount 2 give 600*1.0/100*2 = 12.0, sent as "12.0".
			String orderAmount = String.valueOf(payInfo.unitPrice * 1.0 / 100
					* payInfo.defaultCount);
			String productBody;
			String productId;
			// payType 1 means charge, matching onOrderCreated, which passes 1 when isCharge is
			// set.
			boolean isCharge = payType == 1;
			productBody = buildProductSubject(context, payPoint, isCharge, pid);

			productId = "1";

			MzConfig.loadConfig();
			String appId = MzConfig.getAppId();
			MzConfig.loadConfig();
			// The user uid sent to the SDK is the extra data set through MzConfig.setExtraData,
			// not a value from the config file.
			String userUid = MzConfig.getExtraData();

			String perPrice = String
					.valueOf(payInfo.unitPrice * 1.0 / 100);
			String cpUserInfo = "userinfo";

			MzBuyInfo buyInfo = new MzBuyInfo();
			buyInfo.setBuyCount(buyCount).setCpUserInfo(cpUserInfo)
					.setOrderAmount(orderAmount).setOrderId(orderId)
					.setPerPrice(perPrice).setProductBody(productBody)
					.setProductId(productId).setProductSubject(productBody)
					.setProductUnit("").setSign(sign).setSignType(signType)
					.setCreateTime(Long.valueOf(createTime)).setAppid(appId)
					.setUserUid(userUid).setPayType(payType);

			return buyInfo.toBundle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * pid is the channel id chosen in startPay. If pid exceeds 1 and this is not a top-up, the
	 * subject is a count plus unit: price 100 and pid 5 give (int)(100*1.0/100*5) = 5, so "5"
	 * followed by the unit. Otherwise a purchase uses the point name and a top-up uses the app
	 * label.
	 */
	public static String buildProductSubject(Context context,
			PayPoint payPoint, boolean isCharge, int pid) {

		String productSubject = "";
		if (pid > 1) {
			int count = (int) (payPoint.price*1.0/100 * pid);
			if (!isCharge) {
				productSubject += String.valueOf(count) + payPoint.unit;// 数量加单位
			} else {
				productSubject += getAppLabel(context);
			}
		} else {
			if (!isCharge) {
				productSubject += payPoint.name;// 使用计费点名称
			} else {
				productSubject += getAppLabel(context);
			}
		}
		Log.e("ganga", "productSubject:" + productSubject);
		return productSubject;
	}

	/**
	 * context must be an Activity, or the cast throws ClassCastException. The SDK result goes to a
	 * new PayResultAdapter holding this payInfo.
	 */
	public static void launchPay(Context context, PayInfo payInfo, Bundle buyInfo) {
		MzGameCenterPlatform.payOnline((Activity) context, buyInfo,
				new PayResultAdapter(payInfo));

	}

	@Override
	public final void onPayFailed(String msg, Exception e) {
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onFailed(msg);
		}
	}

	@Override
	public final void onOrderCreated(OrderResult orderResult) {
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onOderNo(orderResult.orderId);
		}
		// payCallback gets the order id first; then the bundle is built with the payPoint and
		// channelId chosen in startPay.
		Bundle extras = buildPayBundle(context, orderResult,
				payInfo.isCharge ? 1 : 0, payInfo, payPoint,
				channelId);
		launchPay(context, payInfo, extras);
	}

	/**
	 * appLabel is never assigned in this class, so the label is read through PackageManager on
	 * each call.
	 */
	private static String getAppLabel(Context context) {
		String lable = null;
		if (appLabel == null) {
			PackageManager pm = null;
			ApplicationInfo ai = null;
			try {
				pm = context.getApplicationContext().getPackageManager();
				ai = pm.getApplicationInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {

			}
			lable = (String) pm.getApplicationLabel(ai);
		} else {
			lable = appLabel;
		}
		return lable;
	}
}
