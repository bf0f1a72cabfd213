/*
 * Collects the caller's order from the intent extras, lets the two buttons start a payment with
 * it, and keeps the order id a listener reports through onPaySuccess. The id alone starts nothing:
 * onResume and onAlipayComplete turn it into a getOrderResult.do query on a QueryThread, whose
 * answer goes to an ActivityResultHandler bound to this screen.
 */
package com.selrorel.pay;

import android.app.Activity;
import android.os.Bundle;

import com.selrorel.Constant;
import com.selrorel.a.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment screen that YEEPay.pay opens for request 20000. Its WeChat (SwiftPass H5) and Alipay
 * buttons pay with payParams, the extras that YEEPay.pay put into the intent. Once an order is
 * known, its result is asked and handed back to the caller by ActivityResultHandler.
 */
public class YEEPayActivity extends Activity {
	/**
	 * Null when the intent carries no extras.
	 */
	Bundle payParams;
	String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payParams = getIntent().getExtras();
		ResourceHelper resources = new ResourceHelper(this);
		setContentView(resources.getLayoutId("yeepay_activity"));
		findViewById(resources.getViewId("yeepay_wx")).setOnClickListener(new PayClickListener(this));
		findViewById(resources.getViewId("yeepay_alipay")).setOnClickListener(new AlipayClickListener(this));
	}

	/**
	 * SwiftPass reports Success as soon as its H5 page opens, so the order's result is asked when
	 * the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, when no order is known yet, so nothing is asked then.
		if (orderId != null) {
			onAlipayComplete();
		}
	}

	void onPaySuccess(String orderId) {
		this.orderId = orderId;
	}

	void onAlipayComplete() {
		Map data = new HashMap();
		data.put("orderId", orderId);
		new QueryThread(Query.getInstence(), new ActivityResultHandler(this),
				Constant.BASE_URL + "sdk/pay/getOrderResult.do", data).start();
	}
}
