/*
 * Lists the lifecycle states of a stream, each mapped to an actuator health status: UNKNOWN before
 * start, UP while opened or flushing, a custom status while recovering, and DOWN once closed or
 * failed.
 */
package com.jalverex.microintegration.io.dbzerobus.health;

import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.Status;

public enum DbzerobusStreamState {

	UNINITIALIZED(Status.UNKNOWN),
	OPENED(Status.UP),
	FLUSHING(Status.UP),
	/**
	 * Uses a custom status code, RECONNECTING, since Status has no predefined constant for it.
	 */
	RECOVERING(Health.status("RECONNECTING").build().getStatus()),
	CLOSED(Status.DOWN),
	FAILED(Status.DOWN);

	private final Status status;

	DbzerobusStreamState(Status status) {
		this.status = status;
	}

	public Status toHealthStatus() {
		return status;
	}
}
