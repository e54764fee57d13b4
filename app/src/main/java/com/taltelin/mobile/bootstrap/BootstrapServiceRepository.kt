/*
 * Fetches bootstrap features for a store on the IO dispatcher. Success, HTTP errors and thrown
 * exceptions are all folded into a BootstrapResult rather than thrown. A successful body is
 * written to the supplied cache and may first get a pharmacy feature added. Shortcuts are then
 * refreshed. A wrapper returning a ListenableFuture exposes the same call to callers that cannot
 * suspend.
 */
package com.taltelin.mobile.bootstrap

import android.content.Context

import com.google.common.util.concurrent.ListenableFuture
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.appshortcuts.util.AppShortcutUtil
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cache.BootstrapFeatureCache
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.ErrorConverter
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.store.model.StoreId
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.ErrorResponse
import com.taltelin.mobile.util.fraudcheck.ThreatMetrixFraudService

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.guava.future

/**
 * Implements getBootstrapResponse for getting Bootstrap Features from the Bootstrap API. If the
 * Bootstrap Features are successfully retrieved, then they are saved to the cache.
 */
class BootstrapServiceRepository @Inject constructor(
    private val api: BootstrapService,
    private val errorConverter: ErrorConverter,
    private val appContext: Context,
    private val taltelinContext: TaltelinContext,
    private val taltelinBanner: TaltelinBanner,
    private val userModality: UserModalityManager,
    private val configClient: ConfigurationClient,
    private val threatMetrixFraudService: ThreatMetrixFraudService

) {

    suspend fun getBootstrapResponse(
        cache: BootstrapFeatureCache,
        storeId: StoreId? = null,
    ): BootstrapResult = withContext(Dispatchers.IO) {
        try {
            val activeModality = userModality.activeModality
            // Each field of an explicit storeId wins; otherwise the active modality supplies it.
            // With storeId null and a modality of division 7, store 42, the request sends 7 and
            // 42; with neither, both are null.
            val bootstrapResult = api.getBootstrapFeaturesForStore(
                taltelinBanner.bannerKey,
                storeId?.division ?: activeModality?.divisionNumber,
                storeId?.store ?: activeModality?.storeNumber
            )

            if (bootstrapResult.isSuccessful) {
                // The body can be null even on success; saving then does nothing, and the result
                // is still returned with a null value.
                val result = BootstrapResult(bootstrapResult.body())
                saveBootstrapResponse(cache, result.value)
                result
            } else {
                // A non-success status becomes a failed result; the generic string resource is
                // used when conversion yields null or has no detailMessage.
                val errorResponse =
                    errorConverter.errorAs<ErrorResponse>(ErrorResponse::class.java, bootstrapResult.errorBody())
                val msg = errorResponse?.detailMessage
                    ?: appContext.resources.getString(R.string.http_response_error)
                BootstrapResult(error = ApplicationException(msg))
            }
        } catch (ex: Exception) {
            // Exceptions from the request, the error conversion, the cache write or the shortcut
            // update all end here as a failed result, never thrown to the caller.
            val msg = ex.message ?: appContext.resources.getString(R.string.http_response_error)
            BootstrapResult(error = ApplicationException("Bootstrap call failed", ex, msg))
        }
    }

    /**
     * Initializes Threat Metrix Fraud Service.
     */
    fun initializeThreatMetrixFraudService() {
        // The fraud service starts only when the bootstrap configuration enables THREAT_METRIX.
        if (configClient.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.THREAT_METRIX)) {
            threatMetrixFraudService.initializeLegacy()
        }
    }

    fun getLegacyBootstrapResponse(
        cache: BootstrapFeatureCache,
        storeId: StoreId?
    ): ListenableFuture<BootstrapResult> {
        // Runs in GlobalScope, detached from any lifecycle; cancelling the returned future cancels
        // the coroutine.
        return GlobalScope.future {
            getBootstrapResponse(
                cache,
                storeId,
            )
        }
    }

    private fun saveBootstrapResponse(
        cache: BootstrapFeatureCache,
        response: BootstrapFeaturesResponse?
    ) {
        if (response != null) {
            // Applied before the cache write, so the cached response already holds the pharmacy
            // feature when the development-mode toggle is on.
            if (configClient.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_ENABLE_PHARMACY_DEVELOPMENT_MODE)) {
                addPharmacyFeature(response)
            }
            cache.setCacheData(taltelinContext, response)
            // Runs only after a non-null body has been cached.
            AppShortcutUtil.updateShortcutsOnBootStrap(taltelinContext)
        }
    }

    private fun addPharmacyFeature(bootstrapResponse: BootstrapFeaturesResponse?) {
        val pharmacyFeature = BootstrapFeatureWrapper(
            BootstrapFeatureWrapper.BootstrapFeature.PHARMACY_FEATURE_ID.bootstrapKey,
            true
        )
        // The feature is added once at index 0; contains depends on BootstrapFeatureWrapper
        // equality. A null features list means nothing is added.
        if (bootstrapResponse?.features != null &&
            !bootstrapResponse.features.contains(pharmacyFeature)
        ) {
            bootstrapResponse.features.add(0, pharmacyFeature)
        }
    }
}
