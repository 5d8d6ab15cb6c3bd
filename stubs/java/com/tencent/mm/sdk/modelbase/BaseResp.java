// Stand-in for the WeChat SDK, which is not served under these names: only what the app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to something the app asked for.
 */
public class BaseResp {
	/** The intent extra that carries a response's errCode. */
	public static final String EXTRA_ERR_CODE = "wx_resp_errcode";

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
