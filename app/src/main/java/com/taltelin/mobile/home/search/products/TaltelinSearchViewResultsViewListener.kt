package com.taltelin.mobile.home.search.products

/**
 * Interface for registering / unregistering with the proper [TaltelinSearchViewResultsUpdater].
 */
interface TaltelinSearchViewResultsViewListener {

    /**
     * Register an adapter for update notifications.
     */
    fun registerTaltelinResultsView(updater: TaltelinSearchViewResultsUpdater?)

    /**
     * Unregister an adapter from update notifications.
     */
    fun unRegisterTaltelinResultsView()

    /**
     * Restart the loader for the product refresh.
     */
    fun restartProductRefreshLoader()
}
