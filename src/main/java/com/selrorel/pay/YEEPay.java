/*
 * Single shared entry point for the payment flow. pay starts YEEPayActivity for a result, copying
 * the caller's Bundle into the intent extras with request code 20000, so the result comes back to
 * the calling activity's onActivityResult with that code. onCallSdk builds a new CallSdk for each
 * call, while onPayResult goes through the shared Query instance.
 */
package com.selrorel.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class YEEPay {

    private static YEEPay instance = new YEEPay();
    private Activity activity;

    public void pay(Activity activity, Bundle data) {
        this.setActivity(activity);

        Intent intent = new Intent(activity, YEEPayActivity.class);
        intent.putExtras(data);
        activity.startActivityForResult(intent, 20000);
    }

    public static YEEPay getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 调用方法，判断渠道
     *
     * @param appId    appId
     * @param market   渠道
     * @param listener 回调
     */
    public void onCallSdk(String appId, String market, CallSdkListener listener) {
        CallSdk sdk = new CallSdk();
        sdk.call(appId, market, listener);
    }

    /**
     * 查询支付结果
     *
     * @param orderId  orderId 订单号
     * @param listener 回调,返回值：服务器返回的结果码；-1-未知错误;-2-参数错误
     */
    public void onPayResult(String orderId, QueryPayResultListener listener) {
        Query.getInstence().queryPayResult(orderId, listener);
    }
}
