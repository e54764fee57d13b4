package com.taltelin.mobile.pharmacy.refillslist.ui.pay

import android.view.View

import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil

import java.util.Timer

import kotlin.concurrent.schedule

/**
 * Base class for fragments that are presented in the [RefillPaymentMethodActivity].
 * This allows all pager fragments needing accessibility to have the capability.
 */
@Suppress("EmptyClassBlock")
abstract class PharmacyRefillPagerFragment : AbstractFragment() {
    /**
     * Does nothing unless accessibility mode is on. Each call starts a new Timer that fires the
     * event once, ACCESSIBILITY_WAIT_TIME later.
     */
    fun runAccessibilityEvent(view: View, event: Int) {
        if (AccessibilityUtil.isAccessibilityModeEnabled(view.context)) {
            val retry = Timer()
            retry.schedule(ACCESSIBILITY_WAIT_TIME) {
                view.sendAccessibilityEvent(event)
                retry.cancel()
            }
        }
    }

    companion object {
        /**
         * In milliseconds, so the delay is 1 second.
         */
        const val ACCESSIBILITY_WAIT_TIME = 1000L
    }
}
