/*
 * A click starts payment through the SwiftEventHandler singleton with the activity's payParams;
 * the callback reads the activity from this listener's field when it runs.
 */
package com.selrorel.pay;

import android.view.View;
import android.view.View.OnClickListener;

import com.selrorel.swift.SwiftEventHandler;

/**
 * 
 * <pre>
 *支付时点击事件的响应.
*
 * </pre>
 */
final class PayClickListener implements OnClickListener {
	YEEPayActivity activity;

	PayClickListener(YEEPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SwiftEventHandler.getInstance().pay(this.activity, this.activity.payParams,
				new PayClickCallback(this));
	}
}
