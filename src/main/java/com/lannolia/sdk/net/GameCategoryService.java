/*
 * Serves game categories with their tags, and the paged games of a category or a tag. Unless told
 * to use the network, it reads the local database first; otherwise it issues a GET and stores the
 * answer. Three DAOs share one context: mBaseDao holds categories, mTagDao holds tags looked up by
 * cid or ctid, and mGameDao holds games per category or tag. Every request carries the access
 * token and version from baseParams, and each callback gets onStart before its result.
 */
package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.db.GameCategoryDao;
import com.lannolia.sdk.db.GameCategoryTagDao;
import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.CategoryUtils;
import com.lannolia.sdk.entity.util.GameUtils;
import com.lannolia.sdk.entity.util.VolleyErrorHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏分类: the categories with their tags, and the games of a category or of a tag, from the
 * local database or from the network. Each call takes its own callback.
 */
public class GameCategoryService extends BaseService<GameCategory> {

	private GameCategoryTagDao mTagDao;
	private GameDao mGameDao;

	public GameCategoryService(Context context) {
		super(context);
		mBaseDao = new GameCategoryDao(context);
		mTagDao = new GameCategoryTagDao(context);
		mGameDao = new GameDao(context);
	}

	/**
	 * With isNetwork false, the stored categories are tried first; none falls back to the
	 * network, whose list then replaces the stored one.
	 */
	public void getCategory(boolean isNetwork,
			final Callback<List<GameCategory>> callback) {
		callback.onStart();
		if (!isNetwork) {
			List<GameCategory> list = ((GameCategoryDao) mBaseDao).findAll();
			if (list.size() > 0) {
				// Tags are stored in their own table, so each stored category is given its tags by
				// cid before the list is returned.
				for (GameCategory category : list) {
					category.setCategoryTag(mTagDao.findByCid(category.getCid()));
				}
				callback.onSuccess(list);
				return;
			}
		}
		// Reached when isNetwork is true or the database holds no categories.
		getJsonRequest(Constants.URL_GET_CATEGORY, baseParams(),
				new VolleyListener() {

					@Override
					public void onError(VolleyError error) {
						callback.onError(VolleyErrorHandler.wrap2ErrorObject(error));
					}

					@Override
					public void onComplete(JSONObject result) {
						List<GameCategory> list = CategoryUtils
								.json2CategoryList(result);
						// The list goes to the caller before anything is written, so if onSuccess
						// throws, nothing is stored.
						callback.onSuccess(list);
						// Both tables are cleared before the insert so that entries the server
						// dropped do not remain; an empty answer therefore empties the stored
						// categories and tags.
						mBaseDao.clean();
						mTagDao.clean();
						mBaseDao.addList(list);
						for (GameCategory category : list) {
							mTagDao.addList(category.getCategoryTags());
						}
					}
				});
	}

	/**
	 * Reads the local database only, so it finds only categories that a network answer to
	 * getCategory has already stored.
	 */
	public GameCategory findCategoryById(String cid) {
		return ((GameCategoryDao) mBaseDao).findCategoryById(cid);
	}

	/**
	 * Like findCategoryById, this finds only tags stored from an earlier network answer.
	 */
	public GameCategoryTag findCategoryTagById(String ctid) {
		return mTagDao.findByCtid(ctid);
	}

	public void getCategoryGame(String cid, int page, int perPage,
			boolean isNetwork, Callback<List<Game>> callback) {
		getGames(false, cid, page, perPage, isNetwork, callback);
	}

	public void getCategoryTagGame(String ctid, int page, int perPage,
			boolean isNetwork, Callback<List<Game>> callback) {
		getGames(true, ctid, page, perPage, isNetwork, callback);
	}

	/**
	 * One page (1-based) of a category's or a tag's games: the stored page first unless
	 * isNetwork, else (or when it is empty) the network's, which is then stored.
	 */
	private void getGames(final boolean isTag, final String id, int page,
			int perPage, boolean isNetwork, final Callback<List<Game>> callback) {
		callback.onStart();
		if (!isNetwork) {
			List<Game> games = isTag ? mGameDao.findByCategoryTag(id, page,
					perPage) : mGameDao.findByCategory(id, page, perPage);
			// An empty stored page, including one past the end, falls through to the network.
			if (games.size() > 0) {
				callback.onSuccess(games);
				return;
			}
		}
		Map<String, String> params = baseParams();
		// The parameter name follows the kind of id, ctid for a tag and cid for a category,
		// matching the URL chosen below.
		params.put(isTag ? "ctid" : "cid", id);
		params.put("page", String.valueOf(page));
		params.put("per_page", String.valueOf(perPage));
		getJsonRequest(isTag ? Constants.URL_GET_GAMES_CATEGORYTAG
				: Constants.URL_GET_GAMES_CATEGORY, params, new VolleyListener() {

			@Override
			public void onError(VolleyError error) {
				callback.onError(VolleyErrorHandler.wrap2ErrorObject(error));
			}

			@Override
			public void onComplete(JSONObject result) {
				List<Game> games = GameUtils.json2GameList(result);
				callback.onSuccess(games);
				// Unlike getCategory, nothing is cleared first; the page is added to what the DAO
				// already holds for that id.
				if (isTag) {
					mGameDao.addCategoryTagGameList(id, games);
				} else {
					mGameDao.addCategoryGameList(id, games);
				}
			}
		});
	}

	/**
	 * The token is read again on every call, so a token saved after construction is used by the
	 * next request.
	 */
	private Map<String, String> baseParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenUtils
				.readAccessToken(mContext).getAccessToken());
		params.put("version", Constants.VERSION);
		return params;
	}
}
