package com.prisaLix.activity;

import android.app.Fragment;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.prisaLix.base.BaseActivity;
import com.prisaLix.commentfrag.BadCommentFrag;
import com.prisaLix.commentfrag.GoodCommentFrag;
import com.prisaLix.countrip.R;
import com.prisaLix.fragment.Nonetwork;

/**
 * 首页：好评、差评两个tab，断网时显示刷新界面
 */
public class IndexActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_index);
		findViewById(R.id.tab_good).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(0);
			}
		});
		findViewById(R.id.tab_bad).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(1);
			}
		});
		setTabSelection(0);
	}

	public void setTabSelection(int index) {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		Fragment fragment;
		if (info == null || !info.isConnected()) {
			fragment = new Nonetwork(index);
		} else if (index == 0) {
			fragment = new GoodCommentFrag();
		} else {
			fragment = new BadCommentFrag();
		}
		getFragmentManager().beginTransaction().replace(R.id.content, fragment)
				.commit();
	}
}
