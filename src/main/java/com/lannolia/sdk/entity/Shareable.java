/*
 * Declares the icon, title, text and link that a shareable item offers.
 */
package com.lannolia.sdk.entity;

public interface Shareable {

	String getIcon();

	String getTitle();

	String getText();

	String getLink();
}
