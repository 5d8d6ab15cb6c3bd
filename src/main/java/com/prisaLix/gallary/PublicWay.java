package com.prisaLix.gallary;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	/**
	 * 最多可选的图片数，与only_choose_num的文字一致
	 */
	public static int num = 9;
	/**
	 * 选图相关的界面，取消时一起关闭
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
}
