package com.taltelin.design.listeners

import android.view.View
import com.taltelin.design.components.KdsStatefulButton

/**
 * Click listener that wraps any click listener and if the [indicatorMode] of [KdsStatefulButton]
 * is true, then it toggles the loading state so the user knows something is happening.
 */
class KdsButtonClickListener(private val listener: View.OnClickListener?, private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Loading is turned on before the wrapped listener runs, and only for a KdsStatefulButton
        // with indicatorMode on.
        if ((view as? KdsStatefulButton)?.indicatorMode == true) view.isLoading = true
        listener?.onClick(v)
    }
}
