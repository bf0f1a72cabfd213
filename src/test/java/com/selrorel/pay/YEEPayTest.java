/*
 * Checks YEEPay's two server questions, the sdk id through onCallSdk and an order's state through
 * onPayResult, both against PayServer and by feeding Messages straight to their handlers. message
 * builds the form these handlers read: what holds the HTTP status and obj the body.
 */
package com.selrorel.pay;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.selrorel.WithPayServer;
import com.selrorel.a.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import payserver.PayServer;

public class YEEPayTest extends WithPayServer {
    /**
     * A new list for each test, since JUnit makes a new instance per test method.
     */
    private final List<Integer> answers = new ArrayList<>();

    @Test
    public void callSdkAnswersTheServersSdkId() throws Exception {
        YEEPay.getInstance().onCallSdk("shop-demo", "huawei", answers::add);
        await(() -> !answers.isEmpty());
        assertEquals(List.of(2), answers);
        await(WithPayServer::workersEnded);
    }

    @Test
    public void callSdkMapsCodesAndFailures() throws Exception {
        CallSdk sdk = new CallSdk();
        // An empty market gives PARAM_ERROR, the first answer expected below.
        sdk.call("shop-demo", "", answers::add);
        await(() -> !answers.isEmpty());
        // the listener stays set for the answers below, as CallThread would deliver them
        Message[] messages = {message(200, "{\"code\":500}"), message(200, "<html>"), message(-1, ""), message(503, "")};
        for (Message message : messages) {
            sdk.handler.handleMessage(message);
        }
        // A 200 whose body has code 500 or is not JSON gives YEE_SDK; what -1 or a 503 gives
        // UNKNOWN.
        assertEquals(List.of(CallSdkListener.PARAM_ERROR, CallSdkListener.YEE_SDK, CallSdkListener.YEE_SDK,
                CallSdkListener.UNKNOWN, CallSdkListener.UNKNOWN), answers);
    }

    @Test
    public void payResultAnswersTheOrdersState() throws Exception {
        // Makes a real order on PayServer so there is an id to ask about.
        String order = HttpUtil.postWithParams("https://pay.example/sdk/pay/wsMobilePay.do", null, Map.of("amount", "100"))
                .getContent();
        YEEPay.getInstance().onPayResult(new JSONObject(order).getString("orderId"), answers::add);
        await(() -> !answers.isEmpty());
        assertEquals(List.of(PayServer.UNPAID), answers);
        await(WithPayServer::workersEnded);
    }

    @Test
    public void payResultWithoutOrderOrAnswer() {
        int requests = PayServer.requests.get();
        // An empty order id is answered -2 at once, with no request sent.
        YEEPay.getInstance().onPayResult("", answers::add);
        assertEquals(List.of(-2), answers);
        assertEquals(requests, PayServer.requests.get());
        Query.getInstence().handler.handleMessage(message(-1, ""));
        Query.getInstence().handler.handleMessage(message(500, ""));
        Query.getInstence().handler.handleMessage(message(200, "<html>"));
        // Through Query's handler, what -1 gives 0, while a 500 or a 200 whose body is not JSON
        // gives -1.
        assertEquals(List.of(-2, 0, -1, -1), answers);
    }

    static Message message(int what, String body) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = body;
        return message;
    }
}
