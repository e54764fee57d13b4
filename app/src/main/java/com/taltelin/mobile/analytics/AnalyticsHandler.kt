package com.taltelin.mobile.analytics

/**
 * Tracks every [AnalyticsEvent] posted on the [AnalyticsBus] with the provider's data receiver:
 * its action, else its page (state), and its location, each with the event's context data plus
 * the data common to all events. It registers itself on creation.
 */
class AnalyticsHandler(private val analyticsProvider: AnalyticsProvider) : AnalyticsBus.Listener {

    init {
        analyticsProvider.debugAnalyticsIp?.let { analyticsProvider.defaultDataReceiver.setServerIp(it) }
        AnalyticsBus.getInstance().register(this)
    }

    override fun onEvent(event: AnalyticsEvent) {
        val data = HashMap(event.contextData)
        analyticsProvider.addCommon(event, data)
        val receiver = analyticsProvider.defaultDataReceiver
        val action = event.action
        val state = event.state
        when {
            action != null -> receiver.trackAction(action, data)
            state != null -> receiver.trackState(state, data)
        }
        event.location?.let { receiver.trackLocation(it, data) }
    }
}
