/*
 * Share data of a game, readable through the Shareable getters and sent as a Parcel. Game nests it
 * with writeParcelable and rebuilds it through CREATOR. The four strings travel in the order icon,
 * title, text, link.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share data of a game: icon, title, text and link.
 */
public class ShareInfo implements Shareable, Parcelable {
	private String icon;
	private String title;
	private String text;
	private String link;

	@Override
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public String toString() {
		// Every field is included, for logging.
		return "ShareInfo [icon=" + icon + ", title=" + title + ", text=" + text
				+ ", link=" + link + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match createFromParcel.
		dest.writeString(icon);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(link);
	}

	/**
	 * Game reads this class with readParcelable, using ShareInfo's class loader to reach this
	 * CREATOR.
	 */
	public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
		@Override
		public ShareInfo createFromParcel(Parcel source) {
			ShareInfo info = new ShareInfo();
			info.icon = source.readString();
			info.title = source.readString();
			info.text = source.readString();
			info.link = source.readString();
			return info;
		}

		@Override
		public ShareInfo[] newArray(int size) {
			return new ShareInfo[size];
		}
	};
}
