/*
 * Background worker for SwiftEventHandler. run posts the parameter map to the URL through HttpUtil
 * and sends the outcome to the given handler as one Message. Its what field is the HTTP status and
 * its obj is the body, or -1 and an empty string when no result came back.
 */
package com.selrorel.swift;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrorel.a.CallResult;
import com.selrorel.a.HttpUtil;

import java.util.Map;

class SwiftPayThread extends Thread {
	private String url;
	private Map params;
	private Handler handler;

	public SwiftPayThread(SwiftEventHandler eventHandler, Handler handler, String url,
			Map params) {
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public void run() {
		CallResult result =HttpUtil.postWithParams(url, null, params);
		Looper.prepare();

		Message msg = handler.obtainMessage();
		int code = -1;
		String content = "";
		if(result != null){
			code = result.getStatus();
			content =result.getContent();
		}
		msg.what = code;
		msg.obj = content;
		handler.sendMessage(msg);

		Looper.myLooper().quit();
		Looper.loop();
	}
}
