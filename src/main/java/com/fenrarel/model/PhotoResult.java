/*
 * Holds a photo's file path and a type from the three constants; the type starts as NO_PHOTO and
 * the path as null until set.
 */
package com.fenrarel.model;

public class PhotoResult {
	public static final int NO_PHOTO = 0;
	public static final int GALLERY_PHOTO = 1;
	public static final int CAMERA_PHOTO = 2;
		
	private String mFilePath;
	private int mPhotoType = NO_PHOTO;
		
	public String getFilePath() {
		return mFilePath;
	}
	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}	
	
	public int getPhotoType() {
		return mPhotoType;
	}
	public void setPhotoType(int photoType) {
		this.mPhotoType = photoType;
	}	
	
	
}
