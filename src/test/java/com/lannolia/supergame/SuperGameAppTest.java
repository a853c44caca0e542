/*
 * Drives the whole app under Robolectric: each test except the push one starts at the welcome
 * screen, then clicks tabs, menu items and list rows or swipes, and waits for views filled with
 * data before asserting. The helpers share the main field set by startApp, so startApp must run
 * before any helper that reads views; push only sends broadcasts and needs no activity. Time moves
 * on only through frames, which draws the window and idles the main looper, so tab, swipe and
 * waitFor all go through it to let replies, scrolling and layout happen. Views are found by their
 * shown text in a recursive walk of the view tree, and started activities are taken one by one
 * from the application shadow's queue of started intents.
 */
package com.lannolia.supergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.TestHost;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.db.TopBarDao;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.sdk.entity.TopBar;
import com.lannolia.sdk.entity.WebType;
import com.lannolia.sdk.net.GameService;
import com.lannolia.sdk.ui.GameRunActivity;
import com.lannolia.sdk.ui.WebPageActivity;
import com.lannolia.sdk.utils.VolleyUtil;
import com.lannolia.sdk.view.CopyrightView;
import com.lannolia.supergame.activity.GameCategoryActivity;
import com.lannolia.supergame.activity.GameCenterActivity;
import com.lannolia.supergame.activity.GamePlayedActivity;
import com.lannolia.supergame.activity.MainActivity;
import com.lannolia.supergame.activity.WelcomeActivity;
import com.lannolia.supergame.adapter.GameCategoryListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The app's start, its three tabs, the clean-cache menu and push, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SuperGameAppTest {
	/**
	 * Set by startApp and null until then; every view lookup in the helpers starts from this
	 * activity or the tab activity it hosts.
	 */
	private MainActivity main;

	/**
	 * Runs before each test, so the flags and the server from TestHost are set up again before any
	 * activity is built.
	 */
	@Before
	public void setUp() {
		TestHost.hostFlags();
		TestHost.startServer();
	}

	@Test
	public void launcherOpensMainAndTabsAndSwipesSwitchPages() throws Exception {
		startApp();
		// The pager holds one page per tab, in the order game center 0, type 1, played 2, as the
		// asserts below check.
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_container);
		assertTrue(current() instanceof GameCenterActivity);
		assertEquals(0, pager.getCurrentItem());

		tab(R.id.main_tab_type);
		assertTrue(current() instanceof GameCategoryActivity);
		assertEquals(1, pager.getCurrentItem());
		tab(R.id.main_tab_played);
		assertTrue(current() instanceof GamePlayedActivity);
		assertEquals(2, pager.getCurrentItem());

		// Dragging 260 px to the right over ten moves takes the pager back one page, from 2 to 1;
		// the asserts after it check that the tab bar followed the page and not only the pager.
		swipe(pager, 40, 300); // to the previous page
		assertEquals(1, pager.getCurrentItem());
		assertTrue(current() instanceof GameCategoryActivity);
		RadioButton type = (RadioButton) main.findViewById(R.id.main_tab_type);
		assertTrue(type.isChecked());
		// Compared as a full ARGB int, so the alpha byte must match as well as the colour.
		assertEquals(0xff0092f1, type.getCurrentTextColor());

		tab(R.id.main_tab_gamecenter); // the tab left by the swipe still works
		assertTrue(current() instanceof GameCenterActivity);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void cleanCacheEmptiesWebCache() throws Exception {
		startApp();
		// Creating one file gives the clean-up something to remove; list() gives null once the
		// folder itself is gone, so the length check after it also requires the folder to be kept
		// and only emptied.
		File cache = main.getDir("mrq_cache", Context.MODE_PRIVATE);
		assertTrue(new File(cache, "page.html").createNewFile());
		RoboMenu menu = new RoboMenu(main);
		// The menu must be filled first, or findItem finds no item with that id.
		main.onCreateOptionsMenu(menu);
		assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.action_clean_cache)));
		assertEquals(0, cache.list().length);
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameHallShowsDailyPagesBannersAndStartsGames() throws Exception {
		startApp();
		final GameCenterActivity hall = (GameCenterActivity) current();
		final RecyclerView list = (RecyclerView) hall.findViewById(R.id.recycler_view);
		// page 1, then page 2 through load more when the end of the list comes into view
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).containsAll(Arrays.asList("今日推荐", "水果消消乐", "昨日热门", "经典回顾", "新游速递"));
			}
		});
		// at the end, the empty page 3 shows the copyright
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				list.scrollToPosition(list.getAdapter().getItemCount() - 1);
				return texts(list).contains(CopyrightView.COPYRIGHT_1) && texts(list).contains(CopyrightView.COPYRIGHT_2);
			}
		});
		assertTrue(texts(list).contains("街头对决"));

		final SwipeRefreshLayout refresh = (SwipeRefreshLayout) hall.findViewById(R.id.refresh_layout);
		// Sets the spinner as a pull would and calls the listener directly; the wait below needs
		// isRefreshing to go false, so the hall must clear it when the reply arrives.
		refresh.setRefreshing(true);
		hall.onRefresh();
		hall.onLoadMore(); // the end of the list is in view before the refresh's reply
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Scrolling to the top brings the banner and the first rows into view, since texts
				// gathers only shown views.
				list.scrollToPosition(0);
				// banner, pages 1 and 2 once each (13 rows), footer
				return !refresh.isRefreshing() && texts(list).contains("宝石连连看") && list.getAdapter().getItemCount() == 15;
			}
		});

		// The click must also store the game in the history that GameService reads, with this game
		// first in the list getHistory returns.
		rowButton(list, "宝石连连看").performClick();
		assertEquals("102", startedGame().getGid());
		assertEquals("102", new GameService(main).getHistory(32).get(0).getGid());

		for (ImageView banner : bannerImages(list)) {
			banner.performClick();
			// Each click's intent is taken from the queue right after it, so intents are matched
			// to the banner that started them; the banner's tag decides which activity is
			// expected.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (((Banner) banner.getTag()).getType() == WebType.Game) {
				assertEquals(GameRunActivity.class.getName(), started.getComponent().getClassName());
				assertEquals("酷跑小子", ((Game) started.getParcelableExtra("game")).getName());
			} else {
				assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
				assertTrue(started.hasExtra("webpage"));
			}
		}
		// Checked after the loop because a loop over no banners would pass without asserting
		// anything.
		assertEquals(2, bannerImages(list).size());
	}

	@Test
	public void categoriesOpenTagAndCategoryGames() throws Exception {
		startApp();
		tab(R.id.main_tab_type);
		// The decor view is the root, so texts and find search the whole window of the tab's
		// activity.
		final View page = current().getWindow().getDecorView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(page).contains("动作射击") && texts(page).contains("格斗");
			}
		});
		assertTrue(texts(page).containsAll(Arrays.asList("休闲益智", "消除", "跑酷", "射击")));

		// find matches only shown views and gives null otherwise, so the tag must be visible on
		// screen or this line fails with a NullPointerException.
		find(page, "消除").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(page).contains("宝石连连看");
			}
		});
		assertEquals("消除", ((TextView) page.findViewById(R.id.tv_category_name)).getText().toString());
		assertTrue(!texts(page).contains("酷跑小子"));
		GridView games = (GridView) page.findViewById(R.id.grid_category_games);
		// Position 0 is the first game in the grid, whose gid must be 101.
		games.performItemClick(games.getChildAt(0), 0, 0);
		assertEquals("101", startedGame().getGid());

		page.findViewById(R.id.ibtn_back).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(page).contains("休闲益智");
			}
		});
		page.findViewById(R.id.btn_show_all).performClick(); // the first category
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(page).contains("城市跑酷") && texts(page).contains("水果消消乐");
			}
		});
		assertEquals("休闲益智", ((TextView) page.findViewById(R.id.tv_category_name)).getText().toString());
	}

	@Test
	public void playedShowsTipThenGamesNewestFirstAndAReplayOnTop() throws Exception {
		startApp();
		tab(R.id.main_tab_played);
		// With no game played yet the tab shows its tip; after the two starts below it must be
		// hidden.
		assertTrue(current().findViewById(R.id.tip).isShown());

		tab(R.id.main_tab_gamecenter);
		final View hallList = current().findViewById(R.id.recycler_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(hallList).contains("太空射击");
			}
		});
		rowButton(hallList, "水果消消乐").performClick();
		// Moves the looper's clock on one second between the two starts, so they fall at different
		// times, which the newest-first order asserted below depends on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		rowButton(hallList, "太空射击").performClick();

		tab(R.id.main_tab_played);
		Activity played = current();
		assertTrue(!played.findViewById(R.id.tip).isShown());
		GridView grid = (GridView) played.findViewById(R.id.grid_played);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("太空射击", ((Game) grid.getAdapter().getItem(0)).getName());
		assertEquals("水果消消乐", ((Game) grid.getAdapter().getItem(1)).getName());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		grid.performItemClick(null, 1, 1); // replay the older game
		// Leaving and reopening the tab makes it show the history again; the replayed game must
		// move to index 0 while the count stays 2, so a replay updates its entry rather than
		// adding one.
		tab(R.id.main_tab_gamecenter);
		tab(R.id.main_tab_played);
		// Looked up again, since the grid seen before may no longer be the one shown.
		grid = (GridView) current().findViewById(R.id.grid_played);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("水果消消乐", ((Game) grid.getAdapter().getItem(0)).getName());
	}

	@Test
	public void pushOpensTheGameOrTheWelcomeScreen() throws Exception {
		String older = "{\"type\":\"game\",\"id\":\"105\",\"name\":\"太空射击\",\"url\":\"http://127.0.0.1/g/105\",\"landscape\":1}";
		push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", older);
		push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"game\",\"id\":\"101\",\"url\":\"http://127.0.0.1/g/101\"}");
		push("cn.jpush.android.intent.NOTIFICATION_OPENED", older); // the user taps the older one
		// The opened broadcast carries its own extra, so the game started is the tapped one (105),
		// not the last received (101); landscape 1 in the JSON must come out as orientation 1.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GameRunActivity.class.getName(), started.getComponent().getClassName());
		Game game = started.getParcelableExtra("game");
		assertEquals("105", game.getGid());
		assertEquals(1, game.getOrientation());

		push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"webPage\",\"url\":\"http://127.0.0.1/p\"}");
		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"webPage\",\"url\":\"http://127.0.0.1/p\"}");
		// A web-page push is expected to start the welcome screen, not the page itself.
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
	}

	// --- helpers ---

	/** The shown tab's activity (Robolectric's ActivityGroup shadow answers getCurrentActivity() itself). */
	private Activity current() {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private void startApp() throws Exception {
		// The welcome screen must finish during setup and start MainActivity; that very intent
		// builds MainActivity, so any extras the welcome screen puts in it reach the main screen.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertTrue(welcome.isFinishing());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		frames(10);
	}

	private void push(String action, String extra) {
		// Android delivers an intent with a category only to filters that list that category, so
		// the app's receiver must declare its package name as one.
		Intent intent = new Intent(action).addCategory(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra("cn.jpush.android.EXTRA", extra);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper runs the receiver before the
		// caller reads the started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tab(int id) throws Exception {
		main.findViewById(id).performClick();
		// 30 frames give the new page 600 ms of looper time plus at least 300 ms of real time to
		// load and lay out.
		frames(30);
	}

	/** Lets the loopers run and draws frames (which drive scrolling), while data arrives. */
	private void frames(int count) throws Exception {
		// A 1x1 bitmap is enough, as the canvas only serves to make the views' draw passes run.
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < count; i++) {
			main.getWindow().getDecorView().draw(new Canvas(bitmap));
			// idleFor moves the paused main looper's clock on 20 ms and runs what is due; the real
			// sleep gives threads outside the looper time to post their replies back to it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		// At most 300 rounds, so at most 6 s of looper time and about 3 s of real sleep; the last
		// call is asserted, so a condition that never comes true fails the test instead of hanging
		// it.
		for (int i = 0; i < 300 && !done.call(); i++) {
			frames(1);
		}
		assertTrue(done.call());
	}

	private void swipe(View view, float fromX, float toX) throws Exception {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Each move covers a tenth of the distance, 20 ms after the last; for 40 to 300 the
			// moves land at 66, 92 and so on up to 300, at the view's vertical middle.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
		// The 40 frames after the up let the pager finish settling on its new page.
		frames(40);
	}

	private Game startedGame() {
		// Takes the next intent from the application's queue, so each call consumes one start;
		// launch_mode must be 3, and a missing extra gives 0 and fails.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GameRunActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getIntExtra("launch_mode", 0));
		return started.getParcelableExtra("game");
	}

	/** The "start" button of the hall row that shows the game's name. */
	private static View rowButton(View list, String name) {
		View row = find(list, name);
		while (row.findViewById(R.id.start_play) == null) {
			row = (View) row.getParent();
		}
		return row.findViewById(R.id.start_play);
	}

	private static View find(View root, String text) {
		// Depth-first in child order, returning the first shown TextView whose whole text equals
		// the given one, else null; children of a hidden view are still visited but fail isShown
		// as well.
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out, null);
		return out;
	}

	private static List<ImageView> bannerImages(View root) {
		List<ImageView> out = new ArrayList<ImageView>();
		collect(root, null, out);
		return out;
	}

	private static void collect(View v, List<String> texts, List<ImageView> banners) {
		// Fills whichever list is not null: texts of shown TextViews in depth-first order, and
		// ImageViews tagged with a Banner whether shown or not.
		if (texts != null && v instanceof TextView && v.isShown()) {
			texts.add(((TextView) v).getText().toString());
		}
		if (banners != null && v instanceof ImageView && v.getTag() instanceof Banner) {
			banners.add((ImageView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts, banners);
			}
		}
	}

	@Test
	public void categoriesShowRefreshedTopBarsAndEachRowsOwnIcon() throws Exception {
		// One top bar stored before the app starts; the list at first shows it alone, then the
		// refresh must give exactly the server's two, so stored bars are replaced rather than
		// added to.
		TopBar stored = new TopBar(); // kept from an earlier start; the server now has two
		stored.setId("9");
		stored.setImage(Constants.URL_SERVER + "/img/topbar.png");
		stored.setImageable_type("tag");
		stored.setImageable_id("11");
		assertTrue(new TopBarDao(RuntimeEnvironment.getApplication()).add(stored));
		startApp();
		tab(R.id.main_tab_type);
		final ListView list = (ListView) current().findViewById(R.id.list_category);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("动作射击");
			}
		});
		// Child 0 of the category list is taken as the top-bar grid.
		final GridView topBars = (GridView) list.getChildAt(0);
		assertEquals(1, topBars.getAdapter().getCount());
		Fragment categories = current().getFragmentManager().findFragmentById(R.id.fragment_container);
		// The fragment's listener is read from its private field by reflection, so renaming that
		// field breaks this test; calling it stands for a pull to refresh.
		Field refresh = categories.getClass().getDeclaredField("mOnRefreshListener");
		refresh.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) refresh.get(categories)).onRefresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return topBars.getAdapter().getCount() == 2;
			}
		});

		// a row reused for another category before its first icon arrived shows the new one
		final String late = Constants.URL_SERVER + "/img/icon.png?at=" + System.nanoTime(), shown = Constants.URL_SERVER + "/img/big.png";
		final ImageLoader loader = VolleyUtil.getImageLoader(main);
		// big.png is fetched and cached first, so the reused row can show it at once when getView
		// binds position 1.
		loader.get(shown, ImageLoader.getImageListener(new ImageView(main), 0, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loader.isCached(shown, 0, 0);
			}
		});
		GameCategoryListAdapter adapter = new GameCategoryListAdapter(current(), Arrays.asList(category(late), category(shown)));
		// The row is built for position 0, whose icon is not cached yet, and then reused for
		// position 1; the late reply for position 0 must not replace the icon of position 1.
		View row = adapter.getView(0, null, list);
		adapter.getView(1, row, list);
		loader.get(late, ImageLoader.getImageListener(new ImageView(main), 0, 0)); // the late icon still arrives
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loader.isCached(late, 0, 0);
			}
		});
		frames(20);
		ImageView icon = (ImageView) row.findViewById(R.id.image_category);
		assertEquals(480, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth()); // big.png, not icon.png
	}

	private static GameCategory category(String icon) {
		// Each category gets only an icon and an empty tag list rather than null, so the two rows
		// differ only in their icon.
		GameCategory category = new GameCategory();
		category.setIcon(icon);
		category.setCategoryTag(new ArrayList<GameCategoryTag>());
		return category;
	}
}
