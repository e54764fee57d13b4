package com.taltelin.mobile.espot

/**
 * An interface for any listener of item actions
 */
interface EspotViewHolderActionListener {
    /**
     * Called when the Espot is clicked
     */
    fun onEspotClicked(espot: Espot, position: Int) {}
}
