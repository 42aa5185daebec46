/*
 * Tests the factory's viacom provider against a scripted HttpClient that answers each request from
 * a URL-keyed map and records every URL asked for. answerFeed and rendition build the feed and
 * media-generator XML. Each test fills mAnswers before calling the provider, then checks the
 * titles, the segment media URLs and the order of requests. JUnit builds a fresh instance per
 * test, so the two fields never carry over between tests.
 */
package com.fentelix.media.catalog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fentelix.media.catalog.HttpClient;
import com.fentelix.media.catalog.Provider;
import com.fentelix.media.catalog.Segment;
import com.fentelix.media.catalog.Title;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

public class ProviderFactoryImplTest {

	/**
	 * Answers must be keyed by exactly this string, since the client looks them up by the full
	 * request URI.
	 */
	static final String FEED = "http://thedailyshow.cc.com/feeds/mrss?uri=mgid%3Aarc%3Aepisode%3Athedailyshow.com%3A964563e3-18c5-4a04-bf19-ffccd00086b3&device=iPad2";

	/**
	 * Request URLs in the order the provider sent them.
	 */
	List<String> mAsked = new ArrayList<String>();
	Map<String, String> mAnswers = new HashMap<String, String>();

	/** The caller's client: answers each request by its URL from mAnswers and keeps the URLs. */
	HttpClient client() {
		return request -> {
			String url = request.getURI().toString();
			mAsked.add(url);
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
			// A URL with no entry passes null to StringEntity, which throws, so an unanswered URL
			// makes the client fail.
			response.setEntity(new StringEntity(mAnswers.get(url), "UTF-8"));
			return response;
		};
	}

	/** A feed of two items whose media:content urls are the media-generator addresses a and b. */
	void answerFeed() {
		// Single-quoted attributes are valid XML, so the media namespace prefix parses as in a
		// real feed.
		String item = "<item><media:group><media:content url='%s'/></media:group></item>";
		mAnswers.put(FEED, "<rss xmlns:media='http://search.yahoo.com/mrss/'><channel>"
				+ String.format(item, "http://mg/a?device={device}") + String.format(item, "http://mg/b?device={device}")
				+ "</channel></rss>");
	}

	/**
	 * With no srcs this gives an item that holds no rendition at all.
	 */
	static String rendition(String... srcs) {
		StringBuilder xml = new StringBuilder("<package><video><item>");
		for (String src : srcs) {
			xml.append("<rendition><src>").append(src).append("</src></rendition>");
		}
		return xml.append("</item></video></package>").toString();
	}

	/**
	 * Each call builds a new factory, but all of them share this test's mAnswers and mAsked
	 * through client().
	 */
	Provider viacom() {
		return new ProviderFactoryImpl(client()).getProviders().get("viacom");
	}

	@Test
	public void registersViacomAndTakesTheCallersMap() {
		ProviderFactoryImpl factory = new ProviderFactoryImpl(client());
		// Qualified in full because its simple name clashes with the imported Provider interface.
		assertTrue(factory.getProviders().get("viacom") instanceof com.fentelix.media.catalog.impl.viacom.Provider);
		Map<String, Provider> providers = new HashMap<String, Provider>();
		factory.setProviders(providers);
		// assertSame shows the factory keeps the caller's map itself, not a copy.
		assertSame(providers, factory.getProviders());
	}

	@Test
	public void latestTitlesReadOneSegmentPerMediaContentInFeedOrder() {
		answerFeed();
		List<Title> titles = viacom().getLatestTitles(0, 1);
		assertEquals(1, titles.size());
		assertEquals(2, titles.get(0).getSegments().size());
		// The feed is fetched first, then each media:content url in item order, with {device}
		// replaced by iPad2.
		assertEquals(Arrays.asList(FEED, "http://mg/a?device=iPad2", "http://mg/b?device=iPad2"), mAsked);
	}

	@Test
	public void segmentsGiveTheFirstRenditionOfTheirOwnAnswer() throws Exception {
		answerFeed();
		mAnswers.put("http://mg/a?device=iPad2", rendition("http://cdn/a1.mp4", "http://cdn/a2.mp4"));
		mAnswers.put("http://mg/b?device=iPad2", rendition("http://cdn/b1.mp4"));
		List<Segment> segments = viacom().getLatestTitles(0, 1).get(0).getSegments();
		assertEquals(new URL("http://cdn/a1.mp4"), segments.get(0).getMediaURL());
		assertEquals(new URL("http://cdn/b1.mp4"), segments.get(1).getMediaURL());
	}

	@Test
	public void failedFeedRequestThrowsAndFailedSegmentsGiveNothing() {
		HttpClient refusing = request -> {
			throw new IllegalStateException("no route");
		};
		// The client's exception reaches the caller unwrapped.
		assertThrows(IllegalStateException.class, () -> new ProviderFactoryImpl(refusing).getProviders().get("viacom").getLatestTitles(0, 1));

		// a's answer holds no src; b has no answer, so the client throws for it
		answerFeed();
		mAnswers.put("http://mg/a?device=iPad2", rendition());
		List<Segment> segments = viacom().getLatestTitles(0, 1).get(0).getSegments();
		// A segment whose request fails or holds no src gives a null media URL instead of
		// throwing.
		assertNull(segments.get(0).getMediaURL());
		assertNull(segments.get(1).getMediaURL());
	}

}
