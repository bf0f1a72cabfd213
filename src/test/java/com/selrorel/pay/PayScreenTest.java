/*
 * Drives the payment screen as an app would: a Caller calls YEEPay.pay, the screen is built from
 * the intent Robolectric recorded, a button is clicked and the result is handed back. Server
 * answers come on worker threads, so each step waits with await. PayTask's status, PayPlugin's
 * last request and the server's request count are statics shared across tests, so tests reset them
 * or compare against values read first.
 */
package com.selrorel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.selrorel.WithPayServer;
import com.selrorel.a.ResourceHelper;
import com.selrorel.pay.alipay.AlipayHelper;
import com.selrorel.util.ResourceTool;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

public class PayScreenTest extends WithPayServer {
    /** The calling app. */
    public static class Caller extends Activity {
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * Set by openScreen and read by returnResult, so a test opens a screen before returning its
     * result.
     */
    private Caller caller;
    private Intent screenIntent;

    @After
    public void unpaid() {
        // The status is static and would otherwise carry into the next test; 6001 is PayTask's
        // starting value.
        PayTask.setResultStatus("6001");
    }

    private ActivityController<YEEPayActivity> openScreen(Bundle order) {
        caller = Robolectric.buildActivity(Caller.class).setup().get();
        YEEPay.getInstance().pay(caller, order);
        // Robolectric records the start instead of launching it, so the screen is built from the
        // recorded intent; setup takes it through onCreate to onResume.
        screenIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(YEEPayActivity.class, screenIntent).setup();
    }

    private static Bundle order(String wxappid) {
        Bundle order = new Bundle();
        order.putString("wxappid", wxappid);
        order.putString("amount", "100");
        return order;
    }

    private static void click(YEEPayActivity screen, String button) {
        screen.findViewById(new ResourceHelper(screen).getViewId(button)).performClick();
    }

