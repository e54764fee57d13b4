/*
 * Keeps browse categories and their coupons cached in a local database and exposes them as flows
 * of loading, loaded or error states. refresh() fetches from the service under a mutex and
 * converts the response into entities, looking up coupon types and tying errors to categories. It
 * then replaces the database contents in one DAO call and records the time and sign-in state in
 * preferences. The read flows map DAO entities to models and resolve coupons through CouponRepo.
 * Each collection also starts a loop in repoScope that sleeps until the cache expires and then
 * triggers refresh().
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.browse.api.BrowseCategoryApi
import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryContract
import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryDataContract
import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryResponseContract
import com.taltelin.mobile.coupon.browse.api.model.BrowseCouponContract
import com.taltelin.mobile.coupon.browse.api.model.BrowseErrorContract
import com.taltelin.mobile.coupon.browse.db.BrowseCategoryDao
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryEntity
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorEntity
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorsCouponsEntity
import com.taltelin.mobile.coupon.browse.db.model.BrowseCouponEntity
import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import com.taltelin.mobile.coupon.browse.model.BrowseCategoryState
import com.taltelin.mobile.coupon.browse.model.BrowseCoupons
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import com.taltelin.mobile.digitalcoupons.domain.CouponType
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.text.Regex

/**
 * Repo - interact with the coupon service api and coupon db for browse category data.
 */
