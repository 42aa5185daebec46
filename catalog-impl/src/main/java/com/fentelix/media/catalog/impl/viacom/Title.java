/*
 * Builds one title from an MRSS feed. The constructor downloads the feed, collects each
 * media:content url attribute under item/media:group and creates a Segment for each in document
 * order. Each Segment makes its own HTTP request, so building a Title sends one request for the
 * feed plus one per segment, all synchronously. The nested namespace context binds the media
 * prefix so the XPath can match those elements.
 */
package com.fentelix.media.catalog.impl.viacom;

import com.fentelix.media.catalog.HttpClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Title implements com.fentelix.media.catalog.Title {
	
	ArrayList<com.fentelix.media.catalog.Segment> mSegments = new ArrayList<com.fentelix.media.catalog.Segment>();
	
	/**
	 * Maps only the media prefix to its namespace URI; any other prefix gets the empty string,
	 * which XPath treats as no namespace.
	 */
	public class mRSSNamespaceContext implements NamespaceContext {
		
		public String getNamespaceURI(String prefix) {
		    if (prefix.equals("media")) {
		      return "http://search.yahoo.com/mrss/";
		    } else {
		      return "";
		    }
		}
		
		public Iterator<String> getPrefixes(String val) {
		    return null;
		}
		
		public String getPrefix(String uri) {
		    if (uri.equals("http://search.yahoo.com/mrss/")) {
		      return "media";
		    } else {
		      return null;
		    }
		}
	}
		
	public Title(HttpClient client, String mRSSUrl) {
		
		// Unlike the request in Segment, this call sits outside any try, so an exception from
		// execute leaves the constructor.
		HttpResponse response = client.execute(new HttpGet(mRSSUrl));
		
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
					xpath.setNamespaceContext(new mRSSNamespaceContext());
				    XPathExpression expr = xpath.compile("/rss/channel/item/media:group/media:content/@url");
				    // The NODESET result holds attribute nodes, so getNodeValue returns each url
				    // value as a string.
				    NodeList urls = (NodeList)expr.evaluate(documentBuilderFactory.newDocumentBuilder().parse(stream), XPathConstants.NODESET);
				    for (int i = 0; i < urls.getLength(); i++) {
				    	Node n = urls.item(i);
				    	mSegments.add(new Segment(client, n.getNodeValue()));
				    }
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}
	}
	@Override
	public List<com.fentelix.media.catalog.Segment> getSegments() {
		// Returns the internal list itself, so any change the caller makes also changes this
		// title.
		return mSegments;
	}

}
