package com.taltelin.mobile.search

import com.taltelin.mobile.espot.Espot

/**
 * Receives render, detach and tap events for espots shown in a recycler view.
 */
interface EspotHost {
    /**
     * Method that is called when an espot is displayed on screen to the user.
     */
    fun onESpotRendered(espot: Espot)

    /**
     * Method that is called when an espot has been detached from the recycler view.
     */
    fun onESpotDetached(espot: Espot)

    /**
     * Method that is called when an espot component has been tapped
     */
    fun onESpotTapped(espot: Espot)
}
