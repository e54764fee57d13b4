/*
 * Wraps the raw values of one analytics event in typed AnalyticsKey fields when it is built. Each
 * required value becomes a non-null key. Each optional value becomes a key only when it is given,
 * and stays null otherwise. The language key is the one value not taken from the constructor.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Data-class equality, hashing, toString and copy use only these constructor values. A copy
 * rebuilds every key from them.
 */
data class EmpathyObject(
    @JvmField val eventType: AnalyticsObject.EventType,
    val query: String,
    val storeId: String,
    val bannerName: String,
    val divisionId: String,
    val GUID: String,
    val sessionId: String,
    val page: String,
    val baseUrl: String,
    val deviceType: String,
    val logToEcho: Boolean,
    val follow: Boolean,
    val totalHits: Int? = null,
    val url: String? = null,
    val title: String? = null,
    val productId: String? = null,
    val position: Int? = null
) : BaseAnalyticObject {
    /**
     * The keys are built once, at construction. Reassigning one of these var fields later does not
     * change the matching constructor value.
     */
    @JvmField var q: AnalyticsKey.Q = AnalyticsKey.Q(query)
    @JvmField var store: AnalyticsKey.Store = AnalyticsKey.Store(storeId)
    @JvmField var catalog: AnalyticsKey.Catalog = AnalyticsKey.Catalog(bannerName)
    @JvmField var section: AnalyticsKey.Section = AnalyticsKey.Section(divisionId)
    @JvmField var user: AnalyticsKey.User = AnalyticsKey.User(GUID)
    @JvmField var session: AnalyticsKey.Session = AnalyticsKey.Session(sessionId)
    @JvmField var pageValue: AnalyticsKey.Page = AnalyticsKey.Page(page)
    @JvmField var baseUrlValue: AnalyticsKey.BaseUrl = AnalyticsKey.BaseUrl(baseUrl)
    /**
     * Always starts as "en", whatever the other inputs are.
     */
    @JvmField var lang: AnalyticsKey.Lang = AnalyticsKey.Lang("en")
    @JvmField var scope: AnalyticsKey.Scope = AnalyticsKey.Scope(deviceType)
    @JvmField var logToEchoValue: AnalyticsKey.LogToEcho = AnalyticsKey.LogToEcho(logToEcho)
    @JvmField var followValue: AnalyticsKey.Follow = AnalyticsKey.Follow(follow)
    /**
     * Only null is skipped, so totalHits = 0 still yields TotalHits(0).
     */
    @JvmField var totalHitsValue: AnalyticsKey.TotalHits? = totalHits?.let { AnalyticsKey.TotalHits(it) }
    @JvmField var urlValue: AnalyticsKey.Url? = url?.let { AnalyticsKey.Url(it) }
    @JvmField var titleValue: AnalyticsKey.Title? = title?.let { AnalyticsKey.Title(it) }
    @JvmField var productIdValue: AnalyticsKey.ProductId? = productId?.let { AnalyticsKey.ProductId(it) }
    @JvmField var positionValue: AnalyticsKey.Position? = position?.let { AnalyticsKey.Position(it) }
}
