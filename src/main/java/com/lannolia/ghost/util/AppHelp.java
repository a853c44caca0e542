package com.lannolia.ghost.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Class for install app apk and query whether the app installed
 */
public class AppHelp {
	
	private static final String SuperGamePkg1 = "com.lannolia.meiriqgame";
	private static final String SuperGamePkg2 = "com.lannolia.supergame";
	
	/**
	 * check if the package is installed
	 * @param pkg
	 */
	public static boolean isInstalled(Context context,String pkg){
		boolean result = false;
		if(pkg!=null&&!"".equals(pkg)){
			PackageManager pm = context.getPackageManager();
			try {
				pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
				result =  false;
			}
		}
		
		return result;
	}
	
	public static boolean ShouldInstallSuperGame(Context context){
		return (!isInstalled(context,SuperGamePkg1)&&!isInstalled(context,SuperGamePkg2));
	}
	
	/**
	 * start the activity to install the superGame
	 * @param path_sd  from the sdcard by download the apk
	 * @param path_app from the app directory by copy from assets
	 */
	public static void install(Context context,String path_sd,String path_app){
		File file = null;
		if(FileInLocal.isExists(path_sd)){
			file = new File(path_sd);//从存放下载sd卡存放数据
		}else{
			file = new File(path_app);//从app数据目录下获取安装
		}
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		((Activity) context).startActivity(installIntent);
        
	}
	
	/**
	 * @param pckName the package name
	 * @return get the packageName's app name
	 */
	public static String getAppName(Context context,String pckName) {
		if(pckName!=null&&!"".equals(pckName)){
			String appName = "";
			PackageManager pm = context.getPackageManager();
			try {
				ApplicationInfo applicationInfo = pm
						.getApplicationInfo(pckName,
										PackageManager.GET_UNINSTALLED_PACKAGES);
				appName = (String) pm.getApplicationLabel(applicationInfo);
			} catch (PackageManager.NameNotFoundException e) {
				return appName;
			}
			return appName;
		}
		
		return "";
	}
	
	
	/**
	 * @param context
	 * @param archiveFilePath apk file path
	 * @return get the packageName of apk file
	 */
	public static String getApkPackageName(Context context,String archiveFilePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath,
				PackageManager.GET_ACTIVITIES);
		String packageName = "";
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			packageName = appInfo.packageName; // 得到安装包名称
		}
		return packageName;
	}
}
