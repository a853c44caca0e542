/*
 * Runs an HTML5 game in whichever web view the init hooks created, either the Crosswalk view or
 * the system WebView. loadUrl, state saving and teardown all go to whichever view exists. The game
 * is controlled by "javascript:" URLs that call the page's lannolia_game object. The page answers
 * through the GameObj bridge. At game over, onGameOver stores the score and asks the page for its
 * honour. The page's getGameHonour callback then opens GameEndAndRankFragment. Continue closes
 * that dialog and restarts the game. On creation the activity also adds a desktop shortcut,
 * rate-limited by counters in SharedPreferences, and it reports play statistics.
 */
package com.lannolia.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lannolia.ghost.constant.ThirdConstants;
import com.lannolia.ghost.crosswalk.XViewClient;
import com.lannolia.ghost.impl.CallBack;
import com.lannolia.ghost.service.CrosswalkDecompressService;
import com.lannolia.ghost.service.CrosswalkDownloadService;
import com.lannolia.ghost.ui.CrosswalkWebview;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.ghost.wv.MyWebViewClient;
import com.lannolia.ghost.wv.WebViewFactory;
import com.lannolia.sdk.R;
import com.lannolia.sdk.db.ShortcutDao;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GameResult;
import com.lannolia.sdk.entity.WebType;
import com.lannolia.sdk.net.CommitAnalysis;
import com.lannolia.sdk.net.CommitStats;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.view.CommonTitleAnimView;
import com.lannolia.sdk.view.PopupShare;

import org.xwalk.core.XWalkNavigationHistory;

