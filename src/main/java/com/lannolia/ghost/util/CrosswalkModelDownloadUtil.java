/*
 * Names the Crosswalk core library file under a public external-storage directory and starts its
 * download through DownloadUtil. haveFileInLocal and getFilePath both resolve the same dirName and
 * fileName pair, so the presence check and readers agree on one path.
 */
package com.lannolia.ghost.util;

import android.content.Context;
import android.os.Environment;

import com.lannolia.ghost.download.DownloadUtil;

import java.io.File;

/**
 * Class for downloading the crosswalk model and locating it in the public directory.
 */
public class CrosswalkModelDownloadUtil {

	private Context context;
	public static final String fileName = "libxwalkcore.so.armeabi_v7a";
	public static final String dirName = "chaojiyouxi/download";
	
	public CrosswalkModelDownloadUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Hands the URL to the DownloadUtil singleton without checking for an existing file, so
	 * callers check haveFileInLocal first, as CrosswalkDownloadService does.
	 */
	public void startDownload(String url){
		DownloadUtil downloadUtil = DownloadUtil.getInstance(context);
		downloadUtil.prepare(url);
	} 
	
	/**
	 * 本地路径是否已经下载解压过
	 */
	public boolean haveFileInLocal(){
		// Checks existence only, not size, unlike CrosswalkUtil.haveCwModel.
		File publicDir = Environment.getExternalStoragePublicDirectory(dirName);
		File file = new File(publicDir, fileName);
		return file.exists();
	}
	
	public String getFilePath(){
		File publicDir = Environment.getExternalStoragePublicDirectory(dirName);
		File file = new File(publicDir, fileName);
		return file.getAbsolutePath();
	}
}
