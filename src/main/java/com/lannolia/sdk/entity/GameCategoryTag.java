/*
 * One tag inside a category, parceled as three strings in the order ctid, name, cid. GameCategory
 * writes and reads its tags through this class.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏子分类: a tag inside the category cid.
 */
public class GameCategoryTag implements Parcelable {
	private String ctid;
	private String name;
	private String cid;

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order ctid, name, cid must match createFromParcel.
		dest.writeString(ctid);
		dest.writeString(name);
		dest.writeString(cid);
	}

	/**
	 * GameCategory.createFromParcel passes this CREATOR to readTypedList.
	 */
	public static final Parcelable.Creator<GameCategoryTag> CREATOR = new Parcelable.Creator<GameCategoryTag>() {
		@Override
		public GameCategoryTag createFromParcel(Parcel source) {
			GameCategoryTag tag = new GameCategoryTag();
			tag.ctid = source.readString();
			tag.name = source.readString();
			tag.cid = source.readString();
			return tag;
		}

		@Override
		public GameCategoryTag[] newArray(int size) {
			return new GameCategoryTag[size];
		}
	};
}
