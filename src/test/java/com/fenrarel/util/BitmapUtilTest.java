/*
 * Tests BitmapUtil's thumbnail scaling, its photo chooser intent and how picked or captured photos
 * become file paths. GalleryProvider, registered per test under the gallery.example authority,
 * answers content Uri queries without a device, and a temporary folder holds real image files.
 */
package com.fenrarel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenrarel.model.PhotoIntent;
import com.fenrarel.model.PhotoResult;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * The gallery's media provider: every image row has its id, then names its file in the DATA
	 * column. It finds no row for /gone, and another provider's rows, with no DATA column, for /other.
	 */
	public static class GalleryProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Only the Uri path is matched, whatever the authority; /other returns a cursor that
			// lacks the DATA column.
			if (uri.getPath().equals("/other")) {
				MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
				cursor.addRow(new Object[] { 5 });
				return cursor;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			// For /gone the columns exist but no row does, so a lookup finds nothing.
			if (!uri.getPath().equals("/gone")) {
				cursor.addRow(new Object[] { 5, "/sdcard/DCIM" + uri.getPath() + ".jpg" });
			}
			return cursor;
		}

		/**
		 * Only query is used by these tests; the other operations answer with null or zero.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void thumbnailFitsItsBox() throws Exception {
		File image = mFolder.newFile("wide.png");
		// A 200 by 100 image has a 2:1 ratio the thumbnail must keep.
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", image);

		// With a 50 px box the longer side becomes 50 and the height keeps the ratio: 100 * 50 /
		// 200 = 25.
		Bitmap thumbnail = BitmapUtil.getBitmapThumbnail(mContext, image.getPath(), 50);
		assertEquals(50, thumbnail.getWidth());
		assertEquals(25, thumbnail.getHeight());
	}

	@Test
	public void photoChooserCarriesCameraOutputFile() {
		PhotoIntent photoIntent = BitmapUtil.getPhotoIntent(1, null);

		Intent chooser = photoIntent.getPhotoIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The camera intent is the chooser's first extra initial intent, offered beside the intent
		// the chooser wraps.
		Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The Uri given to the camera as its output must be the one the PhotoIntent reports.
		assertEquals(photoIntent.getPhotoUri(), output);
		// The name is JPEG_, eight digits, an underscore, six digits, another underscore and any
		// suffix, and the file exists before any photo is taken.
		assertTrue(new File(output.getPath()).getName().matches("JPEG_\\d{8}_\\d{6}_.*\\.jpg"));
		assertTrue(new File(output.getPath()).exists());
	}

	@Test
	public void photoResultsGiveRealPaths() {
		Robolectric.setupContentProvider(GalleryProvider.class, "gallery.example");
		PhotoResult picked = BitmapUtil.handlePhotoResult(mContext,
				new Intent().setData(Uri.parse("content://gallery.example/42")), "file:///sdcard/Pictures/JPEG_1.jpg");
		// With result data the path comes from the provider's DATA column, and the file Uri string
		// is not used.
		assertEquals(PhotoResult.CAMERA_PHOTO, picked.getPhotoType());
		assertEquals("/sdcard/DCIM/42.jpg", BitmapUtil.getRealPhotoResultPath(mContext, picked));

		// With no result intent, the file Uri string is kept and getRealPhotoResultPath reduces it
		// to its path.
		PhotoResult taken = BitmapUtil.handlePhotoResult(mContext, null, "file:///sdcard/Pictures/JPEG_1.jpg");
		assertEquals(PhotoResult.GALLERY_PHOTO, taken.getPhotoType());
		assertEquals("/sdcard/Pictures/JPEG_1.jpg", BitmapUtil.getRealPhotoResultPath(mContext, taken));
	}

	@Test
	public void realPathComesFromDataColumnAfterOthers() {
		Robolectric.setupContentProvider(GalleryProvider.class, "gallery.example");
		assertEquals("/sdcard/DCIM/3.jpg", BitmapUtil.getRealPathFromURI(mContext, Uri.parse("content://gallery.example/3")));
		// An empty cursor and a cursor without DATA both give null rather than an exception.
		assertNull(BitmapUtil.getRealPathFromURI(mContext, Uri.parse("content://gallery.example/gone")));
		assertNull(BitmapUtil.getRealPathFromURI(mContext, Uri.parse("content://gallery.example/other")));
	}
}
