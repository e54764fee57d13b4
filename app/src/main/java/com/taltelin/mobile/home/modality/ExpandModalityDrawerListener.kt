package com.taltelin.mobile.home.modality

/**
 * Implemented by the host of a modality dialog: opens the modality drawer so the customer can
 * choose how to shop.
 */
interface ExpandModalityDrawerListener {
    fun onExpandModalityDrawer()
}