class BrowseCategoryRepo @Inject constructor(
    private val browseCategoryDao: BrowseCategoryDao,
    private val taltelinContext: TaltelinContext,
    private val couponRepo: CouponRepo,
    private val browseCategoryApi: BrowseCategoryApi,
    private val userManagerComponent: TaltelinUserManagerComponent
) {
    companion object {
        /**
         * After one hour the cache counts as expired, and the expiration loop refreshes it.
         */
        private val CACHE_TIME_MILLIS_MAX = TimeUnit.HOURS.toMillis(1)
        /**
         * After fifteen minutes, a refresh() call without force goes ahead instead of returning
         * early.
         */
        private val CACHE_TIME_MILLIS_SUGGESTED = TimeUnit.MINUTES.toMillis(15)

        const val PREF_BROWSE_COUPONS_CACHE_TIMESTAMP =
            "PREF_BROWSE_COUPONS_CACHE_TIMESTAMP"

        const val PREF_BROWSE_COUPONS_IS_AUTHENTICATED =
            "PREF_BROWSE_COUPONS_IS_AUTHENTICATED"

        /**
         * toState() turns a stored generic error with this code into NoCategories; any other code
         * becomes ServiceError.
         */
        const val ERROR_CODE_NO_CATEGORIES = "NO_CATEGORIES"

        const val ERROR_CODE_FAILURE_SERVICE = "FAILURE_SERVICE"

        internal const val ERROR_CODE_FAILURE_RECOMMENDATIONS = "FAILURE_RECOMMENDATIONS"

        internal const val ERROR_CODE_NOT_AUTHENTICATED = "NOT_AUTHENTICATED"

        /**
         * Matches a path such as "$.categories[2].coupons" and captures the index, so group 1 is
         * "2".
         */
        internal val categoryJsonPathRegex = Regex("\\${"$"}\\.categories\\[(\\d+)]")
    }

    /**
     * A SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val repoJob: CompletableJob = SupervisorJob()

    /**
     * The expiration loops launched here live in this scope, not the collector's, so they keep
     * running until the collecting flow's onCompletion cancels them.
     */
    private val repoScope = CoroutineScope(repoJob + Dispatchers.IO)

    /**
     * Stored in preferences with -1 standing for null: writing null stores -1, and reading -1
     * gives null.
     */
    private var browseCategoryCacheTime: Long?
        set(value) = taltelinContext.preferencesManager
            .setLong(PREF_BROWSE_COUPONS_CACHE_TIMESTAMP, value ?: -1)
        get() {
            val value = taltelinContext.preferencesManager
                .getLong(PREF_BROWSE_COUPONS_CACHE_TIMESTAMP, -1)

            return if (value == -1L) null else value
        }

    /**
     * Reads false until refresh() first writes it.
     */
    private var browseCategoryCacheAuthenticated: Boolean
        set(value) = taltelinContext.preferencesManager
            .setBoolean(PREF_BROWSE_COUPONS_IS_AUTHENTICATED, value)
        get() = taltelinContext.preferencesManager
            .getBoolean(PREF_BROWSE_COUPONS_IS_AUTHENTICATED, false)

    private fun isBrowseCacheExpired(): Boolean {
        // A missing timestamp counts as 0, so the elapsed time equals the current epoch millis,
        // which is far above one hour, and the cache counts as expired.
        return System.currentTimeMillis() - (browseCategoryCacheTime ?: 0) > CACHE_TIME_MILLIS_MAX
    }

    private fun isBrowseCacheAuthenticationMismatched(): Boolean {
        // True when the user's sign-in state changed since the last refresh, for example signing
        // in after the cache was filled while signed out.
        return userManagerComponent.isAuthenticated() != browseCategoryCacheAuthenticated
    }

    private fun isBrowseCacheInvalid(): Boolean {
        return isBrowseCacheExpired() || isBrowseCacheAuthenticationMismatched()
    }

    private fun getTimeUntilCacheExpiration(): Long {
        // Example: cached at 10:00 gives expiration 11:00, so at 10:45 this returns 15 minutes.
        // Past expiry the result is clamped to 0, so delay() returns at once.
        val expiration = (browseCategoryCacheTime ?: 0) + CACHE_TIME_MILLIS_MAX
        val timeUntil = expiration - System.currentTimeMillis()

        return if (timeUntil < 0) 0L else timeUntil
    }

    private fun getRefreshSuggested(): Boolean {
        // Uses the fifteen-minute threshold rather than the one-hour expiry, so a refresh() call
        // made before expiry can still fetch.
        return isBrowseCacheAuthenticationMismatched() ||
            System.currentTimeMillis() - (browseCategoryCacheTime ?: 0) > CACHE_TIME_MILLIS_SUGGESTED
    }

    /**
     * Held for the whole body of refresh(), so its locked state also serves as the "refreshing"
     * flag read by isRefreshing().
     */
    private val refreshMutex = Mutex()

    private fun isRefreshing(): Boolean {
        return refreshMutex.isLocked
    }

    /**
     * Sleeps until expiry, then emits only when the cache is invalid and no refresh holds the
     * mutex. It waits for refreshes to finish before measuring the next delay.
     */
    private val cacheExpirationUpdateFlow: Flow<Unit> = flow {
        delay(getTimeUntilCacheExpiration())
        while (true) {
            if (isBrowseCacheInvalid() && !isRefreshing()) {
                emit(Unit)
                // emit() runs the collector's refresh() inline, so the triggered refresh has
                // already returned here. This waits for any other refresh still holding the mutex.
                awaitRefreshCompletion()
            }
            delay(getTimeUntilCacheExpiration())
        }
    }

    /**
     * Each DAO emission is rebuilt into models with coupons loaded, costing one CouponRepo lookup
     * per category, plus a thumbnail lookup where a category has no image.
     */
    private val browseCategories = browseCategoryDao.fetchAllCategoriesFlow()
        .map { entities -> entities.map { it.toModel() } }

    /**
     * Emits Loading first, then one state per database change. An exception upstream is replaced
     * by a single ServiceError and ends the flow.
     */
    val browseCategoriesState = browseCategories
        .map { it.toState() }
        .catch {
            emit(
                BrowseCategoriesState.Error.ServiceError(
                    code = ERROR_CODE_FAILURE_SERVICE,
                    reason = "Unknown error occurred"
                )
            )
        }
        .onStart { emit(BrowseCategoriesState.Loading) }
        .withCacheExpiration()

    /**
     * searchQuery is passed down to CouponRepo to filter this category's coupons. Any exception
     * yields Error and ends the flow.
     */
    fun getBrowseCategory(browseCategoryId: String, searchQuery: String? = null): Flow<BrowseCategoryState> =
        browseCategoryDao.fetchCategoryFlow(browseCategoryId)
            .map<BrowseCategoryErrorsCouponsEntity, BrowseCategoryState> { BrowseCategoryState.Loaded(it.toModel(searchQuery = searchQuery)) }
            .catch {
                emit(BrowseCategoryState.Error)
            }
            .onStart { emit(BrowseCategoryState.Loading) }
            .withCacheExpiration()

    private fun <T> Flow<T>.withCacheExpiration(): Flow<T> {
        // Each collection starts its own expiration loop in repoScope. Completion cancels only
        // the loop started by that collection.
        val upstream = this
        return flow {
            var expirationJob: Job? = null
            // onCompletion runs on normal end, on exception and on cancellation of the collector,
            // so the loop stops in every case.
            emitAll(
                upstream.onStart { expirationJob = repoScope.launch { cacheExpirationUpdateFlow.collect { refresh() } } }
                    .onCompletion { expirationJob?.cancel() }
            )
        }
    }

    private suspend fun List<BrowseCategory>?.toState(): BrowseCategoriesState {
        // A null list, or an empty one while refresh() holds the mutex, shows Loading. This keeps
        // the forceLoadingState deleteAll() from showing an empty result.
        return if (this == null || (this.isEmpty() && isRefreshing())) {
            BrowseCategoriesState.Loading
        } else {
            // Only the first generic error counts, and it wins over loaded categories. For
            // example, rows plus a FAILURE_SERVICE error give ServiceError.
            browseCategoryDao.getGenericErrors().firstOrNull()?.let {
                if(it.code == ERROR_CODE_NO_CATEGORIES) {
                    BrowseCategoriesState.Error.NoCategories(
                        code = it.code,
                        reason = it.reason
                    )
                } else {
                    BrowseCategoriesState.Error.ServiceError(
                        code = it.code,
                        reason = it.reason
                    )
                }
            } ?: BrowseCategoriesState.Loaded(this)
        }
    }

    private suspend fun getCouponThumbnail(couponId: String): String? {
        // Returns null when CouponRepo returns no coupon for the id.
        return getCouponsForIds(listOf(couponId), searchQuery = null).firstOrNull()?.imageLocation
    }

    private suspend fun BrowseCategoryErrorsCouponsEntity.toModel(
        loadCoupons: Boolean = true,
        searchQuery: String? = null
    ): BrowseCategory {
        val (category, errors, couponEntities) = this
        // Only the first error attached to the category is used, and it takes precedence over
        // loading coupons.
        val couponErrors = errors.firstOrNull()

        val coupons = when {
            couponErrors != null ->
                BrowseCoupons.Error(
                    code = couponErrors.code,
                    reason = couponErrors.reason
                )

            !loadCoupons ->
                BrowseCoupons.Loaded.LoadedWithoutCoupons

            else ->
                BrowseCoupons.Loaded.LoadedWithCoupons(
                    coupons = getCouponsForIds(
                        couponIds = couponEntities.map { it.couponId },
                        searchQuery = searchQuery
                    )
                )
        }

        return BrowseCategory(
            id = category.id,
            title = category.title,
            shortTitle = category.shortTitle ?: category.title,
            imageUrl = category.imageUrl
                ?: couponEntities.firstOrNull()?.couponId?.let { getCouponThumbnail(it) },
            coupons = coupons
        )
    }

    private suspend fun awaitRefreshCompletion() {
        // lock() suspends until the current holder releases, and unlock() follows at once. With no
        // refresh running, this returns immediately.
        refreshMutex.lock()
        refreshMutex.unlock()
    }

    /**
     * Search for coupons, with optional [searchQuery] applied
     */
    private suspend fun getCouponsForIds(
        couponIds: List<String>,
        searchQuery: String?
    ): List<Coupon> {
        return couponRepo.getCoupons(couponIds, searchQuery)
    }

    /**
     * Check whether any generic browse error is stored
     */
    private suspend fun genericBrowseErrorExists(): Boolean {
        // refresh() uses this to skip its freshness check while any generic error is stored, so a
        // failed load is retried on the next call.
        val hasGenericError = browseCategoryDao.getGenericErrors().isNotEmpty()
        return hasGenericError
    }

    private suspend fun List<BrowseCategoryContract>.toEntities(): List<BrowseCategoryEntity> =
        withContext(Dispatchers.IO) {
            map {
                BrowseCategoryEntity(
                    id = it.id,
                    title = it.title,
                    shortTitle = it.shortTitle,
                    imageUrl = it.imageUrl
                )
            }
        }

    private suspend fun List<BrowseCouponContract>.toEntities(
        browseCategoryId: String
    ) = withContext(Dispatchers.IO) {
        // Each coupon is looked up in CouponRepo one at a time, limited to STANDARD. When none is
        // returned, `?.type.toString()` stores the text "null".
        map {
            BrowseCouponEntity(
                id = 0,
                browseCategoryId = browseCategoryId,
                couponId = it.id,
                couponType = couponRepo.getCoupon(
                    couponId = CouponId(it.id),
                    withPrograms = false,
                    types = listOf(CouponType.STANDARD)
                )?.type.toString()
            )
        }
    }

    private suspend fun List<BrowseErrorContract>.toEntities(
        categories: List<BrowseCategoryContract>
    ): List<BrowseCategoryErrorEntity> =
        withContext(Dispatchers.IO) {
            // Example: path "$.categories[1]" with categories [a, b] gives browseCategoryId b. A
            // path with no match or an out-of-range index gives null.
            map { error ->
                // A path pointing at "categories[index]" ties the error to that category
                val categoryIndex = error.path
                    ?.let { categoryJsonPathRegex.find(it) }
                    ?.groupValues
                    ?.get(1)
                    ?.toIntOrNull()
                BrowseCategoryErrorEntity(
                    id = 0,
                    browseCategoryId = categoryIndex?.let { categories.getOrNull(it)?.id },
                    code = error.code,
                    reason = error.reason
                )
            }
        }

    /**
     * The call is blocking. Any throwable, including the !! on a null body, is replaced by a
     * response with no categories and one FAILURE_SERVICE error.
     */
    private fun makeBrowseNetworkCall(): BrowseCategoryResponseContract =
        try {
            browseCategoryApi.getBrowseCategories().execute().body()!!
        } catch (e: Throwable) {
            BrowseCategoryResponseContract(
                data = BrowseCategoryDataContract(
                    categories = listOf(),
                    errors = listOf(
                        BrowseErrorContract(
                            code = ERROR_CODE_FAILURE_SERVICE,
                            reason = "Failed to retrieve browse categories from service",
                            path = null
                        )
                    )
                )
            )
        }

    private suspend fun getBrowseDataFromService(): BrowseCategoryResponseContract =
        withContext(Dispatchers.IO) {
            makeBrowseNetworkCall().let {
                // A response with no categories and no errors gets a NO_CATEGORIES error, so
                // toState() shows NoCategories rather than an empty Loaded list. Responses that
                // already carry errors pass through unchanged.
                if (it.data.errors.isNullOrEmpty() && it.data.categories.isEmpty()) {
                    it.copy(
                        data = it.data.copy(
                            categories = it.data.categories,
                            errors = listOf(
                                BrowseErrorContract(
                                    code = ERROR_CODE_NO_CATEGORIES,
                                    reason = "No browse categories are available.",
                                    path = null
                                )
                            )
                        )
                    )
                } else {
                    it
                }
            }
        }

    /**
     * Force refresh all data
     * @param force ignore the browse cache expiration
     * @param forceLoadingState delete all DB data before refresh so that loading state is shown in UI
     */
    suspend fun refresh(force: Boolean = false, forceLoadingState: Boolean = false) {
        coroutineScope {
            // Returns early when the data is under fifteen minutes old, the sign-in state matches
            // and no generic error is stored. force bypasses all three checks.
            if (!force && !getRefreshSuggested() && !genericBrowseErrorExists()) {
                return@coroutineScope
            }

            // Concurrent callers queue here. The check above ran before the lock, so a waiting
            // caller still fetches once it gets the lock.
            refreshMutex.withLock {
                if (forceLoadingState) {
                    // Emptying the tables makes browseCategoriesState emit Loading (empty list,
                    // mutex held) until the insert below.
                    browseCategoryDao.deleteAll()
                }

                val data = getBrowseDataFromService().data
                val categoryEntities = data.categories.toEntities()
                // Every coupon in every category costs one CouponRepo lookup.
                val couponEntities = data.categories.flatMap { it.coupons.toEntities(it.id) }
                val errorEntities = data.errors.orEmpty().toEntities(data.categories)

                // A service failure does not throw; it arrives as a FAILURE_SERVICE error row with
                // no category. The timestamp below is still written, and refresh() stays open
                // through genericBrowseErrorExists().
                browseCategoryDao.deleteAllAndInsert(categoryEntities, couponEntities, errorEntities)
                browseCategoryCacheTime = System.currentTimeMillis()
                browseCategoryCacheAuthenticated = userManagerComponent.isAuthenticated()
            }
        }
    }
}
