package com.fentelix.media.catalog;

import java.net.URL;

/**
 * The Interface Segment.
 */
public interface Segment {

	/**
	 * Gets the media url.
	 *
	 * @return the media url
	 */
	public abstract URL getMediaURL();

}
