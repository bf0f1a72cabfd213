/*
 * Turns each message into an Intent carrying code and orderId, sets it as the YEEPayActivity
 * result under 20000 and finishes that activity, whatever the message holds.
 */
package com.selrorel.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * <pre>
 * Handler:支付之后返回的数据.
*
 * </pre>
 */
final class ActivityResultHandler extends Handler {
	private YEEPayActivity activity;

	ActivityResultHandler(YEEPayActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		int what = msg.what;
		String content = (String) msg.obj;

		Intent data = new Intent();
		// what 200 takes code from the text, e.g. "1" gives code 1; what -1 gives 0, any other
		// what gives -1.
		if (what == 200) {
			data.putExtra("code", Integer.parseInt(content));
			data.putExtra("orderId", activity.orderId);
			activity.setResult(20000, data);
		} else if (what == -1) {
			data.putExtra("code", 0);
			data.putExtra("orderId", activity.orderId);
			activity.setResult(20000, data);
		} else {
			data.putExtra("code", -1);
			data.putExtra("orderId", activity.orderId);
			activity.setResult(20000, data);
		}
		activity.finish();
	}
}
