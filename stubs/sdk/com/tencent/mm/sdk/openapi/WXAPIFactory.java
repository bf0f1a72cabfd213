/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves to plain Maven. There is
 * no WeChat app here: sendReq keeps the request it was given, and handleIntent hands on the answer
 * that an Intent carries in the extras EXTRA_TYPE, EXTRA_ERR_CODE and EXTRA_ERR_STR.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static final String EXTRA_TYPE = "standin.wx.type";
	public static final String EXTRA_ERR_CODE = "standin.wx.errCode";
	public static final String EXTRA_ERR_STR = "standin.wx.errStr";

	/**
	 * Context and appId are ignored, unlike WeChat's factory.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandIn();
	}

	public static final class StandIn implements IWXAPI {
		public BaseReq sent;

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Always true; WeChat's sendReq can return false, such as when WeChat is missing.
			sent = req;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
