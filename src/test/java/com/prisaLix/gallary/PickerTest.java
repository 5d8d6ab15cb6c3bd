package com.prisaLix.gallary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prisaLix.activity.CommentActivity;
import com.prisaLix.countrip.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The album picker, its preview and folders, and the pictures of a review. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/** The device's MediaStore: three pictures in two folders, no thumbnails. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				c.addRow(new Object[] { 1, picture("a.png"), "b1", "Camera" });
				c.addRow(new Object[] { 2, picture("b.png"), "b2", "Download" });
				c.addRow(new Object[] { 3, picture("c.png"), "b1", "Camera" });
			}
			return c;
		}

		/** Scanning a file (the camera's output) leaves it where it is. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A small real PNG in the app's cache folder. */
	public static String picture(String name) {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try {
			Files.copy(Paths.get("src/main/res/drawable/take_photo.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return f.getPath();
	}

	@After
	public void reset() {
		Bimp.tempSelectBitmap.clear();
		PublicWay.num = 9;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static GridView photoGrid(CommentActivity a) {
		return (GridView) a.findViewById(R.id.lv).findViewById(R.id.noScrollgridview);
	}

	/** CommentActivity's add cell, then one of the dialog's buttons. */
	private static void addPicture(CommentActivity a, int button) {
		photoGrid(a).performItemClick(null, Bimp.tempSelectBitmap.size(), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}

	private static View cell(AlbumActivityf album, int position) {
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		return grid.getAdapter().getView(position, null, grid);
	}

	private static void toggle(AlbumActivityf album, int position) {
		cell(album, position).findViewById(R.id.toggle_button).performClick();
	}

	@Test
	public void pickPreviewFoldersAndCamera() throws Exception {
		Robolectric.setupContentProvider(Media.class, "media");
		ActivityController<CommentActivity> commenting = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("en_type", 1)).setup();
		CommentActivity comment = commenting.get();
		addPicture(comment, R.id.from_local);
		Intent picking = shadowOf(comment).peekNextStartedActivity();
		AlbumActivityf album = next(comment, AlbumActivityf.class);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(3, grid.getAdapter().getCount());

		toggle(album, 0);
		toggle(album, 1);
		TextView sure = (TextView) album.findViewById(R.id.sure);
		assertEquals("完成(2/9)", sure.getText().toString());
		assertEquals("预览(2)", ((TextView) album.findViewById(R.id.txt_scan)).getText().toString());

		// past the limit; once a slot is free, the same cell selects
		PublicWay.num = 2;
		View third = cell(album, 2);
		third.findViewById(R.id.toggle_button).performClick();
		assertEquals(album.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
		assertEquals(2, Bimp.tempSelectBitmap.size());
		toggle(album, 1);
		third.findViewById(R.id.toggle_button).performClick();
		assertTrue(Bimp.tempSelectBitmap.contains(((GridView) album.findViewById(R.id.myGrid)).getAdapter().getItem(2)));
		PublicWay.num = 9;

		// preview: dropping the first picture leaves one, seen in the album
		album.findViewById(R.id.scan).performClick();
		GalleryActivityf preview = next(album, GalleryActivityf.class);
		assertEquals("已选图片", preview.getTitle().toString());
		preview.findViewById(R.id.del).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Bimp.tempSelectBitmap.size());
		assertFalse(((ToggleButton) cell(album, 0).findViewById(R.id.toggle_button)).isChecked());
		assertTrue(((ToggleButton) cell(album, 2).findViewById(R.id.toggle_button)).isChecked());

		// folders
		album.getActionBar().getCustomView().findViewById(R.id.album).performClick();
		ImageFilef folders = next(album, ImageFilef.class);
		ListView list = (ListView) ((android.view.ViewGroup) folders.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Camera", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("2张", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		list.performItemClick(null, 1, 1);
		GalleryActivityf folder = next(folders, GalleryActivityf.class);
		assertEquals("Download", folder.getTitle().toString());
		assertEquals(1, GalleryActivityf.dataList.size());

		// finish, tapped twice: the comment screen's grid shows the picture and the add cell
		sure.performClick();
		sure.performClick();
		assertTrue(album.isFinishing());
		shadowOf(comment).receiveResult(picking, Activity.RESULT_OK, null);
		assertEquals(2, photoGrid(comment).getAdapter().getCount());

		// a camera photo joins the selection, also when the screen was recreated meanwhile
		addPicture(comment, R.id.from_photo);
		Intent camera = shadowOf(comment).getNextStartedActivity();
		comment = commenting.recreate().get();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(Paths.get("src/main/res/drawable/take_photo.png"), Paths.get(out.getPath()),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(comment).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(2, Bimp.tempSelectBitmap.size());
		assertEquals(out.getPath(), Bimp.tempSelectBitmap.get(1).getImagePath());
		assertEquals(3, photoGrid(comment).getAdapter().getCount());

		// cancel drops the selection and closes every picker screen
		addPicture(comment, R.id.from_local);
		AlbumActivityf again = next(comment, AlbumActivityf.class);
		again.getActionBar().getCustomView().findViewById(R.id.cancle_btn).performClick();
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		assertTrue(again.isFinishing() && preview.isFinishing() && folders.isFinishing());
	}

	@Test
	public void photoGridLoadingEndsAfterAClearedSelection() throws Exception {
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("en_type", 2)).setup().get();
		// two pictures were shown, then the selection was cleared
		Bimp.max = 2;
		a.new GridAdapter(a).update();
		Thread.sleep(200);
		assertEquals(2, Bimp.max);
	}

	@Test
	public void emptyDeviceShowsNoPictures() {
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("en_type", 3)).setup().get();
		addPicture(comment, R.id.from_local);
		AlbumActivityf album = next(comment, AlbumActivityf.class);
		assertEquals(0, ((GridView) album.findViewById(R.id.myGrid)).getAdapter().getCount());
		assertEquals(View.VISIBLE, album.findViewById(R.id.find_no).getVisibility());
	}
}
