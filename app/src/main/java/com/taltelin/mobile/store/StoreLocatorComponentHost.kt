package com.taltelin.mobile.store

/**
 * An activity whose fragments let the user pick a store: it opens the store locator, or a dialog
 * to choose from, and hands the chosen store back to the fragment.
 */
interface StoreLocatorComponentHost {
    /** Opens the store locator screen. */
    fun displayStoreLocator()

    /** Shows the dialog to choose a store from. */
    fun displayDialog()
}
