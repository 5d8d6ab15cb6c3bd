// Stand-in for the WeChat SDK, which is not served under these names: only what the app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * A request from WeChat to the app.
 */
public class BaseReq {
	/** The intent extra that carries a request's transaction. */
	public static final String EXTRA_TRANSACTION = "wx_req_transaction";

	public String transaction;
}
