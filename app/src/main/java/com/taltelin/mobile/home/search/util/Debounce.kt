/*
 * Posts text to the host after a delay and drops any still-pending post on each run call, so only
 * the latest text reaches debounceTask.
 */
package com.taltelin.mobile.home.search.util

import android.os.Handler
import java.util.Calendar

class Debounce(private val timeDelay: Int, private val debounceHost: DebounceHost) {
    private val mHandler = Handler()
    private var startTime: Long = getTimeInMillis()

    /**
     * The wait is counted from startTime, not from this call. With timeDelay 300 and 100 ms
     * elapsed it waits 200. After 400 ms the delay is -100, so startTime moves to now and it waits
     * the full 300.
     */
    private fun getDebounceTime(): Int {
        val delay = getDelay()
        getResetStartTime(delay)
        return if (delay <= 0) timeDelay else delay
    }

    /**
     * Get delay for specific time
     */
    private fun getDelay(): Int {
        return timeDelay - (getTimeInMillis() - startTime).toInt()
    }

    /**
     * Get current time in ms
     */
    private fun getTimeInMillis(): Long {
        val instance = Calendar.getInstance()
        return instance.timeInMillis
    }

    /**
     * Reset start time if delay less then zero
     */
    private fun getResetStartTime(delay: Int) {
        val timeInMillis = getTimeInMillis()
        // At a delay of exactly zero the start time is kept, although the caller still waits a
        // full timeDelay.
        startTime = if (delay >= 0) startTime else timeInMillis
    }

    fun run(text: String) {
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(object: Runnable {
            override fun run() {
                debounceHost.debounceTask(text)
            } }, getDebounceTime().toLong())
    }

    fun cancel(){
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Interface for Debounce class
     */
    interface DebounceHost {
        fun debounceTask(text: String)
    }
}
