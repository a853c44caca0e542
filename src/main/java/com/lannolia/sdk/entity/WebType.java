/*
 * Lists the kinds of content opened; BannerUtils stores their ordinals, so order matters.
 */
package com.lannolia.sdk.entity;

/**
 * 类描述：打开的类型
 */
public enum WebType
{
    Game,GameList,WebPage;
}
