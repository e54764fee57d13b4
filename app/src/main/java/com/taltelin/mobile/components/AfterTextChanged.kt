/*
 * Adapts a single lambda into a TextWatcher that reports only the final Editable after each
 * change.
 */
package com.taltelin.mobile.components

import android.text.Editable
import android.text.TextWatcher

class AfterTextChanged(private val listener: (Editable) -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        listener(s)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // ignore
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // ignore
    }
}
