/*
 * Runs on the looper of the thread that created it and turns each AlipayTask outcome into a toast
 * plus one callback call; a code not listed below does nothing.
 */
package com.selrorel.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 支付宝回调消息执行类.
 */
final class AlipayResultHandler extends Handler {
	private AlipayManager manager;

	AlipayResultHandler(AlipayManager manager) {
		this.manager = manager;
	}

	public final void handleMessage(Message message) {
		int what = message.what;
		String errMsg = (String) message.obj;
		
		// Codes 1, 2 and 3 come from a parse error, a non-200 server code and a failed HTTP
		// status; each shows the message text and reports failure.
		switch(what){
		case 1:
			Toast.makeText(this.manager.activity, errMsg, Toast.LENGTH_SHORT).show();
			this.manager.callback.Failure();
			break;
		case 2:
			Toast.makeText(this.manager.activity, errMsg, Toast.LENGTH_SHORT).show();
			this.manager.callback.Failure();
			break;
		case 3:
			Toast.makeText(this.manager.activity, errMsg, Toast.LENGTH_SHORT).show();
			this.manager.callback.Failure();
			break;
		// The text is the payment SDK's result string; statuses 9000 and 8000 both count as
		// success and pass the orderId the task stored.
		case 200:
			PayResult payResult = new PayResult((String) message.obj);
			String resultStatus = payResult.getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(this.manager.activity, "支付成功", Toast.LENGTH_SHORT)
				.show();
				this.manager.callback.Success(this.manager.orderId);
			} else if (TextUtils.equals(resultStatus, "8000")){
				Toast.makeText(this.manager.activity, "支付结果确认中", Toast.LENGTH_SHORT)
				.show();
				this.manager.callback.Success(this.manager.orderId);
			} else {
				Toast.makeText(this.manager.activity, "支付失败", Toast.LENGTH_SHORT)
				.show();
				this.manager.callback.Failure();
			}
			break;
		// -1 means the HTTP call gave no result, so a fixed text is shown.
		case -1:
			Toast.makeText(this.manager.activity, "网络异常", Toast.LENGTH_SHORT).show();
			this.manager.callback.Failure();
		}
	}
}
