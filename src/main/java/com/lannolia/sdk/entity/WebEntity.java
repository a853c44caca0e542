/*
 * Abstract base that joins WebOpenable with Parcelable and leaves the four WebOpenable getters for
 * subclasses to implement.
 */
package com.lannolia.sdk.entity;

import android.os.Parcelable;

public abstract class WebEntity implements WebOpenable,Parcelable {

	@Override
	public abstract String getUrl();

	@Override
	public abstract String getTitle();

	@Override
	public abstract WebType getType();

	@Override
	public abstract int getOrientation();

}
