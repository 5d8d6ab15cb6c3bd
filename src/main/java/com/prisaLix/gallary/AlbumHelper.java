package com.prisaLix.gallary;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从MediaStore读取设备上的图片，按文件夹分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	private List<ImageBucket> bucketList;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * refresh为false时返回上次读到的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || bucketList == null) {
			Map<String, String> thumbnails = getThumbnails();
			Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
			Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] {
					Media._ID, Media.DATA, Media.BUCKET_ID,
					Media.BUCKET_DISPLAY_NAME }, null, null, null);
			while (cur != null && cur.moveToNext()) {
				String bucketId = cur.getString(2);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cur.getString(1);
				item.thumbnailPath = thumbnails.get(cur.getString(0));
				bucket.imageList.add(item);
			}
			if (cur != null) {
				cur.close();
			}
			bucketList = new ArrayList<ImageBucket>(buckets.values());
		}
		return bucketList;
	}

	private Map<String, String> getThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
				Thumbnails.IMAGE_ID, Thumbnails.DATA }, null, null, null);
		while (cur != null && cur.moveToNext()) {
			thumbnails.put(cur.getString(0), cur.getString(1));
		}
		if (cur != null) {
			cur.close();
		}
		return thumbnails;
	}
}
