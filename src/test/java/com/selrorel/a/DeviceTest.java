/*
 * Checks that Device reports the identifiers given to Robolectric's TelephonyManager shadow, and
 * the model and brand from Build.
 */
package com.selrorel.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    public void readsTheDevicesIdentifiers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before Device is built, as the phone's identifiers are read under this
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // The id and the number differ, so each getter is checked against its own value.
        telephony.setDeviceId("356938035643809");
        telephony.setLine1Number("+8613800000000");

        Device device = new Device(activity);
        assertEquals("356938035643809", device.getDeviceId());
        assertEquals("+8613800000000", device.getPhoneNumber());
        // Robolectric fills the Build fields with its own values, so these compare against them
        // rather than fixed text.
        assertEquals(Build.MODEL, device.getModel());
        assertEquals(Build.BRAND, device.getBrand());
    }
}
