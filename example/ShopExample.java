/*
 * The README's example: a shop app that calls the SDK. run() plays it under Robolectric against
 * the stand-ins in stubs/ and prints each answer; it asserts nothing. Run it with
 *   mvn -q test -Dtest=ShopExample
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrorel.WithPayServer;
import com.selrorel.a.ResourceHelper;
import com.selrorel.pay.YEEPay;
import com.selrorel.pay.YEEPayActivity;
import com.switfpass.pay.activity.PayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import payserver.PayServer;

/**
 * Runs under Robolectric so the activities, main looper and shadows work on the JVM; it prints
 * each answer and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopExample {
    /**
     * Counts printed answers; run ends once all three have come: the sdk id, the payment screen's
     * result and the order's state.
     */
    static int answers;

    public static class ShopActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Asked on every creation; the sdk id comes back later and is the first of the three
            // answers.
            YEEPay.getInstance().onCallSdk("shop-demo", "huawei", sdkId -> print("sdkId: " + sdkId));
        }

        void buy() {
            Bundle order = new Bundle();
            order.putString("wxappid", "wx-shop-demo");
            order.putString("goods", "coffee");
            order.putString("amount", "1200");
            // Opens the payment screen for result; Robolectric only records that start, so run
            // builds the screen by hand.
            YEEPay.getInstance().pay(this, order);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 20000 is the request code the payment screen is opened with; data is null when the
            // screen ends without a result intent.
            if (requestCode == 20000 && data != null) {
                String orderId = data.getStringExtra("orderId");
                print("payment screen: code " + data.getIntExtra("code", -1) + ", orderId " + orderId);
                // Looks the order up on the server again; that answer is the third.
                YEEPay.getInstance().onPayResult(orderId, code -> print("order " + orderId + " state: " + code));
            }
        }
    }

    static void print(String answer) {
        System.out.println(answer);
        answers++;
    }

    @Test
    public void run() throws Exception {
        // Started before the activity is built, because onCreate already calls the server.
        PayServer.start();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.buy();
        Intent screenIntent = shadowOf(shop).getNextStartedActivityForResult().intent;
        ActivityController<YEEPayActivity> screen = Robolectric.buildActivity(YEEPayActivity.class, screenIntent).setup();
        // the user presses WeChat: SwiftPass's H5 page opens, then closes
        screen.get().findViewById(new ResourceHelper(shop).getViewId("yeepay_wx")).performClick();
        // The order is made on a worker thread; a RequestMsg reaching PayPlugin marks the point
        // where the H5 page opens.
        WithPayServer.await(() -> PayPlugin.lastRequest() != null);
        // Coming back to the front makes onResume ask for the order's result, which finishes the
        // screen.
        screen.pause().resume();
        WithPayServer.await(screen.get()::isFinishing);
        // Hands the screen's result code and intent to the shop, as Android would.
        shadowOf(shop).receiveResult(screenIntent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        WithPayServer.await(() -> answers == 3);
    }
}
