/*
 * Drops clicks that come sooner than clickInterval milliseconds after the last accepted one, and
 * passes each accepted click on to onDoubleClick.
 */
package com.taltelin.mobile.esbg.utils

import android.view.View
import com.taltelin.mobile.util.time.DateTimeUtil

class DoubleClickSafeViewClickListener(
    private var clickInterval: Int = 750,
    private val onDoubleClick: (View?) -> Unit
) : View.OnClickListener {
    private var previousClickTime: Long = 0

    override fun onClick(v: View?) {
        // With an interval of 750, an accepted click at 500 and a new one at 1000 differ by 500,
        // so the new one is ignored and the timer is left unchanged.
        if (DateTimeUtil.getCurrentTimeInMillis() - previousClickTime < clickInterval) {
            return
        }

        previousClickTime = DateTimeUtil.getCurrentTimeInMillis()
        onDoubleClick(v)
    }
}
