/*
 * Carries the outcome of submitting a game score: the score, the highest score, whether the
 * ranking changed, a prompt text and share data. It is filled from a server reply elsewhere and
 * passed between components as a Parcelable.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameResult implements Parcelable {
	/**
	 * Until a setter or a parcel changes them, a new result has zero scores, no rank update, a
	 * fixed default prompt and no share info.
	 */
	private float score = 0F;
	private float highestScore = 0F;
	private boolean isUpdateRank = false;
	private String prompt = "长得好看的都在玩游戏";
	private ShareInfo shareInfo = null;

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getHighestScore() {
		return highestScore;
	}

	public void setHighestScore(float highestScore) {
		this.highestScore = highestScore;
	}

	public boolean isUpdateRank() {
		return isUpdateRank;
	}

	public void setUpdateRank(boolean isUpdateRank) {
		this.isUpdateRank = isUpdateRank;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	@Override
	public String toString() {
		return "GameResult [score=" + score + ", highestScore=" + highestScore
				+ ", isUpdateRank=" + isUpdateRank + ", prompt=" + prompt
				+ ", shareInfo=" + shareInfo + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(score);
		dest.writeFloat(highestScore);
		// Parcel has no boolean writer here, so true goes out as 1 and false as 0.
		dest.writeInt(isUpdateRank ? 1 : 0);
		dest.writeString(prompt);
		dest.writeParcelable(shareInfo,
				Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}
	
    public static final Parcelable.Creator<GameResult> CREATOR = new Creator<GameResult>()
    {  
        @Override  
        public GameResult[] newArray(int size){  
            return new GameResult[size];  
        }  

        @Override  
        public GameResult createFromParcel(Parcel source){  
            GameResult gameResult = new GameResult();
            gameResult.score = source.readFloat();
            gameResult.highestScore = source.readFloat();
            // Only exactly 1 reads back as true; any other int becomes false.
            gameResult.isUpdateRank = source.readInt() == 1? true:false;
            gameResult.prompt = source.readString();
            // A null shareInfo written by writeParcelable comes back as null.
            gameResult.shareInfo = source.readParcelable(ShareInfo.class.getClassLoader());
            return gameResult;  
        }  
    } ;
   
}
