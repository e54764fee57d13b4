package com.taltelin.design.extensions

import android.util.TypedValue
import android.widget.TextView
import com.taltelin.design.R

/**
 * Convenience method for setting the state of a [TextView].
 *
 * @param isEnabled the desired state
 */
fun TextView.setEnabledState(isEnabled: Boolean) {
    if (isEnabled) enable() else disable()
}

/**
 * Convenience method for disabling a [TextView]. Sets the isEnabled to false and
 * the alpha to R.dimen.kds_opacity_disabled
 */
fun TextView.disable() {
    val value = TypedValue()
    // The opacity is read as a raw float through TypedValue, resolving references, so the dimen is
    // not scaled to pixels.
    resources.getValue(R.dimen.kds_opacity_disabled, value, true)
    alpha = value.float
    isEnabled = false
}

/**
 * Convenience method for enabling a [TextView]. Sets the isEnabled to true and
 * the alpha to 1
 */
fun TextView.enable() {
    // This restores full opacity, undoing the alpha set by disable().
    alpha = 1f
    isEnabled = true
}
