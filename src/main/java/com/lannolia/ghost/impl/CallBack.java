/*
 * Receives page lifecycle, load-error, share and game-over events; XViewClient calls every method
 * here except onShare.
 */
package com.lannolia.ghost.impl;

import android.view.View;

public interface CallBack {
	
	public void onShare(View view);
	
	public void onGameOver(String score);
	
	public void onPageStarted(String url);
	
	public void onPageFinished(View view,String url);
	
	public void onReceivedError(int errorCode,String description,String failingUrl);
}
