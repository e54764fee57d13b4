/*
 * Strips any character that no configured filter type accepts from each text edit. It returns null
 * when every character passes, so the edit goes through unchanged. A character survives if at
 * least one entry in filterType accepts it.
 */
package com.taltelin.design.util

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * Custom Implementation of InputFilter class to suit the needs of the form component.
 * @param filterType defines the type of allowed filter to apply for the charSequence
 */
public class KdsFormFilter internal constructor(private val filterType: List<KdsInputFilterType>) :
    InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var keepOriginal = true
        // Sized to the incoming edit, from start to end, since the result can never be longer than
        // that.
        val sb = StringBuilder(end - start)
        for (i in start until end) {
            val tempChar = source?.get(i)
            if (tempChar != null) {
                if (isCharAllowed(tempChar)) {
                    sb.append(tempChar)
                } else {
                    keepOriginal = false
                }
            }
        }
        // Example: with [AllowDigits], typing "a1b2" drops both letters and returns "12", while
        // typing "12" keeps keepOriginal true and returns null.
        return if (keepOriginal) {
            null
        } else {
            // Spanned input gets back a SpannableString carrying spans copied from the source,
            // while plain input gets the builder itself.
            if (source is Spanned) {
                val sp = SpannableString(sb)
                TextUtils.copySpansFrom(source, start, start + sb.length, null, sp, 0)
                sp
            } else {
                sb
            }
        }
    }

    /**
     * Filter types are checked in list order and the first match returns true, so an empty
     * filterType list rejects every character. Example: [CustomFilter("-")] accepts '-' and
     * rejects 'a'.
     */
    private fun isCharAllowed(tempChar: Char): Boolean {
        filterType.forEach { kdsInputFilterType ->
            when (kdsInputFilterType) {
                is KdsInputFilterType.AllowLetters -> if (tempChar.isLetter()) return true
                is KdsInputFilterType.AllowDigits -> if (tempChar.isDigit()) return true
                is KdsInputFilterType.CustomFilter -> if (kdsInputFilterType.allowedChars.contains(
                        tempChar
                    )
                ) {
                    return true
                }
                is KdsInputFilterType.CustomFilterFunction -> if (kdsInputFilterType.filter.invoke(
                        tempChar
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }
}
