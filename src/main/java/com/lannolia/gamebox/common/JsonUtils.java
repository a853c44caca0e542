/*
 * Turns server JSON into the app's entities (token, game page, games, banners, review status,
 * preload lists) and serializes a Game back into the same shape parse2Game reads. parse2Games
 * hands each element of the games array to parse2Game, so one malformed game fails the whole page.
 * Required fields use get*, which throw JSONException when absent, while optional ones use opt*,
 * which fall back to empty strings, zero or null.
 */
package com.lannolia.gamebox.common;

import android.content.Context;

import com.lannolia.gamebox.entity.AccessToken;
import com.lannolia.gamebox.entity.Banner;
import com.lannolia.gamebox.entity.Game;
import com.lannolia.gamebox.entity.GamePageDetail;
import com.lannolia.gamebox.entity.Share;
import com.lannolia.gamebox.entity.WiFiPreload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static AccessToken parse2Token(JSONObject jsonObject) throws JSONException {
        AccessToken token = new AccessToken();
        token.setAccessToken(jsonObject.optString("access_token"));
        token.setType(jsonObject.optString("token_type"));
        token.setExpiresIn(jsonObject.optLong("expires_in"));
        // expires_in is treated as seconds and turned into an absolute millisecond deadline: 7200
        // read at time T gives T + 7200000; a missing value gives 0, so the deadline is the
        // current time.
        token.setExpiresTime((jsonObject.optLong("expires_in") * 1000) + System.currentTimeMillis());
        return token;
    }

    public static GamePageDetail parse2Games(Context context, JSONObject jsonObject) throws JSONException {
        GamePageDetail pageDetail = new GamePageDetail();
        // All six paging fields are required ints; any missing or non-numeric one throws before
        // the games are parsed.
        pageDetail.setTotal(jsonObject.getInt("total"));
        pageDetail.setPer_page(jsonObject.getInt("per_page"));
        pageDetail.setCurrent_page(jsonObject.getInt("current_page"));
        pageDetail.setLast_page(jsonObject.getInt("last_page"));
        pageDetail.setFrom(jsonObject.getInt("from"));
        pageDetail.setTo(jsonObject.getInt("to"));
        JSONArray jsonArray = jsonObject.getJSONArray("games");
        int len = jsonArray.length();
        List<Game> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            list.add(parse2Game(context, jsonArray.getJSONObject(i)));
        }
        pageDetail.setGames(list);
        return pageDetail;
    }

    public static Game parse2Game(Context context, JSONObject jsonGame) throws JSONException {
        Game game = new Game();
        game.setId(jsonGame.optString("id"));
        game.setName(jsonGame.optString("name"));
        // landscape is the only top-level game field read with getString, so a game without it
        // throws while other missing fields take defaults.
        game.setLandscape(jsonGame.getString("landscape"));
        game.setUrl(jsonGame.optString("url"));
        game.setDescription(jsonGame.optString("description"));
        game.setFake_users(jsonGame.optInt("fake_users"));
        game.setIco(jsonGame.optString("ico"));
        JSONObject jsonShare = jsonGame.getJSONObject("share");
        Share share = new Share();
        // The share object and its fields use get*, so each must be present.
        share.setTitle(jsonShare.getString("title"));
        share.setDescription(jsonShare.getString("description"));
        share.setLink(jsonShare.getString("link"));
        share.setIco(jsonShare.getString("ico"));
        game.setShare(share);
        return game;
    }

    /**
     * The game's share must be non-null, as its fields are read unchecked. Null string fields drop
     * out of the output because put with a null value removes the key, and a JSONException is only
     * printed, still returning what was built.
     */
    public static String game2Json(Game game) {
        JSONObject jsonGame = new JSONObject();
        try {
            jsonGame.put("id", game.getId());
            jsonGame.put("name", game.getName());
            jsonGame.put("url", game.getUrl());
            jsonGame.put("ico", game.getIco());
            jsonGame.put("description", game.getDescription());
            jsonGame.put("landscape", game.getLandscape());
            jsonGame.put("fake_users", game.getFake_users());
            JSONObject jsonShare = new JSONObject();
            Share share = game.getShare();
            jsonShare.put("description", share.getDescription());
            jsonShare.put("title", share.getTitle());
            jsonShare.put("link", share.getLink());
            jsonShare.put("ico", share.getIco());
            jsonGame.put("share", jsonShare);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonGame.toString();
    }

    public static List<Banner> parse2Banners(JSONObject jsonObject) throws JSONException {
        // banners is required and each element must be an object; its fields default through opt*,
        // and every banner is tagged Banner.Type.Game whatever the JSON says.
        JSONArray jsonArray = jsonObject.getJSONArray("banners");
        int len = jsonArray.length();
        List<Banner> banners = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            Banner banner = new Banner();
            banner.setId(jsonArray.getJSONObject(i).optString("id"));
            banner.setImage(jsonArray.getJSONObject(i).optString("image"));
            banner.setName(jsonArray.getJSONObject(i).optString("name"));
            banner.setUrl(jsonArray.getJSONObject(i).optString("url"));
            banner.setLandscape(jsonArray.getJSONObject(i).optString("landscape"));
            banner.setType(Banner.Type.Game);
            banners.add(banner);
        }
        return banners;
    }

    public static boolean parse2VerifyStatus(JSONObject jsonObject) {
        // A missing status defaults to 1, so only an explicit 0 gives true: {"status":0} yields
        // true, {} yields false.
        int status = jsonObject.optInt("status", 1);
        return status == 0;
    }

    public static WiFiPreload parse2WiFiPreload(JSONObject json) {
        WiFiPreload preload = new WiFiPreload();
        // A missing update_at stores 0.
        preload.setApdate_at(json.optInt("update_at"));
        JSONObject data = json.optJSONObject("data");
        // A missing data object or array gives empty lists.
        if (data == null) {
            data = new JSONObject();
        }
        preload.setGames(parseArray2List(data.optJSONArray("games")));
        preload.setImages(parseArray2List(data.optJSONArray("images")));
        preload.setLinks(parseArray2List(data.optJSONArray("links")));
        preload.setApps(parseArray2List(data.optJSONArray("apps")));
        return preload;
    }

    /**
     * A null array gives an empty list; elements go through optString, so a number such as 5 is
     * stored as its text.
     */
    private static List<String> parseArray2List(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }
}
