package com.taltelin.mobile.modality.viewmodel

/**
 * Whether the in-store option of the modality sheet offers a reservation.
 */
sealed class InStoreReservationState

object Available : InStoreReservationState()

object UnAvailable : InStoreReservationState()

object HasReservation : InStoreReservationState()
