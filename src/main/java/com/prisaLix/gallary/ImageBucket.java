package com.prisaLix.gallary;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
