package com.prisaLix.countrip.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prisaLix.countrip.R;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void eachErrCodeToastsItsTextAndCloses() {
		int[][] cases = { { 0, R.string.errcode_success }, { -2, R.string.errcode_cancel },
				{ -4, R.string.errcode_deny }, { -1, R.string.errcode_unknown } };
		for (int[] c : cases) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
					.putExtra(BaseResp.EXTRA_ERR_CODE, c[0]);
			WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
			assertEquals(a.getString(c[1]), ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
		}
	}
}
