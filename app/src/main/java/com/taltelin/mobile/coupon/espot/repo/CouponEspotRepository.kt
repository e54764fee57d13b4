/*
 * Keeps coupon espots cached per scope in a Room database and emits them as a Flow, refreshing
 * them from the service when the scope's cache time is more than thirty minutes old.
 * getCouponEspots maps the DAO's rows to Espot objects, filling in missing positions and adjusting
 * them for multi-column tablets. It refreshes first when collection starts on an expired cache,
 * and again in the background once collection ends. refresh fetches from the service only when the
 * user is authenticated, the feature is enabled and both numbers are non-blank. It then replaces
 * the stored rows in one transaction and writes the scope's cache time to preferences, which is
 * the state isCacheExpired reads.
 */
package com.taltelin.mobile.coupon.espot.repo

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.room.withTransaction
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.coupon.db.CouponDatabase
import com.taltelin.mobile.coupon.espot.api.CouponEspotApi
import com.taltelin.mobile.coupon.espot.api.model.CouponEspotContract
import com.taltelin.mobile.coupon.espot.db.CouponEspotDao
import com.taltelin.mobile.coupon.espot.db.model.CouponEspotEntity
import com.taltelin.mobile.coupon.espot.repo.model.CouponEspotScope
import com.taltelin.mobile.espot.ESpotType
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.LayoutTypeSpecifications
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class CouponEspotRepository @Inject constructor(
    private val couponDatabase: CouponDatabase,
    private val couponEspotDao: CouponEspotDao,
    private val couponEspotApi: CouponEspotApi,
    private val applicationContext: Context,
    private val configurationComponent: ConfigurationComponent,
    private val userManagerComponent: TaltelinUserManagerComponent,
    private val preferencesManager: TaltelinPreferencesManager
) {
    /**
     * A supervisor job lets one failed background refresh end without cancelling the scope or
     * other refreshes launched in it.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Launches start on Main, but refresh switches itself to IO.
     */
    private val espotFetchScope = CoroutineScope(job + Dispatchers.Main)

    private fun getCacheTimestampPreference(scope: CouponEspotScope): String {
        // For a serializedName of abc, the key is ESPOT_CACHE_TIMESTAMP_abc, so each scope has its
        // own cache time.
        return PREFERENCE_ESPOT_CACHE_TIME_BASE + "_" + scope.serializedName
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var CouponEspotScope.cacheTimestamp: Long?
        get() {
            // -1 marks a missing value and is turned into null. Setting null removes the key, so
            // the next read also gives null.
            val timestamp = preferencesManager.getLong(getCacheTimestampPreference(this), -1)
                .takeUnless { it == -1L }
            return timestamp
        }
        set(value) {
            if (value != null) {
                preferencesManager.setLong(getCacheTimestampPreference(this), value)
            } else {
                preferencesManager.remove(getCacheTimestampPreference(this))
            }
        }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val CouponEspotScope.isCacheExpired: Boolean
        get() {
            val timestamp = System.currentTimeMillis()
            // A missing timestamp counts as 0, so the delta is the whole epoch time and the cache
            // reads as expired. Stored 1,000,000 and now 2,900,000 gives a delta of 1,900,000,
            // which is above 1,800,000, so the cache is expired. A delta of exactly thirty minutes
            // still counts as fresh.
            val delta = timestamp - (cacheTimestamp ?: 0)
            return delta > ESPOT_MAX_CACHE_LENGTH_MILLIS
        }

    private fun String?.toEspotType(): ESpotType {
        // A null name, or a name valueOf rejects by throwing, falls back to BANNER.
        return try {
            this?.let {
                ESpotType.valueOf(it)
            } ?: ESpotType.BANNER
        } catch (e: Throwable) {
            ESpotType.BANNER
        }
    }

    /**
     * Emits the coupon espots stored in the database for the given scope, or an empty list
     * while the cache is expired.
     *
     * When collection starts with an expired cache, the espots are refreshed from the service
     * first. When collection completes, another refresh is launched in the background.
     */
    fun getCouponEspots(
        scope: CouponEspotScope,
        divisionNumber: String,
        storeNumber: String
    ): Flow<List<Espot>> {
        return couponEspotDao.getCouponEspots(scope.serializedName)
            .map {
                when {
                    // Expiry is checked on every emission, so a stale cache emits an empty list
                    // even while rows exist.
                    scope.isCacheExpired -> emptyList()
                    else -> it.mapIndexed { i, record ->
                        val position = (record.position ?: fallbackPositions[i]).let {
                            if (scope.supportsMultipleColumnsOnTablet) {
                                transformPositionForTablet(i, it)
                            } else it
                        }
                        Espot(
                            impressionId = record.impressionId,
                            espotId = record.espotId,
                            imageUrl = record.imageUrl,
                            url = record.url,
                            position = position,
                            type = record.type.toEspotType(),
                            name = record.name,
                            hasMobileUrl = record.hasMobileUrl == true,
                            queryItems = null
                        )
                    }
                }
            }
            .onStart {
                // The refresh is awaited before the DAO flow is collected, so the first emission
                // already has fresh rows and a fresh timestamp.
                if (scope.isCacheExpired) {
                    refresh(scope, divisionNumber, storeNumber)
                }
            }
            .onCompletion {
                // onCompletion also runs on cancellation. The refresh is launched in the
                // repository's own scope so it outlives the collector, is capped at five seconds
                // and has its errors swallowed.
                espotFetchScope.launch {
                    withTimeoutOrNull(ESPOT_TIMEOUT_MILLIS) {
                        runCatching {
                            refresh(scope, divisionNumber, storeNumber)
                        }
                    }
                }
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * On multi-column tablet layouts, moves an espot one position further when needed so that
     * the parity of its position matches the parity of its index.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun transformPositionForTablet(
        espotIndex: Int,
        phonePosition: Int
    ): Int {
        var newPosition = phonePosition
        // Applies only to devices that are not small and show multiple columns; otherwise the
        // phone position is returned unchanged.
        if (!LayoutTypeSpecifications.isThisDeviceSmall(applicationContext) &&
            LayoutTypeSpecifications.shouldShowMultipleColumns(applicationContext)
        ) {
            // Index 0 with position 3 becomes 4, and index 1 with position 2 becomes 3. Index 2
            // with position 2 already matches parity and stays 2.
            if (espotIndex % 2 == 0 && phonePosition % 2 != 0 ||
                espotIndex % 2 != 0 && newPosition % 2 == 0
            ) {
                newPosition++
            }
        }

        return newPosition
    }

    /**
     * Read again on every call and sent as the cropping parameter of the request.
     */
    private val croppingType: String get() = LayoutTypeSpecifications.deviceType(applicationContext)

    private suspend fun getEspotsFromService(
        scope: CouponEspotScope,
        divisionNumber: String,
        storeNumber: String
    ): List<CouponEspotContract> {
        // The when is exhaustive, so each new scope value needs its own branch here.
        return when (scope) {
            CouponEspotScope.AllCoupons -> getAllCouponsEspotsFromService(divisionNumber, storeNumber)
        }
    }

    private suspend fun getAllCouponsEspotsFromService(
        divisionNumber: String,
        storeNumber: String
    ): List<CouponEspotContract> = withContext(Dispatchers.IO) {
        try {
            val croppingType = croppingType

            // The call is executed synchronously, which is why this function runs on IO.
            val call = couponEspotApi.getEspots(
                DISPLAY_LOCATION_TOP,
                divisionNumber,
                storeNumber,
                SMC_SIGNAL_SOURCE,
                FILTER_TARGET,
                croppingType
            )
            // A null body, missing espots or any thrown error gives an empty list, which refresh
            // then stores as the new cache.
            call.execute().body()?.espots ?: emptyList()
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /**
     * Translates an api object into an object to insert into the database
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun CouponEspotContract.toEntity(scope: CouponEspotScope): CouponEspotEntity =
        withContext(Dispatchers.IO) {
            CouponEspotEntity(
                espotId = espotId,
                impressionId = impressionId,
                imageUrl = imageUrl,
                url = url,
                // stored positions are one lower than the service's
                position = position?.let { it - 1 },
                name = name,
                scope = scope.serializedName,
                hasMobileUrl = hasMobileUrl,
                type = type
            )
        }

    /**
     * Replaces all stored coupon espots with the ones fetched from the service and records the
     * cache time. No espots are fetched when the user is not authenticated, the feature is
     * disabled or the division or store number is blank.
     */
    suspend fun refresh(
        scope: CouponEspotScope,
        divisionNumber: String,
        storeNumber: String
    ) = withContext(Dispatchers.IO) {
        // The ineligible cases still yield an empty list that goes through the replace below, so
        // the stored espots are cleared and the cache stays fresh for thirty minutes.
        val entities = (
            when {
                !userManagerComponent.isAuthenticated ||
                    !configurationComponent.isBootstrapFeatureEnabled(
                        BootstrapFeatureWrapper.BootstrapFeature.COUPON_ESPOTS
                    ) -> emptyList()
                divisionNumber.isBlank() || storeNumber.isBlank() -> emptyList()
                else -> getEspotsFromService(scope, divisionNumber, storeNumber)
            }
            ).also {
            couponDatabase.withTransaction {
                // Mapping starts before the delete, and the delete and insert share one
                // transaction, so readers of the DAO flow see a single swap rather than an empty
                // table in between.
                val mapped = async { it.map { contract -> contract.toEntity(scope) } }
                // deleteAll takes no scope, so rows are cleared without filtering by scope before
                // the insert.
                couponEspotDao.deleteAll()
                couponEspotDao.insert(mapped.await())
            }
            // Written after the transaction commits, so expiry turns false only once the new rows
            // are stored, even when there are no rows.
            scope.cacheTimestamp = System.currentTimeMillis()
        }
    }

    companion object {
        private const val DISPLAY_LOCATION_TOP = "TOP"

        private const val SMC_SIGNAL_SOURCE = "start_my_cart"
        private const val FILTER_TARGET = "COUPONS"
        private const val ESPOT_MAX_CACHE_LENGTH_MINUTES: Long = 30
        /**
         * Thirty minutes is 1,800,000 milliseconds.
         */
        private val ESPOT_MAX_CACHE_LENGTH_MILLIS = TimeUnit.MINUTES.toMillis(
            ESPOT_MAX_CACHE_LENGTH_MINUTES
        )

        /**
         * Positions used, by index, for espots that come without a position.
         **/
        private val fallbackPositions = listOf(2, 10, 18, 26, 34)

        /**
         * Caps only the background refresh launched from onCompletion. The refresh in onStart has
         * no timeout.
         */
        private const val ESPOT_TIMEOUT_MILLIS = 5000L
        private const val PREFERENCE_ESPOT_CACHE_TIME_BASE = "ESPOT_CACHE_TIMESTAMP"
    }
}
