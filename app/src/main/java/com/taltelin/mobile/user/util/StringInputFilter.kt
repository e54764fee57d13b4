package com.taltelin.mobile.user.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects the characters of [blockedCharacters] from what is typed or pasted; the rest is kept.
 */
class StringInputFilter(private val blockedCharacters: String) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val typed = source.subSequence(start, end)
        if (typed.none { it in blockedCharacters }) return null
        return typed.filterNot { it in blockedCharacters }
    }
}
