/*
 * Builds Android scale animations that grow a view from given factors to its full size, anchored
 * on its top edge.
 */
package com.lannolia.supergame.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationFactory {
	
	public static ScaleAnimation createScaleAnimation(float fromX,float fromY,float pivotXValue,long time,Animation.AnimationListener listener){
		 // pivotXValue is a fraction of the view's own width, so 0.5 grows from the top centre;
		 // the pivot's Y is fixed at the top.
		 ScaleAnimation animation=new ScaleAnimation(fromX, 1.0f, fromY, 1.0f, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, 0.0f);
		 animation.setDuration(time);
		 animation.setAnimationListener(listener);
		 return animation;
	}

}
