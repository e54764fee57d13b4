package com.taltelin.mobile.home.clicklist;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the state of the pickup (click list) reservation for the whole app: whether the
 * reservation must be checked again, and the earliest time slot last offered.
 */
@Singleton
public class ClickListManager {
	private volatile boolean forceReservationCheck;
	private volatile String earliestTimeSlot;

	@Inject
	public ClickListManager() {
	}

	/**
	 * @return true when a change (modality, new reservation, sign-in state) asks for the
	 * reservation to be checked again.
	 */
	public boolean getForceReservationCheck() {
		return forceReservationCheck;
	}

	public void setForceReservationCheck(final boolean forceReservationCheck) {
		this.forceReservationCheck = forceReservationCheck;
	}

	/**
	 * Forgets the earliest time slot, so that the next check offers a fresh one.
	 */
	public void removeEarliestTimeSlot() {
		earliestTimeSlot = null;
	}
}
