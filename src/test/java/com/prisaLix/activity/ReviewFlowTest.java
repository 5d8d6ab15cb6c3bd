package com.prisaLix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.PersistentCookieStore;
import com.prisaLix.consume.ConsumeSuccessActivity;
import com.prisaLix.countrip.R;
import com.prisaLix.data.Comment;
import com.prisaLix.gallary.Bimp;
import com.prisaLix.gallary.ImageItem;
import com.prisaLix.gallary.PickerTest;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Payment, writing and reading reviews, and the picture viewer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReviewFlowTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start(3000);
		Bimp.tempSelectBitmap.clear();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	private static View bar(Activity a, int id) {
		return a.getActionBar().getCustomView().findViewById(id);
	}

	/** Opens CommentActivity from ConsumeSuccessActivity's comment row, as the app does. */
	private CommentActivity openComment(ConsumeSuccessActivity paid) {
		paid.findViewById(R.id.commentf).performClick();
		Intent started = shadowOf(paid).getNextStartedActivity();
		return Robolectric.buildActivity(CommentActivity.class, started).setup().get();
	}

	private static ConsumeSuccessActivity paid(String sName, String id, int type) {
		Intent intent = new Intent().putExtra("sName", sName).putExtra("en_id", id).putExtra("en_type", type)
				.putExtra("totalMny", "120").putExtra("payMny", "100").putExtra("orderNo", "N1")
				.putExtra("time", 0L);
		return Robolectric.buildActivity(ConsumeSuccessActivity.class, intent).setup().get();
	}

	private static void fill(CommentActivity a, String text, String price) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		((RatingBar) lv.findViewById(R.id.RatingBar)).setRating(4);
		((RatingBar) lv.findViewById(R.id.RatingBar1)).setRating(5);
		((RatingBar) lv.findViewById(R.id.RatingBar2)).setRating(3);
		((RatingBar) lv.findViewById(R.id.RatingBar3)).setRating(2);
		((EditText) lv.findViewById(R.id.editText)).setText(text);
		((EditText) lv.findViewById(R.id.per_price)).setText(price);
	}

	private static ImageItem picture(String name) {
		ImageItem item = new ImageItem();
		item.setImagePath(PickerTest.picture(name));
		return item;
	}

	private static ListView viewComments(String stamp, String id, int count) throws Exception {
		Intent intent = new Intent().putExtra("stamp", stamp).putExtra("_id", id);
		ViewCommentActivity a = Robolectric.buildActivity(ViewCommentActivity.class, intent).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		await(() -> lv.getAdapter().getCount() == count);
		return lv;
	}

	@Test
	public void paidScreenShowsOrderAndPassesOnTheReviewResult() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("username", "13800000000").commit();
		ConsumeSuccessActivity paid = paid("海景酒店", "h0", 1);
		assertEquals("海景酒店", ((TextView) paid.findViewById(R.id.sName)).getText().toString());
		assertEquals("100", ((TextView) paid.findViewById(R.id.payMny)).getText().toString());
		assertEquals("13800000000", ((TextView) paid.findViewById(R.id.tel)).getText().toString());
		assertTrue(((TextView) paid.findViewById(R.id.time)).getText().toString().startsWith("19"));

		paid.findViewById(R.id.commentf).performClick();
		Intent started = shadowOf(paid).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("海景酒店", started.getStringExtra("top_title"));
		assertEquals("h0", started.getStringExtra("_id"));
		assertEquals(1, started.getIntExtra("en_type", 0));
		shadowOf(paid).receiveResult(started, Activity.RESULT_OK, null);
		assertTrue(paid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
	}

	@Test
	public void reviewsArePostedAndReadBack() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userId", "u1").putString("nickname", "本地昵称").commit();
		BasicClientCookie cookie = new BasicClientCookie("userId", "u1");
		cookie.setDomain("www.app-server.example");
		cookie.setPath("/");
		new PersistentCookieStore(RuntimeEnvironment.getApplication()).addCookie(cookie);

		// a hotel review with two pictures
		Bimp.tempSelectBitmap.add(picture("a.jpg"));
		Bimp.tempSelectBitmap.add(picture("b.jpg"));
		CommentActivity hotel = openComment(paid("海景酒店", "h1", 1));
		fill(hotel, "房间干净，位置方便，服务周到，下次还来住。", "300");
		bar(hotel, R.id.share_btn).performClick();
		await(() -> hotel.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(hotel).getResultCode());
		assertTrue(Bimp.tempSelectBitmap.isEmpty());

		// a restaurant review without pictures
		CommentActivity restaurant = openComment(paid("小面馆", "r1", 2));
		fill(restaurant, "味道很好，环境一般，上菜很快，价格也合适。", "40");
		bar(restaurant, R.id.share_btn).performClick();
		await(() -> restaurant.isFinishing());

		ListView lv = viewComments("hotel", "h1", 1);
		Comment c = (Comment) lv.getAdapter().getItem(0);
		assertEquals(4, c.getGeneral_score());
		assertEquals(5, c.getTasteOrRoom_score());
		assertEquals(3, c.getEnvironmentOrLocation_score());
		assertEquals(2, c.getService_score());
		assertEquals(300, c.getPrice_per_person());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("本地昵称", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(10, ((TextView) row.findViewById(R.id.date)).getText().length());
		assertEquals("房间干净，位置方便，服务周到，下次还来住。", ((TextView) row.findViewById(R.id.comment)).getText().toString());
		GridView grid = (GridView) row.findViewById(R.id.noScrollgridview);
		assertEquals("http://www.app-server.example:3000/upload/2.jpg", grid.getAdapter().getItem(1));

		grid.performItemClick(null, 1, 1);
		Intent pager = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("position", -1));
		assertEquals(2, pager.getStringArrayExtra("images").length);
		ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
		Gallery gallery = (Gallery) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, gallery.getSelectedItemPosition());
		await(() -> ((ImageView) gallery.getSelectedView()).getDrawable() != null);

		c = (Comment) viewComments("restaurant", "r1", 1).getAdapter().getItem(0);
		assertEquals(5, c.getTasteOrRoom_score());
		assertEquals(0, c.getImages().size());
	}

	private static void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example:3000" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
	}

	/** A finger's swipe up (towards the end of the list) or down. */
	private static void swipe(ListView lv, boolean up) {
		long t = SystemClock.uptimeMillis();
		int x = lv.getWidth() / 2;
		int y = up ? lv.getHeight() - 10 : 10;
		int dy = up ? -30 : 30;
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilAnEmptyOne() throws Exception {
		for (int i = 0; i < 12; i++) {
			post("/my/commentSights", "id=p1&general_score=3.0&price_per_person=10&images=&comment_text=" + i);
		}
		ListView lv = viewComments("sights", "p1", 10);
		// with the server gone the page fails; the next scroll to the end asks for it again
		server.stop(0);
		for (int i = 0; i < 20 && lv.getFooterViewsCount() == 0; i++) {
			swipe(lv, true);
		}
		await(() -> lv.getFooterViewsCount() == 0);
		server = AppServer.start(3000);
		for (int i = 0; i < 12; i++) {
			post("/my/commentSights", "id=p1&general_score=3.0&price_per_person=10&images=&comment_text=" + i);
		}
		swipe(lv, false);
		for (int i = 0; i < 20 && lv.getFooterViewsCount() == 0; i++) {
			swipe(lv, true);
		}
		await(() -> lv.getAdapter().getCount() == 12);
		assertEquals("11", ((Comment) lv.getAdapter().getItem(11)).getComment_text());

		// the next page is empty: it says so, and no further page is asked for
		for (int i = 0; i < 20 && lv.getFooterViewsCount() == 0; i++) {
			swipe(lv, true);
		}
		await(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		await(() -> lv.getFooterViewsCount() == 0);
		swipe(lv, true);
		assertEquals(0, lv.getFooterViewsCount());
		assertEquals(12, lv.getAdapter().getCount());
	}

	@Test
	public void refusedReviewsToastAndPostNothing() throws Exception {
		CommentActivity a = openComment(paid("景点", "s1", 3));
		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals(View.GONE, lv.findViewById(R.id.ll).getVisibility());
		fill(a, "太短了", "10");
		bar(a, R.id.share_btn).performClick();
		assertEquals("评论字数不少于15", ShadowToast.getTextOfLatestToast());
		fill(a, "风景很美，人不多，值得一去，推荐给大家。", "");
		bar(a, R.id.share_btn).performClick();
		assertEquals("请输入人均消费", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(a.isFinishing());

		// a share icon
		lv.findViewById(R.id.wx).performClick();
		assertEquals("微信分享", ShadowToast.getTextOfLatestToast());

		// the server refuses a review without id
		a = openComment(paid("景点", null, 3));
		fill(a, "风景很美，人不多，值得一去，推荐给大家。", "10");
		bar(a, R.id.share_btn).performClick();
		await(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));

		// no server
		server.stop(0);
		bar(a, R.id.share_btn).performClick();
		await(() -> "网络出问题".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}
}
