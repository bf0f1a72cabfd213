/*
 * Posts the parameters to the URL on its own thread and passes the outcome to the handler as a
 * single message. The message's what holds the status and obj holds the body.
 */
package com.selrorel.wx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrorel.a.CallResult;
import com.selrorel.a.HttpUtil;

import java.util.Map;

final class HttpRequestThread extends Thread {
    private String url;
    private Map params;
    private Handler handler;

    public HttpRequestThread(Handler handler, String url, Map params) {
        this.url = url;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public final void run() {
        CallResult result = HttpUtil.postWithParams(url, null, params);
        Looper.prepare();

        Message msg = handler.obtainMessage();
        // Without a result, the message keeps -1 and an empty string, which PayResultHandler
        // treats as a network failure.
        msg.what = -1;
        msg.obj = "";
        if (result != null) {
            msg.what = result.getStatus();
            msg.obj = result.getContent();
        }

        handler.sendMessage(msg);
        // The looper quits first, so loop returns at once and the thread ends.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
