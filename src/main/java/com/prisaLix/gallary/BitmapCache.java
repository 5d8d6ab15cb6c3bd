package com.prisaLix.gallary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册格子的图：有缩略图读缩略图，否则缩小读原图，读过的留在内存里
 */
public class BitmapCache {
	private static final int WIDTH = 256;
	private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public void displayBmp(ImageView iv, String thumbPath, String sourcePath,
			ImageCallback callback) {
		SoftReference<Bitmap> ref = cache.get(sourcePath);
		Bitmap bmp = ref == null ? null : ref.get();
		if (bmp == null) {
			if (thumbPath != null) {
				bmp = BitmapFactory.decodeFile(thumbPath);
			}
			if (bmp == null) {
				bmp = Bimp.decode(sourcePath, WIDTH);
			}
			cache.put(sourcePath, new SoftReference<Bitmap>(bmp));
		}
		callback.imageLoad(iv, bmp, sourcePath);
	}
}
