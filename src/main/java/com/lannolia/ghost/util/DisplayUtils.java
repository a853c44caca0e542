package com.lannolia.ghost.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels and dp conversion. The values start from the system display, so they
 * are right before init runs; init takes them from the given context.
 */
public class DisplayUtils {
	public static int SCREEN_WIDTH_PIXELS;
	public static int SCREEN_HEIGHT_PIXELS;
	private static float DENSITY;

	static {
		set(Resources.getSystem().getDisplayMetrics());
	}

	public static void init(Context context) {
		set(context.getResources().getDisplayMetrics());
	}

	private static void set(DisplayMetrics dm) {
		SCREEN_WIDTH_PIXELS = dm.widthPixels;
		SCREEN_HEIGHT_PIXELS = dm.heightPixels;
		DENSITY = dm.density;
	}

	public static int dp2px(float dp) {
		return (int) (dp * DENSITY + 0.5f);
	}

	/** Size of a launcher icon (48dp) in pixels. */
	public static int getIcLauncherSize() {
		return dp2px(48);
	}
}
