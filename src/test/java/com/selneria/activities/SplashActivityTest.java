/*
 * Runs SplashActivity under four conditions and checks that it always starts MainActivity and
 * finishes, leaving the site files and page database as expected: offline on first run, online
 * with newer pages on a StubServer, online with no server, and with a page download that fails.
 */
package com.selneria.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenrarel.util.FileUtil;
import com.selneria.AppTestSupport;
import com.selneria.AppTestSupport.StubServer;
import com.selneria.datahelpers.DeviceDataHelper;
import com.selneria.datahelpers.db.DatabaseRepo;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestSupport.Runner.class)
public class SplashActivityTest {
	@Rule
	public TemporaryFolder mSite = new TemporaryFolder();

	private final Application mApp = RuntimeEnvironment.getApplication();
	private ActivityController<SplashActivity> mSplash;

	@Before
	public void setUp() {
		AppTestSupport.trackBackgroundWork();
	}

	@After
	public void tearDown() {
		// Every test calls runSplash, so mSplash is always set here.
		mSplash.pause();
		AppTestSupport.closeDatabase();
	}

	private Intent runSplash() throws InterruptedException {
		mSplash = Robolectric.buildActivity(SplashActivity.class).setup();
		AppTestSupport.finishBackgroundWork();
		return shadowOf(mSplash.get()).getNextStartedActivity();
	}

	private String siteFile(String path) {
		// Reads a page of the site installed under files/fshd.
		return FileUtil.readFromFile(mApp.getFilesDir() + "/fshd" + path);
	}

	@Test
	public void firstRunOfflineInstallsTheBundledSite() throws Exception {
		AppTestSupport.goOffline();
		Intent next = runSplash();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Offline, MainActivity is told not to check the page list.
		assertFalse(next.getBooleanExtra(MainActivity.INTENT_UPDATE_LIST, true));
		assertTrue(mSplash.get().isFinishing());
		assertEquals("1.0", DeviceDataHelper.getAppVersion(mApp));
		assertTrue(DeviceDataHelper.getScreenDimension(mApp).matches("\\d+x\\d+"));
		assertEquals("02:00:00:00:00:00", DeviceDataHelper.getMACAddress(mApp));
		assertTrue(siteFile("/news/index.html").contains("ships with the app"));
		DatabaseRepo repo = DatabaseRepo.getInstance();
		// The page links come from the bundled list: home's next and news's previous page are both
		// about.
		assertEquals("/about/index.html", repo.getPageById("/home/index.html").getNextURL());
		assertEquals("/about/index.html", repo.getPageById("/news/index.html").getPreviousURL());
	}

	@Test
	public void updateOnlineDownloadsOnlyNewerPages() throws Exception {
		Intent next;
		String log;
		try (StubServer server = new StubServer("stubs/site")) {
			next = runSplash();
			log = server.log();
		}

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The list request carries the MAC address and a User-Agent with the app version.
		assertTrue(log, log.matches("(?s).*GET https://webapp.example/list/ 200 \\[.*hwAddr: 02:00:00:00:00:00.*User-Agent: FSHDAndroid/1.0 .*"));
		assertTrue(log.contains("GET https://pages.example/home/index.html 200"));
		assertTrue(log.contains("GET https://pages.example/news/index.html 200"));
		// About was not newer on the server, so it was never requested.
		assertFalse(log.contains("/about/"));
		assertTrue(siteFile("/home/index.html").contains("updated from the server"));
		assertTrue(siteFile("/about/index.html").contains("as shipped with the app"));
		DatabaseRepo repo = DatabaseRepo.getInstance();
		// Downloaded pages take the server's timestamp, while skipped ones keep the bundled one.
		assertEquals("2026-06-01 00:00:00", repo.getPage("/news/index.html").getTimeStamp());
		assertEquals("2026-01-01 00:00:00", repo.getPage("/about/index.html").getTimeStamp());
	}

	@Test
	public void unansweredFileListStillStartsMain() throws Exception {
		Intent next = runSplash(); // online, but no server runs

		// With nothing listening the list request fails, and the splash moves on with the bundled
		// site.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(siteFile("/home/index.html").contains("ships with the app"));
	}

	@Test
	public void failedDownloadKeepsThePageAndStillStartsMain() throws Exception {
		File list = new File(mSite.newFolder("list"), "index.html");
		// The temporary site serves only this list, so the newer home page it names cannot be
		// downloaded.
		Files.write(list.toPath(), ("{\"pages\":[{\"pageURL\":\"/home/index.html\",\"timeStamp\":\"2027\","
				+ "\"nextURL\":\"/about/index.html\"}]}").getBytes("UTF-8"));
		Intent next;
		try (StubServer server = new StubServer(mSite.getRoot().getPath())) {
			next = runSplash();
		}

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(siteFile("/home/index.html").contains("ships with the app"));
		// The failed page keeps its bundled file and timestamp instead of the list's newer one.
		assertEquals("2026-01-01 00:00:00", DatabaseRepo.getInstance().getPage("/home/index.html").getTimeStamp());
	}
}
