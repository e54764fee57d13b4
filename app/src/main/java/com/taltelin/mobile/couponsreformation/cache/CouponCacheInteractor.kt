package com.taltelin.mobile.couponsreformation.cache

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import com.taltelin.mobile.coupon.common.util.CouponPreferences
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponCategory
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.domain.CouponProgram
import com.taltelin.mobile.digitalcoupons.helper.CouponPersistor
import com.taltelin.mobile.digitalcoupons.sql.CouponProgramSQLSchema
import com.taltelin.mobile.digitalcoupons.sql.ProgramSQLSchema
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.util.time.DateTimeUtil
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CouponCacheInteractor @Inject constructor(
    private val contentResolver: ContentResolver,
    private val couponPersistor: CouponPersistor,
    private val executor: Executor,
    private val couponPreferences: CouponPreferences,
    private val modalityManager: UserModalityManager,
    private val customerProfileRepository: CustomerProfileRepository
    ) {

    private val currentTimeMillis: Long get() = DateTimeUtil.getCurrentTimeInMillis()
    private val currentLoyaltyCardNumber
        get() = customerProfileRepository.getActiveProfileBlocking()?.loyaltyCardNumber
    private val currentLocationId get() = modalityManager.getActiveModality()?.locationId

    /**
     * Locks the cache entry represented by [Coupon] to be prevented from simultaneous modification.
     * This is handled by asynchronously setting the "couponProcessing" flag on the cached row
     * and notifying observers of the coupon database.
     */
    fun lockCache(coupon: Coupon) {

        // Runs on the executor, so the flag may not be written yet when lockCache returns.
        executor.execute {
            val uri = createCouponUri(coupon)
            val cv = ContentValues()
            cv.put("couponProcessing", true)
            contentResolver.update(uri, cv, "couponId=?", arrayOf(coupon.getId()))
            // Notifies the whole coupon database URI so that observers of any coupon list
            // re-query.
            contentResolver.notifyChange(CouponContentUri.CONTENT_URI_COUPON_DATABASE, null)
        }
    }

    /**
     * Unlocks the Cache row from being modified - resets the entity that was set from [lockCache].
     * @see [lockCache]
     */
    fun unlockCache(coupon: Coupon) {

        executor.execute {
            val uri = createCouponUri(coupon)
            val cv = ContentValues()
            cv.put("couponProcessing", false)
            contentResolver.update(uri, cv, "couponId=?", arrayOf(coupon.getId()))
            contentResolver.notifyChange(CouponContentUri.CONTENT_URI_COUPON_DATABASE, null)
        }
    }

    /**
     * Updates the Cache for a given coupon on if it has been added to the card or not.
     */
    fun createOrUpdateAndUnlockCache(addedToCard: Boolean, coupon: Coupon) {

        executor.execute {
            val uri = createCouponUri(coupon)
            val cv = ContentValues()

            cv.put("addedToCard", addedToCard)
            cv.put("couponCanBeAdded", true)
            cv.put("couponProcessing", false)

            // update returns the number of rows changed. A result of 0 means no cached row exists
            // for this coupon, and the helper then inserts one.
            val isUpdated = contentResolver.update(uri, cv, "couponId=?", arrayOf(coupon.getId()))
            createIfCouponIsNotPresentAlready(addedToCard, isUpdated, coupon)

            // Both the single-row URI and the database-wide URI are notified, so row observers and
            // list observers each refresh.
            contentResolver.notifyChange(uri, null)
            contentResolver.notifyChange(CouponContentUri.CONTENT_URI_COUPON_DATABASE, null)
        }
    }

    private fun createCouponUri(coupon: Coupon): Uri {
        return ContentUris.withAppendedId(CouponContentUri.CONTENT_URI_SPECIFIC_COUPON, coupon.rowId)
    }

    private fun createIfCouponIsNotPresentAlready(addedToCard: Boolean, isUpdated: Int, coupon: Coupon) {
        run {
            // 0 Rows affected, so we need to create it
            if (isUpdated == 0) {
                // The inserted row gets the same three flags the update would have set.
                val couponCV = Coupon.toInsertContentValue(coupon)
                couponCV.put("addedToCard", addedToCard)
                couponCV.put("couponCanBeAdded", true)
                couponCV.put("couponProcessing", false)
                couponPersistor.persist(coupon, contentResolver, couponCV)
            }
        }
    }

    /**
     * Remove all coupon data from the "coupon" cache.
     */
    private fun purgeCouponsFromCache() {
        contentResolver.delete(CouponProgramSQLSchema.getContentUriCouponPrograms(), null,null)
        contentResolver.delete(CouponContentUri.CONTENT_URI_COUPONS, null, null)
        contentResolver.delete(ProgramSQLSchema.getContentUriPrograms(), null, null)
        contentResolver.delete(CouponCategory.CONTENT_URI_COUPON_CATEGORIES, null,null)
    }

    /**
     * Clear out existing coupon cache and write the new coupons in
     */
    suspend fun readCouponDataIntoCache(couponProgram: CouponProgram): Unit = withContext(Dispatchers.IO) {
        // The purge runs before the persist, so coupons absent from the new program do not linger.
        // Both steps run on the IO dispatcher.
        purgeCouponsFromCache()
        couponPersistor.persist(couponProgram.coupons,
                couponProgram.filterGroups,
                contentResolver)
    }

    fun updateCacheRules() {
        // shouldRefresh compares against these three values. The card number and location can be
        // null when no profile or modality is active.
        couponPreferences.couponCacheTimestamp = currentTimeMillis
        couponPreferences.couponCacheLoyaltyCardNumber = currentLoyaltyCardNumber
        couponPreferences.couponCacheLocationId = currentLocationId
    }

    fun shouldRefresh(): Boolean {

        // With the 30-minute TTL (1,800,000 ms), a timestamp stored at T counts as expired from T
        // + 1,800,000 ms onward.
        val cacheIsExpired: Boolean = currentTimeMillis - couponPreferences.couponCacheTimestamp >= CACHE_TTL

        // A changed card or store also forces a refresh. A null on one side and a value on the
        // other counts as a change.
        return cacheIsExpired ||
            currentLoyaltyCardNumber != couponPreferences.couponCacheLoyaltyCardNumber ||
            currentLocationId != couponPreferences.couponCacheLocationId
    }

    /**
     * Clear the pref that tracks when the cache should be refreshed.
     */
    fun clearTimeStamp() {
        // A value of 0 makes the elapsed time at least the TTL, so the next shouldRefresh returns
        // true.
        couponPreferences.couponCacheTimestamp = 0
    }

    companion object {

        const val LOG_TAG = "CouponCacheInteractor"

        /**
         * The amount of time (in milliseconds) after which the coupon cache is considered expired
         */
        private val CACHE_TTL = TimeUnit.MINUTES.toMillis(30)
    }
}
