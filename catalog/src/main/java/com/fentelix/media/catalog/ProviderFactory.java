package com.fentelix.media.catalog;

import java.util.Map;

/**
 * A factory for creating Provider objects.
 */
public interface ProviderFactory {

	/**
	 * Gets the providers.
	 *
	 * @return the providers
	 */
	public Map<String, Provider> getProviders();

	/**
	 * Sets the providers.
	 *
	 * @param providers the providers
	 */
	public void setProviders(Map<String, Provider> providers);
}
