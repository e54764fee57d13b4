package com.taltelin.mobile.pharmacy.common

/**
 * Denotes various source activities.
 */
sealed class SourceActivity {
    /**
     * Stateless singletons, so a when over both cases needs no else branch.
     */
    object ApplicationHomeWidget : SourceActivity()
    object PharmacyHomePage : SourceActivity()
}
