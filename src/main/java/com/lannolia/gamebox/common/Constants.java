/*
 * Server endpoint URLs, each formed by appending a path to URL_SERVER, so changing that base moves
 * every endpoint. As interface fields they are implicitly public static final compile-time
 * constants.
 */
package com.lannolia.gamebox.common;

public interface Constants {
    public static final String URL_SERVER = "https://play.gamebox.example";
    public static final String URL_GET_GAMES = URL_SERVER + "/game";
    public static final String URL_BANNER = URL_SERVER + "/banner";
    public static final String URL_GET_SHARE = URL_SERVER + "/res/share";
    public static final String URL_GET_STATS = URL_SERVER + "/stats";
    public static final String URL_GET_VERIFY_STATUS = URL_SERVER + "/app/review-status";
    public static final String URL_GET_ACCESS_TOKEN = URL_SERVER + "/oauth/access-token";
    public static final String URL_WIFI_PRELOAD = URL_SERVER + "/preload";
}
