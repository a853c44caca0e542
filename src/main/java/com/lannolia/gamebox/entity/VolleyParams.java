/*
 * Holds request parameters as strings and turns them into a map keyed by the API parameter names.
 * Fields are set through the five-argument constructor or the setters. getMap reads them at call
 * time and leaves out any that are null or empty, so only the values the caller supplied appear in
 * the map.
 */
package com.lannolia.gamebox.entity;

import java.util.HashMap;
import java.util.Map;

public class VolleyParams {
    /**
     * These constants are the keys that getMap writes, so changing one changes the parameter name
     * in every map it builds.
     */
    public final static String ACCESS_TOKEN = "access_token";
    public final static String PER_PAGE = "per_page";
    public final static String PAGE = "page";
    public final static String DEVICE_ID = "device_id";
    public final static String GAME_ID = "game_id";
    private String token;
    private String per_page;
    private String page;
    private String device_id;
    private String game_id;

    public VolleyParams(){}

    public VolleyParams(String accessToken, String perPage, String page, String deviceId, String gameId){
        this.token = accessToken;
        this.per_page = perPage;
        this.page = page;
        this.device_id = deviceId;
        this.game_id = gameId;
    }

    /**
     * Builds a new HashMap on each call. For example, with token "abc", page "2" and the other
     * fields null, the result holds exactly access_token=abc and page=2.
     */
    public Map<String,String> getMap(){
        Map<String,String> map = new HashMap<String,String>();
        if (token != null && !"".equals(token))
        {
            map.put(ACCESS_TOKEN, token);
        }

        if (per_page != null && !"".equals(per_page))
        {
            map.put(PER_PAGE, per_page);
        }

        if (page != null && !"".equals(page))
        {
            map.put(PAGE, page);
        }
        if (device_id != null && !"".equals(device_id))
        {
            map.put(DEVICE_ID, device_id);
        }
        if (game_id != null && !"".equals(game_id))
        {
            map.put(GAME_ID, game_id);
        }

        return map;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPer_page() {
        return per_page;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
