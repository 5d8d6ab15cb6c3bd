/*
 * A fragment with a refresh image and a loading dialog. A tap shows the dialog and posts a message
 * delayed by 200 ms. The handler then closes the dialog and asks the hosting IndexActivity to
 * select tab index, given to the constructor.
 */
package com.prisaLix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisaLix.activity.IndexActivity;
import com.prisaLix.base.BaseFragment;
import com.prisaLix.countrip.R;

/**
 * description：断网刷新界面
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class Nonetwork extends BaseFragment {
	View view;
	public int index;
	Dialog dialog;
	ImageView refresh;
	// Needs the fragment attached to an IndexActivity when the message arrives, since it casts
	// getActivity() and uses the dialog set in onCreateView.
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			dialog.dismiss();
			IndexActivity activity = (IndexActivity) getActivity();
			activity.setTabSelection(index);
			super.handleMessage(msg);
		}
	};

	// Stores the tab number that the handler later selects.
	public Nonetwork(int index2) {
		this.index = index2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.no_network, container, false);
		dialog = dialog(context, "正在加载");
		dialog.setCanceledOnTouchOutside(true);
		refresh = (ImageView) view.findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();

				// The message's what value 0 is ignored by the handler, which acts on any message.
				handler.sendEmptyMessageDelayed(0, 200);

			}

		});

		return view;
	}
}