public final class GameRunActivity extends WebViewActivity implements
		View.OnClickListener, GameEndAndRankFragment.OnGameEndClickListener,
		CallBack {

	/**
	 * Integer launch mode from the intent; the value 4 enables the leave-to-home behaviour in
	 * onWindowFocusChanged.
	 */
	public static final String LAUNCH_MODE = "launch_mode";
	/**
	 * Also the argument key under which the end dialog finds the Game.
	 */
	public static final String TAG_EXTRA = "game";
	public static final String TAG_WEB_EXTRA = "web_game";

	private FrameLayout rootView;
	private ImageButton btn_show_title = null;
	private CommonTitleAnimView mTitleView = null;
	private View hideTitle = null;
	private PopupShare popupShare = null;

	private Game mGame = null;
	private GameResult gameResult = null;
	private String score = "";
	private GameEndAndRankFragment gameEndFragment = null;

	private boolean isPausing = false;
	private long mFirstBackTime = 0;

	private CrosswalkWebview mXWalkView;
	private WebView mSysWebView;

	private int launchMode;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a re-creation the framework has restored a showing end dialog; it is the one to
		// reuse and close.
		gameEndFragment = (GameEndAndRankFragment) getFragmentManager().findFragmentByTag("tag_end");

		// Must run before initWebView, because the R.id.webview container only exists once this
		// layout is inflated.
		initView();

		// 第一步初始化webview
		initWebView();

		// 第二步加载数据
		setWebViewData(savedInstanceState);

		CommitStats.commitGameStats(this, mGame.getGid());

		UmengStatistics.sendStatisticsByEventid(GameRunActivity.this,
				"play_count", mGame.getName());

		Logger.showI("玩一局");

		autoAddDesktop();
	}

	@Override
	protected void onResume() {
		// The page is told to resume before the base class resumes; onPause likewise pauses the
		// page before delegating.
		resumeGame();
		super.onResume();
	}

	@Override
	protected void onPause() {
		pauseGame();
		super.onPause();
	}

	private void initView() {
		rootView = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.mrq_game_run, null);
		setContentView(rootView);
		rootView.setOnClickListener(this);

		btn_show_title = (ImageButton) findViewById(R.id.btn_show_title);
		btn_show_title.setOnClickListener(this);

		mTitleView = new CommonTitleAnimView(this);
		setTitleViewParams();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		// Added after the inflated layout, so the title bar is drawn above the game, pinned to the
		// top.
		rootView.addView(mTitleView, layoutParams);

		hideTitle = findViewById(R.id.hide_title);
		hideTitle.setOnClickListener(this);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		FrameLayout webviewContainer = (FrameLayout) findViewById(R.id.webview);
		// The Crosswalk view wins when both exist; when neither exists nothing is attached.
		if (mXWalkView != null) {
			webviewContainer.addView(mXWalkView, params);
			// The page scripts sent from onPageFinished and onGameOver reach this object under the
			// name "GameObj".
			mXWalkView.addJavascriptInterface(new GameObj(), "GameObj");
			Logger.showI("xwalkview加载网页");
		} else if (mSysWebView != null) {
			webviewContainer.addView(mSysWebView, params);
			mSysWebView.addJavascriptInterface(new GameObj(), "GameObj");
			Logger.showI("webview加载网页");
		}
	}

	@Override
	protected void processIntent() {

		launchMode = getIntent().getIntExtra(LAUNCH_MODE, 0);
		mGame = getIntent().getParcelableExtra(TAG_EXTRA);
		// Falls back to the web-game extra; if both extras are missing mGame stays null and the
		// later getGid and getName calls throw.
		if (mGame == null) {
			mGame = getIntent().getParcelableExtra(TAG_WEB_EXTRA);
		}
	}

	/**
	 * 设置标题的基础信息
	 */
	private void setTitleViewParams() {
		mTitleView.setParams(getWebTitle(),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Hides the title without resuming, so the game stays paused while the
						// share popup is open.
						hideTitle(false);

						switch (view.getId()) {
						case CommonTitleAnimView.FLAG_ID_IB_SHARE:
							// A non-null tag makes onShare use offset 0 instead of minus the
							// screen height.
							rootView.setTag(0);
							onShare(rootView);
							break;
						}

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True consumes the key; only the default branch lets the base class handle it.
		boolean result = true;

		// Back first steps back through the web view's history; only when neither view can go back
		// does the double-press exit logic apply.
		if (mXWalkView != null && keyCode == KeyEvent.KEYCODE_BACK
				&& mXWalkView.getNavigationHistory().canGoBack()) {
			mXWalkView.getNavigationHistory().navigate(
					XWalkNavigationHistory.Direction.BACKWARD, 1);// 跳转到前一页
		}
		else if (mSysWebView != null && keyCode == KeyEvent.KEYCODE_BACK
				&& mSysWebView.canGoBack()) {
			mSysWebView.goBack();
		}
		else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (popupShare != null && popupShare.isShowing()) {
					popupShare.dismiss();
				} else {
					// Two presses within 2000 ms exit: a first press at 10000 ms stores that time;
					// a second at 11500 ms gives 1500, so the activity finishes; a second at 12500
					// ms gives 2500, which restarts the window with a new toast.
					if (System.currentTimeMillis() - mFirstBackTime > 2000L) {
						mFirstBackTime = System.currentTimeMillis();
						ToastUtil
								.toastLong(GameRunActivity.this, "再按一次退出游戏");
					} else {
						GameRunActivity.this.finish();
					}
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				if (mTitleView.isShow()) {
					hideTitle(true);
				} else {
					showTitle();
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return result;

	}

	@Override
	public void onClick(View v) {
		if (v == btn_show_title) {
			showTitle();
		} else if (v == hideTitle) {
			hideTitle(true);
		}
	}

	@SuppressLint("InlinedApi")
	private void autoAddDesktop() {
		SharedPreferences sp = getSharedPreferences(
				"autoDesktop", Context.MODE_PRIVATE);
		// count is how many shortcuts were added through this path; firstTime is the stored time
		// of the first launch.
		int count = sp.getInt("count", 0);
		long firstTime = sp.getLong("firstTime", 0L);
		long now = System.currentTimeMillis();
		// Turns firstTime into elapsed milliseconds; on the first run the stored 0 stays 0, so the
		// first-day window applies; if the clock reads earlier than the stored time, the store is
		// reset to now and the raw timestamp matches no window.
		if (firstTime != 0 && now >= firstTime) {
			firstTime = now - firstTime;
		} else {
			sp.edit().putLong("firstTime", now).apply();
		}

		if (TextUtils.isEmpty(mGame.getGid())) {
			return;
		}

		ShortcutDao dao = new ShortcutDao(this);
		if (dao.isExist(mGame.getGid())) {
			return;
		}

		// 86,400,000 ms, well within int range.
		final int day = 24 * 3600 * 1000;

		// The caps are cumulative: up to 2 adds within the first day, 4 by day two, 5 by day three
		// and 6 by day four, and none after that; for example, at 30 hours with count 3 the second
		// clause holds (3 < 4).
		if ((firstTime <= day && count < 2)
				|| (firstTime > day
						&& firstTime <= 2 * day && count < 4)
				|| (firstTime > 2 * day
						&& firstTime <= 3 * day && count < 5)
				|| (firstTime > 3 * day
						&& firstTime <= 4 * day && count < 6)) {
			if (dao.addGame(mGame)) {
				ToastUtil.toastShort(this, "桌面图标添加成功");
			} else {
				ToastUtil.toastShort(this, "桌面图标添加失败");
			}

			CommitStats.commitDesktopStats(this, mGame.getGid());
			UmengStatistics.notifyUmeng(this, launchMode, mGame.getName(), ThirdConstants.DESKCION_YES, "添加了快捷图标");

			// The counter grows even when addGame failed, so a failed attempt still uses up quota.
			sp.edit().putInt("count", count + 1).apply();
		}
	}

	@SuppressWarnings("deprecation")
	public void openResult(String score, String gameHonour) {
		// Reuses the dialog restored in onCreate or made earlier, so its show counter accumulates
		// across rounds; only the arguments are replaced each time.
		if (gameEndFragment == null) {
			gameEndFragment = new GameEndAndRankFragment(this, this);
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable(TAG_EXTRA, mGame);
		bundle.putString("score", score);
		bundle.putString("gameHonour", gameHonour);
		bundle.putInt(LAUNCH_MODE, launchMode);
		gameEndFragment.setArguments(bundle);
		// The tag matches the lookup in onCreate that finds the dialog again after re-creation.
		gameEndFragment.show(getFragmentManager(), "tag_end");
	}

	public void closeResult() {
		// Requires openResult to have run at least once; otherwise gameEndFragment is null.
		gameEndFragment.dismiss();
	}

	public void openRank() {

	}

	public void closeRank() {

	}

	/**
	 * 继续
	 */
	private void playAgain() {
		btn_show_title.setVisibility(View.VISIBLE);
		loadUrl("javascript:lannolia_game.home();");
	}

	/**
	 * 暂停游戏
	 */
	private void pauseGame() {
		isPausing = true;
		loadUrl("javascript:lannolia_game.pause();");
	}

	/**
	 * 恢复游戏
	 */
	public void resumeGame() {
		isPausing = false;
		loadUrl("javascript:lannolia_game.resume();");
	}

	/**
	 * 删除游戏失败浮层
	 */
	private void removeGameOver() {
		loadUrl("javascript:lannolia_game.removeGameover();");
	}

	private void showTitle() {
		pauseGame();
		mTitleView.show();
		btn_show_title.setVisibility(View.GONE);
		hideTitle.setVisibility(View.VISIBLE);
	}

	private void hideTitle(boolean isResumeGame) {
		if (isResumeGame) {
			resumeGame();
		}
		mTitleView.hide();
		btn_show_title.setVisibility(View.VISIBLE);
		hideTitle.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(String url) {

	}

	@Override
	public void onPageFinished(View view, String url) {
			// Asks the page to pass its globals gameId, gameTitle, gameIcon and gameLink to
			// GameObj.getGameInfo, which overwrites the matching mGame fields.
			loadUrl("javascript:GameObj.getGameInfo(gameId,gameTitle,gameIcon,gameLink);");

			btn_show_title.setVisibility(View.GONE);
			btn_show_title.setVisibility(View.VISIBLE);


	}

	@Override
	public void onReceivedError(int errorCode, String description,
			String failingUrl) {

	}

	@Override
	public void onShare(View view) {
		if (popupShare == null) {
			popupShare = new PopupShare(GameRunActivity.this);
		}
		Object tag = view.getTag();
		int offsetY = 0;
		// Views without a tag get an offset of minus the screen height, and views tagged from the
		// title bar get 0.
		if (tag == null) {
			offsetY = -DisplayUtils.SCREEN_HEIGHT_PIXELS;
		}
		popupShare.showAtLocation(view, Gravity.BOTTOM, 0, offsetY);
		// Uses the share info from the result last delivered by the end dialog's share button, and
		// the game's own info otherwise.
		popupShare.setShareInfo(gameResult == null ? mGame.getShareInfo()
				: gameResult.getShareInfo());
	}

	/**
	 * 游戏结束了
	 * 
	 * @param score
	 *            分数
	 */
	@Override
	public void onGameOver(String score) {
		// Stored for GameObj.getGameHonour; the result dialog opens only when the page answers the
		// request sent below.
		this.score = score;
		btn_show_title.setVisibility(View.GONE);
		loadUrl("javascript:GameObj.getGameHonour(gameHonour)");

		removeGameOver();
		UmengStatistics.sendStatisticsByEventid(GameRunActivity.this,
				"played_count", mGame.getName());

		Logger.showI("玩一局玩完了");
	}

	@Override
	public void onContinue(GameResult result) {
		closeResult();
		playAgain();
		UmengStatistics.sendStatisticsByEventid(GameRunActivity.this,
				"play_count", mGame.getName());
		Logger.showI("玩一局");
	}

	/**
	 * 游戏失败的浮层的分享
	 */
	@Override
	public void onShare(GameResult result, View view) {
		// Stored so the shared onShare(View) picks this result's share info over the game's.
		gameResult = result;
		onShare(view);
	}

	@Override
	protected WebType getWebType() {
		return mGame.getType();
	}

	@Override
	protected String getUrl() {
		return mGame.getUrl();
	}

	@Override
	protected String getWebTitle() {
		return mGame.getTitle();
	}

	@Override
	protected int getOrientation() {
		return mGame.getOrientation();
	}

	@Override
	protected void setWebViewData(Bundle savedInstanceState) {
		// A saved state restores the web view's history; otherwise the game URL loads fresh.
		if (savedInstanceState != null) {
			if (mXWalkView != null) {
				mXWalkView.restoreState(savedInstanceState);
			} else if (mSysWebView != null) {
				mSysWebView.restoreState(savedInstanceState);
			}
		} else {
			loadUrl(getUrl());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mXWalkView != null) {
			mXWalkView.saveState(outState);
		} else if (mSysWebView != null) {
			mSysWebView.saveState(outState);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mXWalkView != null) {
			mXWalkView.stopLoading();
		} else if (mSysWebView != null) {
			mSysWebView.stopLoading();
		}
	}

	@Override
	protected void onDestroy() {

		if (mXWalkView != null) {
			mXWalkView.onDestroy();
		}
		if (mSysWebView != null) {
			mSysWebView.destroy();
		}

		// Reports how many times the end dialog was shown, or 0 if it was never created.
		if (gameEndFragment == null) {
			CommitAnalysis.commitGameAnalysis(this, mGame.getGid(), 0);
		} else {
			CommitAnalysis.commitGameAnalysis(this, mGame.getGid(),
					gameEndFragment.getGameOverTimes());
		}

		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

		boolean isScreenOn = pm.isScreenOn();

		// In launch mode 4, losing focus while the screen is on sends the user to the home screen
		// and finishes. The check on the end dialog skips this while that dialog is showing.
		if (launchMode == 4) {
			if (gameEndFragment != null && !gameEndFragment.isShow) {
				if (!hasFocus && isScreenOn) {
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
					finish();
				}
			}

		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 处理一些和游戏有关的交互
	 */
	private final class GameObj {
		@JavascriptInterface
		@org.xwalk.core.JavascriptInterface
		public void getGameInfo(String gameId, String gameTitle, String gameIcon,
				String gameLink) {
			// Called from page script; with the system WebView such bridge methods run on a thread
			// other than the UI thread.
			mGame.setGid(gameId);
			mGame.setName(gameTitle);
			mGame.setIcon(gameIcon);

			mGame.setUrl(gameLink);
		}

		@JavascriptInterface
		@org.xwalk.core.JavascriptInterface
		public void getGameHonour(String gameHonour) {
			// Pairs the page's honour with the score stored by onGameOver.
			openResult(score, gameHonour);
		}
	}

	@Override
	public CrosswalkWebview initCrosswalk() {
		super.initCrosswalk();

		mXWalkView = new CrosswalkWebview(this, this);

		XViewClient xwClient = new XViewClient(mXWalkView);
		xwClient.setSDKCallbackListener(this);

		mXWalkView.setResourceClient(xwClient);

		// Once the Crosswalk view exists, the download and decompress services are stopped.
		stopService(new Intent(this, CrosswalkDownloadService.class));
		stopService(new Intent(this, CrosswalkDecompressService.class));

		// The view is kept in mXWalkView and the method returns null, so other code reaches it
		// only through that field; initSysWebView follows the same pattern.
		return null;
	}

	@Override
	public WebView initSysWebView() {
		super.initSysWebView();

		WebViewFactory viewFactory = new WebViewFactory(this);
		mSysWebView = viewFactory.getWebView();

		MyWebViewClient myWebViewClient = new MyWebViewClient();
		myWebViewClient.setSDKCallbackListener(this);
		mSysWebView.setWebViewClient(myWebViewClient);

		return null;
	}

	@Override
	public void loadCrosswalk() {
		super.loadCrosswalk();

		CrosswalkUtil util = new CrosswalkUtil(GameRunActivity.this);
		util.loadCrosswalk();
	}

	/**
	 * 视图已经加载完成，如果是xwalkview，可以做一些更新视图的操作
	 */
	@Override
	public void onXWalkReady() {

	}

	/**
	 * Goes to whichever view exists; if neither was created the call does nothing.
	 */
	private void loadUrl(String url) {
		if (mXWalkView != null) {
			mXWalkView.load(url, null);
		} else if (mSysWebView != null) {
			mSysWebView.loadUrl(url);
		}
	}

}
