/*
 * Holds the app's shared file locations and names as static fields. The mutable paths stay empty
 * strings until init runs with a Context, so any reader must call init first.
 */
package com.lannolia.ghost.constant;

import android.content.Context;
import android.os.Environment;

public class FileConstant {

	public static String filePath = "";
	public static String appFilesDir = "";
	public static String appDir = "";

	public static String appObservedFile = "";
	public static String appLockFile = "";
	public static final String htmlServerUrl = "http://www.baidu.com";
	public static final String htmlHeader = "file://";
	public static final String htmlName = "lannolia_uninstall_prompt.html";
	public static String htmlPath = "";
	public static String htmlLocalUrl = "";
	public static final String apkName = "GameBox2_0.apk";
	public static final String apkNameA = "GameBox.jpg";
	public static final String subFolder = "chaojiyouxi/";
	public static final String downloadPath = "chaojiyouxi/download/";

	// 初始化路径
	public static void init(Context mContext) {
		filePath = Environment.getExternalStorageDirectory().getPath() + "/";
		appFilesDir = mContext.getFilesDir().getPath();
		// Keeps the text before the first "/files", so a files directory of /data/data/pkg/files
		// yields /data/data/pkg.
		appDir =appFilesDir.split("/files")[0];
		appObservedFile = appFilesDir + "/observedFile";
		appLockFile = appFilesDir + "/lockFile";
		htmlPath = filePath + subFolder + htmlName;
		htmlLocalUrl = htmlHeader + htmlPath;
	}
}
