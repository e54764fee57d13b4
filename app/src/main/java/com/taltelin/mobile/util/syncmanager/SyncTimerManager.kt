package com.taltelin.mobile.util.syncmanager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Class responsible for synchronize cart and active list
 */
@Singleton
class SyncTimerManager @Inject constructor(
    private val userManagerComponent: TaltelinUserManagerComponent,
    private val syncAction: SyncAction
) : LifecycleObserver {

    /**
     * Timer for the Cart sync timer
     */
    private var cartTimer: Timer? = Timer()

    /**
     * TimerTask for the Cart sync, run on the timer's background thread.
     */
    private var cartTimerTask: TimerTask? = buildCartTimerTask()

    /**
     * Timer for the List sync
     */
    private var listTimer: Timer? = Timer()

    /**
     * TimerTask for the List sync, run on the timer's background thread.
     */
    private var listTimerTask: TimerTask? = buildListTimerTask()

    /**
     * Indicate if the user enter in checkout flow. This is to
     * stop the cart sync and restart after the user leaves the
     * checkout flow process
     */
    private var checkoutStarted = false

    /**
     * Guards scheduleCartAutomaticSync against scheduling a second run while one is already
     * active.
     */
    private var cartScheduled = false

    /**
     * Guards scheduleActiveListSync the same way for the list timer.
     */
    private var listScheduled = false

    /**
     * SyncTimerManager should be notified when application enter background or foreground.
     * This can be done using Lifecycle observer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun applicationStarted() {
        // Cleared before scheduling because the first cart run fires at once, and syncCart skips
        // it while in the background.
        appInBackground = false

        // During checkout the cart timer stays stopped; stopCheckoutFlow restarts it.
        if (!checkoutStarted) {
            scheduleCartAutomaticSync()
        }

        syncAllListWrapper()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun applicationStopped() {
        appInBackground = true

        // Stop the timer first, so only the single background cart sync runs after stop.
        stopCartScheduledSync()
        syncCartInBackground()

        stopActiveListScheduler()
        // Forced because appInBackground is already true here, and without the flag this final
        // list sync would be skipped.
        syncActiveShoppingList(true)
    }

    /**
     * Helper method to notify SyncTimerManager to
     * fetch the cart basket
     * @param startCartScheduler a flag to indicate if the cart scheduler should be started
     */
    fun getCartBasket(startCartScheduler: Boolean = false) {
        syncAction.getBasket(startCartScheduler)
    }

    /**
     * Syncs the cart right away, if the user is authenticated
     */
    fun startCartSyncImmediately() {
        // Forces a refresh, but syncCart still does nothing while the app is in the background.
        if (userManagerComponent.isAuthenticated()) {
            syncCart(true)
        }
    }

    /**
     * Stops the scheduled cart sync and releases its timer and task
     */
    @Synchronized
    fun stopCartScheduledSync() {
        // A cancelled java.util.Timer or TimerTask cannot be scheduled again, so both are
        // cancelled and dropped here. The schedule method then builds fresh ones.
        cartScheduled = false
        cartTimer?.cancel()
        cartTimerTask?.cancel()
        cartTimerTask = null
        cartTimer?.purge()
        cartTimer = null
    }

    /**
     * Used the sync the cart if we've indicated that a sync is needed
     */
    fun syncCartIfThereIsUpdates() {
        if (userManagerComponent.isAuthenticated()) {
            syncAction.syncCartIfThereIsUpdates()
        }
    }

    /**
     * This function is used to sync the cart on a timed delay
     */
    @Synchronized
    fun scheduleCartAutomaticSync() {
        // Synchronized together with the flag, so concurrent callers schedule at most one cart
        // task.
        if (userManagerComponent.isAuthenticated() && !cartScheduled) {
            cartScheduled = true
            if (cartTimer == null) {
                cartTimer = Timer()
            }
            if (cartTimerTask == null) {
                cartTimerTask = buildCartTimerTask()
            }
            // The first run is now, then repeats at a fixed delay of CART_TIMER, 30000 ms, which
            // is 30 seconds.
            cartTimer?.schedule(cartTimerTask, Date(), CART_TIMER)
        }
    }

    /**
     * This is needed when user enters in checkout flow.
     * When user enters in checkout flow remaining cart sync
     * automatically should stop until user exits the checkout_flow.
     */
    fun startCheckoutFlow() {
        checkoutStarted = true
        stopCartScheduledSync()
    }

    /**
     * This is needed when user exits the checkoutFlow.
     * When user exits the checkout flow the SyncTimerManager
     * can restart cart syncing.
     */
    fun stopCheckoutFlow() {
        checkoutStarted = false
        scheduleCartAutomaticSync()
    }

    /**
     * Helper method to notify SyncTimerManager to
     * sync the cart while the app is in the foreground
     *
     * @param forceRefresh a flag passed on to the sync action to force a refresh.
     */
    private fun syncCart(forceRefresh: Boolean = false) {
        if (!appInBackground) {
            syncAction.syncCart(forceRefresh)
        }
    }

    /**
     * Skipped during checkout, so the cart is not synced in the background while it is being
     * checked out.
     */
    private fun syncCartInBackground() {
        if (userManagerComponent.isAuthenticated() && !checkoutStarted) {
            syncAction.syncCartInBackground()
        }
    }

    /**
     * Builds the cart TimerTask to be used in sync
     *
     * @return TimerTask the task for cart in a different thread
     */
    private fun buildCartTimerTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                // Runs on the timer thread with forceRefresh false, and is skipped while the app
                // is in the background.
                syncCart()
            }
        }
    }

    /**
     * Builds the list TimerTask to be used in sync
     *
     * @return TimerTask the task for lists in a different thread
     */
    private fun buildListTimerTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                syncActiveShoppingList()
            }
        }
    }

    /**
     * Used for syncing all shopping lists and regulars,
     * and schedules an active list sync upon completion
     */
    fun syncAllListWrapper() {
        // The first flag lets the sync action use this class's list scheduler. The second flag
        // leaves the active list unforced.
        syncAllShoppingLists(scheduleActiveListSync = true, forceActiveListSync = false)
        syncRegulars()
    }

    /**
     * Used for handling the refresh action from the pull to refresh
     */
    fun syncAllListsAndActiveList() {
        // Pull to refresh forces the active list sync instead of scheduling it.
        syncAllShoppingLists(scheduleActiveListSync = false, forceActiveListSync = true)
    }

    /**
     * Helper method that asks the sync action to sync all lists
     *
     * @param scheduleActiveListSync true if we want to use the SyncTimerManager's scheduler for active list sync, otherwise
     * false  if we want to sync the active list manually via the syncActiveShoppingList method
     */
    private fun syncAllShoppingLists(scheduleActiveListSync: Boolean, forceActiveListSync: Boolean) {
        if (userManagerComponent.isAuthenticated()) {
            syncAction.syncAllLists(scheduleActiveListSync, forceActiveListSync)
        }
    }

    /**
     * This function is used to sync the active list on a timed delay.
     */
    @Synchronized
    fun scheduleActiveListSync() {
        if (userManagerComponent.isAuthenticated() && !listScheduled) {
            listScheduled = true
            listTimer = if (listTimer == null) Timer() else listTimer
            listTimerTask = if (listTimerTask == null) buildListTimerTask() else listTimerTask
            // The first run is now, then every LIST_TIMER, 90000 ms, which is 90 seconds.
            listTimer?.schedule(listTimerTask, Date(), LIST_TIMER)
        }
    }

    /**
     * Cancels any active list scheduler
     */
    @Synchronized
    fun stopActiveListScheduler() {
        listScheduled = false

        listTimer?.cancel()
        listTimerTask?.cancel()

        listTimerTask = null
        listTimer?.purge()
        listTimer = null
    }

    /**
     * Helper method that syncs the active list
     *
     * @param forceInBackground Flag to sync even if we are in the background
     */
    @Synchronized
    fun syncActiveShoppingList(forceInBackground: Boolean = false) {
        // forceInBackground bypasses only the background check; an unauthenticated user is never
        // synced.
        if (
            userManagerComponent.isAuthenticated() &&
            (forceInBackground || !appInBackground)
        ) {
            syncAction.syncActiveList()
        }
    }

    /**
     * Helper method that syncs Regulars
     *
     */
    private fun syncRegulars() {
        if (userManagerComponent.isAuthenticated() && !appInBackground) {
            syncAction.syncRegulars()
        }
    }

    /**
     * Shared companion object used to maintain app state.
     */
    companion object {

        /**
         * Interval in milliseconds between cart syncs
         */
        private const val CART_TIMER = 30000L

        /**
         * Interval in milliseconds between active list syncs
         */
        private const val LIST_TIMER = 90000L

        /*
         * Indicates whether the app is currently in the background.
         */
        var appInBackground = true
    }

    /**
     * Performs the actual syncs; this class only decides when and whether to call them.
     */
    interface SyncAction {
        fun getBasket(startCartScheduler: Boolean)

        fun syncCart(forceRefresh: Boolean)

        fun syncActiveList()

        fun syncRegulars()

        fun syncAllLists(scheduledActiveListSync: Boolean, forceActiveListSync: Boolean)

        fun syncCartIfThereIsUpdates()

        fun syncCartInBackground()
    }
}
