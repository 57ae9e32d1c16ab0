/*
 * Runs GsonProcessTask and checks that its listener receives the parsed Page, or null when the
 * JSON is cut short. Background work is tracked in setUp, and each task is followed by
 * finishBackgroundWork, which the asserts rely on so that the listener has run before they read
 * mResults.
 */
package com.zentedor.webservicehelper.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selneria.AppTestSupport;
import com.selneria.model.response.db.Page;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonProcessTaskTest {
	private final List<Object> mResults = new ArrayList<Object>();

	@Before
	public void setUp() {
		AppTestSupport.trackBackgroundWork();
	}

	@Test
	public void listenerGetsTheParsedObjectOrNull() throws Exception {
		// mResults::add is the listener, so results keep their arrival order and index 0 is the
		// valid page.
		GsonProcessTask.with("{\"pageURL\":\"/a.html\",\"timeStamp\":\"3\"}", Page.class).setListener(mResults::add).executeConcurrent();
		AppTestSupport.finishBackgroundWork();
		GsonProcessTask.with("{\"pageURL\":", Page.class).setListener(mResults::add).executeConcurrent();
		AppTestSupport.finishBackgroundWork();

		assertEquals(2, mResults.size());
		assertEquals("/a.html", ((Page) mResults.get(0)).getPageURL());
		assertEquals("3", ((Page) mResults.get(0)).getTimeStamp());
		// A parse failure still reaches the listener, as null, which is why the size is 2.
		assertNull(mResults.get(1));
	}
}
