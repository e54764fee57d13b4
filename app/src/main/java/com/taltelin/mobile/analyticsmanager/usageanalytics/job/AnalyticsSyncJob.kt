package com.taltelin.mobile.analyticsmanager.usageanalytics.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.google.gson.JsonParser
import com.taltelin.mobile.analyticsmanager.api.UsageAnalyticsApi
import com.taltelin.mobile.analyticsmanager.usageanalytics.db.service.EventService
import com.taltelin.mobile.context.TaltelinContext
import java.io.IOException
import javax.inject.Inject

/**
 * Sends the stored usage analytics events in batches and removes the ones the service took. When
 * the service can't be reached, the rest stay stored and the job runs again later.
 */
class AnalyticsSyncJob @Inject constructor(
    private val context: TaltelinContext,
    private val eventService: EventService,
    private val usageAnalyticsApi: UsageAnalyticsApi
) : Job() {

    override fun onRunJob(params: Params): Result {
        val applicationContext = context.applicationContext
        while (true) {
            val events = eventService.getEvents(applicationContext, BATCH_SIZE)
            if (events.isEmpty()) {
                return Result.SUCCESS
            }
            val sent = try {
                usageAnalyticsApi.sendEvents(events.map { JsonParser.parseString(it.json) }).execute().isSuccessful
            } catch (e: IOException) {
                false
            }
            if (!sent) {
                return Result.RESCHEDULE
            }
            eventService.removeEvents(applicationContext, events)
        }
    }

    companion object {
        /**
         * The tag the job is bound and scheduled under.
         */
        const val TAG = "job_analytics_tag"
        private const val BATCH_SIZE = 50
        private const val WINDOW_START_MS = 1_000L
        private const val WINDOW_END_MS = 60_000L

        /**
         * Schedules a run that needs a network connection, replacing one that is pending.
         */
        @JvmStatic
        fun schedule() {
            JobRequest.Builder(TAG)
                .setExecutionWindow(WINDOW_START_MS, WINDOW_END_MS)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true)
                .build()
                .schedule()
        }
    }
}
