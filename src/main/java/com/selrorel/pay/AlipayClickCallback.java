/*
 * Relays the payment outcome to the listener's activity: on success it calls onPaySuccess and then
 * onAlipayComplete; on failure it only sets result 20000 with code -1 and no orderId.
 */
package com.selrorel.pay;

import android.content.Intent;

final class AlipayClickCallback implements PayCallback {
	private AlipayClickListener clickListener;

	AlipayClickCallback(AlipayClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void Success(String orderId) {
		this.clickListener.activity.onPaySuccess(orderId);
		this.clickListener.activity.onAlipayComplete();
	}

	@Override
	public final void Failure() {
		Intent intent = new Intent();
		intent.putExtra("code", -1);
		this.clickListener.activity.setResult(20000, intent);
	}
}
