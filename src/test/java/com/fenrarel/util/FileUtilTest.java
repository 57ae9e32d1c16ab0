/*
 * Exercises FileUtil's writing, reading and path helpers in the app's files directory, and the
 * copying of a bundled asset folder there.
 */
package com.fenrarel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void writesWithParentDirsAndReadsBack() {
		String path = mContext.getFilesDir() + "/a/b/c.txt";
		assertTrue(FileUtil.writeToFileWithParentDirs(path, "line 1\nline 2"));
		assertEquals("line 1line 2", FileUtil.readFromFile(path));
		// Writing bytes replaces the earlier text rather than appending to it.
		assertTrue(FileUtil.writeToFileWithParentDirs(path, new byte[] { 'x' }));
		assertEquals("x", FileUtil.readFromFile(path));
		// hasFile takes paths relative to the files directory, and a missing file reads as null.
		assertTrue(FileUtil.hasFile(mContext, "a/b/c.txt"));
		assertFalse(FileUtil.hasFile(mContext, "a/b/d.txt"));
		assertNull(FileUtil.readFromFile(mContext.getFilesDir() + "/a/b/d.txt"));
		// Plain writeToFile creates no folders, so a missing parent makes it return false.
		assertFalse(FileUtil.writeToFile(mContext.getFilesDir() + "/no/dir.txt", "y"));
	}

	@Test
	public void pathWithoutFileName() {
		// The path is cut at its last slash: a leading slash leaves an empty string, no slash
		// returns the input unchanged, and null gives the empty string.
		assertEquals("a/b", FileUtil.getPathWithoutFileName("a/b/c.txt"));
		assertEquals("", FileUtil.getPathWithoutFileName("/c.txt"));
		assertEquals("c.txt", FileUtil.getPathWithoutFileName("c.txt"));
		assertEquals("", FileUtil.getPathWithoutFileName(null));
	}

	@Test
	public void copiesAnAssetFolderIntoTheFilesDir() {
		assertFalse(FileUtil.hasFile(mContext, "fshd"));
		FileUtil.copyAssetDirToFileDir(mContext, "fshd");

		// Each copied page must read back the same as the asset it came from.
		for (String page : new String[] { "home", "about", "news" }) {
			String copy = FileUtil.readFromFile(mContext.getFilesDir() + "/fshd/" + page + "/index.html");
			assertEquals(FileUtil.readAssetFile(mContext, "fshd/" + page + "/index.html"), copy);
		}
	}
}
