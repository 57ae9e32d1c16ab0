/*
 * Tests MainActivity on the site as the splash leaves it: swipes and back navigation through the
 * page sequence, where tapped links are routed, the donation page online and offline, the
 * page-list check on resume, and push registration. setUp installs the bundled site and its page
 * rows before each test, and startMain must run before any WebView assertion.
 */
package com.selneria.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrarel.BcConfirmationDialog;
import com.fenrarel.util.FileUtil;
import com.selneria.AppTestSupport;
import com.selneria.AppTestSupport.StubServer;
import com.selneria.FshdAPI;
import com.selneria.R;
import com.selneria.datahelpers.UserDataHelper;
import com.selneria.datahelpers.db.DatabaseRepo;
import com.selneria.model.response.db.Page;
import com.selneria.pushnotification.GoogleCloudMsgDataHelper;
import com.selneria.utils.PathUtil;
import com.selneria.utils.WebsiteUpdateUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppTestSupport.Runner.class)
public class MainActivityTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> mMain;
	private WebView mWebView;
	private String mFileDir;

	/** The installed site, as the splash leaves it. */
	@Before
	public void setUp() {
		AppTestSupport.trackBackgroundWork();
		FileUtil.copyAssetDirToFileDir(mApp, FshdAPI.WEB_DIR);
		String list = FileUtil.readAssetFile(mApp, FshdAPI.SWIPE_LIST);
		UserDataHelper.setPageList(mApp, list);
		DatabaseRepo repo = DatabaseRepo.getInstance();
		repo.init(mApp);
		// Each parsed list entry becomes a Page row in the shared repo.
		for (Page page : WebsiteUpdateUtil.parsePages(list)) {
			repo.createOrUpdatePage(page);
		}
		// Closing here leaves the repo for the activity to open itself.
		repo.close();
		mFileDir = PathUtil.getFileDir(mApp);
	}

	@After
	public void tearDown() {
		if (!mMain.get().isFinishing()) {
			mMain.pause();
		}
		AppTestSupport.closeDatabase();
	}

	private void startMain(boolean checkList) throws InterruptedException {
		Intent intent = new Intent(mApp, MainActivity.class);
		if (!checkList) {
			// False skips the page-list check on start; only tests that run a StubServer leave it
			// on.
			intent.putExtra(MainActivity.INTENT_UPDATE_LIST, false);
		}
		mMain = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Waits for the AsyncTasks started during create and resume before the WebView is read.
		AppTestSupport.finishBackgroundWork();
		mWebView = (WebView) mMain.get().findViewById(R.id.web_view);
	}

	private void swipe(float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		// A down, a midway move and an up over 100 ms with a small vertical drift make one
		// horizontal swipe.
		mWebView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		mWebView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 205, 0));
		mWebView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, 210, 0));
	}

	private boolean tapLink(String url) {
		WebViewClient client = shadowOf(mWebView).getWebViewClient();
		// Calls the activity's WebViewClient as if the page had followed a link; true means the
		// activity dealt with the URL instead of the WebView.
		return client.shouldOverrideUrlLoading(mWebView, url);
	}

	@Test
	public void swipesFollowThePageSequence() throws Exception {
		startMain(false);
		assertEquals(mFileDir + "/home/index.html", mWebView.getUrl());

		// A right swipe on the first page stays put, as there is no previous page.
		swipe(20, 300);
		assertEquals(mFileDir + "/home/index.html", mWebView.getUrl());
		// A left swipe, from 300 to 20, moves to the next page.
		swipe(300, 20);
		assertEquals(mFileDir + "/about/index.html", mWebView.getUrl());
		// Two left swipes from about: the first reaches news, the second finds nothing after it.
		swipe(300, 20);
		swipe(300, 20);
		assertEquals(mFileDir + "/news/index.html", mWebView.getUrl());
		swipe(20, 300);
		assertEquals(mFileDir + "/about/index.html", mWebView.getUrl());
		// A 30 px move is below the swipe distance, so nothing changes.
		swipe(150, 120);
		assertEquals(mFileDir + "/about/index.html", mWebView.getUrl());
	}

	@Test
	public void backReturnsHomeThenLeaves() throws Exception {
		startMain(false);
		mWebView.loadUrl(mFileDir + "/news/index.html");

		// Back on another page goes home; back on home finishes the activity.
		mMain.get().onBackPressed();
		assertEquals(mFileDir + "/home/index.html", mWebView.getUrl());
		assertFalse(mMain.get().isFinishing());
		mMain.get().onBackPressed();
		assertTrue(mMain.get().isFinishing());
	}

	@Test
	public void linksOpenLocalCopiesOrTheBrowser() throws Exception {
		startMain(false);
		String home = mFileDir + "/home/index.html";

		// A link to the web app's host opens the local copy of its path, without the query.
		assertTrue(tapLink("http://webapp.example/about/index.html?from=web"));
		assertEquals(mFileDir + "/about/index.html", mWebView.getUrl());
		// A path with no local copy falls back to the home page.
		assertTrue(tapLink("http://webapp.example/gone.html"));
		assertEquals(home, mWebView.getUrl());
		// Links into the bundled assets open the installed copy in the files directory.
		assertTrue(tapLink("file:///android_asset/fshd/news/index.html"));
		assertEquals(mFileDir + "/news/index.html", mWebView.getUrl());
		// A local file that does not exist, even with a fragment, also leads home.
		assertTrue(tapLink(mFileDir + "/gone.html#top"));
		assertEquals(home, mWebView.getUrl());
		// An existing local file is left to the WebView, so false comes back.
		assertFalse(tapLink(mFileDir + "/about/index.html"));
		// Any other host goes to the browser through an ACTION_VIEW intent.
		assertTrue(tapLink("https://elsewhere.example/page"));
		Intent browser = shadowOf(mMain.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://elsewhere.example/page", browser.getDataString());
	}

	@Test
	public void donationPageIsFetchedOnline() throws Exception {
		startMain(false);
		try (StubServer server = new StubServer("stubs/site")) {
			assertTrue(tapLink("http://webapp.example/donation2/"));
			// Waiting inside the try lets the fetch finish before the server stops.
			AppTestSupport.finishBackgroundWork();
		}

		ShadowWebView.LoadDataWithBaseURL page = shadowOf(mWebView).getLastLoadDataWithBaseURL();
		// The fetched HTML is loaded with a base URL in the files directory, so its relative links
		// resolve to local files.
		assertEquals(mFileDir + "/donation2/", page.baseUrl);
		assertTrue(page.data.contains("Thank you for thinking of a donation."));
	}

	@Test
	public void donationPageOfflineShowsNoConnectionDialog() throws Exception {
		AppTestSupport.goOffline();
		startMain(false);

		// Offline, the donation link opens a dialog and nothing is loaded into the WebView.
		assertTrue(tapLink(mFileDir + "/donation2/"));
		BcConfirmationDialog dialog = (BcConfirmationDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No internet connectivity", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertNull(shadowOf(mWebView).getLastLoadDataWithBaseURL());
	}

	@Test
	public void changedListOnResumeReopensTheSplash() throws Exception {
		// The server's list differs from the bundled one stored in setUp, so the check on start
		// marks an update as needed.
		try (StubServer server = new StubServer("stubs/site")) {
			startMain(true);
		}
		assertTrue(UserDataHelper.requireUpdate(mApp));

		// Resuming with that mark set opens the splash, finishes main and clears the mark.
		mMain.pause().resume();
		assertEquals(SplashActivity.class.getName(), shadowOf(mMain.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mMain.get().isFinishing());
		assertFalse(UserDataHelper.requireUpdate(mApp));
	}

	@Test
	public void unchangedListOnResumeStaysOnMain() throws Exception {
		// Storing the server's own list text leaves the check nothing to find changed.
		UserDataHelper.setPageList(mApp, new String(Files.readAllBytes(Paths.get("stubs/site/list/index.html")), "UTF-8"));
		try (StubServer server = new StubServer("stubs/site")) {
			startMain(true);
			// The list request in the log shows the check did run.
			assertTrue(server.log().contains("GET https://webapp.example/list/ 200"));
		}
		assertFalse(UserDataHelper.requireUpdate(mApp));

		mMain.pause().resume();
		assertNull(shadowOf(mMain.get()).getNextStartedActivity());
		assertFalse(mMain.get().isFinishing());
	}

	@Test
	public void pushRegistersOnceAndSendsItsToken() throws Exception {
		startMain(false);
		String registered = GoogleCloudMsgDataHelper.getRegistrationId(mApp);
		assertTrue(registered != null && !registered.isEmpty());

		GoogleCloudMsgDataHelper.setRegistration(mApp, "stored-token");
		mMain.pause();
		// The new intent drops the INTENT_UPDATE_LIST extra that startMain set, before the
		// activity resumes.
		mMain.get().setIntent(new Intent(mApp, MainActivity.class));
		try (StubServer server = new StubServer("stubs/site")) {
			mMain.resume();
			AppTestSupport.finishBackgroundWork();
			// The already stored id is what reaches the server.
			assertTrue(server.log().contains("pushToken: stored-token"));
		}
		assertEquals("stored-token", GoogleCloudMsgDataHelper.getRegistrationId(mApp));
	}
}
