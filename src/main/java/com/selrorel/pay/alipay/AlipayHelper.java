/*
 * Runs an Alipay checkout: pay() stores the caller's activity and callback, then a worker thread
 * posts the bundle's string values to the payment server and reads its JSON reply. For code 200 it
 * hands the decoded payinfo to the Alipay SDK's PayTask. The outcome goes to mHandler as a
 * Message: what classifies it and obj carries text. mHandler turns it into a toast plus one
 * PayCallback call. All state sits on one shared instance, so a second pay() before the first ends
 * replaces the activity and callback the first reports to.
 */
package com.selrorel.pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selrorel.a.CallResult;
import com.selrorel.a.HttpUtil;
import com.selrorel.pay.PayCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHelper {

	private static AlipayHelper instance = new AlipayHelper();
	private PayCallback callback;
	private Activity activity;
	private String orderId;
	
	public static AlipayHelper getInstance() {
		return instance;
	}
	
	private void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	/**
	 * 提交订单
	 * 
	 * @param activity
	 * @param postParams
	 *            提交的参数
	 * @param callback
	 *            支付回调结果
	 */
	public void pay(Activity activity, Bundle postParams, PayCallback callback) {
		this.callback = callback;
		this.activity = activity;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				HashMap<String, String> params = new HashMap<String, String>();
				if (postParams != null) {
					Iterator<String> it = postParams.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						// Only string values survive: Bundle.getString returns null for keys
						// holding other types, so those keys are posted with null values.
						params.put(key, postParams.getString(key));
					}
				}

				String url = "https://pay.example/mobilesdk/sdk/pay/wsMobilePay.do";
				CallResult result = HttpUtil.postWithParams(url, null, params);

				Looper.prepare();

				// -1 is kept when result is null; 1 marks a JSON error, 2 a non-200 code in the
				// reply, and 3 a non-200 HTTP status.
				int what = -1;
				String msg = "";
				Message m = mHandler.obtainMessage();
				if (result != null) {
					if (result.getStatus() == 200) {
						try {
							JSONObject j_result = new JSONObject(
									result.getContent());
							int code = j_result.getInt("code");
							msg = j_result.getString("msg");
							// getString throws JSONException on a missing key, so reading orderId
							// only when code is 200 keeps failure replies out of the parse-error
							// branch.
							String orderId = code == 200 ? j_result.getString("orderId") : null;
							
							if (code == 200) {
								what = 200;
								String payInfo = j_result
										.getString("payinfo");
								System.out.println("payInfo:" + payInfo);
								PayTask aliPay = new PayTask(
										AlipayHelper.this.activity);
								
								String orderInfo = new String(Base64.decode(payInfo));
								// PayTask.pay runs synchronously on this worker thread; its raw
								// result string replaces the server msg and is parsed by PayResult
								// in the handler.
								msg = aliPay.pay(orderInfo, true);
								// Stored before sendMessage so the handler's Success call sees
								// this payment's orderId.
								setOrderId(orderId);
							}else {
								what = 2;
							}
						} catch (JSONException e) {
							msg = "数据解析错误";
							what = 1;
						}
					} else {
						msg = "服务器请求失败";

						what = 3;

					}
				}
				m.what = what;
				m.obj = msg;
				mHandler.sendMessage(m);
				Looper.myLooper().quit();
				Looper.loop();

			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String msgStr = (String) msg.obj;
			switch (msg.what) {
			case 200: {
				PayResult payResult = new PayResult(msgStr);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(AlipayHelper.this.activity, "支付成功", Toast.LENGTH_SHORT).show();
					callback.Success(orderId);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(AlipayHelper.this.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
						// Pending confirmation also reports Success, so a Success callback may
						// still be unconfirmed.
						callback.Success(orderId);
					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(AlipayHelper.this.activity, "支付失败", Toast.LENGTH_SHORT).show();
						callback.Failure();
					}
				}
				break;
			}
			case 1:
				Toast.makeText(AlipayHelper.this.activity, msgStr, Toast.LENGTH_SHORT)
						.show();
				callback.Failure();
				break;

			case 2:
				Toast.makeText(AlipayHelper.this.activity, msgStr, Toast.LENGTH_SHORT)
						.show();
				callback.Failure();
				break;
			case 3:
				Toast.makeText(AlipayHelper.this.activity, msgStr, Toast.LENGTH_SHORT)
						.show();
				callback.Failure();
				break;
				
			// Reached when HttpUtil returned null; msg is still empty, so a fixed network-error
			// text is shown instead.
			case -1:
				Toast.makeText(AlipayHelper.this.activity, "网络异常", Toast.LENGTH_SHORT).show();
				callback.Failure();
				break;

			default:
				break;
			}
		};
	};

	private String urlDecode(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

}
