/*
 * Navigation bar look for a game-center bar and a game-playing bar: backgrounds, title sizes and
 * colours, plus a bar height. Six of the eight fields are non-final, so a change at runtime is
 * seen by every reader.
 */
package com.lannolia.gamebox.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Config {
    public static Drawable NAVIGATION_BAR_GAME_CENTER_BG = new ColorDrawable(Color.argb(255, 0, 0, 0));
    public static final float NAVIGATION_BAR_HEIGHT = 50.0f;
    public static final String NAVIGATION_BAR_GAME_CENTER_TITLE_TEXT = "游戏中心";
    public static float NAVIGATION_BAR_GAME_CENTER_TITLE_SIZE = 18.0f;
    public static int NAVIGATION_BAR_GAME_CENTER_TITLE_COLOR = Color.WHITE;
    /**
     * Alpha 127 of 255 makes this black roughly half transparent, unlike the opaque one above.
     */
    public static Drawable NAVIGATION_BAR_GAME_PLAYING_BG = new ColorDrawable(Color.argb(127, 0, 0, 0));
    public static float NAVIGATION_BAR_GAME_PLAYING_TITLE_SIZE = 18.0f;
    public static int NAVIGATION_BAR_GAME_PLAYING_TITLE_COLOR = Color.WHITE;
}
