package com.lannolia.ghost.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device id sent with requests: the IMEI, which needs the READ_PHONE_STATE permission.
 */
public class DeviceUtil {

	public static String getDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
