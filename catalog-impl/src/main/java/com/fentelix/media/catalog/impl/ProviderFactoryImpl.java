/*
 * Keeps a name-to-provider map that starts with one provider built around the shared HTTP client;
 * callers can read the map or replace it.
 */
package com.fentelix.media.catalog.impl;

import com.fentelix.media.catalog.HttpClient;
import com.fentelix.media.catalog.Provider;
import com.fentelix.media.catalog.ProviderFactory;

import java.util.HashMap;
import java.util.Map;

public class ProviderFactoryImpl implements ProviderFactory {

	Map<String,Provider> mProviders = new HashMap<String,Provider>();
	
	public ProviderFactoryImpl(HttpClient client) {
		mProviders.put("viacom", new com.fentelix.media.catalog.impl.viacom.Provider(client));
	}
	
	@Override
	public Map<String, Provider> getProviders() {
		return mProviders;
	}

	@Override
	public void setProviders(Map<String, Provider> providers) {
		// Replaces the map reference itself, so the provider added in the constructor is gone
		// unless the new map holds it.
		mProviders = providers;
	}

}
