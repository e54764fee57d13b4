/*
 * Extensions that switch a Button between enabled and disabled, changing alpha, clickability and
 * the enabled flag together. Disabling reads its opacity from a dimen resource, and enabling
 * restores full opacity.
 */
package com.taltelin.design.extensions

import android.widget.Button
import com.taltelin.design.R

private const val defaultOpacity: Float = 1.0f

public fun Button.setEnabledState(isEnabled: Boolean) {
    if (isEnabled) {
        enable()
    } else {
        disable()
    }
}

public fun Button.disable() {
    this.alpha = this.context.getOpacity(R.dimen.kds_opacity_disabled)
    this.isClickable = false
    this.isEnabled = false
}

public fun Button.enable() {
    this.alpha = defaultOpacity
    this.isClickable = true
    this.isEnabled = true
}

/**
 * The same two, for a button passed in rather than used as the receiver.
 */
@JvmName("enableButton")
public fun enable(button: Button) = button.enable()

@JvmName("disableButton")
public fun disable(button: Button) = button.disable()
