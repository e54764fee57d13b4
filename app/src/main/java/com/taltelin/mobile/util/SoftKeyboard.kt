/*
 * Hides the on-screen keyboard for the window that holds a given view.
 */
package com.taltelin.mobile.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The on-screen keyboard.
 */
object SoftKeyboard {

    /**
     * Does nothing when the service is not an InputMethodManager.
     */
    @JvmStatic
    fun hide(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
