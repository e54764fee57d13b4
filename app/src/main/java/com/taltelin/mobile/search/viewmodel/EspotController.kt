package com.taltelin.mobile.search.viewmodel

import com.taltelin.mobile.espot.Espot

/**
 * This class keeps track of eSpots and handles calculation for offsetting the index of the rest of the products
 * @param eSpots The list of eSpots for this product set
 */
class EspotController(
    var eSpots: MutableList<Espot> = mutableListOf()
) {

    /**
     * Check if the position should be an eSpot
     * @param position Position to check
     */
    fun isEspotPosition(position: Int) = eSpots.any {
        (it.position - 1) == position
    }

    /**
     * Translates between normal products and espots
     * @param position Current position
     */
    fun translateToProductPosition(position: Int) = position - eSpots.count {
        (it.position - 1) < position
    }

    /**
     * Get the eSpot object for a given position
     * @param position Position for the eSpot
     */
    fun eSpotForPosition(position: Int) = eSpots.firstOrNull {
        (it.position - 1) == position
    }

    /**
     * Remove an eSpot
     * @param espot Espot to remove
     */
    fun removeEspot(espot: Espot): Boolean {
        // Product positions after this eSpot move back by one once it is gone. Returns false,
        // leaving the list unchanged, if it was not present.
        return eSpots.remove(espot)
    }

    /**
     * Get the number of eSpots
     */
    fun getEspotsCount(): Int {
        return eSpots.size
    }

    companion object {

        /**
         * Static function for filtering out invalid eSpot positions
         * @param productSize Size of the regular products in the list
         * @param eSpots List of eSpots to filter
         */
        fun filterInvalidEspots(productSize: Int, eSpots: List<Espot>): MutableList<Espot> {
            // Keeps an eSpot only if its zero-based slot falls within the products plus the eSpots
            // ahead of it. Example: productSize 2, eSpots at positions 1 and 5: slot 0 < 2 + 0
            // stays, slot 4 < 2 + 1 fails and is dropped.
            return eSpots.filter {
                (it.position - 1) < productSize + eSpots.count { espot -> (espot.position - 1) < (it.position - 1) }
            }.toMutableList()
        }
    }
}
