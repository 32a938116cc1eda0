/*
 * Holds one purchase order and converts it to and from an android.os.Bundle. Every setter stores
 * one field and returns this, which lets fromBundle rebuild an object in one chained expression.
 * toBundle writes all fifteen fields under the KEY_ constants, nulls included, and fromBundle
 * reads the same keys back, so a round trip restores each value. The class has no getters;
 * toBundle is how its values are read.
 */
package com.meizu.gamesdk.online.model.model;

import android.os.Bundle;

/**
 * 订单信息；toBundle()与fromBundle()互为镜像
 */
public class MzBuyInfo {
    /**
     * The Bundle keys; toBundle and fromBundle both use these constants, so changing a value makes
     * bundles written under the old key read back as defaults.
     */
    private static final String KEY_BUY_COUNT = "buy_count";
    private static final String KEY_CP_USER_INFO = "cp_user_info";
    private static final String KEY_ORDER_AMOUNT = "order_amount";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_PER_PRICE = "per_price";
    private static final String KEY_PRODUCT_BODY = "product_body";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_PRODUCT_SUBJECT = "product_subject";
    private static final String KEY_PRODUCT_UNIT = "product_unit";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_SIGN_TYPE = "sign_type";
    private static final String KEY_CREATE_TIME = "create_time";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_USER_UID = "user_uid";
    private static final String KEY_PAY_TYPE = "pay_type";

    /**
     * Only buyCount, createTime and payType are numeric; amounts and prices are kept as Strings
     * and stored without formatting or checks.
     */
    private int buyCount;
    private String cpUserInfo;
    private String orderAmount;
    private String orderId;
    private String perPrice;
    private String productBody;
    private String productId;
    private String productSubject;
    private String productUnit;
    private String sign;
    private String signType;
    private long createTime;
    private String appid;
    private String userUid;
    private int payType;

    /**
     * Setters do no validation, so any value, null or negative included, is stored as given.
     */
    public MzBuyInfo setBuyCount(int buyCount) {
        this.buyCount = buyCount;
        return this;
    }

    public MzBuyInfo setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
        return this;
    }

    public MzBuyInfo setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
        return this;
    }

    public MzBuyInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public MzBuyInfo setPerPrice(String perPrice) {
        this.perPrice = perPrice;
        return this;
    }

    public MzBuyInfo setProductBody(String productBody) {
        this.productBody = productBody;
        return this;
    }

    public MzBuyInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public MzBuyInfo setProductSubject(String productSubject) {
        this.productSubject = productSubject;
        return this;
    }

    public MzBuyInfo setProductUnit(String productUnit) {
        this.productUnit = productUnit;
        return this;
    }

    public MzBuyInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public MzBuyInfo setSignType(String signType) {
        this.signType = signType;
        return this;
    }

    public MzBuyInfo setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public MzBuyInfo setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public MzBuyInfo setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public MzBuyInfo setPayType(int payType) {
        this.payType = payType;
        return this;
    }

    /**
     * Builds a new Bundle on each call; putString with a null value stores the key with null, and
     * getString returns null again.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BUY_COUNT, buyCount);
        bundle.putString(KEY_CP_USER_INFO, cpUserInfo);
        bundle.putString(KEY_ORDER_AMOUNT, orderAmount);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putString(KEY_PER_PRICE, perPrice);
        bundle.putString(KEY_PRODUCT_BODY, productBody);
        bundle.putString(KEY_PRODUCT_ID, productId);
        bundle.putString(KEY_PRODUCT_SUBJECT, productSubject);
        bundle.putString(KEY_PRODUCT_UNIT, productUnit);
        bundle.putString(KEY_SIGN, sign);
        bundle.putString(KEY_SIGN_TYPE, signType);
        // createTime goes in with putLong, so it must be read back with getLong; getInt would
        // return the default.
        bundle.putLong(KEY_CREATE_TIME, createTime);
        bundle.putString(KEY_APP_ID, appid);
        bundle.putString(KEY_USER_UID, userUid);
        bundle.putInt(KEY_PAY_TYPE, payType);
        return bundle;
    }

    public static MzBuyInfo fromBundle(Bundle bundle) {
        // A missing key gives 0 for buyCount, payType and createTime and null for every String
        // field, which are the Bundle defaults, so an empty Bundle gives an object with all
        // defaults.
        return new MzBuyInfo().setBuyCount(bundle.getInt(KEY_BUY_COUNT))
                .setCpUserInfo(bundle.getString(KEY_CP_USER_INFO))
                .setOrderAmount(bundle.getString(KEY_ORDER_AMOUNT))
                .setOrderId(bundle.getString(KEY_ORDER_ID))
                .setPerPrice(bundle.getString(KEY_PER_PRICE))
                .setProductBody(bundle.getString(KEY_PRODUCT_BODY))
                .setProductId(bundle.getString(KEY_PRODUCT_ID))
                .setProductSubject(bundle.getString(KEY_PRODUCT_SUBJECT))
                .setProductUnit(bundle.getString(KEY_PRODUCT_UNIT))
                .setSign(bundle.getString(KEY_SIGN))
                .setSignType(bundle.getString(KEY_SIGN_TYPE))
                .setCreateTime(bundle.getLong(KEY_CREATE_TIME))
                .setAppid(bundle.getString(KEY_APP_ID))
                .setUserUid(bundle.getString(KEY_USER_UID))
                .setPayType(bundle.getInt(KEY_PAY_TYPE));
    }
}
