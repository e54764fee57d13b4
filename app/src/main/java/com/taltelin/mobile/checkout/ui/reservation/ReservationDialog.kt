package com.taltelin.mobile.checkout.ui.reservation

/**
 * A dialog where the customer reserves a time slot (pickup, or shopping in store).
 */
interface ReservationDialog {

    /** Told when a slot was reserved. */
    interface Listener {
        fun onReserved()
    }

    fun attachListener(listener: Listener)
}
