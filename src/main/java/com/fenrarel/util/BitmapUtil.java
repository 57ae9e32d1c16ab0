package com.fenrarel.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenrarel.model.PhotoIntent;
import com.fenrarel.model.PhotoResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for loading, scaling and capturing images, and for the pick-or-take photo flow.
 */
public class BitmapUtil {
	public static final String TAG = "BitmapUtil";
	
	/**
	 * Given a context and an image uri, inflate the bitmap from that uri
	 * as an input stream from within the context and returns that bitmap.
	 * 
	 * @param context Context from which the bitmap is inflated from.
	 * @param uriPath the uri in string form of that bitmap.
	 * @return
	 */
	public static Bitmap getBitmap(Context context, String uriPath) {
		Bitmap result = null;
		// A null string gives a null bitmap rather than an exception.
		if (uriPath == null) {
			BcUtil.log(TAG, "getBitmap() : uriPath is null, returning null bitmap.");
		} else {
			Uri imageUri = Uri.parse(uriPath);
			result = getBitmap(context, imageUri);		
		}
		return result;		
	}
	
	/**
	 * Returns null for a null Uri, for a Uri that cannot be opened, or for data BitmapFactory
	 * cannot decode.
	 */
	public static Bitmap getBitmap(Context context, Uri imageUri) {
		Bitmap result = null;
		if (imageUri != null) {
			try {
				InputStream inFromAsset = context.getContentResolver().openInputStream(imageUri);
				result = BitmapFactory.decodeStream(inFromAsset);		
				inFromAsset.close();
			} catch (IOException e) {
				BcUtil.log(TAG, "getBitmap() : Error inflating image with error as " + e.getMessage());
			}
		}
		return result;
	}	
	
	/**
	 * Creates a thumb nail of a given image file path. Given a max image size, this function will scale
	 * the image down to a given box with the dimension the size of the given max size.
	 * 
	 * @param context
	 * @param imagePath
	 * @param maxImageSize
	 * @return The created thumbnail as a Bitmap image. If the image file path is null or a given
	 * file path does not refer to a file, a null bitmap will be returned.
	 */
	public static Bitmap getBitmapThumbnail(Context context, String imagePath, float maxImageSize) {
		Bitmap thumbNail = null;		
		if (imagePath != null) {			
			Bitmap realImage = BitmapFactory.decodeFile(imagePath);
			if (realImage == null) {
				BcUtil.log(TAG, "getBitmap() : no image found. Exiting with null. ");
			} else {
				// This ratio fits the image inside a maxImageSize square and keeps its aspect
				// ratio. For example, 2000x1000 with max 500 gives a ratio of 0.25 and a 500x250
				// thumbnail. Images smaller than the box are scaled up.
				float ratio = Math.min(
			        maxImageSize / realImage.getWidth(),
			        maxImageSize / realImage.getHeight());
				int width = Math.round(ratio * realImage.getWidth());
				int height = Math.round(ratio * realImage.getHeight());

				// true requests filtering while scaling, giving a smoother result.
				thumbNail = Bitmap.createScaledBitmap(realImage, width, height, true);							
			}			
		}
		return thumbNail;
	}	
	
