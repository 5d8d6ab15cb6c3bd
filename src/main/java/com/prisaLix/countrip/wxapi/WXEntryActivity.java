/*
 * Receives responses from the WeChat SDK. onCreate registers through regToWx, then hands the
 * launching Intent to api.handleIntent, which calls back onReq or onResp on this object. onResp
 * turns the response's error code into a message string, shows it as a long toast and closes the
 * screen.
 */
package com.prisaLix.countrip.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.prisaLix.base.BaseActivity;
import com.prisaLix.countrip.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		regToWx(WXEntryActivity.this);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		// Any code other than success, user cancel or auth denied shows the unknown-error text.
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
		overridePendingTransition(R.anim.change_in, R.anim.change_out);
	}

}
