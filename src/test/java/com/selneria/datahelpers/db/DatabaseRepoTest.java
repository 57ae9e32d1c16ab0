/*
 * Tests the page repository under Robolectric: pages saved and looked up by URL, close waiting on
 * registered tasks, and init setting up again after a failure. Each test calls init itself, and
 * tearDown closes the database through AppTestSupport after every test, since mRepo comes from
 * getInstance.
 */
package com.selneria.datahelpers.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selneria.AppTestSupport;
import com.selneria.model.response.db.Page;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRepoTest {
	private final DatabaseRepo mRepo = DatabaseRepo.getInstance();

	@After
	public void tearDown() {
		AppTestSupport.closeDatabase();
	}

	/**
	 * The URL is what the repo keys pages by, as the hasPageId checks below show.
	 */
	private static Page page(String url, String timeStamp, String nextUrl) {
		Page page = new Page();
		page.setPageURL(url);
		page.setTimeStamp(timeStamp);
		page.setNextURL(nextUrl);
		return page;
	}

	@Test
	public void savesReplacesAndFindsPages() {
		mRepo.init(RuntimeEnvironment.getApplication());
		assertFalse(mRepo.hasPages());

		mRepo.createOrUpdatePage(page("/a.html", "1", "/b.html"));
		// Saving the same URL again replaces the page, so reads give the second time stamp "2" and
		// next URL "/c.html".
		mRepo.createOrUpdatePage(page("/a.html", "2", "/c.html"));
		assertTrue(mRepo.hasPages());
		assertTrue(mRepo.hasPageId("/a.html"));
		assertEquals("2", mRepo.getPage("/a.html").getTimeStamp());
		assertEquals("/c.html", mRepo.getPageById("/a.html").getNextURL());
		// /b.html was only a next URL and never saved, so it is no id and getPageById gives null.
		assertFalse(mRepo.hasPageId("/b.html"));
		assertNull(mRepo.getPageById("/b.html"));
	}

	@Test
	public void closeWaitsForRegisteredTasks() {
		mRepo.init(RuntimeEnvironment.getApplication());
		final List<Boolean> cancels = new ArrayList<Boolean>();
		// Records the flag of each call the task gets, so cancels.size() counts the calls; close
		// is expected to make exactly one.
		DatabaseTaskImpl task = mayInterrupt -> cancels.add(mayInterrupt);
		mRepo.register(task);
		mRepo.unregister(task);
		assertTrue(mRepo.isOpen());
		mRepo.register(task);

		mRepo.close();
		assertEquals(1, cancels.size());
		// A close with a task still registered keeps the database open, and the last unregister
		// then closes it.
		assertTrue(mRepo.isOpen());
		mRepo.unregister(task);
		assertFalse(mRepo.isOpen());
	}

	@Test
	public void initRetriesAfterAFailedSetUp() {
		final int[] setUps = { 0 };
		BaseDatabaseRepo repo = new BaseDatabaseRepo() {
			@Override
			public void setUpDaos() {
				// Only the first set-up throws; init must absorb the SQLException and leave
				// mDatabaseRunning false.
				if (++setUps[0] == 1) throw new android.database.SQLException("disk I/O error");
			}
		};
		repo.init(RuntimeEnvironment.getApplication());
		assertFalse(repo.mDatabaseRunning);

		// The second init runs setUpDaos again rather than treating the failed set-up as done.
		repo.init(RuntimeEnvironment.getApplication());
		assertEquals(2, setUps[0]);
		assertTrue(repo.mDatabaseRunning);
		repo.close();
	}
}
