/*
 * Application subclass that adds nothing beyond XApplication's startup.
 */
package com.lannolia.ghost;

import com.lannolia.ghost.crosswalk.XApplication;

public class MyApplication extends XApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
