/*
 * ImageButton versions of the enable and disable extensions, making the same alpha, clickable and
 * enabled changes. The disabled opacity is read here through a TypedValue directly.
 */
package com.taltelin.design.extensions

import android.util.TypedValue
import android.widget.ImageButton
import com.taltelin.design.R

private const val defaultOpacity: Float = 1.0f

public fun ImageButton.setEnabledState(isEnabled: Boolean) {
    if (isEnabled) {
        enable()
    } else {
        disable()
    }
}

public fun ImageButton.disable() {
    val typedValue = TypedValue()
    // Uses the same disabled-opacity dimen as the Button version, so both kinds of button fade
    // alike.
    resources.getValue(R.dimen.kds_opacity_disabled, typedValue, true)
    this.alpha = typedValue.float
    this.isClickable = false
    this.isEnabled = false
}

public fun ImageButton.enable() {
    this.alpha = defaultOpacity
    this.isClickable = true
    this.isEnabled = true
}
