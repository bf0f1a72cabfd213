/*
 * Wraps an Activity to read handset identity: the telephony service's device id and line-1 number,
 * and the build's model and brand strings. The TelephonyManager is looked up once in the
 * constructor, and the getters that use it ask that service each time they are called.
 */
package com.selrorel.a;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class Device {

    private Activity activity;
    private TelephonyManager telephonyManager;

    public Device(Activity activity) {
        this.activity = activity;
        telephonyManager = (TelephonyManager) this.activity
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getDeviceId() {
        return telephonyManager.getDeviceId();
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    public String getBrand() {
        return android.os.Build.BRAND;
    }

    public String getPhoneNumber() {
        return telephonyManager.getLine1Number();
    }
}
