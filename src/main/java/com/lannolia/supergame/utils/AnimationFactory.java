package com.lannolia.supergame.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationFactory {
	
	public static ScaleAnimation createScaleAnimation(float fromX,float fromY,float pivotXValue,long time,Animation.AnimationListener listener){
		 // Always ends at full size; pivotXValue is a fraction of view width, pivot Y the top
		 // edge.
		 ScaleAnimation animation1=new ScaleAnimation(fromX, 1.0f, fromY, 1.0f, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, 0.0f);
		 animation1.setDuration(time);
		 animation1.setAnimationListener(listener);
		 return animation1;
	}

}
