/*
 * Pairs an Intent with a photo Uri, given at construction or later through setters; the
 * no-argument constructor leaves both null until set.
 */
package com.fenrarel.model;

import android.content.Intent;
import android.net.Uri;

public class PhotoIntent {
	private Intent mPhotoIntent;
	private Uri mPhotoUri;
	
	public PhotoIntent() {
		
	}
	
	public PhotoIntent(Intent photoIntent, Uri photoUri) {
		this.mPhotoIntent = photoIntent;
		this.mPhotoUri = photoUri;
	}
	
	public Intent getPhotoIntent() {
		return mPhotoIntent;
	}
	public Uri getPhotoUri() {
		return mPhotoUri;
	}
	public void setPhotoIntent(Intent photoIntent) {
		this.mPhotoIntent = photoIntent;
	}
	public void setPhotoUri(Uri photoUri) {
		this.mPhotoUri = photoUri;
	}	
	
	
	
}
