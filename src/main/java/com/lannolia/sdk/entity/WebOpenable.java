/*
 * Declares what is needed to open web content: URL, title, type, orientation.
 */
package com.lannolia.sdk.entity;

public interface WebOpenable {
	String getUrl();

	String getTitle();

	WebType getType();

	int getOrientation();
}
