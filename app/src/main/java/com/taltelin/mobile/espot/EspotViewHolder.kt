package com.taltelin.mobile.espot

/**
 * An interface for any ViewHolder that displays an espot
 */
interface EspotViewHolder {
    /**
     * Binds an Espot to the View contained in the ViewHolder
     *
     * @param espot       the ESpot to display
     * @param position    the position of the ESpot
     * @param actionListener    the ESpotViewHolderActionListener
     * @param useImagePlaceHolder set to TRUE to show placeholder image
     */
    fun bind(
        espot: Espot,
        position: Int,
        actionListener: EspotViewHolderActionListener,
        useImagePlaceHolder: Boolean = true
    )

    /**
     * Hides the espot UI
     */
    fun hide()
}
