/*
 * Tracks the health of one stream identified by a StreamKey. The state starts at UNINITIALIZED and
 * changes only through transitionTo, optionally with a reason. health() reports the state's mapped
 * status with a "state" detail, plus a "reason" detail when one is set.
 */
package com.jalverex.microintegration.io.dbzerobus.health;

import com.jalverex.microintegration.io.dbzerobus.outbound.StreamKey;

import java.util.concurrent.atomic.AtomicReference;

import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.HealthIndicator;

public final class DbzerobusStreamHealthIndicator implements HealthIndicator {

	private final StreamKey key;
	private final AtomicReference<DbzerobusStreamState> state =
		new AtomicReference<>(DbzerobusStreamState.UNINITIALIZED);
	/**
	 * Null means no reason; each transition overwrites it, so a reason never outlives the
	 * transition it came with.
	 */
	private volatile String latestReason;

	public DbzerobusStreamHealthIndicator(StreamKey key) {
		this.key = key;
	}

	public void transitionTo(DbzerobusStreamState next) {
		// The one-argument form clears any reason left by an earlier transition.
		transitionTo(next, null);
	}

	public synchronized void transitionTo(DbzerobusStreamState next, String reason) {
		// State and reason are set together under the lock that health() reads them under, so a
		// concurrent health() call never pairs the new state with the old reason.
		state.set(next);
		latestReason = reason;
	}

	/**
	 * Reads without the lock; callers needing the state and reason together should use health().
	 */
	public DbzerobusStreamState getState() {
		return state.get();
	}

	public String getBindingName() {
		return key.bindingName();
	}

	public String getFqtn() {
		return key.fqtn();
	}

	@Override
	public Health health() {
		DbzerobusStreamState current;
		String reason;
		// Copies both fields under the same lock transitionTo holds, so the pair is consistent.
		synchronized (this) {
			current = state.get();
			reason = latestReason;
		}
		Health.Builder builder = Health.status(current.toHealthStatus())
			.withDetail("state", current.name());

		// The reason detail is omitted entirely when no reason was given.
		if (reason != null) {
			builder.withDetail("reason", reason);
		}
		return builder.build();
	}
}
