/*
 * A click hands the activity and its payParams to the AlipayManager singleton, with a callback
 * that reaches the activity again through this listener's field.
 */
package com.selrorel.pay;

import android.view.View;
import android.view.View.OnClickListener;

import com.selrorel.pay.alipay.AlipayManager;

/**
 * 
 * <pre>
 *支付宝支付按钮的点击事件.
*
 * </pre>
 */
final class AlipayClickListener implements OnClickListener {
	YEEPayActivity activity;

	AlipayClickListener(YEEPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AlipayManager.getInstance().pay(this.activity,
				this.activity.payParams, new AlipayClickCallback(this));
	}
}
