package com.taltelin.mobile.http

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * While the "Generate Canned Response" feature toggle is on, asks the services for the canned
 * response that the toggle's value names.
 */
class CannedResponseHeaderInterceptor @Inject constructor(
    private val configurationComponent: ConfigurationComponent
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val toggle = FeatureSet.FeatureToggle.FEATURE_TOGGLE_ORDER_CANNED_RESPONSE
        val cannedResponse = if (configurationComponent.isFeatureToggleEnabled(toggle)) {
            configurationComponent.getFeatureToggleValue(toggle)
        } else {
            null
        }
        if (cannedResponse.isNullOrEmpty()) {
            return chain.proceed(chain.request())
        }
        return chain.proceed(chain.request().newBuilder().header(HEADER, cannedResponse).build())
    }

    companion object {
        const val HEADER = "X-Canned-Response"
    }
}
