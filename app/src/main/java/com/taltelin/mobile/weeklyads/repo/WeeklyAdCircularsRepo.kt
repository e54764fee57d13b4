/*
 * Serves the circulars and offers for the store of a modality, reading the weekly ad database
 * first. It goes to the weekly ad service when the stored circulars are older than an hour,
 * missing, or a refresh is forced. Service results are tagged with the modality's store and
 * division, written to the database and read back, so circulars and offers come back as database
 * rows. A failed circular refresh falls back to the stored rows and sets a preference flag; a
 * failed offer read gives an empty list.
 */
package com.taltelin.mobile.weeklyads.repo

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.util.time.DateTimeUtil
import com.taltelin.mobile.weeklyads.WeeklyAdPreferences
import com.taltelin.mobile.weeklyads.entity.WeeklyAd
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItemsNotFoundException
import com.taltelin.mobile.weeklyads.service.WeeklyAdsApi
import com.taltelin.mobile.weeklyads.service.model.WeeklyAdContract
import com.taltelin.mobile.weeklyads.service.model.WeeklyAdItemContract
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

/**
 * The circulars of the store of a modality and their offers: read from the weekly ad service and
 * kept in the weekly ad database, which answers while it is fresh or when the service cannot.
 */
class WeeklyAdCircularsRepo @Inject constructor(
    private val weeklyAdsApi: WeeklyAdsApi,
    private val weeklyAdsDao: WeeklyAdsDao,
    private val taltelinContext: TaltelinContext
) {

    /**
     * A getter, so each call reads the banner of the context at that moment.
     */
    private val banner: String get() = taltelinContext.banner.bannerKey

    /**
     * The current circulars of the store, the primary one first.
     */
    suspend fun getWeeklyAds(modality: Modality, force: Boolean = false): List<WeeklyAd> = withContext(Dispatchers.IO) {
        val now = DateTimeUtil.getCurrentTimeInMillis()
        val cached = readWeeklyAds(modality, now)
        // If the rows were saved at 10:00 and are read at 10:45, that is 45 minutes, under the one
        // hour limit, so they count as fresh.
        val fresh = now - WeeklyAdPreferences.getWeeklyAdsCacheTime(taltelinContext) < CACHE_MAX_AGE_MILLIS
        if (!force && fresh && cached.isNotEmpty()) {
            return@withContext cached
        }
        try {
            // A non-success response throws an IOException, caught below, so the stored rows
            // answer; a success with no body gives no circulars.
            val circulars = weeklyAdsApi.getWeeklyAds(banner, modality.divisionNumber, modality.storeNumber)
                .execute().let { if (it.isSuccessful) it.body() else throw IOException("HTTP ${it.code()}") }
                ?.data.orEmpty()
            val weeklyAds = circulars.map { it.toWeeklyAd(modality) }
            weeklyAdsDao.insertWeeklyAds(weeklyAds)
            weeklyAdsDao.deleteNotMatching(modality.storeNumber, modality.divisionNumber, weeklyAds.map { it.circularId })
            weeklyAdsDao.deleteExpiredAfter(now)
            weeklyAdsDao.deleteWeeklyAdItemsExpiredAfter(now)
            // The time and the cleared flag are saved only after all the database writes return.
            WeeklyAdPreferences.setWeeklyAdsCacheTime(taltelinContext, now)
            WeeklyAdPreferences.setLastRefreshFailed(taltelinContext, false)
            // Reads back instead of returning weeklyAds, so the result has the DAO's filtering by
            // time and banner and the primary-first order.
            readWeeklyAds(modality, now)
        } catch (e: IOException) {
            // The stored list, stale or empty, is returned even when the refresh was forced.
            WeeklyAdPreferences.setLastRefreshFailed(taltelinContext, true)
            cached
        }
    }

    /**
     * The offers of a circular in the store.
     *
     * @throws WeeklyAdItemsNotFoundException when the service has no offers for the circular
     */
    suspend fun getWeeklyAdItems(modality: Modality, circularId: Long): List<WeeklyAdItem> = withContext(Dispatchers.IO) {
        val now = DateTimeUtil.getCurrentTimeInMillis()
        // Stored offers are returned with no freshness check; only the time passed to the DAO
        // filters them.
        val cached = weeklyAdsDao.getWeeklyAdItems(modality.divisionNumber, modality.storeNumber, now, circularId)
        if (cached.isNotEmpty()) {
            return@withContext cached
        }
        val offers = try {
            weeklyAdsApi.getWeeklyAdItems(circularId, modality.divisionNumber, modality.storeNumber)
                .execute().body()?.data.orEmpty()
        } catch (e: IOException) {
            // Here cached is empty, so a network failure gives an empty list instead of an
            // exception.
            return@withContext cached
        }
        // A failed HTTP response has no body, so it also lands here as not found.
        if (offers.isEmpty()) {
            throw WeeklyAdItemsNotFoundException("No items in circular $circularId")
        }
        weeklyAdsDao.insertWeeklyAdItems(offers.map { it.toWeeklyAdItem(modality, circularId) })
        weeklyAdsDao.getWeeklyAdItems(modality.divisionNumber, modality.storeNumber, now, circularId)
    }

    /**
     * The store's primary circular, or its first circular when none is marked primary.
     */
    suspend fun getPrimaryWeeklyAd(modality: Modality): WeeklyAd? {
        // Runs first so that stale circulars are refreshed before the DAO lookup; its
        // primary-first list is the fallback when the DAO finds none.
        val weeklyAds = getWeeklyAds(modality)
        return withContext(Dispatchers.IO) {
            weeklyAdsDao.getPrimaryWeeklyAd(modality.storeNumber, modality.divisionNumber, true)
        } ?: weeklyAds.firstOrNull()
    }

    /**
     * An offer, from the database or else from the offers of the circular [weeklyAdId].
     */
    suspend fun getWeeklyAdItem(modality: Modality, weeklyAdId: Long?, itemId: Long): WeeklyAdItem? =
        withContext(Dispatchers.IO) { weeklyAdsDao.getWeeklyAdItem(itemId) }
            ?.takeIf { it.storeNumber == modality.storeNumber && it.divisionNumber == modality.divisionNumber }
            ?: weeklyAdId?.let { circularId ->
                try {
                    // May reach the service. A circular with no offers gives null instead of
                    // throwing, and a null weeklyAdId skips this step.
                    getWeeklyAdItems(modality, circularId).find { it.circularItemId == itemId }
                } catch (e: WeeklyAdItemsNotFoundException) {
                    null
                }
            }

    /**
     * The items of the pages [displayPage] of a print flyer, or null when they cannot be read.
     */
    suspend fun getWeeklyAdFlyer(flyerId: Int, accessToken: String, displayPage: String): JSONArray? =
        withContext(Dispatchers.IO) {
            try {
                // A null body gives null; text that is not a JSON array throws JSONException,
                // which is caught below.
                weeklyAdsApi.getWeeklyAdFlyer(flyerId, accessToken, displayPage).execute().body()?.string()?.let(::JSONArray)
            } catch (e: IOException) {
                null
            } catch (e: JSONException) {
                null
            }
        }

    /**
     * Sorting descending on a Boolean puts primary circulars first; the sort is stable, so the DAO
     * order holds within each group.
     */
    private fun readWeeklyAds(modality: Modality, now: Long): List<WeeklyAd> =
        weeklyAdsDao.getWeeklyAds(modality.storeNumber, modality.divisionNumber, banner, now)
            .sortedByDescending { it.primaryCircular }

    /**
     * Store, division and banner come from the modality and context, not the response, which also
     * fixes the stored row's id. A missing flyer division falls back to the store's division.
     */
    private fun WeeklyAdContract.toWeeklyAd(modality: Modality) = WeeklyAd(
        circularId = circularId,
        thumbnailUrl = thumbnailUrl,
        title = title,
        imageUrl = imageUrl,
        flyerId = flyerId,
        divisionNumber = modality.divisionNumber,
        storeNumber = modality.storeNumber,
        startDate = Date(startDate),
        endDate = Date(endDate),
        flyerBanner = banner,
        flyerDivision = flyerDivision ?: modality.divisionNumber,
        primaryCircular = primaryCircular
    )

    /**
     * The circular id comes from the request, and a missing category name becomes empty.
     */
    private fun WeeklyAdItemContract.toWeeklyAdItem(modality: Modality, circularId: Long) = WeeklyAdItem(
        circularItemId = circularItemId,
        categoryId = categoryId,
        categoryName = categoryName.orEmpty(),
        description = description,
        endDate = Date(endDate),
        startDate = Date(startDate),
        imageFile = imageFile,
        thumbnailFile = thumbnailFile,
        title = title,
        priceString = priceString,
        upcs = upcs,
        relevanceScore = relevanceScore,
        canBeAddedToList = canBeAddedToList,
        divisionNumber = modality.divisionNumber,
        storeNumber = modality.storeNumber,
        circularId = circularId
    )

    private companion object {
        // 60 × 60 × 1000 = 3,600,000 milliseconds, one hour.
        const val CACHE_MAX_AGE_MILLIS = 60 * 60 * 1000L
    }
}
