/*
 * Drives in-app WeChat payment. pay checks the wxappid, registers it with an IWXAPI, copies the
 * bundle into a string map and starts a WxPayThread to post it. The handler field gets the HTTP
 * status and body back, builds a PayReq from the JSON reply, stores the order id and sends the
 * request through the api. The final result arrives later through WxPayActivity, which calls
 * handlePayResult on this same singleton. For that reason callback and orderId must stay set from
 * pay until then.
 */
package com.selrorel.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selrorel.pay.PayCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WXAPIEventHandler implements IWXAPIEventHandler {
	private static WXAPIEventHandler instance = new WXAPIEventHandler();
	
	public static WXAPIEventHandler getInstance() {
		return instance;
	}
	IWXAPI api;
	PayCallback callback;
	Activity activity;
	private String orderId ;
	public void pay(Activity activity, Bundle bundle,PayCallback callback) {
		this.callback = callback;
		this.activity = activity;
		final String wxAppid = bundle.getString("wxappid");
		if (TextUtils.isEmpty(wxAppid)) {
			// 错误信息
			Toast.makeText(activity, "请输入正确的wxappid", Toast.LENGTH_SHORT).show();
			callback.Failure();
			return;
		}
		// 微信客户端编程
		// 第一步：注册微信的id
		this.api = WXAPIFactory.createWXAPI(activity, null);
		this.api.registerApp(wxAppid);
		this.api.handleIntent(activity.getIntent(), this);
		String url = "https://p.payservice.example/paysdk/sdk/pay/wxapp.do";

		Map<String, String> params = new HashMap<String, String>();
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// getString gives null for values that are not Strings, so those keys are posted
				// as null; wxappid itself is forwarded as well.
				String value = bundle.getString(key);
				params.put(key, value);
			}
		}
		
		WxPayThread wxPayThread = new WxPayThread(this, handler, url, params);
		wxPayThread.start();
		
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what is the HTTP status, or -1 when the thread got no result; obj is the body.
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
					res.getString("msg");
					// On code 200 the reply must contain every PayReq field and orderId. If any
					// one is missing, a JSONException is thrown and reported as a parse failure.
					// Success is not reported here.
					if (code == 200) {
						PayReq req = new PayReq();
						req.appId = res.getString("appid");
						req.partnerId = res.getString("partnerid");
						req.prepayId = res.getString("prepayid");
						req.nonceStr = res.getString("noncestr");
						req.timeStamp = res.getString("timestamp");
						req.packageValue = res.getString("package");
						req.sign = res.getString("sign");
						req.extData = "app data";
						// orderId is stored before the request is sent, so that handlePayResult
						// can pass it to callback.Success once errCode 0 is relayed.
						setOrderId(res.getString("orderId"));
						Toast.makeText(activity, "正常调起支付", Toast.LENGTH_SHORT).show();
						WXAPIEventHandler.this.api.sendReq(req);
					} else {
						callback.Failure();
					}
				} catch (JSONException e) {
					Log.e("YeeWxPay", "数据解析错误" + e.getMessage());
					callback.Failure();
					Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				callback.Failure();
				Toast.makeText(activity, "服务器请求错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("YeeWxPay", "onPayFinish, errCode = " + (resp == null));
		Toast.makeText(activity, resp.errStr, Toast.LENGTH_SHORT).show();
		// Only pay responses show a dialog with the raw errCode; this method never calls the
		// callback.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("微信支付结果:" + String.valueOf(resp.errCode));
			builder.show();
		}
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		
	}

	/**
	 * WxPayActivity calls this with the response errCode. A value of 0 reports the stored orderId
	 * as a success, and any other value, for example -2, reports failure.
	 */
	public void handlePayResult(int errCode) {
		if(errCode ==0){
			callback.Success(orderId);
		}else{
			callback.Failure();
		}
	}
}
