/*
 * Tests the WeChat app payment: WXAPIEventHandler.pay makes an order on PayServer on a worker
 * thread and sends a PayReq through the API, and WeChat's answers, delivered as Intents to
 * WxPayActivity, reach the same PayCallback. calls records each Success's order id and each
 * Failure, in order.
 */
package com.selrorel.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrorel.WithPayServer;
import com.selrorel.pay.PayCallback;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAPIFactory.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

public class WxPayTest extends WithPayServer {
    private final List<String> calls = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        public void Success(String orderId) {
            calls.add(orderId);
        }

        public void Failure() {
            calls.add("Failure");
        }
    };

    /**
     * Builds an answer in the extras WXAPIFactory reads; errCode 0 is WeChat's success and -2 a
     * user cancel.
     */
    private static Intent weChatAnswer(int errCode) {
        return new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
    }

    private static Bundle order(String wxappid) {
        Bundle order = new Bundle();
        order.putString("wxappid", wxappid);
        order.putString("amount", "100");
        return order;
    }

    @Test
    public void paySendsThePayReqAndWeChatsAnswerReachesTheCallback() throws Exception {
        WXAPIEventHandler handler = WXAPIEventHandler.getInstance();
        handler.pay(Robolectric.buildActivity(Activity.class).setup().get(), order("wx-demo"), callback);
        // The handler keeps the API that WXAPIFactory made, a StandIn, so its sent request can be
        // read.
        StandIn api = (StandIn) handler.api;
        await(() -> api.sent != null);
        PayReq req = (PayReq) api.sent;
        assertEquals("wx-demo", req.appId);
        // The prepay id is "wx" followed by the server's order id, so for example wxSO12 passes
        // SO12 to Success.
        assertTrue(req.prepayId.matches("wxSO\\d+"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.sign.matches("[0-9a-f]{64}"));

        // No order thread may still be running when WeChat's answers arrive.
        await(WithPayServer::workersEnded);
        ActivityController<WxPayActivity> weChat = Robolectric.buildActivity(WxPayActivity.class, weChatAnswer(0)).setup();
        // A second answer to the same activity arrives through onNewIntent and gives Failure.
        weChat.newIntent(weChatAnswer(-2)); // the user left WeChat unpaid
        assertEquals(List.of(req.prepayId.substring(2), "Failure"), calls);
        assertTrue(weChat.get().isFinishing());
    }

    @Test
    public void payWithoutWxappidOrWithARefusedOrderFails() throws Exception {
        int requests = PayServer.requests.get();
        WXAPIEventHandler handler = WXAPIEventHandler.getInstance();
        // An empty wxappid fails at once with a toast and no request.
        handler.pay(Robolectric.buildActivity(Activity.class).setup().get(), order(""), callback);
        assertEquals("请输入正确的wxappid", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, PayServer.requests.get());
        assertEquals(List.of("Failure"), calls);

        // A server answer with code 4001 and an empty order id also ends in Failure.
        android.os.Message refused = android.os.Message.obtain();
        refused.what = 200;
        refused.obj = "{\"code\":4001,\"msg\":\"no order fields\",\"orderId\":\"\"}";
        handler.handler.handleMessage(refused);
        assertEquals(List.of("Failure", "Failure"), calls);
    }
}
