/*
 * Starts a hosted H5 payment. pay checks that the bundle has a non-empty wxappid, copies every
 * bundle entry into a string map and passes it to a SwiftPayThread, which posts it off the main
 * thread and sends the HTTP status and body back to the handler field. The handler parses the JSON
 * reply and either launches PayPlugin.unifiedH5Pay with the returned token or reports failure. pay
 * sets the activity and callback fields and the handler reads them later, so a second pay call
 * before a reply arrives sends the earlier result to the newer callback.
 */
package com.selrorel.swift;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.selrorel.pay.PayCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SwiftEventHandler  {
	private static SwiftEventHandler instance = new SwiftEventHandler();
	
	public static SwiftEventHandler getInstance() {
		return instance;
	}
	private PayCallback callback;
	private Activity activity;
	private String orderId ;
	public void pay(Activity activity, Bundle bundle,PayCallback callback) {
		this.callback = callback;
		this.activity = activity;
		// A missing or empty wxappid fails at once, before any network request is made.
		final String wxAppid = bundle.getString("wxappid");
		if (TextUtils.isEmpty(wxAppid)) {
			// 错误信息
			Toast.makeText(activity, "请输入正确的wxappid", Toast.LENGTH_SHORT).show();
			callback.Failure();
			return;
		}
		
		String url = "https://p.payservice.example/paysdk/sdk/pay/swiftapp.do";

		Map<String, String> params = new HashMap<String, String>();
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Bundle.getString returns null for values that are not Strings, so those keys are
				// sent with a null value.
				String value = bundle.getString(key);
				params.put(key, value);
			}
		}
		
		SwiftPayThread swiftPayThread = new SwiftPayThread(this, handler, url, params);
		swiftPayThread.start();
		
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what holds the HTTP status, or -1 when the thread got no result at all; obj is the
			// body, which is empty in that case.
			int status = msg.what;
			String result = (String) msg.obj;
			switch (status) {
			case -1:
				Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
				callback.Failure();
				break;
			case 200:
				try {
					JSONObject res = new JSONObject(result);
					int code = res.getInt("code");
					String message = res.getString("msg");
					// Only a body code of 200 is accepted, and callback.Success is called right
					// after the H5 page is launched, with the orderId from the reply.
					if (code == 200) {
						RequestMsg requestMsg = new RequestMsg();
						requestMsg.setTokenId(res.getString("token_id"));
						requestMsg.setTradeType(MainApplication.PAY_WX_WAP);// 支付类型
						Toast.makeText(activity, "正常调起支付", Toast.LENGTH_SHORT).show();
						PayPlugin.unifiedH5Pay(activity, requestMsg);
						String orderId = res.getString("orderId");
						callback.Success(orderId);
					} else {
						callback.Failure();
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Log.e("YeeWxPay", "数据解析错误" + e.getMessage());
					callback.Failure();
					Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
				}

				break;

			// Any other HTTP status, such as 404 or 500, is reported as a server request error.
			default:
				callback.Failure();
				Toast.makeText(activity, "服务器请求错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
