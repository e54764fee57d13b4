package com.taltelin.mobile.media.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.VideoEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.VideoInteractionsScenario
import javax.inject.Inject

/**
 * This is a simple video player view model that supports
 * sending analytics about the video.
 */
class TaltelinMediaPlayerViewModel @Inject constructor(private val analyticsManager: AnalyticsManager) : ViewModel() {

    companion object {
        const val FIFTY_PERCENT = 50
        const val ONE_SECOND = 1000
        const val PERCENTAGE = 100
    }

    /**
     * Playback state kept here outlives the view across configuration changes.
     */
    var videoUrl: Uri? = null
    var playWhenReady = true
    var resumeWindow = 0
    var resumePosition = 0L
    var playInFullScreen = false

    /*
        This function will calculate the percentage complete the video is and if the percentage
        is at 50 it will call the send analytics function
        param: Current Position of the video in milliseconds
        param: The duration of the video in milliseconds
     */
    fun checkIfAtFifty(currentPosition: Double, contentDuration: Double): Boolean {
        // Worked example: 30000 ms of 60000 ms gives 50.0. A zero duration yields NaN (never
        // passes) at position 0, or Infinity (always passes) past it.
        val percentage = (((currentPosition / contentDuration) * PERCENTAGE))

        // Reports the halfway event on every call at or past 50%. Repeat sends are left to the
        // caller via the returned flag. Seconds are truncated, e.g. 45500 ms becomes 45.
        if (percentage >= FIFTY_PERCENT) {
            // Convert the milliseconds to seconds.
            sendVideoHalfwayAnalytic((currentPosition / ONE_SECOND).toInt(), (contentDuration / ONE_SECOND).toInt())
        }

        return percentage >= FIFTY_PERCENT
    }

    /*
        Sends start play analytics
        param: Duration of the video in seconds
     */
    fun sendStartVideoAnalytic(duration: Int) {
        // A start event always reports position 0.
        sendVideoAnalytic(VideoEvent.Start, 0, duration)
    }

    /*
        Sends finished video analytics
        param: Duration of the video in seconds
     */
    fun sendVideoFinishedAnalytic(duration: Int) {
        // A complete event reports the position equal to the full duration.
        sendVideoAnalytic(VideoEvent.Complete, duration, duration)
    }

    /*
        Sends halfway played analytics
        param: Current Position of the video in seconds
        param: The duration of the video in seconds
     */
    private fun sendVideoHalfwayAnalytic(position: Int, duration: Int) {
        sendVideoAnalytic(VideoEvent.Fifty, position, duration)
    }

    // Sends a video analytic using the scenario VideoInteractionsScenario
    private fun sendVideoAnalytic(videoEvent: VideoEvent, currentDuration: Int = 0, totalDuration: Int = 0) {
        // Every event carries the Scan Bag Go tutorial page and a fixed video name, whatever
        // videoUrl holds.
        analyticsManager.sendScenarioAnalytics(
            VideoInteractionsScenario(
                pageName = AnalyticsPageName.ScanBagGo.Tutorial,
                videoEvent = videoEvent,
                videoName = "scan bag go tutorial",
                currentPlayPosition = currentDuration,
                fullPlayLength = totalDuration
            )
        )
    }
}
