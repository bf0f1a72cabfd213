/*
 * Asks the server for an order's payment result and passes the server's integer code to a
 * QueryPayResultListener. A single shared instance holds the most recent listener, and the handler
 * reads it back through getInstence, so each reply goes to the listener set by the latest call.
 * queryPayResult rejects a null or empty order id with -2 at once. Otherwise a QueryThread posts
 * the form and messages the handler.
 */
package com.selrorel.pay;

import android.os.Handler;
import android.os.Message;

import com.selrorel.Constant;

import java.util.HashMap;
import java.util.Map;

public class Query {

    private static Query instance = new Query();

    private QueryPayResultListener queryListener;

    /**
     * Built when the class loads, so it is bound to the looper of the first thread that touches
     * Query, and that thread must have a looper.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            int what = msg.what;
            String content = (String) msg.obj;
            switch (what) {
                case 200: {
                    // An HTTP 200 body that is not a bare integer reports -1.
                    int resultCode;
                    try {
                        resultCode = Integer.parseInt(content);
                    } catch (NumberFormatException e) {
                        resultCode = -1;
                    }
                    getInstence().getQueryListener().onResult(resultCode);
                    break;
                }
                // A request that failed before any HTTP status (errorCode -1) reports 0, while any
                // non-200 status reports -1.
                case -1: {
                    getInstence().getQueryListener().onResult(0);
                    break;
                }
                default:
                    getInstence().getQueryListener().onResult(-1);
                    break;
            }
        }
    };

    public static Query getInstence() {
        return instance;
    }

    public QueryPayResultListener getQueryListener() {
        return queryListener;
    }

    public void queryPayResult(String orderId, QueryPayResultListener listener) {
        this.queryListener = listener;
        // The listener is stored before this check, and the -2 result is delivered synchronously
        // on the caller's thread.
        if (orderId == null || orderId.length() <= 0) {
            listener.onResult(-2);
            return;
        }
        String url = Constant.BASE_URL + "sdk/pay/getOrderResult.do";
        Map data = new HashMap();
        data.put("orderId", orderId);
        new QueryThread(this, handler, url, data).start();
    }
}
