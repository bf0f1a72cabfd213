/*
 * Receives the WeChat pay response. The activity passes its launching intent, and any later intent
 * it gets while alive, to IWXAPI.handleIntent, which calls back onReq or onResp. For pay
 * responses, onResp forwards errCode to the WXAPIEventHandler singleton, which reports to the pay
 * callback, and the activity then closes.
 */
package com.selrorel.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付二级页面，用来接收支付回调
 * 
 */
public class WxPayActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(null);
	}

	public void init(String wxAppid) {
		api = WXAPIFactory.createWXAPI(this, wxAppid);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest intent before that intent is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("WxPayActivity", "onResp =" + resp.errCode);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// The activity is finished only for pay responses; other response types leave it open.
			WXAPIEventHandler.getInstance().handlePayResult(resp.errCode);
			this.finish();
		}
	}

}
