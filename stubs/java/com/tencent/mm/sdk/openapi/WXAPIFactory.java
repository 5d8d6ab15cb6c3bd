// Stand-in for the WeChat SDK, which is not served under these names: only what the app calls.
// No WeChat client is reached: the intent's extras (BaseResp.EXTRA_ERR_CODE,
// BaseReq.EXTRA_TRANSACTION) are what WeChat would have sent back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
					BaseResp resp = new BaseResp();
					resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
					handler.onResp(resp);
					return true;
				}
				if (intent.hasExtra(BaseReq.EXTRA_TRANSACTION)) {
					BaseReq req = new BaseReq();
					req.transaction = intent.getStringExtra(BaseReq.EXTRA_TRANSACTION);
					handler.onReq(req);
					return true;
				}
				return false;
			}
		};
	}
}
