package com.taltelin.design.components

import androidx.databinding.BindingAdapter

/**
 * Lets data-binding layouts set app:kdsButtonText; it forwards to setKdsButtonText.
 */
@BindingAdapter("app:kdsButtonText")
fun KdsStatefulButton.setButtonText(buttonText: String) {
    setKdsButtonText(buttonText)
}
