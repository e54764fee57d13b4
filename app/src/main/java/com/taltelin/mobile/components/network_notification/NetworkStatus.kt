package com.taltelin.mobile.components.network_notification

/**
 * Sealed, so a `when` over statuses must cover all four singletons.
 */
sealed class NetworkStatus {
    /*Returned when the network connectivity is available*/
    object Available : NetworkStatus()
    /*Returned when the network connectivity is not available*/
    object Unavailable : NetworkStatus()
    /*Returned when the network is lost*/
    object Lost : NetworkStatus()
    /*Returned when the connectivity to network is losing*/
    object Losing : NetworkStatus()
}
