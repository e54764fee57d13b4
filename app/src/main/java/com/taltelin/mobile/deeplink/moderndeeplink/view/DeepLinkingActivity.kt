/*
 * Injects its handler, warms the bootstrap feature cache and starts the bootstrap features service
 * when created, then waits for that service's event to navigate to resolvedIntent. The event
 * handler is registered only between onResume and onPause. A DISCLOSURE_REQUEST result of
 * RESULT_OK starts the same service again, this time without a Handler.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.taltelin.mobile.bootstrap.BootstrapFeaturesIntentService
import com.taltelin.mobile.cache.BootstrapFeatureCache
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.deeplink.AbstractDeepLinkActivity
import com.taltelin.mobile.deeplink.DeepLinkHandler
import com.taltelin.mobile.service.HandleService
import com.taltelin.mobile.service.ServiceEventHandler

import dagger.android.AndroidInjection

import javax.inject.Inject

/**
 * Activity class for handling deep link (URI) invocations
 *
 */
class DeepLinkingActivity : AbstractDeepLinkActivity() {

    @Inject
    public override lateinit var deepLinkHandler: DeepLinkHandler

    private val taltelinContext: TaltelinContext
        get() = (application as TaltelinContextProvider).taltelinContext

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit deepLinkHandler is assigned before
        // base-class creation code can read it; reading it unassigned throws.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Kick off Bootstrap refresh from cache.
        BootstrapFeatureCache.getInstance()
            .getCachedData(taltelinContext)
        startService(BootstrapFeaturesIntentService.buildGetBootstrapWithCacheIntent(this, Handler()))
    }

    override fun onResume() {
        super.onResume()
        bootStrapServiceHandler.register()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the screen started with request code 1 returning RESULT_OK triggers a refresh; a
        // cancelled or other result starts nothing.
        if ((requestCode == DISCLOSURE_REQUEST) && (resultCode == RESULT_OK)) {
            startBootstrapRefreshService()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering mirrors the register call in onResume, so the handler is registered only
        // while the activity is resumed.
        bootStrapServiceHandler.unregister()
    }

    private var bootStrapServiceHandler = object : ServiceEventHandler() {

        @HandleService(RunOnUiThread = true)
        fun handleBootstrapRefresh(
            event: BootstrapFeaturesIntentService.BootstrapFeaturesServiceEvent
        ) {
            navigateTo(resolvedIntent)
        }
    }

    private fun startBootstrapRefreshService() {
        startService(BootstrapFeaturesIntentService.buildGetBootstrapWithCacheIntent(this))
    }

    companion object {
        const val DISCLOSURE_REQUEST = 1
    }
}
