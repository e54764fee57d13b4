package com.taltelin.mobile.digitalcoupons.repo

import android.content.ContentResolver
import android.database.Cursor
import android.database.DatabaseUtils

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.taltelin.mobile.coupon.db.CouponDatabase
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper
import com.taltelin.mobile.digitalcoupons.domain.CouponType
import com.taltelin.mobile.digitalcoupons.domain.FilterGroup
import com.taltelin.mobile.digitalcoupons.domain.FilterSubGroup
import com.taltelin.mobile.digitalcoupons.domain.TaltelinCouponNumber
import com.taltelin.mobile.digitalcoupons.provider.ProgramFetcher
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.provider.util.CursorIterable
import com.taltelin.mobile.util.app.Normalizer
import com.taltelin.mobile.util.time.DateTimeUtil

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Class to handle requesting data for digital coupons and filtering the coupons using optional
 * filters, sort options, and search queries.
 */
class CouponRepo @Inject constructor(
    private val couponDatabase: CouponDatabase,
    private val contentResolver: ContentResolver,
    private val programFetcher: ProgramFetcher
) {

    /**
     * This LiveData is obtained once when the repo is constructed and shared by all observers.
     */
    val hasCouponsLiveData = couponDatabase.couponSubGroupMapperDao().hasCoupons()

    fun saveFilterGroups(filterGroups: List<FilterGroup>) {
        couponDatabase.filterGroupDao().bulkInsert(filterGroups)
    }

    fun getFilterGroups(): LiveData<List<FilterGroup>> {
        // Each sub-group's count includes only STANDARD coupons, so other types never inflate the
        // numbers.
        return Transformations.map(couponDatabase.filterGroupDao().getFilterGroups()) { filterGroup ->
            filterGroup.map {
                val subCategories = it.groups.map { subGroup ->
                    val coupons = subGroup.coupons.filter { couponData ->
                        couponData.couponType == CouponType.STANDARD.toString()
                    }

                    FilterSubGroup(
                        subGroup.id, subGroup.name, subGroup.color,
                        subGroup.filterGroupId, coupons.size, subGroup.isClicklistOnly
                    )
                }
                // The parent FilterGroup is mutated in place, and that same instance is returned.
                it.parent.apply {
                    this.subCategories = subCategories
                }
            }
        }
    }

    fun getFilterGroupsForMyCoupons(): LiveData<List<FilterGroup>> {
        return Transformations.map(couponDatabase.filterGroupDao().getFilterGroups()) { filterGroup -> filterGroup.map {
            val subCategories = it.groups.map { subGroup ->
                val coupons = subGroup.coupons.filter { couponData -> couponData.addedToCard }.filter {
                    couponData -> couponData.couponType == CouponType.STANDARD.toString()
                }
                FilterSubGroup(
                    subGroup.id, subGroup.name, subGroup.color,
                    subGroup.filterGroupId, coupons.size, subGroup.isClicklistOnly
                )
            }
            it.parent.apply {
                this.subCategories = subCategories
            }
        } }
    }

    /**
     * Runs on the IO dispatcher with standard types only and no program fetch.
     */
    suspend fun getCouponStandardOnly(couponId: CouponId): Coupon? {
        return withContext(Dispatchers.IO) {
            getCoupon(couponId = couponId, types = TYPES_STANDARD_ONLY, withPrograms = false)
        }
    }

    fun deleteAllFilterGroups() {
        couponDatabase.filterGroupDao().deleteAllFilterGroup()
    }

    fun saveCouponFilterSubGroups(couponSubGroups: List<CouponSubGroupMapper>) {
        couponDatabase.couponSubGroupMapperDao().bulkInsert(couponSubGroups)
    }

    /**
     * Get the user's list of coupons.
     *
     * @param selectedFilters List of filters the user has selected. If empty, no other filtering
     * will be applied
     * @param selectedSortOptions Sort selection of the user's choice as sort position
     * @param searchQuery Search string to filter coupons by product/deal title
     * @param selectedClicklistFilterOption True if user has selected the Clicklist filter.
     * False otherwise.
     * @param couponIds Optional. IDs of coupons to get.
     * @param withPrograms Optional. Whether to retrieve the programs. Defaults to false.
     * @param types The type of coupons to return.
     * @param shouldFilterExpiredCoupons Filter out expired coupons if true.
     */
    suspend fun getMyCoupons(
        selectedFilters: List<List<String>>,
        @Coupon.SortOption selectedSortOptions: Int,
        searchQuery: String,
        selectedClicklistFilterOption: Boolean,
        couponIds: List<String>? = null,
        withPrograms: Boolean = false,
        types: List<CouponType> = TYPES_STANDARD_ONLY,
        shouldFilterExpiredCoupons: Boolean = false
    ): List<Coupon> {
        // Limits results to coupons already added to the card. Further clauses are appended to
        // this same list.
        return getCoupons(
            selectedFilters = selectedFilters,
            searchQuery = searchQuery,
            whereArgs = arrayListOf(" addedToCard = 1 "),
            selectedClicklistFilterOption = selectedClicklistFilterOption,
            selectedSortOptions = selectedSortOptions,
            couponIds = couponIds,
            withPrograms = withPrograms,
            types = types,
            shouldFilterExpiredCoupons = shouldFilterExpiredCoupons
        )
    }

    /**
     * Get the user's list of coupons as LiveData.
     *
     * @param selectedFilters List of filters the user has selected. If empty, no other filtering
     * will be applied
     * @param selectedSortOptions Sort selection of the user's choice as sort position
     * @param searchQuery Search string to filter coupons by product/deal title
     * @param selectedClicklistFilterOption True if user has selected the Clicklist filter.
     * False otherwise.
     * @param shouldFilterExpiredCoupons Filter out expired coupons if true.
     */
    fun getMyCouponsLiveData(
        selectedFilters: List<List<String>>,
        @Coupon.SortOption selectedSortOptions: Int,
        searchQuery: String,
        selectedClicklistFilterOption: Boolean,
        shouldFilterExpiredCoupons: Boolean = false
    ): LiveData<List<Coupon>> {
        // The block emits a single result. Later database changes are not re-emitted.
        return liveData {
            emit(
                getCoupons(
                    selectedFilters = selectedFilters,
                    searchQuery = searchQuery,
                    whereArgs = arrayListOf(" addedToCard = 1 "),
                    selectedClicklistFilterOption = selectedClicklistFilterOption,
                    selectedSortOptions = selectedSortOptions,
                    types = TYPES_STANDARD_ONLY,
                    shouldFilterExpiredCoupons = shouldFilterExpiredCoupons
                )
            )
        }
    }

    /**
     * Get the entire list of coupons.
     *
     * @param selectedFilters List of filters the user has selected. If empty, no other filtering
     * will be applied
     * @param selectedSortOptions Sort selection of the user's choice as sort position
     * @param searchQuery Search string to filter coupons by product/deal title
     * @param selectedClicklistFilterOption True if user has selected the Clicklist filter.
     * False otherwise.
     * @param couponIds IDs of coupons to get.
     * @param withPrograms Whether to retrieve the programs. Defaults to false.
     * @param withMonetization Whether to retrieve the monetization details. Defaults to false.
     * @param types The type of coupons to return. Defaults to only standard coupons.
     * @param shouldFilterExpiredCoupons Filter out expired coupons if true.
     */
    suspend fun getAllCoupons(
        selectedFilters: List<List<String>>,
        @Coupon.SortOption selectedSortOptions: Int,
        searchQuery: String,
        selectedClicklistFilterOption: Boolean,
        couponIds: List<String>? = null,
        withPrograms: Boolean = false,
        withMonetization: Boolean = false,
        types: List<CouponType> = TYPES_STANDARD_ONLY,
        shouldFilterExpiredCoupons: Boolean = false
    ): List<Coupon> {
        return getCoupons(
            selectedFilters = selectedFilters,
            searchQuery = searchQuery,
            whereArgs = arrayListOf(),
            selectedClicklistFilterOption = selectedClicklistFilterOption,
            selectedSortOptions = selectedSortOptions,
            couponIds = couponIds,
            withPrograms = withPrograms,
            withMonetization = withMonetization,
            types = types,
            shouldFilterExpiredCoupons = shouldFilterExpiredCoupons
        )
    }

    /**
     * Get the entire list of coupons as LiveData.
     *
     * @param selectedFilters List of filters the user has selected. If empty, no other filtering
     * will be applied
     * @param selectedSortOptions Sort selection of the user's choice as sort position
     * @param searchQuery Search string to filter coupons by product/deal title
     * @param selectedClicklistFilterOption True if user has selected the Clicklist filter.
     * False otherwise.
     * @param shouldFilterExpiredCoupons Filter out expired coupons if true.
     */
    fun getAllCouponsLiveData(
        selectedFilters: List<List<String>>,
        @Coupon.SortOption selectedSortOptions: Int,
        searchQuery: String,
        selectedClicklistFilterOption: Boolean,
        shouldFilterExpiredCoupons: Boolean = false
    ): LiveData<List<Coupon>> {
        return liveData {
            emit(
                getCoupons(
                    selectedFilters = selectedFilters,
                    searchQuery = searchQuery,
                    whereArgs = arrayListOf(),
                    selectedClicklistFilterOption = selectedClicklistFilterOption,
                    selectedSortOptions = selectedSortOptions,
                    types = TYPES_STANDARD_ONLY,
                    shouldFilterExpiredCoupons = shouldFilterExpiredCoupons
                )
            )
        }
    }

    /**
     * Get a list of coupons by their ID.
     *
     * @param couponIds IDs to get, or null to return all.
     * @param searchQuery The optional search query used to filter coupons
     * @param withPrograms To return a hydrated list of programs enabled for each coupon
     * @param types The type of coupons to return. Defaults to only standard coupons.
     * @param shouldFilterExpiredCoupons Filter out expired coupons if true.
     */
    suspend fun getCoupons(
        couponIds: List<String>?,
        searchQuery: String? = null,
        withPrograms: Boolean = true,
        types: List<CouponType> = TYPES_STANDARD_ONLY,
        shouldFilterExpiredCoupons: Boolean = false
    ): List<Coupon> = withContext(Dispatchers.IO) {
        // Returning early is required. An empty ID list would reach getSelectionParams with no
        // filters, add no couponId clause, and return every coupon.
        if (couponIds?.isEmpty() == true) {
            return@withContext emptyList()
        }

        // Sort option 0 and a true Clicklist option mean no Clicklist exclusion is applied. The
        // order is replaced just below whenever IDs are given.
        var coupons = getCoupons(
            selectedFilters = emptyList(),
            searchQuery = searchQuery ?: "",
            whereArgs = arrayListOf(),
            selectedSortOptions = 0,
            selectedClicklistFilterOption = true,
            couponIds = couponIds,
            withPrograms = withPrograms,
            types = types,
            shouldFilterExpiredCoupons = shouldFilterExpiredCoupons
        )
        // Re-sort in order provided by couponIds
        couponIds?.let { ids ->
            coupons = ids.mapNotNull { id ->
                coupons.firstOrNull { it.id == id }
            }
        }
        // When IDs were given, the result follows their order. IDs with no match are dropped, and
        // a repeated ID yields the same coupon twice.
        return@withContext coupons
    }

    /**
     * Get a single coupons by its ID.
     *
     * @param couponId: couponId to get.
     * @param types The type of coupons to return. Defaults to only standard coupons.
     * @param shouldFilterExpiredCoupons Filter out expired coupons if true.
     */
    suspend fun getCoupon(
        couponId: CouponId,
        withPrograms: Boolean = true,
        types: List<CouponType> = TYPES_STANDARD_ONLY,
        shouldFilterExpiredCoupons: Boolean = false
    ): Coupon? = withContext(Dispatchers.IO) {
        // A TaltelinCouponNumber is matched against couponTaltelinId. Any other CouponId is matched
        // against couponId.
        val coupons = if (couponId is TaltelinCouponNumber) {
            getCoupons(
                selectedFilters = emptyList(),
                searchQuery = "",
                whereArgs = arrayListOf(),
                selectedClicklistFilterOption = true,
                selectedSortOptions = 0,
                taltelinCouponNumbers = listOf(couponId.id),
                withPrograms = withPrograms,
                types = types,
                shouldFilterExpiredCoupons = shouldFilterExpiredCoupons
            )
        } else {
            getCoupons(
                listOf(couponId.id),
                withPrograms = withPrograms,
                types = types,
                shouldFilterExpiredCoupons = shouldFilterExpiredCoupons
            )
        }
        // Null when no coupon matches the ID, type and expiry constraints.
        coupons.firstOrNull()
    }

    suspend fun getAllNonAddedCouponsSynchronously(amountToReturn: Int): List<Coupon> {
        return withContext(Dispatchers.IO) {
            // Index 0 of COUPON_SORT_ORDER_BY is used as the sort clause here, whatever sort the
            // user picked elsewhere.
            val sortByExpirationDate = Coupon.COUPON_SORT_ORDER_BY[0]
            // The limit rides on the sort-order argument because the provider query has no
            // separate limit parameter. For example, amountToReturn = 5 gives "<sort clause> LIMIT
            // 5".
            val limitSortBy = "$sortByExpirationDate $LIMIT_SQL $amountToReturn"
            val projections = null
            val selectionArgs = null
            val coupons = mutableListOf<Coupon>()
            queryCouponDatabase(
                ADDED_COUPONS_SELECTION,
                limitSortBy,
                projections,
                selectionArgs
            )?.use {
                coupons.addAll(CursorHelper.readAllFromCursor(it, Coupon.READER))
            }
            coupons
        }
    }

    /**
     * Replacement is delegated as a single DAO call, which keeps filter groups and sub-group
     * mappings in step.
     */
    fun deleteAndInsert(filterGroups: List<FilterGroup>, couponSubGroups: List<CouponSubGroupMapper>) {
        couponDatabase.filterGroupDao().deleteAndInsert(filterGroups, couponSubGroups)
    }

    private fun getSearchQueryString(query: String): String {
        // The normalized query is wrapped in % for a substring match and then quoted by
        // sqlEscapeString. Any % or _ typed by the user still acts as a LIKE wildcard.
        val string = "%${Normalizer.normalizeToAscii(query)}%"
        return " coupon_search_space LIKE ${DatabaseUtils.sqlEscapeString(string)} "
    }

    /**
     * Fetch the non-expired programs for the coupon and attach them to it. Falls back to an
     * empty list if fetching fails.
     */
    private suspend fun Coupon.loadPrograms() {
        withContext(Dispatchers.IO) {
            // Any failure while fetching leaves the coupon with an empty program list instead of
            // propagating the error.
            val result = runCatching {
                programFetcher.fetchNonExpiredProgramsForCouponId(contentResolver, this@loadPrograms.id)
            }
            this@loadPrograms.programs = result.getOrDefault(emptyList())
        }
    }

    /**
     * Get a list of coupons by their ID.
     *
     * @param selectedFilters List of filters the user has selected. If empty, no other filtering
     * will be applied
     * @param searchQuery Search string to filter coupons by product/deal title
     * @param whereArgs Additional WHERE arguments
     * @param types The type of coupons to return.
     * @param selectedSortOptions Sort selection of the user's choice as sort position
     * @param selectedClicklistFilterOption True if user has selected the Clicklist filter.
     * False otherwise.
     * @param taltelinCouponNumbers Optional numbers used to filter coupons.
     * @param withPrograms Optional. Whether to retrieve the programs. Defaults to false.
     * @param withMonetization Optional. Whether to retrieve the monetization details. Defaults to false.
     * @param shouldFilterExpiredCoupons Filter out expired coupons if true.
     */
    internal suspend fun getCoupons(
        selectedFilters: List<List<String>>,
        searchQuery: String,
        whereArgs: MutableList<String>,
        selectedClicklistFilterOption: Boolean,
        @Coupon.SortOption selectedSortOptions: Int,
        couponIds: List<String>? = null,
        withPrograms: Boolean = false,
        withMonetization: Boolean = false,
        types: List<CouponType>,
        taltelinCouponNumbers: List<String>? = null,
        shouldFilterExpiredCoupons: Boolean = false
    ): List<Coupon> = withContext(Dispatchers.IO) {
        // This appends to the caller's list, so every caller passes a fresh arrayListOf(). A
        // reused list would pile up duplicate clauses across calls.
        if (searchQuery.isNotEmpty()) {
            whereArgs.add(getSearchQueryString(searchQuery))
        }

        // When the option is false, Clicklist coupons are excluded. When it is true, no clause is
        // added, so all coupons are kept.
        if (!selectedClicklistFilterOption) {
            whereArgs.add(" isClicklistCoupon = 0")
        }

        if (taltelinCouponNumbers != null) {
            whereArgs.add(getTaltelinCouponNumberWhereArgs(taltelinCouponNumbers))
        }
        // A type clause is always added. An empty types list becomes "type IN ()", which matches
        // no rows.
        whereArgs.add(getTypesWhereArgs(types))
        return@withContext getCoupons(
            selectedFilters,
            whereArgs,
            selectedSortOptions,
            couponIds,
            withPrograms,
            withMonetization,
            shouldFilterExpiredCoupons
        )
    }

    /**
     * Each number is quoted with sqlEscapeString. An empty list yields "IN ()", so the query
     * returns nothing rather than every coupon.
     */
    private fun getTaltelinCouponNumberWhereArgs(taltelinCouponNumbers: List<String>): String {
        return if (taltelinCouponNumbers.isEmpty()) {
            "couponTaltelinId IN ()"
        } else {
            "couponTaltelinId IN (${taltelinCouponNumbers.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }})"
        }
    }

    /**
     * The enum toString values are quoted and joined. For example, [STANDARD, CASH_BACK] gives
     * "type IN ('STANDARD','CASH_BACK')".
     */
    private fun getTypesWhereArgs(types: List<CouponType>): String {
        return if (types.isEmpty()) {
            "type IN ()"
        } else {
            "type IN (${types.joinToString("','", "'", "'")})"
        }
    }

    suspend fun getCategoryId(promoCategory: String): String? =
        couponDatabase.filterSubGroupDao().getCategoryId(promoCategory)

    @VisibleForTesting
    fun getSelectionParams(
        couponIds: List<String>,
        additionalWhereArgs: List<String>,
        selectedFilters: List<String>,
        shouldFilterExpiredCoupons: Boolean = false
    ): String {
        val whereArgs = mutableListOf<String>()
        // Explicit or derived coupon IDs restrict the query. With no IDs and no valid filters, no
        // couponId clause is added and every coupon is eligible.
        if (couponIds.isNotEmpty()) {
            whereArgs.add("couponId IN (${couponIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }})")
        } else if (selectedFilters.isNotEmpty()) {
            // If there are selected filters, but we have no coupon IDs to query, return an impossible condition
            whereArgs.add("couponId IN ()")
        }
        if (shouldFilterExpiredCoupons) {
            // Keeps coupons whose couponExpirationDate is at or after the current time in epoch
            // milliseconds.
            whereArgs.add(" couponExpirationDate >= '${DateTimeUtil.getCurrentTimeInMillis()}' ")
        }
        whereArgs.addAll(additionalWhereArgs)
        // Clauses are combined with AND. With no clauses the result is an empty string.
        return whereArgs.joinToString (" AND ")
    }

    /**
     * Get a list of coupons by their ID.
     *
     * @param userSelectedFilters List of filters the user has selected. If empty, no other filtering
     * will be applied
     * @param couponWhereArgs Additional WHERE arguments
     * @param selectedSortOptions Sort selection of the user's choice as sort position
     * @param withPrograms Whether to retrieve the programs.
     * @param withMonetization Whether to retrieve the monetization details. Defaults to false.
     * @param shouldFilterExpiredCoupons Filter out expired coupons if true.
     */
    internal suspend fun getCoupons(
        userSelectedFilters: List<List<String>>,
        couponWhereArgs: List<String>,
        @Coupon.SortOption selectedSortOptions: Int,
        couponIds: List<String>? = null,
        withPrograms: Boolean,
        withMonetization: Boolean = false,
        shouldFilterExpiredCoupons: Boolean = false
    ): List<Coupon> {
        // The flattened filter names are narrowed to the categories the DAO recognises. Unknown
        // names are ignored from here on.
        val selectedFilters = couponDatabase.filterSubGroupDao().getCategories(userSelectedFilters.flatten())

        // Caller-supplied IDs bypass the filter lookup entirely. Only a null couponIds triggers
        // deriving IDs from the filters.
        if (couponIds?.isEmpty() == true) return emptyList()
        val couponIdList = couponIds ?: getCouponIds(userSelectedFilters, selectedFilters)
        val whereArgs = getSelectionParams(couponIdList, couponWhereArgs, selectedFilters, shouldFilterExpiredCoupons)
        val sortOrder = Coupon.COUPON_SORT_ORDER_BY[selectedSortOptions]
        // The list is fully built inside use, so the cursor is closed only after every row is read
        // and its programs are loaded.
        queryCouponDatabase(whereArgs, sortOrder).use { cursor ->

            return CursorIterable(cursor, Coupon.READER).map { coupon ->
                if (withPrograms) {
                    // This is one program fetch per coupon, run while the cursor is still open.
                    coupon.loadPrograms()
                }
                // Monetization details are cleared unless explicitly requested, so callers that
                // did not ask never see them.
                if (!withMonetization) {
                    coupon.monetizationDetails = null
                }
                return@map coupon
            }
        }
    }

    private fun queryCouponDatabase(
        whereArgs: String,
        sortBy: String,
        projections: Array<String>? = null,
        selectionArgs: Array<String>? = null
    ): Cursor? {
        return contentResolver.query(
            CouponContentUri.CONTENT_URI_COUPON_PROVIDER,
            projections,
            whereArgs,
            selectionArgs,
            sortBy
        )
    }

    // Coupon IDs matching every non-empty filter category (intersection across categories).
    private fun getCouponIds(
        selectedFilters: List<List<String>>,
        validSelectedFilters: List<String>
    ): List<String> {
        // Filters not in validSelectedFilters are removed first, then categories left empty are
        // dropped. Each remaining category gets one DAO lookup.
        val couponIdLists = sanitize(selectedFilters, validSelectedFilters)
            .map {
                couponDatabase.couponSubGroupMapperDao().getCouponIds(it)
            }
        return when (couponIdLists.size) {
            // No usable categories gives an empty ID list. Because the validated filters are also
            // empty in that case, the query ends up unrestricted by ID.
            0 -> emptyList()
            // Several categories are intersected. For example, [[a, b], [c]] keeps only coupons
            // returned for both [a, b] and [c].
            1 -> couponIdLists.first()
            else -> couponIdLists.reduce { acc, i ->
                i.intersect(acc).toList()
            }
        }
    }

    fun handleCouponLoadedToCardForCouponSubGroupMapper(couponId: String, addedToCard: Boolean) {
        couponDatabase.couponSubGroupMapperDao().updateCouponSubGroupMapper(couponId, addedToCard)
    }

    private fun sanitize(selectedFilters: List<List<String>>, validSelectedFilters: List<String>) =
        selectedFilters
            .map { categoryFilter ->
                categoryFilter.filter { filter ->
                    validSelectedFilters.contains(filter)
                }
            }
            .filter { categoryFilter ->
                categoryFilter.isNotEmpty()
            }

    companion object {
        /**
         * The trailing space separates LIMIT from the number appended after it.
         */
        private const val LIMIT_SQL = "LIMIT "

        val TYPES_STANDARD_ONLY = listOf(CouponType.STANDARD)
        val TYPES_CASH_BACK_ONLY = listOf(CouponType.CASH_BACK)
        val TYPES_ALL = listOf(CouponType.STANDARD, CouponType.CASH_BACK)
        /**
         * Selects standard coupons not yet added to the card.
         */
        private val ADDED_COUPONS_SELECTION = "type = '${CouponType.STANDARD.name}' AND " +
            "addedToCard <> 1"
    }
}
