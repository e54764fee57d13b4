package com.taltelin.mobile.util.app

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only typed text that matches the pattern as a whole.
 */
class RegexInputFilter(pattern: String) : InputFilter {
    private val regex = Regex(pattern)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = source.subSequence(start, end)
        // An empty insert is a deletion, which is always allowed; null keeps the input.
        return if (typed.isEmpty() || regex.matches(typed)) null else ""
    }
}
