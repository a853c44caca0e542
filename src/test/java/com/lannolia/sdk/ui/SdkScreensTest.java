/*
 * Drives the SDK's activities, dialogs, views and adapters under Robolectric on a 360x640 dp
 * screen, against the local server that setUp starts. Activities are built through
 * ActivityController, views are clicked by id, and popups, dialogs, toasts and started intents are
 * read through Robolectric shadows. idle and waitFor pump the main looper, because network answers
 * and image loads are delivered there. Games come from the server's own game list through
 * game(gid), so the expected names and ids share the source that the screens read.
 */
package com.lannolia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannolia.TestHost;
import com.lannolia.sdk.R;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.db.RankingDao;
import com.lannolia.sdk.db.ShortcutDao;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.WebType;
import com.lannolia.sdk.entity.util.GameUtils;
import com.lannolia.sdk.entity.util.UserUtils;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.UserService;
import com.lannolia.sdk.view.BannerView;
import com.lannolia.sdk.view.CanRefreshScrollView;
import com.lannolia.sdk.view.PopupShare;
import com.lannolia.sdk.view.RankListView;
import com.lannolia.sdk.view.adapter.GameListAdapter;
import com.lannolia.sdk.view.adapter.GamePlayedAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The sdk screens against the stand-in server: run a game, web page, game center, personal center, desktop folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SdkScreensTest {
	private Application app;

	@Before
	public void setUp() {
		// The server is started before any activity is built, since several screens request data
		// as soon as they are created.
		TestHost.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the run class's screen, where bitmaps are scaled to the density
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void gameRunsInWebViewWithTitleGameOverRanksContinueShareAndDesktop() throws Exception {
		app.getSharedPreferences("mrq_third_party_config", Context.MODE_PRIVATE).edit().putString("wechat_key", "wx").commit();
		// gameIntent passes the game under "game" with launch_mode 3.
		ActivityController<GameRunActivity> controller = Robolectric.buildActivity(GameRunActivity.class, gameIntent(game("107")));
		GameRunActivity activity = controller.create().get();
		// Without a Crosswalk core file the container holds a plain WebView as its first child.
		WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
		assertEquals(Constants.URL_SERVER + "/play/107", shadowOf(web).getLastLoadedUrl());
		assertTrue(new ShortcutDao(app).isExist("107")); // first day: added automatically
		controller.start().resume().visible();

		// The show and hide title buttons toggle each other's visibility.
		activity.findViewById(R.id.btn_show_title).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hide_title).getVisibility());
		activity.findViewById(R.id.hide_title).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_show_title).getVisibility());
		activity.findViewById(4).performClick(); // the title's share button
		PopupWindow share = popup();
		assertTrue(share instanceof PopupShare && share.isShowing());
		share.dismiss();

		// Reporting a game over needs a registered player with a token, as the game center would
		// have set up.
		registerPlayer();
		// The gameover URL carrying a score of 30 is consumed by the client, which returns true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lannolia://gameover?score=30"));
		Object bridge = shadowOf(web).getJavascriptInterface("GameObj");
		// setAccessible lets the reflected call go through even if the bridge's class is not
		// public.
		Method honour = bridge.getClass().getMethod("getGameHonour", String.class);
		honour.setAccessible(true);
		honour.invoke(bridge, (Object) null); // the page's answer
		idle();
		// The game over handling shows the end and rank dialog under the tag tag_end.
		GameEndAndRankFragment endDialog = (GameEndAndRankFragment) activity.getFragmentManager().findFragmentByTag("tag_end");
		final View end = endDialog.getView();
		// The rank text is filled only once the server's rank answer has arrived.
		waitFor(() -> ((TextView) end.findViewById(R.id.tv_my_rank)).getText().length() > 0);
		assertEquals("30", ((TextView) end.findViewById(R.id.tv_record)).getText().toString());
		assertEquals("我的排名 : 1", ((TextView) end.findViewById(R.id.tv_my_rank)).getText().toString());
		assertTrue(((ListView) end.findViewById(R.id.lv_ranking)).getAdapter().getCount() >= 1);

		// Continue both clears isShow and removes the fragment.
		end.findViewById(R.id.ib_ranking_continue).performClick();
		idle();
		assertFalse(endDialog.isShow);
		assertNull(activity.getFragmentManager().findFragmentByTag("tag_end"));
	}

	@Test
	public void gameRunsInCrosswalkWhenTheCoreIsInPlace() throws Exception {
		// When this file is present, the activity uses an XWalkView instead of a plain WebView.
		RandomAccessFile core = new RandomAccessFile(new File(app.getDir("xwalkcore", Context.MODE_PRIVATE), "libxwalkcore.so"), "rw");
		core.setLength(22019068); // the size CrosswalkUtil takes for a complete core
		core.close();
		GameRunActivity activity = Robolectric.buildActivity(GameRunActivity.class, gameIntent(game("105"))).create().get();
		// The XWalkView's own first child is the WebView that records the URL.
		XWalkView view = (XWalkView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
		assertEquals(Constants.URL_SERVER + "/play/105", shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void webPageShowsBannerPageAndItsGameLinkStartsTheGame() throws Exception {
		// A WebPage banner is handed to WebPageActivity under the extra "webpage".
		Banner banner = new Banner();
		banner.setName("本周精选");
		banner.setUrl(Constants.URL_SERVER + "/page/weekly");
		banner.setType(WebType.WebPage);
		WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class,
				new Intent(app, WebPageActivity.class).putExtra("webpage", banner)).setup().get();
		// Here the activity's content view is the WebView itself.
		WebView web = (WebView) shadowOf(activity).getContentView();
		assertEquals(banner.getUrl(), shadowOf(web).getLastLoadedUrl());

		// The first href in the served page is its game link; intercepting it starts
		// GameRunActivity with a Game whose url is that link, under "web_game".
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(banner.getUrl()));
		assertTrue(link.find());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameRunActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(link.group(1), ((Game) started.getParcelableExtra("web_game")).getUrl());
	}

	@Test
	public void gameCenterShowsBannersAndGamesLoadsMoreMenuAndDesktopShortcut() throws Exception {
		// setup runs create, start, resume and visible in turn.
		ActivityController<GameCenter> controller = Robolectric.buildActivity(GameCenter.class).setup();
		final GameCenter activity = controller.get();
		final GridView games = (GridView) activity.findViewById(R.id.view_game_list);
		final ViewPager banners = (ViewPager) ((ViewGroup) activity.findViewById(R.id.view_banner)).getChildAt(0);
		// Both lists are filled from the server: 8 games and 2 banners.
		waitFor(() -> games.getAdapter().getCount() == 8 && banners.getAdapter().getCount() == 2);
		final CanRefreshScrollView scroll = (CanRefreshScrollView) activity.findViewById(R.id.view_game_center);
		idle();
		scroll.scrollTo(0, 100000); // to the end: page 2, which is empty
		waitFor(() -> scroll.view_copyright.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ((View) activity.findViewById(R.id.pb_load_more).getParent()).getVisibility());

		// A file placed in the cache directory must be gone after the clear cache entry is used.
		File cached = new File(app.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());
		// The title menu and its entries have plain numeric ids: 2 opens the menu, 3 clears the
		// cache, 4 opens the personal center.
		activity.findViewById(2).performClick(); // title menu
		popup().getContentView().findViewById(3).performClick();
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		activity.findViewById(2).performClick();
		popup().getContentView().findViewById(4).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A new intent with launch_mode 4 and a game in JSON makes the game center start
		// GameRunActivity with that game under "game".
		controller.newIntent(new Intent().putExtra("launch_mode", 4).putExtra("jsonGame", GameUtils.game2Json(game("103"))));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameRunActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("103", ((Game) started.getParcelableExtra("game")).getGid());
	}

	@Test
	public void personalCenterShowsPlayerRenamesRefusesEmptyNameAndOpensTouristAndLogin() throws Exception {
		final PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		final TextView name = (TextView) activity.findViewById(R.id.tv_u_name);
		// The player's name shows once the load from the server has finished.
		waitFor(() -> name.getText().length() > 0);
		assertNotNull(activity.findViewById(R.id.btn_save)); // the tourist form

		activity.findViewById(R.id.rl_u_name).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.et_new_u_name)).setText("");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("昵称不能为空，请输入新昵称", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_new_u_name)).setText("新名字");
		dialog.findViewById(R.id.btn_ok).performClick();
		// A successful rename updates the label and shows a success toast.
		waitFor(() -> "新名字".equals(name.getText().toString()));
		assertEquals("更新资料成功", ShadowToast.getTextOfLatestToast());

		// The login link swaps the tourist form for the login form with its btn_login.
		activity.findViewById(R.id.tv_login).performClick();
		idle();
		assertNotNull(activity.findViewById(R.id.btn_login));
	}

	@Test
	public void desktopFolderListsGamesTapStartsLongPressDeletes() throws Exception {
		ShortcutDao shortcuts = new ShortcutDao(app);
		// Each game goes into both the game table and the shortcut table, so tapping its cell can
		// find it.
		for (String gid : new String[] { "107", "105" }) {
			new GameDao(app).add(game(gid));
			shortcuts.addGame(game(gid));
		}
		ShortcutListActivity activity = Robolectric.buildActivity(ShortcutListActivity.class).setup().get();
		idle();
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.page_recycler_view);
		assertEquals(9, grid.getAdapter().getItemCount()); // one 3x3 page: game center, 107, 105
		View cell = grid.findViewHolderForAdapterPosition(3).itemView; // row 0, column 1: 107
		assertEquals(game("107").getName(), ((TextView) cell.findViewById(R.id.text_name)).getText().toString());

		// Tapping a shortcut starts the game with launch_mode 4 and the game under "game".
		cell.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(4, started.getIntExtra("launch_mode", 0));
		assertEquals("107", ((Game) started.getParcelableExtra("game")).getGid());

		// A long press opens a popup whose delete button removes the shortcut; the 105 cell then
		// moves into position 3.
		cell.performLongClick();
		popup().getContentView().findViewById(R.id.btn_delete).performClick();
		idle();
		assertFalse(shortcuts.isExist("107"));
		assertEquals(2, shortcuts.queryAll().size());
		assertEquals(game("105").getName(), ((TextView) grid.findViewHolderForAdapterPosition(3).itemView
				.findViewById(R.id.text_name)).getText().toString());
	}

	/** A game as the stand-in server lists it. */
	private static Game game(String gid) throws Exception {
		// Fetches and parses the game list on every call, so each call returns a new Game that a
		// test may change without affecting other calls.
		for (Game game : GameUtils.json2GameList(new JSONObject(fetch(Constants.URL_GET_GAMES)))) {
			if (game.getGid().equals(gid)) {
				return game;
			}
		}
		// An unknown gid fails the test, with the gid as the message.
		throw new AssertionError(gid);
	}

	private Intent gameIntent(Game game) {
		return new Intent(app, GameRunActivity.class).putExtra("game", game).putExtra("launch_mode", 3);
	}

	/** The player registration that the game center does on start. */
	private void registerPlayer() throws Exception {
		// Only success matters: the user is stored locally and waitFor then checks that its token
		// is set.
		UserService.initUser(app, new Callback<User>() {
			public void onStart() {
			}

			public void onSuccess(Object user) {
				UserUtils.setLocalUser(app, (User) user);
			}

			public void onError(ErrorObject error) {
			}
		});
		waitFor(() -> !TextUtils.isEmpty(UserUtils.getLocalUser(app).getToken()));
	}

	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes the whole body a single token; an empty body makes next throw
		// NoSuchElementException.
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return text;
	}

	private PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	private static void idle() {
		// Advancing the clock by 50 ms also runs messages posted with a delay of up to 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs the main looper (where Volley answers arrive) until the condition holds, at most 10 s. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each idle, so one that already holds returns at once;
		// after 500 rounds the final assertTrue fails the test.
		for (int i = 0; i < 500 && !done.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@Test
	public void sdkViewsKeepOneBannerAdvanceOneRankFooterAndALoadErrorFooter() throws Exception {
		BannerView bannerView = new BannerView(app);
		Banner banner = new Banner();
		banner.setImage(Constants.URL_SERVER + "/img/banner.png");
		// The two banners are set before the first onResume; pausing afterwards must cancel the
		// advance that setBanners scheduled.
		bannerView.setBanners(Arrays.asList(banner, banner)); // before the first onResume
		bannerView.onResume();
		bannerView.onPause();
		Thread.sleep(3500); // past the advance that setBanners scheduled
		idle();
		// An item still at 0 after the wait shows that the pager never advanced.
		assertEquals(0, ((ViewPager) bannerView.getChildAt(0)).getCurrentItem());

		RankListView ranks = new RankListView(app);
		ranks.loadMore(true); // the footer is attached from the start
		// loadMore(true) must not add a second footer to the one that is already attached.
		assertEquals(1, ranks.getFooterViewsCount());

		CanRefreshScrollView scroll = new CanRefreshScrollView(app);
		LinearLayout content = new LinearLayout(app);
		// The scroll view finds its footer content through the ll_footer id, so the child needs
		// that id before onLoadMoreComplate runs.
		content.setId(R.id.ll_footer);
		scroll.addView(content);
		scroll.onLoadMoreComplate(true, true); // a failed load before any page made the footer
		assertEquals("请确认网络连接后上拉加载更多", ((TextView) scroll.findViewById(R.id.tv_load_more_pormat)).getText().toString());
	}

	@Test
	public void gameRowRecycledWhileItsIconLoadsKeepsTheNewGamesIcon() throws Exception {
		// The same scenario runs once for GameListAdapter and once for GamePlayedAdapter; the
		// query parameter makes each round's URLs distinct, so neither round can reuse the other's
		// loaded images.
		for (int i = 0; i < 2; i++) {
			Game pending = game("107"), shown = game("105");
			pending.setIcon(Constants.URL_SERVER + "/img/big.png?pending=" + i); // 480 px wide
			shown.setIcon(Constants.URL_SERVER + "/img/topbar.png?shown=" + i); // 360 px wide
			List<Game> games = Arrays.asList(pending, shown);
			BaseAdapter adapter = i == 0 ? new GameListAdapter(app, games) : new GamePlayedAdapter(app, games);
			// The 105 row is shown first so its 360 px icon is already loaded before the reuse.
			final View cached = adapter.getView(1, null, null);
			waitFor(() -> iconWidth(cached) == 360);
			// The 107 row starts loading the 480 px icon and is then reused for 105 before that
			// load finishes.
			View row = adapter.getView(0, null, null);
			adapter.getView(1, row, null);
			// A fresh 107 row shows when the 480 px icon has arrived; the reused row must still
			// show 105's 360 px icon.
			final View other = adapter.getView(0, null, null);
			waitFor(() -> iconWidth(other) == 480); // the pending icon has arrived
			assertEquals(360, iconWidth(row));
		}
	}

	private static int iconWidth(View row) {
		// Assumes the icon has been set as a BitmapDrawable; the cast fails on any other drawable.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_game_icon)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void endAndRankDialogsSurviveRecreationAndTheAdTimerEndsWithThem() throws Exception {
		// Only exceptions from threads whose names start with Timer are recorded, and the previous
		// handler is put back before the final assert.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] thrown = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = thread.getName().startsWith("Timer") ? e : thrown[0]);
		ActivityController<GameRunActivity> controller = Robolectric.buildActivity(GameRunActivity.class, gameIntent(game("107"))).setup();
		Bundle args = new Bundle();
		args.putParcelable("game", game("107"));
		args.putString("score", "30");
		args.putString("gameId", "107");
		args.putString("gameName", "水果消消乐");
		GameEndFragment end = new GameEndFragment(null);
		end.setArguments(args);
		end.show(controller.get().getFragmentManager(), "end");
		RankFragment rank = new RankFragment(controller.get());
		rank.setArguments(args);
		rank.show(controller.get().getFragmentManager(), "rank");
		// openResult adds the tag_end dialog next to the end and rank dialogs shown above.
		controller.get().openResult("30", null);
		idle();

		// recreate rebuilds the activity, so all three dialogs must come back with views under the
		// new activity.
		controller.recreate(); // a rotation
		idle();
		GameRunActivity activity = controller.get();
		assertNotNull(activity.getFragmentManager().findFragmentByTag("end").getView());
		assertNotNull(activity.getFragmentManager().findFragmentByTag("rank").getView());
		activity.getFragmentManager().findFragmentByTag("tag_end").getView().findViewById(R.id.ib_ranking_continue).performClick();
		idle();
		assertNull(activity.getFragmentManager().findFragmentByTag("tag_end"));
		// Real time is let pass because the ad popup is delayed, and its timer fires after the
		// dialog has closed.
		Thread.sleep(2200); // past the ad popup's delay
		idle();
		// The handler is restored before the assertion, so a failure does not leave it in place
		// for other tests.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertNull(thrown[0]);
	}

	@Test
	public void rankPagesLoadOnceFromTheLocalRanking() throws Exception {
		Game game = game("107");
		game.setGid("999"); // a game the server does not rank: the pages come from the local ranking
		List<RankUser> rows = new ArrayList<RankUser>();
		// 25 local rows with scores from 99 down to 75 at ranks 1 to 25.
		for (int i = 1; i <= 25; i++) {
			RankUser row = new RankUser();
			row.setHeadimgurl("");
			row.setNickname("玩家" + i);
			row.setScore(String.valueOf(100 - i));
			row.setRanking(i);
			rows.add(row);
		}
		new RankingDao(app, "999").addList(rows);
		GameRunActivity activity = Robolectric.buildActivity(GameRunActivity.class, gameIntent(game)).setup().get();
		activity.openResult("30", null); // adds the player's own row: 26
		idle();
		assertRows(26, (ListView) activity.getFragmentManager().findFragmentByTag("tag_end").getView().findViewById(R.id.lv_ranking));

		// Page 1 of the rank fragment's pager is checked for the same 26 rows.
		RankFragment rank = new RankFragment(activity);
		Bundle args = new Bundle();
		args.putString("gameId", "999");
		rank.setArguments(args);
		rank.show(activity.getFragmentManager(), "rank");
		idle();
		assertRows(26, (ListView) ((ViewPager) rank.getView().findViewById(R.id.viewpager_ranking)).getChildAt(1));
	}

	@Test
	public void renameAfterAFailedLoadAndAShortcutWithoutItsGameDoNotCrash() throws Exception {
		new ShortcutDao(app).addGame(game("103")); // in neither the game nor the preload table
		TestHost.stopServer();
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the player's load failed
		center.findViewById(R.id.rl_u_name).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.et_new_u_name)).setText("新名字");
		dialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));

		ShortcutListActivity folder = Robolectric.buildActivity(ShortcutListActivity.class).setup().get();
		idle();
		((RecyclerView) folder.findViewById(R.id.page_recycler_view)).findViewHolderForAdapterPosition(3).itemView.performClick();
		assertNull(shadowOf(folder).getNextStartedActivity());
		assertEquals("找不到该游戏", ShadowToast.getTextOfLatestToast());
	}

	/** Scrolls the rank list to its end while the next page loads, then checks that no page came twice. */
	private static void assertRows(int count, final ListView list) throws Exception {
		// The wrapped adapter counts only rank rows, not the list's header or footer views.
		final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() > 0);
		// 100 scrolls of 20 px reach the end of the list and trigger the next page load.
		for (int i = 0; i < 100; i++) {
			list.scrollListBy(20);
		}
		// After the expected count is reached, 300 ms plus an idle give a repeated page load time
		// to land; the exact count must still match.
		waitFor(() -> rows.getCount() >= count);
		Thread.sleep(300);
		idle();
		assertEquals(count, rows.getCount());
	}
}
