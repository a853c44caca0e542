package com.lannolia.ghost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.ghost.R;
import com.lannolia.ghost.crosswalk.XViewClient;
import com.lannolia.ghost.impl.CallBack;
import com.lannolia.ghost.wv.MyWebViewClient;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xwalk.core.XWalkView;

/** The shell screen, and the lannolia:// protocol of the page clients. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreenTest {
	private static final String GAME = "http://flash1.7k7k.com/h5/2015/gwlr/game.html?qq-pf-to=pcqq.c2c";

	/** The system WebView inside the Crosswalk stand-in. */
	private static WebView inner(XWalkView view) {
		// Reading this child lets Robolectric's WebView shadow report the loaded URL and the
		// installed client.
		return (WebView) view.getChildAt(0);
	}

	@Test
	public void shellShowsGameWithTitleToggleBlockedLinksAndDoubleBack() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// An empty file at the core's path is enough here to get the game container instead of the
		// loading tip that the next test sees.
		new File(app.getDir("xwalkcore", Context.MODE_PRIVATE), "libxwalkcore.so").createNewFile();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ViewGroup container = (ViewGroup) activity.findViewById(R.id.fl_game_container);
		assertEquals(1, container.getChildCount());
		WebView web = inner((XWalkView) container.getChildAt(0));
		assertEquals(GAME, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
		// The main looper is advanced 3 seconds first, so work posted with a delay at start has
		// run before the background check.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(View.GONE, activity.findViewById(R.id.rl_bg).getVisibility());

		View title = activity.findViewById(R.id.fl_title);
		activity.findViewById(R.id.btn_show_title).performClick();
		assertEquals(View.VISIBLE, title.getVisibility());
		activity.findViewById(R.id.hide_title).performClick();
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_show_title).getVisibility());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// true means the client takes the link and the WebView loads nothing; false leaves the
		// load to the WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://h.7k7k.com/more"));
		assertFalse(client.shouldOverrideUrlLoading(web, "http://flash1.7k7k.com/h5/next.html"));
		client.onPageStarted(web, GAME, null); // the portal's clean-up runs on the page
		// The injected call is the last loaded URL, which is how the test sees that the script
		// ran.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:operateByAttrAndLabelNameAllBro("));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press must leave the activity running; the second, right after it, must
		// finish it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shellWithoutCoreShowsLoadingTip() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_loading).getVisibility());
		String tip = ((TextView) activity.findViewById(R.id.tv_tip_loading)).getText().toString();
		// Whichever tip is picked, it must be an entry of the loading string array.
		assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.loading)).contains(tip));
	}

	/** Records the game-over score. */
	private static class Score implements CallBack {
		/**
		 * Stays null until onGameOver is called, so the tests can tell a missing call from an
		 * empty score.
		 */
		String score;

		public void onShare(View view) {}

		public void onGameOver(String s) { score = s; }

		public void onPageStarted(String url) {}

		public void onPageFinished(View view, String url) {}

		public void onReceivedError(int errorCode, String description, String failingUrl) {}
	}

	@Test
	public void gameOverHandsScoreAndOtherLannoliaLinksAreSwallowed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XWalkView xView = new XWalkView(activity, activity);
		XViewClient xClient = new XViewClient(xView);
		Score xScore = new Score();
		xClient.setSDKCallbackListener(xScore);
		xView.setResourceClient(xClient);
		// setResourceClient leaves a WebViewClient on the inner WebView, which the test then calls
		// directly.
		WebViewClient viaX = shadowOf(inner(xView)).getWebViewClient();

		assertTrue(viaX.shouldOverrideUrlLoading(inner(xView), "lannolia://share?x=1"));
		assertNull(xScore.score);
		assertTrue(viaX.shouldOverrideUrlLoading(inner(xView), "lannolia://gameover?gid=3&score=120"));
		assertEquals("120", xScore.score);
		// An empty score value reaches onGameOver as an empty string, not null.
		assertTrue(viaX.shouldOverrideUrlLoading(inner(xView), "lannolia://gameover?gid=3&score="));
		assertEquals("", xScore.score);
	}

	@Test
	public void systemClientTakesGameOverWithoutScoreAndLetsLinksLoadOnce() {
		WebView web = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
		MyWebViewClient client = new MyWebViewClient();
		Score score = new Score();
		client.setSDKCallbackListener(score);
		// A gameover link with no query still reports game over, with an empty score.
		assertTrue(client.shouldOverrideUrlLoading(web, "lannolia://gameover"));
		assertEquals("", score.score);
		assertFalse(client.shouldOverrideUrlLoading(web, "http://flash1.7k7k.com/h5/next.html"));
		// Returning false leaves the load to the WebView, and the client loads nothing itself, so
		// no URL is recorded.
		assertNull(shadowOf(web).getLastLoadedUrl()); // the WebView loads the link itself, once
	}
}
