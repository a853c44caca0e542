/*
 * Serves the game list in pages of 20, either from the network or from the local database. An
 * empty page in the database falls back to the network. Each network page goes to the callback
 * first and is then written to the database on a background thread. Page 1 wipes the stored list
 * before adding, so the network pages 1, 2 and 3 leave 60 games stored. The same DAO also records
 * and returns recently played games.
 */
package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.GameUtils;
import com.lannolia.sdk.entity.util.VolleyErrorHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏管理，用于获取游戏列表信息
 * 
 */
public class GameService extends BaseService<Game> {

	/**
	 * 每页展示20个游戏
	 */
	private final int PER_PAGE = 20;

	public GameService(Context context) {
		super(context);
		mBaseDao = new GameDao(context);
	}

	public GameService(Context context, Callback<Game> callback) {
		super(context, callback);
		mBaseDao = new GameDao(context);
	}

	/**
	 * 获取游戏列表
	 * 
	 * @param isNetwork
	 *            是否从网络获取
	 * @param page
	 *            需要获取的游戏列表页码
	 */
	public void getGameList(boolean isNetwork, int page) {
		mCallback.onStart();
		if (isNetwork) {
			getGameListFromNet(page);
		} else {
			List<Game> games = getGameListFromDb(page);
			// A page with no cached games, such as one past the end of the stored data, is fetched
			// online instead.
			if (games.size() < 1) {
				getGameListFromNet(page);
			} else {
				isLoading = false;
				mCallback.onSuccess(games);
			}
		}
	}

	/**
	 * 从数据库获取游戏列表，设计PER_PAGE
	 * 
	 * @param page
	 *            需要获取的游戏列表页码
	 * @return
	 */
	protected List<Game> getGameListFromDb(int page) {
		// The DAO gets both the page number and the page size, so it can find the right slice of
		// rows.
		return ((GameDao)mBaseDao).getGameList(page, PER_PAGE);
	}

	/**
	 * 从网络获取游戏列表，设计PER_PAGE
	 * 
	 * @param page
	 *            需要获取的游戏列表页码
	 */
	private void getGameListFromNet(final int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenUtils
				.readAccessToken(mContext).getAccessToken());
		params.put("page", String.valueOf(page));
		params.put("per_page", String.valueOf(PER_PAGE));
		params.put("version", Constants.VERSION);
		String url = Constants.URL_GET_GAMES;
		VolleyListener listener = new VolleyListener() {

			@Override
			public void onError(VolleyError error) {
				isLoading = false;
				mCallback.onError(VolleyErrorHandler
						.wrap2ErrorObject(error));
			}

			@Override
			public void onComplete(JSONObject result) {
				isLoading = false;
				List<Game> gameList = GameUtils.json2GameList(result);
				mCallback.onSuccess(gameList);
				// Storing happens after the callback, so the caller gets the page before any
				// database work.
				updateGameList(gameList, page);
			}

		};
		getJsonRequest(url, params, listener);

	}

	/**
	 * 更新游戏列表，如果是第一页的数据，将清空本地游戏列表
	 * @param gameList 当前页的游戏列表
	 * @param page 当前页码
	 */
	public void updateGameList(final List<Game> gameList, final int page) {
		// The database write runs off the response thread and is not awaited, so it may finish
		// after the callback has already returned.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A fresh first page replaces the cached list. Other pages are appended, which is
				// why pages should be loaded starting from 1.
				if (page == 1) {
					mBaseDao.clean();
				}
				mBaseDao.addList(gameList);
			}
		}).start();

	}

	/**
	 * 获取最后使用的#count个游戏列表
	 * 
	 * @param count
	 *            最后使用游戏的个数
	 * @return 返回最后使用的#count个游戏列表
	 */
	public List<Game> getHistory(int count) {
		// Reads only from the local database. The count limits how many recently used games come
		// back.
		return ((GameDao)mBaseDao).getHistoryGames(count);
	}

	/**
	 * 根据游戏id标记游戏为最后使用游
	 * @param game Game
	 */
	public void addHistory(Game game) {
		((GameDao)mBaseDao).addHistory(game);
	}
}
