package com.prisaLix.gallary;

import android.content.Context;

/**
 * 按名字取资源
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static String getString(String name) {
		return context.getString(getID(name, "string"));
	}

	public static int getDrawableID(String name) {
		return getID(name, "drawable");
	}

	private static int getID(String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
