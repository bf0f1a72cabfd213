/*
 * Relays the payment outcome: success passes the orderId to onPaySuccess, and failure sets result
 * 20000 with code -1 and no orderId, without finishing the activity.
 */
package com.selrorel.pay;

import android.content.Intent;

/**
 * 
 * <pre>
 *支付完成后的回调.
*
 * </pre>
 */
final class PayClickCallback implements PayCallback {
	private PayClickListener clickListener;

	PayClickCallback(PayClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void Success(String orderId) {
		this.clickListener.activity.onPaySuccess(orderId);
	}

	@Override
	public final void Failure() {
		Intent data = new Intent();
		data.putExtra("code", -1);
		this.clickListener.activity.setResult(20000 , data);
	}
}
