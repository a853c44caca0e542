/*
 * Hooks that XViewClient runs at each load start and uses to veto ordinary URL navigations.
 */
package com.lannolia.ghost.impl;

import android.view.View;

import com.lannolia.ghost.util.WipeUtil;

public interface WipeCallBack {
	
	public void excuteWipe(View view,WipeUtil util);
	
	public boolean cutOffUrl(View view,String url);
}
