package com.fentelix.media.catalog;

import java.util.List;

/**
 * The Interface Title.
 */
public interface Title {

	/**
	 * Gets the segments.
	 *
	 * @return the segments
	 */
	public abstract List<Segment> getSegments();
	
}
