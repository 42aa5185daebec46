package com.fentelix.media.catalog;

import java.util.List;

/**
 * The Interface Provider.
 */
public interface Provider {

	/**
	 * Gets the latest titles.
	 *
	 * @param terms the terms
	 * @param days the days
	 * @return the latest titles
	 */
	public List<Title> getLatestTitles(int terms, int days);

}
