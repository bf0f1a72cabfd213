package com.selrorel.pay.alipay;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.selrorel.a.CallResult;
import com.selrorel.a.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <pre>
 *请求订单并调用支付宝支付的任务.
*
 * </pre>
 */
final class AlipayTask implements Runnable {
	private AlipayManager manager;
	private final Bundle bundle;

	AlipayTask(AlipayManager manager, Bundle bundle) {
		this.manager = manager;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		// Each bundle entry is read with getString and sent as a request parameter.
		HashMap<String, String> params = new HashMap<String, String>();
		if (this.bundle != null) {
			for (String key : this.bundle.keySet()) {
				params.put(key, this.bundle.getString(key));
			}
		}
		CallResult callResult = HttpUtil.postWithParams("https://pay.example/sdk/pay/wsMobilePay.do", null, params);
		// prepare gives this worker thread a message queue. The looper quits before Looper.loop at
		// the end, so loop returns and the thread ends.
		Looper.prepare();
		int msgCode =-1;
		String msgText = "";
		Message msg = manager.handler.obtainMessage();
		if (callResult != null) {
			if (callResult.getStatus() == 200) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(callResult.getContent());
					// getInt and getString throw JSONException when a key is missing, which yields
					// code 1. orderId is required only when code is 200.
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("msg");
					String orderId = code == 200 ? jsonObject.getString("orderId") : null;
					if (code == 200) {
						String payinfo = jsonObject.getString("payinfo");
						System.out.println("payInfo:" + payinfo);
						PayTask alipay = new PayTask(
								this.manager.activity);
						// payinfo arrives Base64-encoded and becomes a String using the platform
						// default charset.
						msgText = alipay.pay(
								new String(Base64.decode(payinfo)), true);
						msgCode = 200;
						// orderId is stored only here, so the handler can pass it to Success.
						this.manager.orderId = orderId;
					} else {
						msgCode = 2;
						msgText = message;
					}
					
				} catch (JSONException e) {
					msgCode = 1;
					msgText = "数据解析错误";
				}
			} else {
				msgCode = 3;
				msgText = "服务器请求失败";
			}
		}

		msg.what = msgCode;
		msg.obj = msgText;
		manager.handler.sendMessage(msg);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
