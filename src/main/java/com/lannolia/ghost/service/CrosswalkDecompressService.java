/*
 * Runs one decompression of the Crosswalk model file each time the service is created. onCreate
 * asks CrosswalkModelDownloadUtil for the file path and hands the file to a DecompressRunnable on
 * a new thread. That thread opens the file and passes the stream to CrosswalkUtil.decompress.
 * Because the work starts in onCreate, another startService call while the service is alive starts
 * no second decompression.
 */
package com.lannolia.ghost.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.lannolia.ghost.util.CrosswalkModelDownloadUtil;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.ghost.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Decompresses the downloaded crosswalk model into app_xwalkcore on a worker thread, then stops.
 */
public class CrosswalkDecompressService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		File file = new File(new CrosswalkModelDownloadUtil(this).getFilePath());
		// onCreate runs on the main thread, so the decompression is moved to its own thread.
		new Thread(new DecompressRunnable(file)).start();
	}

	public class DecompressRunnable implements Runnable {
		File file = null;
		/**
		 * The CrosswalkUtil is built with the enclosing service as its context.
		 */
		CrosswalkUtil crosswalkUtil = new CrosswalkUtil(CrosswalkDecompressService.this);

		public DecompressRunnable(File file) {
			this.file = file;
		}

		@Override
		public void run() {
			Logger.showI("开始解压" + file.exists() + file.getAbsolutePath());
			SystemClock.currentThreadTimeMillis();
			try {
				FileInputStream inputStream = new FileInputStream(file);
				crosswalkUtil.decompress(CrosswalkDecompressService.this,inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// stopSelf runs whether or not the file could be opened, so a missing model file still
			// ends the service.
			stopSelf();
		}
	}
}
