/*
 * Drives HttpRetrieverTask against a local JDK HttpServer that records each request and answers
 * with a fixed body and two Set-Cookie headers. The test class is itself the listener and collects
 * each result string and WsResponse in call order. run starts a task and waits for the tracked
 * background work, so the asserts see the callback. The tests cover URL and header building for
 * GET, bodies for POST and PUT, saving the session cookie, and a refused connection.
 */
package com.zentedor.webservicehelper.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.selneria.AppTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.zentedor.webservicehelper.HttpRetrieverFactory;
import com.zentedor.webservicehelper.HttpRetrieverListener;
import com.zentedor.webservicehelper.datahelper.WsDataHelper;
import com.zentedor.webservicehelper.model.WsResponse;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRetrieverTaskTest implements HttpRetrieverListener {
	private HttpServer mServer;
	private String mApi;
	/** What the server saw of the last request: method, URI, Accept, X-Extra and body. */
	private final List<String> mSeen = new ArrayList<String>();
	private final List<WsResponse> mResponses = new ArrayList<WsResponse>();
	private final List<String> mResults = new ArrayList<String>();

	static class Query {
		String q = "a b";
		int page = 2;
	}

	@Before
	public void setUp() throws Exception {
		AppTestSupport.trackBackgroundWork();
		// Port 0 lets the system pick a free port, and mApi is built from the bound port once the
		// server has started.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			// mSeen is cleared on each request so it holds only the latest one, which is why the
			// tests read it right after each run.
			mSeen.clear();
			mSeen.add(exchange.getRequestMethod());
			mSeen.add(exchange.getRequestURI().toString());
			// getFirst gives null for a header that is missing, which shows up as null in the
			// expected lists.
			mSeen.add(exchange.getRequestHeaders().getFirst("Accept"));
			mSeen.add(exchange.getRequestHeaders().getFirst("X-Extra"));
			mSeen.add(new String(body, StandardCharsets.UTF_8));
			// Two cookies let the tests check that getCookie picks by name and that saving takes
			// the first header.
			exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			exchange.getResponseHeaders().add("Set-Cookie", "other=1");
			byte[] reply = ("reply to " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		mServer.start();
		mApi = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	@Override
	public Context getContext() {
		return RuntimeEnvironment.getApplication();
	}

	@Override
	public void onResult(String results, WsResponse wsResponse) {
		mResults.add(results);
		mResponses.add(wsResponse);
	}

	/**
	 * Every task goes through here so its callback has run before the asserts.
	 */
	private void run(HttpRetrieverTask<?> task) throws InterruptedException {
		task.executeConcurrent();
		AppTestSupport.finishBackgroundWork();
	}

	@Test
	public void getBuildsTheUrlAndSendsHeaders() throws Exception {
		HttpRetrieverTask<Query> task = HttpRetrieverFactory.httpGetTask(this, new Query(), mApi, "/items");
		// The identifier is appended to the requested path, so /items becomes /items/7, while
		// getCommand still reports /items.
		task.setPageIdentifier("/7");
		task.addOptionalHeader(new BasicHeader("X-Extra", "yes"));
		run(task);

		// The query is built from Query's fields with the space as +, Accept is application/json
		// without the test setting it, the optional header is passed through, and the GET body is
		// empty.
		assertEquals("[GET, /items/7?q=a+b&page=2, application/json, yes, ]", mSeen.toString());
		assertEquals("reply to GET", mResults.get(0));
		assertEquals("/items", mResponses.get(0).getCommand());
		assertEquals("sid=abc; Path=/", mResponses.get(0).getCookie("sid"));
		// Without setSaveCookie the session token stays unset.
		assertNull(WsDataHelper.getSessionToken(getContext()));
	}

	@Test
	public void postAndPutSendTheirBody() throws Exception {
		// A null query object adds no query string, as the bare /items shows.
		HttpRetrieverTask<Query> post = HttpRetrieverFactory.httpPostTask(this, null, mApi, "/items");
		post.setHttpEntity(new StringEntity("{\"a\":1}"));
		run(post);
		assertEquals("[POST, /items, application/json, null, {\"a\":1}]", mSeen.toString());

		// Built directly with PUT and an entity instead of through the factory; the null in the
		// query object's place again adds no query string.
		run(new HttpRetrieverTask<Query>(this, mApi, null, "/items/7", HttpRetrieverTask.PUT, new StringEntity("b=2")));
		assertEquals("[PUT, /items/7, application/json, null, b=2]", mSeen.toString());
		// Results gather across both runs, so index 1 is the PUT response.
		assertEquals("[reply to POST, reply to PUT]", mResults.toString());
		assertEquals("/items/7", mResponses.get(1).getCommand());
	}

	@Test
	public void saveCookieStoresTheFirstSetCookie() throws Exception {
		HttpRetrieverTask<Query> task = HttpRetrieverFactory.httpGetTask(this, null, mApi, "/login");
		task.setSaveCookie(true);
		run(task);

		// The whole first Set-Cookie value is stored, attributes included, not just sid=abc.
		assertEquals("sid=abc; Path=/", WsDataHelper.getSessionToken(getContext()));
	}

	@Test
	public void failedRequestGivesNullResults() throws Exception {
		// With the server stopped the connection fails, but the listener is still called, with a
		// null result and a WsResponse that keeps the command.
		mServer.stop(0);
		run(HttpRetrieverFactory.httpGetTask(this, null, mApi, "/items"));

		assertNull(mResults.get(0));
		assertEquals("/items", mResponses.get(0).getCommand());
	}
}
