package com.lannolia.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo or picks one from the album, then has it cropped to a square. The activity
 * passes its onActivityResult here; the cropped bitmap comes back at the end.
 */
public class CropImage {
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_ALBUM = 1002;
	private static final int REQUEST_CROP = 1003;
	private static final int SIZE = 200;

	private Activity mActivity;
	private File mPhoto;

	public CropImage(Activity activity) {
		mActivity = activity;
		mPhoto = new File(activity.getExternalCacheDir(), "mrq_photo.jpg");
	}

	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
		mActivity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void openAlbums() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * @return the cropped bitmap once the crop returns; null for the earlier steps, a cancel or
	 *         another request
	 */
	public Bitmap onResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == REQUEST_CAMERA) {
			crop(Uri.fromFile(mPhoto));
		} else if (requestCode == REQUEST_ALBUM && data != null) {
			crop(data.getData());
		} else if (requestCode == REQUEST_CROP && data != null) {
			return data.getParcelableExtra("data");
		}
		return null;
	}

	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", SIZE);
		intent.putExtra("outputY", SIZE);
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, REQUEST_CROP);
	}
}
