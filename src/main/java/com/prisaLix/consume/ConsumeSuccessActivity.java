/*
 * Shows a payment-success screen built from the launching Intent's extras plus the stored
 * username, and lets the user go on to write a comment. onCreate sets up the action bar, then init
 * copies the extras into fields, then findById writes those fields into the views, then the
 * comment listener is attached. init must run before findById, because the views are filled from
 * the fields it sets. Tapping the comment row opens CommentActivity with request code 5. If that
 * screen returns RESULT_OK, this one passes RESULT_OK back to its own caller and closes.
 */
package com.prisaLix.consume;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisaLix.activity.CommentActivity;
import com.prisaLix.base.BaseActivity;
import com.prisaLix.countrip.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付成功界面
 *
 */
@SuppressLint("SimpleDateFormat")
public class ConsumeSuccessActivity extends BaseActivity {
	private String sName;
	/**
	 * Filled once in init and only read afterwards; a missing string extra leaves the field null.
	 */
	private String  phone,orderNo,time,payMny,totalMny,en_id;
	private int en_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_consumesuccess);
		initActionBar();
		init();
		findById();
		setOnClickListener();
	}

	private void init() {
		Intent intent=getIntent();
		sName=intent.getStringExtra("sName");
		totalMny=intent.getStringExtra("totalMny");
		payMny=intent.getStringExtra("payMny");
		orderNo=intent.getStringExtra("orderNo");
		en_id=intent.getStringExtra("en_id");
		// en_type falls back to 0 when the launching Intent carries no such extra.
		en_type=intent.getIntExtra("en_type", 0);
		// Pattern gives year, month and day, each followed by its Chinese unit character, then
		// 24-hour time with seconds, in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm:ss"); 
		
		// A missing "time" extra gives 0, so the screen then shows the epoch instant rather than a
		// blank.
		Date curDate =  new Date(intent.getLongExtra("time", 0));
		time = formatter.format(curDate); 
		// preferences comes from BaseActivity; with no stored "username" the tel view gets null.
		phone=preferences.getString("username", null);
		
	}

	private void setOnClickListener() {
		RelativeLayout commentf=(RelativeLayout) findViewById(R.id.commentf);
		commentf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CommentActivity.class);
				intent.putExtra("top_title",sName);
				intent.putExtra("_id", en_id);
				intent.putExtra("en_type", en_type);
				// Request code 5 is the one onActivityResult checks before passing success upward.
				startActivityForResult(intent, 5);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		
	}

	private void findById() {
		TextView sNameT=(TextView) findViewById(R.id.sName);
		sNameT.setText(sName);
		TextView totalMnyT=(TextView) findViewById(R.id.total);
		totalMnyT.setText(totalMny);
		// Both the sellMny and payMny views show payMny; totalMny appears only in the total view.
		TextView consumeMnyT=(TextView) findViewById(R.id.sellMny);
		consumeMnyT.setText(payMny);
		TextView payMnyT=(TextView) findViewById(R.id.payMny);
		payMnyT.setText(payMny);
		TextView orderNoT=(TextView) findViewById(R.id.orderNo);
		orderNoT.setText(orderNo);
		TextView timeT=(TextView) findViewById(R.id.time);
		timeT.setText(time);
		TextView telT=(TextView) findViewById(R.id.tel);
		telT.setText(phone);
	}

	private void initActionBar() {
		ActionBar actionBar=getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_check_top);
		View v=actionBar.getCustomView();
		RelativeLayout backward=(RelativeLayout) v.findViewById(R.id.backward);
		RelativeLayout benefitRelative=(RelativeLayout) v.findViewById(R.id.benefit);
		// The shared top-bar layout also has a benefit area, which this screen hides, leaving only
		// the back control.
		benefitRelative.setVisibility(View.GONE);
		backward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_out, R.anim.slide_right_in);
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-right animation as the top-bar back button; false is
		// returned for every key, so no key is reported as handled.
		if(keyCode==KeyEvent.KEYCODE_BACK){

			finish();
			overridePendingTransition(R.anim.slide_right_out, R.anim.slide_right_in);
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==5){
			// Any other result code leaves this screen open.
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		
		}
	}

}
