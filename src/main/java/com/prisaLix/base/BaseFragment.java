package com.prisaLix.base;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 各Fragment的基类，context由子类在onCreateView中赋值
 */
public class BaseFragment extends Fragment {
	public Context context;

	public Dialog dialog(Context context, String text) {
		return BaseActivity.dialog(context, text);
	}

	public Drawable getImgResource(int id) {
		return context.getResources().getDrawable(id);
	}
}
