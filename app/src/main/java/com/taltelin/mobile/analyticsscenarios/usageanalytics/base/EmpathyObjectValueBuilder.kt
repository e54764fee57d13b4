package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.EmpathyObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * This is the builder object for an [EmpathyObject].
 *
 * @property eventType EventType - The event that took place. (see [AnalyticsObject.EventType])
 */
sealed class EmpathyObjectValueBuilder(val eventType: AnalyticsObject.EventType) {
    /**
     * The event required data for a search query event.
     *
     * @property query String - The search term string
     * @property storeId String - The [storeId] for the store.
     * @property bannerName String - The [bannerName] for the app.
     * @property divisionId String - The [divisionId] for the store.
     * @property GUID String - The global unique identifier.
     * @property sessionId String - The [sessionId] for the session.
     * @property page String - The page tag of the event.
     * @property baseUrl String - The [baseUrl] for the environment.
     * @property deviceType String - The [deviceType] of the device.
     * @property logToEcho Boolean - Whether the event should be logged to Echo.
     * @property follow Boolean - The follow flag of the event.
     * @property totalHits Int - The number of results for the search query.
     */
    data class Query(
            override val query: String,
            override val storeId: String,
            override val bannerName: String,
            override val divisionId: String,
            override val GUID: String,
            override val sessionId: String,
            override val page: String,
            override val baseUrl: String,
            override val deviceType: String,
            override val logToEcho: Boolean,
            override val follow: Boolean,
            override val totalHits: Int
    ) : EmpathyObjectValueBuilder(AnalyticsObject.EventType.Query)

    /**
     * The event required data for a product click event.
     *
     * @property query String - The search term string
     * @property storeId String - The [storeId] for the store.
     * @property bannerName String - The [bannerName] for the app.
     * @property divisionId String - The [divisionId] for the store.
     * @property GUID String - The global unique identifier.
     * @property sessionId String - The [sessionId] for the session.
     * @property page String - The page tag of the event.
     * @property baseUrl String - The [baseUrl] for the environment.
     * @property deviceType String - The [deviceType] of the device.
     * @property logToEcho Boolean - Whether the event should be logged to Echo.
     * @property follow Boolean - The follow flag of the event.
     * @property url String - the url of the product
     * @property title String - product title
     * @property productId String - the id of the product
     * @property position Int - the position of the search result.
     */
    data class Click(
            override val query: String,
            override val storeId: String,
            override val bannerName: String,
            override val divisionId: String,
            override val GUID: String,
            override val sessionId: String,
            override val page: String,
            override val baseUrl: String,
            override val deviceType: String,
            override val logToEcho: Boolean,
            override val follow: Boolean,
            override val url: String,
            override val title: String,
            override val productId: String,
            override val position: Int
    ) : EmpathyObjectValueBuilder(AnalyticsObject.EventType.Click)

    /**
     * The event required data for a product add to cart event.
     *
     * @property query String - The search term string
     * @property storeId String - The [storeId] for the store.
     * @property bannerName String - The [bannerName] for the app.
     * @property divisionId String - The [divisionId] for the store.
     * @property GUID String - The global unique identifier.
     * @property sessionId String - The [sessionId] for the session.
     * @property page String - The page tag of the event.
     * @property baseUrl String - The [baseUrl] for the environment.
     * @property deviceType String - The [deviceType] of the device.
     * @property logToEcho Boolean - Whether the event should be logged to Echo.
     * @property follow Boolean - The follow flag of the event.
     * @property url String - the url of the product
     * @property title String - product title
     * @property productId String - the id of the product
     * @property position Int - the position of the search result.
     */
    data class Add2Cart(
            override val query: String,
            override val storeId: String,
            override val bannerName: String,
            override val divisionId: String,
            override val GUID: String,
            override val sessionId: String,
            override val page: String,
            override val baseUrl: String,
            override val deviceType: String,
            override val logToEcho: Boolean,
            override val follow: Boolean,
            override val url: String,
            override val title: String,
            override val productId: String,
            override val position: Int
    ) : EmpathyObjectValueBuilder(AnalyticsObject.EventType.Add2Cart)


    /**
     * @see Query
     * @see Click
     */
    abstract val query: String

    /**
     * @see Query
     * @see Click
     */
    abstract val storeId: String

    /**
     * @see Query
     * @see Click
     */
    abstract val bannerName: String

    /**
     * @see Query
     * @see Click
     */
    abstract val divisionId: String

    /**
     * @see Query
     * @see Click
     */
    abstract val GUID: String

    /**
     * @see Query
     * @see Click
     */
    abstract val sessionId: String

    /**
     * @see Query
     * @see Click
     */
    abstract val page: String

    /**
     * @see Query
     * @see Click
     */
    abstract val baseUrl: String

    /**
     * @see Query
     * @see Click
     */
    abstract val deviceType: String

    /**
     * @see Query
     * @see Click
     */
    abstract val logToEcho: Boolean

    /**
     * @see Query
     * @see Click
     */
    abstract val follow: Boolean

    /**
     * @see Query
     */
    open val totalHits: Int? = null

    /**
     * @see Click
     */
    open val url: String? = null

    /**
     * @see Click
     */
    open val title: String? = null

    /**
     * @see Click
     */
    open val productId: String? = null

    /**
     * @see Click
     */
    open val position: Int? = null

    /**
     * [build] will create an [EmpathyObject]
     *
     * @return [EmpathyObject]
     */
    fun build(): EmpathyObject {
        return EmpathyObject(
                eventType = this.eventType,
                query = this.query,
                storeId = this.storeId,
                bannerName = this.bannerName,
                divisionId = this.divisionId,
                GUID = this.GUID,
                sessionId = this.sessionId,
                page = this.page,
                baseUrl = this.baseUrl,
                deviceType = this.deviceType,
                logToEcho = this.logToEcho,
                follow = this.follow,
                totalHits = this.totalHits,
                url = this.url,
                title = this.title,
                productId = this.productId,
                position = this.position
        )
    }
}
