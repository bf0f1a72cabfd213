/*
 * Asks the server which payment SDK to use for an app id and market, and reports the choice
 * through a CallSdkListener. call stores the listener, then starts a CallThread that posts the
 * form and sends the HTTP status and body back as a message to this object's handler. The handler
 * runs on the looper of the thread that built the CallSdk and maps the outcome to an sdk id.
 */
package com.selrorel.pay;

import android.os.Handler;
import android.os.Message;

import com.selrorel.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallSdk {

    /**
     * Kept per CallSdk, so each call() answers its own listener.
     */
    private CallSdkListener listener;

    /**
     * Created with no explicit looper, so a CallSdk must be constructed on a thread that has one,
     * such as the main thread; the listener is called on that thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            String content = (String) msg.obj;
            switch (what) {
                // A 200 reply with body {"code":200,"sdkId":2} reports 2, and code 2011 reports
                // PARAM_ERROR. Any other code, or a body that is not valid JSON or lacks these
                // fields, reports YEE_SDK.
                case 200: {
                    try {
                        JSONObject json = new JSONObject(content);
                        int code = json.getInt("code");
                        if (code == 200) {
                            int sdkId = json.getInt("sdkId");
                            getCallSdkListener().onResult(sdkId);// 回调
                        } else if (code == 2011) {
                            getCallSdkListener().onResult(CallSdkListener.PARAM_ERROR);
                        } else {
                            getCallSdkListener().onResult(CallSdkListener.YEE_SDK);
                        }
                    } catch (JSONException e) {
                        getCallSdkListener().onResult(CallSdkListener.YEE_SDK);
                    }
                    break;
                }
                // -1 is HttpUtil's errorCode, meaning the request itself failed; any other non-200
                // status also ends as UNKNOWN.
                case -1:
                    getCallSdkListener().onResult(CallSdkListener.UNKNOWN);
                    break;
                default:
                    getCallSdkListener().onResult(CallSdkListener.UNKNOWN);
            }
        }
    };

    public void call(String appId, String market, CallSdkListener listener) {
        String url = Constant.BASE_URL + "sdk/pay/getSdkId.do";
        // Stored before the thread starts, so the handler always finds a listener; another call on
        // the same object replaces it.
        this.listener = listener;
        Map data = new HashMap();
        data.put("appid", appId);
        data.put("market", market);

        new CallThread(this, handler, url, data).start();
    }

    protected CallSdkListener getCallSdkListener() {
        return this.listener;
    }
}
