/*
 * Adds an A/B-test header to outgoing requests when the ABACUS_HTTP_HEADER bootstrap feature is
 * enabled, and otherwise passes the request through untouched.
 */
package com.taltelin.mobile.http

import com.taltelin.mobile.abacus.AbacusHelper
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.configuration.ConfigurationComponent
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class AbacusHeaderInterceptor @Inject constructor(
    private val abacusHelper: AbacusHelper,
    private val configurationComponent: ConfigurationComponent
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The flag is read on every request, so a change to it applies to the next call.
        return  if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeature.ABACUS_HTTP_HEADER)) {
            chain.proceed(
                chain.request()
                    .newBuilder().apply {
                        // addHeader appends rather than replaces, so any existing X-AB-TEST header
                        // is kept beside this one.
                        addHeader("X-AB-TEST", abacusHelper.aLayerHeader())
                    }.build()
            )
        } else {
            chain.proceed(chain.request())
        }
    }
}
