package com.taltelin.mobile.analyticsmanager.usageanalytics.db

import android.database.ContentObserver
import android.os.Handler
import com.taltelin.mobile.analyticsmanager.usageanalytics.job.AnalyticsSyncJob
import com.taltelin.mobile.context.TaltelinContext

/**
 * Schedules the sending of stored usage analytics events whenever one is stored.
 */
class UsageAnalyticsContentObserver(
    handler: Handler?,
    @Suppress("unused") private val taltelinContext: TaltelinContext
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        AnalyticsSyncJob.schedule()
    }
}
