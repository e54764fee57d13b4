/*
 * Turns an incoming intent into a route intent using the first injected router that claims it,
 * otherwise the default router.
 */
package com.taltelin.mobile.deeplink

import android.content.Intent
import javax.inject.Inject

class DispatchingDeepLinkHandler @Inject constructor(
    private val routers: Set<@JvmSuppressWildcards DeepLinkRouter>,
    private val defaultRouter: DeepLinkRouter
) : DeepLinkHandler {

    /**
     * When several routers claim one intent, the set's iteration order decides which one builds
     * the route.
     */
    override fun handle(intent: Intent): Intent =
        routers.firstOrNull {
            it.handlesIntent(intent)
        }?.getRoute(intent) ?: defaultRouter.getRoute(intent)
}
