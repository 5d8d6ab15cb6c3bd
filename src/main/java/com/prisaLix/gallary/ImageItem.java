package com.prisaLix.gallary;

import android.graphics.Bitmap;

public class ImageItem {
	public String imagePath;
	public String thumbnailPath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 没有设过图时按给定宽度从imagePath读取
	 */
	public Bitmap getBitmap(int width) {
		if (bitmap == null) {
			bitmap = Bimp.decode(imagePath, width);
		}
		return bitmap;
	}
}
