package com.taltelin.mobile.bestCustomerConnect.repository

import com.taltelin.mobile.bestCustomerConnect.model.ScanItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads and records the customer's scans through [BestCustomerConnectApi]; a failed call gives
 * null.
 */
class BestCustomerConnectRepo @Inject constructor(private val api: BestCustomerConnectApi) {

    /**
     * The customer's scans, newest first.
     */
    suspend fun getScanHistory(profileId: String): List<ScanItem>? = withContext(Dispatchers.IO) {
        val response = api.getScanHistory(profileId).execute()
        if (response.isSuccessful) response.body() else null
    }

    /**
     * Records a scan and returns the item it links to.
     */
    suspend fun postLastScan(timestamp: Long, scanUrl: String, scanType: String, profileId: String): ScanItem? =
        withContext(Dispatchers.IO) {
            val response = api.postScan(profileId, ScanRequest(timestamp, scanUrl, scanType)).execute()
            if (response.isSuccessful) response.body() else null
        }
}
