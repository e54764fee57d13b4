/*
 * Maps circular deep links onto the weekly ad screens, with loadMatcher registering one web path
 * and five app paths, each under a match code. getRoute reads the active modality from
 * UserModalityManager and passes it, together with the URI, to buildDeeplinkIntent. That method
 * picks a circulars or item-details intent from the match code and from ids parsed out of the
 * path. Any unmatched URI, or one whose required ids do not parse, falls back to the default
 * circulars screen for that modality.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri

import com.taltelin.mobile.analytics.events.circular.WeeklyAdAnalytics
import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsActivity
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Router for Weekly Ad flow of the app. Responsible for configuring the URIs that
 * get routed to Weekly Ad.
 */
class WeeklyAdsRouter(taltelinContext: TaltelinContext, navigation: Navigation) :
    TaltelinDeepLinkRouter(taltelinContext, navigation) {
    override fun isFeatureVisible(): Boolean
        = checkFeatureVisibility(6)

    override fun loadMatcher() {
        addWebUriToLoader(WEEKLY_ADS_WEB_PATH, WEEKLY_ADS)
        addAppUriToLoader("circulars", WEEKLY_ADS_PATH, WEEKLY_ADS)
        // For a path circular/12/item/34 the segments are [circular, 12, item, 34]; the index
        // constants below point at positions 1 and 3 of such lists.
        addAppUriToLoader("circulars", "$WEEKLY_ADS_PATH/#", WEEKLY_AD_ID)
        addAppUriToLoader("circulars", "$WEEKLY_ADS_PATH/#/item/#", WEEKLY_AD_ITEM_ID)
        addAppUriToLoader("circulars", "$WEEKLY_ADS_PATH/#/category/#", WEEKLY_AD_CATEGORY_ID)
        addAppUriToLoader("circulars", "$WEEKLY_ADS_PATH/primary/category/#", WEEKLY_AD_PRIMARY_CATEGORY_ID)
    }

    override fun getRoute(intent: Intent): Intent {
        val activeModality = taltelinContext.getComponent(UserModalityManager::class.java).activeModality

        return buildDeeplinkIntent(intent.data, activeModality)
    }

    /**
     * Returns null when the list has no element at location or the segment is not a whole number
     * that fits in a Long; callers treat null as a failed match.
     */
    private fun List<String>.getIdAt(location: Int) = getOrNull(location)?.toLongOrNull()

    private fun buildDefaultDeeplink(activeModality: Modality?) =
        WeeklyAdCircularsActivity.build(mTaltelinContext.applicationContext, activeModality)

    private fun buildDeeplinkIntent(uri: Uri?, activeModality: Modality?): Intent {
        // Default to the weekly ad circulars
        var route: Intent? = null

        when (sURIMatcher.match(uri)) {
            WEEKLY_AD_ID -> {
                // A circular id that does not parse stays null and is still passed on, unlike the
                // item and category branches, which require their ids.
                val circularId = uri?.lastPathSegment?.let { it.toLongOrNull() }
                route = WeeklyAdCircularsActivity.build(
                    mTaltelinContext.applicationContext,
                    activeModality,
                    false,
                    circularId
                )
            }

            WEEKLY_AD_ITEM_ID -> {
                uri?.pathSegments?.let { segments ->
                    val circularId = segments.getIdAt(WEEKLY_AD_ID_INDEX)
                    val itemId = segments.getIdAt(WEEKLY_AD_ITEM_ID_INDEX)

                    // Both ids must parse; if either is null, route stays null and the default
                    // circulars intent is returned at the end.
                    if (circularId != null && itemId != null) {
                        route = WeeklyAdItemDetailsActivity.build(
                            mTaltelinContext.applicationContext,
                            activeModality,
                            circularId,
                            itemId,
                            WeeklyAdAnalytics()
                        )
                    }
                }
            }

            WEEKLY_AD_CATEGORY_ID -> {
                uri?.pathSegments?.let { segments ->
                    val circularId = segments.getIdAt(WEEKLY_AD_ID_INDEX)
                    val categoryId = segments.getIdAt(WEEKLY_AD_CATEGORY_ID_INDEX)

                    if (circularId != null && categoryId != null) {
                        route = WeeklyAdCircularsActivity.build(
                            mTaltelinContext.applicationContext,
                            activeModality,
                            false,
                            circularId,
                            categoryId
                        )
                    }
                }
            }

            WEEKLY_AD_PRIMARY_CATEGORY_ID -> {
                uri?.pathSegments?.let { segments ->
                    val primary_category = segments.getIdAt(WEEKLY_AD_CATEGORY_ID_INDEX)
                    route = WeeklyAdCircularsActivity.build(
                        mTaltelinContext.applicationContext,
                        activeModality,
                        false,
                        null,
                        primary_category
                    )
                }
            }

            else -> route = buildDefaultDeeplink(activeModality)
        }

        // Covers the branches above that leave route null.
        return route ?: buildDefaultDeeplink(activeModality)
    }

    companion object {
        private const val WEEKLY_ADS_PATH = "circular"
        const val WEEKLY_ADS = 0x0
        private const val WEEKLY_ADS_WEB_PATH = "weeklyad"
        private const val WEEKLY_AD_ID = 0x1
        private const val WEEKLY_AD_ITEM_ID = 0x2
        private const val WEEKLY_AD_CATEGORY_ID = 0x3
        private const val WEEKLY_AD_PRIMARY_CATEGORY_ID = 0x4
        /**
         * Positions in pathSegments: index 1 holds the circular id and index 3 holds the item or
         * category id, so the item and category constants share one value.
         */
        private const val WEEKLY_AD_ID_INDEX = 0x1
        private const val WEEKLY_AD_ITEM_ID_INDEX = 0x3
        private const val WEEKLY_AD_CATEGORY_ID_INDEX = 0x3
    }
}
