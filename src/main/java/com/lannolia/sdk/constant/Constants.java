package com.lannolia.sdk.constant;

/**
 * The Class Constants.
 */
public class Constants {

	/** The Constant URL_SERVER. */
	public static final String URL_SERVER = System.getProperty("lannolia.server",
			"https://play.gamehub.example");

	/** The Constant URL_GET_SHARE. */
	public static final String URL_GET_SHARE = URL_SERVER + "/share";

	/** The Constant URL_GET_RANK. */
	public static final String URL_GET_RANK = URL_SERVER + "/rank/%s";

	/** The Constant URL_GET_MY_RANK. */
	public static final String URL_GET_MY_RANK = URL_SERVER + "/rank/%s/mine";

	/** The Constant URL_GET_GAMES. */
	public static final String URL_GET_GAMES = URL_SERVER + "/game";

	/**
	 * Same path as URL_GET_CATEGORY, so both constants reach the same endpoint.
	 */
	public static final String URL_GET_GAMES_CATEGORY = URL_SERVER
			+ "/category";

	public static final String URL_GET_GAMES_CATEGORYTAG = URL_SERVER + "/tag";

	/** The Constant URL_GET_CATEGORY. */
	public static final String URL_GET_CATEGORY = URL_SERVER + "/category";

	/** The Constant URL_GET_BANNER. */
	public static final String URL_GET_BANNER = URL_SERVER + "/banner";

	/** The Constant URL_GET_TOP_BAR. */
	public static final String URL_GET_TOP_BAR = URL_SERVER + "/top-bar";

	/** The Constant URL_GET_DAILY. */
	public static final String URL_GET_DAILY = URL_SERVER + "/daily";

	public static final String URL_GET_AUDIT_STATUS = URL_SERVER
			+ "/app/review-status";

	public static final String URL_MODIFY_APP_URL = URL_SERVER
			+ "/app/change-url";

	/** The Constant PHONE_NUMBER_FORMAT. */
	public static final String PHONE_NUMBER_FORMAT = "^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";

	/** The Constant URL_ANALYSIS. */
	public static final String URL_ANALYSIS = URL_SERVER + "/analysis";

	/** The Constant URL_WIFI_PRELOAD. */
	public static final String URL_WIFI_PRELOAD = URL_SERVER + "/preload";

	/** The Constant URL_ADD_2_DESKTOP. */
	public static final String URL_ADD_2_DESKTOP = URL_SERVER + "/app/popup";

	/** The Constant VERSION. */
	public static final String VERSION = "2.1";

	/** The Constant URL_GET_STATS. */
	public static final String URL_GET_STATS = URL_SERVER + "/stats";

	/** The Constant URL_USER_INFO. */
	public static final String URL_USER_INFO = URL_SERVER + "/player/%s";
	/**
	 * Identical to URL_USER_INFO; the %s must be filled with String.format before either is used.
	 */
	public static final String URL_USER_INFO_UPDATE = URL_SERVER + "/player/%s";

	/** The Constant URL_USER_STORE. */
	public static final String URL_USER_STORE = URL_SERVER + "/player";

	/**
	 * These five hold the bare server root with no path, so they all resolve to the same address.
	 */
	public static final String URL_USER_LOGIN = URL_SERVER;
	public static final String URL_USER_REGISTER = URL_SERVER;
	public static final String URL_USER_ICON_UPDATE = URL_SERVER;
	public static final String URL_USER_BIND_ACCOUNT = URL_SERVER;
	public static final String URL_THIRD_USER_REGISTER = URL_SERVER;

	/**
	 * Rank base without the trailing %s segment that URL_GET_RANK and URL_GET_MY_RANK need.
	 */
	public static final String URL_PUT_GAME_RESULT = URL_SERVER + "/rank";

	/**
	 * Token endpoint; as with every URL here, changing URL_SERVER moves it too.
	 */
	public static final String URL_GET_ACCESS_TOKEN = URL_SERVER
			+ "/oauth/access-token";
}
