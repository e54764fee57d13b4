package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.util.Base64
import java.util.Locale

/**
 * String helpers of the usage analytics: page-name slugs, joined reasons and encoded ids.
 */
object StringUtil {

    /**
     * Basket, bag and order ids are sent Base64-encoded (UTF-8, no line wrap), never as given.
     */
    @JvmStatic
    fun encodeIdString(id: String?): String? =
        id?.let { Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.NO_WRAP) }

    /**
     * Joins the strings with ", "; an empty list gives null.
     */
    @JvmStatic
    fun joinListOfStrings(strings: List<String>): String? =
        if (strings.isEmpty()) null else strings.joinToString(", ")

    /**
     * "Frozen Foods" gives "frozen-foods": lowercased, each run of spaces made one hyphen.
     */
    @JvmStatic
    fun lowerCaseAndHyphenize(text: String): String =
        text.trim().lowercase(Locale.ROOT).replace(Regex("\\s+"), "-")

    /**
     * As lowerCaseAndHyphenize, after dropping every character that is not a letter, digit or
     * space: "Beer, Wine & Spirits" gives "beer-wine-spirits".
     */
    @JvmStatic
    fun lowerCaseHyphenizeAndRemoveSpecialCharacters(text: String): String =
        lowerCaseAndHyphenize(text.replace(Regex("[^\\p{L}\\p{N}\\s]"), ""))
}
