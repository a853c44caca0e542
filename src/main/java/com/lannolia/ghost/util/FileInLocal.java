/*
 * Tells whether a path exists, and copies one asset file out to storage through an 8 KB buffer,
 * creating the target folders first.
 */
package com.lannolia.ghost.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local file checks and copies out of the assets.
 */
public class FileInLocal {

	public static boolean isExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Copies assets/assetName to dirPath + subFolder + outName, creating the folders.
	 */
	public boolean writeFileToLocalFromAssets(Context context, String assetName,
			String outName, String dirPath, String subFolder) {
		// dirPath and subFolder are joined as plain strings, so dirPath must end with its own
		// separator, e.g. "/sdcard/" + "game".
		File dir = new File(dirPath + subFolder);
		dir.mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(new File(dir, outName));
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// The streams are closed in finally after this value is returned.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Any IO failure, including a missing asset, returns false, and a partly written file
			// can remain.
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
