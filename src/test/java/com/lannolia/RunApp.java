package com.lannolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app on the Robolectric host, doing the launcher's part and no more: starts the stand-in game
 * server, registers a home app, starts the launcher activity as the launcher would (or the activity
 * named by -Dactivity=CLASS), starts the activities it opens, lets the loopers run until the screen stops changing, prints the
 * visible texts and writes a screenshot to target/screenshot.png. Not part of the normal test run:
 * mvn -q test -Dtest=RunApp [-Dactivity=com.lannolia.ghost.MainActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

	@Test
	public void run() throws Exception {
		TestHost.hostFlags();
		TestHost.startServer();
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo home = new ResolveInfo(); // the home app, which the shortcut check asks for
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.android.launcher3";
		home.activityInfo.name = "com.android.launcher3.Launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		String name = System.getProperty("activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Activity activity = start(intent);

		List<String> last = null;
		long stableSince = System.nanoTime();
		long deadline = System.nanoTime() + 20_000_000_000L;
		while (System.nanoTime() < deadline && System.nanoTime() - stableSince < 3_000_000_000L) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			draw(activity);
			Thread.sleep(50);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
				activity = start(next);
			}
			if (activity.isFinishing()) {
				break;
			}
			List<String> texts = new ArrayList<String>();
			texts(activity.getWindow().getDecorView(), texts);
			if (!texts.equals(last)) {
				last = texts;
				stableSince = System.nanoTime();
			}
		}

		System.out.println("== " + activity.getClass().getName() + " shows:");
		for (String text : last) {
			System.out.println(text);
		}
		File out = new File("target/screenshot.png");
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			draw(activity).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("== screenshot: " + out.getAbsolutePath());
		TestHost.stopServer();
	}

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("== start " + type.getName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