	/**
	 * Given a static URI, the gallery app returns a URI that corresponds to the selected image. However, this image
	 * actually gets copied by the android gallery code and stored in android user data. Thus, a call to add this to an
	 * Image View does not always work as expected. Given that URI, the actually image is quried for it's real path.
	 * Then a call can be made to decode the real path if needed.
	 * 
	 * @param context
	 * @param uri Uri of the image provided by the device's gallery.
	 * @return File path of the given image. Is's the real file path of the image.
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {		    
		String result = null;
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null); 
		// Only the first row of the query is read. An empty cursor or one without a DATA column gives null.
		boolean hasRow = cursor.moveToFirst(); 
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (hasRow && column_index >= 0 && column_index < cursor.getColumnCount()) {
			result = cursor.getString(column_index); 			
		}
		cursor.close();
		
		return result;
	}
	
	public static File createImageFile() {
		File image = null;		
		// createTempFile inserts a generated part between prefix and suffix, so two calls within
		// the same second still get different files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());		
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_PICTURES);
		try {
			if (!storageDir.exists()) {
				// The result of mkdirs is not checked. If the directory still does not exist,
				// createTempFile throws IOException and null is returned.
				storageDir.mkdirs();
			}
			image = File.createTempFile(
			        imageFileName,  /* prefix */
			        ".jpg",         /* suffix */
			        storageDir      /* directory */
			);		
		} catch (IOException e) {
			BcUtil.log(TAG, "createImageFile() : failed to create temp file with error as " + e.getMessage());
		}	    
		return image;
	}
	
	/**
	 * Issues a photo intent to choose a photo from the android platform. This function will attempt to make a new file
	 * and use that as it's output.	 
	 * 
	 * @param activity Activity or receiving photo result.
	 * @param requestCode Request code that is used for when the activity returns a result.
	 */
	public static String startPhotoIntent(Activity activity, int requestCode) {
		return startPhotoIntent(activity, requestCode, null);		
	}
	
	/**
	 * Issues a photo intent to choose a photo from the android platform. This function will attempt to make a new file
	 * and use that as it's output.
	 * 
	 * @param activity Activity or receiving photo result.
	 * @param requestCode Request code that is used for when the activity returns a result.
	 * @param titleMessage Title of the intent picker.
	 */
	public static String startPhotoIntent(Activity activity, int requestCode, String titleMessage) {
		// Returns the camera output Uri as a string, or null if no file was made. The caller
		// passes this string back to handlePhotoResult as realUriPath.
		PhotoIntent photoIntent = getPhotoIntent(requestCode, titleMessage);
	    Uri photoUri = photoIntent.getPhotoUri();	    
	    activity.startActivityForResult(photoIntent.getPhotoIntent(), requestCode);
	    return photoUri != null ? photoUri.toString() : null;
	}
	
	/**
	 * Issues a photo intent to choose a photo from the android platform. This function will attempt to make a new file
	 * and use that as it's output.	 
	 * 
	 * @param fragment Fragment or receiving photo result.
	 * @param requestCode Request code that is used for when the activity returns a result.
	 */
	public static String startPhotoIntent(Fragment fragment, int requestCode) {
		return startPhotoIntent(fragment, requestCode, null);		
	}
	
	/**
	 * Issues a photo intent to choose a photo from the android platform. This function will attempt to make a new file
	 * and use that as it's output.
	 * 
	 * @param fragment Fragment or receiving photo result.
	 * @param requestCode Request code that is used for when the activity returns a result.
	 * @param titleMessage Title of the intent picker.
	 */
	public static String startPhotoIntent(Fragment fragment, int requestCode, String titleMessage) {
		PhotoIntent photoIntent = getPhotoIntent(requestCode, titleMessage);
	    Uri photoUri = photoIntent.getPhotoUri();	    
	    fragment.startActivityForResult(photoIntent.getPhotoIntent(), requestCode);
	    return photoUri != null ? photoUri.toString() : null;
	}
	
	/**
	 * Builds a chooser for picking from the gallery and offers camera capture as an extra choice.
	 */
	public static PhotoIntent getPhotoIntent(int requestCode, String titleMessage) {
		if (titleMessage == null) {
			titleMessage = "Select or take a new picture";
		}
		Uri photoUri = null;
		PhotoIntent photoIntent = new PhotoIntent();
		Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);				
	    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	    
	    File photo = createImageFile();	    
    	// Continue only if the File was successfully created
    	if (photo != null) {	    
    		photoUri = Uri.fromFile(photo);
    		// With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
    		// returning only a small thumbnail.
    		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);	
    	}	      
	    
	    Intent chooserIntent = Intent.createChooser(pickIntent, titleMessage);
	    // EXTRA_INITIAL_INTENTS places the camera intent alongside the gallery targets in the
	    // chooser.
	    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, 
	            new Intent[] { takePhotoIntent });
	    
	    photoIntent.setPhotoIntent(chooserIntent);
	    photoIntent.setPhotoUri(photoUri);
	    
	    return photoIntent;
	}
	
	/**
	 * If the result intent carries a data Uri, the result is typed CAMERA_PHOTO and keeps that
	 * Uri. Otherwise it is typed GALLERY_PHOTO and uses realUriPath, the string returned by
	 * startPhotoIntent.
	 */
	public static PhotoResult handlePhotoResult(Context context, Intent intent, String realUriPath) {
		PhotoResult photoResult = new PhotoResult();
		
		String imageUriPath = null;
		if (intent != null) {
			Uri imageUri = intent.getData();
			if (imageUri != null) {
				imageUriPath = imageUri.toString();
			}
		}
		if (imageUriPath != null) {
			BcUtil.log(TAG, "handlePhotoResult() : intent is not null, returning camera photo...");
			photoResult.setPhotoType(PhotoResult.CAMERA_PHOTO);
			photoResult.setFilePath(imageUriPath);
		} else {
			// Photo must have been uploaded in it's real form, instead of it's Uri form.
			BcUtil.log(TAG, "handlePhotoResult() : intent is null, returning gallery photo...");
			photoResult.setPhotoType(PhotoResult.GALLERY_PHOTO);
			photoResult.setFilePath(realUriPath);
		}
		
		return photoResult;
	}
	
	public static String getRealPhotoResultPath(Context context, PhotoResult photoResult) {
		String result = null;
		// A null result gives null instead of throwing.
		if (photoResult == null) {
			BcUtil.log(TAG, "getRealPhotoResultPath() : photoResult is null. Returning null.");
		} else {
			String filePath = photoResult.getFilePath();
			int resultType = photoResult.getPhotoType();
			switch (resultType) {
			case PhotoResult.GALLERY_PHOTO:
				result = getRealCameraImagePath(context, filePath);
				break;
			default:
				result = getRealGalleryImagePath(context, filePath);
				break;
			}					
			
		}
		
		return result;
	}
	
	/**
	 * Given the Uri path of the image, return the path where
	 * the image is actually stored.
	 * 
	 * @param context Context used to query for real path.
	 * @param imageUriPath the Uri path of the image.
	 * @return The real path for the image. If the
	 * imageUriPath is null, return null as well.
	 */
	public static String getRealGalleryImagePath(Context context, String imageUriPath) {
		String result = null;
		if (imageUriPath == null) {
			BcUtil.log(TAG, "getRealGalleryImagePath() : imagePath is null. Returning null.");
		} else {
			BcUtil.log(TAG, "getRealGalleryImagePath() : This is a gallery photo.");
			Uri uri = Uri.parse(imageUriPath);			
			// query may return null; result then stays null.
			Cursor      cursor = context.getContentResolver().query(uri, null, null, null, null);
		    if (cursor != null) {
		        int      column_index = 0;

		        // Only the first row is read. An empty cursor leaves result null.
		        try {
		            if (cursor.moveToFirst()) {
		                // Throws IllegalArgumentException when the provider has no DATA column.
		                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		                result = cursor.getString(column_index);
		            }
		        } finally {
		            cursor.close();
		        }
		    }
		}
		return result;
	}
	
	public static String getRealCameraImagePath(Context context, String imageUriPath) {
		String result = null;
		if (imageUriPath == null) {
			BcUtil.log(TAG, "getRealCameraImagePath() : imagePath is null. Returning null.");
		} else {
			BcUtil.log(TAG, "getRealGalleryImagePath() : This is a camera photo.");
			Uri uri = Uri.parse(imageUriPath);
			result = uri.getPath();
		}
		
		return result;
	}
	
	
	/**
	 * Returns a bitmap image, given an image Uri from a photo in a gallery.
	 * 
	 * @param context
	 * @param photoUri A android acquired URI of a chosen photo.
	 * @return Bitmap image of the given photo URI.
	 */
	public static Bitmap grabImage(Context context, Uri photoUri) {
	    Bitmap photo = null;
	    ContentResolver cr = context.getContentResolver();
	    // Notifies observers of photoUri that its content changed before the image is read.
	    cr.notifyChange(photoUri, null);	    
	    try {
	    	// Convert the image to a bitmap
	        photo = MediaStore.Images.Media.getBitmap(cr, photoUri);
	    } catch (FileNotFoundException e) {
	        // Both failure kinds are only logged and return null.
	        BcUtil.log(TAG, "grabImage() : with error as " + e.getMessage());
	    } catch (IOException e) {
	    	BcUtil.log(TAG, "grabImage() : with error as " + e.getMessage());
	    }
	    return photo;
	}
	
	/**
	 * Loads a view and returns that view as a bitmap. In order for this to be successful,
	 * an image width and image height must be supplied as well. The image dimension should
	 * match the dimension of the view.
	 * 
	 * @param v the view to become a bitmap.
	 * @param width the width of the view. This should be the width of actual view.
	 * @param height the height of the view. This should be the height of actual view.
	 * @return
	 */
	public static Bitmap loadBitmapFromView(View v, int width, int height) {
		// Uses 4 bytes per pixel, e.g. 100x200 takes 80,000 bytes. The view is laid out from its
		// LayoutParams, not from width and height, so LayoutParams must be set and hold exact
		// pixel sizes matching the bitmap.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);
	    v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
	    v.draw(c);
	    return b;
	}
	
}
