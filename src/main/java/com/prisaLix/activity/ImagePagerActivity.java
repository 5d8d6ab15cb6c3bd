package com.prisaLix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.prisaLix.base.BaseActivity;

/**
 * 查看点评的大图，左右滑动翻页
 */
public class ImagePagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initImageLoader();
		final String[] images = getIntent().getStringArrayExtra("images");
		Gallery gallery = new Gallery(this);
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return images.length;
			}

			public Object getItem(int position) {
				return images[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(context)
						: (ImageView) convertView;
				iv.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT));
				imageLoader.displayImage(images[position], iv, options,
						animateFirstListener);
				return iv;
			}
		});
		gallery.setSelection(getIntent().getIntExtra("position", 0));
		setContentView(gallery);
	}
}
