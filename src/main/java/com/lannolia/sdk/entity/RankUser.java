/*
 * Carries one rank row with avatar URL, nickname, score, ranking and isMe. Plain getters and
 * setters are the only access to these fields.
 */
package com.lannolia.sdk.entity;

import java.io.Serializable;

/**
 * One row of a rank list. Serializable, so RankList can write it with writeList.
 */
public class RankUser implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized rows readable as long as their fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String headimgurl;
	private String nickname;
	private String score;
	private int ranking;
	private int isMe;

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getIsMe() {
		return isMe;
	}

	public void setIsMe(int isMe) {
		this.isMe = isMe;
	}

	@Override
	public String toString() {
		// headimgurl is left out of the text.
		return "RankUser [nickname=" + nickname + ", score=" + score
				+ ", ranking=" + ranking + ", isMe=" + isMe + "]";
	}
}
