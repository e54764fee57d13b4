package com.taltelin.mobile.util.app

import java.text.Normalizer as TextNormalizer

/**
 * Text for searching: accents taken off, e.g. "Jalapeño Crème" becomes "Jalapeno Creme".
 */
object Normalizer {
    private val MARKS = Regex("\\p{InCombiningDiacriticalMarks}+")

    @JvmStatic
    fun normalizeToAscii(text: String?): String =
        MARKS.replace(TextNormalizer.normalize(text.orEmpty(), TextNormalizer.Form.NFD), "")
}
