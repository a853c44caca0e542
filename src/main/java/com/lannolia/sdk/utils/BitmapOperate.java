/*
 * Bitmap helpers for rounding a bitmap's corners with a mask, releasing an ImageView's bitmap, and
 * drawing a launcher-folder icon from shortcut icons. The folder icon takes icon URLs from
 * ShortcutDao, downloads each synchronously through load, and draws up to four onto one canvas. It
 * then hands the result to the CallBack on the calling thread.
 */
package com.lannolia.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.db.ShortcutDao;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class BitmapOperate {

	/**
	 * Receives the finished folder icon on whichever thread ran createShortcutFolderIcon.
	 */
	public interface CallBack {
		void onSuccessed(Bitmap bitmap);
	}

	/**
	 * A copy of the bitmap with corners rounded by the given radius in pixels.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask, and SRC_IN then keeps the source bitmap
		// only where the mask is opaque, so the corners outside it stay transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Recycles the bitmap the view shows, after taking it off the view.
	 */
	public static void recycleImageViewBitmap(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// The drawable is detached before recycling so the view never draws a recycled bitmap.
			imageView.setImageDrawable(null);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * The desktop folder's icon: the icons of the first stored shortcuts in a 2x2 grid on a
	 * rounded background. Loads the images itself, so it must run off the main thread.
	 */
	public static void createShortcutFolderIcon(Context context, CallBack callBack) {
		int size = DisplayUtils.getIcLauncherSize();
		// Example with size 96: cell is 48 and pad is 6, so each image fills a 36x36 box set in by
		// 6 within its quarter.
		int cell = size / 2;
		int pad = size / 16;
		Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(160, 60, 60, 60));
		canvas.drawRoundRect(new RectF(0, 0, size, size), size / 6, size / 6,
				paint);
		// With five URLs, one failed download can be skipped and four icons still drawn.
		List<String> icons = new ShortcutDao(context).queryIcon(5);
		int i = 0;
		for (String url : icons) {
			Bitmap bitmap = load(url);
			if (bitmap == null) {
				continue;
			}
			// i counts only drawn images, so a skipped URL leaves no gap; i from 0 to 3 fills the
			// top-left, top-right, bottom-left and bottom-right cells.
			int left = (i % 2) * cell + pad;
			int top = (i / 2) * cell + pad;
			canvas.drawBitmap(bitmap, null, new Rect(left, top, left + cell - 2
					* pad, top + cell - 2 * pad), paint);
			if (++i == 4) {
				break;
			}
		}
		callBack.onSuccessed(icon);
	}

	private static Bitmap load(String url) {
		if (url == null || "".equals(url)) {
			return null;
		}
		// Any failure, such as a malformed URL or an HTTP error, prints the stack trace and
		// returns null; decodeStream also returns null for data that is not an image.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
