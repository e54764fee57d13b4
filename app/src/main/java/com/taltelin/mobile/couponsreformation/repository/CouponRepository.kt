/*
 * Adds and removes coupons on the user's card, reloads the coupon list, and reports loading and
 * processing state. For an add or remove, the coupon's cache entry is locked, the add or remove
 * interactor runs, and the cache and sub-group mapper are then updated; errors unlock the cache,
 * and network failures on add put the coupon in the pending queue. Refreshes are serialized by a
 * mutex: a caller that finds a refresh running, or a cache that needs no refresh, waits for the
 * lock instead of fetching again. Promo spot data is refreshed alongside the coupon list.
 */
package com.taltelin.mobile.couponsreformation.repository

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Loading
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.couponsreformation.analytics.CouponActionAnalyticsInteractor
import com.taltelin.mobile.couponsreformation.analytics.CouponServiceAnalyticsInteractor
import com.taltelin.mobile.couponsreformation.cache.CouponCacheInteractor
import com.taltelin.mobile.couponsreformation.cache.CouponEspotCacheInteractor
import com.taltelin.mobile.couponsreformation.cache.CouponSubGroupMapperInteractor
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.interactor.CouponAddInteractor
import com.taltelin.mobile.couponsreformation.interactor.CouponRefreshInteractor
import com.taltelin.mobile.couponsreformation.interactor.CouponRemoveInteractor
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.service.exceptions.AlreadyAddedException
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.modality.domain.UserModalityComponent
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.app.ApplicationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Repository with util methods for interacting with coupons.
 */
