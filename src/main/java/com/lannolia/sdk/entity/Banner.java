/*
 * A banner entity that WebEntity callers can open. getType decides what it opens, and getTitle and
 * getUrl give what to show. It travels between components as a Parcel. writeToParcel and CREATOR
 * must keep the same field order: bid, name, url, image, orientation, type.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播图: opens a game, a game list or a web page.
 */
public class Banner extends WebEntity {
	private String bid;
	private String name;
	private String url;
	private String image;
	private int orientation;
	/**
	 * getType returns WebPage until setType is called, so a banner without a type opens as a web
	 * page.
	 */
	private WebType type = WebType.WebPage;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public WebType getType() {
		return type;
	}

	public void setType(WebType type) {
		this.type = type;
	}

	/**
	 * The title is the name.
	 */
	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bid);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(image);
		dest.writeInt(orientation);
		// The enum is written as a Serializable, and a null type comes back as null.
		dest.writeSerializable(type);
	}

	public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
		@Override
		public Banner createFromParcel(Parcel source) {
			Banner banner = new Banner();
			banner.bid = source.readString();
			banner.name = source.readString();
			banner.url = source.readString();
			banner.image = source.readString();
			banner.orientation = source.readInt();
			// Reads run in the write order, and the Serializable is cast back to WebType.
			banner.type = (WebType) source.readSerializable();
			return banner;
		}

		@Override
		public Banner[] newArray(int size) {
			return new Banner[size];
		}
	};
}
