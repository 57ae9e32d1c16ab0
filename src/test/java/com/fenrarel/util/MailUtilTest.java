/*
 * Checks that MailUtil.send starts a mailto intent with subject, text and, when a bitmap is given,
 * a score.png attachment, and how getHtmlTable renders a map.
 */
package com.fenrarel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailUtilTest {
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void sendOpensMailWithAttachedImage() {
		MailUtil.send(mActivity, "a@b.example", "Score", "Total <b>10</b>", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));

		Intent mail = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:a@b.example", mail.getDataString());
		assertEquals("Score", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The HTML body arrives as text without its tags; trim hides surrounding whitespace.
		assertEquals("Total 10", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
		File png = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("score.png", png.getName());
		// A non-empty file shows the bitmap was written, not only named.
		assertTrue(png.length() > 0);

		MailUtil.send(mActivity, "a@b.example", "Score", "no image");
		// The overload without a bitmap attaches nothing.
		assertNull(shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void htmlTableTakesTheEntries() {
		ConcurrentHashMap<String, String> data = new ConcurrentHashMap<String, String>();
		data.put("Score", "10");
		assertEquals("<table><tr><td>Score</td><td>10</td></tr></table>", MailUtil.getHtmlTable(data));
		// The map passed in comes back empty, so a caller that needs the entries again must keep a
		// copy.
		assertTrue(data.isEmpty());
	}
}
