package com.prisaLix.data;

import android.graphics.Bitmap;

/**  
 * description：首页
  */
public class IndexFragData {
	/**
	 * 轮播图的bitmap
	 */
	Bitmap[] lbt_bps;
}
