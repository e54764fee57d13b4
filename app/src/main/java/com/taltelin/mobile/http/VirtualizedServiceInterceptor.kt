package com.taltelin.mobile.http

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * While the "Virtual Services" feature toggle is on, marks each request so that the environment
 * answers it from its virtualized services.
 */
class VirtualizedServiceInterceptor @Inject constructor(
    private val configurationComponent: ConfigurationComponent
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_VIRTUAL_SERVICES)) {
            return chain.proceed(chain.request())
        }
        return chain.proceed(chain.request().newBuilder().header(HEADER, "true").build())
    }

    companion object {
        const val HEADER = "X-Virtualized-Service"
    }
}
