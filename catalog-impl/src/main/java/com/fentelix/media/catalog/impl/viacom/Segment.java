/*
 * Resolves one segment's playable media URL. The constructor fetches a media-generator document
 * over HTTP, reads a rendition source with XPath and stores it as a string. getMediaURL then turns
 * that string into a URL when asked.
 */
package com.fentelix.media.catalog.impl.viacom;

import com.fentelix.media.catalog.HttpClient;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class Segment implements com.fentelix.media.catalog.Segment {

	String mMediaUrl;
	
	public Segment(HttpClient client, String mediaGenUrl) {
		// the feed URL carries a {device} placeholder
		mediaGenUrl = mediaGenUrl.replaceAll("\\{device\\}", "iPad2");
		HttpResponse response = null;
		try {
			// If the request throws, response stays null and all parsing is skipped, leaving
			// mMediaUrl null.
			response = client.execute(new HttpGet(mediaGenUrl));
		} catch (Exception e) {
		}
		
		if (response != null) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try (InputStream stream = entity.getContent()) {
					DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
					documentBuilderFactory.setNamespaceAware(true);
					// keep the parser from resolving external entities where supported
					try {
						documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception e) {
					}
					XPathFactory xPathFactory = XPathFactory.newInstance();
					XPath xpath = xPathFactory.newXPath();
				    // Evaluating to a string yields the text of the first matching node in
				    // document order, or an empty string when nothing matches.
				    XPathExpression expr = xpath.compile("/package/video/item/rendition/src/text()");
				    mMediaUrl = expr.evaluate(documentBuilderFactory.newDocumentBuilder().parse(stream));
				    System.out.println(mMediaUrl);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public URL getMediaURL() {
		try {
			// When no source was found, the string is null or empty, the URL constructor throws
			// MalformedURLException, and the method returns null.
			return new URL(mMediaUrl);
		} catch (MalformedURLException e) {
			return null;
		}
	}

}
