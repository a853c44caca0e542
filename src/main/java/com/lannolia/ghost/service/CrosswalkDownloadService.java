/*
 * Started service that, on creation, begins downloading the Crosswalk core library when Wi-Fi is
 * connected and the file is not yet in the public download directory. Otherwise it stops itself
 * immediately. The presence check uses the same path that CrosswalkModelDownloadUtil downloads to,
 * so a finished file prevents repeat downloads.
 */
package com.lannolia.ghost.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import com.lannolia.ghost.util.CrosswalkModelDownloadUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.ghost.util.NetWorkHelp;

/**
 * DownloadService for controlling download the crosswalk model
 */
public class CrosswalkDownloadService extends Service {

	private static final String Url = "http://cdn.example/sdk/libxwalkcore.so.armeabi_v7a";
	private BroadcastReceiver broadcastReceiver;
	private CrosswalkModelDownloadUtil cwModel;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		this.cwModel = new CrosswalkModelDownloadUtil(this);
		
		run();
	}

	private void run() {
		if (NetWorkHelp.isWifiConnected(this) && !cwModel.haveFileInLocal()) {
				cwModel.startDownload(Url);
		}else{
			stopSelf();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
