/*
 * Three shared string constants, of which only the title is non-empty.
 */
package com.lannolia.gamebox.common;

public class CommonString {
    public static final String COPYRIGHT_1 = "";
    public static final String COPYRIGHT_2 = "";
    public static final String TITLE = "游戏中心";
}
