/*
 * Exercises the SDK's network services and local DAOs under Robolectric against the local HTTP
 * server that TestHost starts before each test; some tests stop it to force database fallback or
 * error paths. Each asynchronous call is given a Result recorder, and await and waitFor pump the
 * main looper until that recorder or a given condition reports done. The tests cover list loading
 * with database fallback, daily, category and top bar data, token, player and score flows, WiFi
 * preloading into web views, local ranking placement, and calls made while the server is down.
 */
package com.lannolia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.lannolia.TestHost;
import com.lannolia.ghost.crosswalk.ProLoadViewClient;
import com.lannolia.ghost.crosswalk.XApplication;
import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.db.PreLoadDao;
import com.lannolia.sdk.db.RankingDao;
import com.lannolia.sdk.entity.AccessToken;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GamePreload;
import com.lannolia.sdk.entity.GameResult;
import com.lannolia.sdk.entity.RankList;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.entity.TopBar;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.WebType;
import com.lannolia.sdk.entity.WiFiPreload;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.GameResultUtil;
import com.lannolia.sdk.entity.util.RankListUtils;
import com.lannolia.sdk.entity.util.UserUtils;
import com.lannolia.sdk.net.Add2DesktopService;
import com.lannolia.sdk.net.BannerService;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.DailyService;
import com.lannolia.sdk.net.GameCategoryService;
import com.lannolia.sdk.net.GameService;
import com.lannolia.sdk.net.OAuthService;
import com.lannolia.sdk.net.PreloadService;
import com.lannolia.sdk.net.RankService;
import com.lannolia.sdk.net.TopBarService;
import com.lannolia.sdk.net.UserService;
import com.lannolia.sdk.net.VerifyStatus;
import com.lannolia.sdk.receiver.NetworkChangeReciver;
import com.lannolia.sdk.service.WIFIPreloadGame;
import com.lannolia.sdk.service.WiFiPreloadService;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xwalk.core.XWalkView;

