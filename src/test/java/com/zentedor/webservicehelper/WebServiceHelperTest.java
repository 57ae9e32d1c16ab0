/*
 * Checks how WebServiceHelper turns JSON or an object's fields into request parameters, either as
 * a query string or as NameValuePair lists, and how parseRequest maps JSON onto a response class.
 * Empty, malformed or null input gives an empty result or null rather than an exception.
 */
package com.zentedor.webservicehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selneria.model.response.FileListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {
	/**
	 * Holds one of each kind of value: a string that needs URL encoding, a nested array, a nested
	 * object and a JSON null.
	 */
	private static final String NESTED = "{\"q\":\"a b&c\",\"ids\":[1,[2]],\"inner\":{\"k\":\"v\"},\"none\":null}";
	private final WebServiceHelper mHelper = WebServiceHelper.getInstance();

	/**
	 * Only fields with values become parameters: skipped is null and is left out, so two terms and
	 * two pairs come out.
	 */
	static class Query {
		String name = "x y";
		int page = 2;
		String skipped = null;
	}

	@Test
	public void queryStrings() {
		// Arrays take the name[] form with one more [] per nesting level, the inner object's keys
		// appear at the top level without a prefix, null is written as the text null, a space
		// becomes + and & becomes %26.
		assertEquals("?q=a+b%26c&ids[]=1&ids[][]=2&k=v&none=null", mHelper.convertJsonToHttpParams(NESTED));
		assertEquals("?name=x+y&page=2", mHelper.convertObjToHttpParams(new Query()));
		assertEquals("", mHelper.convertJsonToHttpParams("{}"));
		assertEquals("", mHelper.convertJsonToHttpParams("{not json"));
		assertEquals("", mHelper.convertJsonToHttpParams(null));
	}

	@Test
	public void nameValuePairs() {
		List<String> pairs = new ArrayList<String>();
		for (NameValuePair pair : mHelper.convertJsonToNameValuePair(NESTED)) {
			pairs.add(pair.getName() + "=" + pair.getValue());
		}
		// The pair form keeps values unencoded and drops the [] suffixes, so ids appears twice.
		assertEquals("[q=a b&c, ids=1, ids=2, k=v, none=null]", pairs.toString());
		assertEquals(2, mHelper.convertObjToNameValuePair(new Query()).size());
		// A top-level array has no names, so it gives no pairs.
		assertTrue(mHelper.convertJsonToNameValuePair("[1]").isEmpty());
		assertTrue(mHelper.convertJsonToNameValuePair(null).isEmpty());
	}

	@Test
	public void parseRequest() {
		FileListResponse response = (FileListResponse) mHelper.parseRequest(
				"{\"baseURL\":\"http://pages.example\",\"pages\":[{\"pageURL\":\"/a.html\",\"nextURL\":\"/b.html\"}]}",
				FileListResponse.class);
		assertEquals("http://pages.example", response.getBaseURL());
		assertEquals("/b.html", response.getPages().get(0).getNextURL());
		// Truncated JSON gives null instead of throwing.
		assertNull(mHelper.parseRequest("{\"pages\":", FileListResponse.class));
		assertNull(mHelper.parseRequest(null, FileListResponse.class));
	}
}
