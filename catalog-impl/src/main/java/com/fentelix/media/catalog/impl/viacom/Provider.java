/*
 * Supplies a provider's latest titles as a single Title built from a fixed feed URL; the start and
 * num arguments do not change the result.
 */
package com.fentelix.media.catalog.impl.viacom;

import com.fentelix.media.catalog.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class Provider implements com.fentelix.media.catalog.Provider {

	HttpClient mClient;
	
	public Provider(HttpClient client) {
		mClient = client;
	}
	
	@Override
	public List<com.fentelix.media.catalog.Title> getLatestTitles(int start, int num) {
		// Each call builds a new list, and the Title constructor fetches and parses the feed right
		// away, so every call costs network requests.
		List<com.fentelix.media.catalog.Title> list = new ArrayList<com.fentelix.media.catalog.Title>();
		list.add(new Title(mClient, "http://thedailyshow.cc.com/feeds/mrss?uri=mgid%3Aarc%3Aepisode%3Athedailyshow.com%3A964563e3-18c5-4a04-bf19-ffccd00086b3&device=iPad2"));
		return list;
	}

}
