package com.taltelin.mobile.esbg.model

/**
 * The page the Scan, Bag & Go checkout shows: the order overview, the bag, the payment
 * confirmation, or finished (leave checkout).
 */
sealed class SbgCheckoutState {
    object Overview : SbgCheckoutState()
    object ViewBag : SbgCheckoutState()
    class Confirmation : SbgCheckoutState()
    object Finish : SbgCheckoutState()
}
