package com.fentelix.media.catalog.example;

import com.fentelix.media.catalog.Provider;
import com.fentelix.media.catalog.Segment;
import com.fentelix.media.catalog.Title;
import com.fentelix.media.catalog.impl.ProviderFactoryImpl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Does the library caller's part: hands the providers an Apache client that honours the standard
 * proxy settings, then prints each provider's latest titles with their segments' media URLs.
 */
public class Example {

	public static void main(String[] args) throws IOException {
		// Every feed and segment request runs inside getLatestTitles, so the client has to stay
		// open until the loops finish.
		try (CloseableHttpClient apache = HttpClients.createSystem()) {
			ProviderFactoryImpl factory = new ProviderFactoryImpl(request -> {
				try {
					return apache.execute(request);
				} catch (IOException e) {
					// Segment swallows this exception but Title does not, so a failed feed request
					// ends main with UncheckedIOException.
					throw new UncheckedIOException(e);
				}
			});
			for (Map.Entry<String, Provider> provider : factory.getProviders().entrySet()) {
				System.out.println(provider.getKey());
				for (Title title : provider.getValue().getLatestTitles(0, 1)) {
					int i = 0;
					for (Segment segment : title.getSegments()) {
						System.out.println("  segment " + ++i + ": " + segment.getMediaURL());
					}
				}
			}
		}
	}

}
