/*
 * Has a constructor that ignores its context and a share method whose body is empty.
 */
package com.lannolia.sdk.entity.util;

import android.content.Context;
import android.graphics.Bitmap;

public class WXShare {

	public WXShare(Context context) {
	}

	// 不执行任何分享操作
	public void wechatShare(int flag, String url, String title, String content,
			Bitmap bitmap) {
	}
}
