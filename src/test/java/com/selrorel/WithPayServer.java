/*
 * Test base and polling helpers: subclasses get the pay server started before each test, await
 * spins the main looper until a condition holds, and workersEnded tells when the SDK's background
 * threads are gone.
 */
package com.selrorel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import payserver.PayServer;

/** Starts the stand-in pay server inside Robolectric's environment, once per JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithPayServer {
    @Before
    public void startPayServer() throws Exception {
        PayServer.start();
    }

    /** Runs the main looper until done holds, while the SDK's worker threads talk to the stand-in. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs what worker threads posted to the main looper, such as handler answers,
            // before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after done, so a condition met on the last pass still
            // returns.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** True once no other thread runs the SDK's code, that is once each of its worker threads has ended. */
    public static boolean workersEnded() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // The calling thread is skipped because its own stack holds com.selrorel frames,
                // this class among them.
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.selrorel.")) {
                    return false;
                }
            }
        }
        return true;
    }
}