/** The sdk's services and DAOs against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataTest {
	/**
	 * Robolectric's application, fetched again for every test and used as the Context for every
	 * service and DAO.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Starting the server here means each test begins with it up; a test that needs failures
		// stops it itself.
		TestHost.startServer();
	}

	@Test
	public void listsComeFromServerThenFromDatabaseAndErrorsWithoutBoth() throws Exception {
		// With the server down and nothing stored yet, the daily list has no source at all, so the
		// recorder gets onError with a non-empty message and no value.
		TestHost.stopServer();
		DailyService daily = new DailyService(app);
		Result<Object> failed = new Result<Object>();
		daily.setCallback((Callback) failed);
		daily.getDailyGameList(false, 1);
		assertTrue(await(failed).error.getMsg().length() > 0);

		// The server comes back so the banner and game lists can be fetched and written to the
		// database.
		TestHost.startServer();
		BannerService banners = new BannerService(app);
		Result<Banner> fromNet = new Result<Banner>();
		banners.setCallback(fromNet);
		banners.getBannerList(false);
		assertEquals(2, ((List<?>) await(fromNet).value).size());
		final GameService games = new GameService(app);
		Result<Game> page = new Result<Game>();
		games.setCallback(page);
		games.getGameList(false, 1);
		assertEquals(8, ((List<?>) await(page).value).size());
		// The database write may land after the callback, so the test waits until the first page
		// of 20 holds all 8 games before it stops the server again.
		waitFor(() -> new GameDao(app).getGameList(1, 20).size() == 8);

		// From here the same service objects must answer from the database alone.
		TestHost.stopServer();
		Result<Banner> fromDb = new Result<Banner>();
		banners.setCallback(fromDb);
		banners.getBannerList(false);
		// There is no await here: the database answer has already reached the recorder by the time
		// getBannerList returns.
		List<Banner> stored = (List<Banner>) fromDb.value;
		// The stored banners keep both their server order and their WebType.
		assertEquals(WebType.Game, stored.get(0).getType());
		assertEquals(WebType.WebPage, stored.get(1).getType());
		Result<Game> pageFromDb = new Result<Game>();
		games.setCallback(pageFromDb);
		games.getGameList(false, 1);
		// The first stored game keeps its gid and its nested share info.
		Game game = ((List<Game>) pageFromDb.value).get(0);
		assertEquals("101", game.getGid());
		assertEquals("水果消消乐", game.getShareInfo().getTitle());
	}

	@Test
	public void dailyCategoriesTagsAndTopBar() throws Exception {
		DailyService daily = new DailyService(app);
		Result<Object> first = new Result<Object>();
		daily.setCallback((Callback) first);
		daily.getDailyGameList(false, 1);
		List<Game> rows = (List<Game>) await(first).value;
		assertEquals(Arrays.asList("今日推荐", "水果消消乐", "太空射击", "酷跑小子", "昨日热门", "宝石连连看", "坦克突击"),
				names(rows));
		assertEquals("daily", rows.get(4).getDescription());
		Result<Object> last = new Result<Object>();
		daily.setCallback((Callback) last);
		// Page 3 lies past the end of the daily data, so the call succeeds with an empty list
		// rather than reporting an error.
		daily.getDailyGameList(false, 3);
		assertTrue(((List<?>) await(last).value).isEmpty());

		GameCategoryService service = new GameCategoryService(app);
		Result<List<GameCategory>> categories = new Result<List<GameCategory>>();
		// This service takes its callback as an argument instead of through setCallback.
		service.getCategory(false, categories);
		GameCategory second = ((List<GameCategory>) await(categories).value).get(1);
		assertEquals("动作射击", second.getName());
		assertEquals("格斗", second.getCategoryTags().get(1).getName());
		// The lookups by id are checked only after the await, once getCategory has loaded the
		// categories and tags they search.
		assertEquals("跑酷", service.findCategoryTagById("12").getName());
		assertEquals(2, service.findCategoryById("2").getCategoryTags().size());
		Result<List<Game>> categoryGames = new Result<List<Game>>();
		// Category 2, page 1, with a page size of 20.
		service.getCategoryGame("2", 1, 20, false, categoryGames);
		assertEquals(Arrays.asList("太空射击", "坦克突击", "功夫小子", "街头对决"), names((List<Game>) await(categoryGames).value));
		Result<List<Game>> tagGames = new Result<List<Game>>();
		service.getCategoryTagGame("12", 1, 20, false, tagGames);
		assertEquals(Arrays.asList("酷跑小子", "城市跑酷"), names((List<Game>) await(tagGames).value));

		Result<List<TopBar>> bars = new Result<List<TopBar>>();
		// The top bar entry points at tag 11 and carries a png image URL.
		new TopBarService(app).getTopBar(false, bars);
		TopBar bar = ((List<TopBar>) await(bars).value).get(0);
		assertEquals("tag", bar.getImageable_type());
		assertEquals("11", bar.getImageable_id());
		assertTrue(bar.getImage().endsWith(".png"));
	}

	@Test
	public void tokenPlayerScoreAndRank() throws Exception {
		Result<AccessToken> token = new Result<AccessToken>();
		new OAuthService(app, token).getToken();
		// The fetched token is written to storage so that a second OAuthService can find it.
		AccessTokenUtils.writeAccessToken(app, (AccessToken) await(token).value);
		// held while valid: the second service answers at once, without the server
		Result<AccessToken> again = new Result<AccessToken>();
		new OAuthService(app, again).getToken();
		assertEquals(((AccessToken) token.value).getAccessToken(), ((AccessToken) again.value).getAccessToken());
		// The add-to-desktop settings reach the add2desktop preferences at some point after the
		// token calls, so the test waits for the key before reading them.
		waitFor(() -> app.getSharedPreferences("add2desktop", Context.MODE_PRIVATE).contains("add2desktop"));
		int[] counts = new Add2DesktopService(app).getPopupSetting();
		// Sorting makes the check independent of the order in which the counts are stored.
		Arrays.sort(counts);
		assertArrayEquals(new int[] {2, 5, 10}, counts);

		Result<User> registered = new Result<User>();
		// initUser registers a new player; saving it as the local user gives the later calls its
		// token.
		UserService.initUser(app, registered);
		User user = (User) await(registered).value;
		UserUtils.setLocalUser(app, user);
		assertFalse(UserUtils.getLocalUser(app).getToken().isEmpty());
		User renamed = new User();
		renamed.setNickName("新名字");
		Result<Boolean> updated = new Result<Boolean>();
		// updateUser takes the current user and a User that carries only the changed nickname.
		UserService.updateUser(app, user, renamed, updated);
		assertEquals(Boolean.TRUE, await(updated).value);
		Result<User> shown = new Result<User>();
		// Reading the player back from the server shows that the rename arrived and that the uid
		// did not change.
		UserService.showUser(app, UserUtils.getLocalUser(app), shown);
		assertEquals("新名字", ((User) await(shown).value).getNickName());
		assertEquals(user.getUid(), ((User) shown.value).getUid());

		Result<GameResult> put = new Result<GameResult>();
		// The gid and score are passed as strings; the result reports the highest score as a
		// float, so 990 comes back as 990f.
		GameResultUtil.putScore(app, "107", "990", put);
		assertEquals(990f, ((GameResult) await(put).value).getHighestScore(), 0f);
		Result<RankList> rank = new Result<RankList>();
		new RankService(app).getRankList("990", "107", 1, 20, rank);
		RankList list = (RankList) await(rank).value;
		// getRanking is 1-based, so the own row sits at index ranking - 1 of the first page; this
		// holds only while that rank is within the 20 rows fetched.
		RankUser me = list.getUserList().get(list.getRanking() - 1);
		assertEquals(1, me.getIsMe());
		assertEquals("新名字", me.getNickname());
		// The rank call also leaves the player's best score in the local ranking table for game
		// 107.
		assertEquals("990", new RankingDao(app, "107").getMyHighestScore());
	}

	@Test
	public void wifiPreloadFeedsAdPopupAndStopsWhenWifiGoes() throws Exception {
		// The preload services act only while WiFi is reported as connected.
		TestHost.setWifi(true);
		File core = new File(app.getDir("xwalkcore", Context.MODE_PRIVATE), "libxwalkcore.so");
		RandomAccessFile file = new RandomAccessFile(core, "rw");
		// Only the file's length matters here; the content stays empty.
		file.setLength(22019068);
		file.close();
		// Under Robolectric the XWalkView's first child is a WebView, whose shadow records the
		// URLs loaded into it.
		XWalkView view = new XWalkView(app, null);
		ProLoadViewClient client = new ProLoadViewClient(view);
		view.setResourceClient(client);
		// WIFIPreloadGame loads into the view and client registered in these XApplication slots.
		XApplication.setxWalkView(view);
		XApplication.setxWalkClient(client);
		final WebView web = (WebView) view.getChildAt(0);

		// Creating the service starts preloading the first game, 102.
		Robolectric.buildService(WIFIPreloadGame.class).create();
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/play/102"));
		// No ad game is stored until that page reports that it has finished.
		assertNull(new PreLoadDao(app).getAdGame());
		// the page's end marker: the game counts as preloaded and the next one loads
		shadowOf(web).getWebViewClient().onPageStarted(web, "lannolia://finishload", null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/play/106"));
		GamePreload ad = new PreLoadDao(app).getAdGame();
		assertEquals("102", ad.getGid());
		assertTrue(ad.getPopup().endsWith("popup.png"));

		// The game list must be loaded and stored before WiFiPreloadService starts, because the
		// backup view is expected to preload 101, the first stored game.
		Result<Game> page = new Result<Game>();
		GameService games = new GameService(app);
		games.setCallback(page);
		games.getGameList(true, 1);
		await(page);
		waitFor(() -> new GameDao(app).getGameList(1, 20).size() == 8);
		// A second view and client pair goes into the backup slots that WiFiPreloadService loads
		// into.
		XWalkView bak = new XWalkView(app, null);
		ProLoadViewClient bakClient = new ProLoadViewClient(bak);
		bak.setResourceClient(bakClient);
		XApplication.setxWalkViewbak(bak);
		XApplication.setxWalkClientbak(bakClient);
		Robolectric.buildService(WiFiPreloadService.class).create();
		// The load into the backup view is checked right after create, with no waiting.
		assertTrue(shadowOf((WebView) bak.getChildAt(0)).getLastLoadedUrl().endsWith("/play/101"));

		TestHost.setWifi(false);
		// The connectivity broadcast is delivered straight to the receiver, which, now that WiFi
		// is off, stops both preload services.
		new NetworkChangeReciver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Stopped services are read in order: WIFIPreloadGame first, then WiFiPreloadService.
		assertEquals(WIFIPreloadGame.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(WiFiPreloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Collects the game names in list order so that whole lists can be compared with assertEquals.
	 */
	private static List<String> names(List<Game> games) {
		String[] names = new String[games.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = games.get(i).getName();
		}
		return Arrays.asList(names);
	}

	/** Records the answer of one call. */
	private static class Result<T> implements Callback<T> {
		/**
		 * Holds the callback's Object argument unchanged; volatile so the polling in waitFor sees
		 * writes from whichever thread runs the callback.
		 */
		volatile Object value;
		volatile ErrorObject error;
		/**
		 * Set by both onSuccess and onError, so await ends on either outcome and the test then
		 * checks value or error.
		 */
		volatile boolean done;

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object result) {
			// value is written before done, so a poller that sees done also sees the value.
			value = result;
			done = true;
		}

		@Override
		public void onError(ErrorObject error) {
			this.error = error;
			done = true;
		}
	}

	/**
	 * Returns the same recorder, so a call can read .value or .error straight from await.
	 */
	private static <R extends Result<?>> R await(final R result) throws Exception {
		waitFor(() -> result.done);
		return result;
	}

	/** Runs the main looper (where Volley answers) until the condition holds, for at most 10 s. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep give roughly 10 s; the condition is checked only after an
		// idle, so even a condition that already holds costs one pass of the looper.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("no answer in time");
	}

	@Test
	public void rankingsKeepEachGameAndTheOwnRowAndPlaceAScore() throws Exception {
		// Two DAOs for different game ids show that rows are kept per game.
		RankingDao first = new RankingDao(app, "201");
		RankingDao second = new RankingDao(app, "202");
		List<RankUser> rows = new ArrayList<RankUser>();
		// Ranks 1 to 100 with scores from 999 down to 900.
		for (int i = 1; i <= 100; i++) {
			rows.add(rankUser(i, String.valueOf(1000 - i)));
		}
		// Index 99 is rank 100 with score 900, marked as the player's own row.
		rows.get(99).setIsMe(1);
		first.addList(rows);
		assertEquals(0, second.getCount());
		// the own row holds rank 100 and a better score moves it up
		new RankService(app).getRankListFromNative("950.5", "201", 1, 20);
		assertEquals(50, first.getMyRanking());

		RankUser low = rankUser(2, "5");
		// sort rewrites the ranking fields of the RankUser objects themselves, so the test keeps a
		// reference to a row and reads it afterwards.
		RankListUtils.sort(new ArrayList<RankUser>(Arrays.asList(rankUser(1, "10"), low, rankUser(3, "30"))));
		assertEquals(1, low.getRanking());
		RankUser high = rankUser(2, "1500");
		RankListUtils.sort(new ArrayList<RankUser>(Arrays.asList(rankUser(1, "999"), high, rankUser(3, "997"))));
		assertEquals(1, high.getRanking());
	}

	@Test
	public void tokenFailuresBannersByCallbackAndStatusWithoutChannelAnswer() throws Exception {
		// With the server down, the three preload calls are started together and awaited together;
		// await ends on either success or error.
		TestHost.stopServer();
		Result<GamePreload> game = new Result<GamePreload>();
		new PreloadService().getPreloadGame(app, game);
		Result<WiFiPreload> modified = new Result<WiFiPreload>();
		new PreloadService().getModifyGame(app, modified);
		Result<WiFiPreload> data = new Result<WiFiPreload>();
		new PreloadService().getPreloadData(app, data);
		await(game);
		await(modified);
		await(data);

		TestHost.startServer();
		Result<Banner> banners = new Result<Banner>();
		// This constructor takes the callback directly instead of through setCallback.
		new BannerService(app, banners).getBannerList(false);
		assertEquals(2, ((List<?>) await(banners).value).size());
		final Boolean[] status = new Boolean[1];
		// The test waits only for some answer from VerifyStatus, whatever its value.
		VerifyStatus.requestVerifyStatus(app, flag -> status[0] = flag);
		waitFor(() -> status[0] != null);
	}

	/**
	 * Builds a row with only its ranking and score set, enough for the ranking DAO and the sort.
	 */
	private static RankUser rankUser(int ranking, String score) {
		RankUser user = new RankUser();
		user.setRanking(ranking);
		user.setScore(score);
		return user;
	}
}
