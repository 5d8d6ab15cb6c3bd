/*
 * Shows the comments for one item, named by the "stamp" and "_id" intent extras, in a list that
 * loads more as the user scrolls. onCreate reads the extras, builds the list and adapter, then
 * fetches the first ten comments with AsyncHttpClient behind a loading dialog, replacing commList
 * with the parsed result. Each later page is fetched by an AsyncTask that MyBaseApr starts when a
 * touch scroll brings the last row fully into view; the task appends to commList and refreshes the
 * same adapter. The scroll listener and the task share the finish flag and the adapter's
 * totalCount offset, and the task rolls both back when a page fails.
 */
package com.prisaLix.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prisaLix.base.BaseActivity;
import com.prisaLix.bins.MyListView;
import com.prisaLix.countrip.R;
import com.prisaLix.data.Comment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewCommentActivity extends BaseActivity {

	/**
	 * Both are read from the intent in init and used as path segments in every request URL.
	 */
	private String stamp, _id;
	private MyListView mlist;
	private LayoutInflater li;
	private View footer;
	/**
	 * Stays null until initList creates it; the first page replaces it and later pages append to
	 * it. The adapter always reads this field, so reassigning it is enough for
	 * notifyDataSetChanged to show the new rows.
	 */
	private List<Comment> commList = null;
	private MyBaseApr myBaseApr;
	/**
	 * Starts true so the first scroll to the end may request a page.
	 */
	private boolean finish = true;

	private Dialog dialog;
	/**
	 * 标题栏布局控件
	 */
	private TextView top_title;
	private RelativeLayout backward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The inflater and footer are created before any list setup because initList, onScroll and
		// every row binding use them.
		li = LayoutInflater.from(context);
		footer = li.inflate(R.layout.footer, null);
		this.setContentView(R.layout.act_comment);
		// The order matters: initActionBar sets backward before setOnClickListener uses it,
		// findById sets mlist before the adapter's constructor registers on it, and init reads
		// stamp and _id before downloadComment builds its URL.
		initActionBar();
		findById();
		setOnClickListener();
		initImageLoader();
		init();
		initList();

		// The request starts before the dialog exists, but the loopj handler created here delivers
		// its callbacks on the main thread, which cannot run them until onCreate returns, so
		// dialog is set by then.
		downloadComment(stamp, _id);
		dialog = dialog(this, "正在加载...");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void findById() {
		mlist = (MyListView) findViewById(R.id.lv);
	}

	private void setOnClickListener() {
		backward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_out,
						R.anim.slide_right_in);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same slide animation as the title bar's back button; false is
		// returned for every key without calling the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_right_out,
					R.anim.slide_right_in);
		}
		return false;
	}

	private void init() {
		Intent intent = getIntent();
		stamp = intent.getStringExtra("stamp");
		_id = intent.getStringExtra("_id");
	}

	/**
	 * Returns true only when status is 1 and the data array is non-empty; an empty array also
	 * shows the no-more-data message, and any other status returns false silently. Malformed JSON
	 * or a missing status or data key throws, which onPostExecute treats as a failed page.
	 */
	private boolean pageJson(String data) throws Exception {
		boolean b = false;
		JSONObject json = new JSONObject(data);
		int status = json.getInt("status");
		if (status == 1) {
			JSONArray array = json.getJSONArray("data");
			if (array.length() == 0) {
				msg("没有数据了");
			} else {
				b = true;
			}
		}
		return b;
	}

	private void initList() {
		commList = new ArrayList<Comment>();
		// Adding a footer before setAdapter makes the list wrap the adapter for footers, so the
		// addFooterView calls in onScroll also work on older ListView versions; it is removed at
		// once.
		mlist.addFooterView(footer);
		myBaseApr = new MyBaseApr();
		mlist.setAdapter(myBaseApr);
		mlist.removeFooterView(footer);
	}

	/**
	 * 初始化显示标题栏
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.comment_title);
		View v = actionBar.getCustomView();
		backward = (RelativeLayout) v.findViewById(R.id.backward);
		top_title = (TextView) v.findViewById(R.id.top_title);
		top_title.setText("点评");
	}

	// 下载点评
	private void downloadComment(String stamp, String _id) {
		// Always the first ten comments, built from this method's parameters, which onCreate
		// passes as the stamp and _id fields.
		String url = "http://comments.example:3000/comment/" + stamp + "/id/" + _id
				+ "/startIndex/" + 0 + "/length/" + 10;
		AsyncHttpClient c = new AsyncHttpClient();
		c.get(url, keep(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (checkJson(content)) {
						// This replaces the list rather than appending to it, so it must stay the
						// first load.
						commList = jieXiComment(content, stamp);
						myBaseApr.notifyDataSetChanged();
					} else {
						msg("错误1:" + content);
					}
				} catch (Exception e) {
					Log.d("错误2:", String.valueOf(e.getMessage()));
					msg("错误2:" + e.getMessage());
				}
				// The dialog is dismissed in the parsed, rejected and exception cases alike.
				dialog.dismiss();
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialog.dismiss();
				Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
				super.onFailure(error, content);
			}
		}));
	}

	/**
	 * Serves commList to the list and, as its own scroll listener, decides when to ask for the
	 * next page; pageSize is the request length and totalCount the next startIndex.
	 */
	private class MyBaseApr extends BaseAdapter implements AbsListView.OnScrollListener {
		private int pageSize = 10;
		int totalCount = 10;
		private boolean scrolled = false;

		public MyBaseApr() {
			// Registers itself on mlist, so mlist must already be found when the adapter is
			// created.
			mlist.setOnScrollListener(this);
		}

		

		@Override
		public int getCount() {
			return commList.size();
		}

		@Override
		public Object getItem(int position) {
			return commList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View v = null;
			Holder h = null;
			// A new row looks its views up once and keeps them in a Holder tag; a recycled row
			// takes its Holder back.
			if (convertView == null) {
				v = li.inflate(R.layout.item_showcomment_listitem, null);
				h = new Holder();
				h.face = (ImageView) v.findViewById(R.id.face);
				h.name = (TextView) v.findViewById(R.id.name);
				h.ratingbar = (RatingBar) v.findViewById(R.id.ratingbar);
				h.comment = (TextView) v.findViewById(R.id.comment);
				h.noScrollgridview = (GridView) v
						.findViewById(R.id.noScrollgridview);
				h.date = (TextView) v.findViewById(R.id.date);
				v.setTag(h);
			} else {
				v = convertView;
				h = (Holder) v.getTag();
			}
			// A fresh copy of this row's image URLs is stored on the holder at each bind, so the
			// grid's click listener, reading it through hh, passes the images of the comment now
			// shown rather than of an earlier one that used this recycled row.
			h.imageUrls = new String[commList.get(position).getImages().size()];
			for (int i = 0; i < commList.get(position).getImages().size(); i++) {
				h.imageUrls[i] = commList.get(position).getImages().get(i);
			}
			String url = null;
			// 这条评论是否是当前登录账号的发布的
			if (commList
					.get(position)
					.getUserId()
					.equals(preferences.getString("userId", ""))) {
				// For the signed-in user's own comments, the avatar URL and nickname come from the
				// stored preferences instead of the comment.
				url = preferences.getString("headerImage", "");
				h.name.setText(preferences.getString("nickname",
						""));
			} else {
				url = commList.get(position).getHeaderImage();
				h.name.setText(commList.get(position).getNickname());
			}
			// The face tag remembers the URL last loaded into this view, so a recycled row with
			// the same avatar skips another displayImage call.
			if (!url.equals(h.face.getTag())) {
				h.face.setTag(url);
				imageLoader.displayImage(url, h.face, options,
						animateFirstListener);
			}
			// Shows only the first ten characters of insert_date; a shorter string throws
			// StringIndexOutOfBoundsException.
			h.date.setText(commList.get(position).getInsert_date()
					.substring(0, 10));
			h.ratingbar.setRating(Float.valueOf(commList.get(position)
					.getGeneral_score()));
			h.comment.setText(commList.get(position).getComment_text());
			if (commList.get(position).getImages().size() == 0) {
				h.noScrollgridview.setVisibility(View.GONE);
			} else {
				h.noScrollgridview.setVisibility(View.VISIBLE);
				// A new GridAdapter is built at every bind of a row that has images.
				GridAdapter adapter = new GridAdapter(ViewCommentActivity.this,
						commList.get(position).getImages());
				h.noScrollgridview.setAdapter(adapter);
				final Holder hh = h;
				h.noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position2, long id) {
						Intent intent = new Intent(context,
								ImagePagerActivity.class);
						intent.putExtra("images", hh.imageUrls);// 传入的图片数据
						intent.putExtra("position", position2);// 点击位置position
						startActivity(intent);
					}
				});
			}
			return v;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Loads only after at least one touch scroll and when the last visible row is fully on
			// screen: getChildAt takes an index relative to the first visible row, so with rows 5
			// to 9 visible child 4 is checked, and its bottom must not pass the list's measured
			// height.
			if (scrolled
					&& mlist.getChildAt(mlist.getLastVisiblePosition()
							- mlist.getFirstVisiblePosition()) != null
					&& mlist.getChildAt(mlist.getLastVisiblePosition()
							- mlist.getFirstVisiblePosition()).getBottom() <= mlist
							.getMeasuredHeight()) {
				// finish guards against overlapping requests. It goes back to true when a page
				// comes back with data or fails, so after an empty page no further pages are
				// requested.
				if (finish) {
					finish = false;
					// The footer shows while the page loads; onPostExecute removes it in every
					// outcome.
					mlist.addFooterView(footer);

					String url = "http://comments.example:3000/comment/" + stamp
							+ "/id/" + _id + "/startIndex/" + totalCount
							+ "/length/" + pageSize;
					MyTaskf task = new MyTaskf();
					task.execute(url);
					// The offset advances when the request is sent, not when it answers; a failed
					// page takes it back.
					// totalCount starts at 10 because the first page (startIndex 0, length 10)
					// came from downloadComment. The first scroll load asks for startIndex 10 and
					// leaves totalCount at 20.
					totalCount += pageSize;
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a finger drag sets scrolled, so layout passes before the user touches the list
			// cannot start a load; onPostExecute clears it after a failed page.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrolled = true;
			}
		}

		private class Holder {
			ImageView face;
			TextView name;
			RatingBar ratingbar;
			TextView comment;
			GridView noScrollgridview;
			TextView date;
			String[] imageUrls;
		}

		public class GridAdapter extends BaseAdapter {
			private DisplayMetrics dm = new DisplayMetrics();
			private List<String> images;

			/**
			 * The context must be an Activity, since the cast is used to read the display metrics
			 * into dm.
			 */
			public GridAdapter(Context context, List<String> images) {
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				this.images = images;
			}

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int arg0) {
				return images.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = li.inflate(
							R.layout.item_published_grida, null);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView
							.findViewById(R.id.item_grida_image);
					// Each cell is a square of getWith pixels, set once when the view is created.
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(getWith(), getWith());
					convertView.setLayoutParams(lp);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				String url = images.get(position);
				if (!url.equals(holder.image.getTag())) {
					holder.image.setTag(url);
					imageLoader.displayImage(url,holder.image, options,
							animateFirstListener);
				}
				return convertView;
			}

			public int dipToPx(int dip) {
				// Adding 0.5 before truncation rounds to the nearest pixel: 138 dip at density
				// 1.33 is 183.54, plus 0.5 gives 184.
				return (int) (dip * dm.density + 0.5f);
			}

			public int getWith() {
				int screenWidth = dm.widthPixels;// 获取分辨率宽度
				// Splits the screen width minus 138 dip into three columns: on a 1080-pixel screen
				// at density 3, 138 dip is 414 px, so each column is (1080 - 414) / 3 = 222 px.
				int colWidth = (screenWidth - dipToPx(138)) / 3;
				return colWidth;
			}

			public class ViewHolder {
				public ImageView image;
			}
		}
	}

	/**
	 * Fetches one later page off the main thread, then parses and merges it on the main thread in
	 * onPostExecute.
	 */
	private class MyTaskf extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String data = null;
			// Waits 1.5 seconds before each request, so the footer stays visible at least that
			// long.
			SystemClock.sleep(1500);
			try {
				HttpClient client = new DefaultHttpClient();
				// Only the connection timeout is set here, to 15 seconds.
				client.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
				HttpGet get = new HttpGet(params[0]);
				HttpResponse r = client.execute(get);
				// Any status other than 200, or an I/O failure, leaves data null, so onPostExecute
				// drops the footer and the page is asked for again at the next scroll to the end.
				if (r.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = r.getEntity();
					InputStream in = entity.getContent();
					data = inputStreamToString(in);
				}
				client.getConnectionManager().shutdown();

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					if (pageJson(result)) {
						// The page's Comment objects are appended after the rows already shown.
						commList.addAll(jieXiComment(result, stamp));
						myBaseApr.notifyDataSetChanged();
						finish = true;
					}
					mlist.removeFooterView(footer);
				} catch (Exception e) {
					System.out.println("错误:" + e.getMessage());
					// Clearing result sends a parse failure through the same rollback as a network
					// failure.
					result = null;
				}

			}
			if (result == null) {
				// After a failed first scroll load, totalCount goes from 20 back to 10, so the
				// retry asks for startIndex 10 again; clearing scrolled means a new drag is needed
				// before that retry.
				myBaseApr.totalCount -= myBaseApr.pageSize;
				myBaseApr.scrolled = false;
				finish = true;
				mlist.removeFooterView(footer);
			}
			super.onPostExecute(result);
		}
	}

}
