/*
 * Shared constants for analytics: event ID strings passed to StatisticsUtil, integer codes for
 * where a game was opened from together with their display names, and counters.
 */
package com.lannolia.ghost.constant;

public class ThirdConstants {

	public static final String EVENT_ID_GAMECENTER_SOURCE = "gamecenter_source";
	public static final String EVENT_ID_SUPERGAME_SOURCE = "supergame_source";
	public static final String EVENT_ID_DESKICON_CLICK = "deskicon_click";
	public static final String EVENT_ID_DESKICON_SHOW = "deskicon_show";
	public static final String EVENT_ID_DESKICON = "deskicon_ok";
	public static final String EVENT_ID_AD = "ad_ok";
	public static final String EVENT_ID_AD_SHOW = "ad_show";
	public static final String EVENT_ID_GAME = "game_source";
	public static final String EVENT_ID_ORIGINAL_GAME = "original_game";
	public static final String EVENT_ID_GAMEPLAYED_COUNT = "played_count";
	public static final String EVENT_ID_GAMEPLAY_COUNT = "play_count";

	// name to represent the source of the game
	public static final int DESKCION_YES = 101;
	/**
	 * The status codes 101 to 104 are distinct from the source codes 1 to 4 below, so the two sets
	 * never collide.
	 */
	public static final int AD_YES = 102;
	public static final int DESKCION_SHOW = 103;
	public static final int AD_SHOW = 104;

	/**
	 * Not final, so any code can reassign it.
	 */
	public static String NOTIFY_UPDATE = "notify_update";

	/**
	 * source one of Welcome, Ad, GameCenter and DeskIcon;
	 */
	public static final int Welcome = 1;
	/**
	 * Each source code pairs with the NAME_ constant that has the same suffix, e.g. GameCenter = 3
	 * with NAME_GameCenter.
	 */
	public static final int Ad = 2;
	public static final int GameCenter = 3;
	public static final int DeskIcon = 4;
	
	public static final String NAME_Welcome = "欢迎界面";
	public static final String NAME_Ad = "广告弹窗";
	public static final String NAME_GameCenter = "游戏中心";
	public static final String NAME_DeskIcon = "桌面图标";


	/**
	 * All four counts and DURATION are set to 1.
	 */
	public static final int SHOW_SHORTICON_COUNT = 1;
	public static final int ADD_SHORTICON_COUNT = 1;
	public static final int SHOW_AD_COUNT = 1;
	public static final int ADD_AD_COUNT = 1;
	public static final int DURATION = 1;
	
}
