/*
 * Holds one health indicator per StreamKey in a concurrent map. It is written through register and
 * unregister and read as an immutable snapshot by DbzerobusBindingsHealthContributor.
 */
package com.jalverex.microintegration.io.dbzerobus.health;

import com.jalverex.microintegration.io.dbzerobus.outbound.StreamKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class DbzerobusStreamHealthRegistry {

	private final ConcurrentMap<StreamKey, DbzerobusStreamHealthIndicator> indicators = new ConcurrentHashMap<>();

	public DbzerobusStreamHealthIndicator register(StreamKey key) {
		// Registering a key that already exists returns the existing indicator with its current
		// state rather than resetting it.
		return indicators.computeIfAbsent(key, k -> new DbzerobusStreamHealthIndicator(key));
	}

	public DbzerobusStreamHealthIndicator get(StreamKey key) {
		return indicators.get(key);
	}

	public void unregister(StreamKey key) {
		indicators.remove(key);
	}

	public Map<StreamKey, DbzerobusStreamHealthIndicator> snapshot() {
		// Returns an immutable copy, so callers can iterate while other threads register or
		// unregister, and later changes do not appear in it.
		return Map.copyOf(indicators);
	}
}
