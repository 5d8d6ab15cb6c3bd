package com.prisaLix.gallary;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.prisaLix.base.BaseActivity;
import com.prisaLix.countrip.R;

import java.util.List;

/**
 * 预览图片，可以把当前图片移出已选
 */
public class GalleryActivityf extends BaseActivity {
	public static List<ImageItem> dataList;
	private Gallery gallery;
	private BaseAdapter adapter;
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gallery);
		PublicWay.activityList.add(this);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("folderName"));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		adapter = new BaseAdapter() {
			public int getCount() {
				return dataList.size();
			}

			public Object getItem(int position) {
				return dataList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(context)
						: (ImageView) convertView;
				iv.setLayoutParams(new Gallery.LayoutParams(width,
						Gallery.LayoutParams.MATCH_PARENT));
				iv.setImageBitmap(dataList.get(position).getBitmap(width));
				return iv;
			}
		};
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(adapter);
		gallery.setSelection(intent.getIntExtra("position", 0));

		findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.tempSelectBitmap.remove(dataList.get(gallery
						.getSelectedItemPosition()));
				sendBroadcast(new Intent("data.broadcast.action"));
				adapter.notifyDataSetChanged();
				if (dataList.isEmpty()) {
					finish();
				}
			}
		});
	}
}
