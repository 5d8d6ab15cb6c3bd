package com.prisaLix.gallary;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prisaLix.base.BaseActivity;
import com.prisaLix.countrip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹列表
 */
public class ImageFilef extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicWay.activityList.add(this);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_album_top);
		View v = actionBar.getCustomView();
		((TextView) v.findViewById(R.id.top_title)).setText("相册");
		v.findViewById(R.id.album).setVisibility(View.GONE);
		v.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ImageBucket bucket : AlbumActivityf.contentList) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", bucket.bucketName);
			row.put("count", bucket.imageList.size() + "张");
			rows.add(row);
		}
		ListView list = new ListView(this);
		list.setAdapter(new SimpleAdapter(this, rows,
				android.R.layout.simple_list_item_2, new String[] { "name",
						"count" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageBucket bucket = AlbumActivityf.contentList.get(position);
				GalleryActivityf.dataList = bucket.imageList;
				Intent intent = new Intent(ImageFilef.this, GalleryActivityf.class);
				intent.putExtra("position", 0);
				intent.putExtra("folderName", bucket.bucketName);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		setContentView(list);
	}
}
