/*
 * Renders a string of digits and dots as one bitmap by laying glyph images side by side from left
 * to right. The zero glyph is decoded first to size a canvas with one zero-width cell per
 * character. Each glyph is then drawn at a running x offset, and the result is cropped to the
 * width actually used.
 */
package com.lannolia.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lannolia.sdk.R;

public class DrawNumber2Bitmap {

	private static Paint paint = new Paint();

	private static Canvas canvas = null;

	public static Bitmap getBitmapScore(Context context, String numberStr) {

		Resources resources = context.getResources();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// The zero glyph's outWidth and outHeight set the cell size, so every other glyph must fit
		// within those bounds.
		BitmapFactory.decodeResource(resources, R.drawable.mrq_number_0,
				options);

		// Example: "12.5" with a 20-pixel-wide zero glyph gives an 80-pixel-wide canvas.
		Bitmap cBmp = Bitmap.createBitmap(options.outWidth * numberStr.length(),
				options.outHeight, Bitmap.Config.ARGB_4444);
		canvas = new Canvas(cBmp);

		int drawW = 0;
		Bitmap bitmapTemp = null;
		int num;
		for (char c : numberStr.toCharArray()) {
			num = -1;
			// A dot keeps num at -1 and picks the dot glyph; any other non-digit character makes
			// parseInt throw.
			if(!".".equals(c+"")){
				num = Integer.parseInt(c+"");
			}
			if (num == 0) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_0);
			} else if (num == 1) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_1);
			} else if (num == 2) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_2);
			} else if (num == 3) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_3);
			} else if (num == 4) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_4);
			} else if (num == 5) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_5);
			} else if (num == 6) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_6);
			} else if (num == 7) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_7);
			} else if (num == 8) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_8);
			} else if (num == 9) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_9);
			}else if (num == -1) {
				bitmapTemp = BitmapFactory.decodeResource(resources,
						R.drawable.mrq_number_dot);
			}

			// drawW grows by each glyph's own width, so narrower glyphs such as the dot pack
			// tightly and leave slack on the right.
			canvas.drawBitmap(bitmapTemp, drawW, 0, paint);
			if (bitmapTemp != null) {
				drawW += bitmapTemp.getWidth();
				bitmapTemp.recycle();
				bitmapTemp = null;
			}
		}
		// Cropping to drawW, the summed glyph widths, trims that slack from the full-size canvas.
		return Bitmap.createBitmap(cBmp, 0, 0, drawW, cBmp.getHeight());
	}

}
