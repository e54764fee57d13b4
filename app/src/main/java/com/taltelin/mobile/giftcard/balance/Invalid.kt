package com.taltelin.mobile.giftcard.balance

import androidx.annotation.StringRes
import com.taltelin.design.components.ValidationMessageState

/**
 * Invalid text sealed type
 *
 * @param state the message state for the component
 * @param label the string resource id for this message
 */
internal class Invalid(val state: ValidationMessageState, @StringRes val label: Int) : Validation()
