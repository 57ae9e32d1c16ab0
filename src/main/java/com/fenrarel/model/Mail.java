/*
 * Mail values are set through the chained Builder setters and fixed by build(), which passes the
 * builder to the private constructor; Mail itself has no setters.
 */
package com.fenrarel.model;

import android.graphics.Bitmap;

public class Mail {

	private String mRecepient, mSubject, mBody;	
	private Bitmap mImage;
	
	private Mail(Builder builder) {
		// An unset or null string becomes empty, so the three string getters never return null,
		// while an unset image stays null.
		mRecepient = builder.mRecepient != null ? builder.mRecepient : "";
		mSubject = builder.mSubject != null ? builder.mSubject : "";
		mBody = builder.mBody != null ? builder.mBody : "";
		mImage = builder.mImage;
		
	}
	
	public String getRecepient() {
		return mRecepient;
	}

	public String getSubject() {
		return mSubject;
	}
	
	public String getBody() {
		return mBody;
	}
	
	public Bitmap getImage() {
		return mImage;
	}
	
	public static class Builder {

		private String mRecepient, mSubject, mBody;	
		private Bitmap mImage;
		
		public Builder() {
			
		}
		
		public Builder setRecepient(String recepient) {
			this.mRecepient = recepient;
			return this;
		}
		
		public Builder setSubject(String subject) {
			this.mSubject = subject;
			return this;
		}
		
		public Builder setBody(String body) {
			this.mBody = body;
			return this;
		}
		
		public Builder setImage(Bitmap image) {
			this.mImage = image;
			return this;
		}
		
		/**
		 * Each call makes a new Mail from the builder's current values, so one builder can build
		 * several.
		 */
		public Mail build() {
			return new Mail(this);
		}
		
	}
	
}
