package com.lannolia.ghost.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lannolia.ghost.constant.FileConstant;
import com.lannolia.ghost.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files in the background, one after another, into the public folder
 * FileConstant.downloadPath under the URL's file name. A file is written as name.tmp and renamed
 * when complete, so a file under its own name is always whole.
 */
public class DownloadUtil {
	private static DownloadUtil instance;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private volatile boolean paused = false;

	private DownloadUtil() {
	}

	public static synchronized DownloadUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadUtil();
		}
		return instance;
	}

	/**
	 * Queues the download of url.
	 */
	public void prepare(final String url) {
		paused = false;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(url);
			}
		});
	}

	/**
	 * Stops the running download and the queued ones; a stopped file stays as name.tmp.
	 */
	public void pauseAll() {
		paused = true;
	}

	private void download(String url) {
		if (paused) {
			return;
		}
		File dir = Environment.getExternalStoragePublicDirectory(FileConstant.downloadPath);
		dir.mkdirs();
		String name = Uri.parse(url).getLastPathSegment();
		File tmp = new File(dir, name + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int len;
			while (!paused && (len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			out = null;
			if (!paused) {
				tmp.renameTo(new File(dir, name));
				Logger.showI("下载完成" + name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) conn.disconnect();
		}
	}
}
