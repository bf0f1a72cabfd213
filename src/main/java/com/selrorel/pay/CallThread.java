/*
 * Runs one form POST off the calling thread and hands the result to a Handler as a Message. what
 * holds the HTTP status, or -1 when there is no result, and obj holds the body text, so the
 * handler's thread does the processing.
 */
package com.selrorel.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrorel.a.CallResult;
import com.selrorel.a.HttpUtil;

import java.util.Map;

/**
 * 获取sdkId的请求线程
 *
 */
public class CallThread extends Thread {

    private String url;
    private Map params;
    private Handler handler;

    public CallThread(CallSdk callSdk, Handler handler, String url, final Map params) {
        this.url = url;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        CallResult r = HttpUtil.postWithParams(url, null, params);
        Looper.prepare();
        Message msg = handler.obtainMessage();// 获得Message对象
        int status = -1;
        String json = "";
        if (r != null) {
            status = r.getStatus();
            json = r.getContent();
        }
        // When HttpUtil reports a failure, status is -1 and the content is null, so the handler
        // receives a null obj.
        msg.what = status;
        msg.obj = json;
        handler.sendMessage(msg);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
