/*
 * Helpers that turn strings into styled Spanned text, callable from Java as statics.
 */
package com.taltelin.mobile.ui.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.text.HtmlCompat

/**
 * Styled texts.
 */
object TextUtils {

    @JvmStatic
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * The text with [length] characters from [start] in the colour, clipped to the text.
     */
    @JvmStatic
    fun colorText(text: CharSequence, start: Int, length: Int, color: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // Both ends are clamped, so out-of-range input colours less instead of throwing. For text
        // of length 5, start 3 and length 10, from is 3 and to is 5. A negative length gives an
        // empty span.
        val from = start.coerceIn(0, builder.length)
        val to = (start + length).coerceIn(from, builder.length)
        builder.setSpan(ForegroundColorSpan(color), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