    /** Hands the finished screen's result to the caller, as Android does. */
    private void returnResult(YEEPayActivity screen) {
        shadowOf(caller).receiveResult(screenIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The screen finishes with result code 20000, the same number as the request code.
        assertEquals(20000, caller.requestCode);
        assertEquals(20000, caller.resultCode);
        assertEquals(screen.orderId, caller.data.getStringExtra("orderId"));
    }

    @Test
    public void alipayPaidOrConfirmingEndsWithTheOrdersResult() throws Exception {
        for (String status : new String[] {"9000", "8000"}) {
            PayTask.setResultStatus(status);
            YEEPayActivity screen = openScreen(order("wx-demo")).get();
            click(screen, "yeepay_alipay");
            await(screen::isFinishing);
            returnResult(screen);
            // A new order is unpaid on PayServer, so the code is the order's state from the
            // server, not the Alipay status.
            assertEquals(PayServer.UNPAID, caller.data.getIntExtra("code", 99));
            assertTrue(PayTask.lastOrderInfo().contains("out_trade_no=\"" + screen.orderId + "\""));
        }
        // Waits for the query threads to end so none runs into the next test.
        await(WithPayServer::workersEnded);
    }

    @Test
    public void alipayUnpaidOrRefusedGivesCodeMinusOne() throws Exception {
        // Each row holds a wxappid, or null for an empty order, and the toast expected: with
        // PayTask's 6001 the first order is made but Alipay answers unpaid, and the empty one is
        // refused by the server with its message.
        String[][] cases = {{"wx-demo", "支付失败"}, {null, "no order fields"}};
        for (String[] c : cases) {
            Bundle order = new Bundle();
            if (c[0] != null) {
                order = order(c[0]);
            }
            YEEPayActivity screen = openScreen(order).get();
            click(screen, "yeepay_alipay");
            // These paths set code -1 but keep the screen open, so the wait is on the result
            // intent, not on finishing.
            await(() -> shadowOf(screen).getResultIntent() != null);
            assertEquals(-1, shadowOf(screen).getResultIntent().getIntExtra("code", 99));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void alipayHelperReachesSuccessOnce() throws Exception {
        PayTask.setResultStatus("9000");
        List<String> calls = new ArrayList<>();
        AlipayHelper.getInstance().pay(Robolectric.buildActivity(Activity.class).setup().get(), order("wx-demo"),
                new PayCallback() {
                    public void Success(String orderId) {
                        calls.add(orderId);
                    }

                    public void Failure() {
                        calls.add("Failure");
                    }
                });
        await(() -> !calls.isEmpty());
        // One more looper pass, so a second callback posted after the first would still be
        // counted.
        await(() -> true);
        assertEquals(1, calls.size());
        assertTrue(PayTask.lastOrderInfo().contains("out_trade_no=\"" + calls.get(0) + "\""));
        assertTrue(PayServer.lastOverTls);
        await(WithPayServer::workersEnded);
    }

    @Test
    public void swiftPassH5PayEndsWithTheOrdersResultBackAtTheFront() throws Exception {
        // The last request is static and may still be an earlier test's, so the wait is for a
        // change from it.
        RequestMsg before = PayPlugin.lastRequest();
        ActivityController<YEEPayActivity> controller = openScreen(order("wx-demo"));
        YEEPayActivity screen = controller.get();
        click(screen, "yeepay_wx");
        await(() -> PayPlugin.lastRequest() != before);
        assertTrue(PayPlugin.lastRequest().getTokenId().matches("[0-9a-f]{64}"));
        assertTrue(screen.orderId.startsWith("SO"));
        // The screen comes back to the front with an order id set, so onResume asks for the
        // order's result.
        controller.pause().resume(); // the H5 page closes
        await(screen::isFinishing);
        returnResult(screen);
        assertEquals(PayServer.UNPAID, caller.data.getIntExtra("code", 99));
        await(WithPayServer::workersEnded);
    }

    @Test
    public void swiftPassWithoutWxappidSendsNothing() throws Exception {
        // Read first, so an unchanged count shows that the click sent nothing to the server.
        int requests = PayServer.requests.get();
        YEEPayActivity screen = openScreen(order("")).get();
        click(screen, "yeepay_wx");
        await(() -> true);
        assertEquals("请输入正确的wxappid", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, PayServer.requests.get());
        assertEquals(null, screen.orderId);
    }

    @Test
    public void activityResultHandlerBranches() {
        YEEPayActivity screen = openScreen(order("wx-demo")).get();
        // Set by hand so the handler has an order id to return without any payment.
        screen.orderId = "SO1";
        // Each row is the message's what (the HTTP status), its body and the code expected: a 200
        // with body "7" gives 7, what -1 gives 0 and a 503 gives -1.
        Object[][] cases = {{200, "7", 7}, {-1, "", 0}, {503, "", -1}};
        for (Object[] c : cases) {
            new ActivityResultHandler(screen).handleMessage(YEEPayTest.message((Integer) c[0], (String) c[1]));
            Intent data = shadowOf(screen).getResultIntent();
            assertEquals(c[2], data.getIntExtra("code", 99));
            assertEquals("SO1", data.getStringExtra("orderId"));
            assertEquals(20000, shadowOf(screen).getResultCode());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void resourcesAreFoundByName() {
        YEEPayActivity screen = openScreen(order("wx-demo")).get();
        ResourceHelper helper = new ResourceHelper(screen);
        int layout = helper.getLayoutId("yeepay_activity");
        assertNotEquals(0, layout);
        assertEquals(layout, ResourceTool.GetResourceId(screen, "yeepay_activity", "layout"));
        // An unknown name gives 0 from both lookups, not an exception.
        assertEquals(0, helper.getViewId("no_such_view"));
        assertEquals(0, ResourceTool.GetResourceId(screen, "no_such_layout", "layout"));
        assertEquals("微信支付", ((Button) screen.findViewById(helper.getViewId("yeepay_wx"))).getText().toString());
        assertEquals("支付宝支付", ((Button) screen.findViewById(helper.getViewId("yeepay_alipay"))).getText().toString());
    }
}
