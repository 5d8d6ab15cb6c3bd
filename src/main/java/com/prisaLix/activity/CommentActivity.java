/*
 * Collects a rated review of a hotel, restaurant or sight, with optional photos, and posts it to a
 * server. onCreate builds a custom action bar and a four-row list. When MyBaseApr binds those
 * rows, it hands their RatingBars and EditTexts to the activity fields that the submit button
 * later reads. Chosen or captured photos live in the shared static list Bimp.tempSelectBitmap,
 * which GridAdapter displays. On submit each photo goes through Upload, the returned addresses
 * collect in urls, and once all have arrived UpComment posts the review. en_type picks the
 * endpoint, score names and row labels.
 */
package com.prisaLix.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.prisaLix.base.BaseActivity;
import com.prisaLix.bins.MyGridView;
import com.prisaLix.bins.MyListView;
import com.prisaLix.countrip.R;
import com.prisaLix.gallary.AlbumActivityf;
import com.prisaLix.gallary.Bimp;
import com.prisaLix.gallary.GalleryActivityf;
import com.prisaLix.gallary.ImageItem;
import com.prisaLix.gallary.PublicWay;
import com.prisaLix.gallary.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class CommentActivity extends BaseActivity {

	private MyListView mlist;
	private LayoutInflater li;
	private MyBaseApr myBaseApr;
	private String title;
	private TextView top_title;
	private RelativeLayout backward;
	private RelativeLayout share_btn;
	/**
	 * Progress dialog shown by the submit button and dismissed by whichever upload or comment
	 * callback ends the request chain.
	 */
	private Dialog dialog;
	/**
	 * Set only when MyBaseApr binds its second row, so it stays null until the list has drawn that
	 * row; the submit button reads it.
	 */
	private EditText pingjia;
	/**
	 * Overall score bar taken from the first list row; its value is sent as general_score.
	 */
	private RatingBar rating;
	/**
	 * rb1 to rb3 carry different meanings per en_type: room, location and service for 1, and
	 * taste, environment and service for 2.
	 */
	private RatingBar rb1;
	private RatingBar rb2;
	private RatingBar rb3;
	private EditText per_price;
	/**
	 * Read from the intent with -1 as the default; 1, 2 and 3 select the hotel, restaurant and
	 * sights endpoints in UpComment.
	 */
	private int en_type;
	private String _id;

	public static Bitmap bimap = null;
	/**
	 * Replaced each time the third list row is bound; onActivityResult refreshes whichever
	 * instance was bound last.
	 */
	private GridAdapter adapter;
	/**
	 * Request code for the camera; the album picker and the gallery preview both use 7 instead.
	 */
	private static final int TAKE_PICTURE = 10;
	/**
	 * Target file for the camera's full-size output, kept in the saved state so it survives the
	 * activity being recreated while the camera is open.
	 */
	private File tempFile;

	public ImageView up_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_comment);

		li = LayoutInflater.from(context);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);

		// The action bar must be set up before init, because init writes the title into top_title.
		initActionBar();
		// mlist has to be found before initList attaches the adapter to it.
		findById();
		setOnClickListener();
		init(savedInstanceState);
		initList();
	}

	/**
	 * Shows a bottom dialog with album, camera and cancel buttons; each button dismisses the
	 * dialog before acting.
	 */
	public void uploadFace(final Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.upload_face,
				null);
		final Button from_local = (Button) v.findViewById(R.id.from_local);
		final Button from_photo = (Button) v.findViewById(R.id.from_photo);
		final Button cancle = (Button) v.findViewById(R.id.cancle);

		final Dialog dd = new Dialog(context, R.style.transparentFrameWindowStyle);
		dd.setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dd.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		wl.x = 0;
		// Offsets the window by the full screen height, with full width, and slides it in with the
		// menu animation.
		wl.y = screenHeight;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dd.onWindowAttributesChanged(wl);
		dd.setCanceledOnTouchOutside(true);
		dd.show();

		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dd != null)
					dd.dismiss();
		
			}
		});

		from_local.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dd != null)
					dd.dismiss();
				Intent intent = new Intent(CommentActivity.this,
						AlbumActivityf.class);
				// Any return from the album refreshes the photo grid through onActivityResult,
				// whatever the result code.
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});
		from_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dd != null)
					dd.dismiss();
				photo();
			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves exactly the values that init restores from a non-null bundle; typed text and
		// ratings are not saved here.
		outState.putString("title", title);
		outState.putString("_id", _id);
		outState.putInt("en_type", en_type);
		outState.putSerializable("tempFile", tempFile);
		super.onSaveInstanceState(outState);
	}

	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String path = getImgCachePath();
		// Uses the fixed name temp_photo.jpg in the image cache path, so every capture writes to
		// the same file.
		tempFile = new File(path, "temp_photo.jpg");
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(tempFile));
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private void initList() {
		myBaseApr = new MyBaseApr();
		mlist.setAdapter(myBaseApr);
	}

	private void init(Bundle savedInstanceState) {
		// A fresh launch reads the extras passed by the caller, while a recreation restores them,
		// and tempFile, from the saved bundle.
		if (null == savedInstanceState) {
			Intent intent = getIntent();
			title = intent.getStringExtra("top_title");
			top_title.setText(title);
			_id = intent.getStringExtra("_id");
			en_type = intent.getIntExtra("en_type", -1);
		} else {
			title = savedInstanceState.getString("title");
			top_title.setText(title);
			_id = savedInstanceState.getString("_id");
			en_type = savedInstanceState.getInt("en_type");
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}
	}

	/**
	 * Posts the review with the joined image addresses, or an empty string when no photos were
	 * chosen. Ratings are sent as float strings, such as 4.5 becoming "4.5". For en_type 3 only
	 * the shared fields are added, and any other value leaves the url empty.
	 */
	private void UpComment(final String images) {
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
		String url = "";
		if (en_type == 1) {
			url = "http://www.app-server.example:3000/my/commentHotel";
			params.put("room_score", rb1.getRating() + "");
			params.put("location_score", rb2.getRating() + "");
			params.put("service_score", rb3.getRating() + "");
		} else if (en_type == 2) {
			url = "http://www.app-server.example:3000/my/commentRestaurant";
			params.put("taste_score", rb1.getRating() + "");
			params.put("environment_score", rb2.getRating() + "");
			params.put("service_score", rb3.getRating() + "");
		} else if (en_type == 3) {
			url = "http://www.app-server.example:3000/my/commentSights";
		}
		params.put("images", images);
		params.put("id", _id);
		params.put("general_score", rating.getRating() + "");
		params.put("comment_text", pingjia.getText().toString());
		params.put("price_per_person", per_price.getText().toString());

		client.post(url, params, keep(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				try {
					// On acceptance the shared photo list is cleared so the next review starts
					// empty, and RESULT_OK tells the caller the review was posted.
					if (checkJson(response)) {
						msg("评论成功");
						Bimp.tempSelectBitmap.clear();
						setResult(RESULT_OK);
						CommentActivity.this.finish();
						overridePendingTransition(R.anim.slide_right_out,
								R.anim.slide_right_in);
					} else {
						msg("评论失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs for both accepted and rejected replies, closing the dialog opened by the
				// submit button.
				dialog.dismiss();
				super.onSuccess(statusCode, response);
			}

			@Override
			public void onFailure(Throwable e, String response) {
				msg("网络出问题");
				dialog.dismiss();
				super.onFailure(e, response);
			}
		}));
	}

	/**
	 * Sends one image as the multipart field upload; each reply appends its data.url to urls in
	 * arrival order.
	 */
	private void Upload(ImageItem imageItem) {
		try {
			File file = new File(imageItem.getImagePath());
			AsyncHttpClient client = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			RequestParams params = new RequestParams();
			params.put("upload", file);
			String pathString = "http://www.app-server.example:3000/my/uploadCommentImage";
			client.post(pathString, params, keep(new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String response) {
					try {
						if (checkJson(response)) {
							String url = new JSONObject(response)
									.getJSONObject("data").getString("url");
							urls.add(url);
							// 全部图片上传完后，用"_"连接地址再提交评论
							if (urls.size() == Bimp.tempSelectBitmap.size()) {
								String urlf = "";
								for (int i = 0; i < urls.size(); i++) {
									urlf += urls.get(i) + "_";
								}
								urlf = urlf.substring(0, urlf.length()-1);
								UpComment(urlf);
							}
						} else {
							// A rejected or unreadable reply closes the dialog, but other uploads
							// already started still run and report on their own.
							msg("评论失败");
							dialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg("评论失败");
						dialog.dismiss();
					}

					super.onSuccess(statusCode, response);
				}

				@Override
				public void onFailure(Throwable e, String response) {
					msg("网络出问题");
					dialog.dismiss();
					super.onFailure(e, response);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recreated on every submit, so the completion check in Upload counts only this round's
	 * replies.
	 */
	private List<String> urls;

	private void setOnClickListener() {
		share_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = pingjia.getText().toString();
				// Requires at least 15 characters of review text and a non-empty price before
				// anything is sent.
				if (comment == null || comment.length() < 15) {
					msg("评论字数不少于15");
					return;
				}
				comment = per_price.getText().toString();
				if (comment == null || comment.length() == 0) {
					msg("请输入人均消费");
					return;
				}
				urls = new ArrayList<String>();
				ArrayList<ImageItem> ss = Bimp.tempSelectBitmap;
				// With no photos the review is posted at once; otherwise every photo is uploaded
				// in parallel and the last reply triggers UpComment.
				if (ss.size() == 0) {
					UpComment("");
				} else {
					for (int i = 0; i < ss.size(); i++) {
						Upload(ss.get(i));
					}
				}
				// The dialog is assigned after the requests are started; the response handlers
				// dismiss it later.
				dialog = dialog(CommentActivity.this, "正在操作...");
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});

		backward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving without posting clears the shared selection and deletes the camera file,
				// the same cleanup as the back key.
				Bimp.tempSelectBitmap.clear();
				if (tempFile != null) {
					tempFile.delete();
				}
				finish();
				overridePendingTransition(R.anim.slide_right_out,
						R.anim.slide_right_in);
			}
		});
	}

	private void findById() {
		mlist = (MyListView) findViewById(R.id.lv);
	}

	private void initActionBar() {
		// The custom action bar view supplies the title, the back button and the submit button
		// used by setOnClickListener.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_youcomment_top);
		View v = actionBar.getCustomView();
		top_title = (TextView) v.findViewById(R.id.top_title);
		backward = (RelativeLayout) v.findViewById(R.id.backward);
		share_btn = (RelativeLayout) v.findViewById(R.id.share_btn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Code 7 covers both the album and the gallery preview, and either may have changed the
		// shared list, so the grid is refreshed regardless of result.
		if (requestCode == 7) {
			adapter.notifyDataSetChanged();
		}
		// A captured photo is added only if the camera reported success and the selection is still
		// under PublicWay.num.
		if (requestCode == TAKE_PICTURE
				&& Bimp.tempSelectBitmap.size() < PublicWay.num
				&& resultCode == Activity.RESULT_OK) {
			String path = tempFile.getAbsolutePath();
			Bitmap bm = getBitmapf(path);
			ImageItem takePhoto = new ImageItem();
			takePhoto.setBitmap(bm);
			takePhoto.setImagePath(path);
			Bimp.tempSelectBitmap.add(takePhoto);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 按约500像素缩小采样读取图片
	private Bitmap getBitmapf(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		// Samples by the larger ratio to 500 pixels. A 4000 by 3000 photo gives ratios 8 and 6, so
		// it is decoded at 8, about 500 by 375. Images under 500 pixels on both sides give 0,
		// which decodes at full size.
		int widthSample = imageWidth / 500;
		int heightSample = imageHeight / 500;
		int inSampleSize = widthSample >= heightSample ? widthSample
				: heightSample;
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgPath, options);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key with the same cleanup as the back button, returning true so the
		// default handling does not also run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Bimp.tempSelectBitmap.clear();
			if (tempFile != null) {
				tempFile.delete();
			}
			finish();
			overridePendingTransition(R.anim.slide_right_out,
					R.anim.slide_right_in);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the selected photos in a grid plus an add tile, sizing each cell as a square quarter
	 * of the screen width.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private boolean shape;

		private int selectedPosition = -1;// 选中的位置
		private DisplayMetrics dm;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		/**
		 * Any message with what equal to 1 refreshes the activity's current adapter on the main
		 * thread; loading posts these.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		}

		public void update() {
			loading();
		}

		/**
		 * Shows one extra add tile until the limit is reached. With a limit of 9 and 3 photos
		 * chosen there are 4 cells; with 9 chosen there are 9 and no add tile.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == PublicWay.num) {
				return PublicWay.num;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public int dipToPx(int dip) {
			// Adds 0.5 before truncating to round to the nearest pixel; at density 2.0, 44 dip
			// becomes 88.
			return (int) (dip * dm.density + 0.5f);
		}

		public int getWith() {
			int sreenWidth = dm.widthPixels;
			// Splits the width into four columns after 44 dip of spacing; on a 1080-pixel screen
			// at density 3 that is (1080 - 132) / 4 = 237.
			int w = (sreenWidth - dipToPx(44)) / 4;
			return w;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				// Width and height both use getWith, so every cell is square whether new or
				// recycled.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						getWith(), getWith());
				convertView.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell just past the last photo is the add tile, which shows the take_photo image.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.take_photo));
				if (position == PublicWay.num) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// Photo cells draw the item's bitmap through getBitmap, passing the screen width.
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap(dm.widthPixels));
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * A background thread raises Bimp.max one step at a time up to the selection size and
		 * posts a refresh for each step, plus a final one. Starting from 0 with 3 photos, that is
		 * three increments and four refreshes.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Drives the page's four fixed rows: overall rating, detailed scores with text and price, the
	 * photo grid, and share icons. Each row has its own view type, so recycling never hands one
	 * row another row's layout.
	 */
	private class MyBaseApr extends BaseAdapter {

		final int TYPE_1 = 0;
		final int TYPE_2 = 1;
		final int TYPE_3 = 2;
		final int TYPE_4 = 3;

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? TYPE_1 : position == 1 ? TYPE_2
					: position == 2 ? TYPE_3 : TYPE_4;
		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public int getCount() {
			return getViewTypeCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// Binding is what publishes a row's widgets to the activity fields, so each field
			// reflects the most recently bound view of its row.
			int type = getItemViewType(position);
			Holder h;
			if (convertView == null) {
				h = new Holder();
				if (type == TYPE_1) {
					v = li.inflate(R.layout.activity_comment_type1, null);
					h.ratingBar1 = (RatingBar) v.findViewById(R.id.RatingBar);
				} else if (type == TYPE_2) {
					v = li.inflate(R.layout.item_comment_haha, null);
					h.ratingBar1 = (RatingBar) v.findViewById(R.id.RatingBar1);
					h.ratingBar2 = (RatingBar) v.findViewById(R.id.RatingBar2);
					h.ratingBar3 = (RatingBar) v.findViewById(R.id.RatingBar3);
					h.editText = (EditText) v.findViewById(R.id.editText);
					h.indicate = (TextView) v.findViewById(R.id.indicate);
					h.ll = (LinearLayout) v.findViewById(R.id.ll);
					h.text1 = (TextView) v.findViewById(R.id.text1);
					h.text2 = (TextView) v.findViewById(R.id.text2);
					h.per_price = (EditText) v.findViewById(R.id.per_price);
				} else if (type == TYPE_3) {
					v = li.inflate(R.layout.activity_comment_type3, null);
					h.noScrollgridview = (MyGridView) v
							.findViewById(R.id.noScrollgridview);
				} else if (type == TYPE_4) {
					v = li.inflate(R.layout.activity_comment_type4, null);
					h.xlwb = (ImageView) v.findViewById(R.id.xlwb);
					h.wx = (ImageView) v.findViewById(R.id.wx);
					h.qq = (ImageView) v.findViewById(R.id.qq);
				}
				v.setTag(h);
			} else {
				v = convertView;
				h = (Holder) v.getTag();
			}
			if (type == TYPE_1) {
				rating = h.ratingBar1;
			} else if (type == TYPE_2) {
				pingjia = h.editText;
				final Holder holder = h;
				// Updates the counter under the text box with the current length over 100, such as
				// 37/100.
				h.editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						holder.indicate.setText(holder.editText.getText()
								.toString().length() + "/100");
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// Relabels the first two score rows per en_type, and for sights hides the ll
				// block, matching UpComment sending no detailed scores for en_type 3.
				if (en_type == 1) {
					h.text1.setText("房间");
					h.text2.setText("位置");
				} else if (en_type == 2) {
					h.text1.setText("口味");
					h.text2.setText("环境");
				} else if (en_type == 3) {
					h.ll.setVisibility(View.GONE);
				}

				rb1 = h.ratingBar1;
				rb2 = h.ratingBar2;
				rb3 = h.ratingBar3;
				per_price = h.per_price;
			} else if (type == TYPE_3) {
				h.noScrollgridview.setSelector(new ColorDrawable(0)); // 去掉点击时的选中背景
				// A new grid adapter is built and loaded on every bind of this row, and becomes
				// the instance onActivityResult refreshes.
				adapter = new GridAdapter(CommentActivity.this);
				adapter.update();
				h.noScrollgridview.setAdapter(adapter);
				h.noScrollgridview
						.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Tapping the add tile opens the source chooser. Tapping a photo
								// opens the gallery preview on the shared list at that index, with
								// request code 7 so the grid refreshes on return.
								if (position == Bimp.tempSelectBitmap.size()) {
									uploadFace(CommentActivity.this);
								} else {
									Intent intent = new Intent(
											CommentActivity.this,
											GalleryActivityf.class);
									GalleryActivityf.dataList = Bimp.tempSelectBitmap;
									intent.putExtra("position", position);
									intent.putExtra("folderName", "已选图片");
									startActivityForResult(intent, 7);
									overridePendingTransition(
											R.anim.slide_left_in,
											R.anim.slide_left_out);
								}
							}
						});
			} else {
				// The share icons only show a message naming the service; nothing is shared.
				h.xlwb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						msg("新浪分享");
					}
				});
				h.wx.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						msg("微信分享");
					}
				});
				h.qq.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						msg("QQ分享");
					}
				});
			}
			return v;
		}

		/**
		 * One holder class serves all four row types; only the fields belonging to the inflated
		 * layout are filled in.
		 */
		private class Holder {
			LinearLayout ll;
			RatingBar ratingBar1, ratingBar2, ratingBar3;
			TextView text1, text2;
			EditText editText, per_price;
			MyGridView noScrollgridview;
			ImageView xlwb, wx, qq;
			TextView indicate;
		}
	}
}
