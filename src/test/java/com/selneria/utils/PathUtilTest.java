package com.selneria.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PathUtilTest {
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final String mFileDir = "file://" + mContext.getFilesDir() + "/fshd";

	@Test
	public void fileUrls() {
		assertEquals(mFileDir, PathUtil.getFileDir(mContext));
		assertEquals(mFileDir + "/images/a.png", PathUtil.getFileUrl(mContext, "images/a.png"));
		assertEquals(mFileDir + "/home/index.html", PathUtil.extractFilePath(mContext, mFileDir + "/home/index.html"));
		// The bare root and a URL outside it both give an empty string, not null.
		assertEquals("", PathUtil.extractFilePath(mContext, mFileDir));
		assertEquals("", PathUtil.extractFilePath(mContext, "http://webapp.example/home/index.html"));
	}

	@Test
	public void httpAndAssetUrls() {
		assertEquals("http://webapp.example/a.html", PathUtil.convertFileToHttpUrl(mContext, "file:///android_asset/fshd/a.html"));
		assertEquals("http://webapp.example/b/c.html", PathUtil.convertFileToHttpUrl(mContext, mFileDir + "/b/c.html"));
		// The root itself maps to the host with no trailing slash.
		assertEquals("http://webapp.example", PathUtil.convertFileToHttpUrl(mContext, mFileDir));
		// A file URL outside both roots passes through unchanged.
		assertEquals("file:///sdcard/x.html", PathUtil.convertFileToHttpUrl(mContext, "file:///sdcard/x.html"));
		assertEquals("/event/home.html", PathUtil.extractAssetPath("file:///android_asset/fshd/event/home.html"));
		assertEquals("", PathUtil.extractAssetPath("file:///android_asset/fshd"));
	}
}
