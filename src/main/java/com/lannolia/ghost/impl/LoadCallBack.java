package com.lannolia.ghost.impl;

/**
 * Interface for callback method called when loading starts and stops.
 */
public interface LoadCallBack {
	
	public	void startLoad();
	
	public void stopLoad();
}
