package com.lannolia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannolia.sdk.constant.Constants;
import com.lannolia.stubserver.GameServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;

/**
 * Settings of the Robolectric host, shared by the tests and the run class: the SDK-sandbox flag that
 * ActivityGroup children need on SDK 35, the Wi-Fi state, and the stand-in game server on the port
 * that the {@code lannolia.server} property names.
 */
public final class TestHost {
	/** The running server's stop action, kept in the system properties: each Robolectric sandbox has its own TestHost. */
	private static final String SERVER_KEY = "lannolia.stubserver.stop";

	private TestHost() {
	}

	/** Turns the platform's SDK-sandbox activity check off, so LocalActivityManager children start. */
	public static void hostFlags() {
		try {
			Class<?> fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
			Object flags = fake.getConstructor().newInstance();
			fake.getMethod("setFlag", String.class, boolean.class).invoke(flags,
					"com.android.sdksandbox.flags.sandbox_activity_sdk_based_context", false);
			Field f = Class.forName("com.android.sdksandbox.flags.Flags").getDeclaredField("FEATURE_FLAGS");
			f.setAccessible(true);
			f.set(null, flags);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Connects or disconnects the host's Wi-Fi. */
	public static void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	/** Starts the stand-in game server once, on the port of {@code lannolia.server}. */
	public static synchronized void startServer() {
		if (System.getProperties().get(SERVER_KEY) != null) {
			return;
		}
		try {
			Runnable stop = GameServer.start(new URL(Constants.URL_SERVER).getPort())::stop;
			System.getProperties().put(SERVER_KEY, stop);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stops the stand-in game server (for the error and cache paths). */
	public static synchronized void stopServer() {
		Runnable stop = (Runnable) System.getProperties().remove(SERVER_KEY);
		if (stop != null) {
			stop.run();
		}
	}
}
