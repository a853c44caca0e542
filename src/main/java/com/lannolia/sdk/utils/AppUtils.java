/*
 * Fetches the telephony service from the given context and reads the device identifier that
 * service reports. Nothing is cached between calls.
 */
package com.lannolia.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AppUtils {

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId(Context context) {
        return getTelephonyManager(context).getDeviceId();
    }
}
