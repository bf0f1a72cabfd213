/*
 * Singleton that stores the caller's activity and callback, then runs AlipayTask on a new thread;
 * the task sets orderId and posts to handler, which reads all three fields, so each pay call
 * overwrites them.
 */
package com.selrorel.pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.selrorel.pay.PayCallback;

/**
 * 
 * <pre>
 * 支付宝支付服务类
 * 
 * </pre>
 */
public class AlipayManager {
	private static AlipayManager instance = new AlipayManager();
	Handler handler = new AlipayResultHandler(this);
	Activity activity;

	PayCallback callback;
	String orderId;

	public static AlipayManager getInstance() {
		return instance;
	}

	public void pay(Activity activity, Bundle bundle, PayCallback callback) {
		this.callback = callback;
		this.activity = activity;
		AlipayTask task = new AlipayTask(this, bundle);
		Thread thread = new Thread(task);
		thread.start();
	}
}
