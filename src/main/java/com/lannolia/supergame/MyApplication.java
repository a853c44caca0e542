/*
 * Starts JPush push messaging in debug mode on top of the shared XApplication startup, then
 * registers the alias "unlock" with null tags.
 */
package com.lannolia.supergame;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lannolia.ghost.crosswalk.XApplication;
import com.lannolia.ghost.util.Logger;

import java.util.Set;

public class MyApplication extends XApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		{
			JPushInterface.setDebugMode(true);
			JPushInterface.init(this);
			// The callback only logs the result; a failed registration is not retried.
			JPushInterface.setAliasAndTags(this, "unlock", null,
					new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {
							Logger.showI("i=" + i + "s=" + s + "set="
									+ set.toString());

						}
					});
		}
	}

}
