/*
 * Calls back once a time-to-live has passed, measured in UTC clock time. start cancels any earlier
 * run and fixes the expiry instant. It then checks at once and re-posts itself on a Handler until
 * the expiry has passed, while stop clears every pending post.
 */
package com.taltelin.mobile.krogerpay

import android.os.Handler
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

class ExpiredTimer @Inject constructor() {

    interface ExpiredTimerCallback {
        fun onExpired()
    }

    private var handler = Handler()
    private lateinit var runnable: Runnable

    fun start(callback: ExpiredTimerCallback, inTTL: Int) {
        stop()
        handler = Handler()
        // A TTL of zero means the default of 840 seconds.
        val ttl = if (inTTL == 0) DEFAULT_TTL_SECONDS else inTTL
        val expiresAt = OffsetDateTime.now(ZONE_ID).plusSeconds(ttl.toLong())

        runnable = object : Runnable {
            override fun run() {
                if (OffsetDateTime.now(ZONE_ID).isAfter(expiresAt)) {
                    stop()
                    callback.onExpired()
                } else {
                    // Waiting ttl+1 seconds, for example 841 for the default, places the next
                    // check after the expiry.
                    handler.postDelayed(runnable, ((ttl + 1) * 1000).toLong())
                }
            }
        }
        runnable.run()
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private val ZONE_ID: ZoneId = ZoneId.of("UTC")
        private const val DEFAULT_TTL_SECONDS = 840
    }
}
