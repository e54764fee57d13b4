/*
 * Asks the server whether the current shopping session is picked for an exit audit, and stores a
 * successful answer in SbgCurrentSessionPreferences; once an answer is stored, the guard skips the
 * request on later calls.
 */
package com.taltelin.mobile.esbg.repository

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences
import com.taltelin.mobile.store.domain.EsbgAuditRequest
import com.taltelin.mobile.store.service.ws.StoreLocatorService
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks once per session whether the session is picked for an exit audit, and keeps the answer
 * with the session.
 */
class SbgAuditManager @Inject constructor(
    private val storeLocatorService: StoreLocatorService,
    private val sbgCurrentSessionPreferences: SbgCurrentSessionPreferences,
    private val configurationComponent: ConfigurationComponent
) {
    suspend fun checkIfSessionQualifiesForAudit() = withContext(Dispatchers.IO) {
        val auditEnabled = configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.SCAN_BAG_GO_AUDIT
        )
        // Returns early when the audit feature is off, when there is no session id to send, or
        // when the session already holds an audit answer.
        if (!auditEnabled || !sbgCurrentSessionPreferences.doesShoppingSessionIdExist() ||
            sbgCurrentSessionPreferences.isAnAuditCheckAppliedForTheCurrentSession()
        ) {
            return@withContext
        }
        // The blocking execute call runs on the IO dispatcher; any exception it throws ends the
        // method with nothing stored.
        try {
            val response = storeLocatorService.esbgAudit(
                EsbgAuditRequest(sbgCurrentSessionPreferences.getShoppingSessionId()),
                null
            ).execute()
            // The body is kept only from a successful response; an error status or a null body
            // leaves the stored audit answer unchanged.
            response.body()?.takeIf { response.isSuccessful }?.let {
                sbgCurrentSessionPreferences.setAuditCheck(it)
            }
        } catch (e: Exception) {
            // No audit answer: the session is not audited.
        }
    }
}
