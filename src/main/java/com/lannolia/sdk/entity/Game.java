/*
 * A game entity that WebEntity callers open. getType is always Game, and getTitle is the name. It
 * is sent as a Parcel, with its ShareInfo nested inside. writeToParcel and CREATOR keep one field
 * order: gid, cid, name, url, icon, description, big_icon, playedCount, orientation, shareInfo. A
 * field added to one side but not the other shifts every later read.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：游戏
 */
public class Game extends WebEntity {
	private String gid;
	private String cid;
	private String name;
	private String url;
	private String icon;
	private String description;
	private String big_icon;
	private int playedCount;
	private int orientation;
	/**
	 * shareInfo can be null, and it is parceled as a nested Parcelable.
	 */
	private ShareInfo shareInfo;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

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

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBig_icon() {
		return big_icon;
	}

	public void setBig_icon(String big_icon) {
		this.big_icon = big_icon;
	}

	public int getPlayedCount() {
		return playedCount;
	}

	public void setPlayedCount(int playedCount) {
		this.playedCount = playedCount;
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	/**
	 * The title is the name.
	 */
	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public WebType getType() {
		// The type is fixed and does not depend on any field.
		return WebType.Game;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match createFromParcel exactly.
		dest.writeString(gid);
		dest.writeString(cid);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(icon);
		dest.writeString(description);
		dest.writeString(big_icon);
		dest.writeInt(playedCount);
		dest.writeInt(orientation);
		// writeParcelable records the class name before the fields, or a null marker when
		// shareInfo is null.
		dest.writeParcelable(shareInfo, flags);
	}

	public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
		@Override
		public Game createFromParcel(Parcel source) {
			Game game = new Game();
			game.gid = source.readString();
			game.cid = source.readString();
			game.name = source.readString();
			game.url = source.readString();
			game.icon = source.readString();
			game.description = source.readString();
			game.big_icon = source.readString();
			game.playedCount = source.readInt();
			game.orientation = source.readInt();
			// ShareInfo's own class loader is passed so that its CREATOR can be found when the
			// parcel is read.
			game.shareInfo = source.readParcelable(ShareInfo.class.getClassLoader());
			return game;
		}

		@Override
		public Game[] newArray(int size) {
			return new Game[size];
		}
	};
}
