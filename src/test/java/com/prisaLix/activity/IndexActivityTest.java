package com.prisaLix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisaLix.commentfrag.BadCommentFrag;
import com.prisaLix.commentfrag.GoodCommentFrag;
import com.prisaLix.countrip.R;
import com.prisaLix.fragment.Nonetwork;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	private static Fragment shown(IndexActivity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return a.getFragmentManager().findFragmentById(R.id.content);
	}

	/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	@Test
	public void launcherShowsGoodReviewsAndTabs() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		IndexActivity a = (IndexActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(shown(a) instanceof GoodCommentFrag);
		ListView list = (ListView) shown(a).getView().findViewById(R.id.page_list);
		assertEquals(4, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(3, null, list);
		assertEquals("二级吃货", ((TextView) row.findViewById(R.id.level)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.comment)).getText().toString().contains("好评"));
		assertEquals(3, ((LinearLayout) row.findViewById(R.id.upload_img)).getChildCount());

		a.findViewById(R.id.tab_bad).performClick();
		assertTrue(shown(a) instanceof BadCommentFrag);
		list = (ListView) shown(a).getView().findViewById(R.id.page_list);
		row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.comment)).getText().toString().contains("坏评"));
	}

	@Test
	public void offlineShowsRefreshThatReselectsTheTab() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		a.findViewById(R.id.tab_bad).performClick();
		Nonetwork offline = (Nonetwork) shown(a);
		assertEquals(1, offline.index);

		// still offline: the refresh shows the offline screen again
		offline.getView().findViewById(R.id.refresh).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(shown(a) instanceof Nonetwork);

		shadowOf(cm).setActiveNetworkInfo(online != null ? online : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		((Nonetwork) shown(a)).getView().findViewById(R.id.refresh).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(shown(a) instanceof BadCommentFrag);
	}
}
