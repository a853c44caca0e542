package com.lannolia.sdk.entity;

import java.util.List;

/**
 * What to preload over Wi-Fi: game, image, link and app addresses, with the update time.
 */
public class WiFiPreload {
	private int apdate_at;
	private List<String> games;
	private List<String> images;
	private List<String> links;
	private List<String> apps;

	public void setApdate_at(int apdate_at) {
		this.apdate_at = apdate_at;
	}

	public void setGames(List<String> games) {
		this.games = games;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setLinks(List<String> links) {
		this.links = links;
	}

	public void setApps(List<String> apps) {
		this.apps = apps;
	}
}
