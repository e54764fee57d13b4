package com.taltelin.mobile.ui.util

import android.os.SystemClock
import android.view.View

/**
 * Click listeners that ignore a second click arriving within [ListenerUtils.SAFE_CLICK_INTERVAL_MS]
 * of the last one handled, so a double tap does not run an action twice.
 */
object ListenerUtils {

    const val SAFE_CLICK_INTERVAL_MS = 1000L

    fun setSafeOnClickListener(view: View, onSafeClick: (View) -> Unit) {
        view.setOnClickListener(SafeClickListener(onSafeClick))
    }

    /**
     * The views share one listener, so a click on any of them blocks the others for the interval.
     */
    fun setSafeOnClickListener(views: List<View>, onSafeClick: (View) -> Unit) {
        val listener = SafeClickListener(onSafeClick)
        views.forEach { it.setOnClickListener(listener) }
    }

    @JvmName("setSafeOnClickListenerOnView")
    fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
        setSafeOnClickListener(this, onSafeClick)
    }

    private class SafeClickListener(private val onSafeClick: (View) -> Unit) : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(view: View) {
            val now = SystemClock.elapsedRealtime()
            if (lastClickTime != 0L && now - lastClickTime < SAFE_CLICK_INTERVAL_MS) {
                return
            }
            lastClickTime = now
            onSafeClick(view)
        }
    }
}

/**
 * See [ListenerUtils.setSafeOnClickListener].
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    ListenerUtils.setSafeOnClickListener(this, onSafeClick)
}
