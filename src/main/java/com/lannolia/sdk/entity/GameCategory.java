/*
 * A game category with its list of tags, sent as a Parcel. The category's strings are written
 * first, then the tags as a typed list through GameCategoryTag's own writeToParcel and CREATOR.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分类, with its tags.
 */
public class GameCategory implements Parcelable {
	private String cid;
	private String name;
	private String icon;
	/**
	 * The list starts empty, and createFromParcel fills this same instance with readTypedList.
	 */
	private List<GameCategoryTag> categoryTags = new ArrayList<GameCategoryTag>();

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<GameCategoryTag> getCategoryTags() {
		return categoryTags;
	}

	/**
	 * The list reference is replaced as given; getCategoryTags then returns that same list.
	 */
	public void setCategoryTag(List<GameCategoryTag> categoryTags) {
		this.categoryTags = categoryTags;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cid);
		dest.writeString(name);
		dest.writeString(icon);
		// writeTypedList writes the count and then each tag's fields.
		dest.writeTypedList(categoryTags);
	}

	public static final Parcelable.Creator<GameCategory> CREATOR = new Parcelable.Creator<GameCategory>() {
		@Override
		public GameCategory createFromParcel(Parcel source) {
			GameCategory category = new GameCategory();
			category.cid = source.readString();
			category.name = source.readString();
			category.icon = source.readString();
			// GameCategoryTag.CREATOR rebuilds each tag, and the tags are added to the list that
			// the field initializer created.
			source.readTypedList(category.categoryTags, GameCategoryTag.CREATOR);
			return category;
		}

		@Override
		public GameCategory[] newArray(int size) {
			return new GameCategory[size];
		}
	};
}
