package com.lannolia.ghost.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.lannolia.ghost.util.CrosswalkModelDownloadUtil;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.ghost.util.NetWorkHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * DownloadService for controlling download the crosswalk model
 */
public class CrosswalkDownloadService extends Service {

	private static final String Url = "http://cdn.example/sdk/libxwalkcore.so.armeabi_v7a";
	private BroadcastReceiver broadcastReceiver;
	private CrosswalkModelDownloadUtil cwModel;

	@Override
	public IBinder onBind(Intent intent) {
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
	
	public class DpRunnable implements Runnable {
		File file = null;
		CrosswalkUtil crosswalkUtil = new CrosswalkUtil(CrosswalkDownloadService.this);

		public DpRunnable(File filetmp) {
			this.file = filetmp;
		}

		@Override
		public void run() {
			Logger.showI("开始解压" + file.exists() + file.getAbsolutePath());
			SystemClock.currentThreadTimeMillis();
			try {
				FileInputStream inputStream = new FileInputStream(file);
				crosswalkUtil.decompress(CrosswalkDownloadService.this,inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
