package com.lannolia.sdk.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class CommonAnimation {

	/**
	 * A move by pixel offsets from (fromX, fromY) to (toX, toY) over durationMillis.
	 */
	public static TranslateAnimation GetTranslateAnimation(float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta,
			long durationMillis, boolean fillAfter,
			Animation.AnimationListener listener) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta,
				toXDelta, fromYDelta, toYDelta);
		animation.setDuration(durationMillis);
		animation.setFillAfter(fillAfter);
		animation.setAnimationListener(listener);
		return animation;
	}
}
