package com.lannolia.sdk.entity;

import android.text.TextUtils;

/**
 * 类描述：应用授权令牌
 */
public class AccessToken {
	private String accessToken;
	/** Lifetime in seconds, as the server sends it. */
	private long expiresIn;
	/** Expiry as epoch milliseconds. */
	private long expiresTime;
	private String type;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Valid while a token is held and its expiry time has not passed.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(accessToken)
				&& System.currentTimeMillis() < expiresTime;
	}
}
