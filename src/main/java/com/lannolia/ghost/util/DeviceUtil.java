package com.lannolia.ghost.util;

import android.content.Context;

import com.lannolia.sdk.utils.AppUtils;

/**
 * The device id sent with requests: the same IMEI that AppUtils.getDeviceId reads.
 */
public class DeviceUtil {

	public static String getDeviceInfo(Context context) {
		return AppUtils.getDeviceId(context);
	}
}
