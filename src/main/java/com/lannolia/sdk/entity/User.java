/*
 * Holds one user's identifiers, nickname, icon, token and platform code as plain fields, each read
 * and written through its own getter and setter with no checks or conversion.
 */
package com.lannolia.sdk.entity;

/**
 * 用户: id is the open id (or device id), uid the server's id.
 */
public class User {
	private String id;
	private String uid;
	private String nickName;
	private String icon;
	private String token;
	/**
	 * A plain int with no range check; a user whose platform was never set reads as 0.
	 */
	private int platform;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