class CouponRepository @Inject constructor(
    private val couponAddInteractor: CouponAddInteractor,
    private val couponRemoveInteractor: CouponRemoveInteractor,
    @VisibleForTesting
    internal val couponRefreshInteractor: CouponRefreshInteractor,
    @VisibleForTesting
    internal val couponCacheInteractor: CouponCacheInteractor,
    private val couponAnalyticsInteractor: CouponActionAnalyticsInteractor,
    @VisibleForTesting
    internal val couponServiceAnalyticsInteractor: CouponServiceAnalyticsInteractor,
    private val pendingCouponRepository: PendingCouponRepository,
    private val couponSubGroupMapperInteractor: CouponSubGroupMapperInteractor,
    @VisibleForTesting
    internal val couponEspotCacheInteractor: CouponEspotCacheInteractor,
    @VisibleForTesting
    internal val taltelinContext: TaltelinContext
) {

    /**
     * Held for the whole of a refresh, including the promo spot refresh, so isRefreshing reports
     * true until both finish.
     */
    @VisibleForTesting
    internal val refreshMutex = Mutex()
    @VisibleForTesting
    internal fun isRefreshing(): Boolean = refreshMutex.isLocked

    val pendingCouponFlow: Flow<List<PendingCoupon>> = pendingCouponRepository.pendingCoupons

    /**
     * A conflated broadcast channel keeps only its latest value and starts at false. Each new
     * subscriber first receives the current value.
     */
    private val isProcessingChannel = ConflatedBroadcastChannel(false)

    var isProcessing: Boolean
        get() = isProcessingChannel.value
        @VisibleForTesting
        internal set(value) {
            // Offer on a conflated channel replaces the stored value rather than suspending.
            isProcessingChannel.offer(value)
        }

    /**
     * Each call opens its own subscription, so every collector gets the current value and then
     * later changes.
     */
    fun isProcessingFlow(): Flow<Boolean> = isProcessingChannel.openSubscription().consumeAsFlow()

    @JvmOverloads
    fun addCouponToCard(
        coupon: Coupon,
        analytics: CouponAnalytics?,
        listener: CouponAddInteractor.Listener? = null
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        listener?.update(Loading)
        try {
            // Only ApplicationException is turned into an Error state for the listener. Any other
            // throwable escapes to the launched coroutine.
            addCouponToCard(coupon, analytics)
            listener?.update(Content(CouponAddInteractor.CouponAddSuccess))
        } catch (e: ApplicationException) {
            listener?.update(Error(e))
        }
    }

    suspend fun addCouponToCard(
        coupon: Coupon,
        analytics: CouponAnalytics? = null
    ) {
        try {
            // The cache is locked before the network call. Both failure paths go through
            // handleAddError, so the lock is released whether the call or the later cache update
            // fails.
            couponCacheInteractor.lockCache(coupon)
            couponAddInteractor.execute(coupon)
        } catch (e: ApplicationException) {
            handleAddError(e, coupon)
            throw e
        }

        try {
            handleAddSuccess(coupon, analytics)
        } catch (e: ApplicationException) {
            handleAddError(e, coupon)
            throw e
        }
    }

    @VisibleForTesting
    fun handleAddSuccess(
        coupon: Coupon,
        analytics: CouponAnalytics?
    ) {
        couponCacheInteractor.createOrUpdateAndUnlockCache(
            true,
            coupon
        )
        couponSubGroupMapperInteractor.handleCouponLoadedToCardForCouponSubGroupMapper(
            coupon.id,
            true
        )
        if (analytics != null) {
            couponAnalyticsInteractor.handleAddAnalytics(coupon, analytics)
        }
    }

    /**
     * An AlreadyAddedException means the coupon is already on the card, so the cache and sub-group
     * mapper are marked as added without sending analytics. A NetworkFailureException queues the
     * coupon so the add can be retried later.
     */
    private fun handleAddError(e: ApplicationException, coupon: Coupon) {
        if (e is AlreadyAddedException) {
            handleAddSuccess(coupon, null)
        }
        couponCacheInteractor.unlockCache(coupon)
        if (e is NetworkFailureException) {
            pendingCouponRepository.addCouponToPendingCoupons(coupon)
        }
    }

    @VisibleForTesting
    fun getCouponById(couponId: String): Coupon? {
        return try {
            taltelinContext.getApplicationContext().contentResolver.query(
                CouponContentUri.CONTENT_URI_SPECIFIC_COUPON_BY_COUPON_TALTELIN_ID,
                null,
                "couponId = ?",
                arrayOf(couponId),
                null
            )?.use { cursor ->
                CursorHelper.readAllFromCursor(cursor, Coupon.READER).getOrNull(0)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Follows the same lock, execute, then update-or-unlock pattern as add. Removal has no pending
     * queue and no special case for a coupon that is already removed.
     */
    suspend fun removeCouponFromCard(coupon: Coupon) {
        try {
            couponCacheInteractor.lockCache(coupon)
            couponRemoveInteractor.execute(coupon)
        } catch (e: ApplicationException) {
            handleRemoveError(coupon)
            throw e
        }

        try {
            handleRemoveSuccess(coupon)
        } catch (e: ApplicationException) {
            handleRemoveError(coupon)
            throw e
        }
    }

    @VisibleForTesting
    private fun handleRemoveSuccess(coupon: Coupon) {
        couponCacheInteractor.createOrUpdateAndUnlockCache(
            false,
            coupon
        )
        couponSubGroupMapperInteractor.handleCouponLoadedToCardForCouponSubGroupMapper(
            coupon.id,
            false
        )
    }

    private fun handleRemoveError(coupon: Coupon) {
        couponCacheInteractor.unlockCache(coupon)
    }

    @JvmOverloads
    fun refreshCoupons(
        forceRefresh: Boolean = false,
        listener: CouponRefreshInteractor.Listener? = null
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        listener?.update(Loading)
        try {
            refreshCoupons(forceRefresh)
            listener?.update(Content(Unit))
        } catch (e: Throwable) {
            // Non-application throwables are wrapped so the listener always gets an
            // ApplicationException. For example, an IllegalStateException("x") becomes an
            // ApplicationException with message "x" and the original throwable as its cause.
            listener?.update(Error(e as? ApplicationException ?: ApplicationException(e.message, e, e.localizedMessage)))
        }
    }

    @VisibleForTesting
    internal suspend fun awaitRefreshCompletion() {
        refreshMutex.lock()
        refreshMutex.unlock()
    }

    suspend fun refreshCoupons(forceRefresh: Boolean = false) = coroutineScope {
        val isAuthenticated =
            taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).isAuthenticated
        val userModality = taltelinContext.getComponent(UserModalityComponent::class.java).activeModality

        // Because && binds tighter than ||, the check reads as (not forced and cache still fresh)
        // or already refreshing. This means a forced refresh called during a running refresh still
        // only waits and never starts a second fetch. In either case, success analytics are
        // reported without a new fetch.
        if (!forceRefresh && !couponCacheInteractor.shouldRefresh() || isRefreshing()) {
            awaitRefreshCompletion()
            couponServiceAnalyticsInteractor.handleRefreshSuccess()
            return@coroutineScope
        }

        refreshMutex.withLock {
            // The promo spot refresh runs concurrently as a child coroutine. runCatching stops its
            // failures from cancelling this scope or the coupon fetch.
            val espotCache = launch {
                runCatching {
                    couponEspotCacheInteractor.refreshEspots(
                        userModality?.divisionNumber,
                        userModality?.storeNumber
                    )
                }
            }
            couponCacheInteractor.updateCacheRules()

            try {
                // Set only while the coupon fetch and cache load run. The finally block clears it
                // on success, on error and on cancellation.
                isProcessing = true
                couponRefreshInteractor.execute(
                    isAuthenticated,
                    userModality?.storeNumber,
                    userModality?.divisionNumber
                ).also { couponCollection ->
                    couponCacheInteractor.readCouponDataIntoCache(couponCollection)
                    couponServiceAnalyticsInteractor.handleRefreshSuccess()
                }
            } catch (e: ApplicationException) {
                // The cache timestamp is cleared before the error is rethrown to the caller.
                couponCacheInteractor.clearTimeStamp()
                throw e
            } finally {
                isProcessing = false
            }

            // Joining inside withLock keeps the mutex held until the promo spot refresh ends, so
            // waiters in awaitRefreshCompletion see both parts complete. If the coupon fetch
            // threw, this line is not reached, but coroutineScope still waits for the child.
            espotCache.join()
        }
    }
}
