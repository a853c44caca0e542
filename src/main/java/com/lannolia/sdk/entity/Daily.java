/*
 * Holds one section's did, name and games. games starts as an empty list, so a new Daily can be
 * iterated before setGames.
 */
package com.lannolia.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一游: one titled section of the daily game list.
 */
public class Daily {
	private String did;
	private String name;
	private List<Game> games = new ArrayList<Game>();

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Game> getGames() {
		return games;
	}

	/**
	 * The list reference is replaced as given, not copied.
	 */
	public void setGames(List<Game> games) {
		this.games = games;
	}
}
